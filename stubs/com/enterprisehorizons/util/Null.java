package com.enterprisehorizons.util;

/**
 * Stand-in for the framework's Null: NULL marks a value that was given as null.
 */
public final class Null {

    public static final Null NULL = new Null();

    private Null() {
    }

    public String toString() {
        return "null";
    }
}
