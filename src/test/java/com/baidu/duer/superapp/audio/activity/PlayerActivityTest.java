package com.baidu.duer.superapp.audio.activity;

import static org.junit.Assert.assertFalse;

import com.baidu.duer.superapp.audio.R;

import java.lang.reflect.Field;

import app.evnonex.DuerSdkManager;
import component.AppComponentHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Media, the full player (/audio/PlayerActivity, opened from the mini player): opened while the application's
 * background start still builds the voice SDK (the holder holds the manager, its SDK not built yet), it shows the
 * player, with nothing playing.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Test
    public void opensWhileTheVoiceSdkIsStillStarting() throws ReflectiveOperationException {
        Field held = AppComponentHolder.class.getDeclaredField("manager");
        held.setAccessible(true);
        Object before = held.get(AppComponentHolder.getInstance());
        held.set(AppComponentHolder.getInstance(), new DuerSdkManager());   // as BaseApplication.initServices, mid-way
        try {
            PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
            assertFalse(player.isFinishing());
            assertFalse(AppComponentHolder.getInstance().isInitialized());
            player.findViewById(R.id.player_play_pause).performClick();
        } finally {
            held.set(AppComponentHolder.getInstance(), before);   // later tests start with the holder they had
        }
    }
}
