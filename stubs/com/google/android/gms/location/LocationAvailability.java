package com.google.android.gms.location;

// Stand-in for Play services LocationAvailability: a0 is the location status, below 1000 when location is available.
public final class LocationAvailability {
    public final int a0;

    public LocationAvailability(int a0) {
        this.a0 = a0;
    }
}
