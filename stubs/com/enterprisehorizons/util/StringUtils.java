package com.enterprisehorizons.util;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Stand-in for the framework's StringUtils, handed on to commons-lang3.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, empty or blank text.
     */
    public static boolean isNull(String str) {
        return org.apache.commons.lang3.StringUtils.isBlank(str);
    }

    /**
     * The trimmed text as an int, 0 when it is not a number.
     */
    public static int getInt(String str) {
        return NumberUtils.toInt(org.apache.commons.lang3.StringUtils.trim(str));
    }

    /**
     * The trimmed text as a double, 0 when it is not a number.
     */
    public static double getDouble(String str) {
        return NumberUtils.toDouble(org.apache.commons.lang3.StringUtils.trim(str));
    }
}
