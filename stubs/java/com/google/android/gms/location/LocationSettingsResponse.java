package com.google.android.gms.location;

/*
 * Stand-in for com.google.android.gms.location.LocationSettingsResponse (Google Play services
 * location): the result of a satisfied SettingsClient check. The app reads nothing from it.
 */

public class LocationSettingsResponse {
}
