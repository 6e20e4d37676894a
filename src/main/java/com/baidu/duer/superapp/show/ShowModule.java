/*
 * Wires the show feature into the app and routes its device actions. onCreate registers device
 * classes, DLP payload parsers and read listeners, and URL-router handlers, and subscribes the
 * module to EventBus; onTerminate unsubscribes it and drops the message dispatcher. EventBus
 * handlers drive RTC login, logout and a capped re-login retry, and pass notification clicks to
 * the dispatcher. Router handlers read string parameters and open pages through ARouter, mostly on
 * the last tracked activity. Remote control runs as a chain: intentToRemoteControl, the circle
 * check callback, checkAndStartRemoteControl, checkCallPermissionThenOpen, then
 * openRemoteControlActivity.
 */
package com.baidu.duer.superapp.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import capture.CaptureApi;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.annotation.module.Module;
import com.baidu.android.skeleton.gen.Card$$show$$Factory;
import com.baidu.android.skeleton.gen.Container$$show$$Factory;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dcs.util.util.NetWorkUtil;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;
import com.baidu.duer.superapp.core.device.bean.VehicleDevice;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.core.privacy.PrivacyFunctionForbidManager;
import com.baidu.duer.superapp.core.privacy.PrivacyFunctionUsingTipsManager;
import com.baidu.duer.superapp.dlp.client.IOnReadListener;
import com.baidu.duer.superapp.dlp.message.states.toclient.DisplayControllerStatusPayload;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.member.data.Circle;
import com.baidu.duer.superapp.member.data.CircleDatabase;
import com.baidu.duer.superapp.member.data.CircleRepository;
import com.baidu.duer.superapp.member.utilities.MemberNameType;
import com.baidu.duer.superapp.rtc.RtcAuthState;
import com.baidu.duer.superapp.rtc.RtcUtils;
import com.baidu.duer.superapp.rtc.event.RtcOauthStateEvent;
import com.baidu.duer.superapp.rtc.service.CallPermissionHelper;
import com.baidu.duer.superapp.service.capture.CaptureMode;
import com.baidu.duer.superapp.service.config.model.DidpModel;
import com.baidu.duer.superapp.service.member.MemberAuthType;
import com.baidu.duer.superapp.show.dlp.ApplyCircleMemberPayload;
import com.baidu.duer.superapp.show.dlp.BindCirclePayload;
import com.baidu.duer.superapp.show.dlp.CameraPayload;
import com.baidu.duer.superapp.show.dlp.CircleInfoHolder;
import com.baidu.duer.superapp.show.dlp.RemoteControlPayload;
import com.baidu.duer.superapp.show.dlp.RemovedCirclePayload;
import com.baidu.duer.superapp.show.dlp.UploadLogAckPayload;
import com.baidu.duer.superapp.show.dlp.UploadLogPayload;
import com.baidu.duer.superapp.show.dlp.VolumePayload;
import com.baidu.duer.superapp.show.helper.CirclePayloadDispatcher;
import com.baidu.duer.superapp.show.message.MessageInfoDispatcher;
import com.baidu.evnonex.libdlp.bean.p2pregister.P2pForwardPayload;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.util5.SystemUtils;
import app.config8.UnicomBindApi;
import app.config8.UnicomDevice;
import app.bootstrap.ShowCardFactory;
import app.bootstrap.ShowServiceRegistrar;
import user.profile.UserProfile;
import app.notify.NotificationClickEvent;
import app.notify.NemoCallTypeUnReadDataEvent;
import remotecontrol2.RemoteControlEvents;

import io.reactivex.functions.Consumer;
import member.CircleProvider;
import com.baidu.duer.superapp.service.network.NetworkConnectedEvent;
import events.PrivacyUsingTipsClickRemoteControlEvent;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;
import com.baidu.duer.superapp.service.user.GetDumiInfoEvent;
import com.baidu.duer.superapp.service.dcs.DcsReadyEvent;
import dcs.DcsService;
import messaging.MessageHandler;
import router.UrlRouter;
import com.orhanobut.logger.Logger;
import config.AppConfService;
import com.baidu.android.skeleton.module.ModuleLifecycle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Skeleton module whose lifecycle callbacks do work only in onCreate, onDelayCreate, onTerminate
 * and onInject; the others are empty, and isUninstall always reports false.
 */
@Module
public class ShowModule implements ModuleLifecycle {

    /**
     * Upper bound on RTC re-login attempts made from oauth events with state 1; the counter
     * mTokenRefreshCount holds the attempts so far and goes back to 0 on any other state.
     */
    public static final int MAX_TOKEN_REFRESH_COUNT = 10;
    /**
     * Set in onCreate and null before it; onNemoCallTypeUnReadDataEvent hands it to each
     * unread-message helper.
     */
    public Context context;
    /**
     * Built in onCreate and set to null in onTerminate; notification clicks are ignored while it
     * is null.
     */
    public MessageHandler messageDispatcher = null;
    /**
     * Built in onCreate before registerDlpPayloads passes it to addAppReadListener, so that call
     * receives this instance rather than null.
     */
    public IOnReadListener dlpReadListener = null;
    public static final String LOG_TAG = "ShowModule";
    /** Token过期刷新次数 */
    public AtomicInteger mTokenRefreshCount = new AtomicInteger(0);

    /**
     * Runs the setup in a set order: device classes first, then the EventBus subscription, then
     * the dispatchers, then the payload parsers that need dlpReadListener, and finally the router
     * routes.
     */
    @MainThread
    @Override
    public void onCreate(Context context) {
        this.context = context;

        // 初始化设备
        registerDeviceTypes();

        // 注册事件总线
        EventBus.getDefault().register(this);

        // 消息中心
        messageDispatcher = new MessageInfoDispatcher(context);
        // Must be assigned before the registerDlpPayloads call a few lines down, which registers
        // this listener with the DLP client manager.
        dlpReadListener = new CirclePayloadDispatcher();

        // The bind manager singleton keeps this context for its own later use.
        ShowDeviceBindManager.getInstance().setContext(context);
        registerDlpPayloads();

        // 注册URI跳转
        UrlRouter.getInstance().register("remoteControl", (scheme, host, params) -> {
            // Route handlers receive the router's parameter map; this route ignores it, because
            // intentToRemoteControl works from the currently selected device.
            intentToRemoteControl(params);
        });
        // 显示二维码页面
        UrlRouter.getInstance().register("qrCode", (scheme, host, params) -> {
            // showQrCode and the routes after it call params.get directly, so each of them expects
            // a non-null map.
            showQrCode(params);
        });
        // 绑定联通手机
        UrlRouter.getInstance().register("bindUnicomTelephone", (scheme, host, params) -> {
            bindUnicomTelephone(params);
        });
        // 看护助手设置
        UrlRouter.getInstance().register("careAssistantSetting", (scheme, host, params) -> {
            openCareAssistantSetting(params);
        });
        // 恢复圈子
        UrlRouter.getInstance().register("recoverCircle", (scheme, host, params) -> {
            // The recover route opens its page even when the device or its circle can't be found,
            // passing 0 as the user device id.
            restoreNemo(params);
        });
        // 修改设备名称
        UrlRouter.getInstance().register("changeDeviceName", (scheme, host, params) -> {
            openEditName(params);
        });
        // Like remoteControl, this route ignores params and acts on the selected device.
        UrlRouter.getInstance().register("openSmartCapture", (scheme, host, params) -> {
            openCaptureHelp(params);
        });
    }

    /**
     * Runs off the main thread after onCreate and attempts an RTC login with the same true flag
     * that the network and Dumi events pass.
     */
    @WorkerThread
    @Override
    public void onDelayCreate(Context context) {
        RtcLoginHelper.loginIfNeeded(true);
    }

    /**
     * Removes only the EventBus subscription and the message dispatcher; later notification clicks
     * then hit the null check in onNotificationClickEvent.
     */
    @Override
    public void onTerminate() {
        EventBus.getDefault().unregister(this);
        messageDispatcher = null;
    }

    @Override
    public void onMainActivityCreate(Context context) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Registers two factories that are built by hand and two that are generated for the show
     * module, so its cards, containers and services can be looked up.
     */
    @Override
    public void onInject() {
        // 注册ShowCardFactory
        new ShowCardFactory().register();
        // 注册ShowServiceRegistrar
        new ShowServiceRegistrar().register();
        // the xiaoyu list containers (xiaoyu.home, xiaoyu.speaker_list)
        new Container$$show$$Factory().register();
        // the xiaoyu and speaker cards (xiaoyu.card.CardIds)
        new Card$$show$$Factory().register();
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public boolean isUninstall() {
        // Constant false, so the module never reports itself as uninstalled.
        return false;
    }

    // 账号登录成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaiduLoginSuccessEvent(LoginSuccessEvent event) {
    }

    // 账号退出
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaiduLogoutEvent(LogoutEvent event) {
        // Logs the user out of RTC when the account logs out; login happens in the other handlers.
        RtcLoginHelper.logout();
    }

    // 用户名修改事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserNameChangedEvent(UserProfile event) {
        // Only a non-empty name updates the cached RTC user info; the second argument is passed as
        // null, so only the name is supplied.
        if (event != null && !TextUtils.isEmpty(event.getUserName())) {
            RtcLoginHelper.updateCachedUserInfo(event.getUserName(), null);
        }
    }

    // Dcs ready
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDcsReadyEvent(DcsReadyEvent event) {
        // The service lookup can return null, and in that case the ready event is ignored.
        DcsService dcsService = Skeleton.getInstance().generateServiceInstance(DcsService.class);
        if (dcsService != null) {
            dcsService.onReady();
        }
    }

    // 监听RTC oauth状态变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRtcOauthStateEvent(RtcOauthStateEvent event) {
        Logger.t(LOG_TAG).d("onRtcOauthStateEvent: " + event.toString());
        // State 1 resets the RTC auth state every time, but it re-logs in only while the counter
        // is below the cap. With the counter at 9, it becomes 10 and a login runs; at 10, the next
        // state-1 event only resets.
        if (1 == event.getState()) {
            Logger.t(LOG_TAG)
                    .d("onRtcOauthStateEvent: mTokenRefreshCount is " + mTokenRefreshCount.get());
            // 重置RTC Auth状态
            RtcAuthState.Companion.getInstance().reset();
            // 重新oauth RTC账号
            if (mTokenRefreshCount.get() < MAX_TOKEN_REFRESH_COUNT) {
                mTokenRefreshCount.incrementAndGet();
                // Passes false, unlike the true passed by the other login triggers in this class.
                RtcLoginHelper.loginIfNeeded(false);
            }
        } else {
            // Any state other than 1 clears the counter, so the cap limits consecutive state-1
            // events only.
            mTokenRefreshCount.set(0);
        }
    }

    // 通知点击事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationClickEvent(NotificationClickEvent event) {
        // Reads the field once, so the null check and the call use the same reference even if
        // onTerminate clears the field.
        MessageHandler dispatcher = messageDispatcher;
        if (dispatcher != null) {
            dispatcher.handle(event);
        }
    }

    // 网络重新连接事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NetworkConnectedEvent(NetworkConnectedEvent event) {
        // Checks connectivity again with the app context and skips the RTC login when no network
        // is reported.
        if (!NetWorkUtil.isNetworkConnected(BaseApplication.Companion.getAppContext())) {
            return;
        }
        // 登录RTC
        RtcLoginHelper.loginIfNeeded(true);
    }

    // 监听获取Dumi信息事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetDumiInfoEvent(GetDumiInfoEvent event) {
        // 登录RTC
        RtcLoginHelper.loginIfNeeded(true);
    }

    // 未读消息通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNemoCallTypeUnReadDataEvent(NemoCallTypeUnReadDataEvent event) {
        // A new helper is built for each event with the module context, so no helper state carries
        // from one event to the next.
        XiaoyuUnReadMsgHelper xiaoyuUnReadMsgHelper = new XiaoyuUnReadMsgHelper(context);
        xiaoyuUnReadMsgHelper.onUnReadData(event);
    }

    /**
     * Passes null params, which intentToRemoteControl accepts because it never reads them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivacyUsingTipsClickRemoteControlEvent(
            PrivacyUsingTipsClickRemoteControlEvent event) {
        // 隐私提示点击后继续远程控制
        intentToRemoteControl(null);
    }

    /**
     * Maps each device type string to its class in the connection manager; the vehicle type gets
     * its own class.
     */
    public final void registerDeviceTypes() {
        DeviceConnectionManager.getInstance().registerDeviceClass("general_show", ShowDevice.class);
        DeviceConnectionManager.getInstance()
                .registerDeviceClass("general_show_vehicle", VehicleDevice.class);
    }

    /**
     * Parsers are keyed by a namespace and a message name, and each pair maps incoming DLP
     * payloads to a class.
     */
    public final void registerDlpPayloads() {
        // P2P相关的
        DlpClientManager.getInstance()
                .registerPayloadParser("p2p.register", "p2pforward", P2pForwardPayload.class);
        // 远程控制相关
        DlpClientManager.getInstance().registerPayloadParser("dlp.remote_control", "remote",
                RemoteControlPayload.class);
        // Volume and camera messages share the remote control namespace with the remote message.
        DlpClientManager.getInstance().registerPayloadParser("dlp.remote_control", "volume",
                VolumePayload.class);
        DlpClientManager.getInstance().registerPayloadParser("dlp.remote_control", "camera",
                CameraPayload.class);

        // Four circle messages are registered; ChangeCircleList is parsed into CircleInfoHolder
        // instead of a class named after the message.
        DlpClientManager.getInstance().registerPayloadParser("dlp.circle", "BindCircle",
                BindCirclePayload.class);
        DlpClientManager.getInstance().registerPayloadParser("dlp.circle", "ApplyCircleMember",
                ApplyCircleMemberPayload.class);
        DlpClientManager.getInstance().registerPayloadParser("dlp.circle", "ChangeCircleList",
                CircleInfoHolder.class);
        DlpClientManager.getInstance().registerPayloadParser("dlp.circle", "RemovedCircle",
                RemovedCirclePayload.class);
        // Display controller status uses a payload class from the shared DLP message package, not
        // the show package.
        DlpClientManager.getInstance()
                .registerPayloadParser("dlp.display_controller", "Status",
                        DisplayControllerStatusPayload.class);
        // The upload-log request and its ack are two separate names under one namespace.
        DlpClientManager.getInstance()
                .registerPayloadParser("dlp.crabsdk", "UploadDebugLog", UploadLogPayload.class);
        DlpClientManager.getInstance()
                .registerPayloadParser("dlp.crabsdk", "UploadDebugLogAck",
                        UploadLogAckPayload.class);

        // Adds the circle dispatcher built in onCreate as the app read listener; a new
        // DlpPayloadDispatcher is then added as an outer listener.
        DlpClientManager.getInstance().addAppReadListener(dlpReadListener);

        // add dlp payload dispatcher
        DlpClientManager.getInstance().addOuterReadListener(new DlpPayloadDispatcher());
    }

    // 打开智能拍摄帮助页
    public final void openCaptureHelp(HashMap<String, String> params) {
        // A null selection or a device that is not a ShowDevice fails the instanceof check, so
        // nothing happens.
        BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (baseDevice instanceof ShowDevice) {
            // Only a ShowDevice triggers the request. Errors are logged, and on failure no page
            // opens.
            new CaptureApi().fetchCaptureMode(baseDevice.getClientId(), baseDevice.getSn())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CaptureMode>() {
                        // Runs on the main thread because of observeOn, and the cast to
                        // GeneralDevice relies on the instanceof ShowDevice check above.
                        @Override
                        public void accept(CaptureMode captureMode) throws Exception {
                            // The page gets the device that was queried, even if the selection
                            // changed while the request was in flight.
                            ARouter.getInstance().build("/capture/CaptureHelpActivity")
                                    .withSerializable("mode", captureMode)
                                    .withInt("type", 2)
                                    .withString("client_id", baseDevice.getClientId())
                                    .withString("device_id", baseDevice.getSn())
                                    .withBoolean("is_owner", ((GeneralDevice) baseDevice).isOwner())
                                    .navigation();
                        }
                    }, new Consumer<Throwable>() {
                        // Request errors end up here and are only logged.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.t(LOG_TAG).e(throwable, "openCaptureHelp fail");
                        }
                    });
        }
    }

    // 绑定号码
    public final void bindUnicomTelephone(HashMap<String, String> params) {
        // Both ids are required; if either is missing, the method does nothing.
        String clientId = params.get("clientId");
        String deviceId = params.get("deviceId");
        if (deviceId != null && clientId != null) {
            UnicomBindApi unicomBindApi =
                    Skeleton.getInstance().generateServiceInstance(UnicomBindApi.class);
            // Leaves early when the bind service is unavailable or no bind is in progress for this
            // client id.
            if (unicomBindApi == null || !unicomBindApi.isBindInProgress(clientId)) {
                return;
            }
            // No device found for the id means the pair is only marked as bound; a found device
            // opens the bind-phone web page instead.
            UnicomDevice binded = unicomBindApi.getUnicomDevice(deviceId);
            if (binded == null) {
                unicomBindApi.markBound(clientId, deviceId);
            } else {
                // Any exception from getting the last activity or opening the page is caught and
                // ignored, so the route ends quietly.
                try {
                    Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
                    unicomBindApi.openBindPhoneWebActivity(activity, binded);
                } catch (Exception e) {
                }
            }
        }
    }

    // 看护助手设置
    public final void openCareAssistantSetting(HashMap<String, String> params) {
        String clientId = params.get("clientId");
        String deviceId = params.get("deviceId");
        if (deviceId != null && clientId != null) {
            // Only stores the device id and client id through the bind service, and nothing is
            // opened here.
            UnicomBindApi preferences = Skeleton.getInstance().generateServiceInstance(UnicomBindApi.class);
            preferences.saveDeviceSn(deviceId, clientId);
        }
    }

    // 修改设备名称
    public final void openEditName(HashMap<String, String> params) {
        String clientId = params.get("clientId");
        String deviceId = params.get("deviceId");
        String nameStr = params.get("name");
        // Defaults to 0. A missing key makes Long.parseLong throw, and so does text such as "abc";
        // both cases are logged and leave 0.
        long userDeviceId = 0L;
        try {
            String temp = params.get("userDeviceId");
            userDeviceId = Long.parseLong(temp);
        } catch (Exception e) {
            Logger.t(LOG_TAG).e("openEditName fail: param hasn't userDeviceId");
        }

        // All three ids are required, but only the name, the user device id and the name type go
        // into the bundle.
        if (deviceId != null && clientId != null && nameStr != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name", nameStr);
            bundle.putLong("user_device_id", userDeviceId);
            bundle.putSerializable("name_type", MemberNameType.DEVICE_NAME);
            // The page opens only when a last activity exists; otherwise the request is dropped.
            Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
            if (activity != null) {
                ARouter.getInstance().build("/member/CircleMemberNameActivity").with(bundle).navigation(activity);
            }
        }
    }

    // 显示二维码页面
    public final void showQrCode(HashMap<String, String> params) {
        String clientId = params.get("clientId");
        String deviceId = params.get("deviceId");
        if (deviceId != null && clientId != null) {
            // 获取圈子信息
            DlpDevice dlpDevice = RtcUtils.getDlpDeviceBySn(clientId, deviceId);
            if (dlpDevice == null) {
                return;
            }
            // The circle row is read from the local circle database through the repository, keyed
            // by the circle id of the DLP device.
            CircleDatabase db = CircleDatabase.Companion
                    .getInstance(BaseApplication.instance);
            CircleRepository repository = CircleRepository.Companion.getInstance(db.circleDao());
            Circle circle =
                    repository.getCircleByCircleId(dlpDevice.getCircleId());
            if (circle == null) {
                return;
            }
            String nickname = circle.getNickname();
            String number = circle.getNumber();
            // Both the nickname and the number are shown on the page, so a circle missing either
            // one opens nothing.
            if (nickname == null || number == null) {
                return;
            }
            String type = circle.getType();
            // Each flag compares the circle type string to one value; for example, type "5" sets
            // only isTv, and any other value leaves all four false.
            boolean isSpeaker = "3".equals(type);
            boolean isWatch = "4".equals(type);
            boolean isTv = "5".equals(type);
            boolean isMirror = "6".equals(type);

            // Navigates from the last tracked activity; when none exists, nothing is shown.
            Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
            if (activity != null) {
                ARouter.getInstance().build("/show/TransparentQrCodeActivity")
                        .withString("name", nickname)
                        .withString("number", number)
                        .withBoolean("isSpeaker", isSpeaker)
                        .withBoolean("isWatch", isWatch)
                        .withBoolean("isTv", isTv)
                        .withBoolean("isMirror", isMirror)
                        .withString("clientId", clientId)
                        .withString("deviceId", deviceId)
                        .navigation(activity);
            }
        }
    }

    // 恢复圈子
    public final void restoreNemo(HashMap<String, String> params) {
        String clientId = params.get("clientId");
        String deviceId = params.get("deviceId");
        if (deviceId != null && clientId != null) {
            // from is optional and passed through as it is, and may be null.
            String from = params.get("from");
            DlpDevice dlpDevice = RtcUtils.getDlpDeviceBySn(clientId, deviceId);
            if (dlpDevice == null) {
                // A missing DLP device still opens the restore page, with 0 as the user device id.
                openRestoreNemoActivity(clientId, deviceId, 0L, from);
                return;
            }
            CircleDatabase db = CircleDatabase.Companion
                    .getInstance(BaseApplication.instance);
            CircleRepository repository = CircleRepository.Companion.getInstance(db.circleDao());
            Circle circle = repository.getCircleByCircleId(dlpDevice.getCircleId());
            // A missing circle also falls back to 0 for the user device id.
            openRestoreNemoActivity(clientId, deviceId,
                    circle == null ? 0L : circle.getUserDeviceId(), from);
        }
    }

    public final void openRestoreNemoActivity(String clientId, String deviceId, long userDeviceId,
                                         @Nullable String from) {
        // Without a last tracked activity the restore page isn't opened, and no error is reported.
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (activity != null) {
            ARouter.getInstance().build("/show/NewRestoreNemoActivity")
                    .withString("key_clientId", clientId)
                    .withString("key_deviceId", deviceId)
                    .withLong("key_user_deviceId", userDeviceId)
                    .withString("key_from", from)
                    .navigation(activity);
        }
    }

    public final void intentToRemoteControl(HashMap<String, String> params) {
        Logger.t(LOG_TAG).d("intentToRemoteControl start");
        // Only a selected ShowDevice can go on; a null selection also fails the instanceof test.
        BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (baseDevice == null || !(baseDevice instanceof ShowDevice)) {
            Logger.t(LOG_TAG)
                    .e("intentToRemoteControl baseDevice is null or not ShowDevice");
            return;
        }
        ShowDevice showDevice = (ShowDevice) baseDevice;
        DlpDevice dlpDevice = showDevice.getDlpDevice();
        // 检查设备所属圈子后再进入远程控制
        DeviceCircleChecker.checkDeviceCircle(dlpDevice, (resultCode, data, dataArray) -> {
            checkAndStartRemoteControl(showDevice, resultCode, data, dataArray);
        });

    }

    /**
     * Applies the gates in order: network, circle check result, device ids, circle id, call URL,
     * privacy ban, remote control permission, privacy tips. Each failing gate returns, and some
     * first show a toast.
     */
    private  void checkAndStartRemoteControl(ShowDevice showDevice, int resultCode, Intent data, Object[] dataArray) {
        if (!SystemUtils.isNetworkConnected(BaseApplication.Companion.getAppContext())) {
            // No network is tracked as an event and shown as a toast before the circle result is
            // looked at.
            RemoteControlEvents.INSTANCE.trackEvent("evnonex://appserver/remote_control/NetworkUnreachable");
            SystemUtils.showShortToast(BaseApplication.Companion.getAppContext(),
                    com.baidu.duer.superapp.core.R.string.common_no_connection);
            return;
        }
        // Any non-zero result from the circle check stops the flow, and the result is only logged.
        if (resultCode != 0) {
            Logger.t(LOG_TAG).e("ARouterXiaoyuInterceptor.checkNemoCircle error");
            return;
        }
        // Both the client id and the cuid go into the launch bundle, so an empty value for either
        // stops the flow with a select-device toast.
        if (showDevice == null
                || TextUtils.isEmpty(showDevice.getClientId())
                || TextUtils.isEmpty(showDevice.getCuid())) {
            Logger.t(LOG_TAG).e("intentToRemoteControl,dlpDevice error");
            SystemUtils.showShortToast(BaseApplication.Companion.getAppContext(), R.string.show_need_select_device);
            return;
        }
        // A circle id of 0 can't give a call URL, so the flow stops with the connect-failed toast.
        if (showDevice.getCircleId() == 0) {
            Logger.t(LOG_TAG).e("intentToRemoteControl,dlpDevice.getCircleId ==0");
            SystemUtils.showShortToast(BaseApplication.Companion.getAppContext(),
                    com.obvovik.call.R.string.connect_to_rfb_failed);
            return;
        }
        // The call URL comes from the circle provider service; if the provider is missing, the URL
        // stays null and the empty check below stops the flow.
        CircleProvider provider = Skeleton.getInstance().generateServiceInstance(CircleProvider.class);
        String remoteCallUrl = null;
        if (provider != null) {
            remoteCallUrl = provider.getCallUrlByCircleId(showDevice.getCircleId());
        }
        if (TextUtils.isEmpty(remoteCallUrl)) {
            Logger.t(LOG_TAG).e("intentToRemoteControl,remoteCallUrl is empty");
            SystemUtils.showShortToast(BaseApplication.Companion.getAppContext(),
                    com.obvovik.call.R.string.connect_to_rfb_failed);
            return;
        }

        // When privacy features are forbidden, the flow stops without a toast.
        if (PrivacyFunctionForbidManager.Companion.getInstance().isForbidden()) {
            return;
        }

        // The bundle carries the URL, client id and cuid to whichever remote control page is
        // finally opened.
        Bundle bundle = new Bundle();
        bundle.putString("intent-remote-call-url", remoteCallUrl);
        bundle.putString("intent-clientId", showDevice.getClientId());
        bundle.putString("intent-cuid", showDevice.getCuid());
        final boolean owner = showDevice.isOwner();

        if (provider == null) {
            return;
        }
        // 检测权限
        if (!provider.canUseRemoteControl()) {
            // Without remote control permission, an owner is shown the grant tip and a non-owner
            // applies for it; in both cases nothing opens now.
            if (owner) {
                // 设备主人：提示授权
                provider.showGrantAuthTip(MemberAuthType.REMOTE_CONTROL);
            } else {
                // 非主人：申请授权
                provider.applyAuth(null, null, MemberAuthType.REMOTE_CONTROL);
            }
            return;
        }

        // The privacy tips manager decides whether the flow continues; if it doesn't, only a debug
        // line is logged.
        if (PrivacyFunctionUsingTipsManager.Companion.getInstance().canRemoteControlGoNextStep()) {
            checkCallPermissionThenOpen(showDevice.isOwner(), bundle);
        } else {
            Logger.t(LOG_TAG).d("canRemoteControlGoNextStep cancel");
        }
    }

    public final void openRemoteControlActivity(boolean owner, Bundle bundle) {
        // Reads the volume feature flag through a chain of calls. A null anywhere in the chain,
        // including the service lookup, throws a NullPointerException, which is caught, and the
        // default page opens.
        try {
            // 判断是否开启音量调节
            boolean useVolume = Skeleton.getInstance().generateServiceInstance(AppConfService.class)
                    .getDidpModel(false).getValue().getClientFeature().getDlpSystemVolume()
                    .getEnable();
            // When the flag is on, the portrait page opens, and the return skips the default page.
            if (useVolume) {
                // 当开启音量调节后,使用新的远程控制界面
                ARouter.getInstance().build("/show/RemoteControlPortraitActivity")
                        .with(bundle)
                        .navigation();
                return;
            }
        } catch (NullPointerException e) {
        }
        // 默认页面
        ARouter.getInstance().build("/show/RequestingControlActivity")
                .with(bundle)
                .navigation();
    }

    public final void checkCallPermissionThenOpen(boolean owner, Bundle bundle) {
        // With permissions already held, the page opens at once; otherwise a listener is added and
        // permissions are requested.
        if (CallPermissionHelper
                .getInstance()
                .hasPermissions(BaseApplication.instance, true)) {
            openRemoteControlActivity(owner, bundle);
        } else {
            CallPermissionHelper.getInstance().addListener(new CallPermissionHelper.PermissionListener() {
                // Cancel and grant do the same thing, so the page opens whatever the user chooses;
                // each path first removes the listener so it runs once.
                @Override
                public void onCanceled() {
                    CallPermissionHelper.getInstance().removeListener(this);
                    openRemoteControlActivity(owner, bundle);
                }

                @Override
                public void onGranted(String[] permissions) {
                    CallPermissionHelper.getInstance().removeListener(this);
                    openRemoteControlActivity(owner, bundle);
                }
            });
            // The request is made after the listener is added, so the result reaches this
            // listener.
            CallPermissionHelper
                    .getInstance()
                    .requestPermissions(BaseApplication.instance, true, true);
        }
    }
}
