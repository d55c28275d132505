/*
 * Represents an ID3 URL frame with a caller-supplied frame id, an optional description and a URL,
 * made Parcelable so it can be passed between components. Fields go into the parcel as id,
 * description, url, and the Parcel constructor reads them back in that order, checking id and url
 * with Assertions.checkNotNull. equals and hashCode cover all three fields.
 */
package app.id3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

/**
 * ID3 URL frame holding a description and a URL.
 */
public final class UserUrlFrame extends Id3Frame {

    public static final Parcelable.Creator<UserUrlFrame> CREATOR =
            new Parcelable.Creator<UserUrlFrame>() {

                @Override
                public UserUrlFrame createFromParcel(Parcel in) {
                    return new UserUrlFrame(in);
                }

                @Override
                public UserUrlFrame[] newArray(int size) {
                    return new UserUrlFrame[size];
                }
            };

    public final String description;
    public final String url;

    UserUrlFrame(Parcel in) {
        super(Assertions.checkNotNull(in.readString()));
        description = in.readString();
        url = Assertions.checkNotNull(in.readString());
    }

    /**
     * id must not be null, since equals and hashCode call methods on it directly; description and
     * url may be null.
     */
    public UserUrlFrame(String id, String description, String url) {
        super(id);
        this.description = description;
        this.url = url;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        UserUrlFrame other = (UserUrlFrame) obj;
        return id.equals(other.id)
                && Util.areEqual(description, other.description)
                && Util.areEqual(url, other.url);
    }

    @Override
    public int hashCode() {
        int hashCode = 17;
        hashCode = 31 * hashCode + id.hashCode();
        hashCode = 31 * hashCode + (description != null ? description.hashCode() : 0);
        hashCode = 31 * hashCode + (url != null ? url.hashCode() : 0);
        return hashCode;
    }

    @Override
    public String toString() {
        // Unlike equals, the text leaves out the description.
        return id + ": url=" + url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeString(url);
    }
}
