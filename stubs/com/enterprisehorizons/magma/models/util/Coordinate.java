package com.enterprisehorizons.magma.models.util;

import java.io.Serializable;

/**
 * Stand-in for the framework's Coordinate: x is the longitude, y the latitude.
 */
public class Coordinate implements Serializable {

    private static final long serialVersionUID = 1L;

    private final double x;
    private final double y;

    public Coordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public String toString() {
        return "Coordinate [x = " + x + ", y = " + y + "]";
    }
}
