package unnamed;

import android.content.Context;
import android.location.LocationManager;

// Stand-in for geolocator's checkLocationService: location is on when the GPS or the network provider is.
public final class LocationServiceCheck {
    public static boolean isEnabled(Context context) {
        LocationManager manager = context.getSystemService(LocationManager.class);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
