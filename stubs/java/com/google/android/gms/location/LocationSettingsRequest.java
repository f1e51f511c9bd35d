package com.google.android.gms.location;

/*
 * Stand-in for com.google.android.gms.location.LocationSettingsRequest (Google Play services
 * location). SettingsClient only checks that the GPS provider is on, so the request holds nothing.
 * Only the members the app calls.
 */

public class LocationSettingsRequest {

    public static class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
