/*
 * Runs a dialogue translation test that steps through a numbered range of cases on one of two
 * links, chosen by isLeftMode. When isLeftMode is true, each step starts phoneSession recording
 * and has PcmReadHelper feed currentDir + currentIndex + ".pcm" into phoneRecorder. When it is
 * false, each step asks the runtime device to play channel leftIndex and starts leftSession, whose
 * audio arrives through RecorderAudioInput. Either session's "IDLE" result reposts stepRunnable
 * one second later, so steps chain until the index passes its end. stopTrans then restores the
 * controls, sets exitAllowed and registers the stop action on the active session.
 */
package com.baidu.duer.superapp.trans.test.trans;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import audio.AudioPlayerController;

import app.translate.TransProcessor;

import app.util5.SystemUtils;

import asr.trace.AsrSessionRegistry;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.util.ToastUtil;
import com.baidu.duer.superapp.trans.DeviceTransManager;
import com.baidu.duer.superapp.trans.R;
import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.TransConfigProvider;
import com.baidu.duer.superapp.trans.TransErrorListener;
import com.baidu.duer.superapp.trans.TransClient;
import com.baidu.duer.superapp.trans.TransPayload;
import com.baidu.duer.superapp.trans.TransPayloadListener;
import com.baidu.duer.superapp.trans.TransResultListener;
import com.baidu.duer.superapp.trans.audioinput.BeamAudioRecorderImpl;

/**
 * Dialogue translation test activity.
 * Runs test cases either over the earphone link or by feeding PCM files from storage over the phone link.
 */
@Route(path = "/trans/GCTestDialogueActivity")
public class GCTestDialogueActivity extends GCTestBaseActivity implements View.OnClickListener, PcmReadHelper.PcmReadListener {

    public static final String TAG = "GCTestDialogueActivity";
    /**
     * The file path is this directory plus the index plus ".pcm", so index 3 under QUIET_DIR reads
     * "/sdcard/TwsTest/dialogue/quiet/3.pcm"; the first radio group switches currentDir between
     * the two directories.
     */
    public static final String QUIET_DIR = "/sdcard/TwsTest/dialogue/quiet/";
    public static final String NOISE_DIR = "/sdcard/TwsTest/dialogue/noise/";

    /* *********************************************** Recorders ************************************************ */

    public PcmAudioRecorderImpl leftRecorder;
    /**
     * PcmReadHelper writes file data into this recorder, and phoneSession is created from the same
     * instance; the succeed listener in stopSessions stops it.
     */
    public PcmAudioRecorderImpl phoneRecorder;

    /* ************************************************ Payloads ************************************************ */

    public TransPayload leftPayload;
    /**
     * Each holds the previous payload of its session, so the next payload can tell that the last
     * text was "FINAL" and clear the views first.
     */
    public TransPayload phonePayload;

    /* ********************************************** Result Views ********************************************** */

    public EditText leftResultView;
    public EditText leftSourceView;
    public EditText phoneResultView;
    public EditText phoneSourceView;

    /* ********************************************** Input Views *********************************************** */

    public EditText startIndex;
    /**
     * startIndex/endIndex are parsed into phoneStart/phoneEnd, the leftIndex range of the earphone
     * branch; the "2" pair becomes startIndex2/endIndex2, the currentIndex range of the file
     * branch.
     */
    public EditText endIndex;
    public EditText startIndex2View;
    public EditText endIndex2View;

    /* *********************************************** Count Views ********************************************** */

    public TextView leftCountView;
    /**
     * updateLeftCount writes currentIndex here, and updateIndexCount writes leftIndex into
     * leftCountView.
     */
    public TextView phoneCountView;

    /* ******************************************* Buttons & Controls ******************************************* */

    public Button startButton;
    public Button endButton;
    public RadioGroup radioGroup;
    public RadioButton quietRadio;
    public RadioButton noiseRadio;
    public RadioGroup sourceRadioGroup;
    public RadioButton twsRadio;
    public RadioButton phoneRadio;

    /* ******************************************* Session References ******************************************* */

    public TransClient leftSession;
    public TransClient phoneSession;
    /**
     * Registered as the DeviceTransManager translation callback, so earphone audio reaching
     * writeLeftAudio is written into leftRecorder.
     */
    public RecorderAudioInput recorderInput;
    /**
     * Reads the PCM files into phoneRecorder and reports back through onStart and onFinish.
     */
    public PcmReadHelper dialogueSession;

    /* ****************************************** State Fields ************************************************* */

    public int currentIndex;
    /**
     * Next earphone channel index, also passed to AsrSessionRegistry when the format is not the
     * OPUS one.
     */
    public int leftIndex;
    /**
     * Inclusive bounds; for example, 5 and 7 run files 5, 6 and 7.
     */
    public int startIndex2;
    public int endIndex2;
    /**
     * Inclusive bounds for leftIndex, which onClick copies from phoneStart.
     */
    public int phoneStart;
    public int phoneEnd;
    /**
     * True selects the file-feeding branch over phoneSession and false the earphone branch; the
     * source radio group sets it.
     */
    public boolean isLeftMode = true;
    /**
     * onFinish writes it and the phoneSession error listener reads it; volatile makes the write
     * visible whatever threads they run on.
     */
    public volatile boolean isPlaying;
    /**
     * Bound to the looper of the thread that constructs the activity, so stepRunnable runs there.
     */
    public Handler handler = new Handler();
    public String currentDir;

    /* ****************************************** Language Config ********************************************** */

    public TransConfigProvider leftConfig = new TransConfigProvider() {
        @Override
        public boolean isTwsConnected() {
            return false;
        }

        @Override
        public String getAppId() {
            return "LEFT";
        }

        @Override
        public String getToken() {
            return "DIALOGUE";
        }

        @Override
        public String getSpeechLanguage() {
            return "ENGLISH";
        }

        @Override
        public String getDeviceAddress() {
            return "CHINESE";
        }
    };

    /**
     * Same shape as leftConfig with the two language strings swapped and a null app id.
     */
    public TransConfigProvider phoneConfig = new TransConfigProvider() {
        @Override
        public boolean isTwsConnected() {
            return false;
        }

        @Override
        public String getAppId() {
            return null;
        }

        @Override
        public String getToken() {
            return "DIALOGUE";
        }

        @Override
        public String getSpeechLanguage() {
            return "CHINESE";
        }

        @Override
        public String getDeviceAddress() {
            return "ENGLISH";
        }
    };

    /* ******************************************* Runnable *************************************************** */

    public Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            runStep();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_test_dialogue_activity);
        // Removed again in onDestroy.
        DeviceTransManager.getInstance().addStateListener(this);
        bindViews();
        // Both pipelines are built once here; currentDir is only set afterwards, which is fine
        // because no step can run before a click.
        startSessions();
        currentDir = QUIET_DIR;
    }

    /**
     * Binds all views and sets listeners.
     */
    public final void bindViews() {
        leftResultView = (EditText) findViewById(R.id.transResult);
        leftSourceView = (EditText) findViewById(R.id.transSource);

        startButton = (Button) findViewById(R.id.transStart);
        endButton = (Button) findViewById(R.id.transEnd);

        startIndex = (EditText) findViewById(R.id.startIndex);
        endIndex = (EditText) findViewById(R.id.endIndex);

        leftCountView = (TextView) findViewById(R.id.currentNum);

        phoneResultView = (EditText) findViewById(R.id.transResult2);
        phoneSourceView = (EditText) findViewById(R.id.transSource2);

        startIndex2View = (EditText) findViewById(R.id.startIndex2);
        endIndex2View = (EditText) findViewById(R.id.endIndex2);

        phoneCountView = (TextView) findViewById(R.id.currentNum2);

        quietRadio = (RadioButton) findViewById(R.id.radio_quite);
        noiseRadio = (RadioButton) findViewById(R.id.radio_noise);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Only later steps see the change, since buildFilePath and onFinish read currentDir each
        // time; onClick disables these radios for the length of a run.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_quite) {
                    currentDir = QUIET_DIR;
                } else if (checkedId == R.id.radio_noise) {
                    currentDir = NOISE_DIR;
                }
            }
        });

        twsRadio = (RadioButton) findViewById(R.id.source_tws);
        phoneRadio = (RadioButton) findViewById(R.id.source_phone);
        sourceRadioGroup = (RadioGroup) findViewById(R.id.source_radioGroup);
        // Choosing the earphone source clears isLeftMode and calls initTransSession; choosing the
        // phone source sets it and calls releaseTransSession.
        sourceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.source_tws) {
                    isLeftMode = false;
                    initTransSession();
                } else if (checkedId == R.id.source_phone) {
                    isLeftMode = true;
                    releaseTransSession();
                }
            }
        });

        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
    }

    /**
     * Builds both sessions and their listeners. The left recorder type depends on the dialogue
     * audio format: the OPUS format gets a plain PcmAudioRecorderImpl, and any other format gets a
     * BeamAudioRecorderImpl plus a registry update, made with leftIndex still 0 at this point.
     */
    public final void startSessions() {
        AudioPlayerController.getInstance().setEnabled(false);
        String audio = AudioformatCache.getInstance().getAudioformatTransDialogue();
        if (!audio.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            AsrSessionRegistry.getInstance().updateSession(leftConfig.getAppId(), leftIndex);
        }
        if (audio.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            leftRecorder = new PcmAudioRecorderImpl();
        } else {
            leftRecorder = new BeamAudioRecorderImpl();
        }
        recorderInput = new RecorderAudioInput(leftRecorder);
        leftSession = TransClient.create(leftRecorder, leftConfig);
        // On "IDLE" the device speech is stopped if a runtime device exists, and the next step is
        // queued for 1000 ms later; removing first means repeated IDLE results leave only one step
        // pending.
        leftSession.addStringListener(new TransResultListener() {
            @Override
            public void onResult(String result) {
                if (result.equals("IDLE")) {
                    if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                        DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech();
                    }
                    handler.removeCallbacks(stepRunnable);
                    handler.postDelayed(stepRunnable, 1000L);
                }
            }
        });
        // Routes device audio through recorderInput into leftRecorder.
        bindRecorder(recorderInput);
        leftSession.addPayloadListener(new TransPayloadListener() {
            @Override
            public void onPayloadReceived(TransPayload payload) {
                // Posted to the view so that the UI work runs on the main thread. If the previous
                // payload text was "FINAL", both views are emptied first, so a new payload with an
                // empty translation leaves the source view blank rather than showing old text.
                leftResultView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (leftPayload != null && leftPayload.text.equalsIgnoreCase("FINAL")) {
                            leftResultView.getEditableText().clear();
                            leftResultView.setText("");

                            leftSourceView.getEditableText().clear();
                            leftSourceView.setText("");
                        }

                        // Non-empty translation goes to the source view and non-empty type to the
                        // result view; empty fields keep whatever the view holds.
                        if (!TextUtils.isEmpty(payload.translation)) {
                            leftSourceView.setText(payload.translation);
                        }
                        if (!TextUtils.isEmpty(payload.type)) {
                            leftResultView.setText(payload.type);
                        }

                        leftPayload = payload;
                    }
                });
            }
        });
        leftSession.addListener(new TransErrorListener() {
            @Override
            public void onError(int code) {
                SystemUtils.showShortToast(GCTestDialogueActivity.this, "error:" + code);
                StringBuilder builder = new StringBuilder();
                builder.append("Mode: ").append("Dialogue").append("  ");
                builder.append("link:").append("耳机链路").append(" ");
                builder.append("FileIndex:").append(leftIndex).append(" ");
                builder.append("ASR ErrorCode:").append(code);
            }
        });

        // The activity is the helper's read listener, and phoneRecorder is its output.
        dialogueSession = new PcmReadHelper(this);
        phoneRecorder = new PcmAudioRecorderImpl();
        dialogueSession.setRecorder(phoneRecorder);

        phoneSession = TransClient.create(phoneRecorder, phoneConfig);
        phoneSession.addStringListener(new TransResultListener() {
            @Override
            public void onResult(String result) {
                // Same one-second rescheduling as the left session, without stopping device
                // speech.
                if (result.equals("IDLE")) {
                    handler.removeCallbacks(stepRunnable);
                    handler.postDelayed(stepRunnable, 1000L);
                }
            }
        });
        phoneSession.addPayloadListener(new TransPayloadListener() {
            @Override
            public void onPayloadReceived(TransPayload payload) {
                phoneResultView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (phonePayload != null && phonePayload.text.equalsIgnoreCase("FINAL")) {
                            phoneResultView.getEditableText().clear();
                            phoneResultView.setText("");

                            phoneSourceView.getEditableText().clear();
                            phoneSourceView.setText("");
                        }

                        if (!TextUtils.isEmpty(payload.translation)) {
                            phoneSourceView.setText(payload.translation);
                        }
                        if (!TextUtils.isEmpty(payload.type)) {
                            phoneResultView.setText(payload.type);
                        }

                        phonePayload = payload;
                    }
                });
            }
        });
        phoneSession.addListener(new TransErrorListener() {
            @Override
            public void onError(int code) {
                // Error 20003 is dropped only while isPlaying is true, which onFinish sets from
                // the last-slice flag of the file whose name matches currentDir +
                // (currentIndex - 1) + ".pcm". Any other code, or 20003 outside that window, shows a
                // toast.
                if (code == 20003 && isPlaying) {
                    return;
                }

                SystemUtils.showShortToast(GCTestDialogueActivity.this, "error:" + code);
                StringBuilder builder = new StringBuilder();
                builder.append("Mode: ").append("Dialogue").append("  ");
                builder.append("link:").append("手机链路").append(" ");
                builder.append("FileIndex:").append(currentIndex).append(" ");
                builder.append("ASR ErrorCode:").append(code);
            }
        });
    }

    /**
     * Does not stop anything directly: it adds a SucceedListener to the session of the active
     * branch, and the stop action runs when that session reports success; the pending step is
     * cancelled at once.
     */
    public final void stopSessions() {
        if (!isLeftMode) {
            leftSession.addSucceedListener(new SucceedListener() {
                @Override
                public void onSucceed() {
                    if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                        DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech();
                    }
                }
            });
        } else {
            phoneSession.addSucceedListener(new SucceedListener() {
                @Override
                public void onSucceed() {
                    if (dialogueSession != null) {
                        phoneRecorder.stopRecord();
                    }
                }
            });
        }
        handler.removeCallbacks(stepRunnable);
    }

    @Override
    public void onClick(View view) {
        // All four fields must be non-empty integers with start not above end in each pair. For
        // example, 1..3 and 5..7 give leftIndex 1 and currentIndex 5.
        if (view == startButton) {
            String startIndexValue = startIndex.getText().toString();
            String endIndexValue = endIndex.getText().toString();
            String startIndexValue2 = startIndex2View.getText().toString();
            String endIndexValue2 = endIndex2View.getText().toString();
            if (TextUtils.isEmpty(startIndexValue) || TextUtils.isEmpty(endIndexValue)
                    || TextUtils.isEmpty(startIndexValue2) || TextUtils.isEmpty(endIndexValue2)) {
                SystemUtils.showShortToast(this, "参数输入错误");
                return;
            }

            // Integer.valueOf throws NumberFormatException for text like "abc" or a value past the
            // int range, which falls into the error toast.
            try {
                phoneStart = Integer.valueOf(startIndexValue);
                phoneEnd = Integer.valueOf(endIndexValue);
                startIndex2 = Integer.valueOf(startIndexValue2);
                endIndex2 = Integer.valueOf(endIndexValue2);
            } catch (Exception e) {
                e.printStackTrace();
                SystemUtils.showShortToast(this, "参数输入错误");
                return;
            }

            if (startIndex2 > endIndex2 || phoneStart > phoneEnd) {
                SystemUtils.showShortToast(this, "参数输入错误");
                return;
            }

            // The inputs and both radio groups stay disabled until stopTrans, so the range,
            // directory and branch stay fixed during a run.
            startIndex.setEnabled(false);
            endIndex.setEnabled(false);

            leftIndex = phoneStart;
            startIndex2View.setEnabled(false);
            endIndex2View.setEnabled(false);

            quietRadio.setEnabled(false);
            noiseRadio.setEnabled(false);

            twsRadio.setEnabled(false);
            phoneRadio.setEnabled(false);

            currentIndex = startIndex2;
            endButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            // Cleared so runStep proceeds; stopTrans sets it again, which makes a late
            // stepRunnable return at once.
            exitAllowed = false;
            handler.removeCallbacks(stepRunnable);

            runStep();
        } else if (view == endButton) {
            stopTrans();
        }
    }

    /**
     * Runs one test case per call. With endIndex2 7 and currentIndex 8, the file branch calls
     * stopTrans instead. The earphone branch stops with a toast when leftIndex passes phoneEnd, or
     * when isTransReady or isTransActive reports false.
     */
    public final void runStep() {
        if (exitAllowed) return;

        if (isLeftMode) {
            if (currentIndex > endIndex2) {
                stopTrans();
                return;
            }
            // Recording starts before the reader is handed the path; after the increment,
            // isPlaying is cleared until onFinish reports on this file.
            phoneSession.startRecording();
            dialogueSession.startReading(buildFilePath());
            updateLeftCount();
            currentIndex++;
            isPlaying = false;
        } else {
            if (leftIndex > phoneEnd) {
                stopTrans();
                ToastUtil.showBottomToast(this, "测试完毕");
                return;
            }
            if (!isTransReady()) {
                stopTrans();
                ToastUtil.showBottomToast(this, "A2dp 连接异常，请检查");
                return;
            }
            boolean flag = isTransActive();
            if (!flag) {
                stopTrans();
                ToastUtil.showBottomToast(this, "Dma 连接异常，请检查");
                return;
            }
            // The device is told to play channel leftIndex in the current dialogue format before
            // leftSession starts recording.
            String audio = AudioformatCache.getInstance().getAudioformatTransDialogue();
            if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                DeviceManager.getInstance().getRuntimeDevice().getProvider().playAudioChannel(leftIndex, 1, audio);
            }
            leftSession.startRecording();
            if (!audio.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
                AsrSessionRegistry.getInstance().updateSession(leftConfig.getAppId(), leftIndex);
            }
            // The count shows leftIndex before the increment, which is the channel just started.
            updateIndexCount();
            leftIndex++;
        }
    }

    /**
     * Wraps currentIndex back to startIndex2 once it passes endIndex2; runStep already stops
     * before that, so from there the wrap does not fire. For example, NOISE_DIR and index 6 give
     * "/sdcard/TwsTest/dialogue/noise/6.pcm".
     */
    public final String buildFilePath() {
        if (currentIndex > endIndex2) {
            currentIndex = startIndex2;
        }

        String fileName = currentDir + currentIndex + ".pcm";
        return fileName;
    }

    /**
     * Reached from the end button and from each stopping case in runStep. It re-enables the
     * controls, sets exitAllowed, clears isPlaying and then calls stopSessions.
     */
    @Override
    public void stopTrans() {
        startIndex.setEnabled(true);
        endIndex.setEnabled(true);
        startIndex2View.setEnabled(true);
        endIndex2View.setEnabled(true);

        quietRadio.setEnabled(true);
        noiseRadio.setEnabled(true);

        twsRadio.setEnabled(true);
        phoneRadio.setEnabled(true);

        startButton.setVisibility(View.VISIBLE);
        endButton.setVisibility(View.GONE);
        exitAllowed = true;
        isPlaying = false;
        stopSessions();
    }

    @Override
    public void onStart(String path) {
        // no-op
    }

    @Override
    public void onFinish(String fileName, boolean isLastSlice) {
        String current = currentDir + (currentIndex - 1) + ".pcm";
        if (fileName.equalsIgnoreCase(current)) {
            isPlaying = isLastSlice;
        }
    }

    public final void updateLeftCount() {
        // Called before the increment, so it shows the index of the file just started.
        phoneCountView.setText("" + currentIndex);
    }

    public final void updateIndexCount() {
        leftCountView.setText("" + leftIndex);
    }

    @Override
    public void onConnectionStateChanged(ConnectionState state) {
    }

    @Override
    public void onDeviceStateChanged(boolean connected) {
    }

    /**
     * Returns false for needsTransSession; needsA2dpCheck and needsDmaCheck below also return
     * false.
     */
    @Override
    public boolean needsTransSession() {
        return false;
    }

    public boolean needsA2dpCheck() {
        return false;
    }

    public boolean needsDmaCheck() {
        return false;
    }

    /**
     * Releases the shared DeviceTransManager; onDestroy calls it after both sessions are released.
     */
    public void releaseDeviceManager() {
        DeviceTransManager.getInstance().release();
    }

    public void bindRecorder(TransProcessor processor) {
        DeviceTransManager.getInstance().setTranslationCallback(processor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(stepRunnable);
        if (dialogueSession != null) {
            dialogueSession.stop();
        }
        if (leftSession != null) {
            leftSession.release();
        }
        if (phoneSession != null) {
            phoneSession.release();
        }
        releaseDeviceManager();
        DeviceTransManager.getInstance().removeStateListener(this);
        AsrSessionRegistry.getInstance().clear();
    }

    @Override
    public void onResume() {
        // Asks for record permission on every resume; success does nothing, and failure shows the
        // error text as a toast.
        super.onResume();
        DeviceTransManager.getInstance().requestRecordPermission(this, new DeviceTransManager.TransPermissionCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(String error) {
                ToastUtil.showBottomToast(GCTestDialogueActivity.this, error);
            }
        });
    }

    /**
     * Audio input that forwards incoming audio data to the recorder; its other callbacks do nothing.
     */
    public static class RecorderAudioInput extends TransProcessor {
        /**
         * Set once in the constructor; writeLeftAudio passes each buffer to its writeData.
         */
        public PcmAudioRecorderImpl recorder;

        public RecorderAudioInput(PcmAudioRecorderImpl recorder) {
            this.recorder = recorder;
        }

        @Override public void start(SucceedListener l) {}
        @Override public void stop() {}
        /**
         * The mode name is fixed at "DIALOGUE", and isFinished and isIdle always return false.
         */
        @Override public String getModeName() { return "DIALOGUE"; }
        @Override public boolean isFinished() { return false; }
        @Override public boolean isIdle() { return false; }
        @Override public void writeLeftAudio(byte[] pcmData) {
            recorder.writeData(pcmData);
        }
        @Override public void resume() {}
        @Override public void setDataCallback(TransErrorListener listener) {}
        @Override public void setCompletionCallback(SucceedListener listener) {}
        @Override public void activate() {}
    }
}
