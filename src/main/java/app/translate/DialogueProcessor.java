/*
 * Runs turn-based dialogue translation with two TransSessions that share one HistoryState; only
 * activeChannel is in use at a time. The primary session records through a PCM or beam recorder
 * fed by writeLeftAudio, the secondary uses AudioRecordImpl2, and writeRightAudio is ignored.
 * onSpeakerSelected compares the speaker with the primary config's name. The switch methods submit
 * a callback to the currently active session and, when it succeeds, change activeChannel and call
 * activate, which submits to the new session and cancels it once that succeeds. Listeners, error
 * callbacks and completion callbacks go to both sessions.
 */
package app.translate;

import android.text.TextUtils;

import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.trans.DeviceTransManager;
import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.TransErrorListener;
import com.baidu.duer.superapp.trans.TransResultListener;
import com.baidu.duer.superapp.trans.audioinput.BeamAudioRecorderImpl;
import com.baidu.duer.superapp.trans.data.HintData;
import com.baidu.duer.superapp.trans.data.TransData;

import app.util5.SystemUtils;

import logging.Logger2;

import com.baidu.duer.superapp.core.dcs.audiorecord.AudioRecordImpl2;

import app.config9.HistoryState;
import app.config9.LanguageTree;
import transport.TransDataTransport;
import transport.TransView;

public class DialogueProcessor extends TransProcessor {
    public static final String TAG = DeviceTransManager.buildTag("DialogueProcessor");
    public TransSession activeChannel;
    public LanguageTree primaryConfig;
    public TransSession primaryChannel;
    public PcmAudioRecorderImpl recorder;
    public TransSession secondaryChannel;
    public HistoryState speechTracker = new HistoryState();
    /**
     * Chooses the primary recorder and is passed to provideSpeech when switching to the self
     * speaker.
     */
    public final String codec;

    public DialogueProcessor(LanguageTree primaryConfig, LanguageTree secondaryConfig, String codec) {
        this.primaryConfig = primaryConfig;
        this.codec = codec;
        if (TextUtils.isEmpty(codec) || codec.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            this.recorder = new PcmAudioRecorderImpl();
        } else {
            this.recorder = new BeamAudioRecorderImpl();
        }
        // createDefaultRequest fixes the OPUS format and position "LEFT" for both sessions, so
        // codec only decides the recorder type here.
        this.primaryChannel = createDefaultRequest(primaryConfig, getShowArea(primaryConfig), new TransDataTransport(), this.recorder, getModeName());
        this.secondaryChannel = createDefaultRequest(secondaryConfig, getShowArea(secondaryConfig), new TransDataTransport(), new AudioRecordImpl2(), getModeName());
        this.primaryChannel.setQueryTimeTracker(this.speechTracker);
        this.secondaryChannel.setQueryTimeTracker(this.speechTracker);
        this.primaryChannel.start();
        this.secondaryChannel.start();
        // The primary session stays active until a speaker switch succeeds.
        this.activeChannel = this.primaryChannel;
    }

    /**
     * A null or empty speaker is ignored. A name equal to the primary config's name, ignoring
     * case, selects the self speaker; any other name selects the stranger speaker.
     */
    public void onSpeakerSelected(String speaker) {
        if (!TextUtils.isEmpty(speaker)) {
            if (speaker.equalsIgnoreCase(this.primaryConfig.getName())) {
                switchToSelfSpeaker();
            } else {
                switchToStrangerSpeaker();
            }
        }
    }

    @Override
    public void writeLeftAudio(byte[] data) {
        // Audio is dropped while the secondary session is active, since that session has its own
        // AudioRecordImpl2.
        if (this.activeChannel == this.primaryChannel) {
            this.recorder.writeData(data);
        }
    }

    @Override
    public void writeRightAudio(byte[] data) {
    }

    @Override
    public void resume() {
        this.primaryChannel.release();
        this.secondaryChannel.release();
    }

    @Override
    public void setListener(TransResultListener listener) {
        this.primaryChannel.setStateListener(listener);
        this.secondaryChannel.setStateListener(listener);
    }

    @Override
    public void setDataCallback(TransErrorListener errorListener) {
        this.primaryChannel.setErrorListener(errorListener);
        this.secondaryChannel.setErrorListener(errorListener);
    }

    @Override
    public void setCompletionCallback(SucceedListener callback) {
        this.primaryChannel.setCompletionCallback(callback);
        this.secondaryChannel.setCompletionCallback(callback);
    }

    /**
     * Flag 0 goes to the primary session if its config is "ENGLISH", otherwise to the secondary.
     * Any other flag goes to the primary if it is "CHINESE", otherwise to the secondary.
     */
    public void routeHint(HintData data) {
        if (data.getLanguageFlag() == 0) {
            if ("ENGLISH".equalsIgnoreCase(this.primaryConfig.getName())) {
                this.primaryChannel.sendHint(data);
            } else {
                this.secondaryChannel.sendHint(data);
            }
        } else if ("CHINESE".equalsIgnoreCase(this.primaryConfig.getName())) {
            this.primaryChannel.sendHint(data);
        } else {
            this.secondaryChannel.sendHint(data);
        }
    }

    public final TransData.ShowArea getShowArea(LanguageTree config) {
        return "CHINESE".equalsIgnoreCase(config.getName())
                ? TransData.ShowArea.SOURCE_UP_AREA
                : TransData.ShowArea.SOURCE_DOWN_AREA;
    }

    /**
     * Submits through the session that was active before the switch, and the primary becomes
     * active only when that succeeds. Without a runtime device the switch still happens, but only
     * a toast is shown and activate is skipped.
     */
    public void switchToSelfSpeaker() {
        start(new SucceedListener() {
            @Override
            public void onSucceed() {
                Logger2.forTag(TAG).debug("switchSelfTransSpeaker onSucceed: ");
                activeChannel = primaryChannel;
                if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                    DeviceManager.getInstance().getRuntimeDevice().getProvider().provideSpeech(codec, "SCENE_TRANS_DIALOGUE");
                    activate();
                    return;
                }
                SystemUtils.showShortToast(BaseApplication.appContext, R.string.device_tws_connect_device_tip);
                Logger2.forTag(TAG).debug("RuntimeDevice  is null");
            }
        });
    }

    /**
     * Unlike the self switch, no speech is requested from the device and there is no device check.
     */
    public void switchToStrangerSpeaker() {
        start(new SucceedListener() {
            @Override
            public void onSucceed() {
                Logger2.forTag(TAG).debug("switchStrangerTransSpeaker onSucceed: ");
                activeChannel = secondaryChannel;
                activate();
            }
        });
    }

    @Override
    public void start(SucceedListener callback) {
        this.activeChannel.submitCallback(callback);
    }

    @Override
    public void stop() {
        this.speechTracker.end();
    }

    @Override
    public boolean isIdle() {
        // Only the active session's state counts; the other may be busy.
        return "IDLE".equalsIgnoreCase(this.activeChannel.getState());
    }

    @Override
    public void activate() {
        start(new SucceedListener() {
            @Override
            public void onSucceed() {
                activeChannel.cancel();
            }
        });
    }

    public TransSession getPrimaryChannel() {
        return this.primaryChannel;
    }

    @Override
    public String getModeName() {
        return "DIALOGUE";
    }

    @Override
    public boolean isFinished() {
        // Both sessions share speechTracker, so the single end in stop finishes both.
        return this.speechTracker.isEnded();
    }

    public TransSession getSecondaryChannel() {
        return this.secondaryChannel;
    }

    /**
     * Only the up view is bound, for either session; their down views stay unbound.
     */
    public void setSecondaryView(TransView view) {
        this.secondaryChannel.transDataTransport.bindUpView(view);
    }

    public void setPrimaryView(TransView view) {
        this.primaryChannel.transDataTransport.bindUpView(view);
    }
}
