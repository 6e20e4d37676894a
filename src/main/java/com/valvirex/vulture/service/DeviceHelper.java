/*
 * Acts as a static facade between app screens and a remote device service reached through
 * IServiceAIDL: bindService stores the service and registers a Messenger whose Handler routes
 * incoming messages through one Handler.Callback by message code. Bind, unbind, exit-circle,
 * enter/exit and device-list replies become BindResult or UnboundResult objects and are fanned out
 * to registered listener lists. An in-memory device list, guarded by lockListener, caches devices
 * for lookups by serial number. A device-list-loaded message wakes threads parked in
 * checkDeviceListLoad and starts album creation for owned devices and album joining for shared
 * ones, with retries sent as delayed messages. Binding by number can first detour through an
 * avatar-and-name check whose completion arrives as an EventBus event, and most calls do nothing
 * until bindService has set the service.
 */
package com.valvirex.vulture.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.http.HttpConnector;
import android.http.request.Get;
import android.http.response.HttpResponse;
import android.log.LoggerFactoryXY;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.BaiduAlbum;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoCircle;
import com.baidu.duer.superapp.rtc.bean.Notification;
import com.valvirex.android.rest.model.RestExtend;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserGuideConfig;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.vulture.business.contacts.NemoDetailActivity;
import com.valvirex.vulture.business.dialog.CustomAlertDialog;
import com.valvirex.vulture.business.dialog.GlobalDialog;
import com.valvirex.vulture.business.setting.RestoreNemoActivity;
import com.valvirex.vulture.db.SystemTable;
import com.valvirex.vulture.db.helper.DBManager;
import com.valvirex.vulture.db.helper.UserDatabase;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.manager.MainPageState;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.utils.ExecutorsHelper;
import com.valvirex.vulture.utils.JsonUtil;
import com.valvirex.vulture.utils.SafeHandlerAdapter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceTypes;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.network.CommonRequest;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.network.BaseRequest;
import com.baidu.duer.superapp.network.ICallback;
import com.baidu.duer.superapp.network.NetworkHelper;
import com.baidu.duer.superapp.network.Response;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuChangeUserNameAndAvatarSuccessEvent;
import com.baidu.duer.superapp.utils.SystemUtils;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;
import com.baidu.duer.superapp.xiaoyu.model.NameAndAvatarModel;
import com.obvovik.call.R;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * the facade of nemo circle device functions
 * bind or enter nemo circle
 * remove or exit nemo circle device
 * goto nemo detail activity
 */
public class DeviceHelper {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("DeviceHelper");
    /**
     * Single monitor guarding the listener lists, currentDeviceList, currentShowDevice with
     * lastGoHomeDevice, and circleRequestCallBack; it is a plain Java monitor, so the nested takes
     * in autoGoDeviceHome and getDevice re-enter it on the same thread without blocking.
     */
    private static final Object lockListener = new Object();
    //IServiceAIDL aidl service
    private static IServiceAIDL service;
    /**
     * Created once in bindService around callback; it receives remote replies through messenger
     * and is also used from worker threads to post delayed retries and the flag reset in
     * createBaiduAlbum, so it is null until bindService has run with a non-null service.
     */
    private static Handler handler;
    /**
     * A non-null messenger doubles as the marker that handler and HELPER have been set up, so
     * bindService builds them only on its first successful call.
     */
    private static Messenger messenger;
    private static DeviceHelper HELPER;
    /**
     * Client id from the most recent bindDeviceForSn call; unbind and exit-circle results copy
     * this value rather than one taken from the reply.
     */
    private static String clientId;

    /**
     * Show device last passed to setCurrentShowDevice; autoGoDeviceHome compares it with
     * lastGoHomeDevice so the same device is not selected twice in a row.
     */
    private static volatile ShowDevice currentShowDevice;
    /**
     * 记录最后一次返回首页的设备
     */
    private static volatile ShowDevice lastGoHomeDevice;

    /**
     * Album message codes count up from Integer.MIN_VALUE: create is -2147483647 and join is
     * -2147483646, far below the positive service codes such as 4102 or 6053, so the two ranges
     * cannot collide in handleMessage.
     */
    static final int WHAT_BASE = Integer.MIN_VALUE;
    /**
     * 创建相册消息
     */
    static final int WHAT_CREATE_BAIDU_ALBUM = WHAT_BASE + 1;
    /**
     * 加入相册消息
     */
    static final int WHAT_JOIN_BAIDU_ALBUM = WHAT_BASE + 2;

    /**
     * Callback attached to both album requests; it only logs, because the album code runs them
     * through syncGet and decides on retries from the returned Response.
     */
    private static final ICallback<String> BAIDU_REQUEST_CALLBACK = new ICallback<String>() {
        @Override
        public void onSuccess(Response<String> response) {
            LOGGER.info("onSuccess: " + response);
        }

        @Override
        public void onFail(int i, Throwable throwable) {
            LOGGER.severe("onFail: code=" + i + ", " + throwable.getMessage());
        }
    };

    /**
     * One shared request object for every create call; putUrlParams changes its state, so
     * excuteCreateBaiduAlbum locks on it from setting nemo_number until syncGet returns, keeping
     * two threads from sending each other's number.
     */
    private static final BaseRequest<String> CREATE_CIRCLE_REQUEST = new CommonRequest<String>(String.class,
            "https://duerbot-open.baidu.com/album/multismart/album/createsharealbum",
            DeviceHelper.BAIDU_REQUEST_CALLBACK);

    /**
     * Shared join request, locked the same way in joinBaiduAlbumResponse.
     */
    private static final BaseRequest<String> ENTER_CIRCLE_REQUEST = new CommonRequest<String>(String.class,
            "https://duerbot-open.baidu.com/album/multismart/album/joinsharealbum",
            DeviceHelper.BAIDU_REQUEST_CALLBACK);

    /**
     * Monitor for the wait/notify handshake between checkDeviceListLoad and the 4120 branch of
     * handleMessage.
     */
    private static final Object deviceLoadSignal = new Object();
    /**
     * Counts 4120 messages. Guarded by deviceLoadSignal.
     */
    private static long deviceLoadGeneration;
    /**
     * Per-user database handle set by updateDbHelper or lazily from the last login user; once set
     * it is not rechecked against that user, so updateDbHelper has to run when the user changes.
     */
    private static UserDatabase dbHelper;
    /**
     * Gate for createBaiduAlbum: compareAndSet lets one pass in, and the flag is cleared 2 seconds
     * after that pass ends, so calls arriving in that window are dropped rather than queued.
     */
    private static AtomicBoolean createCircleDataExcuted = new AtomicBoolean(false);
    private static AtomicBoolean reloadCircleDataExcuted = new AtomicBoolean(false);
    // bind result listener
    private static List<BindDeviceListener> bindDeviceListeners = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write list so listeners can be added or removed while a fan-out loop is iterating;
     * each loop works on the snapshot taken when it started.
     */
    private static List<BoundDeviceListener> boundDeviceListeners = new CopyOnWriteArrayList<>();

    /**
     * Internal fan-out target for bind results: handleMessage calls it and it forwards the same
     * BindResult to every registered BindDeviceListener, in registration order, while holding
     * lockListener.
     */
    private static BindDeviceListener _bindDeviceListener = new BindDeviceListener() {
        public synchronized void onBoundResult(BindResult result) {
            LOGGER.info("onBoundResult: " + result);
            synchronized (lockListener) {
                for (Iterator<BindDeviceListener> iterator = bindDeviceListeners.iterator(); iterator.hasNext(); ) {
                    BindDeviceListener listener = iterator.next();
                    if (listener != null) listener.onBoundResult(result);
                    else iterator.remove();
                }
            }
        }
    };

    /**
     * Device cache filled by onDeviceListChanged and getDevice, emptied by getDevice when a
     * re-login is needed, and trimmed by removeUserDeviceFromCache; each change happens under
     * lockListener, and isReady and checkDeviceListLoad treat an empty list as not loaded yet.
     */
    private static volatile List<UserDevice> currentDeviceList = new ArrayList<>();

    /**
     * Internal fan-out for device-level events; besides forwarding each event to
     * boundDeviceListeners, onDeviceListChanged merges the list into the cache and onExitCircle
     * may leave the device screens.
     */
    private static BoundDeviceListener _boundDeviceListener = new BoundDeviceListener() {

        // Used for both unbind and exit-circle outcomes, successful or not, so listeners tell them
        // apart only by the UnboundResult fields.
        @Override
        public synchronized void onDeviceUnbound(UnboundResult result) {
            LOGGER.info("UnboundResult: " + result);
            synchronized (lockListener) {
                for (Iterator<BoundDeviceListener> iterator = boundDeviceListeners.iterator(); iterator.hasNext(); ) {
                    BoundDeviceListener listener = iterator.next();
                    if (listener != null) listener.onDeviceUnbound(result);
                    else iterator.remove();
                }
            }
        }

        // Fed from onBusinessEvent when an avatar or name change carries a UserDevice; the cache
        // is not updated here, only listeners are told.
        public synchronized void onDeviceInfoChanged(UserDevice userDevice) {
            LOGGER.info("onDeviceInfoChanged: " + userDevice);
            synchronized (lockListener) {
                for (Iterator<BoundDeviceListener> iterator = boundDeviceListeners.iterator(); iterator.hasNext(); ) {
                    BoundDeviceListener listener = iterator.next();
                    if (listener != null) listener.onDeviceInfoChanged(userDevice);
                    else iterator.remove();
                }
            }
        }

        // Merges rather than replaces: each incoming device overwrites the cached entry it equals
        // by UserDevice.equals, or is appended, and cached devices missing from the new list stay.
        // Example: cache [A,B] with incoming [B',C] gives [A,B',C]. A null list skips the merge
        // but still reaches autoGoDeviceHome and the listeners as null.
        public synchronized void onDeviceListChanged(final List<UserDevice> devices) {
            synchronized (lockListener) {
                if (devices != null) {
                    int i = 0;
                    LOGGER.info("onDeviceListChanged ::devices::" + devices.size());
                    for (UserDevice userDevice : devices) {
                        if (currentDeviceList.contains(userDevice)) {
                            currentDeviceList.set(currentDeviceList.indexOf(userDevice), userDevice);
                        } else currentDeviceList.add(userDevice);
                        LOGGER.info(String.format(Locale.getDefault(), "onDeviceListChanged_%d: " +
                                        "deviceId=%d, profileId=%d, displayName=%s, deviceSn=%s, clientId=%s, version=%s",
                                ++i, userDevice.getId(), userDevice.getUserProfileID(), userDevice.getDisplayName(),
                                userDevice.getDeviceSN(), userDevice.getClientId(), userDevice.getUIVersion()));
                    }
                }
                LOGGER.info("onDeviceListChanged ::devices:foreach:::"+currentDeviceList.size());
                for (UserDevice device : currentDeviceList) {
                    LOGGER.info("onDeviceListChanged ::currentDeviceList:foreach:::" + device.toString());
                }
                // Runs after the merge so a show device chosen before the list arrived can now be
                // matched and selected; notifyOuter is true, so a match also updates
                // DeviceConnectionManager.
                autoGoDeviceHome("onDeviceListChanged", true);
                // Listeners get the list that came in, not the merged cache.
                for (Iterator<BoundDeviceListener> iterator = boundDeviceListeners.iterator(); iterator.hasNext(); ) {
                    BoundDeviceListener listener = iterator.next();
                    if (listener != null) listener.onDeviceListChanged(devices);
                    else iterator.remove();
                }
            }
        }

        // Reached from message codes 6053 and 6055; 6053 is also produced from a successful 4111
        // bind reply.
        public void onEnterCircle(long deviceId) {
            LOGGER.info("onEnterCircle: " + deviceId);
            synchronized (lockListener) {
                for (Iterator<BoundDeviceListener> iterator = boundDeviceListeners.iterator(); iterator.hasNext(); ) {
                    BoundDeviceListener listener = iterator.next();
                    if (listener != null) listener.onEnterCircle(deviceId);
                    else iterator.remove();
                }
            }
        }

        @Override
        public void onExitCircle(long deviceId) {
            LOGGER.info("onExitCircle: " + deviceId);
            // Only while isAtXYBusiness is true: if the device that left is the one on the home or
            // setting page, the selection is cleared and MainActivity opens; the two checks are
            // independent, so both run when the same device is on each page.
            if (GlobalDialog.INSTANCE.isAtXYBusiness()) {
                UserDevice currentDevice = MainPageState.getCurrentDevice();
                if (currentDevice != null && deviceId == currentDevice.getId()) {
                    LOGGER.warning("onExitCircle: at current device home");
                    DeviceConnectionManager.getInstance().setSelectedDevice(null, false);
                    ARouter.getInstance().build("/app/MainActivity").navigation();
                }
                UserDevice settingDevice = MainPageState.getSettingDevice();
                if (settingDevice != null && deviceId == settingDevice.getId()) {
                    LOGGER.warning("onExitCircle: at current device setting");
                    DeviceConnectionManager.getInstance().setSelectedDevice(null, false);
                    ARouter.getInstance().build("/app/MainActivity").navigation();
                }
            }
            // Listeners are told after any navigation above.
            synchronized (lockListener) {
                for (Iterator<BoundDeviceListener> iterator = boundDeviceListeners.iterator(); iterator.hasNext(); ) {
                    BoundDeviceListener listener = iterator.next();
                    if (listener != null) listener.onExitCircle(deviceId);
                    else iterator.remove();
                }
            }
        }
    };

    private static Pattern PATTERN_OWNER = Pattern.compile("owner=(\\w*)", Pattern.CASE_INSENSITIVE);
    /**
     * Pulls the number out of a scanned string: for "abc?nemoNumber=12345&x=1" group 1 is "12345",
     * since \w stops at '&'; the key matches in any case.
     */
    private static Pattern PATTERN_NEMONUMBER = Pattern.compile("nemoNumber=(\\w*)", Pattern.CASE_INSENSITIVE);
    /**
     * When set, number lookups (SimpleNemoInfo replies) and bind failures go to this callback
     * instead of the default path; successful UserDevice binds still go to _bindDeviceListener.
     */
    private static CircleRequestCallBack circleRequestCallBack;
    /**
     * Dispatches each reply by message.what; for the bind and unbind codes arg1 holds a status
     * where 200 is success and 400 or 403 come with an error code, and obj holds a RestExtend with
     * serial number, client id and code.
     */
    private static Handler.Callback callback = new Handler.Callback() {

        public boolean handleMessage(final Message message) {
            final Context context = CallApplication.INSTANCE.getContext();
            // 4111 is the reply to addOrBindPufferByCode. The type of restExtend.obj picks the
            // case: UserDevice means bound, SimpleNemoInfo means a number lookup, and anything
            // else is treated as a list of devices that could be restored.
            if (4111 == message.what) {
                final RestExtend restExtend = (RestExtend) message.obj;
                if (message.arg1 == 200) {
                    if (restExtend.obj instanceof UserDevice) {
                        // The copy keeps arg1 and the rest of the message but is re-sent as 6053
                        // carrying only the new device id, so listeners get onEnterCircle from the
                        // 6053 branch on a later handler turn, while the bind result below goes
                        // out right away.
                        Message msg = Message.obtain(message);
                        msg.what = 6053;
                        msg.obj = ((UserDevice) restExtend.obj).getId();
                        handler.sendMessage(msg);
                        _bindDeviceListener.onBoundResult(new BindResult(restExtend.deviceSn, restExtend.clientId));
                    } else if (restExtend.obj instanceof SimpleNemoInfo) {
                        final SimpleNemoInfo nemoInfo = (SimpleNemoInfo) restExtend.obj;
                        synchronized (lockListener) {
                            if (circleRequestCallBack != null) {
                                circleRequestCallBack.onResponse(nemoInfo);
                            } else {
                                // 需要判断此nemo是否被自己绑定
                                nemoInfo.setExistInMyNemoCircle(isExistInLocalNemoCircle(nemoInfo) == null ? false : true);
                                // Without a circle callback the lookup result opens the detail
                                // page, flagged by whether a local circle already holds this
                                // number.
                                goDeviceDetailActivity(nemoInfo, context);
                            }
                        }
                    } else {
                        // The raw cast accepts any list type; a non-empty list lets the user
                        // choose a device to restore, while null or empty goes straight to binding
                        // with deviceId 0 and isCheckNemos false, the same call the dialog's skip
                        // path makes.
                        final ArrayList restoreDevices = (ArrayList) restExtend.obj;
                        if (restoreDevices != null && restoreDevices.size() > 0) {
                            GlobalDialog.INSTANCE.alertRestoreNemoDialog((dialog, cancelled) -> {
                                if (cancelled) {  // 跳过，然后给去绑定
                                    EventBus.getDefault().post(new StatIncreaseEvent("11846"));
                                    addOrBindDeviceByCode(0, restExtend.deviceSn, restExtend.clientId,
                                            restExtend.code, false);
                                } else {
                                    // The restore screen gets the devices and the RestExtend;
                                    // onActivityResult further down binds from a result carrying a
                                    // device id and a RestExtend under request code 100000 and
                                    // result code 100001.
                                    RestoreNemoActivity.startActivityForResult(context, restoreDevices, restExtend);
                                    EventBus.getDefault().post(new StatIncreaseEvent("11844"));
                                }
                            });
                        } else {
                            addOrBindDeviceByCode(0, restExtend.deviceSn, restExtend.clientId,
                                    restExtend.code, false);
                        }
                    }
                } else if (message.arg1 == 400) {
                    // Failures go to circleRequestCallBack when one is set, otherwise to every
                    // registered BindDeviceListener; the 403 and fallback branches make the same
                    // choice.
                    BindDeviceListener bindDeviceListener = _bindDeviceListener;
                    if (circleRequestCallBack != null) {
                        bindDeviceListener = circleRequestCallBack;
                    }
                    RestMessage restMessage = (RestMessage) restExtend.obj;
                    int resultCode = restMessage.getErrorCode();
                    // Known error codes map to their own message text with the server code kept in
                    // the result; any other code is reported as FAIL_CODE_UNKNOWNS, -1, so the
                    // server's code does not reach the listener.
                    switch (resultCode) {
                        case BindResult.FAIL_CODE_DEVICE_NOT_FOUND:
                            bindDeviceListener.onBoundResult(new BindResult(restExtend.deviceSn,
                                    restExtend.clientId, resultCode,
                                    context.getString(R.string.query_nemo_by_number_error_8001)));
                            break;
                        case BindResult.FAIL_CODE_DEVICE_NUMBER_NOT_FOUND:
                            bindDeviceListener.onBoundResult(new BindResult(restExtend.deviceSn,
                                    restExtend.clientId, resultCode,
                                    context.getString(R.string.query_nemo_by_number_error_8002)));
                            break;
                        case BindResult.FAIL_CODE_DEVICE_NOT_OWNER:
                            bindDeviceListener.onBoundResult(new BindResult(restExtend.deviceSn,
                                    restExtend.clientId, resultCode,
                                    context.getString(R.string.scan_error_4108)));
                            break;
                        case BindResult.FAIL_CODE_DEVICE_NEED_BAIDU_AUTH:
                            bindDeviceListener.onBoundResult(new BindResult(restExtend.deviceSn,
                                    restExtend.clientId, resultCode,
                                    "需要百度授权"));
                            break;
                        case BindResult.FAIL_CODE_DEVICE_VERIFY_CODE_EXPIRED:
                            bindDeviceListener.onBoundResult(new BindResult(restExtend.deviceSn,
                                    restExtend.clientId, resultCode,
                                    context.getString(R.string.bind_nemo_error_2038)));
                            break;
                        case BindResult.FAIL_CODE_DEVICE_VERIFY_CODE_INVALID:
                            bindDeviceListener.onBoundResult(new BindResult(restExtend.deviceSn,
                                    restExtend.clientId, resultCode,
                                    context.getString(R.string.bind_nemo_error_2037)));
                            break;

                        default:
                            bindDeviceListener.onBoundResult(new BindResult(restExtend.deviceSn,
                                    restExtend.clientId, BindResult.FAIL_CODE_UNKNOWNS,
                                    context.getString(R.string.query_nemo_by_number_error_unknown)));
                    }
                } else if (message.arg1 == 403) {
                    BindDeviceListener bindDeviceListener = _bindDeviceListener;
                    if (circleRequestCallBack != null) {
                        bindDeviceListener = circleRequestCallBack;
                    }
                    RestMessage restMessage = (RestMessage) restExtend.obj;
                    int resultCode = restMessage.getErrorCode();
                    // Only code 4105, FAIL_CODE_CALL_CUSTOMER_SERVICE, is treated specially; every
                    // other 403 code becomes the generic unknown failure.
                    if (resultCode != BindResult.FAIL_CODE_CALL_CUSTOMER_SERVICE) {
                        bindDeviceListener.onBoundResult(new BindResult(restExtend.deviceSn,
                                restExtend.clientId, BindResult.FAIL_CODE_UNKNOWNS,
                                context.getString(R.string.query_nemo_by_number_error_unknown)));
                    } else {
                        // The phone number comes from Uris.getServicePhone, falling back to the
                        // bundled string resource when that is empty, and goes into both the
                        // dialog and the result text.
                        String phoneNumber = Uris.getServicePhone();
                        if (TextUtils.isEmpty(phoneNumber)) {
                            phoneNumber = context.getString(R.string.service_phone_number);
                        }
                        String tips = context.getString(R.string.add_failed_detail, phoneNumber);

                        GlobalDialog.INSTANCE.alertDialogForBlacklist(phoneNumber, tips);
                        bindDeviceListener.onBoundResult(new BindResult(restExtend.deviceSn,
                                restExtend.clientId, resultCode, tips));
                    }
                } else {
                    // Any status other than 200, 400 or 403 is reported as a connection failure.
                    BindDeviceListener bindDeviceListener = _bindDeviceListener;
                    if (circleRequestCallBack != null) {
                        bindDeviceListener = circleRequestCallBack;
                    }
                    bindDeviceListener.onBoundResult(new BindResult(restExtend.deviceSn,
                            restExtend.clientId, BindResult.FAIL_CODE_UNKNOWNS,
                            context.getString(R.string.http_connect_failure_exception)));
                }
            } else if (4120 == message.what) {
                // wake up the threads waiting in checkDeviceListLoad
                synchronized (deviceLoadSignal) {
                    // This wakes every thread parked in checkDeviceListLoad. A request made before
                    // this call no longer waits; one made after it waits for the next 4120 message.
                    deviceLoadGeneration++;
                    deviceLoadSignal.notifyAll();
                }
                // After waking the waiters, album creation runs with message.obj cast to
                // NemoCircle; a null obj makes createBaiduAlbum look at every circle.
                // checkDeviceListForJoinBaiduAlbum then reloads the circles from the service,
                // which also refreshes currentDeviceList through onDeviceListChanged.
                LOGGER.info("createBaiduAlbum: " + message.what);
                createBaiduAlbum((NemoCircle) message.obj);
                LOGGER.info("checkDeviceListForJoinBaiduAlbum: " + message.what);
                checkDeviceListForJoinBaiduAlbum();
            } else if (4102 == message.what) {
                // 4102 is read with the FAIL_CODE_UNBOUND_* codes in arg2. A 400 with a code not
                // listed reaches no listener, but the cache entry is still removed below.
                RestExtend restExtend = (RestExtend) message.obj;
                if (restExtend != null) {
                    if (message.arg1 == 400) {
                        switch (message.arg2) {
                            case UnboundResult.FAIL_CODE_UNBOUND_INVALID_DEVICE_SN:
                                _boundDeviceListener.onDeviceUnbound(new UnboundResult(restExtend.deviceSn,
                                        DeviceHelper.clientId, UnboundResult.FAIL_CODE_UNBOUND_INVALID_DEVICE_SN,
                                        "Invalid Device SN."));
                                break;
                            case UnboundResult.FAIL_CODE_UNBOUND_NOT_DEVICE_OWNER:
                                _boundDeviceListener.onDeviceUnbound(new UnboundResult(restExtend.deviceSn,
                                        DeviceHelper.clientId, UnboundResult.FAIL_CODE_UNBOUND_NOT_DEVICE_OWNER,
                                        "Device this device bound to other user."));
                                break;
                            case UnboundResult.FAIL_CODE_UNBOUND_DEVICE_NOT_BOUND:
                                _boundDeviceListener.onDeviceUnbound(new UnboundResult(restExtend.deviceSn,
                                        DeviceHelper.clientId, UnboundResult.FAIL_CODE_UNBOUND_DEVICE_NOT_BOUND,
                                        "Device not bound."));
                                break;
                            default:
                                break;
                        }
                    } else if (message.arg1 == 200) {
                        _boundDeviceListener.onDeviceUnbound(new UnboundResult(restExtend.deviceSn,
                                DeviceHelper.clientId));
                    } else {
                        _boundDeviceListener.onDeviceUnbound(new UnboundResult(restExtend.deviceSn,
                                DeviceHelper.clientId, -1,
                                context.getString(R.string.http_connect_failure_exception)));
                    }
                    // Runs for success and failure alike, once restExtend is non-null.
                    removeUserDeviceFromCache(restExtend);
                }
            } else if (4108 == message.what) {
                // 4108 is read with the FAIL_CODE_EXIT_CIRCLE_* codes; it is reported through
                // onDeviceUnbound too, and a 400 with another arg2 notifies no one.
                RestExtend restExtend = (RestExtend) message.obj;
                if (message.arg1 == 400) {
                    if (message.arg2 == UnboundResult.FAIL_CODE_EXIT_CIRCLE_INVALID_PARAMETER) {
                        _boundDeviceListener.onDeviceUnbound(new UnboundResult(restExtend.deviceSn,
                                DeviceHelper.clientId, UnboundResult.FAIL_CODE_EXIT_CIRCLE_INVALID_PARAMETER,
                                "Invalid parameter."));
                    } else if (message.arg2 == UnboundResult.FAIL_CODE_EXIT_CIRCLE_DEVICE_NOT_FOUND) {
                        _boundDeviceListener.onDeviceUnbound(new UnboundResult(restExtend.deviceSn,
                                DeviceHelper.clientId, UnboundResult.FAIL_CODE_EXIT_CIRCLE_DEVICE_NOT_FOUND,
                                "Device not exist."));
                    }
                } else if (message.arg1 == 200) {
                    _boundDeviceListener.onDeviceUnbound(new UnboundResult(restExtend.deviceSn,
                            DeviceHelper.clientId));
                } else {
                    _boundDeviceListener.onDeviceUnbound(new UnboundResult(restExtend.deviceSn,
                            DeviceHelper.clientId, -1,
                            context.getString(R.string.http_connect_failure_exception)));
                }
                // The cache entry matching the reply's serial number is dropped whatever the
                // status.
                removeUserDeviceFromCache(restExtend);
            } else if (6053 == message.what) {
                // 6053 and 6055 both mean a device entered a circle, 6054 and 6056 that one left;
                // obj must be a Long device id, and null is ignored.
                Long deviceId = (Long) message.obj;
                LOGGER.info("addDevice: " + deviceId);
                if (deviceId != null) {
                    _boundDeviceListener.onEnterCircle(deviceId);
                }
            } else if (6054 == message.what) {
                Long deviceId = (Long) message.obj;
                LOGGER.info("removeDevice: " + deviceId);
                if (deviceId != null) {
                    _boundDeviceListener.onExitCircle(deviceId);
                }
            } else if (6055 == message.what) {
                Long deviceId = (Long) message.obj;
                LOGGER.info("enterCircle: " + deviceId);
                if (deviceId != null) {
                    _boundDeviceListener.onEnterCircle(deviceId);
                }
            } else if (6056 == message.what) {
                Long deviceId = (Long) message.obj;
                LOGGER.info("exitCircle: " + deviceId);
                if (deviceId != null) {
                    _boundDeviceListener.onExitCircle(deviceId);
                }
            } else if (WHAT_CREATE_BAIDU_ALBUM == message.what) {
                handleCreateBaiduAlbumResponse(message);
            } else if (WHAT_JOIN_BAIDU_ALBUM == message.what) {
                joinBaiduAlbumResponse(message);
            }
            // Returning false lets the Handler also run its own handleMessage, as the
            // Handler.Callback contract defines.
            return false;
        }
    };

    /**
     * obj is a device id. The service or device may not be ready yet, so both cases re-send a copy
     * after 500 ms; once the device is found its nemo number is sent with the join request on a
     * cached-pool thread. An empty or missing reply re-sends after 3000 ms, which repeats the
     * device lookup too, while a reply with content is recorded through service.addBaiduAlbum.
     * Exceptions are only logged and end the retries.
     */
    private static void joinBaiduAlbumResponse(final Message message) {
        LOGGER.info("albumJoin: " + ", deviceId=" + message.obj);
        if (service == null) {
            Message msg = Message.obtain(message);
            handler.sendMessageDelayed(msg, 500);
        } else {
            try {
                // The cast unboxes the Long device id put in obj by
                // checkDeviceListForJoinBaiduAlbum.
                final UserDevice device = service.getDeviceById((long) message.obj);
                if (device == null) {
                    Message msg = Message.obtain(message);
                    handler.sendMessageDelayed(msg, 500);
                } else {
                    final BaseRequest<String> request = ENTER_CIRCLE_REQUEST;
                    final String nemoNumber = device.getNemoNumber();
                    LOGGER.info("albumEnter: type=" + message.arg1 + ", nemoNumer=" + nemoNumber);
                    ExecutorsHelper.runAsCache(() -> {
                        try {
                            Response<String> response;
                            // Holding the shared request's lock from setting the parameter to the
                            // end of syncGet keeps concurrent joins from sending the wrong number.
                            synchronized (request) {
                                request.putUrlParams("nemo_number", nemoNumber);
                                LOGGER.info("albumEnter:syncGet:::"+request.toString());
                                response = NetworkHelper.getInstance().syncGet(request);
                            }
                            LOGGER.info("albumEnter: " + (response == null ? null : response.getEntity()));
                            if (response == null || TextUtils.isEmpty(response.getEntity())) {
                                Message msg = Message.obtain(message);
                                handler.sendMessageDelayed(msg, 3000);
                            } else {
                                service.addBaiduAlbum(nemoNumber);
                            }
                        } catch (Exception e) {
                            LOGGER.warning("handleJoinBaiduAlbumResponse::syncGetsyncGet:" + e);
                        }
                    });
                }
            } catch (Exception e) {
                LOGGER.warning("handleJoinBaiduAlbumResponse::" + e);
            }
        }
    }

    /**
     * obj is the nemo number string from sendCreateBaiduAlbumMsg; a null message or obj is dropped
     * with no retry, and a missing service re-sends a copy every 500 ms until bindService has run.
     */
    private static void handleCreateBaiduAlbumResponse(final Message message) {
        if (message == null || message.obj == null) return;
        LOGGER.info("albumCreate:" + ", deviceId=" + message.obj);
        if (service == null) {
            Message msg = Message.obtain(message);
            handler.sendMessageDelayed(msg, 500);
        } else {
            excuteCreateBaiduAlbum(message, (String) message.obj);
        }
    }

    /**
     * Sends the create request on a cached-pool thread; a null or empty reply schedules the same
     * message again after 3000 ms, so creation repeats until the server answers with content, and
     * a non-empty reply records the album through service.addBaiduAlbum.
     */
    private static void excuteCreateBaiduAlbum(final Message message, final String nemoNumber) {
        LOGGER.info("albumCreate: " + ", nemoNumer=" + nemoNumber);
        final BaseRequest<String> request = CREATE_CIRCLE_REQUEST;
        ExecutorsHelper.runAsCache(() -> {

            try {
                Response<String> response;
                synchronized (request) {
                    request.putUrlParams("nemo_number", nemoNumber);
                    LOGGER.info("albumCreate:syncGet：：："+request.toString());
                    response = NetworkHelper.getInstance().syncGet(request);
                }
                LOGGER.info("albumCreate: " + (response == null ? null : response.getEntity()));
                if (response == null || TextUtils.isEmpty(response.getEntity())) {
                    Message msg = Message.obtain(message);
                    handler.sendMessageDelayed(msg, 3000);
                } else {
                    service.addBaiduAlbum(nemoNumber);
                }
            } catch (Exception e) {
                LOGGER.warning("handleCreateBaiduAlbumResponse::syncGetsyncGet:" + e);
            }
        });
    }

    private DeviceHelper() {
        EventBus.getDefault().register(this);
    }

    /**
     * Synchronized so two callers cannot both build handler and messenger. A null service is
     * ignored; otherwise service is replaced before registerCallback, so it stays set even if
     * registration throws RemoteException, and a later call with a new service registers the
     * existing messenger again.
     */
    static synchronized void bindService(IServiceAIDL iservice) {
        if (iservice != null) {
            if (messenger == null) {
                handler = new SafeHandlerAdapter(callback);
                messenger = new Messenger(handler);
                HELPER = new DeviceHelper();
            }
            try {
                service = iservice;
                iservice.registerCallback(messenger);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers for bind results; null is ignored, and adding the same listener twice means it is
     * called twice, since the list does not check for duplicates.
     */
    public static void addBindDeviceListener(BindDeviceListener listener) {
        if (listener != null)
            synchronized (lockListener) {
                bindDeviceListeners.add(listener);
            }
    }

    /**
     * Removes one occurrence; each add needs its own remove, or the listener keeps receiving
     * results.
     */
    public static void removeBindDeviceListener(BindDeviceListener listener) {
        if (listener != null)
            synchronized (lockListener) {
                bindDeviceListeners.remove(listener);
            }
    }

    /**
     * Same rules for device-event listeners as for bind listeners.
     */
    public static void addBoundDeviceListener(BoundDeviceListener listener) {
        if (listener != null)
            synchronized (lockListener) {
                boundDeviceListeners.add(listener);
            }
    }

    public static void removeBoundDeviceListener(BoundDeviceListener listener) {
        if (listener != null)
            synchronized (lockListener) {
                boundDeviceListeners.remove(listener);
            }
    }

    /**
     * A device equal to the current one is ignored. Otherwise lastGoHomeDevice is reset so
     * autoGoDeviceHome treats the new device as not yet selected; passing null clears the current
     * device and makes that method exit at once.
     */
    public static void setCurrentShowDevice(ShowDevice showDevice, boolean notifyOuter) {
        synchronized (lockListener) {
            if (currentShowDevice != null && currentShowDevice.equals(showDevice)) return;
            currentShowDevice = showDevice;
            lastGoHomeDevice = null;
            LOGGER.info("setCurrentShowDevice: " + currentShowDevice);
            autoGoDeviceHome("setCurrentShowDevice", notifyOuter);
        }
    }

    /**
     * Caller must hold lockListener. Exits, in this order, when there is no current show device,
     * when it was already selected, when it has no DlpDevice, or while isAtXYBusiness is true; it
     * then looks up the device by cuid, and only a match marks it as handled and, with
     * notifyOuter, posts the selection.
     */
    private static void autoGoDeviceHome(final String from, final boolean notifyOuter) {
        LOGGER.info("autoGoDeviceHome: " + from);
        if (currentShowDevice == null) {
            LOGGER.warning("autoGoDeviceHome: exit by data is null");
            return;
        }
        if (lastGoHomeDevice != null && lastGoHomeDevice.equals(currentShowDevice)) {
            LOGGER.warning("autoGoDeviceHome: exit by data not change");
            return;
        }
        DlpDevice dlpDevice = currentShowDevice.getDlpDevice();
        if (dlpDevice == null) {
            LOGGER.warning("autoGoDeviceHome: exit by dlp is null");
            return;
        }
        if (GlobalDialog.INSTANCE.isAtXYBusiness()) {
            LOGGER.warning("autoGoDeviceHome: exit by at xiaoyu business");
            return;
        }
        UserDevice device = getDevice(dlpDevice.getCuid(), dlpDevice.getClientId());
        if (device != null) {
            LOGGER.info("autoGoDeviceHome: find match device, notifyOuter=" + notifyOuter);
            lastGoHomeDevice = currentShowDevice;
            if (notifyOuter) {
                // The posted task reads currentShowDevice when it runs, not when it was posted.
                handler.post(() -> DeviceConnectionManager.getInstance().setSelectedDevice(currentShowDevice, false));
            }
        } else LOGGER.warning("autoGoDeviceHome: exit by device not match");
    }

    /**
     * Binding by serial number: a login is done first when needed, and the bind then happens only
     * from onLoginSuccess; both paths set bindType to TYPE_GUIDE before binding.
     */
    public static void bindDevice(String deviceSn, String fingerprint, String clientId) {
        LOGGER.info("bindDevice# =============>deviceSn:" + deviceSn + " fingerprint:" + fingerprint + " clientId:" + clientId);
        if (LoginHelper.needReLogin()) {
            LoginHelper.login(new LoginHelper.LoginListener() {
                @Override
                public void onLoginSuccess(LoginResponse loginResponse) {
                    bindType = TYPE_GUIDE;
                    bindDeviceForSn(deviceSn, fingerprint, clientId);
                }
            });
        } else {
            bindType = TYPE_GUIDE;
            bindDeviceForSn(deviceSn, fingerprint, clientId);
        }
    }

    /**
     * Joins serial and fingerprint with an underscore, so "SN9" and "fp1" give "SN9_fp1"; the
     * success BindResult and getDevice later cut at the first underscore to get "SN9" back. It
     * also records clientId for unbind results, then asks the service to bind with deviceId 0, an
     * empty code and isCheckNemos true.
     */
    private static void bindDeviceForSn(String deviceSn, String fingerprint, String clientId) {
        deviceSn = deviceSn + "_" + fingerprint;
        DeviceHelper.clientId = clientId;
        LOGGER.info("bindDevice#bindByDeviceSN: deviceSn=" + deviceSn + ","
                + "clientId=" + clientId);
        addOrBindDeviceByCode(0, deviceSn, clientId, "", true);
    }

    public static void startXiaoYuBindingGuide(String deviceSn) {
        XiaoyuARouter.goXiaoYuBindingGuideActivity(deviceSn);
    }

    /**
     * Switches the cached database to the given user; getUserGuideConfig and updateUserGuideConfig
     * reuse it afterwards.
     */
    public static void updateDbHelper(long userId) {
        LOGGER.info("UpdateDbHelper#userId :"+userId);
        dbHelper = DBManager.getDBHelper(userId);
    }

    /**
     * Reads the guide flags of the last login user, creating and inserting a row with all three
     * flags false when none exists. Returns null when there is no last login user, no database, or
     * any exception.
     */
    public static UserGuideConfig getUserGuideConfig() {
        try {
            SystemTable systemTable = DBManager.getSysDbHelper().getLastLoginUser();
            if (systemTable == null) {
                LOGGER.warning("getUserGuideConfig#info is " + systemTable);
                return null;
            }
            if (dbHelper == null) {
                dbHelper = DBManager.getDBHelper(systemTable.getUserId());
            }

            UserGuideConfig userGuideConfig = null;
            LOGGER.warning("getUserGuideConfig#dbHelper is " + dbHelper);
            if (dbHelper != null) {
                userGuideConfig = dbHelper.userGuideConfigDao().queryById(systemTable.getUserId());

                // systemTable is already non-null here, so this branch runs whenever no row was
                // found.
                if (userGuideConfig == null && systemTable != null) {
                    LOGGER.warning("getUserGuideConfig#userGuideConfig is " + userGuideConfig);
                    userGuideConfig = new UserGuideConfig(systemTable.getUserId(), false, false, false);
                    dbHelper.userGuideConfigDao().insert(userGuideConfig);
                } else if (userGuideConfig!=null){
                    LOGGER.info("getUserGuideConfig#userGuideConfig:" + userGuideConfig.toString());
                } else {
                    LOGGER.warning("getUserGuideConfig#info is"+systemTable);
                    LOGGER.warning("getUserGuideConfig#userGuideConfig is"+userGuideConfig);
                }
            }
            return userGuideConfig;
        } catch (Exception e) {
            LOGGER.warning("getUserGuideConfig#Exception ::" + (null != e ?e.toString():e));
            return null;
        }
    }

    /**
     * Writes through the cached or lazily opened database; with no last login user nothing is
     * written, and a missing database is only logged.
     */
    public static void updateUserGuideConfig(UserGuideConfig userGuideConfig) {
        SystemTable systemTable = DBManager.getSysDbHelper().getLastLoginUser();
        if (systemTable == null) {
            LOGGER.warning("updateUserGuideConfig#info is "+ systemTable);
            return;
        }
        if (dbHelper == null) {
            dbHelper = DBManager.getDBHelper(systemTable.getUserId());
        }
        if (dbHelper != null) {
            dbHelper.userGuideConfigDao().update(userGuideConfig);
        } else LOGGER.warning("getDbHelper#dbHelper is "+ dbHelper);
    }

    /**
     * Binding by number. In TYPE_JOIN_CIRCLE mode the server is first asked whether the user must
     * set an avatar and name: if not, binding goes on; if so, the number waits in mBindData while
     * the settings screen opens and binding resumes in
     * onXiaoyuChangeUserNameAndAvatarSuccessEvent; a failed check only shows a toast. Other modes
     * bind at once.
     */
    public static void bindDevice(String number) {
        LOGGER.info("bindDevice# ================>number:"+number + " bindType:" + bindType);
        if (TYPE_JOIN_CIRCLE == bindType) {

            isSetAvatarAndName(new SetAvatarAndNameHandler() {
                @Override
                public void bindDevice() {
                    LOGGER.info("bindDevice#bindDevice");
                    bindDeviceForNumber(number);
                }

                @Override
                public void goSetAvatarAndName() {
                    mBindData = new BindData(number);
                    LOGGER.info("bindDevice#goSetAvatarAndName mBindData:"+mBindData.toString());
                    XiaoyuARouter.goSettingUserAvatarAndName(DeviceHelper.TYPE_JOIN_CIRCLE);
                }

                @Override
                public void onFail(int nameAndAvatarNetErrorCode) {
                    LOGGER.info("bindDevice#onFail => errorCode:"+ nameAndAvatarNetErrorCode);
                    SystemUtils.showToast(CallApplication.INSTANCE.getContext(), R.string.bind_xiaoyu_device_failed);
                }
            });
        } else {
            LOGGER.info("bindDevice#go=> bindDevice");
            bindDeviceForNumber(number);
        }
    }

    /**
     * URL-decodes first so an encoded string such as "nemoNumber%3D123" becomes "nemoNumber=123"
     * and the pattern can match; without a match the decoded string itself is used as the code. A
     * decode error leaves the string as it was. Serial and client id are sent empty.
     */
    private static void bindDeviceForNumber(String number) {
        LOGGER.info("bindDevice#bindDeviceForNumber: number=" + number);
        try {
            number = URLDecoder.decode(number, "utf-8");
        } catch (UnsupportedEncodingException e) {
            LOGGER.info("bindDevice#bindDeviceForNumber: " + e.getMessage());
        }
        Matcher matcher = PATTERN_NEMONUMBER.matcher(number);
        number = matcher.find() ? matcher.group(1) : number;
        LOGGER.info("bindDevice#bindDeviceForNumber: number=" + number);
        addOrBindDeviceByCode(0, "", "", number, true);
    }

    /**
     * Every bind path ends here. Without a service the call is dropped, and a RemoteException is
     * swallowed, so in both cases no result reaches listeners from this method.
     */
    private static void addOrBindDeviceByCode(long deviceId, String deviceSN,
                                       String clientId, String code, boolean isCheckNemos) {
        LOGGER.info("bindByDeviceSN: deviceId=" + deviceId + ", deviceSN=" + deviceSN +
                ", clientId=" + clientId + ", code=" + code
                + ", isCheckNemos=" + isCheckNemos);
        if (null == service) {
            return;
        }
        try {
            service.addOrBindPufferByCode(deviceId, deviceSN, clientId, code,
                    isCheckNemos);
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Must be forwarded by the hosting screen. Only request code 100000 with result code 100001
     * and data present goes on: the chosen device id, 0 when absent, is bound with the
     * RestExtend's serial, client id and code, with isCheckNemos false.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOGGER.info("onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
        if (requestCode == 100000 &&
                resultCode == 100001 && data != null) {
            long nemoDeviceId = data.getLongExtra("key_nemo_device_id", 0);
            RestExtend restExtend = data.getParcelableExtra("key_rest_extend");
            if (restExtend != null) {
                addOrBindDeviceByCode(nemoDeviceId, restExtend.deviceSn, restExtend.clientId,
                        restExtend.code, false);
            }
        }
    }

    /**
     * Pass null to return to the default paths; the field is written under lockListener.
     */
    public static void setCircleRequestCallBack(CircleRequestCallBack circleRequestCallBack) {

        synchronized (lockListener) {
            DeviceHelper.circleRequestCallBack = circleRequestCallBack;
        }
    }

    /**
     * Returns the first circle whose nemo number equals the info's number, or null when the
     * service returns null, nothing matches or the call throws RemoteException. Expects service to
     * be set.
     */
    private static NemoCircle isExistInLocalNemoCircle(SimpleNemoInfo simpleNemoInfo) {
        try {
            List<NemoCircle> nemoCircleList = service.queryNemoCircle();
            if (nemoCircleList == null) {
                return null;
            }
            for (NemoCircle nemoCircle : nemoCircleList) {
                if (nemoCircle.getNemo() != null
                        && nemoCircle.getNemo().getNemoNumber().equals(simpleNemoInfo.getNemoNumber())) {
                    return nemoCircle;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The requester id stays 0 when ServiceGetter.get() is null. FLAG_ACTIVITY_NEW_TASK is needed
     * because the context may not be an Activity, and any Throwable, including a failed start, is
     * only printed.
     */
    private static void goDeviceDetailActivity(SimpleNemoInfo nemoInfo, Context context) {
        try {
            long uid = 0;
            if (ServiceGetter.get() != null) {
                uid = service.getLoginUser().getId();
            }

            Intent intent = new Intent(context, NemoDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("m_nemo", (Parcelable) nemoInfo);
            intent.putExtra("m_requester_id", uid);
            intent.putExtra("m_request_type", Notification.NemoRequestType.USERID.getType());
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing service returns silently; an inactive network shows an alert, and a missing user
     * or device shows a toast. The owner, whose profile id equals the user id, gets the dissolve
     * dialog; anyone else gets the leave-circle dialog, and the stat event is posted when the
     * dialog is shown, before any choice.
     */
    public static void unbindDevice(Activity activity, long deviceId) {
        if (null == service) {
            return;
        }
        if (!alertNoNetworkToast()) {
            return;
        }
        UserProfile currentUser = null;
        UserDevice userDevice = null;
        try {
            currentUser = service.getLoginUser();
            userDevice = service.getDeviceById(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (currentUser == null) {
            AlertUtil.toastText(R.string.dialog_kicked_out_security_key_invalid);
            LOGGER.info("unbindDevice fail, you have not logged in yet");
            return;
        }
        if (userDevice == null) {
            AlertUtil.toastText(R.string.query_nemo_by_number_error_8001);
            LOGGER.info("goDeviceSetting fail, not found device by id " + deviceId);
            return;
        }
        boolean isAdmin = userDevice.getUserProfileID() == currentUser.getId();
        if (isAdmin) {
            _unbindDevice(activity, userDevice);
            EventBus.getDefault().post(new StatIncreaseEvent("settings_dismiss_circle_click"));
        } else {
            _exitCircle(activity, userDevice);
            EventBus.getDefault().post(new StatIncreaseEvent("settings_remove_nemo"));
        }
    }

    /**
     * Asks the service directly, bypassing the cache; null when there is no service or the call
     * throws RemoteException.
     */
    public static UserDevice getDevice(long deviceId) {
        if (null == service) {
            LOGGER.severe("getDevice# service is null");
            return null;
        }
        UserDevice userDevice = null;
        try {
            userDevice = service.getDeviceById(deviceId);
        } catch (RemoteException e) {
            LOGGER.severe("getDevice# e:"+e.getMessage());
            userDevice = null;
        }
        return userDevice;
    }

    /**
     * Only a selected device whose type starts with DeviceTypes.GENERAL_SHOW is treated as a
     * ShowDevice; its cuid is then looked up through the cached getDevice.
     */
    public static UserDevice getCurrentDevice() {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device != null && device.getType().startsWith(DeviceTypes.GENERAL_SHOW)) {
            DlpDevice dlpDevice = ((ShowDevice) device).getDlpDevice();
            if (dlpDevice == null) return null;
            return getDevice(dlpDevice.getCuid(), dlpDevice.getClientId());
        }
        return null;
    }

    /**
     * Clears the cache and returns null when a re-login is needed. Otherwise only the serial part
     * before the first underscore is compared, case-insensitively and as a substring: "ab12_x"
     * becomes "ab12", which matches a cached serial "XAB12Y". The first cached match wins; failing
     * that, circles from the service are searched and a found device is appended to the cache.
     * clientId is only logged.
     */
    public static UserDevice getDevice(String deviceSn, String clientId) {
        synchronized (lockListener) {
            LOGGER.info("getDevice: deviceSn=" + deviceSn + ", clientId=" + clientId);
            if (LoginHelper.needReLogin()) {
                LOGGER.warning("getDevice: exit by not login");
                currentDeviceList.clear();
                return null;
            }
            deviceSn = TextUtils.isEmpty(deviceSn) ? deviceSn : deviceSn.split("_")[0];
            for (UserDevice device : currentDeviceList) {
                if (device.getDeviceSN().toLowerCase().contains(deviceSn.toLowerCase())) {
                    return device;
                } else {
                    LOGGER.warning("getDevice_match: deviceSn=" + device.getDeviceSN());
                }
            }
            UserDevice userDeviceFromDb = getUserDeviceFromDb(deviceSn);
            if (userDeviceFromDb != null) {
                currentDeviceList.add(userDeviceFromDb);
                return userDeviceFromDb;
            }else {
                LOGGER.warning("getDevice: exit by not match device");
                return null;
            }
        }
    }

    /**
     * Searches the circles from service.queryNemoCircle with the same case-insensitive substring
     * test; circles without a nemo are skipped, and a missing service, empty result or any
     * exception gives null.
     */
    private static UserDevice getUserDeviceFromDb(String deviceSn) {
        try {
            if (null == service) {
                return null;
            }
            List<NemoCircle> nemoCircles = service.queryNemoCircle();
            if ( null == nemoCircles || nemoCircles.isEmpty()) {
                LOGGER.info("service.queryNemoCircle():-----null------");
                return null;
            }
            for (NemoCircle circle : nemoCircles) {
                LOGGER.info("service.queryNemoCircle():----foreach------"+circle.toString());
                UserDevice nemo = circle.getNemo();
                if (nemo != null) {
                    if (nemo.getDeviceSN().toLowerCase().contains(deviceSn.toLowerCase())) {
                        return nemo;
                    }
                } else continue;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Removes the first cached device equal to a probe that has only the serial number set, so
     * whether anything is removed depends on UserDevice.equals; the serial is the raw one from the
     * reply.
     */
    private static void removeUserDeviceFromCache(RestExtend restExtend) {
        LOGGER.warning("removeUserDeviceFromCache");
        synchronized (lockListener) {
            if (null != currentDeviceList) {
                UserDevice userDevice = new UserDevice();
                userDevice.setDeviceSN(restExtend.deviceSn);
                currentDeviceList.remove(userDevice);
                LOGGER.warning("removeUserDeviceFromCache:::currentDeviceList:::"+currentDeviceList.size());
            }
        }
    }

    /**
     * Asks for confirmation before dissolving; the left button cancels and only the right one
     * calls _doUnBindDevice, with the prompt text chosen by ShowDeviceFilter.isSpeakerType().
     */
    private static void _unbindDevice(Activity activity, final UserDevice userDevice) {
        new CustomAlertDialog(activity).setContent(activity.getString(ShowDeviceFilter.isSpeakerType() ?
                R.string.unbind_device_prompt_speaker : R.string.unbind_device_prompt))
                .setLeftName(activity.getString(R.string.action_not_now))
                .setRightName(activity.getString(R.string.action_confirm_unbind))
                .setDelegate((dialog, bLeft) -> {
                    if (bLeft) {
                        EventBus.getDefault().post(new StatIncreaseEvent("settings_dismiss_circle_first_alert_cancel"));
                    } else {
                        _doUnBindDevice(userDevice);
                        EventBus.getDefault().post(new StatIncreaseEvent("settings_dismiss_circle_first_alert_ok"));
                    }
                }).show();
    }

    private static void _unbindDevice2(Activity activity, final UserDevice userDevice) {
        new CustomAlertDialog(activity).setContent(activity.getString(ShowDeviceFilter.isSpeakerType() ?
                R.string.unbind_device_prompt2_speaker : R.string.unbind_device_prompt2))
                .setLeftName(activity.getString(R.string.action_not_now))
                .setRightName(activity.getString(R.string.action_confirm_unbind))
                .setDelegate((dialog, bLeft) -> {
                    if (bLeft) {
                        EventBus.getDefault().post(new StatIncreaseEvent("settings_dismiss_circle_second_alert_cancel"));
                    } else {
                        _doUnBindDevice(userDevice);
                        EventBus.getDefault().post(new StatIncreaseEvent("settings_dismiss_circle_second_alert_ok"));
                    }
                }).show();
    }

    /**
     * Posts BS_SHOW_UNBIND_POPUP_DIALOG before the remote unbind, so subscribers see the event
     * before the request goes out.
     */
    private static void _doUnBindDevice(UserDevice userDevice) {
        if (null == service) {
            return;
        }
        try {
            EventBus.getDefault().post(new BusinessEvent("BS_SHOW_UNBIND_POPUP_DIALOG"));
            service.unBindDevice(userDevice.getId());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same confirmation pattern as _unbindDevice, but confirming leaves the circle through
     * doExitCircle.
     */
    private static void _exitCircle(Activity activity, final UserDevice userDevice) {
        new CustomAlertDialog(activity).setContent(activity.getString(ShowDeviceFilter.isSpeakerType() ?
                R.string.exit_circle_prompt_speaker : R.string.exit_circle_prompt))
                .setLeftName(activity.getString(R.string.action_not_now))
                .setRightName(activity.getString(R.string.action_confirm_unbind))
                .setDelegate((dialog, bLeft) -> {
                    if (bLeft) {
                        EventBus.getDefault().post(new StatIncreaseEvent("exit_circle_nemo_cancel"));
                    } else {
                        doExitCircle(userDevice);
                        EventBus.getDefault().post(new StatIncreaseEvent("exit_circle_nemo_ok"));
                    }
                }).show();
    }

    /**
     * Passes the literal "user" as the second argument to exitCircle, after the same popup event
     * as an unbind.
     */
    private static void doExitCircle(UserDevice userDevice) {
        if (null == service) {
            return;
        }
        try {
            EventBus.getDefault().post(new BusinessEvent("BS_SHOW_UNBIND_POPUP_DIALOG"));
            service.exitCircle(userDevice.getId(), "user");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true to let the caller go on, including when there is no service or the check throws
     * RemoteException; false only when a network state exists and is inactive, after showing the
     * no-network alert.
     */
    private static boolean alertNoNetworkToast() {
        if (null == service) {
            return true;
        }
        try {
            if (service.getNetworkState() != null && !service.getNetworkState().isActive()) {
                AlertUtil.alertNoNetwork();
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * If the cache already has devices, runnable runs at once on the calling thread while
     * lockListener is held. Otherwise it notes the current generation, say 5, and a cached-pool
     * thread waits until a 4120 message raises the counter to 6, then runs runnable there. An
     * interrupt is printed and runnable still runs.
     */
    public static void checkDeviceListLoad(final Runnable runnable) {
        synchronized (lockListener) {
            if (currentDeviceList.isEmpty()) {
                // Read under deviceLoadSignal so the value matches what the 4120 branch
                // increments.
                final long generation;
                synchronized (deviceLoadSignal) {
                    generation = deviceLoadGeneration;
                }
                ExecutorsHelper.runAsCache(() -> {
                    synchronized (deviceLoadSignal) {
                        try {
                            LOGGER.info("checkDeviceListLoad: wait");
                            // The loop guards against spurious wakeups; only a changed counter
                            // ends it.
                            while (generation == deviceLoadGeneration) {
                                deviceLoadSignal.wait();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LOGGER.info("checkDeviceListLoad: continue");
                    }
                    runnable.run();
                });
            } else runnable.run();
        }
    }

    /**
     * On a cached-pool thread, does nothing without a service or while another pass holds the
     * gate. Uses the given circle's device, or every circle's device when nemoCircle or its nemo
     * is null, and sends a create message for each device the login user owns that has no album
     * yet. Example: owned A without album, owned B with album, C owned by someone else: only A
     * gets a message.
     */
    public static void createBaiduAlbum(final NemoCircle nemoCircle) {
        ExecutorsHelper.runAsCache(() -> {

            boolean acquired = false;
            try {
                if (null != service) {
                    if (!createCircleDataExcuted.compareAndSet(false, true)) {
                        return;
                    }
                    acquired = true;
                }else return;
                LOGGER.info("createBaiduAlbum:----------------------------------");
                List<UserDevice> devices = new ArrayList<>();
                if (nemoCircle != null && nemoCircle.getNemo() != null) {
                    devices.add(nemoCircle.getNemo());
                } else {
                    List<NemoCircle> nemoCircles = service.queryNemoCircle();
                    if (null == nemoCircles || nemoCircles.isEmpty()) {
                        LOGGER.info("service.queryNemoCircle():-----null------");
                        return;
                    }

                    for (NemoCircle circle : nemoCircles) {
                        if (circle.getNemo() == null) {
                            continue;
                        }
                        devices.add(circle.getNemo());
                    }
                }

                if (devices.isEmpty()) return;
                UserProfile loginUser = service.getLoginUser();
                if (loginUser == null) return;
                List<BaiduAlbum> baiduAlbums = service.getBaiduAlbums();
                List<String> albumCreated = new ArrayList<>();
                if (baiduAlbums != null) {
                    for (BaiduAlbum baiduAlbum : baiduAlbums) {
                        albumCreated.add(baiduAlbum.getNemoNumber());
                    }
                }
                LOGGER.info("albumCreated: " + albumCreated);
                for (UserDevice device : devices) {
                    LOGGER.info("waiting for album create : " + device.getNemoNumber());
                    if (!albumCreated.contains(device.getNemoNumber()) &&
                            device.getUserProfileID() == loginUser.getId()) {
                        LOGGER.info(" album creating : " + device.getNemoNumber());
                        sendCreateBaiduAlbumMsg(device);
                    }
                }
            } catch (RemoteException ignored) {
            } finally {
                // Once the flag is taken, the reset is posted even after an early return, so a pass
                // that stops early also frees the flag after 2 seconds.
                if (acquired) {
                    // The reset goes through handler, which bindService creates before it sets
                    // service, so the service check above means handler exists.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            createCircleDataExcuted.set(false);
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * Puts the nemo number string in obj; handleCreateBaiduAlbumResponse reads it back as a
     * String.
     */
    public static void sendCreateBaiduAlbumMsg(UserDevice device) {
        Message message = Message.obtain();
        message.what = WHAT_CREATE_BAIDU_ALBUM;
        message.obj = device.getNemoNumber();
        handler.sendMessage(message);
    }

    /**
     * Reloads every circle's device, passes them to onDeviceListChanged so the cache and listeners
     * update, then sends a join message holding the device id for each device owned by someone
     * else that has no album recorded. An empty or null circle list returns before the cache is
     * touched.
     */
    public static void checkDeviceListForJoinBaiduAlbum() {

        if (null == service) {
            return;
        }
        ExecutorsHelper.runAsCache(() -> {
            try {
                LOGGER.info("checkDeviceListForJoinBaiduAlbum:----------------------------------");
                List<UserDevice> devices = new ArrayList<>();
                List<NemoCircle> nemoCircles = service.queryNemoCircle();
                if (null == nemoCircles || nemoCircles.isEmpty()) {
                    LOGGER.info("service.queryNemoCircle():-----null------");
                    return;
                }

                for (NemoCircle circle : nemoCircles) {
                    LOGGER.info("service.queryNemoCircle():----foreach------"+circle.toString());
                    if (circle.getNemo() == null) {
                        continue;
                    }
                    devices.add(circle.getNemo());
                }
                // Runs before the album checks, so the cache is refreshed even when the user
                // cannot be read afterwards.
                _boundDeviceListener.onDeviceListChanged(devices);
                if (devices.isEmpty()) return;
                UserProfile loginUser = service.getLoginUser();
                if (loginUser == null) return;
                List<BaiduAlbum> baiduAlbums = service.getBaiduAlbums();
                List<String> albumJoined = new ArrayList<>();
                if (baiduAlbums != null) {
                    for (BaiduAlbum baiduAlbum : baiduAlbums) {
                        albumJoined.add(baiduAlbum.getNemoNumber());
                    }
                }
                LOGGER.info("albumJoin: " + albumJoined);
                for (UserDevice device : devices) {
                    LOGGER.info("waiting for album join : " + device.getNemoNumber());
                    if (albumJoined.contains(device.getNemoNumber())) continue;
                    LOGGER.info(" album join : " + device.getNemoNumber());
                    if (device.getUserProfileID() != loginUser.getId()) {
                        Message message = Message.obtain();
                        message.what = WHAT_JOIN_BAIDU_ALBUM;
                        message.obj = device.getId();
                        handler.sendMessage(message);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * True once the cache holds at least one device.
     */
    public static boolean isReady() {
        synchronized (lockListener) {
            return !currentDeviceList.isEmpty();
        }
    }

    /**
     * Bind mode: set to TYPE_GUIDE by the serial-number bindDevice and read by bindDevice(String)
     * and isJoinDevice; it is public and not reset after a bind.
     */
    public static int bindType;
    public static final int TYPE_HUAWEI_PAD = 1;
    public static final int TYPE_PUFFER_1S = 2;
    public static final int TYPE_JOIN_CIRCLE = 3;
    public static final int TYPE_GUIDE = 4;
    public static final int TYPE_HOME_CARD = 5;

    /**
     * Outcome of a bind and base of UnboundResult; a failure has isSuccess false with the server
     * or fallback code and text.
     */
    public static class BindResult {
        // 扩展错误码
        public static final int FAIL_CODE_DEVICE_NOT_FOUND = 8001;
        public static final int FAIL_CODE_DEVICE_NUMBER_NOT_FOUND = 8002;
        public static final int FAIL_CODE_DEVICE_VERIFY_CODE_INVALID = 2037;
        public static final int FAIL_CODE_DEVICE_VERIFY_CODE_EXPIRED = 2038;
        public static final int FAIL_CODE_DEVICE_NOT_OWNER = 4108;
        public static final int FAIL_CODE_DEVICE_NEED_BAIDU_AUTH = 4109;
        public static final int FAIL_CODE_UNKNOWNS = -1;
        public static final int FAIL_CODE_CALL_CUSTOMER_SERVICE = 4105;

        public String deviceSn;
        public String clientId;
        public boolean isSuccess;
        public int errorCode;
        public String errorMsg;

        /**
         * Success: isSuccess is true, errorCode stays 0, and the serial is cut at the first
         * underscore, so "SN9_fp1" becomes "SN9"; null or empty serials are kept as given.
         */
        private BindResult(String deviceSn, String clientId) {
            this.deviceSn = TextUtils.isEmpty(deviceSn) ? deviceSn : deviceSn.split("_")[0];
            this.clientId = clientId;
            isSuccess = true;
        }

        /**
         * Failure: the serial is stored as received, suffix included.
         */
        private BindResult(String deviceSn, String clientId, int errorCode, String msg) {
            this.deviceSn = deviceSn;
            this.clientId = clientId;
            this.errorCode = errorCode;
            errorMsg = msg;
        }

        @Override
        public String toString() {
            return "BindResult{" +
                    "deviceSn='" + deviceSn + '\'' +
                    ", clientId='" + clientId + '\'' +
                    ", isSuccess=" + isSuccess +
                    ", errorCode=" + errorCode +
                    ", errorMsg='" + errorMsg + '\'' +
                    '}';
        }
    }

    public interface BindDeviceListener {
        void onBoundResult(BindResult bindResult);
    }

    /**
     * Shares BindResult's fields; 4102 and 4108 replies use it with their own codes, or -1 for a
     * connection failure.
     */
    public static class UnboundResult extends BindResult {
        // 扩展错误码
        public static final int FAIL_CODE_UNBOUND_NOT_DEVICE_OWNER = 4002;
        public static final int FAIL_CODE_UNBOUND_DEVICE_NOT_BOUND = 4003;
        public static final int FAIL_CODE_UNBOUND_INVALID_DEVICE_SN = 2008;
        public static final int FAIL_CODE_EXIT_CIRCLE_INVALID_PARAMETER = 1001;
        public static final int FAIL_CODE_EXIT_CIRCLE_DEVICE_NOT_FOUND = 5001;

        private UnboundResult(String deviceSn, String clientId) {
            super(deviceSn, clientId);
        }

        private UnboundResult(String deviceSn, String clientId, int errorCode, String msg) {
            super(deviceSn, clientId, errorCode, msg);
        }
    }

    public interface BoundDeviceListener {
        void onDeviceUnbound(UnboundResult unboundResult);

        void onDeviceInfoChanged(UserDevice userDevice);

        void onDeviceListChanged(List<UserDevice> list);

        void onEnterCircle(long deviceId);

        void onExitCircle(long deviceId);
    }

    /**
     * Installed with setCircleRequestCallBack; onResponse gets number lookups and onBoundResult
     * gets bind failures.
     */
    public interface CircleRequestCallBack extends BindDeviceListener {
        void onResponse(SimpleNemoInfo nemoInfo);
    }

    /**
     * Empty implementations so a listener overrides only the events it needs.
     */
    public static abstract class BoundDeviceListenerAdapter implements BoundDeviceListener {
        @Override
        public void onDeviceUnbound(UnboundResult unboundResult) {
        }

        @Override
        public void onDeviceInfoChanged(UserDevice userDevice) {

        }

        @Override
        public void onDeviceListChanged(List<UserDevice> list) {

        }

        @Override
        public void onEnterCircle(long deviceId) {

        }

        @Override
        public void onExitCircle(long deviceId) {

        }
    }

    /**
     * Holds the number of a join that waits for the avatar and name screen;
     * onXiaoyuChangeUserNameAndAvatarSuccessEvent uses it and then clears it.
     */
    private static BindData mBindData;

    /**
     * Carries pending bind data across the avatar-and-name detour.
     */
    private static class BindData {
        public String deviceSn;
        public String clientId;
        public String fingerprint;
        public String mNemoNumber;

        public BindData(String deviceSn, String fingerprint, String clientId) {
            this.deviceSn = deviceSn;
            this.fingerprint = fingerprint;
            this.clientId = clientId;
        }

        public BindData(String nemoNumber) {
            mNemoNumber = nemoNumber;
        }

        @Override
        public String toString() {
            return "BindData{" +
                    "deviceSn='" + deviceSn + '\'' +
                    ", clientId='" + clientId + '\'' +
                    ", fingerprint='" + fingerprint + '\'' +
                    ", mNemoNumber='" + mNemoNumber + '\'' +
                    '}';
        }
    }

    /**
     * Outcome of the avatar-and-name check; onFail gets NETWORK_EXCEPTION (100) when the request
     * throws and DATA_EXCEPTION (101) when the reply fails or cannot be parsed.
     */
    public interface SetAvatarAndNameHandler {
        int NETWORK_EXCEPTION = 100;
        int DATA_EXCEPTION = 101;

        void bindDevice();

        void goSetAvatarAndName();

        void onFail(int netWorkError);
    }

    public static boolean isJoinDevice() {
        return TYPE_JOIN_CIRCLE == bindType;
    }

    /**
     * Returns the cache itself, not a copy, so changes made later under lockListener show through
     * it.
     */
    public static List<UserDevice> getDeviceList() {
        return currentDeviceList;
    }

    /**
     * Avatar and name changes are both relayed to device listeners through onDeviceInfoChanged;
     * other event types, or a null object, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusinessEvent(BusinessEvent event) {
        if (event == null) {
            return;
        }
        if ("BS_NEMO_AVATAR_CHANGED_RESPONSE".equals(event.getType()) || "nemo_name_changed".equals(event.getType())) {
            UserDevice userDevice = (UserDevice) event.getObject();
            if (userDevice != null) {
                _boundDeviceListener.onDeviceInfoChanged(userDevice);
            }
        }
    }

    /**
     * Resumes a waiting join on success, or shows a toast on failure; for the other handled type a
     * failure also clears the selected device. mBindData is cleared after every event, whatever
     * its type, so a second event cannot repeat the join.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXiaoyuChangeUserNameAndAvatarSuccessEvent(XiaoyuChangeUserNameAndAvatarSuccessEvent event) {
        LOGGER.info("bindDevice#ChangeSuccess => type="+ event.type +", isSuccess=" + event.isChangeSuccess);
        switch (event.type) {
            case TYPE_JOIN_CIRCLE:
                if (event.isChangeSuccess) {
                    if (mBindData != null) {
                        LOGGER.info("bindDevice#ChangeSuccess#JOIN => mBindData:"+mBindData.toString());
                        bindDeviceForNumber(mBindData.mNemoNumber);
                    } else {
                        LOGGER.severe("bindDevice#ChangeSuccess#JOIN => mBindData is "+mBindData);
                    }
                } else {
                    SystemUtils.showToast(CallApplication.INSTANCE.getContext(), R.string.puffer_set_user_name_and_avatar_failed);
                }
                break;
            case TYPE_HUAWEI_PAD:
                if (!event.isChangeSuccess) {
                    SystemUtils.showToast(CallApplication.INSTANCE.getContext(), R.string.pad_set_user_name_and_avatar_failed);
                    DeviceConnectionManager.getInstance().setSelectedDevice(null, false);
                }
                break;
        }

        mBindData = null;
    }

    /**
     * Runs a login first when needed and checks only after onLoginSuccess.
     */
    private static void isSetAvatarAndName(final SetAvatarAndNameHandler nameAndAvatarHandler) {
        boolean needLog = LoginHelper.needReLogin();
        LOGGER.info("bindDevice#isSetAvatarAndName => needReLogin:" + needLog);
        if (needLog) {
            LoginHelper.login(new LoginHelper.LoginListener() {
                @Override
                public void onLoginSuccess(LoginResponse loginResponse) {
                    checkSetAvatarAndName(nameAndAvatarHandler);
                }
            });
        } else {
            checkSetAvatarAndName(nameAndAvatarHandler);
        }
    }

    /**
     * Sends a signed GET for the avatar-and-name settings; a successful reply that parses picks
     * goSetAvatarAndName or bindDevice, and anything else ends in onFail.
     */
    private static void checkSetAvatarAndName(final SetAvatarAndNameHandler nameAndAvatarHandler) {
        URI uri = HttpConnector.signUri(Uris.getSettingAvatarAndNameUrl(), null);
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {
            @Override
            public void onDone(HttpResponse response) {
                ByteBuffer buf = response.getData();
                LOGGER.info("bindDevice#checkSetAvatarAndName => onDone  buf:"+new String(buf.array()) + " esponse.isSuccess():"+response.isSuccess());
                if (response.isSuccess()) {
                    NameAndAvatarModel nameAndAvatarModel = JsonUtil.toObject(new String(buf.array()), NameAndAvatarModel.class);
                    if (nameAndAvatarModel != null) {
                        LOGGER.info("bindDevice#checkSetAvatarAndName => onDone " +
                                "  nameAndAvatarModel:"+nameAndAvatarModel.toString());
                        if (nameAndAvatarModel.isGoSetAvatarAndName()) {
                            nameAndAvatarHandler.goSetAvatarAndName();
                            return;
                        } else {
                            nameAndAvatarHandler.bindDevice();
                            return;
                        }
                    }
                }

                // Reached when the reply is not a success or parsing gives null.
                nameAndAvatarHandler.onFail(SetAvatarAndNameHandler.DATA_EXCEPTION);
            }

            @Override
            public void onException(Exception e) {
                LOGGER.info("bindDevice#checkSetAvatarAndName => Exception :"+e);
                nameAndAvatarHandler.onFail(SetAvatarAndNameHandler.NETWORK_EXCEPTION);
            }
        });
        LOGGER.info("bindDevice#checkSetAvatarAndName uri =>"+uri.toString());
    }
}
