/*
 * Routes a device to its settings according to its type. getDeviceService picks a setting service
 * class for a handful of types and asks Skeleton for an instance of it. openSettingPage walks an
 * ordered chain of type tests and opens the matching page through a service, a router path, a
 * flutter page URL or a web page. Both methods test types in a fixed order and act on the first
 * match only, so a device carrying several types is handled by the earliest branch.
 * notifyMirrorChanged is the completion step of the show/tv bind flow.
 */
package app.support;

import android.content.Context;
import android.os.Bundle;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceFiltersKt;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice;
import com.baidu.duer.superapp.show.ShowDeviceBindManager;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import app.config8.UnicomBindApi;
import app.speaker.callback.ThirdPartySettingService;
import devicesetting.DeviceSettingService;
import app.shortcut.DmaSettingShortcutProvider;
import app.shortcut.DuerRouterSettingShortcutProvider;
import app.shortcut.WatchSettingShortcutProvider;
import app.flutter.FlutterPageRouter;
import logging.Logger2;
import router.Router2;
import app.shortcut.ShowSettingShortcutProvider;
import speakersetting.CallGuard;
import speakersetting.ClockSettingService;

/**
 * 设备设置工具类，用于获取设备服务和打开设置页面
 */
public class DeviceSettingUtil {
    public static String TAG = "DeviceSettingUtil";

    /**
     * Returns null for a null device or for a type no branch covers, such as general_story or
     * general_third_party, so callers must handle null. Tests use containsType, so a device whose
     * types include both general_speak and general_show gets the clock service, because that test
     * comes first.
     */
    public static DeviceSettingService getDeviceService(BaseDevice device) {
        DeviceSettingService deviceService = null;
        if (device != null) {
            if (device.containsType("bluetooth_dma")) {
                deviceService = Skeleton.getInstance().generateServiceInstance(DmaSettingShortcutProvider.class);
            } else if (device.containsType("general_speak") || device.containsType("general_mirror") || device.containsType("general_clock")) {
                // Speaker, mirror and clock types all share ClockSettingService.
                deviceService = Skeleton.getInstance().generateServiceInstance(ClockSettingService.class);
            } else if (device.containsType("general_show")) {
                deviceService = Skeleton.getInstance().generateServiceInstance(ShowSettingShortcutProvider.class);
            } else if (device.containsType("general_router")) {
                deviceService = Skeleton.getInstance().generateServiceInstance(DuerRouterSettingShortcutProvider.class);
            } else if (device.containsType("general_watch")) {
                deviceService = Skeleton.getInstance().generateServiceInstance(WatchSettingShortcutProvider.class);
            }
        }
        return deviceService;
    }

    /**
     * Does nothing for a null device or an unmatched type. Branches mix exact getType equality
     * with containsType, so a device whose type set merely includes general_show or general_tv is
     * routed by that branch before any of the exact-match tests below are tried.
     */
    public static void openSettingPage(Context context, BaseDevice device) {
        if (device != null) {
            // handler bluetooth_dma device;
            if ("bluetooth_dma".equals(device.getType())) {
                Skeleton.getInstance().generateServiceInstance(DmaSettingShortcutProvider.class).onShortcutClick(device);
            } else if (device.containsType("general_show") || device.containsType("general_tv")) {
                // A device that is not a GeneralDevice, or a missing UnicomBindApi instance, makes
                // this branch fall through silently with no page opened.
                if (device instanceof GeneralDevice) {
                    UnicomBindApi unicomBindApi = Skeleton.getInstance().generateServiceInstance(UnicomBindApi.class);
                    if (unicomBindApi != null) {
                        GeneralDevice generalDevice = (GeneralDevice) device;
                        // Binding is asynchronous; the settings page opens only from this
                        // callback, and only when it reports true.
                        unicomBindApi.bindDevice(generalDevice.getClientId(), generalDevice.getCuid(), aBoolean -> notifyMirrorChanged(generalDevice, aBoolean));
                    }
                }
            } else if (device.containsType("general_mirror")) {
                if (device instanceof GeneralDevice) {
                    UnicomBindApi unicomBindApi = Skeleton.getInstance().generateServiceInstance(UnicomBindApi.class);
                    if (unicomBindApi != null) {
                        GeneralDevice generalDevice = (GeneralDevice) device;
                        // Mirror devices skip the bind call and open the page directly with the
                        // flag set to true, whereas the bind path passes false.
                        ShowDeviceBindManager.openSettingPage(generalDevice.getCuid(), generalDevice.getClientId(), true);
                    }
                }
            } else if ("general_story".equals(device.getType())) {
                Router2.getInstance().build("/childrenstory/ChildrenStroySettingActivity").withObject("key_device_info", device).navigation();
            } else if ("general_speak".equals(device.getType())) {
                // Speaker settings are delegated to CallGuard with the client id and serial
                // number; nothing happens when no instance is available.
                CallGuard audioEncryptHelper = Skeleton.getInstance().generateServiceInstance(CallGuard.class);
                if (audioEncryptHelper != null)
                    audioEncryptHelper.openSetting(device.getClientId(), device.getSn());
            } else if ("general_clock".equals(device.getType())) {
                // The clock, router and dict-pen branches build the same params, clientId plus the
                // serial number as deviceId, and differ only in the page name in the URL.
                Map<String, Object> params = new HashMap<>();
                params.put("clientId", device.getClientId());
                params.put("deviceId", device.getSn());
                FlutterPageRouter flutterPageRouter = Skeleton.getInstance().generateServiceInstance(FlutterPageRouter.class);
                if (flutterPageRouter != null) {
                    flutterPageRouter.openUrlWithParams(BaseApplication.appContext, "xiaoduapp://open_flutter_page?page=ClockSettingPage", params);
                }
            } else if ("general_router".equals(device.getType())) {
                FlutterPageRouter flutterPageRouter = Skeleton.getInstance().generateServiceInstance(FlutterPageRouter.class);
                if (flutterPageRouter != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("clientId", device.getClientId());
                    params.put("deviceId", device.getSn());
                    flutterPageRouter.openUrlWithParams(BaseApplication.Companion.getInstance(), "xiaoduapp://open_flutter_page?page=RouterSetting", params);
                }
            } else if ("general_dict_pen".equals(device.getType())){
                FlutterPageRouter flutterPageRouter = Skeleton.getInstance().generateServiceInstance(FlutterPageRouter.class);
                if (flutterPageRouter != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("clientId", device.getClientId());
                    params.put("deviceId", device.getSn());
                    flutterPageRouter.openUrlWithParams(BaseApplication.Companion.getInstance(), "xiaoduapp://open_flutter_page?page=PeldeLinSettingPage", params);
                }
            } else if (device.containsType("general_third_party")) {
                ThirdPartySettingService thirdPartySettingService = Skeleton.getInstance().generateServiceInstance(ThirdPartySettingService.class);
                if (thirdPartySettingService != null) {
                    thirdPartySettingService.openSetting(device.getType(), device.getClientId(), device.getSn());
                }
            } else if (device.containsType("general_watch")) {
                GeneralDevice generalDevice = (GeneralDevice) device;

                // The cuid and client id go to the watch settings screen as two separate string
                // extras.
                Router2.getInstance().build("/watch/WatchSettingActivity").withString("KEY_CUID", generalDevice.getCuid()).withString("KEY_CLIENT_ID", generalDevice.getClientId()).navigation();
            } else if (DeviceFiltersKt.isDoorLockOrScale(device)) {
                try {
                    String url = ((UnderControlDevice) device).getSettingPageURL();
                    Bundle bundle = new Bundle();
                    // The stored URL is percent-decoded as UTF-8 before it is handed on, for
                    // example %3A becomes a colon.
                    bundle.putString("web_url", URLDecoder.decode(url, "UTF-8"));
                    bundle.putInt("webview_type", 0);
                    Router2.getInstance().build("/core/CommonWebActivity").withBundle(bundle).navigation();
                } catch (Exception e) {
                    Logger2.tag(TAG).error("open iot setting page error:" + e.getMessage());
                }
            }
        }

    }

    // Opens the show device setting page once the bind callback reports success.
    public static void notifyMirrorChanged(GeneralDevice device, boolean aBoolean) {
        // A false result leaves the UI unchanged, and no error is shown.
        if (aBoolean) {
            ShowDeviceBindManager.openSettingPage(device.getCuid(), device.getClientId(), false);
        }
    }
}
