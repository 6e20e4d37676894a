/*
 * React Native module exposed to JS as "Call", bridging the JS layer to native calling, device and
 * login features. Most JS-callable methods check the system build version, then post work to a
 * main-thread handler that posts EventBus events or calls the remote service. The module registers
 * on EventBus when constructed and unregisters when the catalyst instance is destroyed. Its
 * subscriber methods push native events back to JS through RCTNativeAppEventEmitter. The flag
 * mAutoEnterContactPageWhenReLoginSuccess ties openContact's re-login path to
 * onNotifyMessageSwitchEvent, which opens the contact page once after login. Device serial numbers
 * are matched as the plain concatenation of clientId and usn.
 */
package com.jalvozo.smartspeaker.js2native.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.vulture.event.ClickConfirmGoHomeEvent;
import com.valvirex.vulture.event.NemoNickNameChangeEvent;
import com.valvirex.vulture.event.NotifyMessageSwitchEvent;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.service.CallApplication;
import com.valvirex.vulture.service.DeviceHelper;
import com.valvirex.vulture.service.LoginHelper;
import com.valvirex.vulture.service.XiaoyuARouter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.commonui.dialog.ProgressDialog;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.UpdateDeviceListEvent;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.service.user.GetDumiInfoEvent;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuNotificationClickEvent;
import com.baidu.duer.superapp.utils.SystemUtils;
import com.baidu.duer.superapp.xiaoyu.ShowManager;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;
import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.jalvozo.smartspeaker.R;
import com.jalvozo.smartspeaker.js2native.call.message.MessageActionPayload;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提供的oc native<=> js bridge
 */
public class CallBridgeModule extends ReactContextBaseJavaModule {
    /**
     * React methods are invoked on the bridge's module thread, so UI work, toasts and navigation
     * are posted through this main-looper handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set on re-login success and consumed by the next NotifyMessageSwitchEvent, which then opens
     * the contact page once.
     */
    AtomicBoolean mAutoEnterContactPageWhenReLoginSuccess = new AtomicBoolean(false);

    public CallBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registration here is paired with the unregister in onCatalystInstanceDestroy. Without
        // that pairing, the bus would keep delivering events to a torn-down module.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getName() {
        return "Call";
    }

    /**
     * 作用：点击视频通话 tab跳转X-Pro 亲情号 设备列表 或 跳转亲情列表 或 登陆
     */
    @ReactMethod
    public void openContact() {
        Log.i("CallBridgeModule", "openContact");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Here the version check runs inside the posted task, so unsupported systems get a
                // toast. The notify methods below check before posting and return silently.
                if (!CommonUtils.isSupportBuildVersion()) {
                    SystemUtils.showToast(getReactApplicationContext(), R.string.unsupport_sys_version);
                    return;
                }
                // On the re-login path the contact page is not opened here. The loading dialog
                // shown now is dismissed only in onNotifyMessageSwitchEvent, after the deferred
                // open.
                if (LoginHelper.needReLogin()) {
                    ProgressDialog.showLoading(getCurrentActivity());
                    LoginHelper.login(new LoginHelper.LoginListener() {
                        @Override
                        public void onLoginSuccess(final LoginResponse loginResponse) {
                            // The flag is set before the rescan is requested, so a switch event
                            // arriving afterwards finds it set.
                            mAutoEnterContactPageWhenReLoginSuccess.set(true);
                            ShowManager.getInstance().scanAndUpdateDeviceList();
                        }
                    });
                } else {
                    openContactWhenLoginState();
                }
            }
        });

    }

    /**
     * Picks the destination. Both device lists must be non-empty, or a toast is shown. Exactly one
     * ShowDevice that has a DLP device goes straight to the member page with its cuid and
     * clientId. Any other case, such as two devices or one device that is not a ShowDevice, opens
     * the speaker device list route.
     */
    private void openContactWhenLoginState() {
        List<BaseDevice> devices = DeviceConnectionManager.getInstance().getDeviceList();
        if (devices.isEmpty() || DeviceHelper.getDeviceList().isEmpty()) {
            SystemUtils.showToast(getReactApplicationContext(), R.string.empty_device_available);
            return;
        }
        //如果仅有一个则全屏展示,多于一个时候显示列表
        if (devices.size() == 1 && devices.get(0) instanceof ShowDevice
                && ((ShowDevice) devices.get(0)).getDlpDevice() != null) {
            //全屏展示X-Pro的 亲情号 黑屏页面
            ShowDevice device = (ShowDevice) devices.get(0);
            XiaoyuARouter.goNemoMemberActivity(device.getDlpDevice().getCuid(), device.getDlpDevice().getClientId());
            return;
        }
        //跳转列表
        ARouter.getInstance().build("/speaker/SpeakerDeviceListActivity").navigation();
    }

    /**
     * 作用：配网成功后扫描设备
     *
     * @param clientId 待绑定设备clientId
     * @param deviceSn 待绑定设备deviceSn
     */
    @ReactMethod
    public void configWifiSuccess(String clientId, String deviceSn) {
        Log.i("CallBridgeModule", "configWifiSuccess::clientId:::" + clientId + "---deviceSn--" + deviceSn);
        //OC配网回调点
        if (!CommonUtils.isSupportBuildVersion()) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The xiaoyu login runs only for a logged-in user, but the device list refresh
                // event is posted either way.
                if (Skeleton.getInstance().generateServiceInstance(UserService.class).isLogin()) {
                    ShowManager.getInstance().xiaoyuLogin();
                }
                EventBus.getDefault().post(new UpdateDeviceListEvent());
            }
        });
    }


    /**
     * 作用：解绑设备
     */
    @ReactMethod
    public void unbindDeviceSuccess(final String clientId, final String deviceSn) {
        Log.d("CallBridgeModule", "unbindDeviceSuccess::clientId:::" + clientId + "---deviceSn--" + deviceSn);
        //OC解绑点
        if (!CommonUtils.isSupportBuildVersion()) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the service is unavailable, the unbind is skipped and only logged. Any
                    // exception thrown in this task also ends it and is logged.
                    if (ServiceGetter.get() == null) {
                        Log.e("CallBridgeModule", "ServiceGetter.get() == null");
                        return;
                    }
                    // The device is looked up by serial and clientId. When none is found, nothing
                    // is unbound and nothing is logged.
                    UserDevice device = DeviceHelper.getDevice(deviceSn, clientId);
                    if (device != null) {
                        Log.d("CallBridgeModule", "unBindDevice::clientId:::" + device.getId());
                        ServiceGetter.get().unBindDevice(device.getId());
                    }
                } catch (Exception e) {
                    Log.e("CallBridgeModule", "unbindDeviceSuccess failed", e);
                }
            }
        });
    }

    /**
     * 作用：退出登录
     */
    @ReactMethod
    public void notifyLoginOut() {
        Log.i("CallBridgeModule", "notifyLoginOut");
        if (!CommonUtils.isSupportBuildVersion()) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new LogoutEvent(false));
            }
        });
    }

    /**
     * 作用：登陆成功自动运行
     *
     * @param loginData 登陆数据
     */
    @ReactMethod
    public void notifyLogin(final String loginData) {
        Log.i("CallBridgeModule", "notifyLogin");
        if (!CommonUtils.isSupportBuildVersion()) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // postSticky keeps this event on the bus, so subscribers that register later still
                // receive the login success.
                EventBus.getDefault().postSticky(new LoginSuccessEvent(0, ""));
                EventBus.getDefault().post(new GetDumiInfoEvent());
            }
        });
    }


    /**
     * action js->native接口，根据actionType区分行为，参数为payload
     * 作用：保留在native端的通用类型
     *
     * @param actionType    行为类型
     * @param actionPayload 行为参数
     */
    @ReactMethod
    public void action(final int actionType, final String actionPayload) {
        Log.i("CallBridgeModule", "action：：actionType：：" + actionType + "-actionPayload--" + actionPayload);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!CommonUtils.isSupportBuildVersion()) {
                    SystemUtils.showToast(getReactApplicationContext(), R.string.unsupport_sys_version);
                    return;
                }
                //跳转到通知消息内容
                if (actionType == 1002) {
                    MessageActionPayload payload = JSON.parseObject(actionPayload, MessageActionPayload.class);
                    if (payload != null && !TextUtils.isEmpty(payload.link)) {
                        Intent intent = new Intent(getCurrentActivity(), CommonWebActivity.class);
                        intent.putExtra("web_url", payload.link);
                        getCurrentActivity().startActivity(intent);
                    }
                    return;
                }
                //故事机消息跳转到 故事机播放页面
                if (actionType >= 1100 && actionType <= 1199) {
                    XiaoyuNotificationClickEvent event = new XiaoyuNotificationClickEvent(actionPayload);
                    EventBus.getDefault().post(event);
                    return;
                }
            }
        });

    }

    /**
     * 作用：修改设备名称
     *
     * @param name     待修改的设备名称
     * @param clientId 设备clientId
     * @param usn      设备usn
     */
    @ReactMethod
    public void notifyDeviceName(final String name, final String clientId, final String usn) {
        Log.i("CallBridgeModule", "notifyDeviceName：：name：：" + name + "-clientId--" + clientId + "---usn--" + usn);
        if (!CommonUtils.isSupportBuildVersion()) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ServiceGetter.get() == null) {
                        return;
                    }
                    // The loop scans the account's devices for a serial equal to clientId+usn,
                    // ignoring case; for example, clientId "ab" with usn "12" matches "AB12". The
                    // first match wins, and -1 stays as the "not found" value, so no rename is
                    // sent.
                    List<UserDevice> userDevice = ServiceGetter.get().getMyDevices();
                    long userDeviceId = -1;
                    if (userDevice != null && !userDevice.isEmpty()) {
                        for (UserDevice device : userDevice) {
                            if (!TextUtils.isEmpty(device.getDeviceSN()) && device.getDeviceSN().equalsIgnoreCase(buildDeviceSN(clientId, usn))) {
                                userDeviceId = device.getId();
                                Log.i("CallBridgeModule", "notifyDeviceName：：userDeviceId：：" + userDeviceId);
                                break;
                            }
                        }
                    }
                    if (userDeviceId != -1) {
                        ServiceGetter.get().updateNemoName(name, userDeviceId);
                    }
                } catch (RemoteException e) {
                    Log.e("CallBridgeModule", "notifyDeviceName failed", e);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNemoNickNameChangeEvent(NemoNickNameChangeEvent event) {
        Log.i("CallBridgeModule", "onNemoNickNameChangeEvent：：event：：" + event.toString());

        // An empty serial cannot match any device, so the method returns early.
        if (TextUtils.isEmpty(event.getDeviceSn())) {
            return;
        }
        List<BaseDevice> devices = DeviceConnectionManager.getInstance().getDeviceList();
        if (devices != null && !devices.isEmpty()) {
            String usn = null;
            String clientId = null;
            for (BaseDevice device : devices) {
                // Devices that are not ShowDevices, and ShowDevices without a DLP device, are
                // skipped. If nothing matches, no event is emitted.
                if (device instanceof ShowDevice) {
                    ShowDevice showDevice = ((ShowDevice) device);
                    if (showDevice.getDlpDevice() == null) {
                        continue;
                    }
                    if (buildDeviceSN(showDevice.getDlpDevice().getClientId(), showDevice.getDlpDevice().getCuid()).equalsIgnoreCase(event.getDeviceSn())) {
                        clientId = showDevice.getDlpDevice().getClientId();
                        usn = showDevice.getDlpDevice().getCuid();
                        break;
                    }
                }

            }
            if (usn != null && clientId != null) {
                Log.i("CallBridgeModule", "onNemoNickNameChangeEvent：：usn：：" + usn + "：::clientId：：" + clientId);
                WritableMap writableMap = new WritableNativeMap();
                writableMap.putString("clientId", clientId);
                writableMap.putString("usn", usn);
                writableMap.putString("name", event.getNickName());
                getReactApplicationContext().getJSModule(RCTNativeAppEventEmitter.class).emit("CallChangeNameCallBack", writableMap);
            }

        }
    }

    /**
     * There is no separator, so different splits of the same characters, such as "a"+"bc" and
     * "ab"+"c", yield the same serial.
     */
    private String buildDeviceSN(String clientId, String usn) {
        return clientId + usn;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyMessageSwitchEvent(NotifyMessageSwitchEvent event) {
        // The show flag is always forwarded to JS first. The re-login flag is then consumed at
        // most once.
        Log.i("CallBridgeModule", "onNotifyMessageSwitchEvent:::" + event.isCanShow());
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putBoolean("show", event.isCanShow());
        getReactApplicationContext().getJSModule(RCTNativeAppEventEmitter.class).emit("notify_message_function_switch", writableMap);
        if (mAutoEnterContactPageWhenReLoginSuccess.get()) {
            // The flag is cleared before scheduling, so a second switch event cannot schedule
            // another open. The contact page opens 500 ms later, and the loading dialog is then
            // dismissed.
            mAutoEnterContactPageWhenReLoginSuccess.set(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openContactWhenLoginState();
                    ProgressDialog.dismissLoading();
                }
            }, 500);
        }
    }

    @ReactMethod
    public void checkMessageSwitch() {
        Log.i("CallBridgeModule", "checkMessageSwitch");
        if (!CommonUtils.isSupportBuildVersion()) {
            return;
        }
        //显示是True 不显示是False
        List<BaseDevice> devices = DeviceConnectionManager.getInstance().getDeviceList();
        // The event is posted directly on the calling thread without the handler. The flag is true
        // exactly when the connection manager's device list is non-empty, and subscribers on
        // ThreadMode.MAIN still receive it on the main thread.
        EventBus.getDefault().post(new NotifyMessageSwitchEvent(!devices.isEmpty()));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickConfirmGoHomeEvent(ClickConfirmGoHomeEvent event) {
        if (!CallApplication.INSTANCE.getActivityList().isEmpty()) {
            List<WeakReference<Activity>> listCopy = CallApplication.INSTANCE.getActivityList();
            for (WeakReference<Activity> item : listCopy) {
                Activity activity = item.get();
                if (activity != null && !(activity instanceof ReactActivity)) {
                    activity.finish();
                }
            }
        }
    }

}
