/*
 * Contract for requests that fetch a response from a parameter map.
 */
package com.dalrario.google.api;

import java.util.Map;

public interface IGoogleAPIRequest {

    Object getResponse(Map requestParamsMap);
    String getRequestBaseURL();
}
