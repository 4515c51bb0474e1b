/*
 * Extends the request contract with constants and accessors shared by Maps requests, whose
 * settings such as key, sensor flag and output type are held as query parameters.
 */
package com.dalrario.google.api;

import java.util.Map;

/**
 * Global constants common to Google Maps API's
 */
public interface IGoogleMapsAPIRequest extends IGoogleAPIRequest {
    public static final String OUTPUT_TYPE_XML = "xml";
    public static final String OUTPUT_TYPE_KML = "kml";
    public static final String OUTPUT_TYPE_CSV = "csv";
    public static final String OUTPUT_TYPE_JSON = "json";

    /**
     * Base URL to which an API-specific context path is appended when no root URL has been set.
     */
    public static final String DEFAULT_MAPS_ROOT_URL = "http://maps.google.com/maps/";

    /**
     * In the base request, key must be present before sending and is masked in the logged URL.
     */
    public static final String PARAM_KEY = "key";
    public static final String PARAM_CLIENT_ID = "client";
    public static final String PARAM_SENSOR = "sensor";
    public static final String PARAM_OUTPUT = "output";

    void setOutputType(String outputType);
    String getOutputType();
    void setEncodingType(String encodingType);
    String getEncodingType();

    String getKey();
    void setKey(String key);
    String getClientId();
    void setClientId(String clientId);
    boolean isFromSensor();
    void setFromSensor(boolean fromSensor);
    String getMapsRootUrl();    
    void setMapsRootUrl(String url);    
    Map<String, String> getRequestParameters();
    void setRequestParameters(Map<String, String> requestUrlParametersMap);
}
