/*
 * Hosts a React Native screen whose root component is "AixApp", opened by route, with optional
 * launch extras that pick a starting scene. onCreate reads the extras and resolves the scene. When
 * the settings scene is requested it also adds details of the selected speaker. It then hands the
 * extras to the ActivityBridge delegate and styles the status bar from the scene, all before the
 * superclass creates the React view. Notices go to JS through EventPackage.emit: a JumpPage event
 * on creation, and a finish state when back navigation falls through. While resumed, the activity
 * listens on the default EventBus, so a FinishActivityEvent closes it.
 */
package com.baidu.smartspeaker.xiaoduspeaker;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.SpeakerDevice;
import com.baidu.smartspeaker.xiaoduspeaker.bean.FinishActivityEvent;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import priroren.ActivityBridge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

import rnevent.EventPackage;

@Route(path = "/xiaoduspeaker/SpeakerActivity")
public class SpeakerActivity extends ReactActivity implements DefaultHardwareBackBtnHandler {

    public static final String TAG = "SpeakerActivity";
    public String scene;
    public ActivityBridge delegate;

    /**
     * Returns the "defaultScene" extra unchanged, or null if it is absent. Only for "MoreSetting"
     * does it also add a "nativeProps" JSON string holding the selected speaker's clientId, its
     * cuid as deviceId, its name and isDuerFirmware=true. If the selected device is not a
     * SpeakerDevice, nativeProps is left unset.
     */
    public final String resolveDefaultScene(Bundle bundle) {
        String defaultScene = bundle.getString("defaultScene");
        if (TextUtils.equals("MoreSetting", defaultScene)) {
            //直接打开设置页
            bundle.putString("defaultScene", "MoreSetting");
            try {
                JSONObject nativeDeviceInfo = new JSONObject();
                BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
                if (device instanceof SpeakerDevice) {
                    SpeakerDevice speakerDevice = (SpeakerDevice) device;
                    nativeDeviceInfo.put("clientId", speakerDevice.getClientId());
                    nativeDeviceInfo.put("deviceId", speakerDevice.getCuid());
                    nativeDeviceInfo.put("deviceName", speakerDevice.getName());
                    nativeDeviceInfo.put("isDuerFirmware", true);
                    bundle.putString("nativeProps", nativeDeviceInfo.toString());
                }

            } catch (JSONException e) {
                Logger2.print("JSONException " + e.toString());
            }
        }
        return defaultScene;
    }

    /**
     * A null or empty scene counts as full screen; otherwise only the seven listed scene names do,
     * so "MoreSetting" gives false.
     */
    public boolean isFullScreenScene() {
        if (TextUtils.isEmpty(scene)) {
            return true;
        }
        return TextUtils.equals(scene, "UnicastDetail")
                || TextUtils.equals(scene, "UnicastList")
                || TextUtils.equals(scene, "CommonList")
                || TextUtils.equals(scene, "NewsAlbumDetail")
                || TextUtils.equals(scene, "NewsTagList")
                || TextUtils.equals(scene, "CommonDetail")
                || TextUtils.equals(scene, "VideoDetail");
    }

    /**
     * 跳转结束，通知RN已结束
     */
    public final void sendFinishState() {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("state", "finish");
        EventPackage.emit("nativeStateEvent", writableMap);
    }

    public void setupWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        final Window window = getWindow();
        // 清除标记
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 状态栏颜色透明
        window.setStatusBarColor(Color.TRANSPARENT);

        // Both cases lay content out behind the now transparent status bar. Non-full-screen scenes
        // also add SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which asks for dark status bar icons.
        int visibility = isFullScreenScene()
                ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    /**
     * Runs when the React side leaves a back press unhandled: after the default handling, JS is
     * told the screen finished and the activity closes.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.invokeDefaultOnBackPressed();
        SpeakerLogger.log(TAG, "schemeJump invokeDefaultOnBackPressed");
        sendFinishState();
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        SpeakerLogger.log(TAG, "onCreate");
        // delegate is already set here because ReactActivity builds its delegate in its
        // constructor through createReactActivityDelegate. Without extras, scene stays null, which
        // isFullScreenScene treats as full screen.
        Bundle bundle = getIntent() != null ? getIntent().getExtras() : null;
        if (bundle != null) {
            scene = resolveDefaultScene(bundle);
            delegate.setExtras(bundle);
        }
        // The scene and window flags must be in place before super.onCreate builds the React view.
        setupWindow();

        super.onCreate(savedInstanceState);
        SpeakerManager.getInstance().initQrCodeHelper(this);
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("inJumpPage", 1);
        EventPackage.emit("JumpPage", writableMap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SpeakerLogger.log(TAG, "onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The isRegistered guard matters because EventBus throws when the same object registers
        // twice. Registration is paired with onStop, so finish events posted while the activity is
        // stopped are not received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public String getMainComponentName() {
        return "AixApp";
    }


    @Override
    public ReactActivityDelegate createReactActivityDelegate() {
        delegate = new ActivityBridge(this, getMainComponentName());
        return delegate;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishActivityEvent event) {
        if (event == null) {
            return;
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The bridge delegate sees the key first; the platform handling runs only if the delegate
        // did not consume the event.
        return delegate.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return delegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

}
