/*
 * Shows a recording indicator with an elapsed-time label and a blinking icon, driven by
 * setRecordingState. STARTING clears the counter, shows the preparing text, makes the bar visible
 * and starts two self-reposting runnables on the views' message queues: a one-second timer and a
 * half-second blink. IDLE removes both runnables, hides the bar and shows a toast for recognised
 * stop reasons. The last state set is kept for getRecordingState.
 */
package com.valvirex.vulture.business.call.view;

import android.content.Context;
import android.log.LoggerFactoryXY;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.utils.AlertUtil;
import com.valvirex.vulture.business.call.model.RecordingState;
import com.valvirex.vulture.utils.BaseUtils;
import com.obvovik.call.R;

import java.util.logging.Logger;

public class RecordingBar extends RelativeLayout {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("RecordingBar");

    /**
     * Delays are in milliseconds. The timer adds exactly TIMER_DELAYED per tick, so the shown time
     * counts ticks, not wall-clock time.
     */
    private static final int TIMER_DELAYED     = 1000;
    private static final int FLASH_ICON_DELAYED = 500;

    long recordingDuration = 0;

    private TextView    mRecordingTimerTextView;
    private ImageView   flashingView;
    private RecordingState recordingState;

    public RecordingBar(Context context) {
        super(context);
        initView();
    }

    public RecordingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        View.inflate(getContext(), R.layout.conversation_recording_bar, this);
        mRecordingTimerTextView = (TextView) findViewById(R.id.video_recording_timer);
        flashingView = (ImageView)findViewById(R.id.video_recording_icon);
    }

    public void setVisible(boolean isVisible) {
        // INVISIBLE keeps the bar's layout space, so surrounding views do not shift when recording
        // stops.
        this.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    private void startRecording() {
        setVisible(true);
        // Pending callbacks are removed before posting, so a repeated start does not run two
        // chains that would count twice as fast.
        mRecordingTimerTextView.removeCallbacks(timerRunnable);
        flashingView.removeCallbacks(flashingViewRunnable);
        mRecordingTimerTextView.postDelayed(timerRunnable, TIMER_DELAYED);
        flashingView.postDelayed(flashingViewRunnable, FLASH_ICON_DELAYED);
    }

    private void stopRecording() {
        mRecordingTimerTextView.removeCallbacks(timerRunnable);
        flashingView.removeCallbacks(flashingViewRunnable);
        setVisible(false);
    }

    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: after three ticks the duration is 3000 and formatDuration(3000) is shown,
            // then the next tick is queued.
            recordingDuration += TIMER_DELAYED;
            mRecordingTimerTextView.setText(BaseUtils.formatDuration(recordingDuration));
            mRecordingTimerTextView.postDelayed(timerRunnable, TIMER_DELAYED);
        }
    };

    private Runnable flashingViewRunnable = new Runnable() {
        @Override
        public void run() {
            // Toggles every 500 ms, which gives one full on-off cycle per second.
            flashingView.setVisibility(flashingView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            flashingView.postDelayed(flashingViewRunnable, FLASH_ICON_DELAYED);
        }
    };

    private void showReason(String reason) {
        if (reason == null) return;
        // -1 marks "no message"; a matched string resource id passes the > -1 test below. Matching
        // ignores case.
        int errMsg = -1;
        if (reason.equalsIgnoreCase("RECORD_REASON_LOCAL_SPACE_FULL")) {
            errMsg = R.string.recording_text_stopped_nemo_no_space;
        } else if (reason.equalsIgnoreCase("RECORD_REASON_REMOTE_NO_NEMO")) {
            errMsg = R.string.recording_text_stopped_no_nemo_exist;
        } else if (reason.equalsIgnoreCase("RECORD_REASON_EXPIRE")) {
            errMsg = R.string.recording_text_stopped_expired;
        } else if(reason.equalsIgnoreCase("RECORD_REASON_ACCOUNT_NO_SPACE")){
            errMsg = R.string.recording_text_stopped_account_no_space;
        }

        // other reasons show no toast
        if (errMsg > -1) {
            AlertUtil.toastText(errMsg);
        }
    }

    public void setRecordingState(RecordingState state, String reason) {
        LOGGER.info("reason " + reason);
        this.recordingState = state;
        // States other than IDLE and STARTING only update the stored state and leave the runnables
        // running.
        switch (state) {
            case RECORDING_STATE_IDLE:
                stopRecording();
                showReason(reason);
                break;
            case RECORDING_STATE_STARTING:
                mRecordingTimerTextView.setText(R.string.recording_text_preparing);
                // Reset before startRecording, so the first tick shows 1000 ms.
                recordingDuration = 0;
                startRecording();
                break;
        }
    }

    public RecordingState getRecordingState(){
        return recordingState;
    }

}
