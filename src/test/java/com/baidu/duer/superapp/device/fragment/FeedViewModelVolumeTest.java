package com.baidu.duer.superapp.device.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.baidu.duer.superapp.core.HostApplication;

import app.bootstrap.AudioServiceRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The earbuds' feed videos follow the system's music volume: turning it down to nothing mutes the feed's videos;
 * a change of another stream does not.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedViewModelVolumeTest {

    private static void volumeChanged(Application app, int stream) {
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", stream));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void musicVolumeDownToNothingMutesTheFeed() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        new AudioServiceRegistrar().register();   // the audio services, as the start binds them
        FeedViewModel feed = new FeedViewModel(app);   // as the feed tab's ViewModelProvider makes it
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        try {
            audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
            volumeChanged(app, AudioManager.STREAM_RING);
            assertFalse(feed.isMuted());

            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            volumeChanged(app, AudioManager.STREAM_MUSIC);
            assertTrue(feed.isMuted());
        } finally {
            feed.release();
        }
    }
}
