package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for Play services LocationSettingsRequest (whether to always show the dialog; the requests are left out).
public final class OutgoingCall implements Parcelable {
    public final boolean alwaysShow;

    public OutgoingCall(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(alwaysShow ? 1 : 0);
    }
}
