/*
 * Runs a batch dialogue-translation test over numbered audio inputs through one of two speech
 * sessions, chosen with a radio group. On the phone path, PCM files from a quiet or noise
 * directory go into a recorder through FileAudioSender. On the tws path, DeviceManager plays a
 * test speech by index, and its audio reaches a recorder through an AudioSink. The start button
 * parses four index bounds, locks the controls and calls runNextStep; each session's IDLE state
 * then posts nextRunnable one second later, until the end bound is passed and releaseTestResources
 * unlocks the UI and stops the active session. The indices, fileSent, the inherited
 * canExitDirectly flag and mHandler are the state shared between these steps.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.trans.DeviceTransManager;
import com.baidu.duer.superapp.device.trans.engine.AudioSink;
import com.baidu.duer.superapp.device.trans.display.TransToast;
import com.baidu.duer.superapp.trans.TransPayload;
import com.baidu.duer.superapp.trans.audioinput.BeamAudioRecorderImpl;
import com.baidu.duer.superapp.trans.ErrorListener;
import com.baidu.duer.superapp.trans.PayloadCallback;
import com.baidu.duer.superapp.trans.SpeechSession;
import com.baidu.duer.superapp.trans.SpeechStateListener;
import com.baidu.duer.superapp.trans.ChannelConfig;
import com.baidu.duer.superapp.trans.SucceedCallback;
import com.baidu.duer.superapp.trans.channel.AudioRouter;
import com.baidu.duer.superapp.trans.speaker.SpeakerController;
import com.baidu.duer.superapp.utils.ToastUtils;

/**
 * Opened through its ARouter path; it listens for start and end button clicks and for file-sending
 * callbacks from FileAudioSender.
 */
@Route(path = "/device/GCTestDialogueActivity")
public class GCTestDialogueActivity extends TransBaseActivity implements View.OnClickListener,
        FileAudioSender.FileSendListener {
    private static final String TAG = "GCTestDialogueActivity";
    /**
     * Phone-path files are named by index under the chosen directory, so index 7 in quiet mode
     * reads /sdcard/TwsTest/dialogue/quiet/7.pcm.
     */
    private static final String QUIET_DIR = "/sdcard/TwsTest/dialogue/quiet/";
    private static final String NOISE_DIR = "/sdcard/TwsTest/dialogue/noise/";
    /**
     * True runs the phone session and false runs the tws session; the source radio group sets it,
     * and runNextStep and stopSessions both branch on it.
     */
    private boolean phoneSource = true;
    private EditText twsResultText, twsSourceText;
    private EditText phoneResultText, phoneSourceText;
    private Button startButton, endButton;
    private PcmAudioRecorderImpl twsRecorder, phoneRecorder;
    private SpeechSession twsSession, phoneSession;
    private FileAudioSender phoneFileSender;
    private TransPayload twsPayload, phonePayload;
    private EditText twsStartInput, twsEndInput;
    private EditText phoneStartInput, phoneEndInput;
    private TextView twsCurrentNum, phoneCurrentNum;
    private RadioGroup envRadioGroup, sourceRadioGroup;
    private RadioButton quietRadio, noiseRadio, twsRadio, phoneRadio;
    private String currentDir;
    /**
     * Next index to run on each path; runNextStep increments it after starting a step, so after
     * running file n it holds n + 1.
     */
    private int twsIndex, phoneIndex;
    /**
     * Inclusive bounds parsed from the inputs; onClick rejects start greater than end, so start
     * equal to end runs exactly one item.
     */
    private int twsStart, twsEnd;
    private int phoneStart, phoneEnd;
    private PcmAudioSink twsAudioSink;
    /**
     * Set by onFileSent to whether the last sent file had data, and read by the phone error
     * listener; runNextStep resets it after each send.
     */
    private volatile boolean fileSent;
    /**
     * Created with no looper argument during construction, so it posts nextRunnable on the thread
     * that builds the activity.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_trans_test_dialogue_activity);
        // Balanced by removeConnectStateListener in onDestroy.
        DeviceTransManager.getInstance().addConnectStateListener(this);
        initViews();
        // setupSessions reads twsOptions and phoneOptions, which field initializers have already
        // set, and its callbacks write to the views found by initViews.
        setupSessions();
        // The environment listener only fires on a change, so the starting directory is set here.
        currentDir = QUIET_DIR;
    }

    /**
     * 初始化view
     */
    private void initViews() {
        twsResultText = findViewById(R.id.transResult);
        twsSourceText = findViewById(R.id.transSource);
        startButton = findViewById(R.id.transStart);
        endButton = findViewById(R.id.transEnd);
        twsStartInput = findViewById(R.id.startIndex);
        twsEndInput = findViewById(R.id.endIndex);
        twsCurrentNum = findViewById(R.id.currentNum);
        phoneResultText = findViewById(R.id.transResult2);
        phoneSourceText = findViewById(R.id.transSource2);
        phoneStartInput = findViewById(R.id.startIndex2);
        phoneEndInput = findViewById(R.id.endIndex2);
        phoneCurrentNum = findViewById(R.id.currentNum2);
        quietRadio = findViewById(R.id.radio_quite);
        noiseRadio = findViewById(R.id.radio_noise);
        envRadioGroup = findViewById(R.id.radioGroup);
        // The chosen directory is used both to build file paths and to match onFileSent reports;
        // the radios are disabled during a run, so it cannot change mid-batch.
        envRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_quite) {
                    currentDir = QUIET_DIR;
                } else if (checkedId == R.id.radio_noise) {
                    currentDir = NOISE_DIR;
                }
            }
        });
        twsRadio = findViewById(R.id.source_tws);
        phoneRadio = findViewById(R.id.source_phone);
        sourceRadioGroup = findViewById(R.id.source_radioGroup);
        // Choosing tws shows the inherited state dialog and choosing phone dismisses it; this only
        // changes which branch the next run takes.
        sourceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.source_tws) {
                    phoneSource = false;
                    showStateDialog();
                } else if (checkedId == R.id.source_phone) {
                    phoneSource = true;
                    dismissStateDialog();
                }
            }
        });
        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
    }

    /**
     * 初始化录音，创建会话
     */
    private void setupSessions() {
        // The speaker controller is turned off before any session is created.
        SpeakerController.getInstance().setEnabled(false);
        //非 OPUS 格式需切换播放声道
        String transDialogueFormat = AudioformatCache.getInstance().getAudioformatTransDialogue();
        // twsIndex is still its default of 0 here, so the first switch uses index 0.
        if (!transDialogueFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            AudioRouter.getInstance().switchChannel(twsOptions.getChannel(), twsIndex);
        }
        // The OPUS format uses a plain PcmAudioRecorderImpl; any other format uses
        // BeamAudioRecorderImpl, which is stored in the same PcmAudioRecorderImpl field.
        if (transDialogueFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            twsRecorder = new PcmAudioRecorderImpl();
        } else {
            twsRecorder = new BeamAudioRecorderImpl();
        }
        // Device audio passed to the sink goes into twsRecorder through writeData, and twsSession
        // reads from that recorder.
        twsAudioSink = new PcmAudioSink(twsRecorder);
        twsSession = SpeechSession.create(twsRecorder, twsOptions);
        twsSession.setStateListener(new SpeechStateListener() {
            @Override
            public void onStateChanged(String state) {
                // Removing before posting keeps at most one pending step, even if IDLE is reported
                // more than once; device speech is stopped before the next index starts.
                if (state.equals("IDLE")) {
                    DeviceManager.getInstance().stopSpeech();
                    mHandler.removeCallbacks(nextRunnable);
                    mHandler.postDelayed(nextRunnable, 1000);
                }
            }
        });
        registerAudioSink(twsAudioSink);
        twsSession.setPayloadCallback(new PayloadCallback() {
            @Override
            public void onPayload(final TransPayload payload) {
                // Results arrive on the session's callback, so the update is posted to the view's
                // UI thread.
                twsResultText.post(new Runnable() {
                    @Override
                    public void run() {
                        // Partial results overwrite the fields, and a new utterance starts blank
                        // only after the previous payload was FINAL. For example, partial,
                        // partial, FINAL stays on screen until the next payload clears it.
                        if (twsPayload != null && twsPayload.resultType.equalsIgnoreCase("FINAL")) {
                            twsResultText.getEditableText().clear();
                            twsResultText.setText("");
                            twsSourceText.getEditableText().clear();
                            twsSourceText.setText("");
                        }
                        // An empty from or to field keeps the text already shown instead of
                        // blanking it.
                        if (!TextUtils.isEmpty(payload.from)) {
                            twsSourceText.setText(payload.from);
                        }
                        if (!TextUtils.isEmpty(payload.to)) {
                            twsResultText.setText(payload.to);
                        }
                        twsPayload = payload;
                    }
                });
            }
        });
        twsSession.setErrorListener(new ErrorListener() {
            @Override
            public void onError(int errorCode) {
                ToastUtils.show(GCTestDialogueActivity.this, "error:" + errorCode);
                Log.e("QA_TEST", "Mode: Dialogue  link:耳机链路 FileIndex:" + twsIndex + " ASR ErrorCode:" + errorCode);
            }
        });
        // This activity is the send listener, so sending progress reaches onStart and onFileSent.
        phoneFileSender = new FileAudioSender(this);
        phoneRecorder = new PcmAudioRecorderImpl();
        phoneFileSender.setRecorder(phoneRecorder);
        phoneSession = SpeechSession.create(phoneRecorder, phoneOptions);
        phoneSession.setStateListener(new SpeechStateListener() {
            @Override
            public void onStateChanged(String state) {
                if (state.equals("IDLE")) {
                    // Unlike the tws path, IDLE here only schedules the next file; there is no
                    // device speech to stop.
                    mHandler.removeCallbacks(nextRunnable);
                    mHandler.postDelayed(nextRunnable, 1000);
                }
            }
        });
        phoneSession.setPayloadCallback(new PayloadCallback() {
            @Override
            public void onPayload(final TransPayload payload) {
                phoneResultText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (phonePayload != null && phonePayload.resultType.equalsIgnoreCase("FINAL")) {
                            phoneResultText.getEditableText().clear();
                            phoneResultText.setText("");
                            phoneSourceText.getEditableText().clear();
                            phoneSourceText.setText("");
                        }
                        if (!TextUtils.isEmpty(payload.from)) {
                            phoneSourceText.setText(payload.from);
                        }
                        if (!TextUtils.isEmpty(payload.to)) {
                            phoneResultText.setText(payload.to);
                        }
                        phonePayload = payload;
                    }
                });
            }
        });
        phoneSession.setErrorListener(new ErrorListener() {
            @Override
            public void onError(int errorCode) {
                // Error 20003 is silenced only when the last file was reported as sent with data;
                // any other code, or 20003 without data, is toasted and logged.
                if (errorCode == 20003 && fileSent) {
                    return;
                }
                ToastUtils.show(GCTestDialogueActivity.this, "error:" + errorCode);
                Log.e("QA_TEST", "Mode: Dialogue  link:手机链路 FileIndex:" + phoneIndex + " ASR ErrorCode:" + errorCode);
            }
        });
    }

    /**
     * Tws session settings: Chinese to English on the LEFT channel, dialogue mode, not continuous;
     * its channel is also used for AudioRouter switching.
     */
    private ChannelConfig twsOptions = new ChannelConfig() {
        @Override
        public String getFromLanguage() {
            return "CHINESE";
        }

        @Override
        public String getToLanguage() {
            return "ENGLISH";
        }

        @Override
        public String getChannel() {
            return "LEFT";
        }

        @Override
        public String getMode() {
            return "DIALOGUE";
        }

        @Override
        public boolean isContinuous() {
            return false;
        }
    };

    /**
     * Phone session settings: the reverse language pair, with no channel.
     */
    private ChannelConfig phoneOptions = new ChannelConfig() {
        @Override
        public String getFromLanguage() {
            return "ENGLISH";
        }

        @Override
        public String getToLanguage() {
            return "CHINESE";
        }

        @Override
        public String getChannel() {
            return null;
        }

        @Override
        public String getMode() {
            return "DIALOGUE";
        }

        @Override
        public boolean isContinuous() {
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            String twsStartStr = twsStartInput.getText().toString();
            String twsEndStr = twsEndInput.getText().toString();
            String phoneStartStr = phoneStartInput.getText().toString();
            String phoneEndStr = phoneEndInput.getText().toString();

            // All four bounds must be non-empty before parsing.
            if (TextUtils.isEmpty(twsStartStr)
                    || TextUtils.isEmpty(twsEndStr)
                    || TextUtils.isEmpty(phoneStartStr)
                    || TextUtils.isEmpty(phoneEndStr)) {
                ToastUtils.show(this, "参数输入错误");
                return;
            }
            // Integer.valueOf throws NumberFormatException on text such as "abc" or an overflowing
            // value such as "99999999999"; both end in the same error toast.
            try {
                twsStart = Integer.valueOf(twsStartStr);
                twsEnd = Integer.valueOf(twsEndStr);
                phoneStart = Integer.valueOf(phoneStartStr);
                phoneEnd = Integer.valueOf(phoneEndStr);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(this, "参数输入错误");
                return;
            }
            if (phoneStart > phoneEnd || twsStart > twsEnd) {
                ToastUtils.show(this, "参数输入错误");
                return;
            }
            // Inputs and radios stay locked until releaseTestResources, so bounds, directory and
            // source stay fixed for the whole batch.
            twsStartInput.setEnabled(false);
            twsEndInput.setEnabled(false);
            twsIndex = twsStart;

            phoneStartInput.setEnabled(false);
            phoneEndInput.setEnabled(false);
            quietRadio.setEnabled(false);
            noiseRadio.setEnabled(false);
            twsRadio.setEnabled(false);
            phoneRadio.setEnabled(false);
            phoneIndex = phoneStart;

            endButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            // Clearing the inherited flag lets runNextStep proceed; releaseTestResources sets it
            // again to stop the loop.
            canExitDirectly = false;
            // Drops any step still pending from an earlier run before starting at the first index.
            mHandler.removeCallbacks(nextRunnable);
            runNextStep();
        } else if (v == endButton) {
            releaseTestResources();
        }
    }

    /**
     * Posted from both sessions' IDLE listeners so that steps follow one another with a one-second
     * gap.
     */
    private Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            runNextStep();
        }
    };

    private void runNextStep() {
        // After a release, a late IDLE post still lands here and returns without starting
        // anything.
        if (canExitDirectly) {
            return;
        }
        if (phoneSource) {
            // With phoneStart 3 and phoneEnd 4: the first step sends 3.pcm, the second sends
            // 4.pcm, and the third sees 5 > 4 and releases. This path ends without a completion
            // toast.
            if (phoneIndex > phoneEnd) {
                releaseTestResources();
                return;
            }
            // The session is started before the file is fed to its recorder.
            phoneSession.start();
            phoneFileSender.sendFile(getFilePath());
            // The number shown is the file being sent, because it is updated before the increment.
            updatePhoneIndexText();
            phoneIndex++;
            // After the increment, onFileSent matches its report against phoneIndex - 1, which is
            // the file just sent.
            fileSent = false;
        } else {
            if (twsIndex > twsEnd) {
                releaseTestResources();
                TransToast.show(this, "测试完毕");
                Log.e("QA_TEST", "Mode: Dialogue  测试完毕");
                return;
            }
            // Both link checks run before each tws step; a failure stops the whole batch with a
            // toast and a log line.
            if (!isDeviceReady()) {
                releaseTestResources();
                TransToast.show(this, "A2dp 连接异常，请检查");
                Log.e("QA_TEST", "Mode: Dialogue  A2dp 连接异常，请检查");
                return;
            }
            if (!isTransSupported()) {
                releaseTestResources();
                TransToast.show(this, "Dma 连接异常，请检查");
                Log.e("QA_TEST", "Mode: Dialogue  Dma 连接异常，请检查");
                return;
            }
            //非 OPUS 格式需切换播放声道
            String transDialogueFormat = AudioformatCache.getInstance().getAudioformatTransDialogue();
            // The test speech for this index is requested before the session starts; for non-OPUS
            // formats the channel is switched after the start.
            DeviceManager.getInstance().startTestSpeech(twsIndex, 1, transDialogueFormat);

            twsSession.start();
            if (!transDialogueFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
                AudioRouter.getInstance().switchChannel(twsOptions.getChannel(), twsIndex);
            }
            updateTwsIndexText();
            twsIndex++;
        }
    }

    /**
     * Only the session for the current source is stopped. On success, the tws path stops device
     * speech and the phone path stops its recorder.
     */
    private void stopSessions() {
        if (!phoneSource) {
            twsSession.stop(new SucceedCallback() {
                @Override
                public void onSucceed() {
                    DeviceManager.getInstance().stopSpeech();
                }
            });
        } else {
            phoneSession.stop(new SucceedCallback() {
                @Override
                public void onSucceed() {
                    if (phoneFileSender != null) {
                        phoneRecorder.stopRecord();
                    }
                }
            });
        }
        // Removing the callbacks here cancels any step already scheduled.
        mHandler.removeCallbacks(nextRunnable);
    }

    /**
     * Called from the end button, on batch completion and on link failures; it unlocks the
     * controls the start button disabled.
     */
    @Override
    protected void releaseTestResources() {
        twsStartInput.setEnabled(true);
        twsEndInput.setEnabled(true);

        phoneStartInput.setEnabled(true);
        phoneEndInput.setEnabled(true);
        quietRadio.setEnabled(true);
        noiseRadio.setEnabled(true);
        twsRadio.setEnabled(true);
        phoneRadio.setEnabled(true);
        startButton.setVisibility(View.VISIBLE);
        endButton.setVisibility(View.GONE);

        // The flag is set before the stop, so an IDLE that the stop triggers still hits the guard
        // in runNextStep.
        canExitDirectly = true;
        fileSent = false;
        stopSessions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recording permission is requested on every resume; only a failure is shown to the user.
        DeviceTransManager.getInstance().requestRecordPermission(this, new DeviceTransManager.TransStartCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String errorMsg) {
                TransToast.show(GCTestDialogueActivity.this, errorMsg);
            }
        });
    }

    /**
     * Stops pending steps, tears down the sender and both sessions, clears the translator,
     * unregisters the listener and releases the audio channel.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(nextRunnable);
        if (phoneFileSender != null) {
            phoneFileSender.onDestroy();
        }
        if (twsSession != null) {
            twsSession.release();
        }
        if (phoneSession != null) {
            phoneSession.release();
        }
        releaseTrans();
        DeviceTransManager.getInstance().removeConnectStateListener(this);
        //释放音频通道
        AudioRouter.getInstance().release();
    }

    /**
     * runNextStep returns before this call when phoneIndex > phoneEnd, so the path comes from the
     * current index there, e.g. index 12 in noise mode gives
     * /sdcard/TwsTest/dialogue/noise/12.pcm.
     */
    private String getFilePath() {
        if (phoneIndex > phoneEnd) {
            phoneIndex = phoneStart;
        }
        return currentDir + phoneIndex + ".pcm";
    }

    private void updatePhoneIndexText() {
        // Concatenating with "" passes a String; TextView.setText(int) would treat the index as a
        // resource id.
        phoneCurrentNum.setText("" + phoneIndex);
    }

    private void updateTwsIndexText() {
        twsCurrentNum.setText("" + twsIndex);
    }

    /**
     * The manager routes device audio to this sink; onCreate registers it once, through
     * setupSessions.
     */
    public void registerAudioSink(AudioSink audioSink) {
        DeviceTransManager.getInstance().setAudioSink(audioSink);
    }

    /**
     * 释放翻译
     */
    public void releaseTrans() {
        DeviceTransManager.getInstance().clearTranslator();
    }

    /**
     * No action is taken when a file starts sending; only completion matters.
     */
    @Override
    public void onStart(String filePath) {

    }

    @Override
    public void onFileSent(String filePath, boolean haveData) {
        // The flag is taken only from the callback whose path equals the path of the file last
        // sent (phoneIndex - 1). Reports for any other file leave fileSent unchanged.
        if (filePath.equalsIgnoreCase(currentDir + (phoneIndex - 1) + ".pcm")) {
            fileSent = haveData;
        }
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    /**
     * Turns off the base class's automatic state dialog, so the dialog only appears when the
     * source radio selects tws.
     */
    @Override
    protected boolean shouldShowStateDialog() {
        return false;
    }

    /**
     * Adapter whose only working method is writeAudio, which forwards bytes into the wrapped
     * recorder. It always reports not busy, dialogue mode and no auto repeat, and its listener and
     * lifecycle hooks do nothing.
     */
    private static class PcmAudioSink extends AudioSink {
        public PcmAudioRecorderImpl recorder;

        public PcmAudioSink(PcmAudioRecorderImpl recorder) {
            this.recorder = recorder;
        }

        @Override
        public void writeAudio(byte[] data) {
            recorder.writeData(data);
        }

        @Override
        public void setErrorListener(ErrorListener listener) {

        }

        @Override
        public void setStopListener(SucceedCallback listener) {

        }

        @Override
        public void runNextStep() {

        }

        @Override
        public boolean isBusy() {
            return false;
        }

        @Override
        public String getMode() {
            return "DIALOGUE";
        }

        @Override
        public boolean isAutoRepeat() {
            return false;
        }

        @Override
        public void onPrepare() {

        }

        @Override
        public void addFinishListener(SucceedCallback finishListener) {

        }

        @Override
        public void release() {

        }
    }

    /**
     * Connection changes are not acted on; the tws path checks link state itself at each step.
     */
    @Override
    public void onConnectStateChanged(ConnectionState connectionState) {

    }

    @Override
    public void onA2dpStateChanged(boolean hasA2dp) {

    }
}
