package com.dalrario.google.api;

import com.enterprisehorizons.exception.EHRuntimeException;
import com.enterprisehorizons.magma.server.util.ServerUtils;
import com.enterprisehorizons.util.Logger;
import com.enterprisehorizons.util.StringUtils;
import com.enterprisehorizons.util.URLConnectionUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * The "BaseGoogleMapsAPIRequest" class handles operations that are generic to the Google Maps
 * API, so that specific Google Maps API requests can inherit them from this class.
 */
public class BaseGoogleMapsAPIRequest implements IGoogleMapsAPIRequest {

    /**
     * Default number of attempts.
     */
    public static final int DEFAULT_NO_OF_ATTEMPTS = 5;
    protected static final String[] MANDATORY_PARAMS = {PARAM_KEY};
    private Map requestUrlParametersMap = new HashMap();
    private String mapsRootUrl;
    private String encodingType;

    public String getKey() {
        return (String) requestUrlParametersMap.get(PARAM_KEY);
    }

    public String getClientId() {
        return (String) requestUrlParametersMap.get(PARAM_CLIENT_ID);
    }

    public String getMapsRootUrl() {
        // When no root URL is set, the default root plus getAPIContext() is used, so subclasses
        // can override either part to target their own endpoint.
        return StringUtils.isNull(mapsRootUrl) ? getDefaultMapsRootUrl() + getAPIContext() : mapsRootUrl;
    }

    protected String getDefaultMapsRootUrl() {
        return DEFAULT_MAPS_ROOT_URL;
    }

    protected String getAPIContext() {
        return "";
    }

    public Map getRequestParameters() {
        return requestUrlParametersMap;
    }

    public boolean isFromSensor() {
        // An absent sensor parameter reads as false; any stored value other than "true" (any case)
        // also reads as false.
        return requestUrlParametersMap.get(PARAM_SENSOR) == null ? false : Boolean.valueOf(requestUrlParametersMap.get(PARAM_SENSOR).toString()).booleanValue();
    }

    public void setFromSensor(boolean fromSensor) {
        addParameter(PARAM_SENSOR, String.valueOf(fromSensor));
    }

    public void setMapsRootUrl(String mapsRootUrl) {
        this.mapsRootUrl = mapsRootUrl;
    }

    public String getEncodingType() {
        return encodingType;
    }

    public void setEncodingType(String encodingType) {
        this.encodingType = encodingType;
    }

    /**
     * The given map is kept by reference, not copied, so later addParameter calls write into the
     * caller's map. A null map leaves the request with no parameters.
     */
    public void setRequestParameters(Map<String, String> requestUrlParametersMap) {
        if (requestUrlParametersMap != null)
            this.requestUrlParametersMap = requestUrlParametersMap;
        else this.requestUrlParametersMap = new HashMap();
    }

    public void addRequestParameters(Map map) {
        if (map != null) {
            for (Iterator iter = map.entrySet().iterator(); iter.hasNext(); ) {
                Entry entry = (Entry) iter.next();
                // Entries with a null key or value are skipped; the rest are stored as their
                // toString() forms.
                if (entry.getKey() != null && entry.getValue() != null) {
                    addParameter(entry.getKey().toString(), entry.getValue().toString());
                }
            }
        }
    }

    public void addParameter(String paramName, String paramValue) {
        // Recreates the map if it is null, so parameters can always be added.
        if (requestUrlParametersMap == null) requestUrlParametersMap = new HashMap();
        // Blank names and null values are ignored; an existing name is overwritten.
        if (!StringUtils.isNull(paramName) && paramValue != null) requestUrlParametersMap.put(paramName, paramValue);
    }

    public String getParameterValue(String paramName) {
        String paramValue = null;
        if (requestUrlParametersMap != null) {
            Object value = requestUrlParametersMap.get(paramName);
            paramValue = value == null ? null : value.toString();
        }
        return paramValue;
    }

    public boolean containsParameter(String paramName) {
        return containsParameter(requestUrlParametersMap, paramName);
    }

    public boolean containsParameter(Map map, String paramName) {
        boolean exists = false;
        if (map != null) exists = map.containsKey(paramName);
        return exists;
    }

    public void removeParameter(String paramName) {
        if (requestUrlParametersMap != null) {
            requestUrlParametersMap.remove(paramName);
        }
    }

    public String getRequestBaseURL() {
        return getMapsRootUrl();
    }

    public String getOutputType() {
        return getParameterValue(PARAM_OUTPUT);
    }

    public void setOutputType(String outputType) {
        addParameter(PARAM_OUTPUT, outputType);
    }

    /**
     * A blank key is ignored, leaving any previously set key in place.
     */
    public void setKey(String key) {
        if (!StringUtils.isNull(key)) {
            addParameter(PARAM_KEY, key);
        }
    }

    public void setClientId(String clientId) {
        if (!StringUtils.isNull(clientId)) {
            addParameter(PARAM_CLIENT_ID, clientId);
        }
    }

    /**
     * @param requestParamMap a parameter map with parameter names as keys and parameter values
     *                        as map values.
     * @return the response produced by {@link #processResponse(Map, String, int)}
     */
    public Object getResponse(Map requestParamMap) {
        // Public calls always start at attempt 1.
        return getResponse(requestParamMap, 1);
    }

    /**
     * @param requestParamMap a parameter map with parameter names as keys and parameter values
     *                        as map values; the current request parameters are used when null.
     * @param attemptNo       the current attempt number; no request is made beyond the default number of attempts.
     * @return the response produced by {@link #processResponse(Map, String, int)}, or null on failure
     */
    protected Object getResponse(Map requestParamMap, int attemptNo) {
        // This cap is the only bound on a processResponse override that calls back with a higher
        // attempt number; past 5 attempts, null is returned without making a request.
        if (attemptNo > DEFAULT_NO_OF_ATTEMPTS) {
            return null;
        }
        String queryString, responseString = null;
        String requestPathAndQueryString = null;
        String loggableUrl = null;

        try {
            // Falls back to this request's own live parameter map, not a copy.
            if (requestParamMap == null)
                requestParamMap = getRequestParameters();
            String[] mandatoryParams = getMandatoryParams(requestParamMap);
            int noOfMandatoryParams = mandatoryParams == null ? 0 : mandatoryParams.length;
            for (int i = 0; i < noOfMandatoryParams; i++) {
                if (!containsParameter(requestParamMap, mandatoryParams[i])) {
                    throw new EHRuntimeException("Param = [" + mandatoryParams[i] + "] does not exist");
                }
            }
            requestPathAndQueryString = getRequestBaseURL();
            // Set before the query is built, so the error log below has at least the base URL if a
            // later step fails.
            loggableUrl = requestPathAndQueryString;
            queryString = ServerUtils.getQueryString(requestParamMap, getEncodingType());
            requestPathAndQueryString += queryString;

            // the API key is masked so it does not end up in the logs
            Map maskedParamMap = new HashMap(requestParamMap);
            // Only the copy is masked; the real key still goes into the request URL.
            if (maskedParamMap.containsKey(PARAM_KEY)) maskedParamMap.put(PARAM_KEY, "****");
            loggableUrl += ServerUtils.getQueryString(maskedParamMap, getEncodingType());

            if (Logger.isInfoEnabled(BaseGoogleMapsAPIRequest.class)) {
                Logger.info("Geocode Request URL = [" + loggableUrl + "]", BaseGoogleMapsAPIRequest.class);
            }
            // This fetch is never retried here; a failure falls into the catch and returns null.
            responseString = URLConnectionUtils.readString(requestPathAndQueryString);
            return processResponse(requestParamMap, responseString, attemptNo);

        } catch (Exception e) {
            // Every failure is logged with the masked URL, never the real one, and ends in null.
            Logger.error("Error [" + e.getLocalizedMessage() + "] occurred while getting the response for [" + loggableUrl +
                    "]", BaseGoogleMapsAPIRequest.class);
        }
        return null;
    }

    /**
     * @param requestParamMap A Map of query parameters.
     * @return an array of mandatory query parameters.
     */
    protected String[] getMandatoryParams(Map requestParamMap) {
        // Subclasses override this per request type; the returned array is shared and static, so
        // callers must not modify it.
        return MANDATORY_PARAMS;
    }

    /**
     * @param requestParamMap     A Map of query parameters.
     * @param responseUnprocessed the raw response string.
     * @param attemptNo           the current attempt number.
     * @return the processed response; here the raw response string unchanged.
     */
    protected Object processResponse(Map requestParamMap, String responseUnprocessed, int attemptNo) {
        // Subclasses override this to parse the raw text or to request another attempt.
        return responseUnprocessed;
    }
}
