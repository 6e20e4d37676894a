package com.baidu.duer.superapp.business.phonecall.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone-state receiver the phone-call module registers for android.intent.action.PHONE_STATE: its listener (which
 * pauses the speaker's audio for a phone call and resumes it after) hears a call rung and not answered as missed, one
 * answered as ended when it hangs up, and the user's own call as off-hook then idle; a repeated state says nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {
    private final List<String> heard = new ArrayList<>();
    private final PhoneStateReceiver receiver = new PhoneStateReceiver();

    {
        receiver.setListener(new PhoneStateReceiver.CallStateListener() {
            @Override public void onRinging(Context c, String n) { heard.add("ringing " + n); }
            @Override public void onMissedCall(Context c, String n) { heard.add("missed " + n); }
            @Override public void onIdle(Context c, String n) { heard.add("idle"); }
            @Override public void onOffhook(Context c, String n) { heard.add("offhook"); }
            @Override public void onCallEnded(Context c, String n) { heard.add("ended " + n); }
        });
    }

    private void phone(String state, String number) {
        Intent intent = new Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        receiver.onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void aCallRungAndNotAnsweredIsMissed() {
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        phone(TelephonyManager.EXTRA_STATE_RINGING, "13800000001");
        phone(TelephonyManager.EXTRA_STATE_RINGING, "13800000001");
        phone(TelephonyManager.EXTRA_STATE_IDLE, "13800000001");
        assertEquals(Arrays.asList("ringing 13800000001", "missed 13800000001"), heard);
    }

    @Test
    public void anAnsweredCallEndsWhenItHangsUp() {
        phone(TelephonyManager.EXTRA_STATE_RINGING, "13800000002");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, "13800000002");
        phone(TelephonyManager.EXTRA_STATE_IDLE, "13800000002");
        assertEquals(Arrays.asList("ringing 13800000002", "ended 13800000002"), heard);
    }

    @Test
    public void theUsersOwnCallIsOffHookThenIdleEvenAfterAMissedOne() {
        phone(TelephonyManager.EXTRA_STATE_RINGING, "13800000003");
        phone(TelephonyManager.EXTRA_STATE_IDLE, "13800000003");
        heard.clear();
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(Arrays.asList("offhook", "idle"), heard);
    }
}
