package com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.player.IMediaPlayer;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's audio player interface: a paused playback is paused, not playing.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperAppAudioPlayerModuleTest {
    private IMediaPlayer.IMediaPlayerListener playerListener;

    @Test
    public void aPausedPlaybackIsNotPlaying() {
        IChannelMediaPlayer player = (IChannelMediaPlayer) Proxy.newProxyInstance(
                IChannelMediaPlayer.class.getClassLoader(), new Class<?>[] {IChannelMediaPlayer.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("addMediaPlayerListener")) {
                        playerListener = (IMediaPlayer.IMediaPlayerListener) args[0];
                    }
                    return method.getReturnType() == long.class ? 0L : null;
                });
        SuperAppAudioPlayerModule module = new SuperAppAudioPlayerModule(player, null, null, null);

        playerListener.onPaused();

        assertFalse(module.isPlaying());
        assertTrue(module.isPlayingOrPaused());
    }
}
