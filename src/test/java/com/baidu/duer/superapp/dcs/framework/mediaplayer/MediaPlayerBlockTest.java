package com.baidu.duer.superapp.dcs.framework.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.superapp.dcs.message.PlayBlockEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.media.monitor.PlayBlockMonitor;
import playback.AudioStartEvent;
import playback.MediaErrorEvent;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The voice assistant's player (as the voice SDK manager makes it): a play whose audio never starts is reported as
 * blocked on the event bus after 5 s and again after 10 s, for its media token; while it is stalled, a failed load
 * (a negative error code or an HTTP status above 300) is reported once, a healthy answer not at all; the first audio
 * is reported as soon as the playing position moves.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerBlockTest {
    private final List<String> blocks = new ArrayList<>();
    private PlayBlockMonitor monitor;

    @Subscribe
    public void onPlayBlockEvent(PlayBlockEvent event) {
        synchronized (blocks) {
            blocks.add(event.type + "/" + event.checkPoint + "/" + event.mediaId);
        }
    }

    @Subscribe
    public void onMediaErrorEvent(MediaErrorEvent event) throws Exception {
        JSONObject msg = new JSONObject(event.message).getJSONObject("msg");
        synchronized (blocks) {
            blocks.add("error " + msg.getInt("error_code") + "/" + msg.getInt("http_error_code"));
        }
    }

    @Subscribe
    public void onAudioStartEvent(AudioStartEvent event) {
        synchronized (blocks) {
            blocks.add("first audio");
        }
    }

    /** Plays a media whose audio never starts, as the voice SDK manager's player does; answers its monitor. */
    private PlayBlockMonitor playStalled(String url, String token) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, -1));
        EventBus.getDefault().register(this);
        LogicMediaPlayerImpl player = new LogicMediaPlayerImpl(RuntimeEnvironment.getApplication());
        player.play(new IMediaPlayer.MediaResource(url, token));
        Field reporter = MediaPlayerImpl2.class.getDeclaredField("statisticsReporter");
        reporter.setAccessible(true);
        return (PlayBlockMonitor) reporter.get(player.mediaPlayer);
    }

    private static Bundle loadError(int error, int httpCode) {
        Bundle args = new Bundle();
        args.putString("url", "https://media.example/stalls.mp3");
        args.putInt("error", error);
        args.putInt("http_code", httpCode);
        return args;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (monitor != null) {
            monitor.release();
        }
    }

    @Test
    public void aPlayWhoseAudioNeverStartsIsReportedBlockedAtFiveAndTenSeconds() throws Exception {
        monitor = playStalled("https://media.example/stalls.mp3", "song-1");

        shadowOf(monitor.monitorThread.getLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(monitor.monitorThread.getLooper()).idleFor(Duration.ofSeconds(5));

        synchronized (blocks) {
            assertEquals(List.of("1/1/song-1", "1/2/song-1"), blocks);
        }
    }

    @Test
    public void loadErrorsWhileStalledAreReportedOnceAndHealthyAnswersNot() throws Exception {
        monitor = playStalled("https://media.example/stalls.mp3", "song-2");

        for (Bundle answer : List.of(loadError(0, 200),        // a healthy answer
                loadError(-2003, 206),                            // a failed load
                loadError(-2003, 206),                            // the same failure again
                loadError(0, 404))) {                             // an HTTP error
            monitor.onError(3, answer);
            shadowOf(monitor.monitorThread.getLooper()).idle();
        }

        synchronized (blocks) {
            assertEquals(List.of("error -2003/206", "error 0/404"), blocks);
        }
    }

    @Test
    public void theFirstAudioIsReportedOnceTheLongTracksPositionMoves() throws Exception {
        String url = "https://media.example/long.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
        EventBus.getDefault().register(this);
        LogicMediaPlayerImpl player = new LogicMediaPlayerImpl(RuntimeEnvironment.getApplication());
        player.play(new IMediaPlayer.MediaResource(url, "song-3"));
        Field reporter = MediaPlayerImpl2.class.getDeclaredField("statisticsReporter");
        reporter.setAccessible(true);
        monitor = (PlayBlockMonitor) reporter.get(player.mediaPlayer);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // 2 s of a 10 min track: still under 1 %

        synchronized (blocks) {
            assertEquals(List.of("first audio"), blocks);
        }
        player.release();
    }

    @Test
    public void aPauseWhileTheTrackPreparesKeepsItPaused() throws Exception {
        String url = "https://media.example/paused.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
        LogicMediaPlayerImpl player = new LogicMediaPlayerImpl(RuntimeEnvironment.getApplication());
        player.play(new IMediaPlayer.MediaResource(url, "song-4"));
        Field reporter = MediaPlayerImpl2.class.getDeclaredField("statisticsReporter");
        reporter.setAccessible(true);
        monitor = (PlayBlockMonitor) reporter.get(player.mediaPlayer);

        player.pause();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(IMediaPlayer.PlayState.PAUSED, player.getPlayState());
        player.release();
    }
}
