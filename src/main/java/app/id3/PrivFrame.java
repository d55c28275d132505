/*
 * Holds an ID3 PRIV frame as an owner string plus a raw byte payload, and lets it pass between
 * components through Android's Parcelable mechanism. writeToParcel writes owner and then data, and
 * the Parcel constructor, reached through CREATOR, reads them back. equals and hashCode compare
 * the bytes by content, so two frames built from separate but identical arrays are equal and hash
 * alike.
 */
package app.id3;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

/**
 * ID3 private frame ("PRIV"): an owner identifier and binary data.
 */
public final class PrivFrame extends Id3Frame {

    /**
     * Rebuilds frames through the package-private Parcel constructor; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Parcelable.Creator<PrivFrame> CREATOR =
            new Parcelable.Creator<PrivFrame>() {

                @Override
                public PrivFrame createFromParcel(Parcel in) {
                    return new PrivFrame(in);
                }

                @Override
                public PrivFrame[] newArray(int size) {
                    return new PrivFrame[size];
                }
            };

    public final String owner;
    public final byte[] data;

    PrivFrame(Parcel in) {
        super("PRIV");
        // Reads owner then data, the order writeToParcel writes them; both pass through
        // Assertions.checkNotNull.
        owner = Assertions.checkNotNull(in.readString());
        data = Assertions.checkNotNull(in.createByteArray());
    }

    public PrivFrame(String owner, byte[] data) {
        super("PRIV");
        // Stores the given references as they are, with no null checks, unlike the Parcel path.
        this.owner = owner;
        this.data = data;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PrivFrame other = (PrivFrame) obj;
        return Util.areEqual(owner, other.owner)
                && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        int hashCode = 17;
        hashCode = 31 * hashCode + (owner != null ? owner.hashCode() : 0);
        hashCode = 31 * hashCode + Arrays.hashCode(data);
        return hashCode;
    }

    @Override
    public String toString() {
        // Leaves the data bytes out of the text.
        return id + ": owner=" + owner;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(owner);
        dest.writeByteArray(data);
    }
}
