package audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.util.UUID;

import logging.Logger2;

/**
 * Records a voice message (AAC in an MP4 file in the output dir) while the record button is held:
 * counts down the last 10 seconds before the maximum length, which stops it; released in the cancel
 * state the recording is dropped, shorter than a second it is too short.
 */
public class AudioRecorder {
    private static final String TAG = "AudioRecorder";
    private static final int COUNT_DOWN_SECONDS = 10;
    private static final long MIN_LENGTH_MS = 1000;
    private static AudioRecorder instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private RecordListener listener;
    private File outputDir;
    private File file;
    private int maxDuration = 60;
    private long startTime;
    private boolean cancel;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            int elapsed = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            int left = maxDuration - elapsed;
            if (left <= 0) {
                stopRecord();
                return;
            }
            if (listener != null) {
                try {
                    listener.onVolumeChanged(recorder.getMaxAmplitude() * 10 / 32768);
                } catch (RuntimeException ignored) {
                    // amplitude not available
                }
                if (left <= COUNT_DOWN_SECONDS && !cancel) {
                    listener.onCountDown(left);
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    private AudioRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AudioRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRecorder(context);
        }
        return instance;
    }

    /** The longest recording in seconds. */
    public void setMaxDuration(int seconds) {
        this.maxDuration = seconds;
    }

    public void setOutputDir(String dir) {
        this.outputDir = new File(dir);
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        if (recorder != null) {
            return;
        }
        File dir = outputDir != null ? outputDir : context.getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        file = new File(dir, UUID.randomUUID() + ".m4a");
        cancel = false;
        MediaRecorder mr = new MediaRecorder();
        try {
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mr.setOutputFile(file.getAbsolutePath());
            mr.prepare();
            mr.start();
        } catch (Exception e) {
            Logger2.tag(TAG).warn("cannot record: " + e);
            mr.release();
            file.delete();
            return;
        }
        recorder = mr;
        startTime = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.onShow();
            listener.onRecording();
        }
        handler.postDelayed(tick, 1000);
    }

    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        long length = SystemClock.elapsedRealtime() - startTime;
        finishRecorder();
        if (listener != null) {
            listener.onDismiss();
        }
        if (cancel) {
            file.delete();
            if (listener != null) {
                listener.onRecordCancel();
            }
        } else if (length < MIN_LENGTH_MS) {
            file.delete();
            if (listener != null) {
                listener.onRecordTooShort();
            }
        } else if (listener != null) {
            listener.onRecordFinish(file, (int) Math.min(maxDuration, Math.round(length / 1000.0)));
        }
    }

    public void enterCancelState() {
        cancel = true;
        if (listener != null) {
            listener.onWillCancel();
        }
    }

    public void exitCancelState() {
        cancel = false;
        if (listener != null) {
            listener.onRecording();
        }
    }

    /** Stops without a result (the screen is closing). */
    public void release() {
        if (recorder != null) {
            finishRecorder();
            if (file != null) {
                file.delete();
            }
        }
        listener = null;
    }

    private void finishRecorder() {
        handler.removeCallbacks(tick);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Logger2.tag(TAG).warn("stop failed: " + e);
        }
        recorder.release();
        recorder = null;
    }
}
