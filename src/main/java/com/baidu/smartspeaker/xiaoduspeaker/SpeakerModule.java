/*
 * Lifecycle hooks for the speaker module. onCreate subscribes a device listener, binds the
 * "general_speak" and "general_clock" type names to device classes, and registers URL-router
 * handlers. onDelayCreate starts native loading, the open API and the passport manager, and tells
 * SpeakerManager when the app moves between foreground and background. Most router handlers put a
 * scene name and a JSON "nativeProps" holding the router's interface string into a Bundle and pass
 * it to startSpeakerActivity. That method lets QplayProvider take "CommonDetail" requests before
 * falling back to routing to the speaker activity. The listener posts a Flag event on EventBus
 * saying whether a speaker or clock device is selected.
 */
package com.baidu.smartspeaker.xiaoduspeaker;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.annotation.module.Module;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DefaultDeviceListener;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceListener;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.ClockDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.device.bean.SpeakerDevice;
import com.baidu.duer.superapp.core.log.AudioLog;
import com.baidu.evnonex.common.Logger;
import com.baidu.dueros.libopenapi.OpenApi;
import com.baidu.smartspeaker.xiaoduspeaker.helper.IqiyiPassportManager;
import com.baidu.turbonet.base.ContextUtils;
import com.facebook.soloader.SoLoader;

import app.models.Flag;
import app.bootstrap.GoHomeCardFactory;
import app.bootstrap.SpeakerProviderRegistrar;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

import com.baidu.android.skeleton.module.ModuleLifecycle;

import router.Router2;

import qplay.QplayProvider;

import router.UrlRouter;

@Module
public class SpeakerModule implements ModuleLifecycle {

    public static final String TAG = "SpeakerModule";

    @Override
    public boolean isUninstall() {
        return false;
    }

    @Override
    public void onMainActivityCreate(Context context) {

    }

    @Override
    public void onCreate(Context context) {
        // deviceListener is a field initializer, so it is already set when onCreate runs.
        DeviceConnectionManager.getInstance().addDeviceListener(deviceListener);
        // These type names are the same prefixes the listener tests with startsWith.
        DeviceConnectionManager.getInstance().registerDeviceClass(
                "general_speak",
                SpeakerDevice.class);
        DeviceConnectionManager.getInstance().registerDeviceClass(
                "general_clock",
                ClockDevice.class);
        // The context passed here is captured by the openiqiyi_login lambda and kept for as long
        // as the router holds that handler.
        registerSchemeHandlers(context);
    }

    @Override
    public void onDelayCreate(Context context) {
        SpeakerLogger.log(TAG, "onDelayCreate");

        // This runs on the delayed path, before OpenApi and the passport manager start.
        SoLoader.init(BaseApplication.Companion.getAppContext(), false);

        OpenApi.init(ContextUtils.getApplicationContext());

        IqiyiPassportManager.getInstance().initAndLogin(ContextUtils.getApplicationContext());

        // On foreground the flag is set and polling is restarted. Both background callbacks only
        // clear the flag, so polling is restarted on each return to the foreground.
        ActivityLifecycleManager.getInstance().addOnAppStateChangeListener(new ActivityLifecycleManager.OnAppStateChangeListener() {
            @Override
            public void onForeground() {
                AudioLog.d(TAG, "onForeground");
                // The flag is set before restartPoll, so anything restartPoll reads already sees
                // the foreground state.
                SpeakerManager.getInstance().setForeground(true);
                SpeakerManager.getInstance().restartPoll();
            }

            @Override
            public void onBackToLauncher() {
                AudioLog.d(TAG, "onBackToLauncher");
                SpeakerManager.getInstance().setForeground(false);
            }

            @Override
            public void onHomeToLauncher() {
                AudioLog.d(TAG, "onHomeToLauncher");
                SpeakerManager.getInstance().setForeground(false);
            }
        });
    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onInject() {
        // Providers and the go-home card factory are registered when the module is injected.
        new SpeakerProviderRegistrar().initialize();
        new GoHomeCardFactory().register();
    }

    /**
     * Registers the URL scheme handlers that open the speaker pages.
     */
    public final void registerSchemeHandlers(Context context){
        // Each key maps to a lambda that receives the scene, the interface string and a params map
        // from the router; every handler below ignores scene and params.
        UrlRouter.getInstance().register("openiqiyi_login", (scene, iface, params) -> openIqiyiLogin(context, scene, iface, params));

        // Unlike most keys, this one builds another router URL instead of opening the speaker
        // activity.
        UrlRouter.getInstance().register("hourlyChime", (scene, iface, params) -> openTimekeeperPage(scene, iface, params));

        UrlRouter.getInstance().register("music_song_sheet_detail", (scene, iface, params) -> openSongSheetDetail(scene, iface, params));

        UrlRouter.getInstance().register("music_operation_songsheet_detail", (scene, iface, params) -> openOperationSongSheetDetail(scene, iface, params));

        UrlRouter.getInstance().register("music_album_detail", (scene, iface, params) -> openAlbumDetail(scene, iface, params));
        UrlRouter.getInstance().register("music_hot_detail", (scene, iface, params) -> openHotDetail(scene, iface, params));
        UrlRouter.getInstance().register("music_singer_detail", (scene, iface, params) -> openSingerDetail(scene, iface, params));

        // The news_tag_detail key further down opens this same "NewsTagList" scene, with a
        // different interface string.
        UrlRouter.getInstance().register("news_tag_list", (scene, iface, params) -> openNewsTagList(scene, iface, params));

        UrlRouter.getInstance().register("video_list", (scene, iface, params) -> openVideoList(scene, iface, params));

        UrlRouter.getInstance().register("unicast_album_detail", (scene, iface, params) -> openUnicastDetail(scene, iface, params));

        UrlRouter.getInstance().register("news_tag_detail", (scene, iface, params) -> openNewsTagDetail(scene, iface, params));

        UrlRouter.getInstance().register("video_detail", (scene, iface, params) -> openVideoDetail(scene, iface, params));

        UrlRouter.getInstance().register("ShareManagerUI", (scene, iface, params) -> openShareManager(scene, iface, params));

        UrlRouter.getInstance().register("news_album_detail", (scene, iface, params) -> openNewsAlbumDetail(scene, iface, params));

        UrlRouter.getInstance().register("news_album_list", (scene, iface, params) -> openNewsAlbumList(scene, iface, params));

        // This handler passes no nativeProps, only the scene name.
        UrlRouter.getInstance().register("bluetoothSetting", (scene, iface, params) -> openBluetoothSetting(scene, iface, params));
    }

    /**
     * The context is the one captured at registration, not one supplied by the router.
     */
    public static void openIqiyiLogin(Context context, String scene, String iface, HashMap params) {
        IqiyiPassportManager.getInstance().openLoginPage(context);
    }

    /**
     * Shared pattern for the handlers below: for iface "abc", nativeProps becomes
     * {"interface":"abc"}. If iface is null, JSONObject.put removes the key and nativeProps is
     * "{}". The catch only logs, so the activity still opens, just without nativeProps.
     */
    private void openUnicastDetail(String scene, String iface, HashMap params) {
        Bundle bundle = new Bundle();
        bundle.putString("defaultScene", "UnicastDetail");
        try {
            JSONObject object = new JSONObject();
            object.put("interface", iface);
            bundle.putString("nativeProps", object.toString());
        } catch (JSONException e) {
            Logger.i("JSONException " + e.toString());
        }
        startSpeakerActivity(bundle);
    }

    /**
     * The "CommonDetail" scene lets startSpeakerActivity offer the request to QplayProvider first.
     */
    private void openSongSheetDetail(String scene, String iface, HashMap params) {
        Bundle bundle = new Bundle();
        bundle.putString("defaultScene", "CommonDetail");
        try {
            JSONObject object = new JSONObject();
            object.put("interface", iface);
            bundle.putString("nativeProps", object.toString());
        } catch (JSONException e) {
            Logger.i("JSONException " + e.toString());
        }
        startSpeakerActivity(bundle);
    }

    /**
     * Same "CommonDetail" path as the song-sheet detail, under a separate router key.
     */
    private void openOperationSongSheetDetail(String scene, String iface, HashMap params) {
        Bundle bundle = new Bundle();
        bundle.putString("defaultScene", "CommonDetail");
        try {
            JSONObject object = new JSONObject();
            object.put("interface", iface);
            bundle.putString("nativeProps", object.toString());
        } catch (JSONException e) {
            Logger.i("JSONException " + e.toString());
        }
        startSpeakerActivity(bundle);
    }

    /**
     * Album detail also uses "CommonDetail", so QplayProvider may handle it.
     */
    private void openAlbumDetail(String scene, String iface, HashMap params) {
        Bundle bundle = new Bundle();
        bundle.putString("defaultScene", "CommonDetail");
        try {
            JSONObject object = new JSONObject();
            object.put("interface", iface);
            bundle.putString("nativeProps", object.toString());
        } catch (JSONException e) {
            Logger.i("JSONException " + e.toString());
        }
        startSpeakerActivity(bundle);
    }
    /**
     * Hot detail also goes through the "CommonDetail" provider check.
     */
    private void openHotDetail(String scene, String iface, HashMap params) {
        Bundle bundle = new Bundle();
        bundle.putString("defaultScene", "CommonDetail");
        try {
            JSONObject object = new JSONObject();
            object.put("interface", iface);
            bundle.putString("nativeProps", object.toString());
        } catch (JSONException e) {
            Logger.i("JSONException " + e.toString());
        }
        startSpeakerActivity(bundle);
    }
    /**
     * Singer detail also goes through the "CommonDetail" provider check.
     */
    private void openSingerDetail(String scene, String iface, HashMap params) {
        Bundle bundle = new Bundle();
        bundle.putString("defaultScene", "CommonDetail");
        try {
            JSONObject object = new JSONObject();
            object.put("interface", iface);
            bundle.putString("nativeProps", object.toString());
        } catch (JSONException e) {
            Logger.i("JSONException " + e.toString());
        }
        startSpeakerActivity(bundle);
    }

    private void openNewsTagList(String scene, String iface, HashMap params) {
        Bundle bundle = new Bundle();
        bundle.putString("defaultScene", "NewsTagList");
        try {
            JSONObject object = new JSONObject();
            object.put("interface", iface);
            bundle.putString("nativeProps", object.toString());
        } catch (JSONException e) {
            Logger.i("JSONException " + e.toString());
        }
        startSpeakerActivity(bundle);
    }

    /**
     * "VideoList" is not "CommonDetail", so it always routes straight to the speaker activity.
     */
    private void openVideoList(String scene, String iface, HashMap params) {
        Bundle bundle = new Bundle();
        bundle.putString("defaultScene", "VideoList");
        try {
            JSONObject object = new JSONObject();
            object.put("interface", iface);
            bundle.putString("nativeProps", object.toString());
        } catch (JSONException e) {
            Logger.i("JSONException " + e.toString());
        }
        startSpeakerActivity(bundle);
    }

    /**
     * This opens the "NewsTagList" scene, the same one as news_tag_list.
     */
    private void openNewsTagDetail(String scene, String iface, HashMap params) {
        Bundle bundle = new Bundle();
        bundle.putString("defaultScene", "NewsTagList");
        try {
            JSONObject object = new JSONObject();
            object.put("interface", iface);
            bundle.putString("nativeProps", object.toString());
        } catch (JSONException e) {
            Logger.i("JSONException " + e.toString());
        }
        startSpeakerActivity(bundle);
    }

    /**
     * Opens the "VideoDetail" scene with the interface string as nativeProps.
     */
    private void openVideoDetail(String scene, String iface, HashMap params) {
        Bundle bundle = new Bundle();
        bundle.putString("defaultScene", "VideoDetail");
        try {
            JSONObject object = new JSONObject();
            object.put("interface", iface);
            bundle.putString("nativeProps", object.toString());
        } catch (JSONException e) {
            Logger.i("JSONException " + e.toString());
        }
        startSpeakerActivity(bundle);
    }

    /**
     * Here the scene name matches the router key.
     */
    private void openShareManager(String scene, String iface, HashMap params) {
        Bundle bundle = new Bundle();
        bundle.putString("defaultScene", "ShareManagerUI");
        try {
            JSONObject object = new JSONObject();
            object.put("interface", iface);
            bundle.putString("nativeProps", object.toString());
        } catch (JSONException e) {
            Logger.i("JSONException " + e.toString());
        }
        startSpeakerActivity(bundle);
    }

    /**
     * "NewsAlbumDetail" scene.
     */
    private void openNewsAlbumDetail(String scene, String iface, HashMap params) {
        Bundle bundle = new Bundle();
        bundle.putString("defaultScene", "NewsAlbumDetail");
        try {
            JSONObject object = new JSONObject();
            object.put("interface", iface);
            bundle.putString("nativeProps", object.toString());
        } catch (JSONException e) {
            Logger.i("JSONException " + e.toString());
        }
        startSpeakerActivity(bundle);
    }

    /**
     * "NewsAlbumList" scene.
     */
    private void openNewsAlbumList(String scene, String iface, HashMap params) {
        Bundle bundle = new Bundle();
        bundle.putString("defaultScene", "NewsAlbumList");
        try {
            JSONObject object = new JSONObject();
            object.put("interface", iface);
            bundle.putString("nativeProps", object.toString());
        } catch (JSONException e) {
            Logger.i("JSONException " + e.toString());
        }
        startSpeakerActivity(bundle);
    }

    private void openBluetoothSetting(String scene, String iface, HashMap params) {
        Bundle bundle = new Bundle();
        bundle.putString("defaultScene", "BTSetting");
        startSpeakerActivity(bundle);
    }

    /**
     * Only a "CommonDetail" request that QplayProvider accepts skips navigation. For example,
     * {defaultScene:"CommonDetail", nativeProps:'{"interface":"x"}'} goes to handle; if it returns
     * true, nothing else happens, and if false, the activity opens as usual. Any other scene goes
     * straight to the router.
     */
    public final void startSpeakerActivity(Bundle bundle) {
        String defaultScene = bundle.getString("defaultScene", "");
        if (!TextUtils.isEmpty(defaultScene) && "CommonDetail".equals(defaultScene)) {
            // If the bundle has no nativeProps, the provider receives "" rather than null.
            String nativeProps = bundle.getString("nativeProps", "");
            if (Skeleton.getInstance().generateServiceInstance(QplayProvider.class)
                    .handle(nativeProps)) {
                return;
            }
        }
        // Navigation uses the application context, so it does not depend on any activity being
        // alive.
        Router2.getInstance().build("/xiaoduspeaker/SpeakerActivity")
                .with(bundle)
                .navigation(BaseApplication.Companion.getAppContext());
    }

    public static void openTimekeeperPage(String scene, String iface, HashMap params) {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device != null && device instanceof GeneralDevice) {
            GeneralDevice generalDevice = (GeneralDevice)device;
            StringBuilder builder = new StringBuilder();
            builder.append("xiaoduapp://open_flutter_page").append("?")
                    .append("page=TimekeeperSetting")
                    .append("&")
                    .append("deviceId=").append(generalDevice.getCuid())
                    .append("&")
                    .append("clientId=").append(generalDevice.getClientId());
            UrlRouter.getInstance().open(builder.toString());
        }
    }

    public DeviceListener deviceListener = new DefaultDeviceListener() {
        @Override
        public void onDeviceListLoaded(List<BaseDevice> baseDevices) {
            // The default handling runs first; then the selected device decides which flag is
            // posted.
            super.onDeviceListLoaded(baseDevices);
            BaseDevice devie = DeviceConnectionManager.getInstance().getSelectedDevice();
            // startsWith matches any type beginning with these prefixes, so "general_speak_x" also
            // posts Flag(true). With no selection, Flag(false) is posted.
            if (devie != null && (devie.getType().startsWith("general_speak") || devie.getType().startsWith("general_clock"))) {
                EventBus.getDefault().post(new Flag(true));
            } else {
                EventBus.getDefault().post(new Flag(false));
            }
        }

        @Override
        public void onDeviceSelected(@Nullable BaseDevice currentDevice, @Nullable BaseDevice lastDevice, @NonNull Boolean actively) {
            Logger2.tag(TAG).d("onDeviceSelected");

            // Flag(true) is posted when the new device qualifies. Flag(false) is posted only when
            // the new one does not qualify and the previous one did. Switching between two devices
            // that both fail the test posts nothing.
            if (currentDevice != null && (currentDevice.getType().startsWith("general_speak") || currentDevice.getType().startsWith("general_clock"))) {
                EventBus.getDefault().post(new Flag(true));
            } else if (lastDevice != null && (lastDevice.getType().startsWith("general_speak") || lastDevice.getType().startsWith("general_clock"))) {
                EventBus.getDefault().post(new Flag(false));
            }
        }
    };
}
