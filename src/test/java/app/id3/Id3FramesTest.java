/*
 * Robolectric tests for three parcelable frame types. Each test checks that equals compares the
 * fields by position, and that writing a frame to a Parcel and reading it back through the type's
 * CREATOR gives an equal frame.
 */
package app.id3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A plain Application: these pieces need nothing of the app's own.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Id3FramesTest {

    /**
     * Writes the frame at flags 0, reads it back through the given creator, and recycles the
     * parcel in finally, so the parcel is recycled even when reading throws.
     */
    private static <T extends Parcelable> T roundTrip(T frame, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            frame.writeToParcel(parcel, 0);
            // Writing leaves the position at the end of the data. Rewinding to 0 makes the creator
            // read from the first byte.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void privFrameComparesOwnerAndDataAndSurvivesAParcel() {
        PrivFrame frame = new PrivFrame("owner", new byte[] {1, 2, 3});
        // A fresh array with the same bytes compares equal, so the data is compared by content and
        // not by array reference.
        assertEquals(new PrivFrame("owner", new byte[] {1, 2, 3}), frame);
        // Changing only the last byte (3 to 4) must break equality, so every byte takes part in
        // the comparison.
        assertNotEquals(new PrivFrame("owner", new byte[] {1, 2, 4}), frame);
        assertNotEquals(new PrivFrame("other", new byte[] {1, 2, 3}), frame);

        PrivFrame copy = roundTrip(frame, PrivFrame.CREATOR);
        assertEquals(frame, copy);
        // Equal frames must also hash equally after the round trip, so the hash covers the byte
        // content as well.
        assertEquals(frame.hashCode(), copy.hashCode());
    }

    @Test
    public void userTextFrameKeepsIdDescriptionValueOrder() {
        UserTextFrame frame = new UserTextFrame("TXXX", "description", "value");
        assertNotEquals(new UserTextFrame("TXX2", "description", "value"), frame);
        // Swapping description and value must break equality, so each string is compared in its
        // own position.
        assertNotEquals(new UserTextFrame("TXXX", "value", "description"), frame);

        assertEquals(frame, roundTrip(frame, UserTextFrame.CREATOR));
        // A null description must come back from the parcel as null, with the value still intact.
        UserTextFrame noDescription = roundTrip(new UserTextFrame("TXXX", null, "value"), UserTextFrame.CREATOR);
        assertNull(noDescription.description);
        assertEquals("value", noDescription.value);
    }

    @Test
    public void userUrlFrameKeepsIdDescriptionUrlOrder() {
        UserUrlFrame frame = new UserUrlFrame("WXXX", "description", "https://example.org/");
        assertNotEquals(new UserUrlFrame("WXX2", "description", "https://example.org/"), frame);
        // Swapping description and URL must break equality, just as for the text frame.
        assertNotEquals(new UserUrlFrame("WXXX", "https://example.org/", "description"), frame);

        UserUrlFrame copy = roundTrip(frame, UserUrlFrame.CREATOR);
        assertEquals(frame, copy);
        assertEquals(frame.hashCode(), copy.hashCode());
    }
}
