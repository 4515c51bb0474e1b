/*
 * Adapts GeocoderV3Request to the IGeoCoder interface. Each lookup copies the configured
 * parameters, sets the address and converts a parsed JSON reply into a GeocodeResult, with the
 * status as its message and the location of the first result as its point.
 */
package com.dalrario.geocoder.google;

import com.dalrario.geocoder.GeocodeResult;
import com.dalrario.geocoder.IGeoCoder;

import java.util.HashMap;
import java.util.Map;

public class GoogleGeocoderV3 implements IGeoCoder {

  private GeocoderV3Request geocoder = null;

  public GoogleGeocoderV3(Map<String, Object> parameters) {
    if (parameters == null) {
      throw new NullPointerException("Properties Map can not be null");
    }
    geocoder = new GeocoderV3Request();
    geocoder.addRequestParameters(parameters);
  }

  public GeocodeResult geocodeAddress(String address) {
    Map _PARAMS = new HashMap(geocoder.getRequestParameters());
    _PARAMS.put(GeocoderV3Request.PARAM_ADDRESS, address);
    Object _RESULT = geocoder.getResponse(_PARAMS);
    // Any reply that is not a parsed JSON object, such as XML text or the null left by a failed
    // parse, gives null.
    if (_RESULT instanceof JSONGeocodeResponse) {
      GeocodeResult result = new GeocodeResult();
      result.setResultMessage(((JSONGeocodeResponse) _RESULT).getStatus()
          .toString());
      JSONGeocodeResponse.Results[] _LOCS = ((JSONGeocodeResponse) _RESULT)
          .getResults();
      // With no results, only the status message is set, so the caller gets a result without a
      // point.
      if (_LOCS != null && _LOCS.length > 0) {
        result.setPoint(_LOCS[0].getGeometry().getLocation().getLat(), _LOCS[0]
            .getGeometry().getLocation().getLng());
      }
      return result;
    } else {
      return null;
    }
  }

  public void clean() {
  }
}
