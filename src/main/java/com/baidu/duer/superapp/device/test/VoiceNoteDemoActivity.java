/*
 * Records a voice note and shows live speech recognition text. It uses a VoiceNoteProcessor that
 * reads from the phone source by default, or from an earphone when the launching intent asks for
 * it. A single record button moves the screen from idle to recording and then between recording
 * and paused. Stopping is asynchronous, so the paused state is entered only from the recorder's
 * stop or exit callbacks. Recognition payloads arrive through transListener, which keeps finalized
 * text in resultBuilder and shows interim text highlighted after it. For the earphone source, the
 * recorder is also registered as the DeviceTransManager audio sink and earphone input is started;
 * onDestroy undoes both.
 */
package com.baidu.duer.superapp.device.test;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.trans.DeviceTransManager;
import com.baidu.duer.superapp.device.trans.base.AudioSink;
import com.baidu.duer.superapp.device.trans.base.StateDialogController;
import com.baidu.duer.superapp.device.trans.display.TransToast;
import com.baidu.duer.superapp.device.voicenote.record.VoiceNoteProcessor;
import com.baidu.duer.superapp.trans.ErrorListener;
import com.baidu.duer.superapp.trans.PayloadCallback;
import com.baidu.duer.superapp.trans.SucceedCallback;
import com.baidu.duer.superapp.trans.TransPayload;
import com.orhanobut.logger.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

@Route(path = "/device/VoiceNoteDemoActivity")
public class VoiceNoteDemoActivity extends Activity {
    /**
     * Intent extra that selects the audio source. Within this class, any value other than
     * EAR_PHONE (compared without case) behaves like the phone default.
     */
    public static final String VOICE_SOURCE_EXTRA = "Voice_Source";
    private static final String TAG = DeviceTransManager.tag("VoiceNoteDemoActivity");
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_RECORDING = 1;
    private static final int STATUS_PAUSED = 2;
    /**
     * Minimum gap between accepted record button clicks, used by isDoubleClick.
     */
    private static final int CLICK_INTERVAL_MS = 600;
    /**
     * Goes from IDLE to RECORDING on the first click, then alternates between RECORDING and
     * PAUSED. Nothing in this class sets it back to IDLE.
     */
    private int mStatus = STATUS_IDLE;
    private long recordStartTime;
    /**
     * Starts at -1, so the first click is always more than the interval after it and is accepted.
     */
    private long lastClickTime = -1;
    protected Handler mHandler;
    protected StateDialogController mStateDialogController;
    protected String voiceSource = "MOBILE_PHONE";
    protected String sessionId;
    protected EditText resultText;
    protected ImageView backButton;
    protected TextView mTitleTv;
    protected ImageButton recordButton;
    /**
     * Holds only finalized recognition text. Interim text is never added to it; it is only shown
     * after it.
     */
    private StringBuilder resultBuilder;
    private VoiceNoteProcessor recorder;
    /**
     * Payloads with empty source text are dropped. A FINAL payload is appended for good. Any other
     * type is drawn as the stored text plus the payload text, and the next payload replaces that
     * drawing.
     */
    private PayloadCallback transListener = new PayloadCallback() {
        @Override
        public void onPayload(TransPayload payload) {
            if (TextUtils.isEmpty(payload.from)) {
                return;
            }
            Logger.t(TAG).d("transType: " + payload.transType + " |from: " + payload.from
                    + " |to: " + payload.to + " |hashcode: " + hashCode());
            CharSequence item = null;
            if (payload.transType.equalsIgnoreCase("FINAL")) {
                resultBuilder.append(payload.from);
                item = resultBuilder.toString();
            } else {
                // Highlight the not yet final part of the recognition result
                SpannableStringBuilder highlighted = new SpannableStringBuilder(resultBuilder.toString() + payload.from);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#" + "3C77FC"));
                // The span covers exactly the interim text. For example, stored "hello " (length
                // 6) plus interim "wor" gives a span from 6 to 9. EXCLUSIVE_EXCLUSIVE keeps text
                // typed at its edges out of the colour.
                highlighted.setSpan(colorSpan, resultBuilder.length(), resultBuilder.length() + payload.from.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item = highlighted;
            }
            // setText replaces the whole field each time, so anything typed into the EditText is
            // overwritten by the next payload.
            resultText.setText(item);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_voice_record_activity);
        init();
    }

    /**
     * voiceSource must be settled before the state dialog controller and the recorder are created,
     * because both branch on it. The views are found first so their listeners can be attached.
     */
    private void init() {
        initView();
        if (getIntent() != null) {
            String source = getIntent().getStringExtra(VOICE_SOURCE_EXTRA);
            if (source != null) {
                voiceSource = source;
            }
        }
        // Only the earphone source gets a state dialog controller, which is why the lifecycle
        // methods check it for null.
        if (voiceSource.equalsIgnoreCase("EAR_PHONE")) {
            mStateDialogController = new StateDialogController();
        }
        mHandler = new Handler(Looper.getMainLooper());
        sessionId = UUID.randomUUID().toString();
        initRecorder();
        resultBuilder = new StringBuilder();
    }

    private void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        resultText = (EditText) findViewById(R.id.et_asrResult);
        recordButton = (ImageButton) findViewById(R.id.record_start);
        initListeners();
    }

    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceNoteDemoActivity.this.onBackPressed();
            }
        });

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks within CLICK_INTERVAL_MS of the last accepted click are dropped before
                // any state changes.
                if (isDoubleClick()) {
                    return;
                }
                if (mStatus == STATUS_IDLE || mStatus == STATUS_PAUSED) {
                    // Only the first start stamps the title with the start time. Resuming from
                    // PAUSED keeps the original time.
                    if (mStatus == STATUS_IDLE) {
                        recordStartTime = System.currentTimeMillis();
                        mTitleTv.setText(formatTime(recordStartTime));
                    }
                    // The status becomes RECORDING right after start() is called, without waiting
                    // for the recorder.
                    startRecording();
                    mStatus = STATUS_RECORDING;
                    updateRecordButton();
                } else if (mStatus == STATUS_RECORDING) {
                    // mStatus stays RECORDING until the success callback runs onRecordPaused, so
                    // another accepted click before then calls stop again.
                    recorder.stop(new SucceedCallback() {
                        @Override
                        public void onSucceed() {
                            onRecordPaused();
                        }
                    });
                }
            }
        });
    }

    private void initRecorder() {
        // Every recognition payload from this recorder goes to transListener.
        recorder = new VoiceNoteProcessor(voiceSource, UUID.randomUUID().toString(),
                transListener);
        recorder.setErrorListener(new ErrorListener() {
            @Override
            public void onError(int errorCode) {
                // Codes rejected by shouldShowError produce no toast. 20003 and 20002 map to
                // string resources, and any other code is shown raw.
                if (!shouldShowError(errorCode)) {
                    return;
                }
                if (errorCode == 20003) {
                    TransToast.show(VoiceNoteDemoActivity.this, getString(R.string.device_trans_error_msg_20003));
                } else if (errorCode == 20002) {
                    TransToast.show(VoiceNoteDemoActivity.this,
                            getString(R.string.device_tws_chat_network_available));
                } else {
                    TransToast.show(VoiceNoteDemoActivity.this, "trans errorCode: " + errorCode);
                }
            }
        });
        // When the SDK ends recognition itself, the screen moves to PAUSED exactly as it does for
        // a user stop.
        recorder.setExitCallback(new SucceedCallback() {
            @Override
            public void onSucceed() {
                Logger.t(TAG).d("Asr Exit By SDK");
                onRecordPaused();
            }
        });
        // Earphone audio reaches the recorder through DeviceTransManager, so the recorder must be
        // registered as the sink and input started. The phone source skips this.
        if (voiceSource.equalsIgnoreCase("EAR_PHONE")) {
            registerTransSession(recorder);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mStateDialogController != null) {
            mStateDialogController.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mStateDialogController != null) {
            mStateDialogController.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mStateDialogController != null) {
            mStateDialogController.onDestroy();
        }
        // Drops anything still queued on the main-thread handler before the recorder is released.
        mHandler.removeCallbacksAndMessages(null);
        recorder.release();
        if (voiceSource.equalsIgnoreCase("EAR_PHONE")) {
            stopTrans();
        }
    }

    @Override
    public void onBackPressed() {
        // When the recorder is not idle, a stop is requested and the activity finishes at once,
        // without waiting for the stop callback.
        if (canExit()) {
            super.onBackPressed();
        } else {
            stopRecording();
            finish();
        }
    }

    private void updateRecordButton() {
        if (mStatus == STATUS_RECORDING) {
            recordButton.setBackgroundResource(R.drawable.devcie_voicenote_record_pause);
        } else if (mStatus == STATUS_PAUSED) {
            recordButton.setBackgroundResource(R.drawable.devcie_voicenote_record_con);
        } else {
            recordButton.setBackgroundResource(R.drawable.devcie_voicenote_record_start);
        }
    }
    private void startRecording() {
        recorder.start();
    }
    protected void stopRecording() {
        if (recorder != null) {
            recorder.stop(new SucceedCallback() {
                @Override
                public void onSucceed() {
                    onRecordPaused();
                }
            });
        }
    }
    /**
     * Shared end point for user stops, back-press stops and SDK exits. For the earphone source it
     * also tells the device to stop speech.
     */
    private void onRecordPaused() {
        mStatus = STATUS_PAUSED;
        if (voiceSource.equalsIgnoreCase("EAR_PHONE")) {
            DeviceManager.getInstance().stopSpeech();
        }
        updateRecordButton();
    }
    // Ignores clicks that follow the previous accepted click too closely
    protected boolean isDoubleClick() {
        // Example: after a click accepted at 1000 ms, a click at 1500 ms is 500 apart and is
        // rejected without moving lastClickTime. A click at 1700 ms is 700 apart and is accepted.
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = curTime;
            return false;
        } else {
            return true;
        }
    }
    protected boolean canExit() {
        // With no recorder there is nothing to stop, so exit is allowed.
        return recorder != null ? recorder.isIdle() : true;
    }
    public static String formatTime(long startTime) {
        // The pattern prints year, month, day, hour and minute with literal characters after the
        // date fields, in the default locale. format(Object) takes the millisecond value as a
        // Number.
        DateFormat dateFormat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm", Locale.getDefault());
        return dateFormat.format(startTime);
    }
    /**
     * The sink is registered before input starts, so earphone audio has a destination as soon as
     * it flows. stopTrans undoes both steps.
     */
    public void registerTransSession(AudioSink audioSink) {
        DeviceTransManager.getInstance().registerAudioSink(audioSink);
        DeviceTransManager.getInstance().startAudioInput();
    }

    public void stopTrans() {
        DeviceTransManager.getInstance().unregisterAudioSink();
        DeviceTransManager.getInstance().stopAudioInput();
    }

    /**
     * Only 20003 is suppressed; every other code reaches the toast branches.
     */
    protected boolean shouldShowError(int errorCode) {
        return errorCode != 20003;
    }
}
