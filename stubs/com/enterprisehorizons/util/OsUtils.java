package com.enterprisehorizons.util;

import java.io.File;

/**
 * Stand-in for the framework's OsUtils.
 */
public final class OsUtils {

    private OsUtils() {
    }

    public static String getFileSeparator() {
        return File.separator;
    }
}
