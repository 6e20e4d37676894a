/*
 * Implements AudioPlayerApi for mini-app background music, but initMusicPlayerConfig acts only
 * when the selected device has type "bluetooth_dma". That method parses a JSON config into a
 * SwanAudioInfo and fills in default titles. It then points the shared media resource at the URL,
 * publishes player info to PlaybackManager, resets the play session, sends a Play directive
 * through SwanAudioBridge and calls play. State flows back to the caller through the
 * AudioCallback, both from the nested PlayerListener attached to the media player and from sticky
 * MusicStateEvents. The listener times each played stretch and reports it as a statistics event
 * when playback pauses, stops, fails or completes.
 */
package swan.audio;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.superapp.audio.bean.AudioInfo;
import com.baidu.duer.superapp.audio.bean.AudioTypeEnum;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.log.AudioLog;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.utils.AudioUtils;
import com.baidu.pyramid.annotation.Service;
import com.baidu.pyramid.annotation.Singleton;
import com.baidu.swan.apps.media.audio.SwanAudioInfo;
import com.baidu.swan.apps.media.audio.service.BgMusicPlayState;

import bgmusic.AudioCallback;

import audioapi.AudioPlayerApi;

import asr.PreAsrStartEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.music.MusicUtils;

import router.Router;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

import playback.PlaybackManager;

import swanmusic.MusicStateEvent;

@Service
@Singleton
public class SwanAudioPlayer implements AudioPlayerApi {

    public static final String TAG = "SwanAppAudioPlayer";
    /**
     * The token "swan_" + url is stored in PlaybackManager and posted as the play event, and
     * SwanAudioBridge sets the same token on the directive, so all three must stay in step.
     */
    public static final String TOKEN_PREFIX = "swan_";
    /**
     * Compared as a prefix against the class name of the top running task in onPreAsrStartEvent.
     */
    public static final String SWAN_ACTIVITY_CLASS = "com.baidu.swan.apps.SwanAppActivity";
    /**
     * A single listener instance, so the object added in initMusicPlayerConfig is the same one
     * onRelease removes.
     */
    public final PlayerListener playerListener = new PlayerListener();
    /**
     * Fetched lazily from AudioUtils by every public playback method. onRelease nulls it, so the
     * next call fetches a player again.
     */
    public IMediaPlayer mediaPlayer;
    public IMediaPlayer.MediaResource mediaResource;
    /**
     * Receives every state, progress and source update. The listener's onPlaying sets it to null
     * when PlaybackManager says the current playback is not mini-app music, and updates then stop
     * until the next initMusicPlayerConfig.
     */
    public AudioCallback callback;
    /**
     * Taken from the config's "appid" key; optString yields "" when the key is absent. Used as the
     * provider name and in duration reports.
     */
    public String appId;

    /**
     * Any other device type, or no selected device, leaves every field untouched, callback
     * included. A null config becomes "", which JSONObject rejects with a JSONException, so the
     * catch reports onError. The resource object is created once and then reused, with its URL and
     * token overwritten on each call.
     */
    @Override
    public void initMusicPlayerConfig(String config, AudioCallback callback) {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        AudioLog.debug(TAG, "initMusicPlayerConfig::" + config);
        if (device != null && "bluetooth_dma".equals(device.getType())) {
            if (mediaPlayer == null) {
                mediaPlayer = AudioUtils.getMediaPlayer();
            }
            if (mediaPlayer != null) {
                mediaPlayer.addMediaPlayerListener(playerListener);
            }
            this.callback = callback;
            if (config == null) {
                config = "";
            }
            try {
                JSONObject jsonObject = new JSONObject(config);
                SwanAudioInfo audioInfo = SwanAudioInfo.parse(jsonObject, new SwanAudioInfo());
                appId = jsonObject.optString("appid");
                if (mediaResource == null) {
                    mediaResource = new IMediaPlayer.MediaResource(audioInfo.url);
                }
                // Defaults are filled before renderPlayerInfo, so the published title and subtitle
                // are never empty.
                fillDefaultTitles(audioInfo);
                mediaResource.url = audioInfo.url;
                mediaResource.token = TOKEN_PREFIX + audioInfo.url;
                callback.onSourceChanged(audioInfo.url);
                renderPlayerInfo(audioInfo);
                // Runs after renderPlayerInfo, so the AudioInfo for this token is already stored
                // when a play event for it is posted.
                updateSession(TOKEN_PREFIX + audioInfo.url);
                SwanAudioBridge.getInstance().playSwanAudio(audioInfo);
                play();
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError();
            }
        }
    }

    /**
     * Always clears the play queue. Only when PlaybackManager reports playback unavailable does it
     * also drop any playlist entry for this token and post a play event for it.
     */
    public final void updateSession(String token) {
        MusicUtils.clearPlayQueue();
        if (!PlaybackManager.getInstance().isPlaybackAvailable()) {
            PlaybackManager.getInstance().removePlaylistItem(token);
            PlaybackManager.getInstance().postPlayEvent(token);
        }
    }

    @Override
    public int getDuration() {
        if (mediaPlayer == null) {
            mediaPlayer = AudioUtils.getMediaPlayer();
        }
        // Narrows the player's long duration to int.
        return (int) mediaPlayer.getDuration();
    }

    /**
     * PREPARING and PREPARED count as playing, so a track that is still loading reports true.
     */
    @Override
    public boolean isPlaying() {
        if (mediaPlayer == null) {
            mediaPlayer = AudioUtils.getMediaPlayer();
        }
        return mediaPlayer.getPlayState() == IMediaPlayer.PlayState.PLAYING
                || mediaPlayer.getPlayState() == IMediaPlayer.PlayState.PREPARED
                || mediaPlayer.getPlayState() == IMediaPlayer.PlayState.PREPARING;
    }

    // 如果title或subtitle为空，给默认的
    public final void fillDefaultTitles(SwanAudioInfo audioInfo) {
        if (TextUtils.isEmpty(audioInfo.title)) {
            audioInfo.title = "未知歌曲";
        }
        if (TextUtils.isEmpty(audioInfo.subtitle)) {
            audioInfo.subtitle = "未知歌手";
        }
    }

    // 生成播放信息并发布给界面
    public final void renderPlayerInfo(SwanAudioInfo audioInfo) {
        // Token and item id mirror the directive built by SwanAudioBridge. The provider name is
        // "swan_" plus the app id, so appid "abc" gives provider "swan_abc". The AudioInfo is
        // stored under the token and also posted to the live data; postValue allows this call off
        // the main thread.
        RenderPlayerInfoPayload renderPlayerInfoPayload = new RenderPlayerInfoPayload();
        renderPlayerInfoPayload.setToken(TOKEN_PREFIX + audioInfo.url);
        renderPlayerInfoPayload.setAudioItemId(audioInfo.url);
        RenderPlayerInfoPayload.ContentBean contentBean = new RenderPlayerInfoPayload.ContentBean();
        contentBean.setTitle(audioInfo.title);
        contentBean.setTitleSubtext1(audioInfo.subtitle);
        RenderPlayerInfoPayload.ContentBean.ArtBean artBean = new RenderPlayerInfoPayload.ContentBean.ArtBean();
        artBean.setSrc(audioInfo.artUrl);
        contentBean.setArt(artBean);
        contentBean.setAudioItemType(AudioTypeEnum.MUSIC.name());
        RenderPlayerInfoPayload.ContentBean.ProviderBean providerBean = new RenderPlayerInfoPayload.ContentBean.ProviderBean();
        providerBean.setName(TOKEN_PREFIX + getAppId());
        contentBean.setProvider(providerBean);
        renderPlayerInfoPayload.setContent(contentBean);
        AudioInfo info = new AudioInfo(renderPlayerInfoPayload);
        PlaybackManager.getInstance().storeAudioInfo(TOKEN_PREFIX + audioInfo.url, info);
        PlaybackManager.getInstance().getPlaylistStore().getCurrentInfoLiveData().postValue(info);
    }

    public final void reportPlayDuration(long duration, String appId) {
        // Negative values, which can occur if the wall clock moves back between start and end, are
        // clamped, so -5 is sent as "0".
        long d = duration < 0 ? 0 : duration;
        Map<String, String> extra = new HashMap<>();
        extra.put("duration", String.valueOf(d));
        extra.put("swanapp", appId);
        StatisticsUtil.reportEvent("b00004000316", extra);
    }

    /**
     * Runs on the main thread before speech recognition starts. getRunningTasks(1) asks only for
     * the top task. If its activity class name begins with the mini-app activity name, the router
     * navigates to "/app/MainActivity".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreAsrStartEvent(PreAsrStartEvent event) {
        ActivityManager am = (ActivityManager) BaseApplication.Companion.getAppContext().getSystemService
                (Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo topActivity = taskInfo.get(0);
        if (topActivity.topActivity.getClassName().startsWith(SWAN_ACTIVITY_CLASS)) {
            Logger.withTag(TAG).debug("onPreAsrStartEvent:: goto MainActivity");
            Router.getInstance().build("/app/MainActivity").go();
        }
    }

    /**
     * Unregisters from EventBus, detaches the listener and releases the player. Clearing the field
     * makes later calls fetch a fresh player from AudioUtils.
     */
    @Override
    public void onRelease() {
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            mediaPlayer.removeMediaPlayerListener(playerListener);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // 0: 播放, 1: 暂停, 2: 结束
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSwanMusicEvent(MusicStateEvent event) {
        // The subscription is sticky, so the last MusicStateEvent posted before play() registers
        // is delivered as soon as registration happens. Other state values are ignored, and
        // nothing happens while callback is null.
        switch (event.state) {
            case 0: {
                if (callback != null) {
                    callback.onStateChanged(BgMusicPlayState.PLAY);
                }
            }
            break;
            case 1: {
                if (callback != null) {
                    callback.onStateChanged(BgMusicPlayState.PAUSE);
                }
            }
            break;
            case 2: {
                if (callback != null) {
                    callback.onStateChanged(BgMusicPlayState.END);
                }
            }
            break;
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer == null) {
            mediaPlayer = AudioUtils.getMediaPlayer();
        }
        mediaPlayer.pause();
    }

    /**
     * The player subscribes to EventBus here, so no events arrive before the first play.
     */
    @Override
    public void play() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mediaPlayer == null) {
            mediaPlayer = AudioUtils.getMediaPlayer();
        }
        IMediaPlayer.PlayState playState = mediaPlayer.getPlayState();
        // resume is called only from PAUSED, PREPARED, STOPPED or COMPLETED. In any other state
        // nothing resumes, yet the callback below still receives PLAY.
        if (playState == IMediaPlayer.PlayState.PAUSED || playState == IMediaPlayer.PlayState.PREPARED ||
                playState == IMediaPlayer.PlayState.STOPPED || playState == IMediaPlayer.PlayState.COMPLETED)
            mediaPlayer.resume();
        if (callback != null) {
            callback.onStateChanged(BgMusicPlayState.PLAY);
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer == null) {
            mediaPlayer = AudioUtils.getMediaPlayer();
        }
        mediaPlayer.stop();
    }

    @Override
    public void seek(int msec) {
        if (mediaPlayer == null) {
            mediaPlayer = AudioUtils.getMediaPlayer();
        }
        mediaPlayer.seekTo(msec);
    }

    public final String getAppId() {
        return appId;
    }

    /**
     * Translates media-player events into AudioCallback states, using the outer class's
     * mediaPlayer and callback fields.
     */
    public class PlayerListener implements IMediaPlayer.IMediaPlayerListener {
        /**
         * True from onPlaying for mini-app music until the next pause, stop, error or completion.
         * Without it, a duration would be reported with no start time.
         */
        public boolean tracking;
        public long startTime;

        @Override
        public void onInit() {
        }

        @Override
        public void onBufferingStart() {
        }

        /**
         * The buffering percent is always forwarded. While PREPARED, the buffered end is percent
         * times duration divided by 100: 40 percent of 200000 ms gives 80000 ms. If the position
         * has already reached that point, LOADING is signalled.
         */
        @Override
        public void onBufferingUpdate(int percent) {
            IMediaPlayer.PlayState state = mediaPlayer.getPlayState();
            if (callback != null) {
                callback.onBuffering(percent);
            }
            if (state == IMediaPlayer.PlayState.PREPARED) {
                long posMax = percent * mediaPlayer.getDuration() / 100;
                if (posMax <= mediaPlayer.getCurrentPosition() && callback != null) {
                    callback.onStateChanged(BgMusicPlayState.LOADING);
                }
            }
        }

        @Override
        public void onBufferingEnd() {

        }

        @Override
        public void onPrepared() {
            if (callback != null) {
                callback.onStateChanged(BgMusicPlayState.READY);
            }
        }

        @Override
        public void onResume() {
            if (callback != null) {
                callback.onStateChanged(BgMusicPlayState.PLAY);
            }
        }

        /**
         * If PlaybackManager no longer treats the current playback as mini-app music, the caller
         * is told PAUSE with an empty source and then dropped, so later events go nowhere.
         * Otherwise a timed stretch starts here.
         */
        @Override
        public void onPlaying() {
            if (PlaybackManager.getInstance().isSwanMusic()) {
                tracking = true;
                startTime = System.currentTimeMillis();
                if (callback != null) {
                    callback.onStateChanged(BgMusicPlayState.PLAY);
                }
            } else {
                if (callback != null) {
                    callback.onStateChanged(BgMusicPlayState.PAUSE);
                    callback.onSourceChanged("");
                    callback = null;
                }
            }
        }

        /**
         * Reports the time elapsed since onPlaying only while tracking, then clears the flag. A
         * pause with no earlier onPlaying reports nothing.
         */
        @Override
        public void onPaused() {
            if (callback != null) {
                if (tracking) {
                    reportPlayDuration(System.currentTimeMillis() - startTime, getAppId());
                }
                tracking = false;
                callback.onStateChanged(BgMusicPlayState.PAUSE);
            }
        }

        /**
         * A stop is reported to the caller as PAUSE, after the same duration report.
         */
        @Override
        public void onStopped() {
            if (callback != null) {
                if (tracking) {
                    reportPlayDuration(System.currentTimeMillis() - startTime, getAppId());
                }
                tracking = false;
                callback.onStateChanged(BgMusicPlayState.PAUSE);
            }
        }

        /**
         * Errors also surface as PAUSE rather than as a separate state, after the same duration
         * report.
         */
        @Override
        public void onError(String errMsg, IMediaPlayer.ErrorType errorType) {
            if (callback != null) {
                if (tracking) {
                    reportPlayDuration(System.currentTimeMillis() - startTime, getAppId());
                }
                tracking = false;
                callback.onStateChanged(BgMusicPlayState.PAUSE);
            }
        }

        @Override
        public void onUpdateProgress(int speed) {
            if (mediaPlayer != null) {
                int duration = (int) mediaPlayer.getDuration();
                int position = (int) mediaPlayer.getCurrentPosition();
                if (callback != null) {
                    callback.onDuration(duration);
                    callback.onProgress(position, speed);
                }
            }
        }

        /**
         * Of the ending events, only completion maps to END.
         */
        @Override
        public void onCompletion() {
            if (callback != null) {
                if (tracking) {
                    reportPlayDuration(System.currentTimeMillis() - startTime, getAppId());
                }
                tracking = false;
                callback.onStateChanged(BgMusicPlayState.END);
            }
        }

        @Override
        public void onRelease() {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }

        @Override
        public void onDuration(long duration) {
        }
    }

}
