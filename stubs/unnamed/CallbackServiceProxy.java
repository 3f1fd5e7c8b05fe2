package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// Stand-in for the IGoogleLocationManagerService proxy: one-way calls, the parcel recycled after.
public final class CallbackServiceProxy extends RequestServiceProxy {
    public CallbackServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }

    public Parcel obtainCallParcel() {
        return obtainRequestParcel();
    }

    public void transactOneway(int code, Parcel parcel) throws RemoteException {
        try {
            remote.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            parcel.recycle();
        }
    }
}
