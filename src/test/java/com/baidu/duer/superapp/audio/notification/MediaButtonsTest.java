package com.baidu.duer.superapp.audio.notification;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Media, the player's media session: a headset's or the system's media keys reach the player as the control events
 * the audio module carries out (play, pause, play/pause, stop, next, previous), one per press; a key release or a
 * key the session does not take (fast forward) asks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaButtonsTest {
    private final List<AudioControlEvent.EventType> asked = new ArrayList<>();
    private SuperAppMediaSession session;
    private MediaSessionCompat.Callback callback;

    @Subscribe
    public void onAudioControl(AudioControlEvent event) {
        asked.add(event.eventType);
    }

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().register(this);
        session = new SuperAppMediaSession(RuntimeEnvironment.getApplication());
        // the callback the session hands the system for its media button intents
        java.lang.reflect.Field field = SuperAppMediaSession.class.getDeclaredField("callback");
        field.setAccessible(true);
        callback = (MediaSessionCompat.Callback) field.get(session);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        session.release();
    }

    private void press(int keyCode) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            callback.onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachMediaKeyAsksItsControlOncePerPress() {
        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        press(KeyEvent.KEYCODE_MEDIA_STOP);
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(List.of(AudioControlEvent.EventType.AVRCP_PLAY, AudioControlEvent.EventType.AVRCP_PAUSE,
                AudioControlEvent.EventType.AVRCP_PLAY_PAUSE, AudioControlEvent.EventType.AVRCP_STOP,
                AudioControlEvent.EventType.AVRCP_NEXT, AudioControlEvent.EventType.AVRCP_PREVIOUS), asked);
    }

    @Test
    public void aKeyTheSessionDoesNotTakeAsksNothing() {
        press(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        assertEquals(List.of(), asked);
    }
}
