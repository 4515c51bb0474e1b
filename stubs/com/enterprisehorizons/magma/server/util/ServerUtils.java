package com.enterprisehorizons.magma.server.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Stand-in for the framework's ServerUtils.
 */
public final class ServerUtils {

    private ServerUtils() {
    }

    /**
     * "?name=value&..." with names and values URL-encoded in the given encoding (UTF-8 when null);
     * an empty or null map gives "".
     */
    public static String getQueryString(Map params, String encoding) throws UnsupportedEncodingException {
        String enc = encoding == null ? "UTF-8" : encoding;
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Iterator iter = params.entrySet().iterator(); iter.hasNext(); ) {
                Entry entry = (Entry) iter.next();
                query.append(query.length() == 0 ? '?' : '&');
                query.append(URLEncoder.encode(String.valueOf(entry.getKey()), enc));
                query.append('=');
                query.append(URLEncoder.encode(String.valueOf(entry.getValue()), enc));
            }
        }
        return query.toString();
    }
}
