package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for Play services TelemetryData (its config version; the logged calls are left out).
public final class OutgoingRequest implements Parcelable {
    public final int version;

    public OutgoingRequest(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(version);
    }
}
