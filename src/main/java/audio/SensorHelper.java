package audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

/**
 * Watches the phone's own calls while an RTC call runs: a ringing or answered phone call is reported as started, the
 * phone going idle again as stopped (the call screen mutes and resumes its audio around them).
 */
public class SensorHelper {

    public interface Callback {
        void onPhoneCallStart();

        void onPhoneCallStop();
    }

    private final Callback callback;
    private boolean inPhoneCall;

    private final BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                if (!inPhoneCall) {
                    inPhoneCall = true;
                    callback.onPhoneCallStart();
                }
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                if (inPhoneCall) {
                    inPhoneCall = false;
                    callback.onPhoneCallStop();
                }
            }
        }
    };

    public SensorHelper(Callback callback) {
        this.callback = callback;
    }

    public void start(Context context) {
        context.getApplicationContext().registerReceiver(phoneStateReceiver,
                new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    public void stop(Context context) {
        try {
            context.getApplicationContext().unregisterReceiver(phoneStateReceiver);
        } catch (IllegalArgumentException ignored) {
            // Not registered.
        }
        inPhoneCall = false;
    }
}
