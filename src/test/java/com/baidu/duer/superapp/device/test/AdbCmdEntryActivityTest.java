package com.baidu.duer.superapp.device.test;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.baidu.duer.superapp.core.HostApplication;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;
import audio.prompt.PromptPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The test-command entry a tester starts over adb with commands in its extra: it runs them (here the continue-
 * listening prompt) and closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class AdbCmdEntryActivityTest {

    @Test
    public void runsTheCommandsAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new DeviceProviderRegistrar().initialize();
        new UserServiceRegistrar().register();
        // Robolectric's media player knows no media until told: the prompt plays as an empty clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // as `am start -n <package>/.device.test.AdbCmdEntryActivity --es adb_cmd_key_str ...` starts it
        Intent intent = new Intent(app, AdbCmdEntryActivity.class)
                .putExtra(AdbCmdEntryActivity.EXTRA_CMD_STR, "ACT_PING_DMA|act_play_tts");
        AdbCmdEntryActivity entry = Robolectric.buildActivity(AdbCmdEntryActivity.class, intent).setup().get();
        assertTrue(PromptPlayer.getInstance().isPlaying());
        assertTrue(entry.isFinishing());
    }
}
