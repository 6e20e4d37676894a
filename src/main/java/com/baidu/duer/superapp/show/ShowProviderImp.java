package com.baidu.duer.superapp.show;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.skeleton.annotation.service.Service;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceFiltersKt;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.service.user.AppLoginUserInfo;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.service.CallApplication;

import java.util.List;
import java.util.function.Consumer;

import api.IServiceAIDL;
import app.device3.DeviceUnbindHelperKt;
import app.config8.UnicomBindApi;
import app.config8.UnicomDevice;
import app.notify.DisplayNameCallback;
import com.baidu.duer.superapp.core.network.bean.RenderStatusPayload;
import http.HttpCallback2;
import network.RtcNetworkHelper;
import app.util5.PrefsUtils;
import log.Logger;
import message2.VolumeController;

/**
 * The show/TV device binding service (UnicomBindApi), bound by ShowServiceRegistrar. Skeleton makes a new instance
 * for each caller, so what the service keeps lives in its preferences file (bound and ever-bound devices, the
 * selected device's serial), written by markBound and saveDeviceSn. Whether a device is ready (bindDevice,
 * fetchDeviceInfo) is read from the account's device list that DeviceConnectionManager loads; a show device is told
 * by its client id (DeviceFilters' isShowClient).
 * The far end's call volume goes over the call's volume session (VolumeController), the help page's log upload
 * through the call app's service, a device's unbind through app.device3's unbind request, and a member's new name
 * or avatar into the call login's cached user. The server requests of binding and of the operator line, and the
 * service's prompts, are not in this tree: those members log and answer "not done" through their callbacks.
 */
@Service(declare = UnicomBindApi.class)
public class ShowProviderImp implements UnicomBindApi {
    private static final String TAG = "ShowProviderImp";

    private static final String PREFS_NAME = "show_bind_service";
    private static final String KEY_DEVICE_SN = "device_sn";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_BOUND_PREFIX = "bound_";
    private static final String KEY_EVER_BOUND_PREFIX = "ever_bound_";

    /** Failure code handed to callbacks for a request this tree has no way to make. */
    private static final int CODE_NOT_SUPPORTED = -1;

    private static Context context() {
        return BaseApplication.Companion.getAppContext();
    }

    private static boolean readFlag(String key) {
        Context context = context();
        return context != null && PrefsUtils.getPref(context, PREFS_NAME, key, false);
    }

    private static void writeFlag(String key, boolean value) {
        Context context = context();
        if (context != null) {
            PrefsUtils.putPref(context, PREFS_NAME, key, value);
        }
    }

    private static String readString(String key) {
        Context context = context();
        return context == null ? "" : PrefsUtils.getPref(context, PREFS_NAME, key, "");
    }

    /** The account's show devices, as the device list holds them. */
    private static List<BaseDevice> showDevices() {
        return DeviceConnectionManager.getInstance().getDevicesContaining("general_show");
    }

    /** The given client id, or the selected device's (then the one saved by saveDeviceSn) when null. */
    private static String resolveClientId(String clientId) {
        if (!TextUtils.isEmpty(clientId)) {
            return clientId;
        }
        BaseDevice selected = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (selected != null && !TextUtils.isEmpty(selected.getClientId())) {
            return selected.getClientId();
        }
        String saved = readString(KEY_CLIENT_ID);
        return TextUtils.isEmpty(saved) ? null : saved;
    }

    private static boolean inDeviceList(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            return false;
        }
        for (BaseDevice device : showDevices()) {
            if (clientId.equals(device.getClientId())) {
                return true;
            }
        }
        return false;
    }

    /** The device list holds the device: by client id and serial, or by client id alone when no serial is given. */
    private static boolean holdsDevice(String clientId, String cuid) {
        if (TextUtils.isEmpty(cuid)) {
            return inDeviceList(clientId);
        }
        return DeviceConnectionManager.getInstance().findDevice(clientId, cuid) != null;
    }

    private static void accept(Consumer<Boolean> callback, boolean value) {
        if (callback != null) {
            callback.accept(value);
        }
    }

    /**
     * The bind request is the server's and is not in this tree: the callback gets whether the account's device list
     * holds the device (then the account has it, and the settings callers go on).
     */
    @Override
    public void bindDevice(String clientId, String cuid, Consumer<Boolean> callback) {
        boolean bound = holdsDevice(clientId, cuid);
        Logger.tag(TAG).d("bindDevice clientId=" + clientId + " cuid=" + cuid + " bound=" + bound);
        accept(callback, bound);
    }

    /** The displayer bind request is the server's and is not in this tree: only logged. */
    @Override
    public void bindDevice(String deviceName, String displayerSn, String usn) {
        Logger.tag(TAG).d("bindDevice deviceName=" + deviceName + " displayerSn=" + displayerSn + " usn=" + usn
                + " (no bind request in this build)");
    }

    /**
     * A member's new name or avatar (null when unchanged), sent already by the member screen on the account's
     * profile routes: when the member is the call login's user (its dumi id), the login's cached user takes it, as
     * the show's own name and avatar page does.
     */
    @Override
    public void unbindDevice(String dumiId, String name, String avatar) {
        AppLoginUserInfo user = RtcLoginHelper.getCachedUserInfo();
        if (user != null && String.valueOf(user.getDumiId()).equals(dumiId)) {
            RtcLoginHelper.updateCachedUserInfo(name, avatar);
        }
    }

    /**
     * Whether the device is ready: the account's device list holds it (by client id and serial, or by client id
     * alone when no serial is given).
     */
    @Override
    public void fetchDeviceInfo(String clientId, String cuid, Consumer<Boolean> callback) {
        boolean ready = holdsDevice(clientId, cuid);
        Logger.tag(TAG).d("fetchDeviceInfo clientId=" + clientId + " cuid=" + cuid + " ready=" + ready);
        accept(callback, ready);
    }

    /**
     * The user's display name (the contacts nickname screens' change): sent on the account's profile route
     * (RtcNetworkHelper.changeUserProfile); the callback gets the server's answer or its failure code.
     */
    @Override
    public void scheduleRetry(String displayName, int type, DisplayNameCallback<Object> callback) {
        Logger.tag(TAG).d("scheduleRetry type=" + type);
        new RtcNetworkHelper().changeUserProfile(displayName, new HttpCallback2<RenderStatusPayload>() {
            @Override
            public void onSuccess(RenderStatusPayload payload) {
                if (callback != null) {
                    callback.onSuccess(payload);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }

    @Override
    public void saveDeviceSn(String cuid, String clientId) {
        Context context = context();
        if (context == null) {
            return;
        }
        PrefsUtils.putPref(context, PREFS_NAME, KEY_DEVICE_SN, cuid);
        PrefsUtils.putPref(context, PREFS_NAME, KEY_CLIENT_ID, clientId);
    }

    /** The operator-line request is not in this tree, so no line is kept: null. */
    @Override
    public UnicomDevice getUnicomDevice(String deviceSn) {
        return null;
    }

    /** No operator line is kept (see getUnicomDevice): nothing to drop. */
    @Override
    public void clearDevice(String deviceSn) {
        Logger.tag(TAG).d("clearDevice " + deviceSn);
    }

    @Override
    public void markBound(String clientId, String deviceId) {
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        writeFlag(KEY_BOUND_PREFIX + clientId, true);
        writeFlag(KEY_EVER_BOUND_PREFIX + clientId, true);
    }

    /** The service keeps no in-memory cache here (no operator line is kept): nothing to drop. */
    @Override
    public void clearCache() {
        Logger.tag(TAG).d("clearCache");
    }

    /** Bound: marked so with markBound. */
    @Override
    public boolean hasDevice(String clientId) {
        return !TextUtils.isEmpty(clientId) && readFlag(KEY_BOUND_PREFIX + clientId);
    }

    /** Ever bound: marked so with markBound once (the mark stays). */
    @Override
    public boolean isEverBound(String clientId) {
        return !TextUtils.isEmpty(clientId) && readFlag(KEY_EVER_BOUND_PREFIX + clientId);
    }

    /** No member of the service records that the user chose not to bind: never. */
    @Override
    public boolean isBindIgnored(String clientId) {
        return false;
    }

    /** Binding answers at once here (bindDevice), so no bind is ever in progress. */
    @Override
    public boolean isBindInProgress(String clientId) {
        return false;
    }

    @Override
    public void openBindPhoneWebActivity(Activity activity, UnicomDevice device) {
        if (activity == null || device == null) {
            return;
        }
        ARouter.getInstance().build("/unicom/BindPhoneWebActivity")
                .withString("clientId", device.getClientId())
                .withString("deviceSn", device.getDeviceSn())
                .withString("telecomCode", device.getTelecomCode())
                .navigation(activity);
    }

    /** A show device not bound yet; with null, whether any show device of the account is not bound yet. */
    @Override
    public boolean isBindable(String clientId) {
        if (clientId != null) {
            return DeviceFiltersKt.isShowClient(clientId) && !hasDevice(clientId);
        }
        for (BaseDevice device : showDevices()) {
            String id = device.getClientId();
            if (DeviceFiltersKt.isShowClient(id) && !hasDevice(id)) {
                return true;
            }
        }
        return false;
    }

    /** No operator line is kept (see getUnicomDevice), so no client is known as an operator-line one. */
    @Override
    public boolean isUnicomClient(String clientId) {
        return false;
    }

    /** The client id (with null, the selected device's, else the one saveDeviceSn kept) is a show device's. */
    @Override
    public boolean isValidClientId(String clientId) {
        return DeviceFiltersKt.isShowClient(resolveClientId(clientId));
    }

    /** The service shows no network prompt here: only logged. */
    @Override
    public void setNetworkState(boolean connected, boolean notify) {
        Logger.tag(TAG).d("setNetworkState connected=" + connected + " notify=" + notify);
    }

    /** The service shows no device-update prompt here: only logged. */
    @Override
    public void showDeviceUpdate(boolean show, boolean notify) {
        Logger.tag(TAG).d("showDeviceUpdate show=" + show + " notify=" + notify);
    }

    /**
     * The call app's logs go up through its service's feedback upload, titled as its web page's feedback titles
     * them; the callback gets whether the upload was handed on (false while the call service is not bound).
     */
    @Override
    public void uploadLog(String source, Consumer<Boolean> callback) {
        IServiceAIDL service = ServiceGetter.get();
        boolean sent = false;
        if (service != null) {
            try {
                service.sendFeedback("Android_feedback_" + CallApplication.getVersionName() + "_" + source);
                sent = true;
            } catch (RemoteException e) {
                Logger.tag(TAG).d("uploadLog " + e);
            }
        }
        accept(callback, sent);
    }

    /** Sent over the call's volume session (VolumeController) to the far end's call url. */
    @Override
    public void setBrightness(String remoteCallUrl, float volume, boolean adjust) {
        VolumeController session = VolumeController.instance;
        if (!TextUtils.equals(remoteCallUrl, session.remoteId)) {
            session.setTarget(null, null, remoteCallUrl);
        }
        session.adjustVolume(remoteCallUrl, volume, adjust, null);
    }

    /** The service shows no prompts here, so there is nothing to turn off: only logged. */
    @Override
    public void setEnabled(boolean enabled) {
        Logger.tag(TAG).d("setEnabled " + enabled);
    }

    /**
     * The third-party device settings' unbind ("third_party_device_setting") sends the device's unbind request
     * (app.device3) with the kind as its reason. The invite-to-bind page of other kinds is the server's and is not
     * in this tree: the callback gets a failure.
     */
    @Override
    public void openBindPage(Activity activity, String clientId, String cuid, String type, BindCallback callback) {
        if ("third_party_device_setting".equals(type)) {
            DeviceUnbindHelperKt.unbindDevice(clientId, cuid, type, (ok, code, msg) -> {
                if (ok && !TextUtils.isEmpty(clientId)) {
                    writeFlag(KEY_BOUND_PREFIX + clientId, false);
                }
                if (callback != null) {
                    callback.onResult(ok, code, msg);
                }
            });
            return;
        }
        Logger.tag(TAG).d("openBindPage clientId=" + clientId + " cuid=" + cuid + " type=" + type
                + " (no bind page in this build)");
        if (callback != null) {
            callback.onResult(false, CODE_NOT_SUPPORTED, "bind page not supported");
        }
    }
}
