package com.baidu.duer.superapp.show;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.PostcardExtensionsKt;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;
import com.baidu.duer.superapp.core.network.bean.RenderStatusPayload;
import com.baidu.duer.superapp.show.activity.XiaoYuBindingGuideActivity;
import com.baidu.duer.superapp.xiaoyu.ShowManager;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;
import app.config8.UnbindCallback;
import app.device3.DeviceUnbindHelperKt;
import app.request.JsonRequest;
import http.HttpCallback2;
import http.HttpClient;
import http.Response2;
import http.ResponseCallback2;
import log.Logger;

/**
 * The show devices' binding side of the account. Here: the QR scan that binds a device (ShowManager's), the device
 * list reloaded from the server when a device's circles change (bound to a circle, removed from one, circle list
 * changed), and the way back to the home after a guide.
 */
public class ShowDeviceBindManager {
    public static final String TAG = "ShowDeviceBindManager";
    private static volatile ShowDeviceBindManager instance;

    private Context context;

    /**
     * The most show devices an account may bind: the bind server's limit, which no request of the tree reads yet,
     * so it stays -1 (unknown; the unbind screen shows 0).
     */
    private int maxBindCount = -1;

    public static ShowDeviceBindManager getInstance() {
        if (instance == null) {
            synchronized (ShowDeviceBindManager.class) {
                if (instance == null) {
                    instance = new ShowDeviceBindManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the user's avatar-and-name page with its page type (its KEY_TYPE extra; the show home
     * passes 1 when the cached user lacks a nickname or an avatar).
     */
    public static void openSettingPage(int pageType) {
        ARouter.getInstance().build("/xiaoyu/NemoSettingUserAvatarAndNameActivity")
                .withInt("KEY_TYPE", pageType).navigation();
    }

    /**
     * Opens the show device's settings screen for the device by its serial number (cuid) and client
     * id, the extras withDeviceIds writes. DeviceSettingUtil opens it at once for a mirror (true) and
     * after the binding for a show/TV device (false); the screen reads only the ids.
     */
    public static void openSettingPage(String cuid, String clientId, boolean direct) {
        PostcardExtensionsKt.withDeviceIds(ARouter.getInstance().build("/show/NemoSettingActivity"), clientId, cuid)
                .navigation();
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void refreshDeviceListDefault() {
        refreshDeviceList(0);
    }

    /**
     * Reloads the device list; the reason (1 bound to a circle, 2 the circle list of a device the
     * user does not own changed, 0 otherwise) is only logged.
     */
    public void refreshDeviceList(int reason) {
        refreshDeviceListWithFlag(reason, false);
    }

    /** Same as refreshDeviceList; the flag (true from the bind guide's retry) is only logged too. */
    public void refreshDeviceListWithFlag(int reason, boolean flag) {
        Logger.tag(TAG).d("refreshDeviceList reason=" + reason + " flag=" + flag);
        DeviceConnectionManager.getInstance().loadDevices(null);
    }

    /** Back to the main screen, whose home shows the device's cards (the end of the guides). */
    public void goXiaoYuDeviceHomeCard() {
        ARouter.getInstance().build("/app/MainActivity").navigation();
    }

    /**
     * Opens the show guides' avatar and name setting; type tells where it opens from (4: the album
     * guide), deviceName the device being set up.
     */
    public static void openNemoSettingActivity(int type, String deviceName) {
        ARouter.getInstance().build("/xiaoyu/NemoSettingUserAvatarAndNameActivity")
                .withInt("KEY_TYPE", type)
                .withString("KEY_DEVICE_NAME", deviceName)
                .navigation();
    }

    /**
     * Opens the QR scanner with the given title and hint (the scan's own when null) and the scan guide of the device
     * type clientType: ShowManager's scan asks for the camera, scans and handles the read code (short links, login
     * codes, xiaoyu codes and their bind; an unknown code is said so and scanned again). index (the caller's place)
     * is not read.
     */
    public void startQrScan(String title, String hint, int index, String clientType) {
        Logger.tag(TAG).d("startQrScan index=" + index + " clientType=" + clientType);
        ShowManager.getInstance().startQrScan(title, hint, clientType);
    }

    /**
     * Opens the show device's binding guide for its client after the circle restore page (when that page was a
     * step of the binding); the user device id and whether an old circle was kept are only logged, the guide reads
     * the client id.
     */
    public void showBindGuide(String clientId, long userDeviceId, boolean isReuseCircle) {
        Logger.tag(TAG).d("showBindGuide userDeviceId=" + userDeviceId + " reuse=" + isReuseCircle);
        ARouter.getInstance().build("/show/XiaoYuBindingGuideActivity")
                .withString(XiaoYuBindingGuideActivity.EXTRA_CLIENT_ID, clientId).navigation();
    }

    /** The guide after the restore page was left without a choice. */
    public void showBindGuideDefault(String clientId, long userDeviceId) {
        showBindGuide(clientId, userDeviceId, false);
    }

    public int getMaxBindCount() {
        return maxBindCount;
    }

    /** How many of the loaded show devices the user owns. */
    public int countOwnedShowDevices() {
        int count = 0;
        for (BaseDevice device : DeviceConnectionManager.getInstance().<BaseDevice>getDevicesContaining("general_show")) {
            if (device instanceof ShowDevice && ((ShowDevice) device).isOwner()) {
                count++;
            }
        }
        return count;
    }

    /** Unbinds the device (its server unbinding, then a reset of a speaker, clock or watch) and tells the callback. */
    public void unbindDevice(Context context, String clientId, String deviceSn, String reason, UnbindCallback callback) {
        DeviceUnbindHelperKt.unbindDevice(clientId, deviceSn, reason, callback);
    }

    /**
     * Asks the device server to unbind the device from the signed-in account (its session goes with the request),
     * with the reason's key; on success the device list is reloaded when updateDeviceList is set (the list's
     * listeners then drop the device). The server's answer reaches the callback.
     */
    public void unbindDeviceWithSToken(String clientId, String deviceSn, String reason, boolean updateDeviceList,
                                       HttpCallback2<RenderStatusPayload> callback) {
        JsonRequest<RenderStatusPayload> request = new JsonRequest<>(RenderStatusPayload.class,
                "/saiya/device/unbindDevice", new ResponseCallback2<RenderStatusPayload>() {
            @Override
            public void onSuccess(@NonNull Response2<RenderStatusPayload> response) {
                if (updateDeviceList) {
                    refreshDeviceListDefault();
                }
                callback.onSuccess(response.getData());
            }

            @Override
            public void onFail(int code, Throwable e) {
                Logger.tag(TAG).d("unbindDeviceWithSToken fail code=" + code);
                callback.onFail(code, e != null ? e.getMessage() : "");
            }
        });
        JSONObject body = new JSONObject();
        try {
            body.put("cuid", deviceSn);
            body.put("client_id", clientId);
            body.put("reason", reason);
        } catch (JSONException e) {
            Logger.tag(TAG).d("unbindDeviceWithSToken body " + e);
        }
        request.setBody(body.toString());
        HttpClient.getInstance().enqueue(request);
    }
}
