/*
 * Records mono 16-bit PCM in 20 ms frames on a dedicated thread and pushes each frame to the
 * native data-source manager under a name the caller gives. initRecorder must run first: it
 * creates the AudioRecord and, when asked, attaches the platform echo canceller to its session.
 * startCapture then starts the read loop, and stopCapture ends it, joins the thread and releases
 * the recorder and the canceller. Read failures flip an enabled flag and send a broadcast, so
 * other components can react when audio stops arriving.
 */
package vulture.module.audio;

import android.content.Context;
import android.content.Intent;
import android.log.LoggerFactoryXY;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.SystemClock;

import com.obvovik.media.DataSourceNativeManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

public class AudioCapture {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("AudioCaptureUI");
    /**
     * Null until initRecorder succeeds and again after stopCapture; startCapture and stopCapture
     * both return early while it is null.
     */
    private AudioRecord mRecorder;
    // Size of one 20 ms capture frame in bytes.
    private int mFrameBufferSize;
    /**
     * Set only when initRecorder was asked for embedded AEC and the canceller could be created.
     */
    private AcousticEchoCanceler mAEC;
    private Thread mRecordingThread;
    /**
     * Blocks a second loop from starting and tells the running loop when to stop.
     */
    private AtomicBoolean mIsRecording = new AtomicBoolean(false);
    /**
     * Volatile because callers set it on their own threads while the recording thread reads it for
     * every frame.
     */
    private volatile boolean mMute = false;
    private boolean mUsingEmbedAEC = false;
    /**
     * Tracks whether the last read returned data; checkEnable flips it, and a broadcast fires only
     * when it turns false.
     */
    private volatile boolean audioEnable = true;
    private Context mContext;

    public AudioCapture(Context context) {
        mContext = context;
    }

    /**
     * If creating the recorder fails, mRecorder stays null, and startCapture later reports this by
     * broadcasting that audio is disabled.
     */
    public void initRecorder(int audioSource, int sampleRate, boolean usingEmbedAEC) {
        mUsingEmbedAEC = usingEmbedAEC;
        LOGGER.info("initRecorder: audioSource=" + audioSource
                + ", sampleRate=" + sampleRate
                + ", usingEmbedAEC=" + mUsingEmbedAEC);
        mRecorder = getAudioRecord(audioSource, sampleRate);
        if (null == mRecorder) {
            LOGGER.info("initRecorder: failed");
            return;
        }

        if (mUsingEmbedAEC)
        {
            int sessionId = mRecorder.getAudioSessionId();
            initAEC(sessionId);
        }
    }

    public boolean isMute() {
        return mMute;
    }

    public void setMute(boolean mute) {
        LOGGER.info("AudioCapture.setMute from " + mMute + " to " + mute);
        mMute = mute;
    }

    public void startCapture(final String logName) {
        if (mRecorder == null) {
            sendAudioDisabled();
            LOGGER.warning("startCapture: failed, recorder is null");
            return;
        } else {
            LOGGER.info("startCapture: sourceId: " + logName
                    + ", state: " + mRecorder.getState()
                    + ", sampleRate: " + mRecorder.getSampleRate()
                    + ", audioSource: " + mRecorder.getAudioSource());
        }
        // compareAndSet turns a second start into a no-op while a loop is running, even when the
        // call comes from another thread.
        if (!mIsRecording.compareAndSet(false, true)) {
            LOGGER.warning("startCapture: isRecording value is not expected");
            return;
        }

        mRecordingThread = new Thread(() -> {
            LOGGER.info("startCapture: recorder thread enter, id: " + mRecordingThread.getId());
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

            try {
                if (mRecorder != null)
                    mRecorder.startRecording();
            } catch (Exception e) {
                LOGGER.warning("startCapture: startRecording error, message is " + e.getMessage());
                // A failed start marks audio as disabled, broadcasts it and ends the thread
                // without reading.
                setAudioEnable(false);
                sendAudioDisabled();
                return;
            }

            LOGGER.info("startCapture: recorder is started");

            // Holds exactly one frame per read, for example 640 bytes at 16000 Hz.
            byte[] audioData = new byte[mFrameBufferSize];
            // Silent frame sent instead of captured data while muted with embedded AEC.
            byte[] muteBuff = new byte[mFrameBufferSize];
            while (mIsRecording.get()) {
                if (mRecorder != null) {
                    int readSize = mRecorder.read(audioData, 0, mFrameBufferSize);

                    // Called after every read, so an outage and a recovery are each noticed on the
                    // first frame that shows them.
                    checkEnable(readSize);

                    // After a read that returns no data or an error code, the loop sleeps 5 ms so a
                    // failing recorder does not spin the thread.
                    if (readSize > 0) {
                        // The silent frame is substituted only when embedded AEC is on; otherwise
                        // live audio is sent even while muted. The timestamp is System.nanoTime
                        // divided by 100, which gives units of 100 ns.
                        DataSourceNativeManager.putAudioData(logName, mMute && mUsingEmbedAEC ? muteBuff : audioData, mFrameBufferSize, System.nanoTime() / 100, -1);
                    }
                    else {
                        LOGGER.info("startCapture: recording thread read data error, ret=" + readSize);
                        SystemClock.sleep(5);
                    }
                }
            }

            // Runs on this thread once the loop sees mIsRecording turn false; stopCapture waits
            // for it through join before it releases the recorder.
            try {
                if (mRecorder != null)
                    mRecorder.stop();
            } catch (Exception e) {
                LOGGER.warning("startCapture: stop recorder failed");
            }

            LOGGER.info("startCapture: recorder thread exit");
        }, "Audio Recorder");

        mRecordingThread.start();
    }

    /**
     * Returns true for a positive read size. When the result differs from audioEnable it stores it
     * and broadcasts only on a change to false. For example, reads of 640, 0, -3 and 640 give
     * true, false with a broadcast, false with no broadcast, and true.
     */
    private boolean checkEnable(int readSize) {
        boolean ret;
        if (readSize > 0)
            ret = true;
        else
            ret = false;

        if (audioEnable != ret) {
            LOGGER.info("audioEnable = " + ret);
            setAudioEnable(ret);
            if (!ret)
                sendAudioDisabled();
        }
        return ret;
    }

    /**
     * Sends an implicit broadcast with a fixed action and no extras; a receiver must register for
     * that action to hear it.
     */
    private void sendAudioDisabled() {
        Intent it = new Intent("com.obvovik.call.com.dragoon.android.broadcast.audio");
        mContext.sendBroadcast(it);
    }

    public void stopCapture() {
        LOGGER.info("stopCapture: enter");
        // Mute is cleared on every stop, so the next capture starts unmuted.
        mMute = false;

        if (mRecorder == null) {
            LOGGER.warning("stopCapture: failed, recorder is null");
            return;
        }

        // Clearing the flag lets the loop finish its current read and exit; join then waits, so
        // the recorder is not released while the thread still uses it.
        mIsRecording.set(false);
        if (mRecordingThread != null) {
            try {
                mRecordingThread.join();
            } catch (InterruptedException e) {
                LOGGER.warning("stopCapture: recordingThread join failed, message is " + e.getMessage());
            } finally {
                mRecordingThread = null;
            }
        }

        if (mRecorder != null) {
            try {
                mRecorder.release();
            } catch (Exception e) {
                LOGGER.warning("startCapture: release recorder failed, message is " + e.getMessage());
            } finally {
                mRecorder = null;
            }


        }
        // Reached only when a recorder existed, because of the early return above.
        releaseAEC();
        LOGGER.info("stopCapture: exit");
    }

    /**
     * Also stores the new recorder in mRecorder and sets mFrameBufferSize as side effects; any
     * exception yields null.
     */
    private AudioRecord getAudioRecord(int audioSource, int sampleRate) {
        try {
            int minBufferSize = AudioRecord.getMinBufferSize(sampleRate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            if (minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
                LOGGER.warning("getAudioRecord: getMinBufferSize failed, audioSource="
                        + audioSource
                        + ", sampleRate="
                        + sampleRate);
                return null;
            }

            // Frame buffer size in bytes.
            mFrameBufferSize = sampleRate * 2 * 20 / 1000;

            int bufferSize;
            // The recorder's buffer is always at least one frame plus the platform minimum. With a
            // 640-byte frame and a 320-byte minimum it is 960; with a 1280-byte minimum it is
            // 2560.
            if (mFrameBufferSize > minBufferSize) {
                bufferSize = mFrameBufferSize + minBufferSize;
            } else {
                bufferSize = minBufferSize * 2;
            }

            mRecorder = new AudioRecord(audioSource, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize);

            // An uninitialised recorder is released and dropped, so the caller sees null.
            if (mRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                LOGGER.warning("getAudioRecord: create AudioRecord failed, audioSource="
                        + audioSource
                        + ", sampleRate="
                        + sampleRate
                        + ", state="
                        + mRecorder.getState());
                mRecorder.release();
                mRecorder = null;
                return null;
            }
            LOGGER.info("getAudioRecord: successful, audioSource=" + audioSource
                    + ", sampleRate=" + sampleRate + ", bufferSize=" + bufferSize);
            return mRecorder;
        } catch (Exception e) {
            LOGGER.warning("getAudioRecord: error, audioSource=" + audioSource
                    + ", sampleRate=" + sampleRate + ", error=" + e.getMessage());
            return null;
        }
    }

    /**
     * Returns whether the canceller ended up enabled. initRecorder ignores the result, so if this
     * fails, capture goes ahead without AEC.
     */
    private boolean initAEC(int sessionId) {
        if (sessionId < 0) {
            LOGGER.warning("initAEC: bad audioSession " + sessionId);
            return false;
        }

        if (!AcousticEchoCanceler.isAvailable()) {
            LOGGER.warning("initAEC: AcousticEchoCanceler.isAvailable() false");
            return false;
        }

        try {
            mAEC = AcousticEchoCanceler.create(sessionId);
            if (mAEC == null) {
                LOGGER.warning("initAEC: canceler create fail");
                return false;
            }
        } catch (Exception e) {
            LOGGER.warning("initAEC: create aec exception, " + e.getMessage());
            return false;
        }

        mAEC.setEnabled(true);
        LOGGER.info("initAEC: canceler Enabled = " + mAEC.getEnabled());
        // getEnabled reports the state actually in effect after the request.
        return mAEC.getEnabled();
    }

    /**
     * Returns false when no canceller was created, for example when embedded AEC was off.
     */
    private boolean releaseAEC() {
        if (mAEC == null) {
            return false;
        }

        LOGGER.info("releaseAEC");
        mAEC.setEnabled(false);
        mAEC.release();
        mAEC = null;
        return true;
    }

    public boolean isAudioEnable() {
        return audioEnable;
    }

    /**
     * Also called from the recording thread; the field is volatile, so other threads see the
     * change.
     */
    public void setAudioEnable(boolean audioEnable) {
        this.audioEnable = audioEnable;
    }
}
