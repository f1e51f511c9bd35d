package com.google.android.gms.location;

/*
 * Stand-in for com.google.android.gms.location.LocationResult (Google Play services location): the
 * fix FusedLocationProviderClient hands to a LocationCallback. Only the members the app calls.
 */

import android.location.Location;

public class LocationResult {
    private final Location lastLocation;

    LocationResult(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    public Location getLastLocation() {
        return lastLocation;
    }
}
