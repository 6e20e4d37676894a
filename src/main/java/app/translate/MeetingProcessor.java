/*
 * Runs one-way meeting translation over a single TransSession that records through
 * AudioRecordImpl2 and shows source text in the upper area. Every TransProcessor call is forwarded
 * to that one session. The inherited writeLeftAudio and writeRightAudio are no-ops, so audio comes
 * only from the session's own recorder. Hints go straight to the session without any language
 * routing.
 */
package app.translate;

import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.TransErrorListener;
import com.baidu.duer.superapp.trans.TransResultListener;
import com.baidu.duer.superapp.trans.TransStateListener;
import com.baidu.duer.superapp.trans.data.HintData;
import com.baidu.duer.superapp.trans.data.TransData;

import com.baidu.duer.superapp.core.dcs.audiorecord.AudioRecordImpl2;

import app.config9.HistoryState;
import app.config9.LanguageTree;
import transport.TransDataTransport;
import transport.TransView;

public class MeetingProcessor extends TransProcessor {
    public TransSession channel;
    public LanguageTree config;
    public HistoryState meetingTracker = new HistoryState();

    public MeetingProcessor(LanguageTree config) {
        this.config = config;
        this.channel = createDefaultRequest(this.config, TransData.ShowArea.SOURCE_UP_AREA, new TransDataTransport(), new AudioRecordImpl2(), getModeName());
        this.channel.setQueryTimeTracker(this.meetingTracker);
        this.channel.start();
    }

    @Override
    public void start(SucceedListener callback) {
        this.channel.submitCallback(callback);
    }

    @Override
    public void stop() {
        this.meetingTracker.end();
    }

    @Override
    public boolean isIdle() {
        return "IDLE".equalsIgnoreCase(this.channel.getState());
    }

    @Override
    public void resume() {
        this.channel.release();
    }

    @Override
    public void setListener(TransResultListener listener) {
        this.channel.setStateListener(listener);
    }

    @Override
    public void setDataCallback(TransErrorListener errorListener) {
        this.channel.setErrorListener(errorListener);
    }

    @Override
    public void setCompletionCallback(SucceedListener callback) {
        this.channel.setCompletionCallback(callback);
    }

    @Override
    public void activate() {
        // The session is cancelled as soon as this submission succeeds.
        start(new SucceedListener() {
            @Override
            public void onSucceed() {
                channel.cancel();
            }
        });
    }

    public void routeHint(HintData data) {
        this.channel.sendHint(data);
    }

    /**
     * Calls moveNext on the same config object the session was built with; nothing is rebuilt or
     * restarted here.
     */
    public void refreshConfig() {
        this.config.moveNext();
    }

    public void updateSpeaker(TransStateListener listener) {
        // Only the AGC listener changes; the result listener from setListener stays in place.
        this.channel.setAgcListener(listener);
    }

    public void setDownView(TransView downView) {
        this.channel.transDataTransport.bindDownView(downView);
    }

    public void setUpView(TransView upView) {
        this.channel.transDataTransport.bindUpView(upView);
    }

    @Override
    public String getModeName() {
        return "MEETING";
    }

    @Override
    public boolean isFinished() {
        return this.meetingTracker.isEnded();
    }
}
