package com.baidu.duer.superapp.audio.thirdparty;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent;

import app.util5.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Media: who owns playback for the assistant's play/pause/next directives. The in-app player taking audio
 * focus hands them to it, losing focus hands them back to the phone's other player (AVRCP); the choice is
 * stored and restored at the next start, and an A2DP stream the app did not start gives them back too.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalAudioPlayerManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PrefsUtils.getDefaultPrefs(app).edit().clear().commit();
    }

    private void post(AudioControlEvent.EventType type) {
        EventBus.getDefault().post(new AudioControlEvent(type));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void focusDecidesTheOwnerAndTheChoiceSurvivesARestart() {
        LocalAudioPlayerManager first = new LocalAudioPlayerManager(app);
        try {
            assertTrue(first.isThirdPartyPlaying());      // nothing stored yet

            post(AudioControlEvent.EventType.PLAY_FOCUS);
            assertFalse(first.isThirdPartyPlaying());
        } finally {
            EventBus.getDefault().unregister(first);
        }
        LocalAudioPlayerManager second = new LocalAudioPlayerManager(app);
        try {
            assertFalse(second.isThirdPartyPlaying());

            post(AudioControlEvent.EventType.PAUSE_FOCUS);
            assertTrue(second.isThirdPartyPlaying());
        } finally {
            EventBus.getDefault().unregister(second);
        }
    }

    @Test
    public void aBluetoothStreamTheAppDidNotStartGoesToTheOtherPlayer() {
        LocalAudioPlayerManager manager = new LocalAudioPlayerManager(app);
        try {
            post(AudioControlEvent.EventType.PLAY_FOCUS);
            Intent playing = new Intent(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED)
                    .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothA2dp.STATE_PLAYING);

            app.sendBroadcast(playing);                       // no music active: not another player's
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(manager.isThirdPartyPlaying());

            shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
            app.sendBroadcast(playing);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(manager.isThirdPartyPlaying());
        } finally {
            EventBus.getDefault().unregister(manager);
            shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(false);
        }
    }
}
