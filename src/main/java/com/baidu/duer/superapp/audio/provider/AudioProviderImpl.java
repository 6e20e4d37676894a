/*
 * Maps the AudioPlayerConfig interface onto the app's audio stack. Playback commands and state
 * queries go to AudioManager2, listener registration goes to PlayInfoDispatcher, and connection
 * status goes to QPlayManager. Immersion files go to ImmersionResourceManager and scheme URLs to
 * SchemeDispatcher. The transport commands look up AudioManager2's current AudioInfo at call time
 * and act on that item. getAudioBean copies a snapshot of the current item into a fresh AudioBean
 * on each call, so callers get values, not live state.
 */
package com.baidu.duer.superapp.audio.provider;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.android.skeleton.annotation.service.Service;
import com.baidu.duer.superapp.audio.bean.AudioInfo;
import com.baidu.duer.superapp.audio.immsersion.ImmersionResourceManager;
import com.baidu.duer.superapp.audio.interconnect.InterconnectUtil;
import com.baidu.duer.superapp.qplay.QPlayManager;
import com.baidu.duer.superapp.qplay.helper.LoginHelper;
import com.baidu.duer.superapp.service.speaker.LoginStatusEvent;
import com.baidu.duer.superapp.service.audio.AudioBean;

import app.audio5.AudioManager2;
import app.player.panel.PlayInfoDispatcher;

import audio.music.AudioPlayListener;
import audio.music.AudioPlayerConfig;
import music.DeviceRuntime;

import java.io.File;

import app.util5.SystemUtils;
import com.baidu.duer.superapp.core.BaseApplication;
import scheme.SchemeDispatcher;

/**
 * Registered as the AudioPlayerConfig service. Every method delegates to the AudioManager2,
 * PlayInfoDispatcher, QPlayManager or ImmersionResourceManager singletons, the SchemeDispatcher or
 * the qplay LoginHelper, and holds no state of its own.
 */
@Service(declare = AudioPlayerConfig.class)
public class AudioProviderImpl implements AudioPlayerConfig {

    @Override
    public void release() {
        AudioManager2.getInstance().subscribeVipConfig();
    }

    @Override
    public void addListener(AudioPlayListener listener) {
        PlayInfoDispatcher.INSTANCE.addListener(listener);
    }

    @Override
    public void removeListener(AudioPlayListener listener) {
        PlayInfoDispatcher.INSTANCE.removeListener(listener);
    }

    @Override
    public void playAudio(String s, String s1, String s2, boolean b, boolean b1, boolean b2, boolean b3) {
        // Of the four flags, b, b1 and b3 are handed to play in that order; b2 is not passed on.
        AudioManager2.getInstance().play(s, s1, s2, b, b1, b3);
    }

    @Override
    public void playUrl(String s, boolean b, boolean b1, boolean b2, boolean b3) {
        // The URL travels as the third string with the first two null, so play receives (null,
        // null, url, b, b1, b3).
        playAudio(null, null, s, b, b1, b2, b3);
    }

    @Override
    public void setAutoPlay(boolean b) {
        AudioManager2.getInstance().notifyCallback(b);
    }

    @Override
    public boolean isPlaying() {
        return AudioManager2.getInstance().isPlaying();
    }

    @Override
    public boolean setMuted(boolean b) {
        // Returns checkState of the given flag directly; getRepeatState and getShuffleState below
        // call the same method with true and false.
        return AudioManager2.getInstance().checkState(b);
    }

    @Override
    public void openPlayer(Activity activity, String s) {
        AudioManager2.getInstance().startActivityWithSource(activity, s);
    }

    @Override
    public void updateAudioInfo(String s, String s1, String s2) {
        AudioManager2.getInstance().startSkeletonService(s, s1, s2);
    }

    @Override
    public boolean isSameAudio(String s, String s1) {
        return AudioManager2.getInstance().isQingtingOnDevice(s, s1);
    }

    @Override
    public AudioBean getAudioBean() {
        // isPlaying is always filled. The token is filled only when a current AudioInfo exists.
        // Item id, album id and isFavorite are filled only when that info also has a payload;
        // otherwise they keep the bean's defaults.
        AudioBean bean = new AudioBean();
        bean.isPlaying = AudioManager2.getInstance().isPlaying();
        AudioInfo info = AudioManager2.getInstance().getCurrentAudioInfo();
        if (info != null) {
            bean.token = info.token;
            if (info.payload != null) {
                bean.audioItemId = info.payload.getAudioItemId();
                bean.audioAlbumId = info.payload.getAudioAlbumId();
                // isFavorite comes from isSupportedAudio on the whole current info.
                bean.isFavorite = AudioManager2.getInstance().isSupportedAudio(info);
            }
        }
        return bean;
    }

    @Override
    public void setPlaylistListener(DeviceRuntime callback) {
        AudioManager2.getInstance().setPlaybackCallback(callback);
    }

    @Override
    public void playNext(String token) {
        // This and the transport commands below read the current AudioInfo anew on every call and
        // hand it to AudioManager2; the token argument is not read.
        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        AudioManager2.getInstance().playNext(audioInfo);
    }

    @Override
    public void playPrevious() {
        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        AudioManager2.getInstance().playPrevious(audioInfo);
    }

    @Override
    public void pause(String token) {
        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        AudioManager2.getInstance().pause(audioInfo);
    }

    @Override
    public void resume(String token) {
        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        AudioManager2.getInstance().resume(audioInfo);
    }

    @Override
    public void stop(String token) {
        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        AudioManager2.getInstance().stop(audioInfo);
    }

    @Override
    public void setLoopMode(String token, String loopMode) {
        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        AudioManager2.getInstance().setLoopMode(audioInfo, loopMode);
    }

    @Override
    public void updateToggle(String token, int toggle) {
        AudioInfo audioInfo = AudioManager2.getInstance().getCurrentAudioInfo();
        AudioManager2.getInstance().updateToggle(audioInfo, toggle);
    }

    @Override
    public boolean isQPlayConnected() {
        return QPlayManager.getInstance().isConnected();
    }

    @Override
    public boolean isShuffleEnabled() {
        return AudioManager2.getInstance().isEnabled();
    }

    @Override
    public float getSpeed() {
        return AudioManager2.getInstance().getSpeed();
    }

    @Override
    public int getRepeatState() {
        // Maps the boolean to an int: 1 when checkState(true) holds, otherwise 0.
        if (AudioManager2.getInstance().checkState(true)) {
            return 0x00000001;
        }
        return 0x00000000;
    }

    @Override
    public int getShuffleState() {
        if (AudioManager2.getInstance().checkState(false)) {
            return 0x00000001;
        }
        return 0x00000000;
    }

    @Override
    public boolean hasClickableLink() {
        AudioInfo info = AudioManager2.getInstance().getCurrentAudioInfo();
        // A link only counts when the current item has a payload with content. Without any of
        // these, the result is false.
        if (info != null && info.payload != null && info.payload.getContent() != null) {
            // Items whose token starts with "swan_" are refused when AudioManager2 has no current
            // audio key or the item is unavailable. For example, token "swan_1" with an empty key
            // gives false even if a link URL is set.
            if (info.token.startsWith("swan_") &&
                    (TextUtils.isEmpty(AudioManager2.getInstance().getCurrentAudioKey()) || info.isUnvailable())) {
                return false;
            }
            // The same rule applies to tokens starting with "Immersion_music_".
            if (info.token.startsWith("Immersion_music_") &&
                    (TextUtils.isEmpty(AudioManager2.getInstance().getCurrentAudioKey()) || info.isUnvailable())) {
                return false;
            }
            // Every other item is clickable exactly when its content's link URL is non-empty.
            return !TextUtils.isEmpty(info.payload.getContent().getLinkClickedUrl());
        }
        return false;
    }

    @Override
    public void showMessage(String s) {
        // Uses the application instance as the toast context, so no Activity is needed.
        SystemUtils.showShortToast(BaseApplication.Companion.getInstance(), s);
    }

    @Override
    public String getInterconnectId() {
        // The interconnect id returned is the cached playing URL from InterconnectUtil.
        return InterconnectUtil.getCachedPlayingUrl();
    }

    @Override
    public File getImmersionResourceFile() {
        // Only wraps the directory path in a File; nothing is created or checked on disk here.
        return new File(ImmersionResourceManager.INSTANCE.getResourceDir());
    }

    @Override
    public void clearImmersionResources() {
        // Runs in this order: pending tasks are removed, then the resource files are deleted, then
        // the state table is cleared.
        ImmersionResourceManager.INSTANCE.removeAllTasks();
        ImmersionResourceManager.INSTANCE.deleteResourceFiles();
        ImmersionResourceManager.INSTANCE.clearStateTable();
    }

    /** The current item's render info is asked again: it carries the item's favourite and play state. */
    @Override
    public void refreshPlayState() {
        AudioManager2.getInstance().refreshPlaylist();
    }

    @Override
    public void refreshFavoriteState() {
        // Same call as refreshPlayState, so asking for either refresh updates both states.
        AudioManager2.getInstance().refreshPlaylist();
    }

    @Override
    public void init(String title) {
        // The title goes to SchemeDispatcher exactly as openScheme passes a URL.
        SchemeDispatcher.getInstance().openScheme(title);
    }

    @Override
    public void openQQMusicLogin(Activity activity, String type) {
        // The login source is always reported as OTHERS, whatever the type.
        LoginHelper.loginByType(activity, type, LoginStatusEvent.LoginSourceEnum.OTHERS);
    }

    @Override
    public void openScheme(String url) {
        SchemeDispatcher.getInstance().openScheme(url);
    }

    @Override
    public void setOnVisibilityChanged(OnVisibilityChangedListener listener) {
        AudioManager2.getInstance().setOnVisibilityChanged(listener);
    }

}
