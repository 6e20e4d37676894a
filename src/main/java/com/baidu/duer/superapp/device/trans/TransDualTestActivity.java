/*
 * Test screen that runs two speech translation sessions side by side and shows each one's
 * recognized source text and translation. The left session translates English to Chinese on the
 * LEFT channel, and the right session translates Chinese to English on the RIGHT channel. onCreate
 * builds the views, the recorders, both sessions and an AudioSaver sink registered with
 * DeviceTransManager, then requests speech from DeviceManager in the single or dual form that
 * singleMode selects. The one button starts or stops both sessions, and state listeners keep
 * leftActive and rightActive in step while flipping the button label. Bytes handed to AudioSaver
 * are written into the recorders it was given and mirrored into PCM files.
 */
package com.baidu.duer.superapp.device.trans;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.dcs.util.util.SavePcmDataUtil;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.core.dcs.audiorecord.DualAudioRecorder;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.trans.engine.AudioSink;
import com.baidu.duer.superapp.trans.ChannelConfig;
import com.baidu.duer.superapp.trans.ErrorListener;
import com.baidu.duer.superapp.trans.PayloadCallback;
import com.baidu.duer.superapp.trans.SpeechSession;
import com.baidu.duer.superapp.trans.SpeechStateListener;
import com.baidu.duer.superapp.trans.SucceedCallback;
import com.baidu.duer.superapp.trans.TransPayload;
import com.orhanobut.logger.Logger;

public class TransDualTestActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "TransDualTestActivity";

    private Button finishButton;
    private EditText rightFinalText;
    private EditText rightHistoryText;
    private EditText leftFinalText;
    private EditText leftHistoryText;

    /**
     * Used only when singleMode is false; it then serves both as the left session's recorder and
     * as AudioSaver's left slot.
     */
    private PcmAudioRecorderImpl recorder;
    private PcmAudioRecorderImpl rightRecorder;
    /**
     * Used only when singleMode is true, as the left session's recorder; AudioSaver never writes
     * into it.
     */
    private DualAudioRecorder dualAudioRecorder;
    private SpeechSession rightTranslator;
    private SpeechSession leftTranslator;

    /**
     * Set true by a session's first non-IDLE state and false on IDLE or a confirmed stop; onClick
     * decides between start and stop from these two flags.
     */
    private boolean leftActive;
    private boolean rightActive;
    /**
     * Previous payload per side, kept so that a FINAL result is wiped when the next payload
     * arrives.
     */
    private TransPayload lastRightPayload;
    private TransPayload lastLeftPayload;
    private AudioSaver audioSaver;
    /**
     * Chooses the recorder wiring in setupTranslators and the DeviceManager speech call in
     * onCreate.
     */
    private boolean singleMode =true;

    /**
     * Left session: English source, Chinese target, LEFT channel, CHAT scene, single turn;
     * rightConfig below mirrors it with the languages swapped and the RIGHT channel.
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
        public String getChannel() {
            return "LEFT";
        }

        @Override
        public String getScene() {
            return "CHAT";
        }

        @Override
        public boolean isMultiTurn() {
            return false;
        }

    };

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
        public String getChannel() {
            return "RIGHT";
        }

        @Override
        public String getScene() {
            return "CHAT";
        }

        @Override
        public boolean isMultiTurn() {
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupTranslators();
        // The chat audio format comes from the shared AudioformatCache and goes to whichever
        // speech request follows. setupTranslators has already run, so the sink is registered
        // before speech is requested.
        String audioformatTransChat = AudioformatCache.getInstance().getAudioformatTransChat();
        if(!singleMode){
            DeviceManager.getInstance().dualProvideSpeech(audioformatTransChat);
        }else{
            DeviceManager.getInstance().provideSpeech(audioformatTransChat, "SCENE_TRANS_DIALOGUE");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: detach the sink from DeviceTransManager, close the PCM files, release
        // both sessions, then stop device speech.
        unregisterAudioListeners();
        audioSaver.stop();
        leftTranslator.release();
        rightTranslator.release();
        DeviceManager.getInstance().stopSpeech();
    }

    private void initViews() {
        setContentView(R.layout.device_dual_trans_test_activity);
        finishButton = (Button) findViewById(R.id.btnFinish);
        finishButton.setOnClickListener(this);
        rightFinalText = (EditText) findViewById(R.id.etTransFinal);
        rightHistoryText = (EditText) findViewById(R.id.etHistory);
        leftFinalText = (EditText) findViewById(R.id.etTransFinal2);
        leftHistoryText = (EditText) findViewById(R.id.etHistory2);
    }

    @Override
    public void onClick(View v) {
        // If either side is still active, a click stops both; a click starts both only when both
        // are idle.
        if (leftActive || rightActive) {
            stopTranslation();
        } else {
            startTranslation();
        }
    }

    /**
     * Builds the recorders, the AudioSaver sink and both sessions with their listeners;
     * startTranslation and stopTranslation rely on all of them existing.
     */
    public void setupTranslators() {
        if(singleMode){
            dualAudioRecorder = new DualAudioRecorder();
        }else{
            recorder = new PcmAudioRecorderImpl();
        }
        rightRecorder = new PcmAudioRecorderImpl();

        // In single mode the saver's left slot gets rightRecorder and its right slot gets null, so
        // bytes from sendData feed the right session and receiveData drops everything. In dual
        // mode, recorder and rightRecorder take the two slots.
        if(singleMode){
            createAudioSaver(rightRecorder,null);
        }else{
            createAudioSaver(recorder,rightRecorder);
        }

        leftTranslator = SpeechSession.create(singleMode ? dualAudioRecorder : recorder, leftConfig);

        // Any state other than IDLE marks the left side active. The label switches to the stop
        // text only once the right side is active too, and back to the start text only when both
        // have returned to IDLE.
        leftTranslator.addStateListener(new SpeechStateListener() {

            @Override
            public void onStateChanged(String state) {
                if (!state.equals("IDLE")) {
                    if (!leftActive) {
                        leftActive = true;
                        if (rightActive) {
                            finishButton.setText("停止翻译");
                        }
                    }
                } else {
                    if (state.equals("IDLE")) {
                        leftActive = false;
                        if (!rightActive) {
                            finishButton.setText("开始翻译");
                        }
                    }
                }
            }
        });
        leftTranslator.addPayloadCallback(new PayloadCallback() {

            @Override
            public void onPayload(final TransPayload payload) {
                // Posted through the view so that the text fields are updated on the UI thread,
                // whatever thread delivers the payload.
                leftHistoryText.post(new Runnable() {

                    @Override
                    public void run() {
                        // A FINAL previous payload ends an utterance, so both fields are wiped
                        // first; otherwise a following payload with an empty from or to would
                        // leave the old sentence showing. Example: FINAL "hello" followed by a
                        // partial with from "good" and an empty to clears the translation and
                        // shows only "good".
                        if (lastLeftPayload != null && lastLeftPayload.resultType.equalsIgnoreCase("FINAL")) {
                            leftFinalText.getEditableText().clear();
                            leftFinalText.setText("");
                            leftHistoryText.getEditableText().clear();
                            leftHistoryText.setText("");
                        }
                        // Each payload replaces the field text rather than appending to it, so the
                        // fields show the latest hypothesis.
                        if (!TextUtils.isEmpty(payload.from)) {
                            leftHistoryText.setText(payload.from);
                        }
                        if (!TextUtils.isEmpty(payload.to)) {
                            leftFinalText.setText(payload.to);
                        }
                        lastLeftPayload = payload;
                    }
                });
            }

        });

        // The right session reads rightRecorder in both modes, and AudioSaver fills it in both
        // modes.
        rightTranslator = SpeechSession.create(rightRecorder, rightConfig);

        // Mirror of the left state listener, with the roles of leftActive and rightActive swapped.
        rightTranslator.addStateListener(new SpeechStateListener() {

            @Override
            public void onStateChanged(String state) {
                if (!state.equals("IDLE")) {
                    if (!rightActive) {
                        rightActive = true;
                        if (leftActive) {
                            finishButton.setText("停止翻译");
                        }
                    }
                } else {
                    if (state.equals("IDLE")) {
                        rightActive = false;
                        if (!leftActive) {
                            finishButton.setText("开始翻译");
                        }
                    }
                }
            }

        });
        rightTranslator.addPayloadCallback(new PayloadCallback() {

            @Override
            public void onPayload(final TransPayload payload) {
                rightFinalText.post(new Runnable() {

                    @Override
                    public void run() {
                        // Same FINAL-then-clear rule as the left side, applied to the right
                        // fields.
                        if (lastRightPayload != null && lastRightPayload.resultType.equalsIgnoreCase("FINAL")) {
                            rightFinalText.getEditableText().clear();
                            rightFinalText.setText("");
                            rightHistoryText.getEditableText().clear();
                            rightHistoryText.setText("");
                        }
                        if (!TextUtils.isEmpty(payload.from)) {
                            rightHistoryText.setText(payload.from);
                        }
                        if (!TextUtils.isEmpty(payload.to)) {
                            rightFinalText.setText(payload.to);
                        }
                        lastRightPayload = payload;
                    }
                });
            }

        });
    }

    private void startTranslation() {
        // Does nothing while either side is active. The saver is started before the sessions, so
        // fresh PCM files and zeroed counters are in place when the sessions begin.
        if (!leftActive && !rightActive) {
            audioSaver.start();
            leftTranslator.start();
            rightTranslator.start();
        }
    }

    private void stopTranslation() {
        // Each side clears its own flag on a confirmed stop and sets the start label once the
        // other side is idle too. The saver is stopped only in the right side's callback, so its
        // files stay open until the right session confirms.
        leftTranslator.stop(new SucceedCallback() {

            @Override
            public void onSucceed() {
                leftActive = false;
                if (!rightActive) {
                    finishButton.setText("开始翻译");
                }
            }
        });
        rightTranslator.stop(new SucceedCallback() {

            @Override
            public void onSucceed() {
                rightActive = false;
                if (!leftActive) {
                    finishButton.setText("开始翻译");
                }
                audioSaver.stop();
            }
        });

    }

    /**
     * Sink for two byte streams: sendData carries the first and receiveData the second. It counts
     * and logs each stream's rate, forwards each chunk to its recorder and mirrors it into a PCM
     * file; the remaining AudioSink methods do nothing.
     */
    private static class  AudioSaver extends AudioSink {
        private SavePcmDataUtil leftPcmSaver;
        private SavePcmDataUtil rightPcmSaver;
        /**
         * Volatile so that start and stop are seen by whichever thread calls sendData and
         * receiveData; while it is false, both methods drop their data.
         */
        private volatile boolean isStart;
        public PcmAudioRecorderImpl leftRecorder;
        public PcmAudioRecorderImpl rightRecorder;
        /**
         * time and rightReportTime mark each stream's last rate log, leftStartTime and
         * rightStartTime mark the start of counting, and size and rightBytes hold the byte totals
         * since start.
         */
        private long time;
        private long size;
        private long leftStartTime;
        private long rightReportTime;
        private long rightStartTime;
        private long rightBytes;

        public void start() {
            // Closes any files left from a previous run before opening new ones.
            stop();
            isStart= true;
            // File names carry the current millisecond time, so each run writes to new files.
            leftPcmSaver = new SavePcmDataUtil("Left_audio" + System.currentTimeMillis() + ".pcm");
            rightPcmSaver = new SavePcmDataUtil("Right_audio" + System.currentTimeMillis() + ".pcm");
            rightReportTime = System.currentTimeMillis();
            time = System.currentTimeMillis();
            leftStartTime = System.currentTimeMillis();
            rightStartTime = System.currentTimeMillis();
            size = 0L;
            rightBytes = 0L;
        }

        public void stop() {
            // Cleared before the files are closed, so sendData and receiveData stop writing from
            // this point.
            isStart = false;
            if (leftPcmSaver != null) {
                leftPcmSaver.close();
            }
            if (rightPcmSaver != null) {
                rightPcmSaver.close();
            }
        }

        /**
         * The AudioSink controls from here on are no-ops; isActive and isReadyToTranslate report
         * false, and getTranslationScene reports null.
         */
        @Override
        public String getTranslationScene() {
            return null;
        }

        @Override
        public boolean isActive() {
            return false;

        }

        @Override
        public void startTranslation() {

        }

        @Override
        public void reset() {

        }

        @Override
        public boolean isReadyToTranslate() {
            return false;
        }

        @Override
        public void setErrorListener(ErrorListener listener) {

        }

        @Override
        public void addSucceedCallback(SucceedCallback callback) {

        }

        @Override
        public void removeSucceedCallback(SucceedCallback callback) {


        }

        @Override
        public void release() {

        }

        @Override
        public void sendData(byte[] data) {
            // Data is dropped when no left recorder was assigned or the saver has not been
            // started.
            if(leftRecorder != null && isStart) {
                size += (long) data.length;
                // Logs at most once per second the average rate since start, with elapsed time
                // truncated to whole seconds. Example: 64000 bytes counted after 2 s gives 32000
                // bytes per second.
                if(System.currentTimeMillis()-time>=1000L) {
                    long during = (System.currentTimeMillis() - leftStartTime) / 1000L;
                    float avgBps = (float) size / during;
                    Logger.t(TAG).d("第1路 总时间:  " + during + "秒 平均数据:" + avgBps + " byte");
                    time = System.currentTimeMillis();
                }
                // Each chunk goes to the recorder first and then, if a file is open, to the left
                // PCM file.
                leftRecorder.writeData(data);
                if (leftPcmSaver != null) {
                    leftPcmSaver.write(data);
                }
            }
        }

        @Override
        public void receiveData(byte[] data) {
            // Same counting, logging and forwarding as sendData, for the second stream with its
            // own counters and file.
            if(rightRecorder != null && isStart) {
                rightBytes += (long) data.length;
                if (System.currentTimeMillis() - rightReportTime >= 1000L) {
                    long during = (System.currentTimeMillis() - rightStartTime) / 1000L;
                    float avgBps = (float) rightBytes / during;
                    Logger.t(TAG).d("第2路 总时间: " + during + "秒  平均数据:" + avgBps + " byte");
                    rightReportTime = System.currentTimeMillis();
                }
                rightRecorder.writeData(data);
                if (rightPcmSaver != null) {
                    rightPcmSaver.write(data);
                }
            }
        }
    }

    /**
     * Creates the sink, assigns its two recorder slots (either may be null) and registers it.
     */
    private void createAudioSaver(PcmAudioRecorderImpl leftRecorder,PcmAudioRecorderImpl rightRecorder) {
        audioSaver = new AudioSaver();
        audioSaver.leftRecorder = leftRecorder;
        audioSaver.rightRecorder = rightRecorder;
        registerAudioListener(audioSaver);
    }

    public void registerAudioListener(AudioSink sink) {
        // Adds the sink to DeviceTransManager and starts translation there;
        // unregisterAudioListeners below calls clearTranslator and endTranslation on the same
        // manager.
        DeviceTransManager.getInstance().addConnectStateListener(sink);
        DeviceTransManager.getInstance().startTranslation();
    }

    public void unregisterAudioListeners() {
        DeviceTransManager.getInstance().clearTranslator();
        DeviceTransManager.getInstance().endTranslation();
    }

}
