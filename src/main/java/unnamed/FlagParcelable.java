/*
 * Parcelable holding one boolean and one int, written as two tagged fields inside an object
 * header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class FlagParcelable extends ParcelableBase {
  public static final Parcelable.Creator<FlagParcelable> CREATOR = new ParcelCreator(12);
  public final boolean flag1;
  public final int flag2;

  /**
   * The int comes first in the parameter list even though the boolean is field 1.
   */
  public FlagParcelable(int f2, boolean f1) {
    this.flag1 = f1;
    this.flag2 = f2;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The header position returned here must go to finishObject once both fields are written.
    int header = ParcelWriter.beginObject(20293, parcel);
    ParcelWriter.writeHeader(parcel, 1, 4);
    // The boolean is stored as int 1 or 0 under tag 1, with size 4.
    parcel.writeInt(this.flag1 ? 1 : 0);
    ParcelWriter.writeHeader(parcel, 2, 4);
    parcel.writeInt(this.flag2);
    ParcelWriter.finishObject(header, parcel);
  }
}
