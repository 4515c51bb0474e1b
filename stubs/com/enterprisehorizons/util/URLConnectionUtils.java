package com.enterprisehorizons.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the framework's URLConnectionUtils. Reads through java.net.URL, so the JVM's
 * http.proxyHost and http.proxyPort settings apply.
 */
public final class URLConnectionUtils {

    private URLConnectionUtils() {
    }

    /**
     * The body of a GET on the URL; an HTTP error status throws an IOException.
     */
    public static String readString(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
