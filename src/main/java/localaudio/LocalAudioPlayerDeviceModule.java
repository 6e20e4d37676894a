/*
 * Handles the local audio player directive namespace. handleDirective passes each recognised
 * directive to the registered DirectiveListener objects, except LocalPlay, which the module plays
 * itself on the shared audio channel player. Events from that player arrive at playerListener,
 * which relays each one to the audio play listeners. clientContext reports state from the
 * PayloadProvider if one is set. The player listener is attached on the first LocalPlay that
 * carries a URL and detached by resetState; listenerRegistered stops it from being attached twice.
 */
package localaudio;

import android.text.TextUtils;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IChannelMediaPlayer;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.SuperAppAudioPlayerModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.ClientContextPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.LocalPlayPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.NextPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.PausePayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.PlayPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.PreviousPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.SearchAndPlayMusicPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.SearchAndPlayRadioPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.SearchAndPlayUnicastPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.SetPlaybackModePayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message.StopPayload;
import com.baidu.duer.superapp.core.log.AudioLog;
import com.baidu.duer.superapp.core.utils.AudioUtils;

import component.AppComponentHolder;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 本地音乐播放
 */

public final class LocalAudioPlayerDeviceModule extends BaseDeviceModule {

    public static final String TAG = "LocalAudioPlayerDeviceModule";

    /**
     * 当前是否正在播放的token
     */
    public volatile String latestStreamToken = "";

    /**
     * Set to true by addPlayerListener and back to false by removePlayerListener, and both are
     * synchronized on the module, so repeated LocalPlay directives attach playerListener to the
     * channel player only once.
     */
    public boolean listenerRegistered = false;

    /**
     * Each callback runs the SimpleMediaPlayerListener super method, logs, and then calls the
     * matching fire or notify method, so every entry in audioPlayListeners sees the same event the
     * channel player reported.
     */
    public IMediaPlayer.IMediaPlayerListener playerListener = new IMediaPlayer.SimpleMediaPlayerListener() {

        @Override
        public void onBufferingEnd() {
            super.onBufferingEnd();
            AudioLog.d(TAG, "onBufferingEnd");
            notifyBufferingEnd();
        }

        @Override
        public void onBufferingStart() {
            super.onBufferingStart();
            AudioLog.d(TAG, "onBufferingStart");
            notifyBufferingStart();
        }

        @Override
        public void onCompletion() {
            super.onCompletion();
            AudioLog.d(TAG, "onCompletion");
            fireOnCompletion();
        }

        @Override
        public void onError(String error, IMediaPlayer.ErrorType errorType) {
            super.onError(error, errorType);
            AudioLog.d(TAG, "onError");
            fireOnError(error, errorType);
            // The channel is marked inactive only after listeners have heard about the error; this
            // undoes the setActive(true) done in playLocal.
            channelMediaPlayer.setActive(false);
        }

        @Override
        public void onPaused() {
            super.onPaused();
            AudioLog.d(TAG, "onPaused");
            fireOnPaused();
        }

        @Override
        public void onPlaying() {
            super.onPlaying();
            AudioLog.d(TAG, "onPlaying");
            fireOnPlaying();
        }

        @Override
        public void onPrepared() {
            super.onPrepared();
            AudioLog.d(TAG, "onPrepared");
            fireOnPrepared();
        }

        @Override
        public void onResume() {
            super.onResume();
            AudioLog.d(TAG, "onResume");
            fireOnResume();
        }

        @Override
        public void onStopped() {
            super.onStopped();
            AudioLog.d(TAG, "onStopped");
            fireOnStopped();
        }

        @Override
        public void onUpdateProgress(int progress) {
            super.onUpdateProgress(progress);
            AudioLog.d(TAG, "onUpdateProgress");
            fireUpdateProgress(progress);
        }
    };

    /**
     * Fetched once in the constructor from the app component manager, and shared by playLocal, the
     * error callback and listener registration.
     */
    public IChannelMediaPlayer channelMediaPlayer;

    /**
     * 指令回调接口
     */
    public List<DirectiveListener> directiveListeners = new CopyOnWriteArrayList<DirectiveListener>();

    /**
     * 播放回调接口
     */
    public List<IMediaPlayer.IMediaPlayerListener> audioPlayListeners = new CopyOnWriteArrayList<IMediaPlayer.IMediaPlayerListener>();

    /**
     * 构造
     *
     * @param messageSender 消息发送器
     */
    public LocalAudioPlayerDeviceModule(IMessageSender messageSender) {
        // This namespace string is repeated as a literal in clientContext's header, so the two
        // must be changed together.
        super("ai.evnonex.device_interface.extensions.local_audio_player", messageSender);
        channelMediaPlayer = AppComponentHolder.getInstance().getManager().getAudioChannelMediaPlayer();
    }


    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        String apiName = directive.getName();
        Payload payload = directive.getPayload();
        // Each branch also checks the payload's class, so a known name with a payload of another
        // type is silently ignored, while an unknown name falls through to the exception below.
        if ("SearchAndPlayMusic".equals(apiName)) {
            if (payload instanceof SearchAndPlayMusicPayload) {
                dispatchSearchAndPlayMusic((SearchAndPlayMusicPayload) payload);
            }
        } else if ("SearchAndPlayUnicast".equals(apiName)) {
            if (payload instanceof SearchAndPlayUnicastPayload) {
                dispatchSearchAndPlayUnicast((SearchAndPlayUnicastPayload) payload);
            }
        } else if ("SearchAndPlayRadio".equals(apiName)) {
            if (payload instanceof SearchAndPlayRadioPayload) {
                dispatchSearchAndPlayRadio((SearchAndPlayRadioPayload) payload);
            }
        } else if ("Next".equals(apiName)) {
            if (payload instanceof NextPayload) {
                dispatchNext((NextPayload) payload);
            }
        } else if ("Previous".equals(apiName)) {
            if (payload instanceof PreviousPayload) {
                dispatchPrevious((PreviousPayload) payload);
            }
        } else if ("Pause".equals(apiName)) {
            if (payload instanceof PausePayload) {
                dispatchPause((PausePayload) payload);
            }
        } else if ("Stop".equals(apiName)) {
            if (payload instanceof StopPayload) {
                dispatchStop((StopPayload) payload);
            }
        } else if ("Play".equals(apiName)) {
            if (payload instanceof PlayPayload) {
                dispatchPlay((PlayPayload) payload);
            }
        } else if ("SetPlaybackMode".equals(apiName)) {
            if (payload instanceof SetPlaybackModePayload) {
                dispatchSetPlaybackMode((SetPlaybackModePayload) payload);
            }
        } else if ("LocalPlay".equals(apiName)) {
            if (payload instanceof LocalPlayPayload) {
                // LocalPlay is the only directive the module acts on itself; every other branch
                // only notifies DirectiveListener objects.
                handleLocalPlay((LocalPlayPayload) payload);
            }
        } else {
            // Reached for any name not listed above, including names that supportPayload does not
            // register either.
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.
                    UNSUPPORTED_OPERATION,
                    "localAudioPlayer cannot handle the directive");
        }
    }


    @Override
    public void release() {
        // Clears the token and both listener lists, but playerListener stays attached to the
        // channel player and listenerRegistered is left unchanged; resetState is what detaches it.
        directiveListeners.clear();
        latestStreamToken = "";
        audioPlayListeners.clear();
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        // Keys are the namespace joined directly to the directive name with no separator, for
        // example the namespace followed by "Pause"; the list mirrors the names in
        // handleDirective, so a new directive needs an entry in both places.
        HashMap<String, Class<?>> supportPayloadMap = new HashMap<>();
        supportPayloadMap.put(getNameSpace() + "SearchAndPlayMusic", SearchAndPlayMusicPayload.class);
        supportPayloadMap.put(getNameSpace() + "SearchAndPlayUnicast", SearchAndPlayUnicastPayload.class);
        supportPayloadMap.put(getNameSpace() + "SearchAndPlayRadio", SearchAndPlayRadioPayload.class);
        supportPayloadMap.put(getNameSpace() + "Next", NextPayload.class);
        supportPayloadMap.put(getNameSpace() + "Previous", PreviousPayload.class);
        supportPayloadMap.put(getNameSpace() + "Pause", PausePayload.class);
        supportPayloadMap.put(getNameSpace() + "Stop", StopPayload.class);
        supportPayloadMap.put(getNameSpace() + "Play", PlayPayload.class);
        supportPayloadMap.put(getNameSpace() + "SetPlaybackMode", SetPlaybackModePayload.class);
        supportPayloadMap.put(getNameSpace() + "LocalPlay", LocalPlayPayload.class);
        return supportPayloadMap;
    }

    /**
     * 添加audio play回调接口
     *
     * @param listener 接口
     */
    public void addAudioPlayListener(IMediaPlayer.IMediaPlayerListener listener) {
        // The contains check keeps each listener in the list once, so no listener is called twice
        // per event; being a copy-on-write list, the fire methods iterate over a snapshot, so
        // listeners can add or remove themselves from inside a callback.
        if (!audioPlayListeners.contains(listener)) {
            audioPlayListeners.add(listener);
        }
    }

    /**
     * 删除audio play回调接口
     *
     * @param listener 接口
     */
    public void removeAudioPlayListener(IMediaPlayer.IMediaPlayerListener listener) {
        // Removing a listener that was never added does nothing.
        if (audioPlayListeners.contains(listener)) {
            audioPlayListeners.remove(listener);
        }
    }

    /**
     * 清空audio play回调接口列表
     */
    public void clearAudioPlayListeners() {
        audioPlayListeners.clear();
    }


    /**
     * 设置提供PlaybackState的接口
     *
     * @param payloadProvider 接口
     */
    public void setContextProvider(PayloadProvider payloadProvider) {
        this.contextProvider = payloadProvider;
    }

    /**
     * Read on every clientContext call, so setting a new provider affects the next reported
     * PlaybackState.
     */
    public PayloadProvider contextProvider;


    @Override
    public ClientContext clientContext() {
        Header header = new Header("ai.evnonex.device_interface.extensions.local_audio_player", "PlaybackState");
        ClientContextPayload payload;
        // Without a provider, the reported state is a freshly constructed ClientContextPayload
        // with whatever defaults that class has.
        if (contextProvider != null) {
            payload = contextProvider.getClientContextPayload();
        } else {
            payload = new ClientContextPayload();
        }
        return new ClientContext(header, payload);
    }

    /**
     * 执行相关指令
     *
     * @param payload 指令内容
     */
    public final void handleLocalPlay(LocalPlayPayload payload) {
        // Kept as a separate entry point from playLocal; currently it only delegates.
        playLocal(payload);

    }

    /**
     * 播放指令中的地址
     *
     * @param payload 地址参数
     */
    public final void playLocal(final LocalPlayPayload payload) {
        // TextUtils.isEmpty is true for both null and "", and in that case nothing happens: no
        // listener registration, no channel change, and latestStreamToken keeps its previous
        // value.
        if (!TextUtils.isEmpty(payload.getUrl())) {
            // The listener is attached before play so that prepared and playing events from this
            // play are already relayed to audioPlayListeners.
            addPlayerListener();
            // The channel is activated before play is called.
            channelMediaPlayer.setActive(true);
            IMediaPlayer.MediaResource mediaResource = new IMediaPlayer.MediaResource(payload.getUrl(),
                    payload.getToken());
            channelMediaPlayer.play(mediaResource);
            // After play is started, the position is reset to the beginning of the resource.
            channelMediaPlayer.seekTo(0);
            // The token is stored only after playback is requested, so getLatestStreamToken
            // returns the previous token until this line runs.
            latestStreamToken = payload.getToken();
        }
    }

    /**
     * 注册 MediaPlayer 的回调接口
     */
    public final synchronized void addPlayerListener() {
        // The channel player may be null, so it is checked here before registration; the flag
        // makes a second call a no-op for registration.
        if (channelMediaPlayer != null && !listenerRegistered) {
            AudioLog.d(TAG, "addMediaPlayerListener");
            channelMediaPlayer.addMediaPlayerListener(playerListener);
            listenerRegistered = true;
        }

        // This runs on every call, including when the listener was already registered, so every
        // LocalPlay resets the other audio player module's playback whenever AudioUtils returns
        // one.
        SuperAppAudioPlayerModule superAppAudioPlayerModule = AudioUtils.getAudioPlayer();
        if (superAppAudioPlayerModule != null){
            superAppAudioPlayerModule.resetPlayback();
        }
    }

    /**
     * 解除 MediaPlayer 的回调接口
     */
    public final synchronized void removePlayerListener() {
        if (channelMediaPlayer != null) {
            AudioLog.d(TAG, "removePlayerListener");
            // Calling onStopped directly makes every audio play listener receive a stop event
            // before detaching, even if the player itself never reported one; this happens whether
            // or not the listener was registered.
            playerListener.onStopped();
            channelMediaPlayer.removeMediaPlayerListener(playerListener);
            listenerRegistered = false;
        }
    }

    /**
     * The token is cleared first, so getLatestStreamToken already returns "" by the time listeners
     * receive the stop event from removePlayerListener.
     */
    public void resetState() {
        latestStreamToken = "";
        removePlayerListener();
    }

    /**
     * 添加指令回调接口
     */
    public void addDirectiveListener(DirectiveListener directiveListener) {
        // Null is ignored and duplicates are skipped, so each listener is notified once per
        // directive.
        if (directiveListener != null && !directiveListeners.contains(directiveListener)) {
            directiveListeners.add(directiveListener);
        }
    }

    /**
     * 删除指令回调接口
     */
    public void removeDirectiveListener(DirectiveListener directiveListener) {
        // Null and listeners that are not present are ignored.
        if (directiveListener != null && directiveListeners.contains(directiveListener)) {
            directiveListeners.remove(directiveListener);
        }
    }

    /* 指令的回调接口列表进行触发 */
    public final void dispatchSearchAndPlayMusic(SearchAndPlayMusicPayload payload) {
        // The payload is handed to each listener in registration order; a listener that throws
        // stops the loop and propagates out of handleDirective.
        for (DirectiveListener directiveListener : directiveListeners) {
            directiveListener.onSearchAndPlayMusic(payload);
        }
    }


    /* 指令的回调接口列表进行触发 */
    public final void dispatchSearchAndPlayUnicast(SearchAndPlayUnicastPayload payload) {
        // Same pattern as dispatchSearchAndPlayMusic, using the unicast callback.
        for (DirectiveListener directiveListener : directiveListeners) {
            directiveListener.onSearchAndPlayUnicast(payload);
        }
    }


    /* 指令的回调接口列表进行触发 */
    public final void dispatchSearchAndPlayRadio(SearchAndPlayRadioPayload payload) {
        // Same pattern, using the radio callback.
        for (DirectiveListener directiveListener : directiveListeners) {
            directiveListener.onSearchAndPlayRadio(payload);
        }
    }


    /* 指令的回调接口列表进行触发 */
    public final void dispatchNext(NextPayload payload) {
        // The module does not move the channel player itself here; skipping tracks is entirely up
        // to the listeners.
        for (DirectiveListener directiveListener : directiveListeners) {
            directiveListener.onNext(payload);
        }
    }


    /* 指令的回调接口列表进行触发 */
    public final void dispatchPrevious(PreviousPayload payload) {
        // As with Next, the listeners carry out the action, not the module.
        for (DirectiveListener directiveListener : directiveListeners) {
            directiveListener.onPrevious(payload);
        }
    }


    /* 指令的回调接口列表进行触发 */
    public final void dispatchPause(PausePayload payload) {
        // Only listeners are told; the channel player is not paused by this method.
        for (DirectiveListener directiveListener : directiveListeners) {
            directiveListener.onPause(payload);
        }
    }


    /* 指令的回调接口列表进行触发 */
    public final void dispatchStop(StopPayload payload) {
        // Only listeners are told; latestStreamToken and player registration are not touched here.
        for (DirectiveListener directiveListener : directiveListeners) {
            directiveListener.onStop(payload);
        }
    }


    /* 指令的回调接口列表进行触发 */
    public final void dispatchPlay(PlayPayload payload) {
        // Only listeners are told; unlike LocalPlay, this does not start the channel player.
        for (DirectiveListener directiveListener : directiveListeners) {
            directiveListener.onPlay(payload);
        }
    }


    /* 指令的回调接口列表进行触发 */
    public final void dispatchSetPlaybackMode(SetPlaybackModePayload payload) {
        // The mode is passed through unchanged; the module keeps no playback mode of its own.
        for (DirectiveListener directiveListener : directiveListeners) {
            directiveListener.onSetPlaybackMode(payload);
        }
    }


    /* 对回调接口列表进行触发 */
    public final void fireOnPrepared() {
        // The fire methods forward each player event in registration order over a snapshot of
        // audioPlayListeners.
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onPrepared();
        }
    }


    /* 对回调接口列表进行触发 */
    public final void fireOnPlaying() {
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onPlaying();
        }
    }

    /**
     * Called from playerListener.onPaused.
     */
    public final void fireOnPaused() {
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onPaused();
        }
    }


    /* 对回调接口列表进行触发 */
    public final void fireOnResume() {
        // Called from playerListener.onResume.
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onResume();
        }
    }


    /* 对回调接口列表进行触发 */
    public final void fireOnStopped() {
        // Called both from the player's own stop callback and from removePlayerListener.
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onStopped();
        }
    }

    /**
     * 更新进度
     *
     * @param progress 更新进度
     */
    public final void fireUpdateProgress(int progress) {
        // The progress value is passed on exactly as the channel player reported it.
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onUpdateProgress(progress);
        }
    }

    /**
     * 播放完成
     */
    public final void fireOnCompletion() {
        // The module takes no other action on completion; the channel stays active and the token
        // is kept.
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onCompletion();
        }
    }

    /**
     * 播放出现异常
     *
     * @param error     异常时信息
     * @param errorType 错误类型
     */
    public final void fireOnError(String error, IMediaPlayer.ErrorType errorType) {
        // Runs before the error callback in playerListener deactivates the channel, so listeners
        // see the error while the channel is still active.
        for (IMediaPlayer.IMediaPlayerListener listener : audioPlayListeners) {
            listener.onError(error, errorType);
        }
    }

    /**
     * Relays onBufferingStart from playerListener.
     */
    public final void notifyBufferingStart() {
        for (IMediaPlayer.IMediaPlayerListener mediaPlayerListener : audioPlayListeners) {
            mediaPlayerListener.onBufferingStart();
        }
    }

    /**
     * Relays onBufferingEnd from playerListener.
     */
    public final void notifyBufferingEnd() {
        for (IMediaPlayer.IMediaPlayerListener mediaPlayerListener : audioPlayListeners) {
            mediaPlayerListener.onBufferingEnd();
        }
    }

    /**
     * Returns "" before any LocalPlay with a URL, and again after release or resetState.
     */
    public String getLatestStreamToken() {
        return latestStreamToken;
    }

    /**
     * Has one callback for each directive in handleDirective except LocalPlay, which the module
     * handles itself.
     */
    public interface DirectiveListener {
        void onSearchAndPlayMusic(SearchAndPlayMusicPayload payload);

        void onSearchAndPlayUnicast(SearchAndPlayUnicastPayload payload);

        void onSearchAndPlayRadio(SearchAndPlayRadioPayload payload);

        void onNext(NextPayload payload);

        void onPrevious(PreviousPayload payload);

        void onPause(PausePayload payload);

        void onStop(StopPayload payload);

        void onPlay(PlayPayload payload);

        void onSetPlaybackMode(SetPlaybackModePayload payload);
    }

    /**
     * Supplies the payload for the PlaybackState context; it is called every time clientContext
     * runs.
     */
    public interface PayloadProvider {
        ClientContextPayload getClientContextPayload();
    }
}
