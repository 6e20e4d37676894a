/*
 * Runs two translation sessions side by side and shows each session's live and final text in its
 * own pair of fields. On create, the activity builds the views, then the recorders and sessions,
 * then asks the runtime device, if there is one, to provide speech. A DualAudioSink is registered
 * with DeviceTransManager and passes device audio for each channel to the matching recorder, only
 * while capture is on. The one button starts both sessions and capture, or stops both. The shared
 * leftActive and rightActive flags decide its text.
 */
package com.baidu.duer.superapp.trans;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.translate.TransProcessor;
import com.baidu.duer.dcs.api.recorder.NullAudioRecordImpl;
import logging.Logger2;

import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.dcs.util.util.SavePcmDataUtil;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.device.DeviceManager;

/**
 * 简单测试
 */
public class TransDualTestActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "TransDualTestActivity";

    /**
     * Set from each session's result callback and cleared when that session reports "IDLE" or stop
     * succeeds; onClick starts only when both are false.
     */
    private boolean leftActive;
    private boolean rightActive;

    private EditText transFinalEdit, historyEdit;
    private EditText transFinalEdit2, historyEdit2;
    private TransPayload leftPayload, rightPayload;

    private DualAudioSink audioSink;
    /**
     * Initialised to true and not reassigned in this class, so only the single-channel branches
     * run as written.
     */
    private boolean singleMode = true;
    /**
     * Used in single mode as the left session's recorder, so the left session gets no audio from
     * the sink.
     */
    private NullAudioRecordImpl singleRecorder;
    private PcmAudioRecorderImpl dualRecorder;
    /**
     * Always created and always handed to the right session; the sink writes into it on its left
     * channel in single mode and its right channel in dual mode.
     */
    private PcmAudioRecorderImpl sessionRecorder;
    private Button finishButton;

    TransClient leftSession;
    TransClient rightSession;

    /**
     * 第一路语言
     */
    private TransConfigProvider leftLanguageConfig = new TransConfigProvider() {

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
     * 第二路语言
     */
    private TransConfigProvider rightLanguageConfig = new TransConfigProvider() {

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Sessions and the sink must exist before the device starts providing speech, so audio
        // arriving at once has a sink to go to.
        initSessions();


        // The trans-chat audio format is read from the shared cache and passed to whichever
        // provide call the current mode picks.
        String format = AudioformatCache.getInstance().getAudioformatTransChat();

        if(DeviceManager.getInstance().getRuntimeDevice() != null){
            if (!singleMode) {
                DeviceManager.getInstance().getRuntimeDevice().getProvider().dualProvideSpeech(format);
            } else {
                DeviceManager.getInstance().getRuntimeDevice().getProvider().provideSpeech(format, "SCENE_TRANS_DIALOGUE");
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The sink callback is cleared before capture stops, so no more audio should reach the
        // sink while its dump files are closed.
        releaseDeviceTrans();
        audioSink.stopCapture();

        /**
         * 释放资源
         */
        leftSession.release();
        rightSession.release();


        // 翻译结束，关闭单双路
        if(DeviceManager.getInstance().getRuntimeDevice() != null){
            // Stops speech on the device, closing the single or dual channel opened in onCreate.
            DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech();
        }

    }

    /**
     * Registering the sink also starts translation in DeviceTransManager at once. Audio is dropped
     * inside the sink until startCapture sets capturing.
     */
    private void setupAudioSink(PcmAudioRecorderImpl recorderL, PcmAudioRecorderImpl recorderR) {
        audioSink = new DualAudioSink();
        audioSink.leftRecorder = recorderL;
        audioSink.rightRecorder = recorderR;
        attachDeviceSink(audioSink);
    }

    /**
     * The recorder wiring differs by mode. In single mode, the sink's left channel feeds
     * sessionRecorder and therefore the right session, while the left session reads a null
     * recorder. In dual mode, the left channel feeds dualRecorder and the left session, and the
     * right channel feeds sessionRecorder and the right session.
     */
    private void initSessions() {

        if (singleMode) {
            singleRecorder = new NullAudioRecordImpl();
        } else {
            dualRecorder = new PcmAudioRecorderImpl();
        }
        sessionRecorder = new PcmAudioRecorderImpl();

        if (singleMode) {
            setupAudioSink(sessionRecorder, null);
        } else {
            setupAudioSink(dualRecorder, sessionRecorder);

        }

        leftSession = TransClient.create(singleMode ? singleRecorder : dualRecorder, leftLanguageConfig);
        // Any result other than "IDLE" marks the left session active. The button switches to the
        // stop text only once both sessions are active, and back to the start text only once both
        // are idle.
        leftSession.addStringListener(new TransResultListener() {
            @Override
            public void onResult(String result) {
                if (!result.equals("IDLE")) {
                    if (!leftActive) {
                        leftActive = true;
                        if (rightActive) {
                            finishButton.setText("停止翻译");
                        }
                    }
                } else if (result.equals("IDLE")) {
                    leftActive = false;
                    if (!rightActive) {
                        finishButton.setText("开始翻译");
                    }
                }
            }
        });
        // Left-session payloads are shown in the second pair of fields. Updates are posted to the
        // UI thread through the view.
        leftSession.addPayloadListener(new TransPayloadListener() {
            @Override
            public void onPayloadReceived(final TransPayload payload) {
                historyEdit2.post(new Runnable() {
                    @Override
                    public void run() {
                        // When the previous payload's text was "FINAL" (any case), both fields are
                        // cleared first, so a new utterance starts on a blank field. leftPayload
                        // holds that previous payload and is replaced at the end of each run.
                        if (leftPayload != null && leftPayload.text.equalsIgnoreCase("FINAL")) {
                            transFinalEdit2.getEditableText().clear();
                            transFinalEdit2.setText("");
                            historyEdit2.getEditableText().clear();
                            historyEdit2.setText("");
                        }
                        // Empty or null translation and type leave the current field text as it
                        // is, so a partial payload only updates the fields it fills.
                        if (!TextUtils.isEmpty(payload.translation)) {
                            historyEdit2.setText(payload.translation);

                        }
                        if (!TextUtils.isEmpty(payload.type)) {
                            transFinalEdit2.setText(payload.type);
                        }
                        leftPayload = payload;

                    }
                });
            }
        });


        rightSession = TransClient.create(sessionRecorder, rightLanguageConfig);
        // Same active-state logic as the left listener, with the roles of the two flags swapped.
        rightSession.addStringListener(new TransResultListener() {
            @Override
            public void onResult(String result) {

                if (!result.equals("IDLE")) {
                    if (!rightActive) {
                        rightActive = true;
                        if (leftActive) {
                            finishButton.setText("停止翻译");
                        }
                    }
                } else if (result.equals("IDLE")) {
                    rightActive = false;
                    if (!leftActive) {
                        finishButton.setText("开始翻译");
                    }
                }
            }
        });
        // Right-session payloads go to the first pair of fields, using the same
        // clear-on-previous-FINAL rule, with rightPayload as the previous payload.
        rightSession.addPayloadListener(new TransPayloadListener() {
            @Override
            public void onPayloadReceived(final TransPayload payload) {
                transFinalEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        if (rightPayload != null) {
                            if (rightPayload.text.equalsIgnoreCase("FINAL")) {
                                transFinalEdit.getEditableText().clear();
                                transFinalEdit.setText("");
                                historyEdit.getEditableText().clear();
                                historyEdit.setText("");
                            }
                        }
                        if (!TextUtils.isEmpty(payload.translation)) {
                            historyEdit.setText(payload.translation);

                        }
                        if (!TextUtils.isEmpty(payload.type)) {
                            transFinalEdit.setText(payload.type);
                        }
                        rightPayload = payload;
                    }
                });
            }
        });
    }

    /**
     * The TransProcessor overrides other than the two write methods do nothing, or return fixed
     * values. The sink's only job is to route and optionally dump audio.
     */
    private static class DualAudioSink extends TransProcessor {
        PcmAudioRecorderImpl leftRecorder;
        PcmAudioRecorderImpl rightRecorder;
        SavePcmDataUtil leftDump;
        SavePcmDataUtil rightDump;
        /**
         * Volatile so that a change made by startCapture or stopCapture is seen by whichever
         * thread calls the write methods.
         */
        private volatile boolean capturing;

        private long leftLogTime;
        private long rightLogTime;
        private long leftStartTime;
        private long rightStartTime;
        private long leftBytes;
        private long rightBytes;

        @Override
        public void writeLeftAudio(byte[] bytes) {
            if (leftRecorder != null && capturing) {
                leftBytes += bytes.length;
                // A line is logged at most once per second. Since start time and log time are
                // reset together, the first log comes at least 1000 ms in, and duration is at
                // least 1. Example: 32000 bytes after 2 s logs 16000.0 bytes per second.
                if (System.currentTimeMillis() - leftLogTime >= 1000) {
                    long duration = (System.currentTimeMillis() - leftStartTime) / 1000;
                    float bytesPerSecond = (float) leftBytes / duration;
                    Logger2.withTag(TAG).debug("第1路 总时间: " + " " + duration + "秒" + " 平均数据:" + bytesPerSecond + " byte");
                    leftLogTime = System.currentTimeMillis();
                }
                leftRecorder.writeData(bytes);
                // The dump is read into a local, so the null check and the write use the same
                // reference even if stopCapture clears the field in between.
                SavePcmDataUtil dump = leftDump;
                if (dump != null) {
                    dump.write(bytes);
                }
            }
        }

        @Override
        public void writeRightAudio(byte[] bytes) {
            if (rightRecorder != null && capturing) {
                rightBytes += bytes.length;
                // Same once-per-second average as the left channel, using the right channel's own
                // counters.
                if (System.currentTimeMillis() - rightLogTime >= 1000) {
                    long duration = (System.currentTimeMillis() - rightStartTime) / 1000;
                    float bytesPerSecond = (float) rightBytes / duration;
                    Logger2.withTag(TAG).debug("第2路 总时间: " + duration + "秒" + "  平均数据:" + bytesPerSecond + " byte");
                    rightLogTime = System.currentTimeMillis();
                }
                rightRecorder.writeData(bytes);
                SavePcmDataUtil dump = rightDump;
                if (dump != null) {
                    dump.write(bytes);
                }
            }
        }

        public void startCapture() {
            // Closes any dump files still open from an earlier capture before new ones are made.
            stopCapture();
            this.capturing = true;
            // Each capture gets new left and right PCM dump files, named with the current
            // millisecond time.
            leftDump = new SavePcmDataUtil("Left_audio" + System.currentTimeMillis() + ".pcm");
            rightDump = new SavePcmDataUtil("Right_audio" + System.currentTimeMillis() + ".pcm");

            rightLogTime = System.currentTimeMillis();
            leftLogTime = System.currentTimeMillis();
            leftStartTime = System.currentTimeMillis();
            rightStartTime = System.currentTimeMillis();
            leftBytes = 0L;
            rightBytes = 0L;
        }

        public void stopCapture() {
            // Capture is turned off before the dumps are closed, so the write methods stop passing
            // audio on. Safe to call repeatedly, since closed dumps are set to null.
            this.capturing = false;
            if (leftDump != null) {
                leftDump.close();
                leftDump = null;
            }
            if (rightDump != null) {
                rightDump.close();
                rightDump = null;
            }
        }

        @Override
        public void activate() {

        }

        @Override
        public void start(SucceedListener listener) {

        }

        @Override
        public void stop() {

        }

        @Override
        public void resume() {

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
        public void setCompletionCallback(SucceedListener listener) {

        }

        @Override
        public void setDataCallback(TransErrorListener listener) {
        }

        @Override
        public String getModeName() {
            return null;
        }
    }

    ;


    @Override
    public void onClick(View v) {
        // Toggles: starts only when both sessions are idle, and otherwise stops.
        if (!leftActive && !rightActive) {
            startTranslation();
        } else {
            stopTranslation();
        }
    }


    private void initViews() {
        setContentView(R.layout.trans_dual_test_activity);

        finishButton = (Button) findViewById(R.id.btnFinish);
        finishButton.setOnClickListener(this);
        transFinalEdit = (EditText) findViewById(R.id.etTransFinal);
        historyEdit = (EditText) findViewById(R.id.etHistory);
        transFinalEdit2 = (EditText) findViewById(R.id.etTransFinal2);
        historyEdit2 = (EditText) findViewById(R.id.etHistory2);
    }


    public void releaseDeviceTrans() {
        // The callback is cleared before release, so the manager drops its reference to the sink
        // first.
        DeviceTransManager.getInstance().clearTranslationCallback();
        DeviceTransManager.getInstance().release();
    }

    public void attachDeviceSink(TransProcessor trans) {
        DeviceTransManager.getInstance().setTranslationCallback(trans);
        DeviceTransManager.getInstance().startTranslation();
    }

    private void startTranslation() {
        if (!leftActive && !rightActive) {
            // Capture is enabled before the sessions start recording, so audio written from then
            // on reaches both recorders and the dump files.
            audioSink.startCapture();
            leftSession.startRecording();
            rightSession.startRecording();

        }
    }

    private void stopTranslation() {

        // Adding each session's succeed listener stops that session's request. State and button
        // text change only when each session reports success, and capture stops when the right
        // session does.
        leftSession.addSucceedListener(new SucceedListener() {
            @Override
            public void onSucceed() {
                leftActive = false;
                if (!rightActive) {
                    finishButton.setText("开始翻译");
                }
            }
        });

        rightSession.addSucceedListener(new SucceedListener() {
            @Override
            public void onSucceed() {
                rightActive = false;
                if (!leftActive) {
                    finishButton.setText("开始翻译");
                }
                audioSink.stopCapture();
            }
        });

    }
}
