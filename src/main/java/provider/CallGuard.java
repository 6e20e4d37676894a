package provider;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.baidu.android.skeleton.module.ModuleLifecycle;
import com.baidu.duer.superapp.service.speaker.LoginStatusEvent;

import java.util.List;

import app.speaker.callback.RequestCallback;
import app.speaker.callback.SpeakerInfoListener;

/**
 * Speaker service, which com.baidu.smartspeaker.xiaoduspeaker.SpeakerProviderImpl implements and
 * SpeakerProviderRegistrar binds: the speaker scan the Flutter home page starts (each speaker found and the permission
 * answer go to its listener) and stops, and the rest of the speaker service as SpeakerProviderImpl serves it.
 */
public interface CallGuard {

    void startScanSpeaker(SpeakerInfoListener listener);

    void stopBleScan();

    // the rest of the speaker service, as SpeakerProviderImpl serves it
    void onBackPressed();

    void onHostResume(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onActivityPaused(Activity activity);

    boolean handleKeyCode(int keyCode);

    void setSession(String cuid, String uuid, String deviceName, String deviceType, String version, List<String> deviceGroups);

    void openSpeakerSearch();

    void refreshDevices(String uuid, String cuid, boolean refreshList);

    void loginQqMusic(Activity activity, int requestCode, LoginStatusEvent.LoginSourceEnum loginSourceEnum);

    void getNetDiskAccessToken(String clientId, String deviceId, ResultCallback<String> resultCallback);

    void loginWeixin(int requestCode, LoginStatusEvent.LoginSourceEnum loginSourceEnum);

    ModuleLifecycle createModuleLifecycle();

    void openSpeakerSettings(String deviceName, String pageTag);

    void downloadAudio(Context context, String url, RequestCallback callback);

    void loadConfigAndSearch(String from, String mid);

    void handleDeepLink(Activity activity, Uri intentUri);

    boolean isSelectedSpeaker();

    void showOpenNotification(Context context);

    void loginQq(Activity activity, int requestCode, LoginStatusEvent.LoginSourceEnum loginSourceEnum);

    void loginQqMiniProgram(int requestCode, LoginStatusEvent.LoginSourceEnum loginSourceEnum);

    boolean isSameDevice();

    View getRootView(Activity activity);

    boolean deleteFile(String path);
}
