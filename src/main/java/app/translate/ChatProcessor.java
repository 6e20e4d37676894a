/*
 * Runs two-way simultaneous translation over two independent TransSessions, marked "LEFT" and
 * "RIGHT". Each session has its own language config, audio recorder and HistoryState tracker, and
 * both start in the constructor. writeLeftAudio and writeRightAudio feed the matching recorder.
 * DualCompletionListener waits until both sessions report success before calling the caller's
 * SucceedListener, and TextPairDispatcher forwards a result only when both sessions reported the
 * same text. View binding and hint routing depend on whether a config is named "CHINESE" or
 * "ENGLISH", and the processor counts as idle or finished only when both sides are.
 */
package app.translate;

import android.text.TextUtils;

import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.trans.DeviceTransManager;
import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.TransErrorListener;
import com.baidu.duer.superapp.trans.TransResultListener;
import com.baidu.duer.superapp.trans.audioinput.BeamAudioRecorderImpl;
import com.baidu.duer.superapp.trans.data.HintData;
import com.baidu.duer.superapp.trans.data.TransData;

import logging.Logger2;

import app.config9.HistoryState;
import app.config9.LanguageTree;
import transport.TransDataTransport;
import transport.TransView;

public class ChatProcessor extends TransProcessor {
    public static final String TAG = DeviceTransManager.buildTag("ChatProcessor");
    public TransView downView;
    public TransSession leftChannel;
    public LanguageTree leftConfig;
    public HistoryState leftTracker;
    public PcmAudioRecorderImpl leftRecorder;
    /**
     * Passed to both sessions. An empty value or the OPUS value selects the PCM recorder for each
     * side; any other value selects the beam recorder.
     */
    public final String codec;
    public TransSession rightChannel;
    public LanguageTree rightConfig;
    public HistoryState rightTracker;
    public PcmAudioRecorderImpl rightRecorder;
    public TransView upView;

    public ChatProcessor(LanguageTree leftConfig, LanguageTree rightConfig, String codec) {
        this.leftConfig = leftConfig;
        this.rightConfig = rightConfig;
        this.codec = codec;
        leftTracker = new HistoryState();
        // A null codec also takes the PCM branch, since TextUtils.isEmpty(null) is true; the match
        // ignores case.
        if (TextUtils.isEmpty(codec) || codec.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            this.leftRecorder = new PcmAudioRecorderImpl();
        } else {
            this.leftRecorder = new BeamAudioRecorderImpl();
        }
        // Each side gets its own TransDataTransport, so the bind methods can attach different
        // views to each side.
        leftChannel = buildRequest(this.leftConfig, getShowArea(this.leftConfig), new TransDataTransport(), this.leftRecorder, getModeName(), "LEFT", codec);
        leftChannel.setQueryTimeTracker(leftTracker);
        leftChannel.start();

        rightTracker = new HistoryState();
        if (TextUtils.isEmpty(codec) || codec.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            this.rightRecorder = new PcmAudioRecorderImpl();
        } else {
            this.rightRecorder = new BeamAudioRecorderImpl();
        }
        rightChannel = buildRequest(this.rightConfig, getShowArea(this.rightConfig), new TransDataTransport(), this.rightRecorder, getModeName(), "RIGHT", codec);
        rightChannel.setQueryTimeTracker(rightTracker);
        rightChannel.start();
    }

    @Override
    public void start(SucceedListener callback) {
        // A single paired listener spans both sessions, so the callback runs only after both
        // sessions report success.
        DualCompletionListener listener = new DualCompletionListener(callback);
        leftChannel.submitCallback(listener.getFirstCallback());
        rightChannel.submitCallback(listener.getSecondCallback());
    }

    @Override
    public void stop() {
        // isFinished becomes true only once both trackers have ended.
        leftTracker.end();
        rightTracker.end();
    }

    @Override
    public boolean isIdle() {
        // One busy side keeps the whole processor non-idle.
        return "IDLE".equalsIgnoreCase(this.leftChannel.getState()) && "IDLE".equalsIgnoreCase(this.rightChannel.getState());
    }

    @Override
    public void resume() {
        leftChannel.release();
        rightChannel.release();
    }

    @Override
    public void setListener(TransResultListener listener) {
        // A new dispatcher per call, so texts remembered for an earlier listener are not compared
        // with new ones.
        TextPairDispatcher dispatcher = new TextPairDispatcher(listener);
        leftChannel.setStateListener(dispatcher.getLeftCallback());
        rightChannel.setStateListener(dispatcher.getRightCallback());
    }

    @Override
    public void setDataCallback(TransErrorListener errorListener) {
        leftChannel.setErrorListener(errorListener);
        rightChannel.setErrorListener(errorListener);
    }

    @Override
    public void setCompletionCallback(SucceedListener callback) {
        DualCompletionListener listener = new DualCompletionListener(callback);
        leftChannel.setCompletionCallback(listener.getFirstCallback());
        rightChannel.setCompletionCallback(listener.getSecondCallback());
    }

    /**
     * Flag 0 goes to the left side if it is configured "ENGLISH"; any other flag goes to the left
     * side if it is "CHINESE". Otherwise the right side receives the hint without its name being
     * checked. Example: left "CHINESE" with flag 0 sends to the right.
     */
    public void routeHint(HintData data) {
        if (data.getLanguageFlag() == 0) {
            if ("ENGLISH".equalsIgnoreCase(leftConfig.getName())) {
                leftChannel.sendHint(data);
            } else {
                rightChannel.sendHint(data);
            }
        } else if ("CHINESE".equalsIgnoreCase(leftConfig.getName())) {
            leftChannel.sendHint(data);
        } else {
            rightChannel.sendHint(data);
        }
    }

    /**
     * "CHINESE", ignoring case, maps to the upper source area; every other language maps to the
     * lower one.
     */
    public final TransData.ShowArea getShowArea(LanguageTree config) {
        return "CHINESE".equalsIgnoreCase(config.getName())
                ? TransData.ShowArea.SOURCE_UP_AREA
                : TransData.ShowArea.SOURCE_DOWN_AREA;
    }

    /**
     * Used when the left side is Chinese. The left transport treats upView as up and downView as
     * down, and the right transport has them mirrored. Show areas are reapplied from the configs
     * on each call.
     */
    public final void bindNormalViews() {
        leftChannel.transDataTransport.bindUpView(upView);
        rightChannel.transDataTransport.bindDownView(upView);
        rightChannel.transDataTransport.bindUpView(downView);
        leftChannel.transDataTransport.bindDownView(downView);
        leftChannel.setShowArea(getShowArea(leftConfig));
        rightChannel.setShowArea(getShowArea(rightConfig));
    }

    /**
     * Swaps which view each transport treats as up and down compared with bindNormalViews; show
     * areas are recomputed the same way.
     */
    public final void bindSwappedViews() {
        leftChannel.transDataTransport.bindUpView(downView);
        rightChannel.transDataTransport.bindDownView(downView);
        rightChannel.transDataTransport.bindUpView(upView);
        leftChannel.transDataTransport.bindDownView(upView);
        leftChannel.setShowArea(getShowArea(leftConfig));
        rightChannel.setShowArea(getShowArea(rightConfig));
    }

    /**
     * The bind methods pass upView and downView as they stand, so setUpView and setDownView must
     * be called first or null views are bound.
     */
    public void updateViewBinding() {
        if ("CHINESE".equalsIgnoreCase(leftConfig.getName())) {
            bindNormalViews();
        } else {
            bindSwappedViews();
        }
    }

    @Override
    public String getModeName() {
        return "CHAT";
    }

    @Override
    public boolean isFinished() {
        return leftTracker.isEnded() && rightTracker.isEnded();
    }

    @Override
    public void writeLeftAudio(byte[] data) {
        leftRecorder.writeData(data);
    }

    @Override
    public void writeRightAudio(byte[] data) {
        rightRecorder.writeData(data);
    }

    @Override
    public void activate() {
        // Once both sessions succeed, dual speech is requested in the chosen codec from the
        // runtime device, if one exists, and then both sessions are cancelled.
        start(new SucceedListener() {
            @Override
            public void onSucceed() {
                if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                    DeviceManager.getInstance().getRuntimeDevice().getProvider().dualProvideSpeech(codec);
                }
                leftChannel.cancel();
                rightChannel.cancel();
            }
        });
    }

    public void setDownView(TransView downView) {
        this.downView = downView;
    }

    public void setUpView(TransView upView) {
        this.upView = upView;
    }

    /** Calls the wrapped callback only after both channels have succeeded. */
    public class DualCompletionListener implements SucceedListener {
        public SucceedListener callback;
        /**
         * Once set by cancel, onSucceed no longer reaches the wrapped callback, even if both sides
         * succeed later.
         */
        public boolean cancelled = false;
        public SucceedListener mFirstCallback;
        /**
         * Set by the matching side's callback and cleared together with mSecondSucceed in
         * checkBothDone.
         */
        public boolean mFirstSucceed = false;
        public SucceedListener mSecondCallback;
        public boolean mSecondSucceed = false;

        public DualCompletionListener(SucceedListener callback) {
            this.callback = callback;
            this.mFirstCallback = new SucceedListener() {
                @Override
                public void onSucceed() {
                    // The flags are reset after each report, so both channels must succeed again
                    // before the wrapped callback is called again.
                    mFirstSucceed = true;
                    checkBothDone();
                }
            };
            this.mSecondCallback = new SucceedListener() {
                @Override
                public void onSucceed() {
                    mSecondSucceed = true;
                    checkBothDone();
                }
            };
        }

        /**
         * Example: the first side succeeds and logs true/false, and nothing more happens. When the
         * second side succeeds, both flags are true, so they are cleared and the wrapped callback
         * runs. A repeat report from the same side only sets a flag that is already true.
         */
        public final void checkBothDone() {
            Logger2.forTag(TAG).debug("mFirstSucceed: " + this.mFirstSucceed + " mSecondSucceed: " + this.mSecondSucceed);
            if (this.mFirstSucceed && this.mSecondSucceed) {
                this.mFirstSucceed = false;
                this.mSecondSucceed = false;
                onSucceed();
            }
        }

        /**
         * Dropping the callback as well as setting the flag means later pairs can never reach it.
         */
        public void cancel() {
            this.cancelled = true;
            this.callback = null;
        }

        @Override
        public void onSucceed() {
            if (!this.cancelled && this.callback != null) {
                this.callback.onSucceed();
            }
        }

        public SucceedListener getFirstCallback() {
            return this.mFirstCallback;
        }

        public SucceedListener getSecondCallback() {
            return this.mSecondCallback;
        }
    }

    /** Forwards a result only when both channels reported the same text. */
    public static class TextPairDispatcher {
        /**
         * The latest text from each side, kept across dispatches so a new text from one side is
         * compared with the other side's most recent one.
         */
        public String leftText;
        public String rightText;
        public TransResultListener listener;
        public TransResultListener leftCallback;
        public TransResultListener rightCallback;

        public TextPairDispatcher(TransResultListener listener) {
            this.listener = listener;
            this.leftCallback = s -> this.onLeftText(s);
            this.rightCallback = s -> this.onRightText(s);
        }

        private void onLeftText(String text) {
            this.leftText = text;
            dispatchIfMatched();
        }

        private void onRightText(String text) {
            this.rightText = text;
            dispatchIfMatched();
        }

        /**
         * Needs a non-empty left text equal, ignoring case, to the latest right text. Example:
         * left "Hi" and right "hi" forward "Hi", while a null right text forwards nothing. The
         * same matching pair is forwarded again whenever either side re-reports it.
         */
        public final void dispatchIfMatched() {
            if (this.listener != null && !TextUtils.isEmpty(this.leftText) && this.leftText.equalsIgnoreCase(this.rightText)) {
                this.listener.onResult(this.leftText);
            }
        }

        public TransResultListener getLeftCallback() {
            return this.leftCallback;
        }

        public TransResultListener getRightCallback() {
            return this.rightCallback;
        }
    }
}
