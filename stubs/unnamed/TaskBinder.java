package unnamed;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

// Stand-in for the ISettingsCallbacks stub (kind 0): call 1 carries the settings status code, which completes the
// task (0, success: the code; else an exception naming it).
public final class TaskBinder extends Binder {
    private static final String DESCRIPTOR = "com.google.android.gms.location.internal.ISettingsCallbacks";
    private final TaskSource source;

    public TaskBinder(int kind, TaskSource source) {
        this.source = source;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        int status = data.readInt();
        if (status == 0) {
            source.setResult(status);
        } else {
            source.setException(new IllegalStateException("Location settings status " + status));
        }
        return true;
    }
}
