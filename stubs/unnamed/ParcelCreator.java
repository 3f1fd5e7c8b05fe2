package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for R8-merged Play services Parcelable.Creators, chosen by kind (12: FlagParcelable).
public final class ParcelCreator implements Parcelable.Creator {
    private final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    // Reads a safe-parcel object: a header (id 20293 and size), then fields until its end.
    @Override
    public Object createFromParcel(Parcel parcel) {
        checkKind();
        int header = parcel.readInt();
        int size = readSize(parcel, header);
        // Play services' SafeParcelReader throws its ParseException here, while this stub throws
        // IllegalArgumentException.
        if ((header & 0xFFFF) != 20293) {
            throw new IllegalArgumentException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = parcel.dataPosition() + size;
        if (end < parcel.dataPosition() || end > parcel.dataSize()) {
            throw new IllegalArgumentException("Size read is invalid end=" + end);
        }
        boolean flag1 = false;
        int flag2 = 0;
        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            int fieldSize = readSize(parcel, field);
            switch (field & 0xFFFF) {
                case 1: flag1 = parcel.readInt() != 0; break;
                case 2: flag2 = parcel.readInt(); break;
                default: parcel.setDataPosition(parcel.dataPosition() + fieldSize);
            }
        }
        if (parcel.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
        return new FlagParcelable(flag2, flag1);
    }

    @Override
    public Object[] newArray(int size) {
        checkKind();
        return new FlagParcelable[size];
    }

    /**
     * Only kind 12 is built, and every other kind throws, since only one merged creator is
     * imitated.
     */
    private void checkKind() {
        if (this.kind != 12) {
            throw new IllegalArgumentException("Unknown parcel kind: " + this.kind);
        }
    }

    private static int readSize(Parcel parcel, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }
}
