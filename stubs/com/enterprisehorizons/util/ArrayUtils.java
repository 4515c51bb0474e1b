package com.enterprisehorizons.util;

/**
 * Stand-in for the framework's ArrayUtils, handed on to commons-lang3.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * A new array with the element appended.
     */
    public static String[] add(String[] array, String element) {
        return org.apache.commons.lang3.ArrayUtils.add(array, element);
    }
}
