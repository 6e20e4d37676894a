/*
 * Shows a recording indicator made of a duration text and a blinking icon, both driven by
 * runnables that re-post themselves on the child views' message queues. updateState drives the
 * bar. The starting state resets the count and starts both runnables. The idle state cancels them,
 * hides the bar and shows a toast for a known stop reason. elapsedMillis is shared between the
 * reset in updateState and the timer tick.
 */
package com.baidu.duer.superapp.rtc.view.call;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.call.R;

import app.call2.CallErrorToast;
import app.call2.CodecUtils;

import logging.Logger2;

public class RecordingBar extends RelativeLayout {
    public static final int TIMER_INTERVAL_MS = 1000;
    public static final int BLINK_INTERVAL_MS = 500;

    public TextView timerView;
    public ImageView iconView;
    public RecordingState state;
    public long elapsedMillis = 0;
    /**
     * Each tick adds one interval and re-posts itself, so the text counts whole seconds since the
     * start; the first tick, one second in, shows the formatting of 1000 ms.
     */
    public Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedMillis += TIMER_INTERVAL_MS;
            timerView.setText(CodecUtils.formatDuration(elapsedMillis));
            timerView.postDelayed(timerRunnable, TIMER_INTERVAL_MS);
        }
    };
    /**
     * Flips the icon between visible and invisible every 500 ms, so one full blink takes a second.
     */
    public Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            iconView.setVisibility(iconView.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
            iconView.postDelayed(blinkRunnable, BLINK_INTERVAL_MS);
        }
    };
    
    public void initView() {
        inflate(getContext(), R.layout.conversation_recording_bar, this);
        timerView = findViewById(R.id.video_recording_timer);
        iconView = findViewById(R.id.video_recording_icon);
    }

    public void updateState(RecordingState state, String reason) {
        Logger2.log("reason "+reason);
        this.state = state;
        // Only the idle and starting states change the view; any other state is just stored.
        switch (state) {
            case RECORDING_STATE_IDLE:
                stopTimers();
                handleStopReason(reason);
                break;
            case RECORDING_STATE_STARTING:
                timerView.setText(R.string.recording_text_preparing);
                // Reset before the timers start so each recording counts from zero; the preparing
                // text stays until the first tick replaces it.
                elapsedMillis = 0;
                startTimers();
                break;
        }
    }

    public final void handleStopReason(String reason) {
        if (reason == null) {
            return;
        }
        // Codes are matched ignoring case; a null or unrecognised reason leaves the id at -1, so
        // no toast is shown.
        int stopReasonResId = -1;
        if (reason.equalsIgnoreCase("RECORD_REASON_LOCAL_SPACE_FULL")) {
            stopReasonResId = R.string.recording_text_stopped_nemo_no_space;
        } else if (reason.equalsIgnoreCase("RECORD_REASON_REMOTE_NO_NEMO")) {
            stopReasonResId = R.string.recording_text_stopped_no_nemo_exist;
        } else if (reason.equalsIgnoreCase("RECORD_REASON_EXPIRE")) {
            stopReasonResId = R.string.recording_text_stopped_expired;
        }else if(reason.equalsIgnoreCase("RECORD_REASON_ACCOUNT_NO_SPACE")){
            stopReasonResId = R.string.recording_text_stopped_account_no_space;
        }

        if (stopReasonResId > -1) {
            CallErrorToast.showToast(stopReasonResId);
        }
    }

    public final void startTimers() {
        setVisible(true);
        // Removing pending callbacks first keeps a single chain of each runnable, so a repeated
        // start does not make the timer count twice as fast.
        timerView.removeCallbacks(timerRunnable);
        iconView.removeCallbacks(blinkRunnable);
        timerView.postDelayed(timerRunnable, TIMER_INTERVAL_MS);
        iconView.postDelayed(blinkRunnable, BLINK_INTERVAL_MS);
    }

    public final void stopTimers() {
        timerView.removeCallbacks(timerRunnable);
        iconView.removeCallbacks(blinkRunnable);
        setVisible(false);
    }

    public RecordingBar(Context context) {
        super(context);
        initView();
    }

    public RecordingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecordingState getRecordingState() {
        return state;
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden bar keeps its space in the layout.
     */
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
