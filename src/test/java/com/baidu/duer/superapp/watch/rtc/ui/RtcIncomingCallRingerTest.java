package com.baidu.duer.superapp.watch.rtc.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;

import com.baidu.duer.superapp.core.HostApplication;

import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A kids watch's video call to the phone rings and vibrates; turning the phone to silent while it rings stops the
 * vibration, and back to normal starts it again.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcIncomingCallRingerTest {

    private static void ringerMode(AudioManager audio, Application app, int mode) {
        audio.setRingerMode(mode);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void silentModeStopsTheVibrationWhileItRings() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // as RtcCallManager opens the call once the room's token has come
        Intent call = new Intent(app, RtcCallActivity.class).putExtra("userid", 7L).putExtra("roomname", "room-1")
                .putExtra("username", "7").putExtra("token", "rtc-token").putExtra("dusn", "watch-1")
                .putExtra("isincomingcall", true);
        ActivityController<RtcCallActivity> controller = Robolectric.buildActivity(RtcCallActivity.class, call).setup();
        try {
            assertTrue(shadowOf(vibrator).isVibrating());

            ringerMode(audio, app, AudioManager.RINGER_MODE_SILENT);
            assertFalse(shadowOf(vibrator).isVibrating());

            ringerMode(audio, app, AudioManager.RINGER_MODE_NORMAL);
            assertTrue(shadowOf(vibrator).isVibrating());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
