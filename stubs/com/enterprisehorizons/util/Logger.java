package com.enterprisehorizons.util;

/**
 * Stand-in for the framework's Logger: logs through java.util.logging under the caller's class name.
 */
public final class Logger {

    private Logger() {
    }

    public static boolean isInfoEnabled(Class<?> cls) {
        return java.util.logging.Logger.getLogger(cls.getName()).isLoggable(java.util.logging.Level.INFO);
    }

    public static void info(String message, Class<?> cls) {
        java.util.logging.Logger.getLogger(cls.getName()).info(message);
    }

    public static void error(String message, Class<?> cls) {
        java.util.logging.Logger.getLogger(cls.getName()).severe(message);
    }
}
