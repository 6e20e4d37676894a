package recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * The speaker pages' voice recorder (RecordModule): records the microphone into one file. Setting
 * the listener starts a recording (preparing the recorder may fail with IOException); stop ends it
 * and frees the microphone. The listener hears the recorder's info and error events as (type,
 * extra code).
 */
public class CallSessionHub {

    public interface Listener {
        void onEvent(int type, int errorCode);
    }

    private final File file;
    private MediaRecorder recorder;

    public CallSessionHub(File file) {
        this.file = file;
    }

    public synchronized void setListener(final Listener listener) throws IOException {
        stop();
        MediaRecorder mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(file.getAbsolutePath());
        if (listener != null) {
            mediaRecorder.setOnInfoListener((mr, what, extra) -> listener.onEvent(what, extra));
            mediaRecorder.setOnErrorListener((mr, what, extra) -> listener.onEvent(what, extra));
        }
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            mediaRecorder.release();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        recorder = mediaRecorder;
    }

    public synchronized void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // A recording stopped before any data was written leaves no valid file.
            }
            recorder.release();
            recorder = null;
        }
    }
}
