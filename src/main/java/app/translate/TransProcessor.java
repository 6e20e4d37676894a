/*
 * Base for the translation modes: it builds TransSessions through one builder chain and declares
 * the lifecycle each mode implements. createDefaultRequest fixes position "LEFT" and the OPUS
 * format, while createChannelRequest fixes only the position. Audio writes and setListener default
 * to no-ops, so a mode that ignores one side's audio need not override them.
 */
package app.translate;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.TransErrorListener;
import com.baidu.duer.superapp.trans.TransResultListener;
import com.baidu.duer.superapp.trans.data.TransData;

import app.config9.LanguageTree;
import transport.TransDataTransport;

public abstract class TransProcessor {
    /**
     * Every argument goes straight to the builder; position and audioFormat are the only values
     * the shorter helpers fill in for the caller.
     */
    public TransSession buildRequest(LanguageTree config, TransData.ShowArea area, TransDataTransport transport, BaseAudioRecorder recorder, String transMode, String position, String audioFormat) {
        return new TransSession.TransSessionBuilder().setLanguageConfig(config).setShowArea(area).setTransDataTransport(transport).setAudioRecorder(recorder).setTransMode(transMode).setPosition(position).setAudioFormat(audioFormat).build();
    }

    public TransSession createDefaultRequest(LanguageTree config, TransData.ShowArea area, TransDataTransport transport, BaseAudioRecorder recorder, String transMode) {
        return buildRequest(config, area, transport, recorder, transMode, "LEFT", "OPUS_16KHZ_16KBPS_CBR_0_20MS");
    }

    public TransSession createChannelRequest(LanguageTree config, TransData.ShowArea area, TransDataTransport transport, BaseAudioRecorder recorder, String transMode, String audioFormat) {
        return buildRequest(config, area, transport, recorder, transMode, "LEFT", audioFormat);
    }

    public void writeLeftAudio(byte[] data) {
    }

    public void writeRightAudio(byte[] data) {
    }

    public abstract void start(SucceedListener callback);

    public abstract void stop();

    public abstract void setDataCallback(TransErrorListener errorListener);

    public abstract void setCompletionCallback(SucceedListener callback);

    public abstract boolean isIdle();

    public abstract void resume();

    public void setListener(TransResultListener listener) {
    }

    public abstract void activate();

    public abstract boolean isFinished();

    public abstract String getModeName();
}
