/*
 * Plays 16-bit mono PCM through an AudioTrack, pulling 20 ms blocks from
 * DataSourceNativeManager.getAudioData on a dedicated thread. Calls must run in order: initPlay
 * builds the track, startPlay starts the feeding loop, and stopPlay ends the loop, waits for the
 * thread and releases the track. The atomic flag is shared between the caller and the thread and
 * is the loop's only stop signal. Once stopPlay has run, the track is gone, so initPlay must be
 * called again before the next startPlay.
 */
package vulture.module.audio;

import android.log.L;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;

import com.obvovik.media.DataSourceNativeManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class AudioPlay {
    private static final String TAG = "AudioPlay";

    /**
     * Set by initPlay and nulled by stopPlay; startPlay does nothing while it is null.
     */
    private AudioTrack mAudioTracker;
    private Thread mAudioTrackingThread;
    /**
     * Guards the playback loop: true from a successful startPlay until stopPlay clears it.
     */
    private AtomicBoolean mIsAudioTracking = new AtomicBoolean(false);
    /**
     * Volatile because setMute writes it from the caller while the tracking thread reads it once
     * per block.
     */
    private volatile boolean mMute = false;

    public void initPlay(int streamType, int sampleRate){
        L.i(TAG, "AudioPlay config input: streamType=" + streamType + ", sampleRate=" + sampleRate);

        // Sized for mono 16-bit output; if this reports an error value, the constructor below
        // fails and the catch only logs it.
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        try {
            mAudioTracker = new AudioTrack(streamType,
                    sampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize,
                    AudioTrack.MODE_STREAM);
            L.i(TAG, "AudioPlay config success: minBufferSize = " + minBufferSize
                    + ", sampleRate = " + mAudioTracker.getSampleRate());
        } catch (Exception e) {
            // The field keeps its prior value (null on a fresh instance), so a later startPlay
            // logs and returns.
            L.w(TAG, "AudioPlay construct: create audio tracker failed, message is " + e.getMessage());
        }
    }

    public void startPlay(final String sourceId){
        if (mAudioTracker == null) {
            L.w(TAG, "AudioPlay.startPlay: audioTracker is null");
            return;
        }

        L.i(TAG, "AudioPlay.startPlay: sourceId: " + sourceId + ", sampleRate: " + mAudioTracker.getSampleRate());
        // Only one tracking thread can run: a second startPlay before stopPlay fails the swap and
        // returns here.
        if (!mIsAudioTracking.compareAndSet(false, true)) {
            L.w(TAG, "AudioPlay.startPlay: isAudioTracking value is not expected");
            return ;
        }

        mAudioTrackingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Raised priority keeps the write loop from starving the track and causing
                // underruns.
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                L.i(TAG, "AudioPlay.startPlay: tracking thread enter, id: " + mAudioTrackingThread.getId());

                try {
                    mAudioTracker.play();
                } catch (Exception e) {
                    L.w(TAG, "AudioPlay.startPlay: audioTracker play failed, message is " + e.getMessage());
                    return;
                }

                // 20 ms of 16-bit mono samples
                final int perSendDataSize = mAudioTracker.getSampleRate() * 2 * 20 / 1000;
                byte[] buffer = new byte[perSendDataSize];
                // Left all zeros, so a muted block plays silence while the source is still drained
                // at the normal pace.
                byte[] muteData = new byte[perSendDataSize];
                long totalCount = 0;
                long remainData;
                while (mIsAudioTracking.get()) {
                    // Bytes written but not yet played; the head position counts frames, and each
                    // mono 16-bit frame is 2 bytes.
                    remainData = totalCount - mAudioTracker.getPlaybackHeadPosition() * 2;
                    if (remainData < 0) {
                        L.w(TAG, "AudioPlay something wrong, sourceId: " + sourceId
                                + ", totalCount = " + totalCount + ", remainData = " + remainData);
                        // Resyncs the written count to what has been played. Example: totalCount
                        // 3840 with the head at 2400 frames (4800 bytes) gives remainData -960, so
                        // totalCount becomes 4800.
                        totalCount = totalCount - remainData;
                        remainData = 0;
                    }

                    // timestamp in 100 ns units, shifted by the duration of the data still queued
                    if (!DataSourceNativeManager.getAudioData(sourceId, buffer, perSendDataSize,
                            System.nanoTime() / 100 + remainData * 10000 * 1000 / (mAudioTracker.getSampleRate() * 2))) {
                        L.w(TAG, "DataSourceManager.getAudioData failed, sourceId: " + sourceId);
                        // A short sleep keeps a failing source from spinning the loop.
                        SystemClock.sleep(5);
                    } else {
                        totalCount += perSendDataSize;
                        // totalCount already includes this block even when the write comes back
                        // short.
                        int result = mAudioTracker.write(mMute ? muteData : buffer, 0, perSendDataSize);
                        if (result != perSendDataSize) {
                            L.i(TAG, "AudioPlay.startPlay: Tracker Thread error with result=" + result);
                            SystemClock.sleep(5);
                        }
                    }
                }

                // Runs only after stopPlay clears the flag, so the track is stopped before
                // stopPlay releases it.
                try {
                    mAudioTracker.stop();
                } catch (Exception e) {
                    L.w(TAG, "AudioPlay.startPlay: audioTracker stop failed, message is " + e.getMessage());
                }

                L.i(TAG, "AudioPlay.startPlay: audio tracking thread exit");
            }
        }, "Audio Tracker");
        mAudioTrackingThread.start();
    }

    public void stopPlay(){
        L.i(TAG, "AudioPlay.stopPlay: stop play");
        if (mAudioTracker == null) {
            L.i(TAG, "AudioPlay.stopPlay: stop play failed, audioTracker is null");
            return;
        }

        // The flag is cleared first and the thread joined next, so the loop has exited before
        // release runs and never writes to a released track.
        mIsAudioTracking.set(false);
        if (mAudioTrackingThread != null) {
            try {
                mAudioTrackingThread.join();
            } catch (InterruptedException e) {
                L.w(TAG, "AudioPlay.stopPlay: audioTrackingThread join failed, message is " + e.getMessage());
            } finally {
                // Cleared even when the join is interrupted, so a later startPlay creates a new
                // thread.
                mAudioTrackingThread = null;
            }
        }

        if (mAudioTracker != null) {
            try {
                mAudioTracker.release();
            } catch (Exception e) {
                L.w(TAG, "AudioPlay.startPlay: audioTracker release failed, message is " + e.getMessage());
            } finally {
                mAudioTracker = null;
            }
        }
    }

    /**
     * A null argument throws when unboxed into the primitive field.
     */
    public void setMute(Boolean isMute){
        L.i(TAG, "AudioPlay.setMute: change mute from " + mMute + " to " + isMute);
        mMute = isMute;
    }
}
