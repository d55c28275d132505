package app.media.mp4;

import com.coremedia.iso.boxes.SchemeTypeBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.a_2;
import com.googlecode.mp4parser.b_2;

import boxutil.BoxPathUtils;
import iso.IsoFile;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import tracks.ClearTrack;
import tracks.EncryptedTrack;
import tracks.TrackList;

/**
 * Splits a movie's tracks into clear and encrypted ones.
 */
public class EncryptedTrackReader {
    public static TrackList readTracks(a_2 dataSource) throws IOException {
        IsoFile isoFile = new IsoFile(dataSource);
        TrackList trackList = new TrackList();
        Iterator it = isoFile.getMovieBox().getBoxes(TrackBox.class).iterator();
        while (it.hasNext()) {
            TrackBox trackBox = (TrackBox) it.next();
            SchemeTypeBox schemeTypeBox = (SchemeTypeBox) BoxPathUtils.findBox(trackBox, "mdia[0]/minf[0]/stbl[0]/stsd[0]/enc.[0]/sinf[0]/schm[0]");
            // Only the cenc and cbc1 schemes are treated as encrypted; a missing scheme box or any
            // other scheme yields a clear track.
            if (schemeTypeBox == null || !(schemeTypeBox.getSchemeType().equals("cenc") || schemeTypeBox.getSchemeType().equals("cbc1"))) {
                // Track name is the source name plus the track id in brackets, e.g. "file.mp4[2]".
                StringBuilder sb = new StringBuilder(String.valueOf(dataSource.toString()));
                sb.append("[");
                sb.append(trackBox.getTrackHeaderBox().getTrackId());
                sb.append("]");
                trackList.add(new ClearTrack(sb.toString(), trackBox));
            } else {
                StringBuilder sb2 = new StringBuilder(String.valueOf(dataSource.toString()));
                sb2.append("[");
                sb2.append(trackBox.getTrackHeaderBox().getTrackId());
                sb2.append("]");
                trackList.add(new EncryptedTrack(sb2.toString(), trackBox));
            }
        }
        // The movie-level matrix is copied onto the list after all tracks are added.
        trackList.setMatrix(isoFile.getMovieBox().getMovieHeaderBox().getMatrix());
        return trackList;
    }

    public static TrackList readTracksFromFile(String str) throws IOException {
        return readTracks(new b_2(new File(str)));
    }
}
