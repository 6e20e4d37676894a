/*
 * Plays short PCM assets through the audioTrack inherited from AbstractPcmPlayer and keeps each
 * fully read asset in memory for replay. play resets and prepares the track. playAsset then
 * submits one of two tasks: a PcmWriteQueueTask that writes a cached chunk deque, or a
 * PcmAssetWriteTask that reads the asset, writes each chunk and stores copies. Both tasks run on
 * the wake-up warning AsyncCaller and share currentState with stop. Setting STOPPED makes them
 * skip writes and leave their loops, and a task that finishes its data while still PLAYING moves
 * to COMPLETED and notifies completion.
 */
package com.baidu.duer.dcs.androidsystemimpl.player;

import android.util.LruCache;

import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.util.async.AsyncCaller;
import com.baidu.duer.dcs.util.async.ThreadPoolManager;
import com.baidu.duer.dcs.util.util.IOUtil;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;

public class PcmPlayerImpl extends AbstractPcmPlayer {
    private static final String TAG = "PcmPlayerImpl";

    /**
     * Holds one asset's PCM as a deque of chunk copies. isReadFinish is volatile because the
     * reading task sets it on a pool thread, while playAsset checks it on the caller's thread.
     */
    public final static class PcmData implements Serializable {
        public LinkedBlockingDeque<byte[]> deque = new LinkedBlockingDeque<>();
        public volatile boolean isReadFinish;

        private PcmData() {
        }
    }

    private LruCache<String, PcmData> pcmCache = new LruCache<>(10);
    private AsyncCaller asyncCaller;
    private Future<?> assetFuture;
    private Future<?> queueFuture;

    public PcmPlayerImpl() {
        super(48000, 1);
        asyncCaller = ThreadPoolManager.getInstance().getWakeUpWarningAsyncCaller();
    }

    @Override
    public void play(MediaResource mediaResource) {
        // The track is reset and prepared before playAsset, because the task constructors call
        // audioTrack.play on this thread.
        resetPlayer();
        prepareAudioTrack();
        playAsset(mediaResource.url);
    }

    /**
     * Stops and cancels both tasks before calling the base release, then empties the cache so
     * later plays read assets again.
     */
    @Override
    public void release() {
        if (assetTask != null) {
            assetTask.stopWrite();

        }
        if (assetFuture != null) {
            assetFuture.cancel(true);
        }
        if (queueTask != null) {
            queueTask.stopWrite();
        }
        if (queueFuture != null) {
            queueFuture.cancel(true);
        }
        super.release();
        pcmCache.evictAll();
    }

    @Override
    public void stop() {
        LogUtil.dc(TAG, "stop-begin:" + currentState);
        // A finished sound is left as is, with no state change, pause or flush.
        if (PlayState.COMPLETED == currentState) {
            return;
        }

        // STOPPED is set before the tasks are signalled, so their next state check, in the loop or
        // in writeBytes, skips further writes.
        currentState = PlayState.STOPPED;
        if (assetTask != null) {
            assetTask.stopWrite();
        }
        if (assetFuture != null) {
            assetFuture.cancel(true);
        }
        if (queueTask != null) {
            queueTask.stopWrite();
        }
        if (queueFuture != null) {
            queueFuture.cancel(true);
        }
        // Pausing and then flushing drops audio already queued in the track; an exception is only
        // logged, so stop still finishes.
        try {
            if (null != audioTrack) {
                audioTrack.pause();
                audioTrack.flush();
            }
        } catch (Exception e) {
            LogUtil.wc(TAG, "pause: exception ", e);
        }
        LogUtil.dc(TAG, "stop-finished");
    }

    private void playAsset(String assetPath) {
        if (currentState == PlayState.PLAYING) {
            return;
        }
        currentState = PlayState.PLAYING;
        notifyPlaying();
        if (!assetPath.startsWith("assets://")) {
            return;
        }
        if (assetPath.length() <= 9) {
            return;
        }
        PcmData data = pcmCache.get(assetPath);
        // Only a deque whose read ran to the end is replayed. Otherwise the asset is read again
        // into a fresh PcmData, which reaches the cache only if that read completes.
        if (data != null && data.isReadFinish) {
            LogUtil.ic(TAG, "use cache data");
            LinkedBlockingDeque<byte[]> queue = pcmCache.get(assetPath).deque;
            queueTask = new PcmWriteQueueTask(queue);
            queueFuture = asyncCaller.submit(queueTask);
        } else {
            LogUtil.ic(TAG, "read data from assert");
            PcmData newData = new PcmData();
            assetTask = new PcmAssetWriteTask(assetPath, newData);
            assetFuture = asyncCaller.submit(assetTask);
        }
    }

    /**
     * Static accessor that PcmAssetWriteTask uses to store finished data; it returns the raw
     * LruCache type.
     */
    public static LruCache getCache(PcmPlayerImpl pcmPlayer) {
        return pcmPlayer.pcmCache;
    }

    private PcmAssetWriteTask assetTask;

    /**
     * Reads one asset in chunks, writes each chunk to the track and keeps a copy for the cache.
     * Constructing it starts the track and reapplies the current volume, which is why play builds
     * it after prepareAudioTrack.
     */
    public final class PcmAssetWriteTask implements Runnable {
        private String assetPath;
        private String assetName;
        private PcmData pcmData;
        private volatile boolean stopped;

        public PcmAssetWriteTask(String assetPath, PcmData data) {
            this.assetPath = assetPath;
            assetName = assetPath.substring(9);
            pcmData = data;
            long start = System.currentTimeMillis();
            if (audioTrack != null) {
                audioTrack.play();
                setVolume(volume);
            }
            LogUtil.ic(TAG, "play:" + (System.currentTimeMillis() - start));

        }

        public void stopWrite() {
            stopped = true;
        }

        @Override
        public void run() {
            LogUtil.ic(TAG, "WriteAssetFileThread run");
            InputStream inputStream;
            try {
                inputStream = context.getAssets().open(assetName);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // One buffer is reused for every read, sized at twice the base class's bufferSize.
            int audioBufSize = bufferSize * 2;
            byte[] buf = new byte[audioBufSize];
            int bytesRead;
            boolean readToEnd = false;
            while (!stopped) {
                try {
                    bytesRead = inputStream.read(buf, 0, buf.length);
                    if (bytesRead == -1) {
                        LogUtil.ic(TAG, "read over break");
                        readToEnd = true;
                        break;
                    }
                    // Each chunk is copied before it is queued because the next read overwrites
                    // buf. The write itself uses buf, which holds the same bytes.
                    if (currentState != PlayState.STOPPED) {
                        byte[] data = new byte[bytesRead];
                        System.arraycopy(buf, 0, data, 0, bytesRead);
                        writeBytes(buf, 0, bytesRead);
                        pcmData.deque.add(data);
                    } else {
                        LogUtil.ic(TAG, "WriteAssetFileThread-stopWrite break!");
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }

            }
            IOUtil.closeQuietly(inputStream);

            LogUtil.ic(TAG, "WriteAssetFileThread-write done:" + currentState);
            // Only a read that ran to the end while PLAYING is cached and reported as complete. A
            // read error while PLAYING is reported as an error, so a listener waiting for the end
            // of the sound goes on; every other exit ends in COMPLETED and reports nothing.
            if (currentState == PlayState.PLAYING && readToEnd) {
                currentState = PlayState.COMPLETED;
                pcmData.isReadFinish = true;
                getCache(PcmPlayerImpl.this).put(assetPath, pcmData);
                LogUtil.ic(TAG, assetPath + " cache pcm data done");
                notifyCompletion();
            } else if (currentState == PlayState.PLAYING && !stopped) {
                currentState = PlayState.ERROR;
                notifyError("read " + assetName + " failed", ErrorType.MEDIA_ERROR_INTERNAL_DEVICE_ERROR);
            } else {
                currentState = PlayState.COMPLETED;
            }
        }

        /**
         * 写音频流
         *
         * @param buf   buf
         * @param start start
         * @param size  size
         * @return 播放的数据大小
         */
        private int writeBytes(byte[] buf, int start, int size) {
            // Returns 0 without writing once stop has set STOPPED or when no track exists;
            // otherwise it returns what AudioTrack.write reports, which the read loop ignores.
            if (currentState == PlayState.STOPPED || audioTrack == null) {
                LogUtil.ic(TAG, "Decoder-write throw,mCurrentState is STOPPED!");
                return 0;
            }
            return audioTrack.write(buf, start, size);
        }
    }


    private PcmWriteQueueTask queueTask;

    /**
     * Replays a cached deque by writing each chunk in order; as with the asset task, constructing
     * it starts the track and sets the volume.
     */
    public final class PcmWriteQueueTask implements Runnable {
        private LinkedBlockingDeque<byte[]> queue;
        private volatile boolean stopped;

        public PcmWriteQueueTask(LinkedBlockingDeque<byte[]> queue) {
            this.queue = queue;
            long start = System.currentTimeMillis();
            if (audioTrack != null) {
                audioTrack.play();
                setVolume(volume);
            }
            LogUtil.ic(TAG, "play:" + (System.currentTimeMillis() - start));
        }

        public void stopWrite() {
            stopped = true;
        }

        @Override
        public void run() {
            LogUtil.ic(TAG, "WriteQueueThread run");

            // Iterating does not remove chunks, so the same cached deque can be replayed on later
            // plays; the loop ends early after stopWrite or stop.
            for (byte[] bytes : queue) {
                if (stopped) {
                    LogUtil.ic(TAG, "WriteQueueThread stopWrite break!");
                    break;
                }
                if (currentState == PlayState.STOPPED) {
                    LogUtil.ic(TAG, "WriteQueueThread stopWrite break!");
                    break;
                }
                int bytesRead = bytes.length;
                writeBytes(bytes, 0, bytesRead);
            }

            LogUtil.ic(TAG, "WriteQueueThread-write done " + currentState);
            // A full pass, or an early exit while the state is still PLAYING, reports completion;
            // any other exit sets COMPLETED without notifying.
            if (currentState == PlayState.PLAYING) {
                currentState = PlayState.COMPLETED;
                notifyCompletion();
            } else {
                currentState = PlayState.COMPLETED;
            }
        }

        /**
         * 写音频流
         *
         * @param buf   buf
         * @param start start
         * @param size  size
         * @return 播放的数据大小
         */
        private int writeBytes(byte[] buf, int start, int size) {
            if (currentState == PlayState.STOPPED || audioTrack == null) {
                LogUtil.ic(TAG, "Decoder-write throw,mCurrentState is STOPPED!");
                return 0;
            }
            return audioTrack.write(buf, start, size);
        }
    }
}
