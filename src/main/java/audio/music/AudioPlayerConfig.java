package audio.music;

import android.app.Activity;

import com.baidu.duer.superapp.service.audio.AudioBean;

import java.io.File;

import music.DeviceRuntime;

/**
 * The audio player service (Skeleton service; AudioProviderImpl). The default methods are the names
 * other modules call, answered by the service's own members.
 */
public interface AudioPlayerConfig {

    void release();

    void addListener(AudioPlayListener listener);

    void removeListener(AudioPlayListener listener);

    void playAudio(String clientId, String cuid, String url, boolean b, boolean withPlayer, boolean b2, boolean b3);

    void playUrl(String url, boolean b, boolean withPlayer, boolean b2, boolean b3);

    void setAutoPlay(boolean autoPlay);

    boolean isPlaying();

    boolean setMuted(boolean muted);

    void openPlayer(Activity activity, String source);

    void updateAudioInfo(String s, String s1, String s2);

    boolean isSameAudio(String s, String s1);

    AudioBean getAudioBean();

    void setPlaylistListener(DeviceRuntime callback);

    void playNext(String token);

    void playPrevious();

    void pause(String token);

    void resume(String token);

    void stop(String token);

    void setLoopMode(String token, String loopMode);

    void updateToggle(String token, int toggle);

    boolean isQPlayConnected();

    boolean isShuffleEnabled();

    float getSpeed();

    int getRepeatState();

    int getShuffleState();

    boolean hasClickableLink();

    void showMessage(String message);

    String getInterconnectId();

    File getImmersionResourceFile();

    void clearImmersionResources();

    default AudioBean getCurrentAudio() {
        return getAudioBean();
    }

    default AudioBean getCurrentAudioBean() {
        return getAudioBean();
    }

    default AudioBean getCurrentPlayInfo() {
        return getAudioBean();
    }

    default AudioBean getPlayingAudio() {
        return getAudioBean();
    }

    default void addPlayListener(AudioPlayListener listener) {
        addListener(listener);
    }

    default void removePlayListener(AudioPlayListener listener) {
        removeListener(listener);
    }

    default String getInterconnectUrl() {
        return getInterconnectId();
    }

    default float getPlaySpeed() {
        return getSpeed();
    }

    /** A click on audio content (url) for the device clientId/cuid. */
    default void handleUiClick(String clientId, String cuid, String url, boolean b, boolean withPlayer, boolean b2,
                               boolean cancelDialog) {
        playAudio(clientId, cuid, url, b, withPlayer, b2, cancelDialog);
    }

    default boolean hasPlayableResource() {
        return hasClickableLink();
    }

    default boolean isAudioAvailable() {
        return hasClickableLink();
    }

    /** Grey-list state of music and unicast content: 0 = not grey-listed. */
    default int getMusicGrayStatus() {
        return 0;
    }

    default int getUnicastGrayStatus() {
        return 0;
    }

    default boolean isGrayListEnabled(boolean music) {
        return false;
    }

    /** A list changed the playing item's favourite: the player asks for the item's state again. */
    void refreshPlayState();

    void refreshFavoriteState();

    /** Opens the mini program whose link (title) a TitleEvent brought (SwanAudioBridge). */
    void init(String title);

    /** A page's openQQMusicLogin: the music login of that type (the login dialog's numbers). */
    void openQQMusicLogin(Activity activity, String type);

    /** Opens a scheme (a mini program's, from the mini player) as a page's openScheme does. */
    void openScheme(String url);

    /** Keeps the listener (the main screen's mini player) that hears the mini player's show and hide orders. */
    void setOnVisibilityChanged(OnVisibilityChangedListener listener);

    interface OnVisibilityChangedListener {
        /** shown: the mini player may show (true) or is to hide (false). */
        void onVisibilityChanged(boolean shown);
    }
}
