/* Stand-in for the MP3 recorder library com.czt.mp3recorder.MP3Recorder (its LAME encoder is native and not in this
 * build): records the microphone into the given file with the platform's MediaRecorder (AAC audio, so the file holds
 * AAC rather than MP3 data) and reports the input level to the volume listener every 100 ms while recording. */
package com.czt.mp3recorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {
    public interface VolumeListener {
        void onVolumeChanged(int average, int max);
    }

    private static final long VOLUME_INTERVAL_MS = 100L;

    private final File file;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private VolumeListener listener;
    private long levelSum;
    private int levelCount;
    private int levelMax;

    private final Runnable volumePoll = new Runnable() {
        @Override
        public void run() {
            MediaRecorder current = recorder;
            if (current == null) {
                return;
            }
            int level = current.getMaxAmplitude();
            levelSum += level;
            levelCount++;
            levelMax = Math.max(levelMax, level);
            if (listener != null) {
                listener.onVolumeChanged((int) (levelSum / levelCount), levelMax);
            }
            handler.postDelayed(this, VOLUME_INTERVAL_MS);
        }
    };

    public MP3Recorder(File file) {
        this.file = file;
    }

    public synchronized void start(VolumeListener volumeListener) throws IOException {
        if (recorder != null) {
            return;
        }
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (RuntimeException e) {
            r.release();
            throw new IOException("recorder failed to start", e);
        }
        recorder = r;
        listener = volumeListener;
        levelSum = 0;
        levelCount = 0;
        levelMax = 0;
        handler.postDelayed(volumePoll, VOLUME_INTERVAL_MS);
    }

    public synchronized void stop() {
        handler.removeCallbacks(volumePoll);
        MediaRecorder r = recorder;
        recorder = null;
        listener = null;
        if (r != null) {
            try {
                r.stop();
            } catch (RuntimeException ignored) {
                // stopped before any data was recorded
            }
            r.release();
        }
    }
}
