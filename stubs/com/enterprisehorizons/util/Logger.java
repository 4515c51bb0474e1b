package com.enterprisehorizons.util;

import java.util.logging.Level;

/**
 * Stand-in for the framework's Logger: logs through java.util.logging under the caller's class name.
 */
public final class Logger {

    private Logger() {
    }

    public static boolean isInfoEnabled(Class<?> cls) {
        return java.util.logging.Logger.getLogger(cls.getName()).isLoggable(Level.INFO);
    }

    public static void info(String message, Class<?> cls) {
        log(Level.INFO, message, cls);
    }

    public static void error(String message, Class<?> cls) {
        log(Level.SEVERE, message, cls);
    }

    private static void log(Level level, String message, Class<?> cls) {
        java.util.logging.Logger.getLogger(cls.getName()).logp(level, cls.getName(), null, message);
    }
}
