/*
 * Starts joining a displayed device by checking its join info type and opening the matching flow.
 * The flows are a web page, Bluetooth pairing followed by a device list, a sound-wave bind screen,
 * a QR scan, a network-config service, or a Flutter router page. joinByClientTypeAt builds an item
 * from only a client type, maps it to a join type through toJoinType, and runs the same dispatch.
 * Each handled item logs a statistics event with its client name, except when the network-config
 * service is unavailable.
 */
package app.device.join;

import app.flutter.FlutterPageRouter;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.util.DeviceUtils;
import com.baidu.duer.superapp.flutter.FlutterRouter;
import com.baidu.duer.superapp.service.device.model.DisplayDeviceItem;
import com.baidu.duer.superapp.service.device.model.JoinInfo;
import com.baidu.duer.superapp.show.ShowDeviceBindManager;

import app.device.dma.DmaDeviceUtilsKt;
import app.util5.SystemUtils;
import router.Router2;
import deviceconfig.CallGuard;

public class DeviceJoinHelper {

    /**
     * Same as joinDevice with scan index 0.
     */
    public static void joinDeviceAtDefault(DisplayDeviceItem item) {
        DeviceJoinHelper.joinDevice(item, 0);
    }

    /**
     * A null item or null joinInfo does nothing and logs nothing; index is used only by the QR
     * scan branch.
     */
    public static void joinDevice(DisplayDeviceItem item, final int index) {
        if (item != null && item.joinInfo != null) {
            JoinInfo joinInfo = item.joinInfo;
            if ("HTML5_README".equals(joinInfo.getType())) {
                // An empty or null URL opens nothing, but the statistics event below is still
                // logged.
                if (!TextUtils.isEmpty(joinInfo.getUrl())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", joinInfo.getUrl());
                    Router2.getInstance().build("/core/CommonWebActivity").with(bundle).navigation();
                }
            } else if ("DMA_BLUETOOTH".equals(joinInfo.getType())) {
                // The pairing result arrives through this callback. On success it reconnects, then
                // picks the list screen by client id, testing the bracket id first, then listed
                // products, then the general list.
                DeviceUtils.startBluetoothUtilActivity(new DeviceUtils.PairCallback() {
                    @Override
                    public void onSuccess() {
                        DeviceManager.getInstance().checkAndConnect(true);
                        if ("BRACKET_CLIENT_ID_PLACEHOLDER".equals(item.clientId)) {
                            Router2.getInstance().build("/device/BracketConnectActivity").navigation();
                        } else if (DmaDeviceUtilsKt.isListedProduct(item.clientId)) {
                            Router2.getInstance().build("/device/TwsTypeDeviceListActivity").navigation();
                        } else {
                            Router2.getInstance().build("/device/DmaDeviceListActivity").navigation();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        SystemUtils.showShortToast(BaseApplication.Companion.getAppContext(), message);
                    }
                });
            } else if ("SOUND_WAVE".equals(joinInfo.getType())) {
                Bundle bundle = new Bundle();
                bundle.putString("client_id", item.clientId);
                bundle.putString("client_name", item.clientName);
                Router2.getInstance().build("/childrenstory/ChildrenDeviceConfigBindActivity").with(bundle).navigation();
            } else if ("QR_CODE".equals(joinInfo.getType())
                    || "WATCH".equals(item.clientType)) {
                // A "WATCH" client type reaches here even without the QR_CODE join type, unless an
                // earlier join type matched first. A null client type skips the scan.
                if (null != item.clientType) {
                    ShowDeviceBindManager.getInstance().startQrScan(null, null, index, item.clientType);
                }
            } else if ("LOUDSPEAKER".equals(joinInfo.getType())) {
                CallGuard callGuard = Skeleton.getInstance().generateServiceInstance(CallGuard.class);
                if (callGuard == null) {
                    // Returning here also skips the statistics event at the end.
                    return;
                }
                // The prefix is required and the type tests are substring matches. For example,
                // clientType "THIRD_PARTY_LOUDSPEAKER" with a non-empty prefix configures with
                // that prefix.
                if (!TextUtils.isEmpty(item.clientId) && !TextUtils.isEmpty(item.clientType) && !TextUtils.isEmpty(item.joinInfo.getDevicePrefix())
                        && (item.clientType.contains("THIRD_PARTY_LOUDSPEAKER") || item.clientType.contains("MIRROR"))) {
                    callGuard.startNetworkConfig(item.clientId, joinInfo.getDevicePrefix());
                } else if (!TextUtils.isEmpty(item.clientId) && !TextUtils.isEmpty(item.clientType) && item.clientType.contains("CLOCK")) {
                    // Clock types have no prefix, so an empty one is passed.
                    callGuard.startNetworkConfig(item.clientId, "");
                } else {
                    // Items built by joinByClientType have no clientId, so "LOUDSPEAKER" from
                    // there always lands here.
                    callGuard.startDefaultNetworkConfig();
                }
            } else if ("ROUTER".equals(joinInfo.getType())) {
                final FlutterPageRouter flutterPageRouter = Skeleton.getInstance().generateServiceInstance(FlutterPageRouter.class);
                if (flutterPageRouter != null) {
                    flutterPageRouter.openUrl(BaseApplication.Companion.getAppContext(), FlutterRouter.buildFlutterUrl("RouterSearchDevice"));
                }
            }
            // Logged once per handled item, whichever branch ran.
            StatisticsUtil.onEvent("a0000000046", item.clientName);
        }
    }

    public static void joinByClientType(String type) {
        DeviceJoinHelper.joinByClientTypeAt(type, 0);
    }

    public static void joinByClientTypeAt(String type, int index) {
        // The item carries only the client type. If the type has no join type, joinInfo stays null
        // and joinDevice does nothing.
        DisplayDeviceItem item = new DisplayDeviceItem();
        item.clientType = type;
        String joinType = toJoinType(type);
        if (null != joinType) {
            JoinInfo joinInfo = new JoinInfo();
            joinInfo.setType(joinType);
            item.joinInfo = joinInfo;
        }
        joinDevice(item, index);
    }

    /** Maps a client type to the join type used to start binding, or null if unsupported. */
    public static String toJoinType(String type) {
        // A String switch on null throws NullPointerException, so type must be non-null. For
        // example, "WATCH" gives "QR_CODE", which leads to a QR scan with client type "WATCH".
        switch (type) {
            case "CLOCK":
            case "THIRD_PARTY_LOUDSPEAKER":
            case "LOUDSPEAKER":
                return "LOUDSPEAKER";
            case "SHOW":
            case "WATCH":
            case "DICT_PEN":
                return "QR_CODE";
            case "ROUTER":
                return "ROUTER";
        }
        return null;
    }
}
