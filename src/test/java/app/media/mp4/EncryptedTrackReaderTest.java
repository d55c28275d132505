/*
 * Reads a small clear MP4 test resource through EncryptedTrackReader. It checks that the file's
 * single track comes back as a plain track rather than the CENC track type, with the expected name
 * and the sound handler.
 */
package app.media.mp4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.googlecode.mp4parser.authoring.CencMp4TrackImplImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;

import java.io.File;

import org.junit.Test;

public class EncryptedTrackReaderTest {

    @Test
    public void listsTheClearAudioTrackOfASmallMp4() throws Exception {
        // sine.mp4: 1 s of a 440 Hz sine, AAC mono, one track, made with ffmpeg.
        String path = new File(getClass().getResource("sine.mp4").toURI()).getPath();
        Movie movie = EncryptedTrackReader.readTracksFromFile(path);
        assertEquals(1, movie.getTracks().size());
        Track track = movie.getTracks().get(0);
        // A file without encryption must not be wrapped in the CENC track implementation.
        assertFalse(track instanceof CencMp4TrackImplImpl);
        // The expected name is the file name followed by the track number 1 in brackets.
        assertEquals("sine.mp4[1]", track.getName());
        assertEquals("soun", track.getHandler());
        track.close();
    }
}
