/*
 * Turns phone-state broadcasts into call events. onReceive reads the state string and incoming
 * number from the Intent, maps the state to a TelephonyManager constant and passes it to
 * updateState. updateState compares it with the last stored state and, using isRinging, picks one
 * of five CallStateListener callbacks before storing the new state. A repeated state is dropped,
 * so each change fires at most one callback.
 */
package com.baidu.duer.superapp.business.phonecall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import log.Logger2;

public class PhoneStateReceiver extends BroadcastReceiver {
    public static final String TAG = "PhoneStateReceiver";

    /**
     * 是否响铃
     */
    public boolean isRinging;

    /**
     * 电话号码
     */
    public String incomingNumber;
    /**
     * Last state handled by updateState; because it starts at CALL_STATE_IDLE, a first idle
     * broadcast fires no callback.
     */
    public int state = TelephonyManager.CALL_STATE_IDLE;

    public CallStateListener listener;

    public final void notifyCallEnded(Context context, String incomingNumber) {
        if (listener != null) {
            listener.onCallEnded(context, incomingNumber);
        }
    }

    public final void notifyRinging(Context context, String incomingNumber) {
        if (listener != null) {
            listener.onRinging(context, incomingNumber);
        }
    }

    public final void notifyMissedCall(Context context, String incomingNumber) {
        if (listener != null) {
            listener.onMissedCall(context, incomingNumber);
        }
    }

    public final void notifyIdle(Context context, String incomingNumber) {
        if (listener != null) {
            listener.onIdle(context, incomingNumber);
        }
    }

    public final void notifyOffhook(Context context, String incomingNumber) {
        if (listener != null) {
            listener.onOffhook(context, incomingNumber);
        }
    }

    /**
     * Example: an answered incoming call goes IDLE to RINGING (onRinging, isRinging true), RINGING
     * to OFFHOOK (no callback), then OFFHOOK to IDLE (isRinging still true, so onCallEnded). An
     * outgoing call goes IDLE to OFFHOOK (isRinging cleared, onOffhook), then OFFHOOK to IDLE
     * (onIdle).
     */
    public final void updateState(Context context, int state) {

        // Drops duplicate broadcasts of the same state, so a callback fires only on a real change.
        if (this.state == state) {
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                // 电话响铃，记录状态
                isRinging = true;
                // 回调接口
                notifyRinging(context, incomingNumber);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:

                if (this.state != TelephonyManager.CALL_STATE_RINGING) {
                    // 非来电接听（如拨出），清除响铃标记
                    isRinging = false;
                    // 从响铃到接听时不回调，否则回调接口
                    notifyOffhook(context, incomingNumber);
                }

                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // 无占线、无通话、无来电状态
                if (this.state == TelephonyManager.CALL_STATE_RINGING) {
                    // 回调接口
                    notifyMissedCall(context, incomingNumber);
                } else {
                    // Reached when the previous state was not ringing, such as OFFHOOK; isRinging
                    // tells an answered incoming call from one that never rang.
                    if (isRinging) {
                        // 来电接听后结束，回调接口
                        notifyCallEnded(context, incomingNumber);
                    } else {
                        notifyIdle(context, incomingNumber);
                    }
                }
                break;
            default:
                break;
        }
        // Stored for every value, including ones the switch ignores, so the next call compares
        // against it.
        this.state = state;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE); //状态
        // Overwritten on every broadcast and null when the Intent has no incoming-number extra;
        // the callbacks receive this value.
        incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER); //来电号码
        Logger2.tag("tag").d("EQ::::: " + TAG + " onReceive  --stateStr =  " + stateStr + "mState = " + state);

        // A state string that matches none of the three, including a missing extra, leaves 0,
        // which equals CALL_STATE_IDLE, so it is handled as idle.
        int state = 0;
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(stateStr)) {
            state = TelephonyManager.CALL_STATE_IDLE;
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateStr)) {
            state = TelephonyManager.CALL_STATE_RINGING;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateStr)) {
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        }
        updateState(context, state);
    }

    public void setListener(CallStateListener listener) {
        this.listener = listener;
    }

    public interface CallStateListener {
        void onRinging(Context context, String incomingNumber);

        void onMissedCall(Context context, String incomingNumber);

        void onIdle(Context context, String incomingNumber);

        void onOffhook(Context context, String incomingNumber);

        void onCallEnded(Context context, String incomingNumber);
    }

    /**
     * Every callback does nothing; as a non-final class it can be subclassed to override only the
     * callbacks needed.
     */
    public static class NoOpCallStateListener implements CallStateListener {

        @Override
        public void onRinging(Context context, String incomingNumber) {

        }

        @Override
        public void onMissedCall(Context context, String incomingNumber) {

        }

        @Override
        public void onIdle(Context context, String incomingNumber) {

        }

        @Override
        public void onOffhook(Context context, String incomingNumber) {

        }

        @Override
        public void onCallEnded(Context context, String incomingNumber) {

        }
    }
}
