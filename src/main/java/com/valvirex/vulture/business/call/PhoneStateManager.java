/*
 * Forwards system call-state changes to a PhoneStateCallback: ringing and off-hook both report
 * onPhoneCallStart, and idle reports onPhoneCallStop. initSysCallListener registers the listener
 * with TelephonyManager for call-state events. unInitSysCallListener clears the callback first and
 * then unregisters the same listener object. Because the callback is set only in the constructor,
 * an instance gives no further reports after unInit, even if it is registered again.
 */
package com.valvirex.vulture.business.call;

import android.content.Context;
import android.log.L;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 电话状态监听。
 */
public class PhoneStateManager {

    public void initSysCallListener(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void unInitSysCallListener(Context context) {
        callback = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(listener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * One listener object is shared by both register calls, so LISTEN_NONE unregisters exactly
     * what was registered.
     */
    private PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public final void onCallStateChanged(int state, String incomingNumber) {
            // Events with no callback set are dropped.
            if (PhoneStateManager.this.callback == null) {
                return;
            }
            // Any other state value is ignored.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    L.i("phone state changed: ringing");
                    PhoneStateManager.this.callback.onPhoneCallStart();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    L.i("phone state changed: offhook");
                    PhoneStateManager.this.callback.onPhoneCallStart();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    L.i("phone state changed: idle");
                    PhoneStateManager.this.callback.onPhoneCallStop();
                    break;
            }
        }
    };

    private PhoneStateCallback callback;

    public PhoneStateManager(PhoneStateCallback callback) {
        super();
        this.callback = callback;
    }

    public interface PhoneStateCallback {
        public void onPhoneCallStart();

        public void onPhoneCallStop();
    }
}
