/*
 * Runs a two-channel chat translation test. A left speech session translates English to Chinese
 * and a right one translates Chinese to English; each is fed by its own recorder, which receives
 * earphone audio through the RecorderSession sink. The start button reads an inclusive index
 * range, and sendNextPair asks the device to start a chat for the current index and starts both
 * sessions. Each session's state listener stops both channels on IDLE; once both idle flags are
 * set, the next index is scheduled two seconds later on mHandler. The inherited canExitDirectly
 * flag marks the test as stopped, which blocks further pairs after the range ends or the end
 * button is pressed.
 */
package com.baidu.duer.superapp.device.test.trans;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.trans.DeviceTransManager;
import com.baidu.duer.superapp.device.trans.base.AudioSink;
import com.baidu.duer.superapp.device.trans.display.TransToast;
import com.baidu.duer.superapp.trans.ChannelConfig;
import com.baidu.duer.superapp.trans.ErrorListener;
import com.baidu.duer.superapp.trans.PayloadCallback;
import com.baidu.duer.superapp.trans.SpeechSession;
import com.baidu.duer.superapp.trans.SpeechStateListener;
import com.baidu.duer.superapp.trans.SucceedCallback;
import com.baidu.duer.superapp.trans.TransPayload;
import com.baidu.duer.superapp.trans.audio.AudioRouter;
import com.baidu.duer.superapp.trans.audioinput.BeamAudioRecorderImpl;
import com.baidu.duer.superapp.trans.control.SpeakerController;
import com.baidu.duer.superapp.utils.ToastUtils;

@Route(path = "/device/GCTestChatActivity")
public class GCTestChatActivity extends TransBaseActivity implements View.OnClickListener {
    private static final String TAG = "GCTestChatActivity";
    /**
     * Created on the thread that constructs the activity, so resumeRunnable runs on that thread.
     * It is the only handler used for the delayed next pair.
     */
    private Handler mHandler = new Handler();
    private SpeechSession leftChannel;
    private SpeechSession rightChannel;
    private PcmAudioRecorderImpl leftRecorder;
    private PcmAudioRecorderImpl rightRecorder;
    private RecorderSession pairSession;
    private Button startButton;
    private Button endButton;
    private EditText leftResultEdit;
    private EditText rightResultEdit;
    private EditText leftSourceEdit;
    private EditText rightSourceEdit;
    private TextView leftCurrentNum;
    private TextView rightCurrentNum;
    private EditText startIndexEdit;
    private EditText endIndexEdit;
    private int startIndex;
    private int endIndex;
    /**
     * Next index to play. sendNextPair increments it after starting a pair, so during a pair it is
     * one past the index on screen.
     */
    private int currentIndex;
    /**
     * Last payload shown on each side. If it was FINAL, the next payload clears that side's fields
     * first.
     */
    private TransPayload leftLastPayload;
    private TransPayload rightLastPayload;
    /**
     * Set by the state listeners and cleared in sendNextPair. Declared volatile so a write by
     * either listener is visible to the other, whichever thread it runs on.
     */
    private volatile boolean leftIdle;
    private volatile boolean rightIdle;
    /**
     * Left side: English source, Chinese target, chat mode, single turn. The side name also keys
     * the AudioRouter channel index.
     */
    private ChannelConfig leftConfig = new ChannelConfig() {
        @Override
        public String getSourceLanguage() {
            return "ENGLISH";
        }

        @Override
        public String getTargetLanguage() {
            return "CHINESE";
        }

        @Override
        public String getSide() {
            return "LEFT";
        }

        @Override
        public String getMode() {
            return "CHAT";
        }

        @Override
        public boolean isMultiTurn() {
            return false;
        }
    };

    /**
     * Mirror of leftConfig with the languages swapped, for the right side.
     */
    private ChannelConfig rightConfig = new ChannelConfig() {
        @Override
        public String getSourceLanguage() {
            return "CHINESE";
        }

        @Override
        public String getTargetLanguage() {
            return "ENGLISH";
        }

        @Override
        public String getSide() {
            return "RIGHT";
        }

        @Override
        public String getMode() {
            return "CHAT";
        }

        @Override
        public boolean isMultiTurn() {
            return false;
        }
    };
    private RadioButton quietRadio;
    private RadioButton noiseRadio;
    private String audioFormat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_trans_test_dialogue_activity);
        DeviceTransManager.getInstance().addStateListener(this);
        initViews();
        initChannels();
    }

    private void initViews() {
        leftResultEdit = (EditText) findViewById(R.id.transResult);
        leftSourceEdit = (EditText) findViewById(R.id.transSource);
        startButton = (Button) findViewById(R.id.transStart);
        endButton = (Button) findViewById(R.id.transEnd);
        leftCurrentNum = (TextView) findViewById(R.id.currentNum);

        rightResultEdit = (EditText) findViewById(R.id.transResult2);
        rightSourceEdit = (EditText) findViewById(R.id.transSource2);
        startIndexEdit = (EditText) findViewById(R.id.startIndex2);
        endIndexEdit = (EditText) findViewById(R.id.endIndex2);
        rightCurrentNum = (TextView) findViewById(R.id.currentNum2);

        TextView title = findViewById(R.id.startTitle2);
        title.setText("编号：");

        findViewById(R.id.numer_layout).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.numer_title)).setText("左耳原文");
        ((TextView) findViewById(R.id.numer_title2)).setText("右耳原文");
        findViewById(R.id.source_layout).setVisibility(View.GONE);
        findViewById(R.id.choose_scene_layout).setVisibility(View.GONE);

        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);

        quietRadio = (RadioButton) findViewById(R.id.radio_quite);
        noiseRadio = (RadioButton) findViewById(R.id.radio_noise);
    }

    private void initChannels() {
        SpeakerController.getInstance().setSpeakerOn(false);
        // The cached chat audio format decides the recorder type and whether AudioRouter indices
        // are used. It is kept in the audioFormat field for later checks.
        audioFormat = AudioformatCache.getInstance().getAudioformatTransChat();
        if (!audioFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            // For formats other than the Opus one, both sides are routed with the initial index 0
            // until sendNextPair sets the real index.
            AudioRouter.getInstance().setChannelIndex(leftConfig.getSide(), currentIndex);
            AudioRouter.getInstance().setChannelIndex(rightConfig.getSide(), currentIndex);
        }

        if (audioFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            leftRecorder = new PcmAudioRecorderImpl();
        } else {
            // The field type is PcmAudioRecorderImpl, so RecorderSession feeds either recorder
            // kind the same way.
            leftRecorder = new BeamAudioRecorderImpl();
        }
        leftChannel = SpeechSession.create(leftRecorder, leftConfig);

        leftChannel.setStateListener(new SpeechStateListener() {
            @Override
            public void onStateChanged(String state) {
                // Either side reporting IDLE stops both sessions. The next pair still waits until
                // each side has reported IDLE.
                if (state.equals("IDLE")) {
                    stopChannels();
                    leftIdle = true;
                    // Start the next pair once both channels are idle
                    if (rightIdle) {
                        // Removing first keeps at most one pending resume, even if both listeners
                        // see the other's flag set.
                        mHandler.removeCallbacks(resumeRunnable);
                        mHandler.postDelayed(resumeRunnable, 2000);
                    }
                }
            }
        });
        leftChannel.setPayloadCallback(new PayloadCallback() {
            @Override
            public void onPayload(final TransPayload payload) {
                // post applies the update on the UI thread, whatever thread delivered the payload.
                leftResultEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        // A FINAL previous payload means a new utterance has begun, so both left
                        // fields are cleared before the new text goes in.
                        if (leftLastPayload != null && leftLastPayload.transType.equalsIgnoreCase("FINAL")) {
                            leftResultEdit.getEditableText().clear();
                            leftResultEdit.setText("");
                            leftSourceEdit.getEditableText().clear();
                            leftSourceEdit.setText("");
                        }
                        // Empty from or to values leave that field's current text in place. For
                        // example, a payload carrying only a translation keeps the earlier source
                        // text.
                        if (!TextUtils.isEmpty(payload.from)) {
                            leftSourceEdit.setText(payload.from);
                        }
                        if (!TextUtils.isEmpty(payload.to)) {
                            leftResultEdit.setText(payload.to);
                        }
                        // Stored after the update so the next payload can tell whether this one
                        // ended an utterance.
                        leftLastPayload = payload;
                    }
                });
            }
        });
        leftChannel.setErrorListener(new ErrorListener() {
            @Override
            public void onError(int errorCode) {
                ToastUtils.show(GCTestChatActivity.this, "error:" + errorCode);
                Log.e("QA_TEST", "Mode: CHAT Left ASR ErrorCode:" + errorCode);
            }
        });


        if (audioFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            rightRecorder = new PcmAudioRecorderImpl();
        } else {
            rightRecorder = new BeamAudioRecorderImpl();
        }
        rightChannel = SpeechSession.create(rightRecorder, rightConfig);

        rightChannel.setStateListener(new SpeechStateListener() {
            @Override
            public void onStateChanged(String state) {
                if (state.equals("IDLE")) {
                    stopChannels();
                    rightIdle = true;
                    if (leftIdle) {
                        mHandler.removeCallbacks(resumeRunnable);
                        mHandler.postDelayed(resumeRunnable, 2000);
                    }
                }
            }
        });
        // Same handling as the left side, applied to the right-hand fields.
        rightChannel.setPayloadCallback(new PayloadCallback() {
            @Override
            public void onPayload(final TransPayload payload) {
                rightResultEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        if (rightLastPayload != null && rightLastPayload.transType.equalsIgnoreCase("FINAL")) {
                            rightResultEdit.getEditableText().clear();
                            rightResultEdit.setText("");
                            rightSourceEdit.getEditableText().clear();
                            rightSourceEdit.setText("");
                        }
                        if (!TextUtils.isEmpty(payload.from)) {
                            rightSourceEdit.setText(payload.from);
                        }
                        if (!TextUtils.isEmpty(payload.to)) {
                            rightResultEdit.setText(payload.to);
                        }
                        rightLastPayload = payload;
                    }
                });
            }
        });
        rightChannel.setErrorListener(new ErrorListener() {
            @Override
            public void onError(int errorCode) {
                ToastUtils.show(GCTestChatActivity.this, "error:" + errorCode);
                Log.e("QA_TEST", "Mode: CHAT ASR Right ErrorCode:" + errorCode);
            }
        });
        // One sink carries both sides. Registering it with DeviceTransManager sends earphone audio
        // to the two recorders until stopTrans runs in onDestroy.
        pairSession = new RecorderSession(leftRecorder, rightRecorder);
        registerSink(pairSession);
    }

    @Override
    public void onClick(View v) {
        // Both fields must hold integers with start not above end. Each failure shows the same
        // error toast and leaves the screen unchanged. Example: 3 and 5 run pairs 3, 4 and 5,
        // while 5 and 5 runs one pair.
        if (v == startButton) {
            String startStr = startIndexEdit.getText().toString();
            String endStr = endIndexEdit.getText().toString();
            if (TextUtils.isEmpty(startStr) || TextUtils.isEmpty(endStr)) {
                ToastUtils.show(GCTestChatActivity.this, "参数输入错误");
                return;
            }
            try {
                // Integer.valueOf throws NumberFormatException for text like "abc" or for values
                // outside int range, and the catch turns that into the error toast.
                startIndex = Integer.valueOf(startStr);
                endIndex = Integer.valueOf(endStr);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(GCTestChatActivity.this, "参数输入错误");
                return;
            }
            if (startIndex > endIndex) {
                ToastUtils.show(GCTestChatActivity.this, "参数输入错误");
                return;
            }
            // The inputs and scene radios are locked while the test runs and unlocked again in
            // releaseTestResources.
            currentIndex = startIndex;
            startIndexEdit.setEnabled(false);
            endIndexEdit.setEnabled(false);
            endButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            quietRadio.setEnabled(false);
            noiseRadio.setEnabled(false);

            // Clearing the flag lets sendNextPair proceed. Any resume left from an earlier run is
            // removed so it cannot start a second pair.
            canExitDirectly = false;
            mHandler.removeCallbacks(resumeRunnable);
            sendNextPair();
        } else if (v == endButton) {
            releaseTestResources();
        }
    }

    private Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            sendNextPair();
        }
    };

    /**
     * Called from the start button, and from resumeRunnable two seconds after both sides go idle.
     */
    private void sendNextPair() {
        // After release, a resume that was already queued returns here without starting a pair.
        if (canExitDirectly) {
            return;
        }
        // Example: with range 3 to 5, the call after pair 5 sees currentIndex 6 and ends the test.
        if (currentIndex > endIndex) {
            releaseTestResources();
            return;
        }
        // The device start uses the format re-read from the cache. The routing check below uses
        // the value stored in initChannels.
        String audioFormat = AudioformatCache.getInstance().getAudioformatTransChat();
        DeviceManager.getInstance().startChat(currentIndex, 2, audioFormat);
        leftChannel.start();
        rightChannel.start();
        if (!this.audioFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            AudioRouter.getInstance().setChannelIndex(leftConfig.getSide(), currentIndex);
            AudioRouter.getInstance().setChannelIndex(rightConfig.getSide(), currentIndex);
        }
        // The views show the index just started, before it is incremented for the next call.
        updateIndexViews();
        currentIndex++;
        // The idle flags are cleared only after both sessions start, so the pair counts as done
        // once each side reports IDLE again.
        leftIdle = false;
        rightIdle = false;
    }

    /**
     * Each successful stop also tells the device to stop speech, so stopSpeech can run once per
     * side.
     */
    private void stopChannels() {
        leftChannel.stop(new SucceedCallback() {
            @Override
            public void onSucceed() {
                DeviceManager.getInstance().stopSpeech();
            }
        });
        rightChannel.stop(new SucceedCallback() {
            @Override
            public void onSucceed() {
                DeviceManager.getInstance().stopSpeech();
            }
        });
    }

    @Override
    protected void releaseTestResources() {
        // Guards against running twice, for example when the end button is pressed after the range
        // has already finished.
        if (canExitDirectly) return;
        startIndexEdit.setEnabled(true);
        endIndexEdit.setEnabled(true);
        quietRadio.setEnabled(true);
        noiseRadio.setEnabled(true);
        startButton.setVisibility(View.VISIBLE);
        endButton.setVisibility(View.GONE);
        // The flag is set before stopping, so IDLE callbacks caused by this stop cannot start
        // another pair.
        canExitDirectly = true;
        stopChannels();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Record permission is requested on every resume. Only a failure is reported, as a toast.
        DeviceTransManager.getInstance().requestRecordPermission(this, new DeviceTransManager.TransStartCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(String errMsg) {
                TransToast.show(GCTestChatActivity.this, errMsg);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Releases both sessions, unregisters the shared sink, removes the state listener added in
        // onCreate and drops any pending resume, so no pair starts after teardown.
        super.onDestroy();
        if (leftChannel != null) {
            leftChannel.release();
        }
        if (rightChannel != null) {
            rightChannel.release();
        }
        stopTrans();
        DeviceTransManager.getInstance().removeStateListener(this);
        mHandler.removeCallbacks(resumeRunnable);
        AudioRouter.getInstance().release();
    }

    private void updateIndexViews() {
        leftCurrentNum.setText("" + currentIndex);
        rightCurrentNum.setText("" + currentIndex);
    }

    // Forwards the left and right earphone audio to the matching recorder
    private static class RecorderSession extends AudioSink {
        public PcmAudioRecorderImpl leftRecorder;
        public PcmAudioRecorderImpl rightRecorder;

        public RecorderSession(PcmAudioRecorderImpl left, PcmAudioRecorderImpl right) {
            this.leftRecorder = left;
            this.rightRecorder = right;
        }

        @Override
        public void writeLeft(byte[] chunk) {
            // Each chunk goes straight to the recorder on the caller's thread, with no buffering
            // here.
            leftRecorder.writeData(chunk);
        }

        @Override
        public void writeRight(byte[] chunk) {
            rightRecorder.writeData(chunk);
        }

        /**
         * The remaining AudioSink methods do nothing, because the two SpeechSessions handle
         * starting and stopping. isIdle always reports false, and the scene is CHAT.
         */
        @Override
        public void setErrorListener(ErrorListener listener) {

        }

        @Override
        public void stop(SucceedCallback callback) {

        }

        @Override
        public void start() {

        }

        @Override
        public void release() {

        }

        @Override
        public boolean isIdle() {
            return false;
        }

        @Override
        public String getScene() {
            return "CHAT";
        }

        @Override
        public boolean isPaused() {
            return false;
        }

        @Override
        public void pause() {

        }

        @Override
        public void setExitCallback(SucceedCallback callback) {

        }
    }


    /**
     * Registers the two-sided sink only. stopTrans is its counterpart, called in onDestroy.
     */
    public void registerSink(AudioSink audioSink) {
        DeviceTransManager.getInstance().registerAudioSink(audioSink);
    }

    public void stopTrans() {
        DeviceTransManager.getInstance().unregisterAudioSink();
    }

    /**
     * Constant layout and dialog answers for the base activity.
     */
    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean shouldShowStateDialog() {
        return true;
    }

    /**
     * Connection and A2DP changes are ignored on this screen.
     */
    @Override
    public void onConnectStateChanged(ConnectionState state) {

    }

    @Override
    public void onA2dpStateChanged(boolean state) {

    }
}
