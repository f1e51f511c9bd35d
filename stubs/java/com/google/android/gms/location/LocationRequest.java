package com.google.android.gms.location;

/*
 * Stand-in for com.google.android.gms.location.LocationRequest (Google Play services location).
 * Only the interval reaches the LocationManager; the GPS provider is already the most accurate, and
 * the fastest interval is left to it. Only the members the app calls.
 */

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval = 3600000;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
