package com.google.android.gms.location;

/*
 * Stand-in for com.google.android.gms.location.LocationCallback (Google Play services location):
 * FusedLocationProviderClient calls it with each new fix. Only the members the app calls.
 */

public class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
