/*
 * Buffers recorder audio and streams it to a translation engine, one session at a time. start()
 * attaches recorderListener, which queues each audio chunk into a deque bounded at MAX_QUEUE_SIZE.
 * It then opens a pipe: the pipe's input side goes to the TransCallback, and its output side,
 * together with the queue, goes to an AudioUploadTask. stop() ends the engine request and then
 * runs stopAndRelease(). That release also runs when the engine reports EXIT during a started
 * session, and when the queue fills. status is volatile, and start() reads it again after
 * startTrans because callbacks can change it in the meantime.
 */
package com.baidu.duer.superapp.trans.audioinput;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.link.AsrEventStatus;

import java.io.InputStream;
import java.util.concurrent.LinkedBlockingDeque;

import app.util5.SystemUtils;

import logging.Logger2;

import speech.trans.TransEngine;

/**
 * 音频采集发送缓冲
 */
public class AudioInputProcessor {
    public static final String TAG = "AudioInputProcessor";
    /**
     * Capacity of the chunk queue; once this many chunks are waiting, onData drops each new chunk
     * and schedules a stop.
     */
    public static final int MAX_QUEUE_SIZE = 300;
    /**
     * Main-looper handler, so a full queue is handled on the main thread instead of inside the
     * recorder callback.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public enum AudioInputStatus {
        IDLE,       // 空闲状态
        STARTED,    // 开始trans
        STOPPED,    // 完成
    }

    public BaseAudioRecorder recorder;

    public interface StatusListener {
        void onStatusChanged(AudioInputStatus status);

        void onError(int errorCode);
    }


    /**
     * Starts as null rather than IDLE, and nothing here ever sets IDLE, so the checks only compare
     * against STARTED.
     */
    public volatile AudioInputStatus status;

    public LinkedBlockingDeque<byte[]> audioQueue;
    public audio.Pipe audioStream;
    public audio.AudioUploadTask uploadTask;
    public String sessionTag;
    public StatusListener statusListener;
    public TransCallback transListener;

    public AudioInputProcessor(BaseAudioRecorder recorder) {
        this.recorder = recorder;
        audioQueue = new LinkedBlockingDeque<>(MAX_QUEUE_SIZE);
    }

    public final void closeStream(audio.Pipe audioStream) {
        if (audioStream != null) {
            audioStream.close();
        }
    }

    public final audio.Pipe createAudioStream() {
        audioStream = new audio.Pipe();
        return audioStream;
    }

    public void setTransListener(TransCallback transListener) {
        this.transListener = transListener;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setSessionTag(String tag) {
        sessionTag = tag;
    }

    public void start() {
        Logger2.tag(TAG).debug("##start##");
        if (status == AudioInputStatus.STARTED) {
            Logger2.tag(TAG).warn("##start## : early return!");
            return;
        }

        audioQueue = new LinkedBlockingDeque<>(MAX_QUEUE_SIZE);
        Logger2.tag(TAG).debug("start # mAudioRecorder=" + recorder);
        // Removing the listener before adding it again keeps it from being registered twice across
        // restarts.
        recorder.removeRecorderListener(recorderListener);
        audioQueue.clear();
        audio.Pipe audioStream = createAudioStream();
        recorder.addRecorderListener(recorderListener);
        setStatus(AudioInputStatus.STARTED);

        // A BeamAudioRecorderImpl selects the beamforming mode; any other recorder gets the Opus
        // mode string.
        String md = recorder instanceof BeamAudioRecorderImpl ? "MODEL_BEAMFORMING_ASR" : "OPUS_16KHZ_16KBPS_CBR_0_20MS";

        transListener.startTrans(audioStream.getInputStream(), md, asrListener);
        // If the session was already stopped while startTrans ran (status no longer STARTED), no
        // upload task is created.
        if (status != AudioInputStatus.STARTED) {
            Logger2.tag(TAG).warn("##start## : session ended during startTrans.");
            return;
        }
        // BeamAudioRecorderImpl extends PcmAudioRecorderImpl, so a beam recorder also gets the
        // "Pcm-" prefix followed by the current time in milliseconds.
        String traceId = String.format("%s", (recorder instanceof PcmAudioRecorderImpl ? "Pcm-" : "AudioRecord-") + System.currentTimeMillis());
        // The task gets the same queue that onData fills and the pipe's output side; the pipe's
        // input side was handed to the engine.
        uploadTask = new audio.AudioUploadTask(traceId, audioQueue, audioStream.getOutputStream());
        uploadTask.setSessionTag(sessionTag);
        uploadTask.start();

    }

    /**
     * Ends the engine request first, passing the listener along, then releases local resources;
     * the listener may be null, as handleQueueFull passes it.
     */
    public void stop(SucceedListener listener) {

        Logger2.tag(TAG).debug("##stop##");
        if (transListener != null) {
            transListener.endRequest(listener);
        }
        stopAndRelease();
    }

    /**
     * 停止stream，清空队列
     */
    public final void stopAndRelease() {
        // Removing the recorder listener stops new chunks arriving. The status becomes STOPPED
        // before the task stops and the pipe closes, so a later EXIT in asrListener will not
        // repeat this release.
        audioQueue.clear();
        recorder.removeRecorderListener(recorderListener);
        setStatus(AudioInputStatus.STOPPED);
        if (uploadTask != null) {
            uploadTask.stop(true);
        }
        closeStream(audioStream);
    }

    /**
     * Notifies the status listener synchronously on the calling thread, even when the status has
     * not changed.
     */
    public void setStatus(AudioInputStatus status) {
        this.status = status;
        if (statusListener != null) {
            statusListener.onStatusChanged(this.status);
        }
    }

    /**
     * Drops queued audio and stops the upload task, but leaves the status, the recorder listener
     * and the pipe as they are.
     */
    public void cancelSession() {
        audioQueue.clear();
        if (uploadTask != null) {
            uploadTask.stop(true);
        }
    }

    public TransEngine.ResultListener asrListener = new TransEngine.ResultListener() {
        @Override
        public void onStatusChanged(AsrEventStatus status) {
            // Only EXIT during a started session releases resources; after stop() the status is
            // STOPPED, so a late EXIT is ignored.
            if (status == AsrEventStatus.EXIT && AudioInputProcessor.this.status == AudioInputStatus.STARTED) { // asr正常结束和异常结束
                Logger2.tag(TAG).error("receive ASR EXIT passively!");
                stopAndRelease();
            }
        }
    };

    public BaseAudioRecorder.IRecorderListener recorderListener = new BaseAudioRecorder.SimpleRecorderListener() {
        @Override
        public void onData(byte[] data) {
            if (SystemUtils.isDebug()) {
                Logger2.tag(TAG).debug("#onData# received from PCM bytes, data.length=" + data.length);
            }
            try {
                // Below 300 chunks the data is queued. At capacity the chunk is dropped and a stop
                // is posted to the main thread, and every further chunk that arrives before that
                // stop runs posts another one.
                if (audioQueue.size() < MAX_QUEUE_SIZE) {
                    audioQueue.add(data);
                } else {
                    mainHandler.post(() -> handleQueueFull());
                }
            } catch (Exception e) {
                Logger2.tag(TAG).error("#onData# Exception occurs!");
                e.printStackTrace();
            }
        }

        private void handleQueueFull() {
            Logger2.tag(TAG).error("#onData# the mAudioDataQueue LinkedBlockingDeque is Full, stop trans.");
            AudioInputProcessor.this.stop(null);
        }
    };

    /**
     * Engine-facing operations: start() supplies the pipe's input stream, a mode string and
     * asrListener.
     */
    public interface TransCallback {
        void startTrans(InputStream stream, String mode, TransEngine.ResultListener listener);
        void endRequest(final SucceedListener listener);
        void cancelRequest(final SucceedListener listener);
    }
}
