/*
 * Connects the audio feature to the app's module lifecycle. onInject registers the card, container
 * and service factories. onCreate stores the context, adds the device listener and registers the
 * notification manager. onDelayCreate looks up the voice output module, registers the player
 * listeners and subscribes to EventBus, and onTerminate undoes all of these. Two playback
 * listeners, playerCallback on PlaybackController and AudioPlayerListener on the dialog client and
 * ListenerRegistry, each write a numeric state code into the shared playbackState and publish it
 * to the playlist store. EventBus handlers route render directives, control, logout and
 * device-switch events to DirectiveHandlerHelper, AudioControlHelper or AudioManager2.
 */
package com.baidu.duer.superapp.audio;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.annotation.module.Module;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.devicemodule.voiceoutput.VoiceOutputDeviceModule;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.audio.bean.AudioInfo;
import com.baidu.duer.superapp.audio.bean.AudioTypeEnum;
import com.baidu.duer.superapp.audio.helper.DirectiveHandlerHelper;
import com.baidu.duer.superapp.audio.immsersion.play.ImmersionMusicPlayer;
import com.baidu.duer.superapp.audio.interconnect.InterconnectUtil;
import com.baidu.duer.superapp.audio.notification.AudioNotificationManager;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.message.PlayPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custommusic.payload.ChangeSourceToDuerPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custommusic.payload.ChangeSourceToQQPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custommusic.payload.PlayDownloadMusicPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custommusic.payload.PlayLocalMusicPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custommusic.payload.PlayQQMusicPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderAlbumListPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderAudioListPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderHintPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload;
import com.baidu.duer.superapp.core.device.DefaultDeviceListener;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceListener;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.event.HideEvent;
import com.baidu.duer.superapp.core.event.ToggleEvent;
import com.baidu.duer.superapp.core.log.AudioLog;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.utils.AudioUtils;
import com.baidu.duer.superapp.device.model.DmaDevice;
import com.baidu.duer.superapp.qplay.QPlayManager;
import com.baidu.duer.superapp.service.lantarix.DlpAudioControlEvent;

import app.audio2.AudioPlayListener;
import app.audio2.PlaybackController;
import player.PlaybackStateListener;
import app.audio5.AudioManager2;
import app.bootstrap.AudioCardFactory;
import app.bootstrap.AudioContainerFactory;
import app.bootstrap.AudioServiceRegistrar;
import app.playback.AudioControlHelper;
import app.playback.BluetoothAudioRouter;
import app.playback.ListenerRegistry;
import app.playback.MainThreadPoster;
import app.player.data.MediaInfo2;
import app.statistics.AudioPerformanceReporter;
import app.util5.CacheStore;
import app.util5.SystemUtils;
import subscribe.AudioSubscribeEvent;

import switching.SwitchPlayDeviceEvent;
import localaudio.LocalAudioPlayReadyEvent;
import render.RenderEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;
import app.lantarix.LantaRixProvider;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import component.AppComponentHolder;
import com.baidu.android.skeleton.module.ModuleLifecycle;

import io.reactivex.BackpressureStrategy;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Module entry point whose fields are filled in stages: context and directiveHandlerHelper in
 * onCreate, then voiceOutputModule, both listeners and audioStateTracker in onDelayCreate. Event
 * handlers that show toasts read context, so onCreate must have run before such events arrive.
 */
@Module
public class AudioModule implements ModuleLifecycle {
    public static final String TAG = "AudioModule";

    /**
     * Cache key under which subscribeAudioInfo saves the current AudioInfo before a switch to a
     * DMA device.
     */
    public static final String RENDER_AUDIO_BT = "render_audio_bt";
    public static final String NORMAL_AUDIO_TYPE_KEY = "NORMAL_AUDIO_TYPE";
    public static final String FAVORITED_AUDIO_TYPE_KEY = "FAVORITED_AUDIO_TYPE";
    public static final String RENDER_ALBUM_FILE_UNICAST = "render_album_file_unicast";
    public static final String REPLACE_ALL_MODE = "REPLACE_ALL";

    /**
     * Holds the subscriptions started by startDmaInterconnect; onTerminate disposes them all at
     * once.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stays null until onDelayCreate, so registerListeners must not be called before it;
     * onTerminate checks for null before removing the listener.
     */
    public VoiceOutputDeviceModule voiceOutputModule;
    public VoiceOutputListener voiceOutputListener;
    /**
     * A single instance shared by playerCallback and AudioPlayerListener. Each callback changes
     * the type (and sometimes position, duration or token) and posts the same object again. Fields
     * a callback does not touch keep their last values, so a pause still carries the token from
     * the last play.
     */
    public final MediaInfo2 playbackState = new MediaInfo2(0);
    public DirectiveHandlerHelper directiveHandlerHelper;
    /**
     * Created lazily on the first AudioControlEvent and then reused for every later one.
     */
    public AudioControlHelper audioControlHandler;
    public AudioPlayListener playerListener;
    public Context context;
    public AudioPerformanceReporter audioStateTracker;
    /**
     * Filled lazily in AudioPlayerListener.onUpdateProgress and kept after that. The local
     * variables in onFinishProcessEvent and onDeviceInterconnectSwitchEvent hide this field and do
     * not update it.
     */
    public IMediaPlayer mediaPlayer = null;

    /**
     * Registered with DeviceConnectionManager in onCreate and removed in onTerminate. It mirrors
     * connection state into the playlist store and rebinds playback whenever the selected device
     * changes.
     */
    public final DeviceListener deviceConnectionListener = new DefaultDeviceListener() {
        @Override
        public void onConnectionStateChanged(BaseDevice device) {
            super.onConnectionStateChanged(device);
            // Compares by reference against the selected device, so state changes of other known
            // devices are ignored.
            if (device != null && device == DeviceConnectionManager.getInstance().getSelectedDevice()) {
                int connectState = device.getConnectionState();
                //只关心当前连接设备的情况
                AudioManager2.getInstance().getPlaylistStore().getConnectionStateData().postValue(connectState);
            }
        }

        @Override
        public void onDeviceSelected(@Nullable BaseDevice selectedDevice, @Nullable BaseDevice lastDevice, @NonNull Boolean fromRemote) {
            // Resets the controller before the player's device handler is switched, so no state
            // from the previous device is carried over to the new one.
            PlaybackController.getInstance().reset();
            LantaRixProvider lantaRixProvider = Skeleton.
                    getInstance().generateServiceInstance(LantaRixProvider.class);
            // The service may not be available, so a pending demand is cancelled only when the
            // provider exists.
            if (lantaRixProvider != null) {
                lantaRixProvider.cancelDemand();
            }
            //切换播放通道
            AudioManager2.getInstance().setDeviceHandler(selectedDevice);
            // playerCallback receives PlaybackController events only while a non-bluetooth device
            // is selected. It is removed for bluetooth devices and also when the selection is
            // cleared (selectedDevice == null).
            if (selectedDevice != null && !selectedDevice.containsType("bluetooth")) {
                PlaybackController.getInstance().addListener(playerCallback);
            } else {
                PlaybackController.getInstance().removeListener(playerCallback);
            }
            //如果当前连接的指定是lastDevice，但是selectedDevice却找不到那么执行停止播放操作
            if (lastDevice != null && selectedDevice == null && lastDevice.containsType("bluetooth_dma")) {
                AudioManager2.getInstance().stopPlayer();
            }
        }
    };
    /**
     * Listener for PlaybackController, active only while a non-bluetooth device is selected (see
     * onDeviceSelected). Each callback stamps its own type code on playbackState and posts it with
     * postValue.
     */
    public final PlaybackStateListener playerCallback = new PlaybackStateListener() {
        @Override
        public void onPlayRequested() {
            // Code 9 is set only by this request callback. The type is changed before posting
            // because observers read it from the shared object.
            playbackState.setType(9);
            AudioManager2.getInstance().getPlaylistStore().getPlaybackStateData().postValue(playbackState);
        }

        @Override
        public void onProgressChanged(long position, long duration) {
            // Code 7 carries the position and duration reported by the controller.
            // AudioPlayerListener.onUpdateProgress writes the same code from the media player
            // instead.
            playbackState.setType(7);
            playbackState.setPosition(position);
            playbackState.setDuration(duration);
            AudioManager2.getInstance().getPlaylistStore().getPlaybackStateData().postValue(playbackState);
        }

        @Override
        public void onPlaying(String token) {
            //播放
            playbackState.setType(2);
            playbackState.setToken(token);
            AudioManager2.getInstance().getPlaylistStore().getPlaybackStateData().postValue(playbackState);
            // Notification state goes true on playing and false on finished, paused and stopped.
            // onConnected, onPlayRequested and onProgressChanged leave it unchanged.
            AudioManager2.getInstance().postNotifyState(true);
        }

        @Override
        public void onConnected() {
            //已连接
            playbackState.setType(8);
            AudioManager2.getInstance().getPlaylistStore().getPlaybackStateData().postValue(playbackState);
        }

        @Override
        public void onFinished() {
            //播放结束
            playbackState.setType(6);
            AudioManager2.getInstance().getPlaylistStore().getPlaybackStateData().postValue(playbackState);
            AudioManager2.getInstance().postNotifyState(false);
        }

        @Override
        public void onPaused() {
            playbackState.setType(3);
            AudioManager2.getInstance().getPlaylistStore().getPlaybackStateData().postValue(playbackState);
            AudioManager2.getInstance().postNotifyState(false);
        }

        @Override
        public void onStopped() {
            playbackState.setType(4);
            AudioManager2.getInstance().getPlaylistStore().getPlaybackStateData().postValue(playbackState);
            AudioManager2.getInstance().postNotifyState(false);
        }

        @Override
        public void onOffsetChanged(long offset) {
            //更新播报进度
            AudioManager2.getInstance().getPlaylistStore().updateProgress((int) offset);
        }
    };

    @Override
    public boolean isUninstall() {
        // Always reports the module as installed.
        return false;
    }

    @Override
    public void onInject() {
        // Injects the card and container factories and then registers the services. This runs in
        // onInject, before onCreate.
        new AudioCardFactory().inject();
        new AudioContainerFactory().inject();
        new AudioServiceRegistrar().register();
    }

    @Override
    public void onCreate(Context context) {
        // The helper and the device listener are set up before the context field is assigned.
        // Neither of these two lines reads the field.
        directiveHandlerHelper = new DirectiveHandlerHelper(context);
        DeviceConnectionManager.getInstance().addDeviceListener(deviceConnectionListener);
        this.context = context;
        // Paired with unregister in onTerminate, which fetches the same manager through
        // getOrCreate using the stored context.
        AudioNotificationManager.getOrCreate(context).register();
    }

    @Override
    public void onMainActivityCreate(Context context) {

    }

    /**
     * Runs on the io scheduler for startDmaInterconnect. It fails the stream when the current item
     * has no link URL; otherwise it appends the controller's offset. Example: with offset 1200,
     * "play" becomes "play?offset=1200", while "play?id=5" becomes "play?id=5&offset=1200". The
     * info is cached under RENDER_AUDIO_BT and the URL through InterconnectUtil before being
     * emitted.
     */
    public static void subscribeAudioInfo(FlowableEmitter<AudioInfo> e) throws Exception {
        AudioInfo currentAudioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        if (currentAudioInfo == null || currentAudioInfo.payload == null
                || currentAudioInfo.payload.getContent() == null
                || TextUtils.isEmpty(currentAudioInfo.payload.getContent().getLinkClickedUrl())) {
            e.onError(new Throwable("unkown audio info"));
            return;
        }
        String linkClickedUrl = currentAudioInfo.payload.getContent().getLinkClickedUrl();
        if (linkClickedUrl.contains("?")) {
            linkClickedUrl = linkClickedUrl + "&offset=" + PlaybackController.getInstance().getOffset();
        } else {
            linkClickedUrl = linkClickedUrl + "?offset=" + PlaybackController.getInstance().getOffset();
        }
        CacheStore.save(BaseApplication.Companion.getContext(), currentAudioInfo,
                AudioModule.RENDER_AUDIO_BT);
        InterconnectUtil.setPlayingUrlCache(linkClickedUrl);
        e.onNext(currentAudioInfo);
    }

    /**
     * Final step of a DMA switch. It selects the device, posts a ToggleEvent and fetches the URL
     * that subscribeAudioInfo cached, so it depends on that cache having been written first.
     */
    private void handleSwitchToPodsSuccess(final BaseDevice selectedDevice) {
        SystemUtils.showShortToast(context, context.getResources().getString(
                R.string.interconnect_switch_pods_success));
        DeviceConnectionManager.getInstance().setSelectedDevice(selectedDevice, true);
        EventBus.getDefault().post(new ToggleEvent(false, true));
        AudioManager2.getInstance().fetchUrl(InterconnectUtil.getCachedPlayingUrl(), null);
    }

    /**
     * Posts a PLAY control event carrying the current token, then waits 2000 ms before completing
     * the switch. The Handler binds to the calling thread, which is the main thread because the
     * stream observes on it.
     */
    private void handlePodsSwitchPlay(final BaseDevice selectedDevice, AudioInfo currentAudioInfo) throws Exception {
        DlpAudioControlEvent targetEvent = new DlpAudioControlEvent(DlpAudioControlEvent.
                EventType.PLAY, currentAudioInfo.getToken());
        EventBus.getDefault().post(targetEvent);
        new Handler().postDelayed(() -> {
            handleSwitchToPodsSuccess(selectedDevice);
        }, 2 * 1000);
    }

    /**
     * Only shows the failure toast; the throwable itself is not inspected or logged.
     */
    private void handleSwitchFailed(Throwable throwable) throws Exception {
        SystemUtils.showShortToast(context, context.getResources().getString(
                R.string.interconnect_switch_pods_failed));
    }

    @Override
    public void onDelayCreate(Context context) {
        // The module is looked up by its interface name and cast. The lookup has to happen before
        // registerListeners, which adds a listener to it.
        voiceOutputModule = (VoiceOutputDeviceModule) AppComponentHolder.getInstance()
                .getDialogClient().getDeviceModule("ai.evnonex.device_interface.voice_output");
        registerListeners();
        // EventBus registration happens after registerListeners. This way the sticky
        // LocalAudioPlayReadyEvent handler finds playerListener already created.
        EventBus.getDefault().register(this);
        // Used by AudioPlayerListener.onError to report playback failures.
        audioStateTracker = new AudioPerformanceReporter();
    }


    /**
     * Switches to a DMA device in three steps: it reads and caches the current audio on the io
     * scheduler, then on the main thread it sends PLAY and selects the device after a delay. Any
     * error shows the failure toast instead.
     */
    public final void startDmaInterconnect(BaseDevice selectedDevice) {
        // DROP backpressure discards extra emissions; subscribeAudioInfo emits at most one item or
        // one error.
        Disposable disposable = Flowable.<AudioInfo>create(t -> subscribeAudioInfo(t),
                BackpressureStrategy.DROP).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> handlePodsSwitchPlay(selectedDevice, t), t -> handleSwitchFailed(t));
        disposables.add(disposable);
    }

    public final void registerListeners() {
        // voiceOutputModule must already be set by onDelayCreate, otherwise this call throws.
        voiceOutputListener = new VoiceOutputListener();
        voiceOutputModule.addVoiceOutputListener(voiceOutputListener);
        playerListener = new AudioPlayerListener();
        AppComponentHolder.getInstance().getDialogClient().addAudioPlayListener(playerListener);
    }

    /**
     * Sticky, so an event posted before this module registered is still delivered on registration.
     * This adds playerListener to ListenerRegistry as well as to the dialog client.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLocalAudioPlayModuleReadyEvent(LocalAudioPlayReadyEvent event) {
        ListenerRegistry.INSTANCE.addListener(playerListener);
    }

    /**
     * Priority 100 makes this subscriber run before lower-priority subscribers of RenderEvent on
     * the same thread mode.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onRenderPayloadEvent(final RenderEvent event) {
        if (event == null || event.payload == null) {
            AudioLog.warn(TAG, "onRenderPayloadEvent::event or payload is null");
            return;
        }
        AudioLog.d(TAG, "onRenderPayloadEvent::payload=" + event.payload);
        int mode = event.mode;
        // Modes 1 and 2 only update stored state and never reach directiveHandlerHelper. Any other
        // mode dispatches by payload type in the else-if chain below.
        if (mode == 1 || mode == 2) {
            Payload payload = event.payload;
            if (payload instanceof RenderPlayerInfoPayload) {
                RenderPlayerInfoPayload renderPlayerInfoPayload = (RenderPlayerInfoPayload) payload;
                AudioInfo audioInfo = new AudioInfo(renderPlayerInfoPayload);
                String token = renderPlayerInfoPayload.getToken();
                // Without a token nothing is stored and the notification is not updated. Mode 1
                // first removes the playlist item with this token, then the fresh info is stored
                // under it.
                if (!TextUtils.isEmpty(token)) {
                    if (mode == 1) {
                        AudioManager2.getInstance().removePlaylistItem(token);
                    }
                    AudioManager2.getInstance().storeAudioInfo(token, audioInfo);
                    AudioManager2.getInstance().postNotifyState(true);
                }

                // The link URL is only logged here; switching later reads it from the stored
                // AudioInfo.
                if (renderPlayerInfoPayload.getContent() != null) {
                    String linkClickedUrl = renderPlayerInfoPayload.getContent().getLinkClickedUrl();
                    AudioLog.d(TAG, "onRenderPayloadEvent::linkClickedUrl=" + linkClickedUrl);
                }
            } else if (payload instanceof RenderAlbumListPayload) {
                AudioManager2.getInstance().openFavoriteGlass();
            }
        } else if (event.payload instanceof RenderPlayerInfoPayload) {
            directiveHandlerHelper.handleRenderPlayerInfo(event.payload, event.source);
        } else if (event.payload instanceof RenderAudioListPayload) {
            directiveHandlerHelper.handleRenderAudioList(event.payload, event.source);
        } else if (event.payload instanceof PlayPayload) {
            // The play directive is handled first and then reported to statistics. Both use the
            // same PlayPayload.
            directiveHandlerHelper.handlePlay((PlayPayload) event.payload, event.source);
            reportPlayStatistics((PlayPayload) event.payload);
        } else if (event.payload instanceof RenderAlbumListPayload) {
            AudioManager2.getInstance().openFavoriteGlass();
        } else if (event.payload instanceof RenderHintPayload) {
            AudioLog.d(TAG, "RenderHintPayload ");
        } else if (event.payload instanceof PlayQQMusicPayload) {
            directiveHandlerHelper.handlePlayQQMusic(event.payload, event.source);
        } else if (event.payload instanceof PlayDownloadMusicPayload ||
                event.payload instanceof PlayLocalMusicPayload) {
            // Downloaded and local music payloads share one handler.
            directiveHandlerHelper.handlePlayLocalMusic(event.payload, event.source);
        } else if (event.payload instanceof ChangeSourceToDuerPayload) {
            directiveHandlerHelper.changeSourceToDuer();
        } else if (event.payload instanceof ChangeSourceToQQPayload) {
            directiveHandlerHelper.changeSourceToQQ();
        }
    }

    /**
     * Updates the FAVORITE control of the current item in place when a subscription change matches
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioSubscribeEvent(AudioSubscribeEvent event) {
        if (event == null) {
            return;
        }
        String srcSubText = event.subtext;
        int subscribeState = event.state;
        AudioInfo currentAudioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        if (currentAudioInfo != null && currentAudioInfo.payload != null
                && currentAudioInfo.payload.getContent() != null) {
            // Ignores the event unless its subtext equals the current item's titleSubtext2. Two
            // null values count as equal under TextUtils.equals.
            if (!TextUtils.equals(currentAudioInfo.payload.getContent().getTitleSubtext2(), srcSubText)) {
                return;
            }
            // Only UNICAST items are updated. A state of 1 selects FAVORITE and any other value
            // clears it.
            if (TextUtils.equals(AudioTypeEnum.UNICAST.name(), currentAudioInfo.payload.getContent().getAudioItemType())) {
                List<RenderPlayerInfoPayload.ControlsBean> controls = currentAudioInfo.payload.getControls();
                if (controls == null) {
                    return;
                }
                for (RenderPlayerInfoPayload.ControlsBean control : controls) {
                    if (control.getName().equals("FAVORITE")) {
                        control.setSelected(subscribeState == 1);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioControlEvent(AudioControlEvent event) {
        if (event == null) {
            return;
        }
        // A missing helper is created here on first use and then kept for later events.
        if (audioControlHandler == null) {
            audioControlHandler = new AudioControlHelper();
        }
        audioControlHandler.handle(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishProcessEvent(HideEvent event) {
        // On a HideEvent, the player returned by AudioUtils is stopped if one exists.
        IMediaPlayer mediaPlayer = AudioUtils.getMediaPlayer3();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        if (event == null) {
            return;
        }
        // A silent logout keeps the player; any other logout releases it.
        if (!event.silentLogout) {
            AudioManager2.getInstance().releasePlayer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceInterconnectSwitchEvent(SwitchPlayDeviceEvent event) {
        AudioLog.d(TAG, "onDeviceInterconnectSwitchEvent::"
                + (event.device != null ? event.device.getName() : null));
        // A null device is only logged. GeneralDevice targets are switched synchronously here,
        // while DmaDevice targets go through the asynchronous startDmaInterconnect. Other device
        // types are ignored.
        if (event.device != null) {
            if (event.device instanceof GeneralDevice) {
                AudioInfo currentAudioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
                if (currentAudioInfo == null || currentAudioInfo.payload == null
                        || currentAudioInfo.payload.getContent() == null
                        || TextUtils.isEmpty(currentAudioInfo.payload.getContent().getLinkClickedUrl())) {
                    SystemUtils.showShortToast(context, context.getResources().getString(
                            R.string.interconnect_switch_pods_failed));
                    return;
                }
                String linkClickedUrl = currentAudioInfo.payload.getContent().getLinkClickedUrl();
                // 当前播放的offset
                long offset = 0;
                // The offset comes from the media player's current position and stays 0 if there
                // is no player. The DMA path takes it from PlaybackController instead.
                IMediaPlayer mediaPlayer = AudioUtils.getMediaPlayer3();
                if (mediaPlayer != null) {
                    offset = mediaPlayer.getCurrentPosition();
                }
                // The offset is added with "&" if the URL already has a query and "?" otherwise,
                // the same rule used in subscribeAudioInfo.
                if (linkClickedUrl.contains("?")) {
                    linkClickedUrl = linkClickedUrl + "&offset=" + offset;
                } else {
                    linkClickedUrl = linkClickedUrl + "?offset=" + offset;
                }
                InterconnectUtil.setPlayingUrlCache(linkClickedUrl);
                SystemUtils.showShortToast(context, context.getResources().getString(
                        R.string.interconnect_switch_speaker_success));
                // The URL is cached before the device is selected, since selecting triggers
                // onDeviceSelected and later playback on the new device.
                DeviceConnectionManager.getInstance().setSelectedDevice(event.device, true);
                EventBus.getDefault().post(new ToggleEvent(false, true));
            } else if (event.device instanceof DmaDevice) {
                startDmaInterconnect(event.device);
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration configuration){

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTerminate() {
        // Reverses the registrations made in onCreate and onDelayCreate. It also disposes pending
        // switch subscriptions and releases the immersion player.
        EventBus.getDefault().unregister(this);
        DeviceConnectionManager.getInstance().removeDeviceListener(deviceConnectionListener);
        if (voiceOutputModule != null && voiceOutputListener != null) {
            voiceOutputModule.removeVoiceOutputListener(voiceOutputListener);
        }
        AppComponentHolder.getInstance().getDialogClient().removeAudioPlayListener(playerListener);
        // Disposing stops pending Flowable work. A switch callback already posted to the Handler
        // is not part of this container.
        disposables.dispose();
        PlaybackController.getInstance().removeListener(playerCallback);
        AudioNotificationManager.getOrCreate(context).unregister();
        ImmersionMusicPlayer.INSTANCE.release();
        ListenerRegistry.INSTANCE.removeListener(playerListener);
    }

    /**
     * 上报播放统计信息
     */
    public final void reportPlayStatistics(PlayPayload palyoad) {
        // Nothing is reported without an audio item id. Ids with the "QQ_" prefix report type "qq"
        // and all others report "self".
        if (palyoad == null || palyoad.audioItem == null ||
                TextUtils.isEmpty(palyoad.audioItem.audioItemId)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        if (palyoad.audioItem.audioItemId.startsWith("QQ_")) {
            params.put("type", "qq");
        } else {
            params.put("type", "self");
        }
        StatisticsUtil.onEvent("a0000200061", params);
    }

    /**
     * Static, so it holds no reference to the module. Stop and finish restore full player volume
     * (1.0f); start only logs and resume does nothing.
     */
    public static class VoiceOutputListener implements VoiceOutputDeviceModule.IVoiceOutputListener {
        @Override
        public void onVoiceOutputStarted() {
            AudioLog.d(TAG, "onVoiceOutputStarted");
        }

        @Override
        public void onVoiceOutputResume() {
        }

        @Override
        public void onVoiceOutputStop() {
            AudioLog.d(TAG, "onVoiceOutputStop");
            AudioManager2.getInstance().setPlayerVolume(1.0f);
        }

        @Override
        public void onVoiceOutputFinished() {
            AudioLog.d(TAG, "onVoiceOutputonVoiceOutputFinishedStarted");
            AudioManager2.getInstance().setPlayerVolume(1.0f);
        }
    }

    /**
     * Inner listener on the dialog client and ListenerRegistry that reads the outer playbackState
     * and mediaPlayer. It posts state through MainThreadPoster rather than postValue.
     */
    public class AudioPlayerListener extends AudioPlayListener {
        /**
         * Keeps the last non-buffering code (1, 2, 3, 4 or 10) so that onBufferingEnd can restore
         * it after code 11.
         */
        public MediaInfo2 localPlaybackState = new MediaInfo2(0);

        @Override
        public void onInit() {
            super.onInit();
        }

        @Override
        public void onUpdateProgress(int duration) {
            //保存当前播放进度
            AudioManager2.getInstance().saveOffset();
            AudioInfo currentAudioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
            // Progress is published only when the current item has an audio item id.
            if (currentAudioInfo != null && currentAudioInfo.payload != null &&
                    !TextUtils.isEmpty(currentAudioInfo.payload.getAudioItemId())) {
                if (mediaPlayer == null) {
                    mediaPlayer = AudioUtils.getMediaPlayer3();
                }
                if (mediaPlayer != null) {
                    playbackState.setType(7);
                    playbackState.setPosition(mediaPlayer.getCurrentPosition());
                    playbackState.setDuration(mediaPlayer.getDuration());
                    MainThreadPoster.post(AudioManager2.getInstance().getPlaylistStore().getPlaybackStateData(),
                            playbackState);
                }
            }
        }

        @Override
        public void onPlaying() {
            AudioLog.d(TAG, "AudioControlEvent listener onPlaying ");
            AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
            // Without current info, this returns before touching either state object or the
            // notification.
            if (audioInfo == null) {
                return;
            }
            playbackState.setType(2);
            playbackState.setToken(audioInfo.token);
            localPlaybackState.setType(2);
            MainThreadPoster.post(AudioManager2.getInstance().getPlaylistStore().getPlaybackStateData(), playbackState);
            //更新播放数据
            audioInfo.setQQMusic(false);
            RenderPlayerInfoPayload payload = audioInfo.payload;
            if (payload != null && payload.getContent() != null) {
                if (AudioTypeEnum.MUSIC.name().equals(audioInfo.payload.getContent().getAudioItemType())) {
                    if (QPlayManager.getInstance().isActive()) {
                        audioInfo.setQQMusic(true);
                    }
                }
            }
            BluetoothAudioRouter.routeAudioToBluetooth(audioInfo);
            AudioManager2.getInstance().postNotifyState(true);
            //统计用户播放信息
            RenderPlayerInfoPayload infoPayload = audioInfo.payload;
            if (infoPayload != null && infoPayload.getContent() != null) {
                HashMap<String, String> map = new HashMap<>();
                // MUSIC items are split into QQ_MUSIC or JALVOZO_MUSIC by the QQ_ id prefix. Other
                // items report their item type as is.
                if (AudioTypeEnum.MUSIC.name().equals(infoPayload.getContent().getAudioItemType())) {
                    if (!TextUtils.isEmpty(infoPayload.getAudioItemId()) &&
                            infoPayload.getAudioItemId().startsWith("QQ_")) {
                        map.put("type", "QQ_MUSIC");
                    } else {
                        map.put("type", "JALVOZO_MUSIC");
                    }
                } else {
                    map.put("type", infoPayload.getContent().getAudioItemType());
                }
                StatisticsUtil.onEvent("a0000200060", map);
            }
            // Audio focus is requested on every play and resume.
            AudioManager2.getInstance().getAudioFocusManager().requestFocus();
        }

        @Override
        public void onPaused() {
            AudioLog.d(TAG, "AudioControlEvent listener onPaused ");
            //保存当前时间
            AudioManager2.getInstance().updateCurrentTime();
            playbackState.setType(3);
            localPlaybackState.setType(3);
            MainThreadPoster.post(AudioManager2.getInstance().getPlaylistStore().getPlaybackStateData(), playbackState);
        }

        @Override
        public void onResume() {
            AudioLog.d(TAG, "AudioControlEvent listener onResume ");
            AudioManager2.getInstance().postNotifyState(true);
            AudioManager2.getInstance().getAudioFocusManager().requestFocus();
        }

        @Override
        public void onBufferingStart() {
            super.onBufferingStart();
            AudioLog.i(TAG, "AudioControlEvent onBufferingStart::" + playbackState.getType());
            // Code 11 is written only to playbackState. localPlaybackState keeps the pre-buffering
            // code for onBufferingEnd.
            playbackState.setType(11);
            MainThreadPoster.post(AudioManager2.getInstance().getPlaylistStore().getPlaybackStateData(), playbackState);
        }

        @Override
        public void onBufferingEnd() {
            super.onBufferingEnd();
            AudioLog.i(TAG, "AudioControlEvent onBufferingEnd::" + playbackState.getType() + "," + localPlaybackState.getType());
            // Restores the code kept before buffering, mapping 7 to 2. For example, a local 3 from
            // a pause is restored as 3, and a local 2 from playing as 2.
            int type = localPlaybackState.getType();
            playbackState.setType(type == 7 ? 2 : type);
            MainThreadPoster.post(AudioManager2.getInstance().getPlaylistStore().getPlaybackStateData(), playbackState);
        }

        @Override
        public void onStopped() {
            AudioLog.d(TAG, "AudioControlEvent listener onStopped ");
            // Stop and completion both call removePlaylistItem with null rather than a token.
            AudioManager2.getInstance().removePlaylistItem(null);
            AudioManager2.getInstance().updateCurrentTime();
            playbackState.setType(4);
            localPlaybackState.setType(4);
            MainThreadPoster.post(AudioManager2.getInstance().getPlaylistStore().getPlaybackStateData(), playbackState);
        }

        @Override
        public void onPrepared() {
            AudioLog.d(TAG, "AudioControlEvent listener onPrepared ");
            playbackState.setType(1);
            MainThreadPoster.post(AudioManager2.getInstance().getPlaylistStore().getPlaybackStateData(), playbackState);
            localPlaybackState.setType(1);
        }

        @Override
        public void onCompletion() {
            super.onCompletion();
            AudioManager2.getInstance().removePlaylistItem(null);
            // Unlike the other callbacks, completion leaves localPlaybackState unchanged, so it
            // still holds the last code set before it.
            playbackState.setType(5);
            MainThreadPoster.post(AudioManager2.getInstance().getPlaylistStore().getPlaybackStateData(), playbackState);
        }

        @Override
        public void onError(String error, IMediaPlayer.ErrorType type) {
            AudioLog.i(TAG, "AbstractMediaPlayerListener::" + error + "::" + type.getMessage());
            super.onError(error, type);
            // The error code is set on both state objects. The failure is then reported with its
            // message and true through audioStateTracker.
            playbackState.setType(10);
            localPlaybackState.setType(10);
            MainThreadPoster.post(AudioManager2.getInstance().getPlaylistStore().getPlaybackStateData(), playbackState);
            audioStateTracker.reportFailure(error, true);
        }
    }
}
