package com.obvovik.media.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;
import com.obvovik.handler.SuperHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * During a call, the phone's volume keys moving the music volume move the call's output volume with it (scaled to
 * the call stream's steps); outside a call they leave it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioModuleVolumeReceiverTest {

    private static void volumeChanged(Application app, int streamType, int value) {
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", streamType)
                .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void musicVolumeFollowsIntoTheCall() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 1, 0);
        // as the call's initializer builds its audio module
        AudioModule module = new AudioModule(app, SuperHandler.createOnMainLooper("rtc_audio"), SuperHandler.createOnMainLooper("rtc_ui"));
        module.enableHeadsetManager();
        assertEquals(7, audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
        assertEquals(15, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        volumeChanged(app, AudioManager.STREAM_MUSIC, 7);
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

        module.onCallConnected();
        volumeChanged(app, AudioManager.STREAM_MUSIC, 7);
        // 7 of the music stream's 15 steps, on the call stream's 7: 7 x 7 / 15 = 3.27, rounded up
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
    }
}
