package com.google.android.gms.location;

/*
 * Stand-in for com.google.android.gms.location.LocationServices (Google Play services location),
 * whose real clients need the Google Play services app on the device. This stand-in hands on to
 * Android's own LocationManager (GPS provider). Only the members the app calls.
 */

import android.app.Activity;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
