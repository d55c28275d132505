/*
 * Stand-in for the audio recorder library the recording service was written against (no Maven
 * repository serves it), written from the service's calls. A recording is a series of takes into
 * one target file: start begins a take with MediaRecorder, pause finishes it and appends it to
 * the target with isoparser. There is no stop: a recording ends with a pause, after which the
 * recorder is dropped.
 */
package recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AudioRecorder {

    public enum Status {
        STATUS_READY_TO_RECORD,
        STATUS_RECORDING,
        STATUS_RECORD_PAUSED
    }

    public interface OnException {
        void onException(Exception e);
    }

    public interface OnStartListener extends OnException {
        void onStarted();
    }

    public interface OnPauseListener extends OnException {
        /**
         * @param activeRecordFileName the target file, which now holds every take so far
         */
        void onPaused(String activeRecordFileName);
    }

    /**
     * MediaRecorder settings; every take of a recording uses the same ones, so that the takes'
     * audio tracks can be appended to each other.
     */
    public static class MediaRecorderConfig {

        public static final MediaRecorderConfig DEFAULT = new MediaRecorderConfig(
                MediaRecorder.AudioSource.MIC, MediaRecorder.OutputFormat.MPEG_4,
                MediaRecorder.AudioEncoder.AAC, 44100, 64000);

        final int audioSource;
        final int outputFormat;
        final int audioEncoder;
        final int samplingRate;
        final int bitRate;

        private MediaRecorderConfig(int audioSource, int outputFormat, int audioEncoder,
                                    int samplingRate, int bitRate) {
            this.audioSource = audioSource;
            this.outputFormat = outputFormat;
            this.audioEncoder = audioEncoder;
            this.samplingRate = samplingRate;
            this.bitRate = bitRate;
        }
    }

    private static final String TAG = "AudioRecorder";

    /**
     * The running take is written here, in the app's cache folder.
     */
    private static final String TAKE_FILE_NAME = "audio_recorder_take.m4a";

    /**
     * One worker appends the finished takes, in the order they were finished; it ends when idle.
     */
    private static final ThreadPoolExecutor APPEND_EXECUTOR =
            new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    static {
        APPEND_EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private final Context context;
    private final String fileName;
    private final MediaRecorderConfig config;
    private final boolean loggable;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaRecorder mediaRecorder;
    private Status status = Status.STATUS_READY_TO_RECORD;

    AudioRecorder(Context context, String fileName, MediaRecorderConfig config, boolean loggable) {
        this.context = context;
        this.fileName = fileName;
        this.config = config;
        this.loggable = loggable;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isReady() {
        return status == Status.STATUS_READY_TO_RECORD;
    }

    public boolean isRecording() {
        return status == Status.STATUS_RECORDING;
    }

    public boolean isPaused() {
        return status == Status.STATUS_RECORD_PAUSED;
    }

    /**
     * Starts a new take. The listener is called on the main thread: onStarted once recording, or
     * onException if the MediaRecorder could not start (the status is then unchanged).
     */
    public void start(final OnStartListener listener) {
        File take = new File(context.getCacheDir(), TAKE_FILE_NAME);
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(config.audioSource);
            mediaRecorder.setOutputFormat(config.outputFormat);
            mediaRecorder.setAudioEncoder(config.audioEncoder);
            mediaRecorder.setAudioSamplingRate(config.samplingRate);
            mediaRecorder.setAudioEncodingBitRate(config.bitRate);
            mediaRecorder.setOutputFile(take.getPath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            status = Status.STATUS_RECORDING;
            log("take started: " + take.getPath());
            mainHandler.post(listener::onStarted);
        } catch (IOException | RuntimeException e) {
            log("take could not start: " + e);
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            mainHandler.post(() -> listener.onException(e));
        }
    }

    /**
     * Finishes the current take and appends it to the target file in the background. The
     * listener is called on the main thread: onPaused with the target file's path once the take
     * is in it, or onException if appending failed (the target is then as it was). A missing or
     * empty take leaves the target unchanged.
     */
    public void pause(final OnPauseListener listener) {
        File take = new File(context.getCacheDir(), TAKE_FILE_NAME);
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // MediaRecorder fails to stop a take that received no data: there is no take.
                log("take had no data: " + e);
                take.delete();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        status = Status.STATUS_RECORD_PAUSED;

        // The finished take gets a name of its own, so the next take can start at once.
        final File finished = new File(context.getCacheDir(), System.nanoTime() + "_" + TAKE_FILE_NAME);
        take.renameTo(finished);
        APPEND_EXECUTOR.execute(() -> appendTake(finished, listener));
    }

    private void appendTake(File take, OnPauseListener listener) {
        File target = new File(fileName);
        File merged = new File(fileName + ".merging");
        try {
            if (!take.exists() || take.length() == 0) {
                log("empty take, " + fileName + " unchanged");
            } else if (!target.exists() || target.length() == 0) {
                copy(take, target);
                log("first take written to " + fileName);
            } else {
                try (DataSource targetSource = new FileDataSourceImpl(target);
                     DataSource takeSource = new FileDataSourceImpl(take);
                     FileOutputStream out = new FileOutputStream(merged)) {
                    List<Track> tracks = new ArrayList<>();
                    // The target's audio comes first, then the take's.
                    for (Movie movie : new Movie[]{MovieCreator.build(targetSource), MovieCreator.build(takeSource)}) {
                        for (Track track : movie.getTracks()) {
                            if (track.getHandler().equals("soun")) {
                                tracks.add(track);
                            }
                        }
                    }
                    Movie result = new Movie();
                    result.addTrack(new AppendTrack(tracks.toArray(new Track[0])));
                    new DefaultMp4Builder().build(result).writeContainer(out.getChannel());
                }
                if (!merged.renameTo(target)) {
                    throw new IOException("could not replace " + fileName);
                }
                log("take appended to " + fileName);
            }
            mainHandler.post(() -> listener.onPaused(fileName));
        } catch (IOException | RuntimeException e) {
            log("take could not be appended: " + e);
            mainHandler.post(() -> listener.onException(e));
        } finally {
            take.delete();
            merged.delete();
        }
    }

    private static void copy(File from, File to) throws IOException {
        try (FileChannel in = new FileInputStream(from).getChannel();
             FileChannel out = new FileOutputStream(to).getChannel()) {
            long position = 0;
            long size = in.size();
            while (position < size) {
                position += in.transferTo(position, size - position, out);
            }
        }
    }

    private void log(String message) {
        if (loggable) {
            Log.d(TAG, message);
        }
    }
}
