package unnamed;

import android.content.Context;

// Stand-in for geolocator FusedLocationClient's LocationCallback: its context and the client it reports to.
public final class FusedLocationSource {
    public final Context context;
    public final FusedLocationClient session;

    public FusedLocationSource(Context context, FusedLocationClient session) {
        this.context = context;
        this.session = session;
    }
}
