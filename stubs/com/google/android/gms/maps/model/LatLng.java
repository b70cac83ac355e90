package com.google.android.gms.maps.model;

/**
 * Stand-in for LatLng of Google Play Services Maps (not served by Maven Central): only the members
 * this app calls.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
