/*
 * An immutable latitude and longitude pair that a CustomController may supply; no range is checked
 * here.
 */
package com.pelvavik.fusionsdk.controller;

public class FusionLocation {
    private final double latitude;
    private final double longitude;

    public FusionLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
