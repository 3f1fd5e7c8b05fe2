package unnamed;

// Stand-in for geolocator's ErrorCodes (the one that this code reports).
public enum LocationErrorCode {
    locationServicesDisabled
}
