/*
 * Wires the map feature into the app's module lifecycle. onCreate registers URL routes that open
 * the map and watch screens. onDelayCreate subscribes to EventBus and attaches the process
 * observer, device listener, navigation device module and an app-state listener, and onTerminate
 * detaches them again. EventBus handlers pass voice and navigation events on to MapManager. The
 * cruiser on/off state is stored in the preference key_map_cruiser_switch: the voice command
 * handler writes it, and the device listener reads it to restart the cruiser when a bluetooth_dma
 * device connects.
 */
package com.baidu.duer.superapp.map;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.annotation.module.Module;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.ProcessObserverRegistrar;
import com.baidu.duer.superapp.core.device.DefaultDeviceListener;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceListener;
import com.baidu.duer.superapp.core.device.DeviceManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.event.HideEvent;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.map.devicemodule.map.MapNavigationDeviceModule;
import com.baidu.duer.superapp.map.find.ext.MapProcessLifecycleObserver;
import com.baidu.duer.superapp.map.watch.WatchMapActivity;
import com.baidu.duer.superapp.map.watch.listen.RemoteCareActivity;
import com.baidu.duer.superapp.map.watch.protect.SafeProtectActivity;
import com.baidu.duer.superapp.map.watch.trail.WatchMapTrailActivity;
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent;
import com.baidu.duer.superapp.service.map.MapCruiserEvent;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import java.util.HashMap;

import app.bootstrap.MapCardFactory;
import app.bootstrap.MapServiceRegistrar;
import app.map.RouteMapHelper;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import component.AppComponentHolder;
import com.baidu.duer.superapp.service.map.bean.ResumeNavigatorEvent;
import router.Router2;
import jg.LineEvent;
import jg.NavigationPoiEvent;
import com.baidu.android.skeleton.module.ModuleLifecycle;
import router.EventListener;
import router.UrlRouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Module
public class MapModule implements ModuleLifecycle {

    /**
     * Created in onDelayCreate. onTerminate removes it only when non-null, which covers a module
     * terminated before onDelayCreate ran.
     */
    public MapProcessLifecycleObserver processLifecycleObserver;

    /**
     * Added in onDelayCreate and removed in onTerminate.
     */
    public ActivityLifecycleManager.OnAppStateChangeListener appStateChangeListener;

    /**
     * Each route callback captures the context passed here and ignores its url and params
     * arguments.
     */
    @Override
    public void onCreate(Context context) {
        //路由注册，给其他模块跳转到当前模块的页面使用
        UrlRouter.getInstance().register("map", new EventListener() {
            @Override
            public void onEvent(String name, String url, HashMap<String, String> params) {
                Router2.getInstance().build("/map/MapActivity").navigation();
            }
        });

        UrlRouter.getInstance().register("findChild", new EventListener() {
            @Override
            public void onEvent(String name, String url, HashMap<String, String> params) {
                Intent intent = new Intent(context, WatchMapActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-Activity context such as the application context.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Tells WatchMapActivity it was opened by the findChild route rather than the
                // watchChildLocation route.
                intent.putExtra("KEY_FIND_CHILD", true);
                context.startActivity(intent);
            }
        });

        UrlRouter.getInstance().register("childTrail", new EventListener() {
            @Override
            public void onEvent(String name, String url, HashMap<String, String> params) {
                WatchMapTrailActivity.startActivity(context);
            }
        });

        UrlRouter.getInstance().register("watchChildLocation", new EventListener() {
            @Override
            public void onEvent(String name, String url, HashMap<String, String> params) {
                WatchMapActivity.startActivity(context);
            }
        });

        UrlRouter.getInstance().register("safeProtect", new EventListener() {
            @Override
            public void onEvent(String name, String url, HashMap<String, String> params) {
                Intent intent = new Intent(context, SafeProtectActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });

        UrlRouter.getInstance().register("watchRemoteCare", new EventListener() {
            @Override
            public void onEvent(String name, String url, HashMap<String, String> params) {
                Intent intent = new Intent(context, RemoteCareActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });

    }

    @Override
    public void onDelayCreate(Context context) {
        // EventBus throws if the same subscriber registers twice, so the check guards against a
        // repeated onDelayCreate.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        processLifecycleObserver = new MapProcessLifecycleObserver();
        ProcessObserverRegistrar.INSTANCE.registerProcessObserver(processLifecycleObserver);
        // Native navigation SDK logging is enabled only in debug builds.
        BaiduNaviManagerFactory.getBaiduNaviManager().enableOutLog(SystemUtils.isDebug());
        DeviceConnectionManager.getInstance().addDeviceListener(deviceConnectionListener);
        MapManager.getInstance().init5(context);
        // The navigation device module is built with the DCS client's own message sender and
        // installed on that same client.
        AppComponentHolder.getInstance().getDcsClient().putDeviceModule(new MapNavigationDeviceModule(AppComponentHolder.getInstance().getDcsClient().getMessageSender()));
        MapManager.getInstance().registerLocationHandler();

        appStateChangeListener = new ActivityLifecycleManager.OnAppStateChangeListener() {
            @Override
            public void onForeground() {
                // When the app comes to the foreground and the current device is not online,
                // location is started through MapManager.
                BaseDevice baseDevice = DeviceConnectionManager.getInstance().getCurrentDevice();
                boolean online = Skeleton.getInstance().generateServiceInstance(DeviceManager.class).isDeviceOnline(baseDevice);
                if (!online) {
                    MapManager.getInstance().startLocate();
                }
            }

            @Override
            public void onBackToLauncher() {
                // Leaving for the launcher by back or by home both stop an active find.
                MapManager.getInstance().stopFinding();
            }

            @Override
            public void onHomeToLauncher() {
                MapManager.getInstance().stopFinding();
            }
        };
        ActivityLifecycleManager.getInstance().addOnAppStateChangeListener(appStateChangeListener);
    }

    /**
     * Handles the voice toggle for the cruiser feature. The preference written here is what
     * deviceConnectionListener reads when a device later connects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapCruiserEvent(MapCruiserEvent event) {
        // 0：打开电子狗，1：关闭电子狗
        switch (event.type) {
            case 0:
                // Opening is allowed only while the device is online. Otherwise the user hears a
                // refusal and the stored switch stays unchanged.
                if (RouteMapHelper.isDeviceOnline()) {
                    StatisticsUtil.onEvent("a0000000103", "打开电子狗");
                    PrefsUtils.putDefaultPref(BaseApplication.Companion.getInstance(),"key_map_cruiser_switch", true);
                    MapManager.getInstance().startCruiser();
                    AppComponentHolder.getInstance().getDcsClient().speakRequest("已为你开启电子狗功能");
                } else {
                    AppComponentHolder.getInstance().getDcsClient().speakRequest("暂不支持开启电子狗功能");
                }
                break;
            case 1:
                // Closing needs no online check and always stores false, so a later reconnect will
                // not restart the cruiser.
                StatisticsUtil.onEvent("a0000000104", "关闭电子狗");
                PrefsUtils.putDefaultPref(BaseApplication.Companion.getInstance(),"key_map_cruiser_switch", false);
                MapManager.getInstance().stopCruiser();
                AppComponentHolder.getInstance().getDcsClient().speakRequest("电子狗功能已关闭");
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLineEvent(LineEvent event) {
        MapManager.getInstance().handleNavigationLine(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavigationPoiEvent(NavigationPoiEvent event) {
        MapManager.getInstance().handlePoiList(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResumeNavigatorEvent(ResumeNavigatorEvent event) {
        MapManager.getInstance().handleGuide(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTwsActivatedChangedEvent(TwsActivatedChangedEvent event) {
        MapManager.getInstance().onTwsActivated(event);
    }

    /**
     * On a HideEvent the cruiser stops, MapManager is torn down and device callbacks stop. The
     * EventBus subscription and app-state listener stay registered until onTerminate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishProcessEvent(HideEvent event) {
        MapManager.getInstance().stopCruiser();
        MapManager.getInstance().onDestroy();
        DeviceConnectionManager.getInstance().removeDeviceListener(deviceConnectionListener);
    }

    @Override
    public void onMainActivityCreate(Context context) {

    }

    @Override
    public void onInject() {
        // Registers the module's card factory and service implementations when the module is
        // injected.
        new MapCardFactory().register();
        new MapServiceRegistrar().register();
    }

    @Override
    public boolean isUninstall() {
        // The map module always reports itself as installed.
        return false;
    }


    /**
     * Reverses the registrations made in onDelayCreate. The device listener and MapManager
     * teardown repeat what onFinishProcessEvent may already have done.
     */
    @Override
    public void onTerminate() {
        EventBus.getDefault().unregister(this);
        DeviceConnectionManager.getInstance().removeDeviceListener(deviceConnectionListener);
        ActivityLifecycleManager.getInstance().removeOnAppStateChangeListener(appStateChangeListener);
        MapManager.getInstance().onDestroy();
        if (processLifecycleObserver != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(processLifecycleObserver);
        }
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * 监听设备连接接口
     */
    public DeviceListener deviceConnectionListener = new DefaultDeviceListener() {

        // The field initializer runs at construction, so this listener exists before onDelayCreate
        // adds it even though it is declared last.
        @Override
        public void onConnectionStateChanged(BaseDevice device) {
            // MapManager hears about every state change of a bluetooth_dma device, connected or
            // not.
            if (device != null && "bluetooth_dma".equals(device.getType())) {
                MapManager.getInstance().onFinderDeviceChanged(device);
            }
            // The cruiser is restored only for a connected, online bluetooth_dma device. For
            // example, with the stored switch true, a connect reports monitorswitch=on and starts
            // the cruiser. With it false, it reports off and does nothing more. A disconnect does
            // not stop the cruiser here.
            if (device != null
                    && "bluetooth_dma".equals(device.getType())
                    && device.getConnectionState() == BluetoothAdapter.STATE_CONNECTED
                    && RouteMapHelper.isDeviceOnline()) {
                // Defaults to false when the switch was never set.
                Boolean isOpen = PrefsUtils.getDefaultPref(BaseApplication.Companion.getInstance(), "key_map_cruiser_switch", false);
                HashMap<String, String> navigationMap = new HashMap<>();
                navigationMap.put("monitorswitch", isOpen ? "on" : "off");
                StatisticsUtil.onEventWithParams("a0000000105", "电子狗开关状态", navigationMap);
                if (isOpen) {
                    MapManager.getInstance().startCruiser();
                }
            }
        }

        @Override
        public void onDeviceSelected(@Nullable BaseDevice newDevice, @Nullable BaseDevice oldDevice, @NonNull Boolean isFromReconnect) {
            // A null selection leaves the cruiser as it is.
            if (newDevice == null) {
                return;
            }

            // Any other selection stops the cruiser: a different device type, a device not yet
            // connected, or one that is offline.
            if ("bluetooth_dma".equals(newDevice.getType()) && newDevice.getConnectionState() == BluetoothAdapter.STATE_CONNECTED && RouteMapHelper.isDeviceOnline()) {
                Boolean isOpen = PrefsUtils.getDefaultPref(BaseApplication.Companion.getInstance(), "key_map_cruiser_switch",  false);
                if (isOpen) {
                    MapManager.getInstance().startCruiser();
                }
            } else {
                MapManager.getInstance().stopCruiser();
            }
        }
    };
}
