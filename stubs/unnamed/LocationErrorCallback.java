package unnamed;

// Stand-in for geolocator's ErrorCallback.
public interface LocationErrorCallback {
    void onError(LocationErrorCode errorCode);
}
