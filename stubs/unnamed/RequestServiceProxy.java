package unnamed;

import android.os.IBinder;
import android.os.Parcel;

// Stand-in for the IClientTelemetryService proxy (Play services BaseProxy): parcels begin with the interface token.
public class RequestServiceProxy {
    public final IBinder remote;
    private final String descriptor;

    public RequestServiceProxy(IBinder remote) {
        this(remote, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    RequestServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public Parcel obtainRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }
}
