/*
 * Connects mini-app audio to the app's player and services. playSwanAudio wraps a SwanAudioInfo
 * URL in a replace-all Play directive and hands it to the audio player module. Once the bridge is
 * registered on the default EventBus, each TitleEvent with a non-empty title is checked for
 * network and stored in pendingAppId. It is then passed to dispatchToService, either at once when
 * write-storage permission is already held or from the grant callback after a request.
 */
package swan.audio;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.SuperAppAudioPlayerModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.audioplayer.message.PlayPayload;
import com.baidu.duer.superapp.core.event.TitleEvent;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.core.utils.AudioUtils;
import com.baidu.swan.apps.media.audio.SwanAudioInfo;

import audio.music.AudioPlayerConfig;

import app.util5.SystemUtils;

import logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwanAudioBridge {

    /**
     * Set lazily by getInstance. The outer null check skips locking once the field is set, and the
     * inner one stops two threads that both saw null from creating two bridges.
     */
    public static SwanAudioBridge instance;
    /**
     * Last accepted title, kept so the permission-grant callback, which fires later, can still
     * dispatch it. Each new event overwrites it.
     */
    public String pendingAppId;

    public static SwanAudioBridge getInstance() {
        if (instance == null) {
            synchronized (SwanAudioBridge.class) {
                if (instance == null) {
                    instance = new SwanAudioBridge();
                }
            }
        }
        return instance;
    }

    /**
     * Shows a short no-network toast and returns false when the app context reports no connection,
     * so callers stop before doing anything else.
     */
    public final boolean checkNetwork() {
        if (!SystemUtils.isNetworkConnected(BaseApplication.Companion.getAppContext())) {
            SystemUtils.showShortToast(
                    BaseApplication.Companion.getAppContext(), R.string.no_network_msg);
            return false;
        }
        return true;
    }

    /**
     * The URL serves as item id, as stream URL and, prefixed with "swan_", as the token.
     * SwanAudioPlayer stores player info under that same token. With no audio player module the
     * directive is dropped, and a handling failure is only logged.
     */
    public void playSwanAudio(SwanAudioInfo info) {
        PlayPayload playPayload = new PlayPayload();
        playPayload.playBehavior = PlayPayload.PlayBehavior.REPLACE_ALL;
        PlayPayload.AudioItem audioItem = new PlayPayload.AudioItem();
        PlayPayload.Stream audioItemStream = new PlayPayload.Stream();
        audioItem.audioItemId = info.url;
        audioItemStream.url = info.url;
        audioItemStream.token = "swan_" + info.url;
        audioItem.stream = audioItemStream;
        playPayload.audioItem = audioItem;
        Header header = new Header();
        header.setNamespace("ai.evnonex.device_interface.audio_player");
        header.setName("Play");
        Directive directive = new Directive();
        directive.payload = playPayload;
        directive.header = header;
        SuperAppAudioPlayerModule audioPlayer = AudioUtils.getAudioPlayer();
        if (audioPlayer != null) {
            try {
                audioPlayer.handleDirective(directive);
            } catch (HandleDirectiveException e) {
                Logger2.tag("SwanAudioBridge").d("playSwanAudio:: " + e.getMessage());
            }
        }
    }

    /**
     * The isRegistered guard matters because EventBus throws when the same subscriber registers
     * twice.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A null instance from the service framework means nothing is initialised.
     */
    public final void dispatchToService(String title) {
        AudioPlayerConfig audioPlayerConfig = Skeleton.getInstance().generateServiceInstance
                (AudioPlayerConfig.class);
        if (audioPlayerConfig != null) {
            audioPlayerConfig.init(title);
        }
    }

    /**
     * With no current activity, nothing is requested. The grant callback reads pendingAppId when
     * it fires, so a newer event that arrives in between wins. Denial does nothing.
     */
    public final void requestStoragePermission() {
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (activity != null) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            PermissionUtils.requestPermissions(activity, permissions, new SuperPermissionCallback(activity) {
                @Override
                public void onGranted(String[] grantedPermission) {
                    if (!TextUtils.isEmpty(pendingAppId)) {
                        dispatchToService(pendingAppId);
                    }
                }

                @Override
                public void onDenied(String[] deniedPermission, boolean never, boolean permanent) {
                }
            });
        }
    }

    /**
     * Runs on the main thread. Empty titles and offline states return before pendingAppId changes.
     * Permission counts as held when getDeniedPermissions returns an empty array.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenSwanAppEvent(TitleEvent event) {
        if (TextUtils.isEmpty(event.title)) {
            return;
        }
        if (!checkNetwork()) {
            return;
        }
        pendingAppId = event.title;
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean granted = PermissionUtils.getDeniedPermissions(BaseApplication.Companion.getAppContext(), permissions).length == 0;
        if (granted) {
            dispatchToService(event.title);
        } else {
            requestStoragePermission();
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

}
