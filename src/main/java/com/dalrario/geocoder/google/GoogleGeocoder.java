/*
 * Adapts GeocoderRequest to the IGeoCoder interface. The constructor stores the configured request
 * parameters once, and each lookup copies them, sets the query to the address and casts the
 * response to a GeocodeResult.
 */
package com.dalrario.geocoder.google;

import com.dalrario.geocoder.GeocodeResult;
import com.dalrario.geocoder.IGeoCoder;

import java.util.HashMap;
import java.util.Map;

public class GoogleGeocoder implements IGeoCoder {

  private GeocoderRequest geocoder = null;

  public GoogleGeocoder(Map<String, Object> parameters) {
    if (parameters == null) {
      throw new NullPointerException("Properties Map can not be null");
    }
    geocoder = new GeocoderRequest();
    geocoder.addRequestParameters(parameters);
  }

  public GeocodeResult geocodeAddress(String address) {
    // The address goes into this copy, so it is not written into the request's stored parameters
    // between lookups.
    Map _PARAMS = new HashMap(geocoder.getRequestParameters());
    _PARAMS.put(GeocoderRequest.PARAM_QUERY, address);
    return (GeocodeResult) geocoder.getResponse(_PARAMS);
  }

  public void clean() {
  }
}
