/*
 * Builds requests to the Google geocoder that carry the address in the single query parameter, and
 * turns the reply into a GeocodeResult. The request's response processing hands processResponse
 * the raw reply text and the attempt number. A non-null CSV reply goes to processCSV, which reads
 * one status row and either builds a result, retries after a pause on the too-many-queries code,
 * logs an unknown address, or throws for any other error code. Any other reply is returned as the
 * raw text.
 */
package com.dalrario.geocoder.google;

import com.enterprisehorizons.excel.CSVFile;
import com.enterprisehorizons.exception.EHRuntimeException;
import com.enterprisehorizons.util.ArrayUtils;
import com.enterprisehorizons.util.Logger;
import com.enterprisehorizons.util.StringUtils;
import com.dalrario.geocoder.GeocodeResult;
import com.dalrario.google.api.BaseGoogleMapsAPIRequest;

import java.util.Map;

/**
 * Google Geocoder request.
 * 
 */
public class GeocoderRequest extends BaseGoogleMapsAPIRequest {
  private static final String API_CONTEXT = "geo";

  public static final String PARAM_QUERY = "q";

  public static final int RESPONSE_CODE_G_GEO_SUCCESS = 200;

  public static final int RESPONSE_CODE_G_GEO_SERVER_ERROR = 500;

  public static final int RESPONSE_CODE_G_GEO_MISSING_QUERY = 601;

  public static final int RESPONSE_CODE_G_GEO_UNKNOWN_ADDRESS = 602;

  public static final int RESPONSE_CODE_G_GEO_BAD_KEY = 610;

  public static final int RESPONSE_CODE_G_GEO_TOO_MANY_QUERIES = 620;

  /**
   * Built once from the inherited mandatory list with the query key appended, and returned
   * whatever parameter map is passed in.
   */
  private static final String[] QUERY_MANDATORY_PARAMS = ArrayUtils.add(
      MANDATORY_PARAMS, PARAM_QUERY);

  public GeocoderRequest() {
  }

  /**
   * Selecting CSV output here is what routes the reply through processCSV; the no-argument
   * constructor leaves the output type as inherited.
   */
  public GeocoderRequest(String address) {
    setOutputType(OUTPUT_TYPE_CSV);
    setAddress(address);
  }

  public String getAddress() {
    return getParameterValue(PARAM_QUERY);
  }

  public void setAddress(String address) {
    addParameter(PARAM_QUERY, address);
  }

  /**
   * Alias of getAddress and setAddress, working on the same query key.
   */
  public String getQuery() {
    return getParameterValue(PARAM_QUERY);
  }

  public void setQuery(String query) {
    addParameter(PARAM_QUERY, query);
  }

  protected String[] getMandatoryParams(Map theParameters) {
    return QUERY_MANDATORY_PARAMS;
  }

  protected String getAPIContext() {
    return API_CONTEXT;
  }

  protected Object processResponse(Map aParameters, String response, int attemptNo) {
    if (response != null) {
      if (OUTPUT_TYPE_CSV.equals(getOutputType())) {
        return processCSV(aParameters, response, attemptNo);
      }
    }
    return response;
  }

  /**
   * Only the first CSV row is read, and it must have exactly four fields: status code, accuracy,
   * and the two coordinates in the order setPoint takes them. Any other row length, or no row,
   * yields null. For example, "200,8,37.42,-122.08" gives code 200, accuracy 8 and point (37.42,
   * -122.08).
   */
  protected GeocodeResult processCSV(Map aParameters, String response, int attemptNo) {
    CSVFile _FILE = new CSVFile(response, true);
    GeocodeResult result = null;
    if (_FILE.hasMoreElements()) {
      String _ROW[] = (String[]) _FILE.nextElement();
      if ((_ROW == null ? 0 : _ROW.length) == 4) {
        int _CODE = StringUtils.getInt(_ROW[0]);
        if (_CODE != RESPONSE_CODE_G_GEO_SUCCESS) {
          if (_CODE == RESPONSE_CODE_G_GEO_TOO_MANY_QUERIES) {
            // wait a second and retry the request
            try {
              // If the sleep or the retried request throws, the exception is swallowed and control
              // falls to the check below, so code 620 then ends in the runtime exception.
              Thread.sleep(1000);
              return (GeocodeResult) getResponse(aParameters, attemptNo + 1);
            } catch (Exception e) {
            }
          }
          // Code 602 is only logged, so an unknown address still returns a result filled from the
          // row's other three fields.
          if (_CODE != RESPONSE_CODE_G_GEO_UNKNOWN_ADDRESS) {
            throw new EHRuntimeException(
                "Error [errorcode = "
                    + _CODE
                    + "] occurred while getting the response for the address["
                    + aParameters.get(PARAM_QUERY) + "]");
          } else {
            Logger.error("Unknow address = [" + aParameters.get(PARAM_QUERY)
                + "]", GeocoderRequest.class);
          }
        }
        result = new GeocodeResult();
        result.setAccuracy(StringUtils.getInt(_ROW[1]));
        result.setPoint(StringUtils.getDouble(_ROW[2]), StringUtils
            .getDouble(_ROW[3]));
      }
    }
    return result;
  }

  /**
   * Example run that builds a CSV request for one address and prints whatever getResponse returns
   * for null parameters.
   */
  public static void main(String[] args) {
    GeocoderRequest geocoderReq = new GeocoderRequest(
        " 1600 Amphitheatre Pkwy, Mountain View, CA 94043, USA");
    geocoderReq
        .setKey("YOUR_API_KEY");
    System.out.println(geocoderReq.getResponse(null));
  }

}
