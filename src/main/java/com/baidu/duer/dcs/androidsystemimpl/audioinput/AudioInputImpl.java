/*
 * Feeds recorder audio to the speech request handler through a producer/consumer pipeline. The
 * recorder listener pushes each chunk into a bounded queue, an AudioInputThread drains that queue
 * into a fresh SafeBuffer's output stream, and the handler reads the buffer's input stream. start
 * builds the queue, buffer and thread and registers the listener; stop and cancel unregister it,
 * close the buffer streams and tell the caller on the main thread once the handler or buffer is
 * done. A queue overflow makes the recording stop itself.
 */
package com.baidu.duer.dcs.androidsystemimpl.audioinput;

import android.os.Handler;
import android.os.Looper;

import com.baidu.duer.dcs.api.BaseAudioInput;
import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.util.AsrType;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.statistic.DCSStatisticsImpl;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SafeBuffer;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;

@KeepClassAll
public class AudioInputImpl extends BaseAudioInput {
    private static final String TAG = "AudioInputImpl";
    /**
     * Maximum number of chunks held between recorder and writer thread; both the deque bound and
     * the overflow check use it.
     */
    private static final int CAPACITY = 300;
    private SafeBuffer audioBuffer;
    private BaseAudioRecorder audioRecorder;
    /**
     * Bound to the main looper so result listeners and the overflow stop run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private LinkedBlockingDeque<byte[]> audioDataQueue;// 已经录音的数据队列,供音频输入线程读取数据
    private AudioInputThread audioInputThread;
    private AsrType asrType;

    private BaseAudioRecorder.IRecorderListener recorderListener = new BaseAudioRecorder.SimpleRecorderListener() {
        @Override
        public void onData(byte[] data) {
            try {
                // Size is checked before add because add on a full bounded deque throws; once 300
                // chunks are queued the new chunk is dropped and a stop is posted instead of
                // blocking the recorder callback.
                if (audioDataQueue.size() < CAPACITY) {
                    audioDataQueue.add(data);
                } else {

                    LogUtil.wc(TAG, "asr audioDataQueue size > " + CAPACITY);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // No listener and compress true, so the writer thread discards the
                            // chunks still queued.
                            stop(null, true);
                        }
                    });
                }
            } catch (Exception e) {
                LogUtil.dcf(TAG, "write Exception", e);
            }
        }
    };


    public AudioInputImpl(BaseAudioRecorder audioRecorder) {
        this.audioRecorder = audioRecorder;
        // 用于缓冲读取到的录音数据
        audioDataQueue = new LinkedBlockingDeque<>(CAPACITY);
    }


    private void fireResultListenerOnMainThread(final IResultListener listener) {
        if (listener != null) {
            // Captures the current buffer now, since start may replace the field before the posted
            // runnable runs.
            final SafeBuffer buffer = audioBuffer;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    closeAudioBufferInputStream(buffer);
                    listener.onFinished();
                }
            });
        } else {
            closeAudioBufferInputStream(audioBuffer);
        }

    }

    @Override
    public void cancel(int dialogRequestId, boolean sendCancelDirective, final IResultListener listener) {
        LogUtil.dc(TAG, "cancel" + ", audioInputStatus: " + audioInputStatus);
        audioRecorder.removeRecorderListener(recorderListener);
        closeAudioBufferOutputStream(audioBuffer);
        closeAudioBufferInputStream(audioBuffer);
        // Only a request that is started or stopping needs the handler's cancel; otherwise the
        // caller is told at once.
        if (audioInputStatus == AudioInputStatus.START || audioInputStatus == AudioInputStatus.STOP) {
            if (audioInputThread != null) {
                audioInputThread.cancel();
                audioInputThread = null;
            }
            audioInputHandler.cancel(dialogRequestId, sendCancelDirective, new IResultListener() {
                @Override
                public void onFinished() {
                    fireResultListenerOnMainThread(listener);
                    LogUtil.dc(TAG, "onCancel=onFinished: " + audioInputStatus);
                }
            });
        } else {
            fireResultListenerOnMainThread(listener);
        }
    }


    @Override
    public void start(WakeUpWord wakeUpWord, final AsrType asrType, String dialogRequestId, HashMap<String, Object> params) {
        LogUtil.dc(TAG, "start: " + audioInputStatus);
        // A second start while recording does not begin a new request: it tears down the current
        // buffer streams and writer thread and returns, leaving status and handler untouched.
        if (isRecording()) {
            LogUtil.wcf(TAG, "already start!");
            closeAudioBufferOutputStream(audioBuffer);
            closeAudioBufferInputStream(audioBuffer);
            if (audioInputThread != null) {
                audioInputThread.cancel();
                audioInputThread = null;
            }
            return;
        }
        LogUtil.dc(TAG, "start,asrType:" + asrType.toString());
        // A new queue each time means an old writer thread, which still holds the previous queue,
        // cannot consume the new chunks.
        audioDataQueue = new LinkedBlockingDeque<>(CAPACITY);
        audioDataQueue.clear();
        this.asrType = asrType;
        if (wakeUpWord != null && wakeUpWord.wakeUpWordAudioData != null) {
            LogUtil.dc(TAG, "add wakeUpWordAudioData len=" + wakeUpWord.wakeUpWordAudioData.length);
            // Wake-word audio is placed first so the request begins with it, ahead of live
            // recorder data.
            audioDataQueue.addFirst(wakeUpWord.wakeUpWordAudioData);
        } else {
            LogUtil.dc(TAG, "no wakeUpWordAudioData !");
        }
        audioRecorder.removeRecorderListener(recorderListener);  // fail safe
        SafeBuffer audioBuffer = getAudioBuffer();
        audioRecorder.addRecorderListener(recorderListener);
        fireAudioInputStatusListener(AudioInputStatus.START);
        long startTime = System.currentTimeMillis();
        // The handler gets the input end before the writer thread starts filling the output end.
        audioInputHandler.start(asrType,
                audioBuffer.inputStream(), params, dialogRequestId);
        LogUtil.dc(TAG, "invoke start:" + (System.currentTimeMillis() - startTime));
        // 音频输入线程把队列中的录音数据写入缓冲区
        audioInputThread = new AudioInputThread(audioDataQueue, audioBuffer.outputStream());
        audioInputThread.begin();
    }

    @Override
    public void stop(final IResultListener listener, boolean compress) {
        LogUtil.ic(TAG, "stop" + " :" + audioInputStatus);
        // When not recording, stop only cleans up: it drops queued chunks, closes the output side
        // and reports finished.
        if (!isRecording()) {
            audioRecorder.removeRecorderListener(recorderListener);
            audioDataQueue.clear();
            closeAudioBufferOutputStream(audioBuffer);
            fireResultListenerOnMainThread(listener);
            LogUtil.ic(TAG, "stop" + " return audioInputStatus:" + audioInputStatus.name());
            return;
        } else {
            LogUtil.dc(TAG, "stop!");
        }
        fireAudioInputStatusListener(AudioInputStatus.STOP);
        audioRecorder.removeRecorderListener(recorderListener);
        // AUTO completes when the handler's stop finishes, TOUCH completes when the buffer reports
        // its input was read out, and any other type never calls the listener from here.
        if (asrType == AsrType.AUTO) {
            if (audioInputHandler != null) {
                audioInputHandler.stop(new IResultListener() {

                    @Override
                    public void onFinished() {
                        fireResultListenerOnMainThread(listener);
                    }
                });
            } else {
                fireResultListenerOnMainThread(listener);
            }
        } else if (asrType == AsrType.TOUCH) {
            if (null != audioBuffer) {
                audioBuffer.setBufferListener(new SafeBuffer.IBufferListener() {
                    @Override
                    public void onReadFinished() {
                        DCSStatisticsImpl.getInstance().setVoiceObjectRequestEndT(System.currentTimeMillis());
                        fireResultListenerOnMainThread(listener);
                    }
                });
            }
        }

        // Without compress the thread keeps writing what is already queued before closing the
        // stream; with compress those chunks are dropped.
        if (audioInputThread != null) {
            audioInputThread.finish(compress);
            audioInputThread = null;
        }
        DCSStatisticsImpl.getInstance().setVoiceObjectButtonReleaseT(System.currentTimeMillis());
    }


    private void closeAudioBufferInputStream(SafeBuffer audioBuffer) {
        if (audioBuffer != null) {
            audioBuffer.closeInputStream();
        }
    }

    private void closeAudioBufferOutputStream(SafeBuffer audioBuffer) {
        if (audioBuffer != null) {
            audioBuffer.closeOutputStream();
        }
    }

    /**
     * 创建新的音频缓冲区并保存到字段
     */
    private SafeBuffer getAudioBuffer() {
        audioBuffer = new SafeBuffer();
        return audioBuffer;
    }

}
