/*
 * Stand-in for the builder of the audio recorder library the recording service was written
 * against (see AudioRecorder).
 */
package recorder;

import android.content.Context;

public class AudioRecorderBuilder {

    private final Context context;
    private String fileName;
    private AudioRecorder.MediaRecorderConfig config = AudioRecorder.MediaRecorderConfig.DEFAULT;
    private boolean loggable = false;

    private AudioRecorderBuilder(Context context) {
        this.context = context;
    }

    public static AudioRecorderBuilder with(Context context) {
        return new AudioRecorderBuilder(context);
    }

    /**
     * @param fileName the target file that every take is appended to
     */
    public AudioRecorderBuilder fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public AudioRecorderBuilder config(AudioRecorder.MediaRecorderConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Logs each take's start, end and append to logcat.
     */
    public AudioRecorderBuilder loggable() {
        this.loggable = true;
        return this;
    }

    public AudioRecorder build() {
        return new AudioRecorder(context, fileName, config, loggable);
    }
}
