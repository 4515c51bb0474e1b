/*
 * Geocodes with the newer endpoint, where a request names either a street address or a
 * latitude,longitude pair and the reply format is JSON or XML. The output type is kept in this
 * class, and each change to it also rebuilds the API context as "geocode/" plus the type, so the
 * two always match. A JSON reply is parsed into a JSONGeocodeResponse with a Jackson ObjectMapper
 * that all instances share and that is created on first use. An XML reply is returned as text. The
 * mandatory parameters depend on whether a latlng value has been set.
 */
package com.dalrario.geocoder.google;

import com.enterprisehorizons.util.Logger;
import com.enterprisehorizons.util.StringUtils;
import com.dalrario.google.api.BaseGoogleMapsAPIRequest;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Geocoder V3 request.
 * 
 */

public class GeocoderV3Request extends GeocoderRequest {

  private static final String API_CONTEXT = "geocode/";

  // parameters

  /**
   * The street address that you want to geocode.
   */
  public static final String PARAM_ADDRESS = "address";

  public static final String PARAM_LATLNG = "latlng";

  /**
   * The bounding box of the viewport within which to bias geocode results,
   * given as southwest lat,lng|northeast lat,lng.
   */
  public static final String PARAM_BOUNDS = "bounds";

  /**
   * region code.
   */
  public static final String PARAM_REGION = "region";

  public static final String PARAM_LANGUAGE = "language";

  /**
   * Returned by getDefaultMapsRootUrl in place of the inherited default root.
   */
  private static final String MAPS_ROOT_URL = "http://maps.googleapis.com/maps/api/";

  /**
   * Separates the southwest corner from the northeast corner in the bounds value.
   */
  public static final String PIPE = "|";

  /**
   * Both mandatory sets include the sensor flag; getMandatoryParams chooses between them.
   */
  private static final String[] MANDATORY_PARAMS_ADDRESS = { PARAM_ADDRESS,
      PARAM_SENSOR };

  private static final String[] MANDATORY_PARAMS_LATLNG = { PARAM_LATLNG,
      PARAM_SENSOR };

  private String outputType;

  private String apiContext;

  /**
   * Shared by every instance and created lazily by initObjectMapper.
   */
  private static ObjectMapper mapper = null;

  /**
   * The other constructors call this first, so JSON output and a false sensor flag are set before
   * their own values, and a later setOutputType replaces JSON.
   */
  public GeocoderV3Request() {
    setOutputType(OUTPUT_TYPE_JSON);
    setFromSensor(false);
  }

  public GeocoderV3Request(String address) {
    this();
    setAddress(address);
  }

  public GeocoderV3Request(String address, String outPutType) {
    this();
    setAddress(address);
    setOutputType(outPutType);
  }

  public GeocoderV3Request(double latitude, double longitude) {
    this();
    setLatlng(latitude, longitude);
  }

  public GeocoderV3Request(double latitude, double longitude, String outPutType) {
    this();
    setLatlng(latitude, longitude);
    setOutputType(outPutType);
  }

  /**
   * Overridden to use the "address" key instead of the parent's "q" key.
   */
  public String getAddress() {
    return getParameterValue(PARAM_ADDRESS);
  }

  public void setAddress(String address) {
    addParameter(PARAM_ADDRESS, address);
  }

  public String getLatlng() {
    return getParameterValue(PARAM_LATLNG);
  }

  public void setLatlng(String latlng) {
    addParameter(PARAM_LATLNG, latlng);
  }

  /**
   * Joined with Java's default double formatting, so 37.424438 and -122.0792587 become
   * "37.424438,-122.0792587".
   */
  public void setLatlng(double latitude, double longitude) {
    setLatlng(latitude + "," + longitude);
  }

  public String getOutputType() {
    return outputType;
  }

  /**
   * Only JSON or XML is accepted; any other value, including null or the CSV type, throws before
   * any field changes.
   */
  public void setOutputType(String outPutType) {
    if (!OUTPUT_TYPE_JSON.equals(outPutType) &&
        !OUTPUT_TYPE_XML.equals(outPutType)) {
      throw new IllegalArgumentException(
          " outpytType = ["
              + outPutType
              + "] not supported, use one of ["
              + OUTPUT_TYPE_JSON
              + ","
              + OUTPUT_TYPE_XML
              + "]");
    }
    this.outputType = outPutType;
    apiContext = API_CONTEXT + outputType;
  }

  public String getBounds() {
    return getParameterValue(PARAM_BOUNDS);
  }

  public void setBounds(String bounds) {
    addParameter(PARAM_BOUNDS, bounds);
  }

  /**
   * For example, (34.1, -118.6, 34.2, -118.2) gives "34.1,-118.6|34.2,-118.2".
   */
  public void setBounds(double southLatitude, double southLongitude,
      double northLatitude, double northLongitude) {
    setBounds(southLatitude + "," + southLongitude + PIPE + northLatitude + ","
        + northLongitude);
  }

  public String getRegion() {
    return getParameterValue(PARAM_REGION);
  }

  public void setRegion(String region) {
    addParameter(PARAM_REGION, region);
  }

  public String getLanguage() {
    return getParameterValue(PARAM_LANGUAGE);
  }

  public void setLanguage(String language) {
    addParameter(PARAM_LANGUAGE, language);
  }

  protected String getAPIContext() {
    return apiContext;
  }

  protected String getDefaultMapsRootUrl() {
    return MAPS_ROOT_URL;
  }

  /**
   * The choice rests on this instance's latlng value and not on the map passed in: a set latlng
   * requires latlng and sensor, otherwise address and sensor are required.
   */
  protected String[] getMandatoryParams(Map theParameters) {
    if (!StringUtils.isNull(getLatlng())) {
      return MANDATORY_PARAMS_LATLNG;
    } else {
      return MANDATORY_PARAMS_ADDRESS;
    }
  }

  /**
   * Creates the mapper only if no mapper exists yet.
   */
  private synchronized void initObjectMapper() {
    if (mapper == null) {
      mapper = new ObjectMapper();
    }
  }

  protected JSONGeocodeResponse processJSON(Map theParameters,
      String response, int attemptNo) {
    JSONGeocodeResponse actualResponse = null;
    if (response != null) {
      // Checked first so the synchronized initializer runs only while no mapper exists.
      if (mapper == null) {
        initObjectMapper();
      }
      try {
        // A parse failure is logged together with the reply text, and null is returned.
        actualResponse = mapper.readValue(response,
            JSONGeocodeResponse.class);
      } catch (IOException e) {
        Logger.error("Error ["
            + e.getLocalizedMessage()
            + "] occurred while parsing the JSON response for [" + response
            + "]", BaseGoogleMapsAPIRequest.class);
      }
    }
    return actualResponse;
  }

  /**
   * Unlike the parent, a null reply in JSON mode still goes to processJSON, which returns null;
   * XML replies come back as the raw string.
   */
  protected Object processResponse(Map theParameters, String response, int attemptNo) {
    if (OUTPUT_TYPE_JSON.equals(getOutputType())) {
      return processJSON(theParameters, response, attemptNo);
    }
    return response;
  }

  /**
   * Example run of one forward lookup and one reverse lookup, each printing a field of the first
   * result.
   */
  public static void main(String[] args) {
    GeocoderV3Request geocoderReq = new GeocoderV3Request(
        "1600 Amphitheatre Pkwy, Mountain View, CA 94043");
    JSONGeocodeResponse resp = (JSONGeocodeResponse) geocoderReq
        .getResponse(null);
    System.out.println(resp.getResults()[0].getGeometry().getLocation());

    geocoderReq = new GeocoderV3Request(37.424438, -122.0792587);
    resp = (JSONGeocodeResponse) geocoderReq.getResponse(null);
    System.out.println(resp.getResults()[0].getPostalCode());

  }
}
