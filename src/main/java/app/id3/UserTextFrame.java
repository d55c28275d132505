/*
 * Represents an ID3 text frame whose frame id is chosen by the caller, carrying an optional
 * description and a value, and makes it Parcelable. writeToParcel writes id, description and value
 * in that order, and the Parcel constructor reads them back in the same order. That constructor
 * passes id and value through Assertions.checkNotNull but not description. equals and hashCode
 * cover all three fields, so they stay consistent with each other.
 */
package app.id3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

/**
 * ID3 text frame holding a description and a value.
 */
public final class UserTextFrame extends Id3Frame {

    public static final Parcelable.Creator<UserTextFrame> CREATOR =
            new Parcelable.Creator<UserTextFrame>() {

                @Override
                public UserTextFrame createFromParcel(Parcel in) {
                    return new UserTextFrame(in);
                }

                @Override
                public UserTextFrame[] newArray(int size) {
                    return new UserTextFrame[size];
                }
            };

    public final String description;
    public final String value;

    UserTextFrame(Parcel in) {
        // The id has to be read first because it is written first and is needed for the super
        // call, which must come before any field is assigned.
        super(Assertions.checkNotNull(in.readString()));
        description = in.readString();
        value = Assertions.checkNotNull(in.readString());
    }

    public UserTextFrame(String id, String description, String value) {
        super(id);
        this.description = description;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        UserTextFrame other = (UserTextFrame) obj;
        return id.equals(other.id)
                && Util.areEqual(description, other.description)
                && Util.areEqual(value, other.value);
    }

    @Override
    public int hashCode() {
        int hashCode = 17;
        hashCode = 31 * hashCode + id.hashCode();
        // A null description or value contributes 0, matching Util.areEqual treating two nulls as
        // equal; id is dereferenced directly, so it must not be null.
        hashCode = 31 * hashCode + (description != null ? description.hashCode() : 0);
        hashCode = 31 * hashCode + (value != null ? value.hashCode() : 0);
        return hashCode;
    }

    @Override
    public String toString() {
        return id + ": description=" + description + ": value=" + value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeString(value);
    }
}
