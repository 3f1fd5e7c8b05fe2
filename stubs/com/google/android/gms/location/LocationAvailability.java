package com.google.android.gms.location;

// Stand-in for Play services LocationAvailability: the location status is below 1000 when location is available.
public final class LocationAvailability {
    public final int locationStatus;

    public LocationAvailability(int locationStatus) {
        this.locationStatus = locationStatus;
    }
}
