/*
 * Runs a two-channel speech test over a numbered range of audio clips, with a left and a right
 * TransClient working side by side. The start button reads an inclusive index range, locks the
 * inputs and calls advanceSegment. advanceSegment asks the runtime device to play clip
 * currentIndex, starts both recognizers and increments the index. Each recognizer's "IDLE" result
 * sets its own flag, and once both flags are set autoRestartTask is posted with a 2000 ms delay to
 * play the next clip. This repeats until currentIndex passes endIndex, which calls stopTrans.
 * Payloads are shown in a pair of text boxes per side, and DualChannelTransport, registered with
 * DeviceTransManager, passes left and right audio bytes into the two recorders.
 */
package com.baidu.duer.superapp.trans.test.trans;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import audio.AudioPlayerController;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.util.ToastUtil;
import com.baidu.duer.superapp.trans.DeviceTransManager;
import com.baidu.duer.superapp.trans.R;
import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.TransPayload;
import com.baidu.duer.superapp.trans.audioinput.BeamAudioRecorderImpl;
import com.baidu.duer.superapp.trans.TransResultListener;
import com.baidu.duer.superapp.trans.TransErrorListener;
import com.baidu.duer.superapp.trans.TransClient;
import com.baidu.duer.superapp.trans.TransConfigProvider;
import com.baidu.duer.superapp.trans.TransPayloadListener;

import app.translate.TransProcessor;
import app.util5.SystemUtils;
import asr.trace.AsrSessionRegistry;

@Route(path = "/trans/GCTestChatActivity")
public class GCTestChatActivity extends GCTestBaseActivity implements View.OnClickListener {

    public static final String TAG = "GCTestChatActivity";

    /**
     * Fixed settings for the left channel: English speech, and the app id "LEFT", which also
     * serves as its key in AsrSessionRegistry.
     */
    public TransConfigProvider leftLangConfig = new TransConfigProvider() {
        @Override
        public String getSpeechLanguage() {
            return "ENGLISH";
        }

        @Override
        public boolean isTwsConnected() {
            return false;
        }

        @Override
        public String getDeviceAddress() {
            return "CHINESE";
        }

        @Override
        public String getToken() {
            return "CHAT";
        }

        @Override
        public String getAppId() {
            return "LEFT";
        }
    };

    /**
     * Mirror of the left config: Chinese speech and app id "RIGHT".
     */
    public TransConfigProvider rightLangConfig = new TransConfigProvider() {
        @Override
        public String getSpeechLanguage() {
            return "CHINESE";
        }

        @Override
        public boolean isTwsConnected() {
            return false;
        }

        @Override
        public String getDeviceAddress() {
            return "ENGLISH";
        }

        @Override
        public String getToken() {
            return "CHAT";
        }

        @Override
        public String getAppId() {
            return "RIGHT";
        }
    };

    /**
     * Created during activity construction, which Android performs on the main thread, so
     * autoRestartTask runs on the main thread.
     */
    public Handler handler = new Handler();
    public PcmAudioRecorderImpl leftRecorder;
    public TransClient leftRecognizer;
    public EditText transResultEdit;
    public EditText transSourceEdit;
    public TextView currentNumText;
    public TransPayload leftPayload;
    public PcmAudioRecorderImpl rightRecorder;
    public TransClient rightRecognizer;
    public TransPayload rightPayload;

    public Button startButton;
    public Button endButton;
    public EditText startIndexEdit;
    public EditText endIndexEdit;
    public RadioButton quietRadio;
    public RadioButton noiseRadio;
    public EditText transResultEdit2;
    public EditText transSourceEdit2;
    public TextView currentNumText2;
    /**
     * Index of the next clip to play; it starts at startIndex and is incremented after each clip
     * starts.
     */
    public int currentIndex;
    public int startIndex;
    public int endIndex;
    public DualChannelTransport transChannel;
    public String audioFormat;
    /**
     * Each flag is set by its recognizer's IDLE callback and both are cleared in advanceSegment.
     * volatile makes a write from one callback visible to the other, whichever thread each runs
     * on.
     */
    public volatile boolean leftAutoRestart;
    public volatile boolean rightAutoRestart;

    public Runnable autoRestartTask = new Runnable() {
        @Override
        public void run() {
            advanceSegment();
        }
    };

    public final void initRecognizers() {
        // Disables AudioPlayerController before any recording is set up.
        AudioPlayerController.getInstance().setEnabled(false);
        audioFormat = AudioformatCache.getInstance().getAudioformatTransChat();

        // For any format other than the Opus constant, both app ids are registered with
        // AsrSessionRegistry at the current index, which is still 0 when called from onCreate.
        if (!audioFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            AsrSessionRegistry.getInstance().updateSession(leftLangConfig.getAppId(), currentIndex);
            AsrSessionRegistry.getInstance().updateSession(rightLangConfig.getAppId(), currentIndex);
        }

        // The Opus format uses a plain PcmAudioRecorderImpl; every other format uses
        // BeamAudioRecorderImpl, which fits the same field and type.
        if (audioFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            leftRecorder = new PcmAudioRecorderImpl();
        } else {
            leftRecorder = new BeamAudioRecorderImpl();
        }

        leftRecognizer = TransClient.create(leftRecorder, leftLangConfig);
        leftRecognizer.addStringListener(new TransResultListener() {
            @Override
            public void onResult(String type) {
                // Only "IDLE" matters here. The left side marks itself done and schedules the next
                // clip only when the right side is already done. Example: left goes idle first and
                // just sets its flag; when right goes idle later, both flags are true and one task
                // is posted to run 2000 ms on. removeCallbacks before postDelayed keeps at most
                // one pending task.
                if (type.equals("IDLE")) {
                    stopAllSpeech();
                    leftAutoRestart = true;
                    // Start the next segment only once both channels are idle
                    if (rightAutoRestart) {
                        handler.removeCallbacks(autoRestartTask);
                        handler.postDelayed(autoRestartTask, 2000);
                    }
                }
            }
        });
        leftRecognizer.addPayloadListener(new TransPayloadListener() {
            @Override
            public void onPayloadReceived(final TransPayload payload) {
                // Posted to the view so the boxes are updated on the UI thread, whatever thread
                // delivers the payload.
                transResultEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the previous payload's text was "FINAL", both boxes are cleared
                        // first, so a new utterance starts on empty fields. Empty fields in the
                        // new payload leave the current box text in place.
                        if (leftPayload != null && leftPayload.text
                                .equalsIgnoreCase("FINAL")) {
                            transResultEdit.getEditableText().clear();
                            transResultEdit.setText("");
                            transSourceEdit.getEditableText().clear();
                            transSourceEdit.setText("");
                        }
                        if (!TextUtils.isEmpty(payload.translation)) {
                            transSourceEdit.setText(payload.translation);
                        }
                        if (!TextUtils.isEmpty(payload.type)) {
                            transResultEdit.setText(payload.type);
                        }
                        // Stored so the next payload can check whether this one ended an
                        // utterance.
                        leftPayload = payload;
                    }
                });
            }
        });
        leftRecognizer.addListener(new TransErrorListener() {
            @Override
            public void onError(int errorCode) {
                // Shows the error code as a short toast.
                SystemUtils.showShortToast(GCTestChatActivity.this, "error:"
                        + errorCode);
                StringBuilder builder =
                        new StringBuilder().append("Mode: CHAT ").append("Left")
                                .append(" ASR ErrorCode:")
                                .append(errorCode);
            }
        });

        if (audioFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            rightRecorder = new PcmAudioRecorderImpl();
        } else {
            rightRecorder = new BeamAudioRecorderImpl();
        }
        rightRecognizer = TransClient.create(rightRecorder, rightLangConfig);
        rightRecognizer.addStringListener(new TransResultListener() {
            @Override
            public void onResult(String type) {
                // Same two-flag handshake as the left side, with the roles swapped.
                if (type.equals("IDLE")) {
                    stopAllSpeech();
                    rightAutoRestart = true;
                    if (leftAutoRestart) {
                        handler.removeCallbacks(autoRestartTask);
                        handler.postDelayed(autoRestartTask, 2000);
                    }
                }
            }
        });
        rightRecognizer.addPayloadListener(new TransPayloadListener() {
            @Override
            public void onPayloadReceived(final TransPayload payload) {
                // Same display logic as the left side, applied to the second pair of boxes.
                transResultEdit2.post(new Runnable() {
                    @Override
                    public void run() {
                        if (rightPayload != null && rightPayload.text
                                .equalsIgnoreCase("FINAL")) {
                            transResultEdit2.getEditableText().clear();
                            transResultEdit2.setText("");
                            transSourceEdit2.getEditableText().clear();
                            transSourceEdit2.setText("");
                        }
                        if (!TextUtils.isEmpty(payload.translation)) {
                            transSourceEdit2.setText(payload.translation);
                        }
                        if (!TextUtils.isEmpty(payload.type)) {
                            transResultEdit2.setText(payload.type);
                        }
                        rightPayload = payload;
                    }
                });
            }
        });
        rightRecognizer.addListener(new TransErrorListener() {
            @Override
            public void onError(int errorCode) {
                SystemUtils.showShortToast(GCTestChatActivity.this, "error:"
                        + errorCode);
                StringBuilder builder =
                        new StringBuilder().append("Mode: CHAT ").append("ASR Right")
                                .append(" ErrorCode:")
                                .append(errorCode);
            }
        });

        // The transport holds both recorders and is handed to DeviceTransManager as its
        // translation callback; its writeLeftAudio and writeRightAudio calls are what fill the
        // recorders.
        transChannel = new DualChannelTransport(leftRecorder, rightRecorder);
        registerTransChannel(transChannel);
    }

    public final void initViews() {
        // Needs setContentView to have run first, since every lookup reads the inflated layout.
        transResultEdit = (EditText) findViewById(R.id.transResult);
        transSourceEdit = (EditText) findViewById(R.id.transSource);
        startButton = (Button) findViewById(R.id.transStart);
        endButton = (Button) findViewById(R.id.transEnd);
        currentNumText = (TextView) findViewById(R.id.currentNum);
        transResultEdit2 = (EditText) findViewById(R.id.transResult2);
        transSourceEdit2 = (EditText) findViewById(R.id.transSource2);
        startIndexEdit = (EditText) findViewById(R.id.startIndex2);
        endIndexEdit = (EditText) findViewById(R.id.endIndex2);
        currentNumText2 = (TextView) findViewById(R.id.currentNum2);
        TextView startTextView = (TextView) findViewById(R.id.startTitle2);
        startTextView.setText("编号：");
        // Hides the sections of the shared layout that this test does not use and relabels the two
        // source titles.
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

    public final void advanceSegment() {
        // exitAllowed is true whenever no test is running, so a late autoRestartTask after
        // stopTrans returns without playing anything.
        if (exitAllowed) {
            return;
        }

        // The range is inclusive. Example: start 3 and end 5 plays clips 3, 4 and 5; after 5
        // starts, currentIndex is 6, and the next call stops the test.
        if (currentIndex > endIndex) {
            stopTrans();
            return;
        }

        String appScene = AudioformatCache.getInstance().getAudioformatTransChat();
        // Playback is requested only when a runtime device exists; the recognizers start in either
        // case.
        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            DeviceManager.getInstance().getRuntimeDevice().getProvider().playAudioChannel(currentIndex, 2,
                    appScene);
        }
        leftRecognizer.startRecording();
        rightRecognizer.startRecording();

        // Moves both session keys to the index of the clip just started, for non-Opus formats
        // only.
        if (!audioFormat.equalsIgnoreCase("OPUS_16KHZ_16KBPS_CBR_0_20MS")) {
            AsrSessionRegistry.getInstance().updateSession(leftLangConfig.getAppId(), currentIndex);
            AsrSessionRegistry.getInstance().updateSession(rightLangConfig.getAppId(), currentIndex);
        }

        // Shows the index being played, so it must run before the increment.
        updateIndexText();
        currentIndex++;
        // Clears both flags, so the next clip needs both channels to report IDLE again.
        leftAutoRestart = false;
        rightAutoRestart = false;
    }

    public final void stopAllSpeech() {
        // Starts no recognizer and stops none directly; it attaches a succeed listener to each
        // client that asks the runtime device, when present, to stop speech.
        leftRecognizer.addSucceedListener(new SucceedListener() {
            @Override
            public void onSucceed() {
                if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                    DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech();
                }
            }
        });

        rightRecognizer.addSucceedListener(new SucceedListener() {
            @Override
            public void onSucceed() {
                if (DeviceManager.getInstance().getRuntimeDevice() != null) {
                    DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech();
                }
            }
        });
    }

    public final void updateIndexText() {
        // String concatenation turns the int into text for both counters.
        currentNumText.setText("" + currentIndex);
        currentNumText2.setText("" + currentIndex);
    }

    @Override
    public void stopTrans() {
        // Acts only while a test is running. It unlocks the inputs, swaps the buttons back and
        // sets exitAllowed to true, which also makes any pending autoRestartTask do nothing.
        if (!exitAllowed) {
            startIndexEdit.setEnabled(true);
            endIndexEdit.setEnabled(true);
            quietRadio.setEnabled(true);
            noiseRadio.setEnabled(true);
            startButton.setVisibility(View.VISIBLE);
            endButton.setVisibility(View.GONE);
            exitAllowed = true;
            stopAllSpeech();
        }
    }

    @Override
    public void onClick(View view) {
        // Start needs both fields non-empty, both parsable as ints and start no greater than end;
        // each failure shows the same toast and changes nothing. Example: "3" and "1" parse but
        // are rejected.
        if (view == startButton) {
            String startStr = startIndexEdit.getText().toString();
            String endStr = endIndexEdit.getText().toString();
            if (TextUtils.isEmpty(startStr) || TextUtils.isEmpty(endStr)) {
                SystemUtils.showShortToast(GCTestChatActivity.this, "参数输入错误");
                return;
            }
            try {
                startIndex = Integer.valueOf(startStr);
                endIndex = Integer.valueOf(endStr);
            } catch (Exception e) {
                e.printStackTrace();
                SystemUtils.showShortToast(GCTestChatActivity.this, "参数输入错误");
                return;
            }
            if (startIndex > endIndex) {
                SystemUtils.showShortToast(GCTestChatActivity.this, "参数输入错误");
                return;
            }
            currentIndex = startIndex;
            startIndexEdit.setEnabled(false);
            endIndexEdit.setEnabled(false);
            endButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            quietRadio.setEnabled(false);
            noiseRadio.setEnabled(false);
            exitAllowed = false;
            // Drops any task left from an earlier run, then plays the first clip at once instead
            // of waiting 2000 ms.
            handler.removeCallbacks(autoRestartTask);
            advanceSegment();
        } else if (view == endButton) {
            stopTrans();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate has already requested permissions and created the session. The layout
        // must be set before initViews, and usesImmersiveStatusBar returns false here, so the
        // status bar is left alone.
        setContentView(R.layout.trans_test_dialogue_activity);
        DeviceTransManager.getInstance().addStateListener(this);
        initViews();
        initRecognizers();
    }

    @Override
    public void onDestroy() {
        // Releases both clients, the manager, the state listener, any pending advance and all ASR
        // sessions.
        super.onDestroy();
        if (leftRecognizer != null) {
            leftRecognizer.release();
        }
        if (rightRecognizer != null) {
            rightRecognizer.release();
        }
        releaseTransManager();
        DeviceTransManager.getInstance().removeStateListener(this);
        handler.removeCallbacks(autoRestartTask);
        AsrSessionRegistry.getInstance().clear();
    }

    @Override
    public void onResume() {
        // super.onResume already requests record permission and resumes the session; this makes a
        // second request, with the same toast on failure.
        super.onResume();
        DeviceTransManager.getInstance().requestRecordPermission(this, new DeviceTransManager.TransPermissionCallback() {
            @Override
            public void onFail(String message) {
                ToastUtil.showBottomToast(GCTestChatActivity.this, message);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Connection and device state changes are accepted but ignored.
     */
    @Override
    public void onConnectionStateChanged(ConnectionState connectionState) {
    }

    @Override
    public void onDeviceStateChanged(boolean isActived) {
    }

    /**
     * Overrides the base default of true.
     */
    @Override
    public boolean shouldKeepDeviceAwake() {
        return false;
    }

    @Override
    public boolean usesImmersiveStatusBar() {
        return false;
    }

    /**
     * True makes the base onCreate register this class and create the session controller.
     */
    @Override
    public boolean needsTransSession() {
        return true;
    }

    /**
     * Only the two write methods do anything; the lifecycle and callback methods are empty, isIdle
     * and isFinished always return false, and the mode name is "CHAT".
     */
    public static class DualChannelTransport extends TransProcessor {

        public PcmAudioRecorderImpl leftRecorder;
        public PcmAudioRecorderImpl rightRecorder;

        public DualChannelTransport(PcmAudioRecorderImpl left, PcmAudioRecorderImpl right) {
            leftRecorder = left;
            rightRecorder = right;
        }

        @Override
        public void start(SucceedListener listener) {
        }

        @Override
        public void stop() {
        }

        @Override
        public String getModeName() {
            return "CHAT";
        }

        @Override
        public boolean isIdle() {
            return false;
        }

        @Override
        public boolean isFinished() {
            return false;
        }

        @Override
        public void writeLeftAudio(byte[] data) {
            // Forwards the left-channel bytes unchanged to the left recorder; writeRightAudio does
            // the same for the right recorder.
            leftRecorder.writeData(data);
        }

        @Override
        public void writeRightAudio(byte[] data) {
            rightRecorder.writeData(data);
        }

        @Override
        public void resume() {
        }

        @Override
        public void setDataCallback(TransErrorListener callback) {
        }

        @Override
        public void setCompletionCallback(SucceedListener callback) {
        }

        @Override
        public void activate() {
        }
    }

    public void releaseTransManager() {
        // Releases DeviceTransManager; called from onDestroy after both clients are released.
        DeviceTransManager.getInstance().release();
    }

    public void registerTransChannel(TransProcessor processor) {
        // Makes the given processor the manager's translation callback.
        DeviceTransManager.getInstance().setTranslationCallback(processor);
    }
}
