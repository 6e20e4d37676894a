package app.audio5;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.superapp.audio.bean.AudioInfo;
import com.baidu.duer.superapp.audio.bean.AudioTypeEnum;
import com.baidu.duer.superapp.audio.viewmodels.PlayerViewModel;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.audio.AudioFocusManager;
import com.baidu.duer.superapp.core.container.ContainerActivity;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderAlbumListPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.utils.AudioUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.audio3.AudioControlCallback;
import app.audio3.ChildrenStoryAudioControl;
import app.audio3.DcsAudioPlayer;
import app.audio3.DlpAudioController;
import app.audio4.AudioViewModel;
import app.audio4.CommentLoader;
import app.player.data.MediaInfo2;
import app.player.panel.AudioPlayListener;
import app.util5.PrefsUtils;
import audio.music.AudioPlayerConfig;
import music.DeviceRuntime;
import render.RenderEvent;
import router.Router2;

/**
 * The audio hub: what is playing (the render infos by stream token, in AudioViewModel), whether it
 * plays, and the playback commands of the screens, cards, notification and services. Commands go
 * to the control of the selected device (setDeviceHandler): the phone's own player for a
 * bluetooth earbud, the device link for a speaker, the story control for a story machine.
 */
public class AudioManager2 {
    private static final String TAG = "AudioManager2";
    private static final String OFFSET_KEY = "offset_audio";
    /** Media focus usage of AudioFocusManager (anything but the assistant's). */
    private static final int FOCUS_USAGE_MEDIA = 2;

    private static volatile AudioManager2 instance;

    private final AudioViewModel audioViewModel = new AudioViewModel();
    private final PlaylistStore playlistStore = new PlaylistStore();
    private final CommentLoader configStore = new CommentLoader();
    private final List<AudioPlayListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private AudioFocusManager mediaAudioFocus;
    private AudioControlCallback deviceHandler = new DcsAudioPlayer();
    private RenderAlbumListPayload albumListPayload;
    private DeviceRuntime playbackCallback;
    private volatile boolean playing;
    private boolean enabled;
    private AudioPlayerConfig.OnVisibilityChangedListener visibilityListener;
    private boolean autoPlay;
    private float speed = 1.0f;

    private AudioManager2() {
        EventBus.getDefault().register(this);
    }

    public static AudioManager2 getInstance() {
        if (instance == null) {
            synchronized (AudioManager2.class) {
                if (instance == null) {
                    instance = new AudioManager2();
                }
            }
        }
        return instance;
    }

    /**
     * The live data the player screens and the notification watch; each is the same live data the
     * player view model reads from the AudioViewModel.
     */
    public class PlaylistStore {
        public MutableLiveData<Integer> getConnectionStateData() {
            return audioViewModel.getConnectionStateLiveData();
        }

        public MutableLiveData<MediaInfo2> getPlaybackStateData() {
            return audioViewModel.getMediaStateLiveData();
        }

        public MutableLiveData<MediaInfo2> getPlayerCallback() {
            return audioViewModel.getMediaStateLiveData();
        }

        public MutableLiveData<AudioInfo> getRenderPlayerInfo() {
            return audioViewModel.getAudioInfoLiveData();
        }

        /** The device link reports the play offset of the current item in ms. */
        public void updateProgress(int offset) {
            AudioInfo info = getCurrentAudioInfo();
            if (info != null) {
                info.setCurrentTime(offset);
            }
        }
    }

    public PlaylistStore getPlaylistStore() {
        return playlistStore;
    }

    /** Comments (danmaku) of the current item, shared by the player screens. */
    public CommentLoader getConfigStore() {
        return configStore;
    }

    public AudioViewModel getAudioViewModel() {
        return audioViewModel;
    }

    public ViewModelProvider.Factory createPlayerViewModelFactory(final Application application) {
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new PlayerViewModel(application, audioViewModel);
            }
        };
    }

    // ---- what is playing ----

    public AudioInfo getCurrentAudioInfo() {
        return audioViewModel.getCurrentAudioInfo();
    }

    public String getCurrentAudioKey() {
        return audioViewModel.getCurrentToken();
    }

    /** A render info arrived for token: it becomes the current item. */
    public void storeAudioInfo(String token, AudioInfo audioInfo) {
        audioViewModel.setCurrentToken(token);
        audioViewModel.putAudioInfo(token, audioInfo);
        for (AudioPlayListener listener : listeners) {
            listener.onTokenChanged(token);
        }
    }

    /** Drops the render info of token (a null token drops nothing). */
    public void removePlaylistItem(String token) {
        audioViewModel.removeAudioInfo(token);
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isAudioSessionActive() {
        return playing;
    }

    /** The player started (true) or paused/stopped (false): tells the play-state listeners. */
    public void postNotifyState(boolean isPlaying) {
        playing = isPlaying;
        AudioInfo info = getCurrentAudioInfo();
        for (AudioPlayListener listener : listeners) {
            listener.onPlayInfoChanged(info, isPlaying);
        }
    }

    public void addListener(AudioPlayListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AudioPlayListener listener) {
        listeners.remove(listener);
    }

    public void setPlaybackCallback(DeviceRuntime callback) {
        playbackCallback = callback;
    }

    public boolean isImmersionMusic() {
        AudioInfo info = getCurrentAudioInfo();
        return info != null && info.isImmersionMusic();
    }

    public boolean isImmersionMode() {
        return isImmersionMusic();
    }

    public boolean isSwanMusic() {
        AudioInfo info = getCurrentAudioInfo();
        return info != null && info.isSwan();
    }

    /** The current item is a QQ Music song (its rows are dimmed outside QPlay). */
    public boolean isQqMusicSource(boolean current) {
        AudioInfo info = getCurrentAudioInfo();
        return info != null && info.isQQMusic();
    }

    public boolean isRecentList(boolean current) {
        return isQqMusicSource(current);
    }

    /** Whether the item playing is the one of token and item id (either may be empty). */
    public boolean isQingtingOnDevice(String token, String audioItemId) {
        AudioInfo info = getCurrentAudioInfo();
        if (info == null) {
            return false;
        }
        if (!TextUtils.isEmpty(token) && TextUtils.equals(token, info.getToken())) {
            return true;
        }
        return !TextUtils.isEmpty(audioItemId) && info.payload != null
                && TextUtils.equals(audioItemId, info.payload.getAudioItemId());
    }

    // ---- favourite and play-mode controls of the current render info ----

    private static RenderPlayerInfoPayload.ControlsBean findControl(AudioInfo info, String name) {
        if (info == null || info.payload == null || info.payload.getControls() == null) {
            return null;
        }
        for (RenderPlayerInfoPayload.ControlsBean control : info.payload.getControls()) {
            if (control != null && TextUtils.equals(name, control.getName())) {
                return control;
            }
        }
        return null;
    }

    /** The item is in the user's favourites (its FAVORITE control is selected). */
    public boolean isSupportedAudio(AudioInfo info) {
        RenderPlayerInfoPayload.ControlsBean control = findControl(info, "FAVORITE");
        return control != null && control.isSelected();
    }

    public boolean isCollected(AudioInfo info) {
        return isSupportedAudio(info);
    }

    public boolean isFavoriteSupported(AudioInfo info) {
        return findControl(info, "FAVORITE") != null;
    }

    public boolean isCollectDisabled() {
        return !isFavoriteSupported(getCurrentAudioInfo());
    }

    public void collect(AudioInfo info) {
        toggleFavorite(info);
    }

    public void toggleFavorite(AudioInfo info) {
        deviceHandler.toggleFavorite(info);
    }

    /** toggle 1 adds the current item to the favourites, 0 removes it. */
    public void updateToggle(AudioInfo info, int toggle) {
        if ((toggle == 1) != isSupportedAudio(info)) {
            deviceHandler.toggleFavorite(info);
        }
    }

    /**
     * Repeat (true: single loop) or shuffle (false: random) is the selected play mode of the
     * current item.
     */
    public boolean checkState(boolean repeat) {
        RenderPlayerInfoPayload.ControlsBean control = findControl(getCurrentAudioInfo(), "SHUFFLE");
        if (control == null) {
            control = findControl(getCurrentAudioInfo(), "PLAY_MODE");
        }
        if (control == null) {
            return false;
        }
        String value = control.getSelectedValue();
        if (value == null && control.getOptions() != null) {
            for (RenderPlayerInfoPayload.Option option : control.getOptions()) {
                if (option.selected) {
                    value = option.value;
                }
            }
        }
        return TextUtils.equals(value, repeat ? "singleLoop" : "listRandom");
    }

    /** recyclerType 0 single loop, 1 random, 2 list loop, 4 reverse, 5 in order. */
    public void setPlayMode(AudioInfo info, int recyclerType) {
        deviceHandler.setPlayMode(info, recyclerType);
    }

    /** loopMode as the play mode options name it (singleLoop, listRandom, listSequence, ...). */
    public void setLoopMode(AudioInfo info, String loopMode) {
        int type;
        if ("singleLoop".equals(loopMode) || "REPEAT_ONE".equals(loopMode)) {
            type = 0;
        } else if ("listRandom".equals(loopMode) || "SHUFFLE".equals(loopMode)) {
            type = 1;
        } else if ("listLoop".equals(loopMode) || "REPEAT_ALL".equals(loopMode)) {
            type = 2;
        } else if ("reverse".equals(loopMode) || "DESC".equals(loopMode)) {
            type = 4;
        } else {
            type = 5;
        }
        deviceHandler.setPlayMode(info, type);
    }

    public float getSpeed() {
        return speed;
    }

    /** The speed the current item's SPEED control shows, e.g. 1.5 (kept, not sent). */
    public void setSpeed(float speedValue) {
        speed = speedValue;
    }

    public void setSpeed(AudioInfo info, String speedValue) {
        speed = parseSpeed(speedValue);
        deviceHandler.setSpeed(info, speedValue);
    }

    private static float parseSpeed(String value) {
        if (TextUtils.isEmpty(value)) {
            return 1.0f;
        }
        try {
            return Float.parseFloat(value.replace("x", "").replace("X", "").trim());
        } catch (NumberFormatException e) {
            return 1.0f;
        }
    }

    // ---- devices ----

    /** Switches the command channel to the selected device (null: the phone's own player). */
    public void setDeviceHandler(BaseDevice device) {
        if (device == null || device.containsType("bluetooth")) {
            deviceHandler = new DcsAudioPlayer();
        } else if (device.containsType("general_story")) {
            deviceHandler = new ChildrenStoryAudioControl();
        } else {
            deviceHandler = new DlpAudioController();
        }
    }

    public boolean deviceHasType(String type) {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        return device != null && device.containsType(type);
    }

    public boolean isCurrentCategory(String type) {
        return deviceHasType(type);
    }

    public boolean isBluetoothDevice() {
        return deviceHasType("bluetooth");
    }

    // ---- commands ----

    public void play(AudioInfo info) {
        deviceHandler.play(info);
    }

    public void togglePlayPause(AudioInfo info) {
        deviceHandler.play(info);
    }

    public void playOrPause(AudioInfo info) {
        deviceHandler.play(info);
    }

    public void pause(AudioInfo info) {
        if (playing) {
            deviceHandler.play(info);
        }
    }

    public void resume(AudioInfo info) {
        if (!playing) {
            deviceHandler.play(info);
        }
    }

    public void stop(AudioInfo info) {
        stopPlayer();
    }

    public void stopPlay() {
        stopPlayer();
    }

    /** Stops the phone's own player (the local side of a bluetooth device). */
    public void stopPlayer() {
        IMediaPlayer player = AudioUtils.getMediaPlayer3();
        if (player != null) {
            player.stop();
        }
        postNotifyState(false);
    }

    /** Sign-out: playback stops and what was playing is forgotten. */
    public void releasePlayer() {
        stopPlayer();
        audioViewModel.setCurrentToken(null);
        albumListPayload = null;
        configStore.clear();
    }

    public void playNext(AudioInfo info) {
        deviceHandler.playNext(info);
    }

    public void playPrevious(AudioInfo info) {
        deviceHandler.playPrevious(info);
    }

    public void seekTo(AudioInfo info, int progress) {
        deviceHandler.seekTo(info, progress);
    }

    public void refreshAudioInfo(AudioInfo info) {
        deviceHandler.refresh(info);
    }

    public void refreshPlaylist() {
        AudioInfo info = getCurrentAudioInfo();
        if (info != null) {
            deviceHandler.refresh(info);
        }
    }

    public void requestPlayList(AudioInfo info) {
        deviceHandler.showPlaylist(info);
    }

    /** The play list screen opened: the current item's list is fetched for it. */
    public void onPlayListOpened() {
        AudioInfo info = getCurrentAudioInfo();
        if (info != null) {
            deviceHandler.showPlaylist(info);
        }
    }

    /** Sends a link of the voice service (a card's play or page link); listener may be null. */
    public void fetchUrl(String url, IResponseListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        deviceHandler.openAppLink(url, null, null, listener, false);
    }

    public void openAppLink(String link, String appName, String channel, IResponseListener listener, boolean isToast) {
        deviceHandler.openAppLink(link, appName, channel, listener, isToast);
    }

    public void openLink(String link, String appName, String channel, IResponseListener listener, boolean isToast) {
        deviceHandler.openAppLink(link, appName, channel, listener, isToast);
    }

    /** PlayerPresenter's form of playUrl (a link the panel opens). */
    public void openLink(String url, boolean isToast, boolean isToPlayerActivity, boolean withDialogId) {
        deviceHandler.openLink(url, isToast, isToPlayerActivity, withDialogId);
    }

    public void playLink(String link, String appName, String channel, IResponseListener listener, boolean isToast) {
        deviceHandler.openAppLink(link, appName, channel, listener, isToast);
    }

    public void playUrl(String url, boolean isToast, boolean isToPlayerActivity, boolean withDialogId) {
        deviceHandler.openLink(url, isToast, isToPlayerActivity, withDialogId);
    }

    /** AudioPlayerConfig.playAudio: a link for the device clientId/cuid. */
    public void play(String clientId, String cuid, String url, boolean isToast, boolean withPlayer, boolean withDialogId) {
        deviceHandler.openDeviceLink(clientId, cuid, url, isToast, withPlayer, withDialogId);
    }

    /** AudioPlayerConfig.setAutoPlay: whether the next rendered item opens the player screen. */
    public void notifyCallback(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /** AudioPlayerConfig.updateAudioInfo: the render info of the current item is asked again. */
    public void startSkeletonService(String token, String audioItemId, String audioAlbumId) {
        refreshAudioInfo(getCurrentAudioInfo());
    }

    /** AudioPlayerConfig.release: playback stops and the player is let go. */
    public void subscribeVipConfig() {
        releasePlayer();
    }

    public void setPlayerVolume(float volume) {
        IMediaPlayer player = AudioUtils.getMediaPlayer3();
        if (player != null) {
            player.setVolume(volume);
        }
    }

    /** Saves "token_offset" of an on-demand (UNICAST) item, read back when the app restarts. */
    public void saveOffset() {
        AudioInfo info = getCurrentAudioInfo();
        IMediaPlayer player = AudioUtils.getMediaPlayer3();
        if (info == null || player == null || TextUtils.isEmpty(info.getToken()) || info.payload == null
                || info.payload.getContent() == null
                || !TextUtils.equals(AudioTypeEnum.UNICAST.name(), info.payload.getContent().getAudioItemType())) {
            return;
        }
        PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(), OFFSET_KEY,
                info.getToken() + "_" + player.getCurrentPosition());
    }

    /** Keeps the play position on the current item (pause and stop). */
    public void updateCurrentTime() {
        AudioInfo info = getCurrentAudioInfo();
        IMediaPlayer player = AudioUtils.getMediaPlayer3();
        if (info != null && player != null) {
            info.setCurrentTime(player.getCurrentPosition());
        }
    }

    public void executeInBackground(Runnable runnable) {
        executor.execute(runnable);
    }

    public synchronized AudioFocusManager getMediaAudioFocus() {
        if (mediaAudioFocus == null) {
            mediaAudioFocus = new AudioFocusManager(FOCUS_USAGE_MEDIA);
        }
        return mediaAudioFocus;
    }

    public AudioFocusManager getAudioFocusManager() {
        return getMediaAudioFocus();
    }

    // ---- mini player ----

    /** The mini player bar is shown (HomeHelper keeps this in step with it). */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** AudioPlayerConfig.setOnVisibilityChanged: the one listener (the main screen's mini player) kept. */
    public void setOnVisibilityChanged(AudioPlayerConfig.OnVisibilityChangedListener listener) {
        visibilityListener = listener;
    }

    /**
     * A screen ordered the mini player shown or hidden (FloatingPlayerService), or let its order go (shown): the
     * kept listener hears it too.
     */
    public void notifyVisibilityChanged(boolean shown) {
        AudioPlayerConfig.OnVisibilityChangedListener listener = visibilityListener;
        if (listener != null) {
            listener.onVisibilityChanged(shown);
        }
    }

    /** The list screens opened; the hub listens for their pages from now on. */
    public boolean isPlaybackReady() {
        return true;
    }

    /** Shows a toast and answers false when the phone has no network, so nothing is sent. */
    public boolean isPlayingQingting() {
        Context context = BaseApplication.Companion.getAppContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            return true;
        }
        Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
        return false;
    }

    // ---- screens ----

    public RenderAlbumListPayload getAlbumListPayload() {
        return albumListPayload;
    }

    /** Keeps the last album list page, before AudioModule opens the list for it. */
    @Subscribe(priority = 101, threadMode = ThreadMode.MAIN)
    public void onRenderEvent(RenderEvent event) {
        if (event != null && event.payload instanceof RenderAlbumListPayload) {
            albumListPayload = (RenderAlbumListPayload) event.payload;
        }
    }

    /** Opens the album (favourites) list screen for the last album list page. */
    public void openFavoriteGlass() {
        ContainerInfo info = new ContainerInfo();
        info.setType("audio.album_list");
        info.setTypeId(2004);
        info.setData(new ListInfo());
        ContainerActivity.startActivity(BaseApplication.Companion.getAppContext(), info);
    }

    public void openPlayer(Context context, String source) {
        Bundle data = new Bundle();
        if (source != null) {
            data.putString("source", source);
        }
        Router2.getInstance().build("/audio/PlayerActivity").with(data).navigate(context);
    }

    public void startActivityWithSource(Activity activity, String source) {
        openPlayer(activity, source);
    }

    /** Opens the player screen on page index (0: the player itself). */
    public void openSubPage(Activity activity, int index) {
        Bundle data = new Bundle();
        data.putInt("page", index);
        Router2.getInstance().build("/audio/PlayerActivity").with(data).navigate(activity);
    }
}
