package com.enterprisehorizons.util;

import java.io.File;

/**
 * Stand-in for the framework's FileUtils.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean exists(String fileName) {
        return fileName != null && new File(fileName).exists();
    }
}
