package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for Play services' writeTypedObject helper: a presence flag, then the object.
public final class RequestParcels {
    public static void writeTyped(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
