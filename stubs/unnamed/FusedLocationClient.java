package unnamed;

// Stand-in for geolocator's FusedLocationClient: the error callback of the running position updates.
public final class FusedLocationClient {
    public LocationErrorCallback errorCallback;
}
