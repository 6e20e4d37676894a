/*
 * Wires show devices into the app's module lifecycle. onCreate registers the GENERAL_SHOW device
 * class, attaches a device listener and starts CallApplication. onDelayCreate subscribes this
 * module to EventBus, and onTerminate undoes both. Every active hook returns early when
 * CommonUtils.isSupportBuildVersion is false. The listener keeps DeviceHelper's current show
 * device and the "isShowView" wakeup factor in step with device selection. The event handlers
 * drive ShowManager login, logout and device rescans.
 */
package com.baidu.duer.superapp.xiaoyu;

import android.content.Context;
import android.content.res.Configuration;
import android.log.LoggerFactoryXY;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;

import com.valvirex.android.utils.CommonUtils;
import com.valvirex.vulture.service.CallApplication;
import com.valvirex.vulture.service.DeviceHelper;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.module.ModuleLifecycle;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.dcs.WakeupCenter;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceTypes;
import com.baidu.duer.superapp.core.device.DeviceListener;
import com.baidu.duer.superapp.core.device.DefaultDeviceListener;
import com.baidu.duer.superapp.core.device.UpdateDeviceListEvent;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.service.dcs.DcsProvider;
import com.baidu.duer.superapp.service.dcs.DcsReadyEvent;
import com.baidu.duer.superapp.service.user.GetDumiInfoEvent;
import com.baidu.duer.superapp.service.user.LoginSuccessEvent;
import com.baidu.duer.superapp.service.user.LogoutEvent;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;

import java.util.List;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@com.baidu.android.skeleton.annotation.module.Module
public class XiaoyuModule implements ModuleLifecycle {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("XiaoyuModule");
    public static final String XIAOYU_HOME_KEY = "xiaoyu.device.home";

    /**
     * Kept from onCreate for use in onTerminate; it is assigned before the version check, so it is
     * set even on unsupported builds.
     */
    private Context mContext;
    private Handler mHandlerMain = new Handler(Looper.getMainLooper());
    /**
     * Registered in onCreate, so it receives callbacks only on supported builds.
     */
    private DeviceListener mDeviceListener = new DefaultDeviceListener() {
        @Override
        public void onDeviceListLoaded(List<BaseDevice> deviceList) {
            LOGGER.info("onDeviceListLoaded");
            // Rescans show devices only for a logged-in user; the helper update below still runs
            // either way.
            if (Skeleton.getInstance().generateServiceInstance(UserService.class).isLogin()) {
                ShowManager.getInstance().scanAndUpdateDeviceList();
            }
            BaseDevice currentDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
            // A device counts as a show device when its type string starts with GENERAL_SHOW;
            // speaker-type filtering suppresses the wakeup sync.
            if (null != currentDevice && currentDevice.getType().startsWith(DeviceTypes.GENERAL_SHOW)) {
                if (!ShowDeviceFilter.isSpeakerType()) {
                    WakeupCenter.getInstance().syncWakeupFactor("isShowView", true);
                }
            }
            // Runs for every outcome, including a null selection, which clears the helper's show
            // device.
            notifyDeviceHelperCurrentDeviceChanged(currentDevice);

        }

        @Override
        public void onDeviceSelected(BaseDevice device, BaseDevice lastDevice, Boolean isNeedCheck) {
            LOGGER.info("onDeviceSelected");
            notifyDeviceHelperCurrentDeviceChanged(device);
            if (null != device && device.getType().startsWith(DeviceTypes.GENERAL_SHOW)) {
                if (!ShowDeviceFilter.isSpeakerType()) {
                    WakeupCenter.getInstance().syncWakeupFactor("isShowView", true);
                }
            } else {
                // Only a switch away from a show device resets the factor to false. A switch
                // between two show devices leaves it true, and a switch between two non-show
                // devices leaves it untouched.
                if (null != lastDevice && lastDevice.getType().startsWith(DeviceTypes.GENERAL_SHOW)) {
                    if (!ShowDeviceFilter.isSpeakerType()) {
                        WakeupCenter.getInstance().syncWakeupFactor("isShowView", false);
                    }
                }
            }
        }

        private void notifyDeviceHelperCurrentDeviceChanged(BaseDevice device) {
            if (null != device && device.getType().startsWith(DeviceTypes.GENERAL_SHOW)) {
                // The cast assumes any device whose type starts with GENERAL_SHOW is a ShowDevice,
                // which the class registration in onCreate sets up for that type.
                DeviceHelper.setCurrentShowDevice((ShowDevice) device, false);
            } else {
                DeviceHelper.setCurrentShowDevice(null, false);
            }
        }
    };

    @MainThread
    @Override
    public void onCreate(Context context) {
        mContext = context;

        if (!CommonUtils.isSupportBuildVersion()) {
            return;
        }

        // Maps the GENERAL_SHOW type to ShowDevice so the connection manager builds that class for
        // such devices.
        DeviceConnectionManager.getInstance().registerDeviceClass(
                DeviceTypes.GENERAL_SHOW,
                ShowDevice.class
        );
        DeviceConnectionManager.getInstance().addDeviceListener(
                mDeviceListener
        );

        CallApplication.INSTANCE.onCreate(context, BaseApplication.getApplicationId());
    }

    @WorkerThread
    @Override
    public void onDelayCreate(Context context) {
        if (!CommonUtils.isSupportBuildVersion()) {
            return;
        }

        // Subscription happens on the worker-thread delayed create, so the @Subscribe handlers
        // below receive nothing before this runs; they are then delivered on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onTerminate() {
        if (!CommonUtils.isSupportBuildVersion()) {
            return;
        }

        // Tears down CallApplication with the context saved in onCreate, then stops event
        // delivery.
        CallApplication.INSTANCE.onTerminate(mContext);

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onInject() {
    }

    @Override
    public void onMainActivityCreate(Context context) {
    }

    @Override
    public boolean isUninstall() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetDumiInfoEvent(GetDumiInfoEvent event) {
        if (!CommonUtils.isSupportBuildVersion()) {
            return;
        }

        //获取dumi对象：登录
        ShowManager.getInstance().xiaoyuLogin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaiduLoginSuccessEvent(LoginSuccessEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaiduLogoutEvent(LogoutEvent event) {
        if (!CommonUtils.isSupportBuildVersion()) {
            return;
        }

        //登出dumi对象
        ShowManager.getInstance().xiaoyuLogout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDcsReadyEvent(DcsReadyEvent event) {
        if (!CommonUtils.isSupportBuildVersion()) {
            return;
        }

        // Speaker-type builds skip the app-link registration event.
        if (ShowDeviceFilter.isSpeakerType()) {
            return;
        }

        // The provider may be absent, so the event is sent only when a DcsProvider instance is
        // returned.
        DcsProvider dcsProvider = Skeleton.getInstance().generateServiceInstance(DcsProvider.class);
        if (dcsProvider != null) {
            dcsProvider.sendRegistAppLinkClickedEvent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDeviceListEvent(UpdateDeviceListEvent event) {
        if (!CommonUtils.isSupportBuildVersion()) {
            return;
        }

        // Tests that GENERAL_SHOW contains the event's type, the reverse of the prefix test in the
        // listener, so a type equal to GENERAL_SHOW or any part of it triggers a rescan.
        if (DeviceTypes.GENERAL_SHOW.contains(event.deviceType)) {
            ShowManager.getInstance().scanAndUpdateDeviceList();
        }
    }

    private void connectToDlpDevice(DlpDevice device) {
        if (!CommonUtils.isSupportBuildVersion()) {
            return;
        }

        DlpClientManager.getInstance().disconnect();
        DlpClientManager.getInstance().connect(device);
    }
}
