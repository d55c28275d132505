/*
 * Parses an MP4 source with mp4parser and collects every track into a Movie, choosing the track
 * class by each track's protection scheme. readTracksFromFile only wraps a file path in a file
 * data source and delegates.
 */
package app.media.mp4;

import com.coremedia.iso.boxes.SchemeTypeBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.IsoFile;
import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.CencMp4TrackImplImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Mp4TrackImpl;
import com.googlecode.mp4parser.util.Path;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

public class EncryptedTrackReader {
    public static Movie readTracks(DataSource dataSource) throws IOException {
        IsoFile isoFile = new IsoFile(dataSource);
        Movie movie = new Movie();
        Iterator it = isoFile.getMovieBox().getBoxes(TrackBox.class).iterator();
        while (it.hasNext()) {
            TrackBox trackBox = (TrackBox) it.next();
            // Walks the sample description down to the scheme type box; a track without that path
            // yields null and is read as an unprotected track.
            SchemeTypeBox schemeTypeBox = (SchemeTypeBox) Path.getPath(trackBox, "mdia[0]/minf[0]/stbl[0]/stsd[0]/enc.[0]/sinf[0]/schm[0]");
            // Only the "cenc" and "cbc1" schemes take the encrypted-track branch; any other
            // scheme, or none, uses the plain track class.
            if (schemeTypeBox == null || !(schemeTypeBox.getSchemeType().equals("cenc") || schemeTypeBox.getSchemeType().equals("cbc1"))) {
                // Track names join the source's string form and the track id, so track 2 becomes
                // "<source>[2]".
                StringBuilder sb = new StringBuilder(String.valueOf(dataSource.toString()));
                sb.append("[");
                sb.append(trackBox.getTrackHeaderBox().getTrackId());
                sb.append("]");
                movie.addTrack(new Mp4TrackImpl(sb.toString(), trackBox));
            } else {
                StringBuilder sb = new StringBuilder(String.valueOf(dataSource.toString()));
                sb.append("[");
                sb.append(trackBox.getTrackHeaderBox().getTrackId());
                sb.append("]");
                movie.addTrack(new CencMp4TrackImplImpl(sb.toString(), trackBox));
            }
        }
        // The movie-level matrix is copied onto the movie after all tracks are added.
        movie.setMatrix(isoFile.getMovieBox().getMovieHeaderBox().getMatrix());
        return movie;
    }

    public static Movie readTracksFromFile(String fileName) throws IOException {
        return readTracks(new FileDataSourceImpl(new File(fileName)));
    }
}
