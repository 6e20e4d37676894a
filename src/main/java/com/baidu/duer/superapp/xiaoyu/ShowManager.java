/*
 * Drives the app's side of pairing and managing show devices: a singleton that, once init has
 * given it a Context and registered its listeners, runs camera-permitted QR scans, interprets the
 * scanned text, and binds, unbinds or refreshes devices. A scan result takes one of two paths: a
 * short link is fetched over the network and its resolved URL's query parameters feed a
 * login-confirmation page and then a bind, while a code carrying obj= is decrypted into a number
 * and bound directly. Bind results arrive through DeviceHelper listeners and unbind requests
 * through EventBus, and several of them schedule delayed device-list reloads on the main-thread
 * handler. init must run before any scan, toast or resource lookup, since they all use mContext.
 */
package com.baidu.duer.superapp.xiaoyu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.vulture.event.NotifyMessageSwitchEvent;
import com.valvirex.vulture.service.AudioHelper;
import com.valvirex.vulture.service.DeviceHelper;
import com.valvirex.vulture.service.LoginHelper;
import com.valvirex.vulture.service.XiaoyuARouter;
import com.valvirex.vulture.utils.CryptUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceTypes;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.device.bean.UnderControlDevice;
import com.baidu.duer.superapp.core.network.CommonRequest;
import com.baidu.duer.superapp.core.permission.PermissionUtil;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.core.statistics.CESUtil;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.network.ICallback;
import com.baidu.duer.superapp.network.NetworkHelper;
import com.baidu.duer.superapp.network.Response;
import com.baidu.duer.superapp.qrscan.IQrScanCallback;
import com.baidu.duer.superapp.qrscan.QrCodeManager;
import com.baidu.duer.superapp.qrscan.activity.CaptureActivity;
import com.baidu.duer.superapp.service.dcs.DcsProvider;
import com.baidu.duer.superapp.service.user.UserService;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuUnbindEvent;
import com.baidu.duer.superapp.utils.SystemUtils;
import com.orhanobut.logger.Logger;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowManager {
    private static final String TAG = "ShowManager";

    /**
     * Short-link hosts: HOST_DUMI_DWZ is HOST_JALVOZO followed by a path, and isShortLinkQrCode
     * strips the HOST_JALVOZO prefix to get that path ("/dwz") rather than matching host and path
     * as one string.
     */
    private static final String HOST_DUMI_DWZ = "jalvozo.baidu.com/dwz";
    private static final String HOST_DWZ = "dwz.cn";
    private static final String HOST_JALVOZO = "jalvozo.baidu.com";
    /**
     * Marker for the encrypted payload in a scanned code; everything after its first occurrence is
     * treated as the payload.
     */
    private static final String PARAM_OBJ = "obj=";

    /**
     * These three are filled from the resolved short link in handleOriginQrCode and read later by
     * the no-argument bindXiaoyuDevice once login is confirmed; each new short-link scan
     * overwrites them, even when that scan is then rejected.
     */
    private String mShowClientId;
    private String mShowDeviceId;
    private String mShowFingerprint;
    // 扫码得到的小鱼号
    private String mNemoNumber;
    /**
     * Created lazily by getInstance; every field of the single instance is shared state for all
     * callers.
     */
    private static ShowManager sInstance;

    /**
     * Null until init runs; scans, toasts and resource strings all dereference it.
     */
    private Context mContext;
    /**
     * Main-looper handler used both to move network callbacks back to the main thread and to delay
     * dialogs and list reloads.
     */
    private Handler mHandlerMain = new Handler(Looper.getMainLooper());

    /**
     * Key passed to CryptUtils.decrypt for the obj= payload; built once when the instance is
     * constructed.
     */
    private byte[] encryptKey = CryptUtils.initCryptKey();

    private ShowManager() {
    }

    /**
     * Double-checked creation: the unlocked null test skips the lock after the first call, and the
     * second test inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static ShowManager getInstance() {
        if (sInstance == null) {
            synchronized (ShowManager.class) {
                if (sInstance == null) {
                    sInstance = new ShowManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Registers the bind and bound listeners and this object as an EventBus subscriber, so
     * onXiaoyuUnbindEvent receives events only after this call.
     */
    public void init(Context context) {
        mContext = context;
        // 设置当前是xiaoyu dlp还是dumi dlp
        ShowDeviceFilter.setCurrentType(1);
        DeviceHelper.addBindDeviceListener(mBindDeviceListener);
        DeviceHelper.addBoundDeviceListener(mBoundDeviceListener);
        // The audio observer, which pauses DCS recording while another recorder is open, is
        // installed only when the filter is not of speaker type.
        if (!ShowDeviceFilter.isSpeakerType()) {
            AudioHelper.setAudioRecordObserver(mAudioRecordObserver);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Starts a login whose results reach mLoginListener, which only logs them.
     */
    public void xiaoyuLogin() {
        xiaoyuLogin(mLoginListener);
    }

    public void xiaoyuLogin(LoginHelper.LoginListener listener) {
        // The caller's listener is added before mLoginListener and before login starts, so both
        // are in place before any result can arrive.
        LoginHelper.addLoginListener(listener);
        Logger.t(TAG).d("xiaoyuLogin");
        LoginHelper.addLoginListener(mLoginListener);
        LoginHelper.login();
    }

    public void xiaoyuLogout() {
        Logger.t(TAG).d("xiaoyuLogout");
        LoginHelper.logout();
        // On speaker type the connection manager's device list is cleared too; otherwise only the
        // login is ended.
        if (ShowDeviceFilter.isSpeakerType()) {
            DeviceConnectionManager.getInstance().clearDevices();
        }
    }

    public void scanAndUpdateDeviceList() {
        scanAndUpdateDeviceList(false);
    }

    /**
     * Reloads devices and, when needSelected is true, selects the first loaded device whose DLP
     * client id maps to a supported item of clientType "SHOW". Speaker type loads every device and
     * then reports whether any exist; other types load only GENERAL_SHOW devices.
     */
    public void scanAndUpdateDeviceList(boolean needSelected) {
        Logger.t(TAG).d("scanAndUpdateDeviceList:: needSelected=" + needSelected);
        DeviceConnectionManager.DeviceLoadListener updateListener =
                new DeviceConnectionManager.DeviceLoadListener() {
                    private List<GeneralDevice> mNewDevices = new ArrayList<>();

                    @Override
                    public void onError(String errorMessage) {

                    }

                    @Override
                    public void onSuccess(List<GeneralDevice> newDevices) {
                        mNewDevices = newDevices;
                        for (GeneralDevice device : mNewDevices) {
                            // Devices without DLP info carry no client id, so they are skipped for
                            // selection but still count toward the non-empty check below.
                            if (device.getDlpDevice() == null) {
                                continue;
                            }
                            String clientId = device.getDlpDevice().getClientId();
                            String cuid = device.getDlpDevice().getCuid();
                            // Example: with needSelected true and devices [A (not SHOW), B (SHOW),
                            // C (SHOW)], B is selected and the loop stops, so C is never
                            // considered; with needSelected false nothing is selected.
                            if (isPufferDevice(clientId) && needSelected) {
                                CESUtil.onType2010(clientId, cuid);
                                DeviceConnectionManager.getInstance().setSelectedDevice(device, false);
                                break;
                            }
                        }
                        // Example: an empty list posts false, while one or more devices, with or
                        // without DLP info, post true.
                        if (ShowDeviceFilter.isSpeakerType()) {
                            // 根据是否有设备通知切换消息通道
                            EventBus.getDefault().post(new NotifyMessageSwitchEvent(
                                    !mNewDevices.isEmpty()));
                        }
                    }

                    @Override
                    public void onUnderControlDevicesLoaded(List<UnderControlDevice> newDevices) {
                    }
                };
        if (ShowDeviceFilter.isSpeakerType()) {
            DeviceConnectionManager.getInstance().loadDevices(updateListener);
        } else {
            DeviceConnectionManager.getInstance().loadDevicesOfTypes(null, updateListener,
                    DeviceTypes.GENERAL_SHOW);
        }
    }

    // 重要: 二维码扫描入口
    public void startQrScan() {
        startQrScan(null, null, null);
    }

    /**
     * The scan, in a scanner with the caller's title and hint (this scan's own where null) and the scan guide of the
     * device type clientType (none where null), as ShowDeviceBindManager's callers open it.
     */
    public void startQrScan(String title, String hint, String clientType) {
        Logger.t(TAG).d("startQrScan");
        // 权限申请, 当前只支持摄像头
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(mContext,
                new String[]{Manifest.permission.CAMERA});
        // Any denied entry (only CAMERA is checked) sends the scan through a permission request,
        // and the scan then starts only from onGranted.
        if (deniedPermissions.length > 0) {
            getCameraPermission(title, hint, clientType);
        } else {
            startQrScanInternal(title, hint, clientType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXiaoyuUnbindEvent(final XiaoyuUnbindEvent event) {
        Logger.t(TAG).d("onXiaoyuUnbindEvent:: type=" + event.type);
        // TYPE_DEVICE_IS_NULL asks the user first: after 500 ms a dialog appears on the most
        // recent activity, cannot be dismissed by back or outside touch, and its confirm button
        // unbinds and reloads the list. TYPE_UNBIND unbinds at once without reloading; any other
        // type is ignored.
        if (event.type == XiaoyuUnbindEvent.TYPE_DEVICE_IS_NULL) {
            mHandlerMain.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity =
                            ActivityLifecycleManager.getInstance().getLastActivity();
                    // With no activity there is no dialog and so no unbind for this event.
                    if (activity != null) {
                        new CommonDialog.Builder(activity)
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setTitle(R.string.action_confirm_unbind)
                                .setMessageRes(R.string.action_confirm_unbind_msg)
                                .setPositiveButton(R.string.action_confirm, view ->
                                        unbindDevice(event.clientId, event.deviceSn, true))
                                .show();
                    }
                }
            }, 500);
        } else if (event.type == XiaoyuUnbindEvent.TYPE_UNBIND) {
            unbindDevice(event.clientId, event.deviceSn, false);
        }
    }

    // 重要: 二维码解析入口
    private void handleQrScanResult(String qrResult) {
        // Each rejected code logs a CES event, toasts and restarts the scanner so the user can try
        // again; accepted codes stop the scanner only once they move on.
        if (TextUtils.isEmpty(qrResult)) {
            Logger.t(TAG).e("handleQrScanResult:: qr code is empty");
            CESUtil.onType2007(qrResult);
            SystemUtils.showToast(mContext, R.string.device_qr_code_illegal);
            QrCodeManager.getInstance().restartQrScan(mContext);
        } else if (isShortLinkQrCode(qrResult)) {
            Logger.t(TAG).d("handleQrScanResult:: login qr code");
            // 是短链，进行网络请求获取实际的二维码结果
            final String qrCode = qrResult;
            // The short link itself is the request URL; on success the response's URL, not its
            // body, is handed to handleOriginQrCode.
            NetworkHelper.getInstance().get(new CommonRequest<>(String.class, qrResult,
                    new ICallback<String>() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Logger.t(TAG).d("get orinal login qr code success");
                            // Callbacks may arrive off the main thread, so the follow-up work is
                            // posted to the main-looper handler.
                            mHandlerMain.post(() ->
                                    handleOriginQrCode(qrCode, response.getUrl()));
                        }

                        @Override
                        public void onFail(final int errorCode, final Throwable throwable) {
                            Logger.t(TAG).e(throwable, "Request DWZ error");
                            mHandlerMain.post(() -> {
                                CESUtil.onType2003(errorCode, throwable.getMessage(), qrCode);
                                SystemUtils.showToast(mContext,
                                        R.string.bind_xiaoyu_device_network_error);
                                QrCodeManager.getInstance().restartQrScan(mContext);
                            });
                        }
                    }));
        } else if (qrResult.contains(HOST_JALVOZO) && qrResult.contains(PARAM_OBJ)) {
            Logger.t(TAG).d("handleQrScanResult:: xiaoyu qr code");
            // Example: if "obj=" starts at index 20, startIndex is 24 and result is everything
            // from 24 to the end, including any parameters that follow.
            int startIndex = qrResult.indexOf(PARAM_OBJ) + PARAM_OBJ.length();

            String result = qrResult.substring(startIndex);
            // A code ending right after obj= has an empty payload and is rejected with the
            // bind-failed toast instead of the illegal-code one.
            if (TextUtils.isEmpty(result)) {
                Logger.t(TAG).e("handleQrScanResult:: xiaoyu qr code obj empty");
                CESUtil.onType2007(qrResult);
                SystemUtils.showToast(mContext, R.string.bind_xiaoyu_device_failed);
                QrCodeManager.getInstance().restartQrScan(mContext);
                return;
            }

            // The scanner stops before decryption; parseDecryptString returns the raw payload if
            // decoding fails, so a bind is still attempted with that text.
            QrCodeManager.getInstance().stopQrScan(mContext);
            mNemoNumber = parseDecryptString(result);
            bindXiaoyuDevice(mNemoNumber); // 小鱼，扫码绑定
        } else {
            Logger.t(TAG).e("handleQrScanResult:: qr code not supported");
            CESUtil.onType2007(qrResult);
            SystemUtils.showToast(mContext, R.string.device_qr_code_illegal);
            // 重新启动
            QrCodeManager.getInstance().restartQrScan(mContext);
        }
    }

    // 短链必须是 dwz.cn 或 jalvozo.baidu.com/dwz 下的 http(s) 地址
    private static boolean isShortLinkQrCode(String qrResult) {
        // Needs a scheme and a host, with the scheme http or https in any case. Accepted: host
        // HOST_DWZ or any subdomain of it with any path, or host HOST_JALVOZO with a path of
        // exactly "/dwz" or under "/dwz/". Rejected: a host that ends in HOST_DWZ without a dot
        // before it, or the path "/dwzx".
        Uri uri = Uri.parse(qrResult);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // Locale.ROOT keeps lowercasing stable under locales with special case rules.
        host = host.toLowerCase(Locale.ROOT);
        if (HOST_DWZ.equals(host) || host.endsWith("." + HOST_DWZ)) {
            return true;
        }
        String dumiPath = HOST_DUMI_DWZ.substring(HOST_JALVOZO.length());
        String path = uri.getPath();
        return HOST_JALVOZO.equals(host) && path != null
                && (path.equals(dumiPath) || path.startsWith(dumiPath + "/"));
    }

    /**
     * Base64-decodes, decrypts with encryptKey and reads the bytes as UTF-8; any exception along
     * the way is logged and the input is returned unchanged, so a non-null input always yields a
     * non-null string.
     */
    private String parseDecryptString(String qrResult) {
        String result = qrResult;
        try {
            // 先base64解码
            byte[] decoded = Base64.decode(qrResult, Base64.DEFAULT);

            // 对byte数组进行解密得到明文
            byte[] deciphered = CryptUtils.decrypt(encryptKey, decoded);
            result = new String(deciphered, "UTF-8");
        } catch (Exception e) {
            Logger.t(TAG).e(e, "Base64 dec error");
        }
        return result;
    }

    // 扫二维码后的结果, 即从短链 dwz.cn 解析出的真实网址
    private void handleOriginQrCode(String qrCode, String originQrCode) {
        // Uri.parse does not validate, so malformed input mostly shows up as missing parameters
        // for the emptiness check below; the catch covers getQueryParameter throwing, as it does
        // for non-hierarchical URIs.
        Uri uri = Uri.parse(originQrCode);
        String passport = null;
        try {
            mShowClientId = uri.getQueryParameter("clientId");
            mShowDeviceId = uri.getQueryParameter("deviceId");
            mShowFingerprint = uri.getQueryParameter("fingerprint");
            passport = uri.getQueryParameter("passport"); // 用于扫码登录
        } catch (Exception e) {
            Logger.t(TAG).e(e, "Parse qr code failed");
            CESUtil.onType2007(qrCode);
            SystemUtils.showToast(mContext, R.string.device_qr_code_illegal);
            QrCodeManager.getInstance().restartQrScan(mContext);
            return;
        }

        // All four parameters must be non-empty and the client id must match a supported item
        // before the scanner stops and the login page opens; any failure restarts the scanner, and
        // the three fields stay set either way.
        if (TextUtils.isEmpty(mShowDeviceId) || TextUtils.isEmpty(mShowClientId) || TextUtils
                .isEmpty(mShowFingerprint) || TextUtils.isEmpty(passport)) {
            Logger.t(TAG).w("handleOriginQrCode:: wrong qr code");
            CESUtil.onType2007(qrCode);
            SystemUtils.showToast(mContext, R.string.device_qr_code_illegal);
            QrCodeManager.getInstance().restartQrScan(mContext);
        } else {
            if (DeviceConnectionManager.getInstance()
                    .findSupportedItem(mShowClientId) != null) {
                QrCodeManager.getInstance().stopQrScan(mContext);
                openQrLoginConfirmationPage(passport);
            } else {
                Logger.t(TAG).w("handleOriginQrCode:: clientId not supported");
                CESUtil.onType2008(mShowClientId, mShowDeviceId);
                SystemUtils.showToast(mContext, R.string.device_qr_code_not_supported);
                QrCodeManager.getInstance().restartQrScan(mContext);
            }
        }
    }

    /**
     * The passport goes to UserService's confirmation page; only onFinish goes on to bind, using
     * the fields stored by handleOriginQrCode. Cancel and fail just log a CES event and toast,
     * without restarting the scanner.
     */
    private void openQrLoginConfirmationPage(String passport) {
        Logger.t(TAG).d("openQrLoginConfirmationPage");
        UserService userService =
                Skeleton.getInstance().generateServiceInstance(UserService.class);
        userService.openQrLoginConfirmationPage(passport, new UserService.IQrLoginCallback() {
            @Override
            public void onFinish() {
                Logger.t(TAG).d("openQrLoginConfirmationPage::onFinish");
                SystemUtils.showToast(mContext, R.string.device_bind_success);
                bindXiaoyuDevice();
            }

            @Override
            public void onCancel() {
                Logger.t(TAG).d("openQrLoginConfirmationPage::onCancel");
                CESUtil.onType2009();
                SystemUtils.showToast(mContext, R.string.device_sapi_login_cancel);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Logger.t(TAG).d("openQrLoginConfirmationPage::onFail");
                CESUtil.onType2002(errorCode, errorMsg);
                SystemUtils.showToast(mContext, R.string.device_sapi_login_failed);
            }
        });
    }

    /**
     * Passes the request code straight to the settings route; nothing is stored here.
     */
    public void openSettingUserAvatarAndNamePage(int requestCode) {
        Logger.t(TAG).d("openSettingUserAvatarAndNamePage:: type=" + requestCode);
        // 设置用户头像和昵称
        XiaoyuARouter.goSettingUserAvatarAndName(requestCode);
    }

    // 是否是Puffer
    private boolean isPufferDevice(String clientId) {
        // Unsupported client ids are never SHOW; a supported item counts only if its clientType
        // equals "SHOW" exactly, case included.
        if (DeviceConnectionManager.getInstance().findSupportedItem(clientId) == null) {
            return false;
        }
        return "SHOW".equals(DeviceConnectionManager.getInstance()
                .findSupportedItem(clientId).clientType);
    }

    /**
     * Binds with the device id, fingerprint and client id from the last accepted short-link scan;
     * the outcome arrives at mBindDeviceListener.
     */
    private void bindXiaoyuDevice() {
        Logger.t(TAG).d("bindXiaoyuDevice");
        DeviceHelper.bindDevice(
                mShowDeviceId, // 设备cuid
                mShowFingerprint,
                mShowClientId // 设备类型clientId
        );
    }

    // 小鱼扫码绑定
    private void bindXiaoyuDevice(String nemoNumber) {
        Logger.t(TAG).d("bindXiaoyuDevice by number:: " + nemoNumber);
        // bindType 3 marks a number-based bind while the request runs; mBindDeviceListener logs it
        // and resets it to 0 whatever the result.
        DeviceHelper.bindType = 3;
        // 小鱼码扫码绑定
        DeviceHelper.bindDevice(nemoNumber);
    }

    /**
     * Uses the application context for the check and the last activity for the callback; only
     * onGranted is overridden here, so a denial starts nothing from this class.
     */
    private void getCameraPermission(String title, String hint, String clientType) {
        PermissionUtil.checkAndRequestPermissions(
                BaseApplication.getAppContext(),
                new String[]{Manifest.permission.CAMERA},
                new SuperPermissionCallback(
                        ActivityLifecycleManager.getInstance().getLastActivity()) {
                    @Override
                    public void onGranted(String[] permissions) {
                        startQrScanInternal(title, hint, clientType);
                    }
                });
    }

    /**
     * The title and hint strings (and the client type of the scan guide) are passed to the scan screen through the
     * params map.
     */
    private void startQrScanInternal(String title, String hint, String clientType) {
        // Null title or hint falls back to the default resource strings; a null clientType leaves
        // its key out of the map rather than putting null.
        CESUtil.onType2005();
        Map<String, String> params = new HashMap<>();
        params.put(QrCodeManager.SCAN_PARAM_TITLE, title != null ? title
                : mContext.getResources().getString(R.string.qr_scan_title));
        params.put(QrCodeManager.SCAN_PARAM_HINT, hint != null ? hint
                : mContext.getResources().getString(R.string.qr_scan_hint));
        if (clientType != null) {
            params.put(CaptureActivity.EXTRA_CLIENT_TYPE, clientType);
        }
        // 启动DLP扫描界面，开始扫描二维码
        QrCodeManager.getInstance().startQrScan(
                mContext,
                params,
                new IQrScanCallback() {
                    // The scanner's decoded text goes straight to handleQrScanResult, which
                    // decides whether to stop or restart the scanner.
                    @Override
                    public void onFinish(String qrCode) {
                        Logger.t(TAG).d("QrCodeManager qrscan success");
                        CESUtil.onType2006();
                        handleQrScanResult(qrCode); // 二维码扫描结果
                    }
                });
    }

    /**
     * Receives bind outcomes from both bind paths. On success a user who is not joining is sent to
     * the binding guide for the bound client id, while a joiner gets the album tip dialog; failure
     * toasts. bindType ends as 0 on every outcome.
     */
    private DeviceHelper.BindDeviceListener mBindDeviceListener = new DeviceHelper.BindDeviceListener
            () {
        @Override
        public void onBoundResult(DeviceHelper.BindResult result) {
            Logger.t(TAG).d("mBindDeviceListener:: isSuccess=" + result.isSuccess +
                    " DeviceHelper.bindType:" + DeviceHelper.bindType);
            // 绑定成功与否
            if (result.isSuccess) {
                CESUtil.onType2001();
                if (!DeviceHelper.isJoinDevice()) {
                    DeviceHelper.bindType = 0;
                    // 进入绑定引导
                    DeviceHelper.startXiaoYuBindingGuide(result.clientId);
                } else { // 作为加入者, 弹出提示
                    showAlbumTipDialog();
                }
            } else {
                CESUtil.onType2004(result.errorCode, result.errorMsg);
                SystemUtils.showToast(mContext, R.string.bind_xiaoyu_device_failed);
            }
            DeviceHelper.bindType = 0;
        }
    };

    /**
     * Unbind and info-change events reload the list 2 s later without selecting; a list-change
     * event only logs.
     */
    private DeviceHelper.BoundDeviceListener mBoundDeviceListener = new DeviceHelper
            .BoundDeviceListener() {
        @Override
        public void onDeviceUnbound(DeviceHelper.UnboundResult result) {
            Logger.t(TAG).d("BoundDeviceListener::onDeviceUnbound");
            // 解绑需要刷新列表
            mHandlerMain.postDelayed(() ->
                    scanAndUpdateDeviceList(), 2000);
        }

        @Override
        public void onDeviceInfoChanged(UserDevice userDevice) {
            Logger.t(TAG).d("BoundDeviceListener::onDeviceInfoChanged");
            // 设备信息改变后需要刷新列表
            mHandlerMain.postDelayed(() ->
                    scanAndUpdateDeviceList(), 2000);
        }

        @Override
        public void onDeviceListChanged(List<UserDevice> list) {
            Logger.t(TAG).d("BoundDeviceListener::onDeviceListChanged");
        }

        // Entering a circle cancels any pending selecting reload and schedules a new one 2.5 s
        // out, so a burst of enter events yields a single reload that selects a SHOW device.
        @Override
        public void onEnterCircle(long l) {
            Logger.t(TAG).d("BoundDeviceListener::onEnterCircle");
            mHandlerMain.removeCallbacks(mUpdateRunnable);
            mHandlerMain.postDelayed(mUpdateRunnable, 2500);
        }

        // Exit reloads without selecting and cancels nothing, so each exit event queues its own
        // reload.
        @Override
        public void onExitCircle(long l) {
            Logger.t(TAG).d("BoundDeviceListener::onExitCircle");
            mHandlerMain.postDelayed(() ->
                    scanAndUpdateDeviceList(), 2500);
        }

        // Kept as one instance so removeCallbacks in onEnterCircle can find and drop the earlier
        // post.
        private Runnable mUpdateRunnable = new Runnable() {
            @Override
            public void run() {
                // 刷新列表并选中设备
                scanAndUpdateDeviceList(true);
            }
        };
    };

    /**
     * Hands the microphone over: DCS recording stops before another recorder opens and restarts
     * after it closes. Each call looks the service up again and skips it when none is returned.
     */
    private AudioHelper.AudioRecordObserver mAudioRecordObserver = new AudioHelper
            .AudioRecordObserver() {
        @Override
        public void audioRecordWillOpen() {
            Logger.t(TAG).d("audioRecordWillOpen");
            DcsProvider dcsclient = Skeleton.getInstance().generateServiceInstance(DcsProvider.class);
            if (dcsclient != null) {
                dcsclient.stopRecord();
            }
        }

        @Override
        public void audioRecordClosed() {
            Logger.t(TAG).d("audioRecordClosed");
            DcsProvider dcsclient = Skeleton.getInstance().generateServiceInstance(DcsProvider.class);
            if (dcsclient != null) {
                dcsclient.startRecord();
            }
        }
    };

    /**
     * Default login listener; every callback only logs.
     */
    private LoginHelper.LoginListener mLoginListener = new LoginHelper.LoginListener() {
        @Override
        public void onLoginSuccess(LoginResponse loginResponse) {
            Logger.t(TAG).d("onLoginSuccess :" + loginResponse);
        }

        @Override
        public void onKickOut(int code, String tips) {
            Logger.t(TAG).d("onKickOut: code=" + code);
        }

        @Override
        public void onLoginFail(int code, String tips) {
            Logger.t(TAG).d("onLoginFail: code=" + code);
        }

        @Override
        public void onLoginError(Exception e) {
            Logger.t(TAG).e(e, "onLoginError");
        }
    };

    // 作为加入者绑定成功后的提示对话框
    private void showAlbumTipDialog() {
        // Waits 500 ms before looking up the most recent activity and drops the tip if there is
        // none; confirm routes to /app/MainActivity.
        mHandlerMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
                if (activity == null) {
                    return;
                }
                new CommonDialog.Builder(activity)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setMessageRes(R.string.str_device_album_tip)
                        .setPositiveButton(R.string.action_confirm, view -> {
                            ARouter.getInstance().build("/app/MainActivity").navigation();
                        })
                        .show();
            }
        }, 500);
    }

    /**
     * deviceId is sent as cuid and clientId as client_id in a JSON body posted to the unbind path.
     * isUnbindAction only decides whether a successful unbind reloads the list; a failure always
     * toasts.
     */
    private void unbindDevice(String clientId, String deviceId, boolean isUnbindAction) {
        Logger.t(TAG).d("unbindDevice:: clientId=" + clientId + ", deviceId=" +
                deviceId + ", updateDeviceList=" + isUnbindAction);
        // 解绑设备
        CommonRequest request = new UnbindDeviceRequest(
                new ICallback<String>() {
                    @Override
                    public void onSuccess(Response<String> voidResponse) {
                        Logger.t(TAG).d("unbindDevice onSuccess");
                        if (isUnbindAction) {
                            scanAndUpdateDeviceList();
                        }
                    }

                    @Override
                    public void onFail(final int errorCode, Throwable throwable) {
                        Logger.t(TAG).e(throwable, "unbindDevice onFail");
                        SystemUtils.showToast(mContext, R.string.unbind_dumi_device_failed);
                    }
                });

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cuid", deviceId);
            jsonObject.put("client_id", clientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setBodyJson(jsonObject.toString());
        NetworkHelper.getInstance().post(request);
    }

    /**
     * Request to the fixed unbind path with a String response; the caller sets the body before
     * posting.
     */
    private static class UnbindDeviceRequest extends CommonRequest<String> {
        public UnbindDeviceRequest(ICallback<String> callback) {
            super(String.class, "/saiya/device/unbindDevice", callback);
        }
    }

}
