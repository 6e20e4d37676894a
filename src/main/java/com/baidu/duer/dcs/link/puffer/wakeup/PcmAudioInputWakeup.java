/*
 * A wakeup fed by an external BaseAudioRecorder. Each engine start creates a fresh SafeBuffer: its
 * input side becomes the inherited inputStream, and its output side receives recorder chunks
 * through recorderListener. Stop and release detach that listener so the recorder stops writing
 * into the buffer.
 */
package com.baidu.duer.dcs.link.puffer.wakeup;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.api.wakeup.IStopWakeupListener;
import com.baidu.duer.dcs.util.util.IOUtil;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SafeBuffer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 唤醒功能，音频数据来自外部录音机，经缓冲区送入唤醒引擎
 */
public class PcmAudioInputWakeup extends BasePufferWakeup {
    private static final String TAG = "PcmAudioInputWakeup";

    private BaseAudioRecorder audioRecorder;
    private SafeBuffer audioBuffer;
    private OutputStream outputStream;

    public PcmAudioInputWakeup(String pid, BaseAudioRecorder audioRecorder) {
        super(pid);
        this.audioRecorder = audioRecorder;
    }

    /**
     * Null-safe; only the buffer's output side is closed here, and an IOException from closing is
     * printed and otherwise ignored.
     */
    private void closeAudioBuffer(SafeBuffer audioBuffer) {
        if (audioBuffer == null) {
            return;
        }
        try {
            LogUtil.dc(TAG, "closeAudioBuffer");
            audioBuffer.outputStream().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEngineStartWakeupBefore() {
        super.onEngineStartWakeupBefore();

        // The listener is detached before buffers are swapped so no chunk lands in the old buffer
        // as it closes; it is added again only once outputStream points at the new buffer.
        audioRecorder.removeRecorderListener(recorderListener);
        closeAudioBuffer(audioBuffer);
        audioBuffer = new SafeBuffer();
        inputStream = audioBuffer.inputStream();
        outputStream = audioBuffer.outputStream();
        audioRecorder.addRecorderListener(recorderListener);
    }

    @Override
    public void release() {
        audioRecorder.removeRecorderListener(recorderListener);
        IOUtil.closeQuietly(inputStream);
        super.release();
    }

    @Override
    public void stopWakeup(IStopWakeupListener stopWakeupListener) {
        LogUtil.dc(TAG, "wakeup stopWakeup!");
        // Detached before the buffer is closed, so onData stops writing first.
        audioRecorder.removeRecorderListener(recorderListener);
        closeAudioBuffer(audioBuffer);
        super.stopWakeup(stopWakeupListener);
    }

    /**
     * 唤醒角度 listener
     */
    public void setOnWakeupAngleListener(OnWakeupAngleListener mOnWakeupAngleListener) {
        onWakeupAngleListener = mOnWakeupAngleListener;
    }

    /**
     * One instance is used for every add and remove, so each removal matches the registered
     * listener.
     */
    private BaseAudioRecorder.IRecorderListener recorderListener = new BaseAudioRecorder.SimpleRecorderListener() {
        @Override
        public void onData(byte[] data) {
            try {
                // A failed write is logged and that chunk is dropped; later chunks are still
                // written.
                outputStream.write(data);
            } catch (Exception e) {
                LogUtil.dcf(TAG, "write Exception", e);
            }
        }
    };
}
