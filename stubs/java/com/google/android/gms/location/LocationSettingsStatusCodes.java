package com.google.android.gms.location;

/*
 * Stand-in for com.google.android.gms.location.LocationSettingsStatusCodes (Google Play services
 * location): the status codes a failed SettingsClient check can carry. Only the members the app
 * calls.
 */

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes {
    public static final int RESOLUTION_REQUIRED = CommonStatusCodes.RESOLUTION_REQUIRED;
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;
}
