/*
 * Links a module container, a REST accessor and a local database accessor. handleMessage switches
 * on numeric codes sent by other modules and by REST replies. It writes results to the database
 * and forwards status codes to the activity proxy module through the sendMessage overloads. Login
 * runs requestLoginAndLBS, then requestBalanceServer, then the REST login; code 4080 then reaches
 * handleLoginResponse, which stores the reply and calls initLogin to fill mProvision and start the
 * syncs. Push batches under code 1003 pass through onRealNotification, which defers shared
 * follow-up work with a bit mask and debounced runnables before acknowledging. setHandler must run
 * before the periodic CDR check.
 */
package com.valvirex.vulture.manager;
import android.content.Context;
import android.http.HttpConnector;
import android.http.response.HttpResponse;
import android.log.LoggerFactoryXY;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.valvirex.android.preferences.AppLocationPreference;
import com.valvirex.android.preferences.DebuggingPreferences;
import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.rest.model.BusinessServer;
import com.valvirex.android.rest.model.DataLoadedRecorder;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.CommonDef;
import com.valvirex.shared.DeviceType;
import com.valvirex.vulture.business.call.model.NetworkState;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.business.contacts.utils.PhoneContactUtil;
import com.valvirex.vulture.db.helper.DBManager;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.GlobalEnterBackgroundEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.net.RestApiAccessor;
import com.valvirex.vulture.service.CallApplication;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.utils.CommonUtils;
import com.valvirex.vulture.utils.ConfigManager;
import com.valvirex.vulture.utils.JsonUtil;
import com.valvirex.vulture.utils.SafeHandlerAdapter;
import com.valvirex.vulture.utils.UploadLogUtil;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.obvovik.cdr.AppCdrReport;
import java.net.URI;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;
import android.log.L;
import android.os.Build;
import com.valvirex.android.rest.model.CallRecord;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleOptRestData;
import com.valvirex.android.rest.model.RegisterParams;
import com.valvirex.android.rest.model.RestExtend;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.ServerConfigResponse;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.vulture.manager.utils.DeskTopNotifyUtil;
import com.valvirex.vulture.utils.BaseUtils;
import com.lanreza.libvncclient.RemoteControllingUtil;
import android.text.TextUtils;
import com.valvirex.android.rest.model.CallUrlInfoRestData;
import com.valvirex.android.rest.model.ChangeNemoConfigData;
import com.valvirex.android.rest.model.CommunityNemo;
import com.valvirex.android.rest.model.CommunityUser;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.NemoCircleRestData;
import com.valvirex.android.rest.model.NemoNettoolAdvice;
import com.baidu.duer.superapp.rtc.bean.Notification;
import com.baidu.duer.superapp.rtc.bean.NotificationContent;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.utils.NotificationDataBuilder;
import com.valvirex.vulture.net.model.resp.FriendResp;
import com.baidu.duer.superapp.service.device.model.SupportedDeviceItem;
import com.baidu.duer.superapp.service.device.model.SupportedDeviceListBean;
import com.baidu.duer.superapp.core.device.util.DeviceConnectionHelper;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import java.lang.reflect.Field;
import android.graphics.Bitmap;
import android.view.View;
import com.valvirex.android.rest.model.AddAddressBookData;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.FriendReqData;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.NemoReqInfo;
import com.valvirex.android.rest.model.UploadProfilePictureFacadeResponse;
import com.valvirex.android.rest.model.VodStorageSpace;
import com.valvirex.vulture.business.call.model.ReportEvent;
import com.valvirex.vulture.event.UIEvent;
import com.valvirex.vulture.service.DeviceHelper;
import com.valvirex.vulture.utils.imagecache.SimpleImageLoaderCallback;
import java.util.Map;
import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import com.valvirex.android.rest.model.CallNotificationContent;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.NemoHomeUpgradeMessage;
import com.valvirex.android.rest.model.NoPersistentNotificationContent;
import com.valvirex.android.rest.model.NonPersistentNotificationContent;
import com.valvirex.android.rest.model.OperationActive;
import com.valvirex.android.rest.model.PassportPeerMessage;
import com.valvirex.android.rest.model.PeerMessage;
import com.valvirex.android.rest.model.PeibanNotificationContent;
import com.valvirex.android.rest.model.PromotionNotificationContent;
import com.valvirex.android.rest.model.RemoteBaiduDuerSkillStoreLoginParams;
import com.valvirex.android.rest.model.RemoteBaiduDuerSkillStoreStatus;
import com.valvirex.android.rest.model.RemoteControlCancel;
import com.valvirex.android.rest.model.RemoteControlExist;
import com.valvirex.android.rest.model.RemoteControlNemoReady;
import com.valvirex.android.rest.model.RemoteControlReply;
import com.valvirex.android.rest.model.RemoteControlRequest;
import com.valvirex.android.rest.model.RemoteVolume;
import com.valvirex.android.rest.model.UploadLogNotificationContent;
import com.valvirex.vulture.business.call.model.RegisterVersionInfo;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.net.TypeDefine;
import com.valvirex.vulture.utils.ContextUtil;
import app.call2.NotificationHelper;
import com.obvovik.call.R;
import java.util.Locale;
import com.valvirex.android.preferences.SPUtils;
import com.baidu.duer.superapp.rtc.bean.CallMiss;
import com.baidu.duer.superapp.rtc.bean.NotificationRest;
import com.valvirex.android.rest.model.ReqNemo;
import com.valvirex.android.rest.model.ToNotificationBar;
import com.valvirex.vulture.business.notification.model.NotificationResult;
import com.valvirex.vulture.utils.SharePreferencesUtils;
import com.valvirex.android.rest.model.BaiduAccount;
import com.valvirex.android.rest.model.NemoCircleAuthDevice;
import com.valvirex.android.rest.model.NemoCircleAuthUser;
import com.valvirex.android.rest.model.UnicomAuthReq;
import com.valvirex.android.rest.model.json.UpdateObserverPermission;
import com.valvirex.vulture.event.StatEvent;
import java.util.HashMap;
import com.valvirex.android.daemon.DaemonService;
import com.valvirex.vulture.utils.BaiduDuerSkillStoreUtil;
import com.alibaba.fastjson.TypeReference;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuNotificationClickEvent;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuNotificationEvent;
import java.net.HttpURLConnection;
import java.util.Date;
import org.json.JSONObject;
import com.valvirex.android.rest.model.BaiduAlbum;
import com.valvirex.vulture.business.dialog.GlobalDialog;
import java.util.Iterator;

public class BusinessModuleProcessor implements Handler.Callback, Messager {

    /**
     * Seconds between the self-rescheduling CDR checks in handleAppCdrCheck. It is static, so
     * every instance shares it. An empty check adds 10 while the value is below 120, and a check
     * that finds a stored report resets it to 10. From 10 the waits grow 20, 30, up to 110, then
     * 120 (110 < 120 gives 120), and stay at 120 because 120 is not below 120.
     */
    private static int CDR_COUNT = 10;

    private static final String TAG = "BusinessModuleProcessor";

    private static final Logger LOGGER = LoggerFactoryXY.getLogger(TAG);

    /**
     * Shared hours:minutes formatter for missed-call titles in onRealNotification; a miss time at
     * five past two in the afternoon renders as 14:05. SimpleDateFormat keeps mutable state, so
     * this single static instance does not support concurrent use from several threads.
     */
    private static final DateFormat DF_HH_MM = new SimpleDateFormat("HH:mm");

    /**
     * Every outgoing message goes through this container with BUSINESS_MODULE as the sender; the
     * routing helpers below only choose the target module tag.
     */
    private IModuleContainer mContainer;

    private Context mContext;

    /**
     * Kept alongside mRestApiAccessor, which the constructor builds from the same listener.
     */
    private RestApiAccessor.RestApiListener restApiListener;

    /**
     * Local store for login data, contacts, devices, circles, notifications and recordings. Nearly
     * every handler reads or writes through it, and several public methods expect it to already
     * hold a logged-in user and device.
     */
    private DatabaseAccessor mDatabaseAccessor;

    private RestApiAccessor mRestApiAccessor;

    private DebuggingPreferences mDebugPref;

    /**
     * Call provisioning state: resolution and frame-rate caps, URI, display name, ICE and
     * bandwidth settings. Changing a field affects nothing outside this object until sendProvision
     * serializes it to JSON and sends it to the call module as code 4020. Most change paths in
     * this class therefore end with sendProvision.
     */
    private Provision mProvision;

    /**
     * Receives the server configuration in handleServerConfigResponse, where it saves the PSTN
     * data carried in that reply.
     */
    private PstnNumberManager pstnNumberManager;

    /**
     * Supplies the location text written into mProvision by sendProvision, and the location and
     * coordinates in the registration message built by sendWSRegMsg.
     */
    private AppLocationPreference appLocationPreference;


    /**
     * Becomes true only in sendInitResult, after a successful login reply has been stored and
     * initLogin has run. No method in this class sets it back to false; logout leaves it
     * unchanged.
     */
    private boolean initDone;

    /**
     * Owns system, user and per-nemo config syncing. The constructor wires it to the REST
     * accessor, the database accessor and this processor before calling init. Several config
     * replies (4127, 4128, 4129) are handed straight to it.
     */
    private SyncConfigManager mSyncConfigManager;


    /***
     * event report
     */
    private EventReportManager eventReportManager;

    /**
     * Tracks which first-load syncs have answered. handleSyncContactResponse marks 1,
     * handleSyncDeviceListResponse marks 2 and handleSyncRecordingListResponse marks 3, each
     * whether the reply succeeded or failed. syncUserRelatedData resets it before issuing its
     * requests, and checkDataLoaded reads it.
     */
    private DataLoadedRecorder dataRecorder = new DataLoadedRecorder();
    /**
     * Ids of devices whose key events changed since the last flush. handleKeyEvent,
     * handleRemoveKeyEvent and markEventPlayed add to it. delayKeyEven sends the set and then
     * swaps in a new one, so repeated ids within one burst collapse into a single entry.
     */
    private Set<Long> cachedKeyEvent = new HashSet<Long>();

    /**
     * Hosts the delayed runnables. Each scheduling site calls removeCallbacks before postDelayed,
     * so a burst of triggers inside the delay window leads to a single run, timed from the last
     * trigger.
     */
    private Handler delayRealNotifHandler = new SafeHandlerAdapter();
    /**
     * Wall-clock millis of the last per-nemo config sweep done on code 1000. Because it starts at
     * 0, the first 1000 message always sweeps: the current time minus 0 is far above 5000.
     */
    private long lastWsActiveSync = 0;
    /**
     * Posts code 4040 with no payload to the activity proxy. It is scheduled one second after an
     * event batch whose mask has bit 8 set.
     */
    private Runnable delayRecordingFile = new Runnable() {

        @Override
        public void run() {
            sendMessage(4040, null);
        }
    };

    /**
     * Flush step for cachedKeyEvent. It sends the set as code 4043, posts the key-event business
     * event, then replaces the field with a fresh set. The set already sent is never added to
     * again, so later key events land in the new set and trigger their own flush.
     */
    private Runnable delayKeyEven = new Runnable() {

        @Override
        public void run() {
            sendMessage(4043, cachedKeyEvent);
            EventBus.getDefault().post(new BusinessEvent("bs_new_key_event"));
            cachedKeyEvent = new HashSet<Long>();
        }
    };

    /**
     * Target of the delayed 6045 messages that drive handleAppCdrCheck. It stays null until
     * setHandler is called, and handleAppCdrCheck uses it without a null check.
     */
    private Handler handler;

    /**
     * URI that the last startPush passed to the push module. handleServerConfigResponse compares
     * it with Uris.getPush() and restarts push only when the two differ, or when nothing has been
     * started yet (null).
     */
    private URI lastPushUri;

    /**
     * Notification types that doNotificationEvent accepts; any other type is logged and dropped
     * before its switch. The static block below fills the list once, when the class loads.
     */
    private static List<String> baiduMCList = new ArrayList<>();

    static {
        baiduMCList.add("FRIEND_REQ");
        baiduMCList.add("KIDS_GUARD");
        baiduMCList.add("NOTIFY_CALLED_MISSED_CALL");
        baiduMCList.add("NEMO_REQ");
    }

    /**
     * Shared loader used by the profile-picture handlers; their success messages are sent only
     * from its onLoaded callback.
     */
    private ImageLoader imageLoader;

    /**
     * @param position 1:userId   2:deviceId..
     * @return id
     */
    public static String getUserId(long id, int position) {
        // Builds a prefixed id string. With id 42, position 1 gives "userId:42" and position 2
        // gives "deviceId:42"; any other position falls through the switch and returns the empty
        // string.
        String userId = "";

        switch (position) {
            case 1:
                userId = "userId:" + id;
                break;
            case 2:
                userId = "deviceId:" + id;
                break;
            default:
                break;
        }
        return userId;

    }

    public BusinessModuleProcessor(IModuleContainer container, Context context, RestApiAccessor.RestApiListener restApiListener) {
        mContainer = container;
        mContext = context;
        mRestApiAccessor = new RestApiAccessor(restApiListener);
        mDatabaseAccessor = new DatabaseAccessor();
        this.restApiListener = restApiListener;
        mDebugPref = new DebuggingPreferences(context);
        mProvision = new Provision();
        mProvision.setDeviceType(DeviceType.SOFT);
        pstnNumberManager = new PstnNumberManager(context);
        appLocationPreference = new AppLocationPreference(context);
        eventReportManager = new EventReportManager(mRestApiAccessor, mContext);
        imageLoader = ImageLoader.getInstance();
        mSyncConfigManager = new SyncConfigManager();
        mSyncConfigManager.setRestApiAccessor(mRestApiAccessor);
        mSyncConfigManager.setDatabaseAccessor(mDatabaseAccessor);
        mSyncConfigManager.setBusinessModuleProcessor(this);
        mSyncConfigManager.init();
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * Stores the handler and immediately runs one CDR check, which schedules the next 6045 tick on
     * this handler. From then on the check reschedules itself through handleMessage.
     */
    void setHandler(Handler handler) {
        this.handler = handler;
        handleAppCdrCheck();
    }

    public boolean isInitDone() {
        return initDone;
    }

    /**
     * Sends code 3053 to the call module with contentSupport false; the constructor calls it once.
     */
    public void init() {
        setContentSupport(false);
    }



    /**
     * Resolves the server through the balance-server request. The callback, built with isLogin
     * true, calls the REST login with these params in every case: changed address, unchanged
     * address or failed lookup.
     */
    public void requestLoginAndLBS(LoginParams params) {
        requestBalanceServer(getLbsCallback(params, true));
    }

    /**
     * Handler() with no Looper argument binds to the Looper of the thread that creates this
     * object, so the periodic LBS refresh runs on that thread.
     */
    private Handler mLBSHandler = new Handler();

    /**
     * Periodic LBS refresh. It requests the balance server again with isLogin false, so the
     * callback resyncs config only when the resolved address differs from Uris.
     */
    private Runnable mLbsRunnable = new Runnable() {

        @Override
        public void run() {
            requestBalanceServer(getLbsCallback(null, false));
            LOGGER.info("LBS：request balance server");
        }
    };

    /**
     * The callback reads a BusinessServer from msg.obj, which is null when the lookup failed or
     * did not parse. A non-null server overwrites the CommonDef host. If Uris still points
     * elsewhere, Uris takes that host and needToInit becomes true. For example, Uris at host a and
     * a reply naming host b switches Uris to b, and a refresh run then calls syncConfigRequest. A
     * login run calls mRestApiAccessor.login in every case.
     */
    private Handler.Callback getLbsCallback(final LoginParams params, final boolean isLogin) {
        return new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                boolean needToInit = false;
                BusinessServer server = (BusinessServer) msg.obj;
                String dns = "null";
                if (server != null) {
                    dns = server.getDns();
                }
                LOGGER.info("LBS: ===== onCallback  dns = " + dns);
                if (server != null) {
                    LOGGER.info("LBS: >>>>> onCallback update CommonDef server host = " + server.getDns());
                    CommonDef.setServerHost(server.getDns());
                }
                if (!Uris.getServerAddress().equalsIgnoreCase(CommonDef.getServerHost())) {
                    Uris.setServerAddress(CommonDef.getServerHost());
                    needToInit = true;
                    LOGGER.info("LBS:  >>>>> onCallback final server " + Uris.getServerAddress());
                }
                if (isLogin) {
                    mRestApiAccessor.login(params);
                } else {
                    if (!needToInit) {
                        LOGGER.info("LBS:  >>>>> no changed ");
                        return true;
                    }
                    syncConfigRequest();
                }

                return true;
            }
        };
    }

    /**
     * One Message is obtained up front and receives the parsed server only on a successful,
     * parsable reply. Both the exception path and onDone end by passing that message to the
     * callback, so any failure reaches the callback as a null obj. The cached login response is
     * sent along with the request.
     */
    private void requestBalanceServer(final Handler.Callback callback) {
        LOGGER.info("LBS: requestBalanceServer");
        final Message message = Message.obtain();
        LoginResponse resp = mDatabaseAccessor.getLoginResponse();
        mRestApiAccessor.requestBalanceServer(mContext, resp, new HttpConnector.Callback() {

            @Override
            public void onException(Exception e) {
                e.printStackTrace();
                LOGGER.info("LBS: exception " + e);
                callback.handleMessage(message);
            }

            @Override
            public void onDone(HttpResponse response) {
                LOGGER.info("LBS: result " + response.toString());
                ByteBuffer data = response.getData();
                if (response.isSuccess()) {
                    BusinessServer server = JsonUtil.toObject(data, BusinessServer.class);
                    if (server != null) {
                        LOGGER.info("LBS: syncMainServer " + server);
                        // A successful reply stamps the cache time, cancels any pending refresh
                        // and schedules the next one after the server's expire value in seconds;
                        // an expire of 600 posts mLbsRunnable 600,000 ms later. The server is also
                        // stored in the system database as the main server.
                        server.setCachetime(System.currentTimeMillis());
                        if (null != mLBSHandler && mLbsRunnable != null) {
                            mLBSHandler.removeCallbacks(mLbsRunnable);
                            mLBSHandler.postDelayed(mLbsRunnable, server.getExpire() * 1000L
                                    );
                        }
                        DBManager.getSysDbHelper().setMainServer(server);
                        message.obj = server;
                    }

                }
                callback.handleMessage(message);
            }
        }

        );
    }


    /**
     * A null response returns before anything runs. The order is: send the login data to the
     * sharing module, set the secure key and user id in Uris, resync config, then fill mProvision
     * from the reply. initLogin never calls sendProvision itself. The filled values reach the call
     * module at the next sendProvision, such as the one in handleServerConfigResponse.
     */
    private void initLogin(LoginResponse resp) {
        LOGGER.info("initLogin");
        if (resp == null) {
            return;
        }
        sendMyInfoToModule();
        LOGGER.info("initLogin: " + resp);
        configUri(resp);
        syncConfigRequest();

        // The transmit and receive resolution and frame-rate caps are copied straight from the
        // login reply.
        mProvision.setMaxResolutionTx(resp.getResolution());
        mProvision.setMaxResolutionRx(resp.getRxResolution());
        mProvision.setMaxFrameRateTx(resp.getFramerate());
        mProvision.setMaxFrameRateRx(resp.getRxFramerate());

        if (resp.getUserDevice() != null) {
            mProvision.setDeviceId(resp.getUserDevice().getId());
        }

        // The provision URI is built from the user id and the SOFT device type set in the
        // constructor. Without a user profile, the URI and display name keep their earlier values.
        UserProfile userProfile = resp.getUserProfile();
        if (userProfile != null) {
            RemoteUri remoteUri = new RemoteUri(String.valueOf(userProfile.getId()), mProvision.getDeviceType());
            mProvision.setUri(remoteUri.getUri());
            mProvision.setDisplayName(userProfile.getDisplayName());
        }
        mProvision.setSoftwareVersion(CallApplication.getVersionName());
        UserConfig userConfig = ConfigManager.getIns().getUserConfig();
        if (userConfig != null) {
            mProvision.setEnableOpus(userConfig.isEnableOpus());
        }
        // readProvFromPref runs after the login values, so its fixed DBA, call-rate and ICE values
        // override whatever mProvision already holds. Its changed result is not used here.
        readProvFromPref();
        // The save-net preference applies only on a mobile connection; any other network type gets
        // the larger 850000 limits.
        if (CommonUtils.isMobileNetType(mContext)) {
            setSaveNetMode2Provision(LocalConfigPreference.INSTANCE.isSaveNetModeOpen());
        } else {
            setSaveNetMode2Provision(false);
        }

        // The six user-data syncs and the background contact read start last, after the provision
        // and the Uris values are in place.
        syncUserRelatedData();
        asyncLoadPhoneContact();
    }

    /**
     * Re-initialises the config manager, clears the cached system config, then requests system and
     * user config. It runs after each login and whenever an LBS refresh moves the server address.
     */
    private void syncConfigRequest() {
        mSyncConfigManager.init();
        mSyncConfigManager.resetSysConfig();
        mSyncConfigManager.syncSysConfig();
        mSyncConfigManager.syncUserConfig();
    }

    /**
     * Marks init as done and tells the activity proxy with code 5016 and no payload. Only
     * handleLoginResponse calls it, after initLogin.
     */
    private void sendInitResult() {
        initDone = true;
        final Message message = Message.obtain();
        message.what = 5016;
        mContainer.sendMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, message);
    }

    /**
     * Sends the stored login response to the sharing module as code 4524 and posts it on EventBus.
     * Nothing is sent when no login response is stored.
     */
    private void sendMyInfoToModule() {
        if (mDatabaseAccessor != null && mDatabaseAccessor.getLoginResponse() != null) {
            final Message message = Message.obtain();
            message.what = 4524;
            message.obj = mDatabaseAccessor.getLoginResponse();
            mContainer.sendMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.SHARING_MODULE, message);
            EventBus.getDefault().post(new BusinessEvent("BS_UPDATE_LOGIN_RESPONSE", message.obj));
        }
    }

    /**
     * Adds the app version name and reorders the arguments for the private overload, which takes
     * the token first.
     */
    public void sendPushNotificationToken(Long userId, String token, String appName) {
        LOGGER.info("token send = " + token);
        String appVersion = CallApplication.getVersionName();
        LOGGER.info("token send version = " + appVersion);
        sendPushNotificationToken(token, userId, appName, appVersion);
    }

    private void sendPushNotificationToken(String token, Long userId, String appName, String appVersion) {
        mRestApiAccessor.sendPushNotificationToken(token, userId, appName, appVersion);
    }

    /**
     * Runs on the main thread and only logs the foreground flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalEnterBackgroundEvent(GlobalEnterBackgroundEvent event) {
        LOGGER.info("LBS：onRxEnterForegroundBackground " + event.isEnterForeground());
    }

    /**
     * Reads every phone contact on the AsyncTask thread pool and assigns the result to a static
     * field. Until the read finishes, readers of PhoneContactUtil.userPhoneContact see the
     * previous value.
     */
    private void asyncLoadPhoneContact() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {
                PhoneContactUtil.userPhoneContact = PhoneContactUtil.readAllContacts(mContext);

            }
        });
    }

    /**
     * Sets the uplink and downlink bandwidth limits depending on whether the save-network mode is on.
     * @param open whether the save-network mode is on
     */
    private void setSaveNetMode2Provision(boolean open) {
        // Example: with save-net on, both links are set to 512000; with it off, both are set to
        // 850000. The values stay in mProvision until the next sendProvision.
        if (open) {
            mProvision.setKEY_DBA_UP_LINK_LIMIT(512000L);
            mProvision.setKEY_DBA_DOWN_LINK_LIMIT(512000L);

        } else {
            mProvision.setKEY_DBA_UP_LINK_LIMIT(850000L);
            mProvision.setKEY_DBA_DOWN_LINK_LIMIT(850000L);
        }
    }

    /**
     * Records the push URI before sending code 4000, so a later server config can tell whether the
     * address moved.
     */
    private void startPush() {
        lastPushUri = Uris.getPush();
        LOGGER.info("LBS: startPush:" + lastPushUri);
        Message message = Message.obtain();
        message.what = 4000;
        message.obj = lastPushUri;
        sendMessage2Push(message);
    }

    /**
     * Sends code 4002 with no payload to the push module. logout sends it, and so does a change of
     * push URI before the restart.
     */
    private void stopPush() {
        Message message = Message.obtain();
        message.what = 4002;
        sendMessage2Push(message);
    }

    /**
     * Each of these helpers sends from BUSINESS_MODULE to one fixed target module and does nothing
     * else with the message.
     */
    private void sendMessage2Push(final Message message) {
        mContainer.sendMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.PUSH_MODULE, message);
    }

    public void sendMessage2Activity(final Message message) {
        mContainer.sendMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, message);
    }

    private void sendMessage2Call(final Message message) {
        mContainer.sendMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.CALL_MODULE, message);
    }

    private void sendMessage2Audio(final Message message) {
        mContainer.sendMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.AUDIO_MODULE, message);
    }

    /**
     * Always returns false, which under Handler.Callback lets the Handler's own handleMessage run
     * after this one. Codes with no case fall to default and are ignored. The Bundle is fetched
     * once up front, but only case 3057 reads it.
     */
    @Override
    public boolean handleMessage(Message message) {
        Bundle bundle = message.getData();
        switch (message.what) {
            case 1000:
                // The registration message goes out on every 1000 code; only the per-nemo config
                // sweep is throttled.
                sendWSRegMsg();
                // sync the nemo configs at most once every 5 seconds
                if (Math.abs(System.currentTimeMillis() - lastWsActiveSync) > 5 * 1000) {
                    // Math.abs also lets the sweep run when the clock moved backward by more than
                    // five seconds. Example: last sweep at 10,000 ms and now 13,000 ms gives
                    // 3,000, so no sweep; at 15,001 ms it sweeps and stores 15,001.
                    lastWsActiveSync = System.currentTimeMillis();
                    if (mDatabaseAccessor != null) {
                        List<UserDevice> devices = mDatabaseAccessor.getDevicesForDeviceList();
                        if (devices != null) {
                            for (UserDevice nemoModel : devices) {
                                // Each locally known device gets its own config sync, keyed by id
                                // and device model.
                                mSyncConfigManager.syncNemoConfig(nemoModel.getId(), nemoModel.getDeviceModel());
                            }
                        }
                    } else {
                        LOGGER.info("mDatabaseAccessor is null");
                    }
                }
                break;

            case 1001:
                // Only counts a statistic; nothing is forwarded.
                EventBus.getDefault().post(new StatIncreaseEvent("10391"));
                break;

            case 1002:
                // obj carries the raw JSON of a non-persistent notification;
                // onBusinessNotification dispatches it by subtype.
                onBusinessNotification((String) message.obj);
                break;

            case 1003:
                // obj carries the raw JSON of an event batch. The desktop badge is recounted after
                // the whole batch has been handled.
                onRealNotification((String) message.obj);
                updateDesktopBadge();
                break;

            case 1006:
                // arg1 is a string resource id for the kicked-out prompt; handleWebSocketKickedOut
                // resolves it and then logs out.
                handleWebSocketKickedOut(message);
                updateDesktopBadge();
                break;

            case 1007:
                handleMustUpdate(message);
                break;

            case 1100:
                onHandlePeerMessage((String) message.obj);
                break;

            case 2000: {
                // On a network change, nothing happens while the network is down or the user must
                // log in. Otherwise the bandwidth caps are chosen by network type and the
                // provision is resent. On Wi-Fi, a log upload also starts when
                // UploadLogUtil.isUploadfromNconsole() is true; onBusinessNotification sets that
                // flag for subtype 2.
                NetworkState networkState = (NetworkState) message.obj;
                boolean needLogin = mDatabaseAccessor.checkNeedLogin();
                if (networkState.isActive() && !needLogin) {
                    if (networkState.getType() == NetworkState.NetworkType.MOBILE) {
                        setSaveNetMode2Provision(LocalConfigPreference.INSTANCE.isSaveNetModeOpen());
                    } else {
                        setSaveNetMode2Provision(false);
                    }
                    sendProvision();
                    if (networkState.getType() == NetworkState.NetworkType.WIFI) {
                        UploadLogUtil uploadLogUtil = new UploadLogUtil(null, null, Uris.getDebugLogUpload().toString(),
                                UploadLogUtil.UploadType.UploadTypeLog);
                        if (UploadLogUtil.isUploadfromNconsole()) {
                            uploadLogUtil.startSendCommands("Log From Nconsole", true, true);
                        }
                    }
                }
                break;
            }

            case 3013:
                reportEvent(message);
                break;

            case 3029:
                eventReport(message);
                break;

            case 3032:
                onUploadFile(message);
                break;

            case 3034:
                onAudioDisabled(message);
                break;

            case 3056:
                handleCallErrorChatBot(message);
                break;

            case 3057:
                // arg1 carries the call type and the Bundle carries the nemo id. pushMissCall uses
                // the call type to decide which argument slot the nemo id fills.
                pushMissCall(message.arg1, bundle.getLong("deviceId"));
                break;

            case 3058:
                // Sends the CDR report with false as the second argument, while the periodic check
                // in handleAppCdrCheck passes true.
                mRestApiAccessor.appCDRReport((AppCdrReport) message.obj, false);
                break;

            case 4021:
                // Most of the cases below route a REST reply code to its handler; many of those
                // handlers then send the same code on to the activity proxy.
                handleCDRResult(message);
                break;

            case 4022:
                handleGetRemoteUriInfoResult(message);
                break;

            case 4040:
                handleSyncRecordingListResponse(message);
                // Recording-list and request-list replies are each followed by a recount of the
                // desktop badge.
                updateDesktopBadge();
                break;

            case 4041:
                handleSyncNemoKeyEventsResponse(message);
                break;

            case 4044:
                handleSetFavorityResponse(message);
                break;

            case 4045:
                handleDeleteRecordFileResponse(message);
                break;

            case 4047:
                handleSyncVodStorageSpaceResponse(message);
                break;

            case 4048:
                handleRenameFavoriteResponse(message);
                break;

            case 4050:
                handleGenVodPublicUrl(message);
                break;

            case 4051:
                handleRemoveVodPublicUrl(message);
                break;

            case 4052:
                handleRemoveMetadataResp(message);
                break;

            case 4053:
                handleUpdateFavoName(message);
                break;

            case 4063:
                handleSyncContactResponse(message);
                break;

            case 4064:
                handleQueryUserResponse(message);
                break;

            case 4067:
                handleUpdateDisplayName(message);
                break;

            case 4068:
                handleUploadProfilePicture(message);
                break;

            case 4069:
                handleSyncContactRequestedResponse(message);
                updateDesktopBadge();
                break;

            case 4070:
                handleRemoveFriendResponse(message);
                break;

            case 4072:
                handleSyncInviteRequestedResponse(message);
                updateDesktopBadge();
                break;

            case 4074:
                handleSyncUserConfigResponse(message);
                break;

            case 4075:
                handleSyncNemoRequestedResponse(message);
                updateDesktopBadge();
                break;

            case 4076:
                handleUploadNemoAvatar(message);
                break;

            // A login reply; handleLoginResponse stores it and starts initLogin on success.
            case 4080:
                handleLoginResponse(message);
                break;

            case 4087:
                handleSrvConfResponse(message);
                break;

            case 4089:
                LOGGER.info("zhangji BS_VERIFY_UNICOM_AUTH_RESPONSE");
                sendMessage2Activity(message);
                break;

            case 4099:
                handleUpdateBirthday(message);
                break;

            case 4100:
                LOGGER.warning("BS_DEVICE_SEEN_RESPONSE==============");
                handleSyncDeviceListResponse(message);
                break;

            case 4102:
                handleUnBindDeviceResp(message);
                break;

            case 4105:
                handleNemoNameChangedResq(message);
                break;

            case 4108:
                handleExitCircleResp(message);
                break;

            case 4109:
                handleAddNemoByNumberResp(message);
                break;

            case 4110:
                handleAgreeAddNemoReqResp(message);
                break;

            case 4111:
                handleAddOrBindNemoByCodeResp(message);
                break;

            case 4112:
                handleQueryNemoNumberResp(message);
                break;

            case 4114:
                handleGetVirtualNemos(message);
                break;

            case 4117:
                sendClassroomList(message);
                break;

            case 4120:
                handleNemoCircleLoaded(message);
                break;

            case 4122:
                handleAddCircleMember(message);
                break;

            case 4124:
                handleOptCircleMemberAuth(message);
                break;

            case 4126:
                handleDeleteMembers(message);
                break;

            case 4127:
                // Config replies 4127 and 4129 go straight to the config manager.
                // handleCommonResponse routes the same codes there when they arrive as arg2 of a
                // 4900 reply.
                mSyncConfigManager.handleNemoConfigWithUser(message);
                break;

            case 4129:
                mSyncConfigManager.handleUserConfigRsp(message);
                break;

            case 4211:
                handleSyncPromotionResponse(message);
                break;

            case 4222:
                handleGetAdvertUrl(message);
                break;

            case 4520:
                handleSyncCmrListResponse(message);
                break;

            case 4600:
                hanleGetCallUrlInfoResp(message);
                break;

            case 4601:
                hanleCheckNumberPwd(message);
                break;

            case 4611:
                handleCmrShareUrl(message);
                break;

            case 4888:
                handleAddToDb(message);
                break;

            // 4900 is a generic reply whose arg2 names the original request; handleCommonResponse
            // dispatches on that value.
            case 4900:
                handleCommonResponse(message);
                break;

            case 4904:
                handleTmpKey(message);
                break;

            case 4906:
                sendMessage2Activity(message);
                break;

            case 4907:
                handleInstructionVersion(message);
                break;

            case 6001:
                // Resends the provision only when readProvFromPref changed a field. Its getters
                // return constants, so a change shows up only after something else altered one of
                // those fields, for example handleServerConfigResponse setting a STUN server.
                if (readProvFromPref()) {
                    sendProvision();
                }
                break;

            case 6031:
                sendMessage2Activity(message);
                break;

            case 6036:
                handleUploadProfilePictureFacade(message);
                break;

            case 6039:
                handleBaiduDuerSkillStoreAppSwitch(message);
                break;

            case 6040:
                handleQueryUserPhoneResponse(message);
                break;

            case 6041:
                handleDuerTokenLoaded(message);
                break;

            case 6043:
                sendMessage2Activity(message);
                break;

            case 6044:
                handleAppCDRResult(message);
                break;

            case 6045:
                // 6045 is the self-rescheduling CDR tick that handleAppCdrCheck posts to the
                // handler given in setHandler.
                handleAppCdrCheck();
                break;

            case 6046:
            // These three codes share the handler used for 4114, which only forwards the message
            // to the activity proxy.
            case 6047:
            case 6048:
                handleGetVirtualNemos(message);
                break;

            case 6050:
                handleAddAddressBookResp(message);
                break;

            case 6051:
                handleGatAddressBookData(message);
                break;

            case 6052:
                handleDeleteAddressMember(message);
                break;

            default:
                break;
        }
        return false;
    }


    public void requestOptProvacy(long nemoId, String memberType, long memberId, CommunityRules[] rules) {
        mRestApiAccessor.requestOptPrivacy(nemoId, memberType, memberId, rules);
    }

    /**
     * Sends the exit request only when the device is stored locally, using its stored id and
     * serial. An unknown id sends no request at all.
     */
    public void exitCircle(long id, String nemoid) {
        long deviceId = id;
        UserDevice ud = mDatabaseAccessor.getDeviceById(deviceId);
        if (ud != null) {
            mRestApiAccessor.doExitCircle(ud.getId(), ud.getDeviceSN(), nemoid);
        }
    }

    /**
     * 同步被加入friend的邀约
     */
    public void syncFriendInvitation() {
        mRestApiAccessor.syncFriendInvitation();
    }

    public void doBindDeviceByCode(long ownerId, String code, String accountId) {
        mRestApiAccessor.doBindDeviceByCode(code, ownerId, accountId);
    }

    /**
     * 查询当前用户的存储空间
     */
    public void syncVodStorageSpace() {
        mRestApiAccessor.syncVodStorageSpace();
    }

    public void uploadProfilePicture(byte[] data) {
        mRestApiAccessor.uploadProfilePicture(data);
    }

    public void updateDisplayName(String displayName) {
        mRestApiAccessor.updateDisplayName(displayName);
    }

    /**
     * Unlike exitCircle, an unknown device still sends an unbind request, with id -1 and an empty
     * serial.
     */
    public void doUnbindDevice(Long deviceId){
        UserDevice ud = mDatabaseAccessor.getDeviceById(deviceId);
        if(ud != null) {
            mRestApiAccessor.doUnBindDevice(ud.getId(), ud.getDeviceSN());
        }else{
            mRestApiAccessor.doUnBindDevice(-1L, "");
        }
    }

    public void doBindDevice(long id, String did, String name) {
        mRestApiAccessor.doBindDevice(id, did, name);
    }

    public void uploadNemoAvatar(long id, byte[] bytes) {
        mRestApiAccessor.uploadNemoAvatar(id, bytes);
    }

    public void updateBirthday(long id, long iChangDay) {
        mRestApiAccessor.updateBirthday(id, iChangDay);
    }

    public void doRemoveFriend(long id) {
        mRestApiAccessor.doRemoveFriend(id);
    }

    //手动挂机
    public void handdown(String callId) {
        mRestApiAccessor.handdown(callId);
    }


    // 手动接听
    public void handup(String callId) {
        mRestApiAccessor.handup(callId);
    }


    // 更换管理员
    public void changeManager(long circleId, long newManager) {
        // The current login user supplies the third argument, so getLoginUser() must not return
        // null here.
        mRestApiAccessor.changeManager(circleId, newManager, getDbAccessor().getLoginUser().getId());
    }

    public void reportCmrShare(String cmrId, String eventName){
        // Needs both a stored login device and a stored login user; the call dereferences both
        // without a check.
        eventReportManager.reportCmrShare(cmrId,eventName,mDatabaseAccessor.getLoginDevice().getId(),mDatabaseAccessor.getLoginUser().getId());
    }

    public void requestCmrShareUrl ( Object smbId) {
        String cmrId = BaseUtils.toStr(smbId, "");
        mRestApiAccessor.requestCmrShareUrl(cmrId);
    }

    public void updateNewfeature() {
        // Sends 4504 with status 200 and no payload to the activity proxy; no network request is
        // made.
        sendMessage(4504, 200, null);
    }

    //标记网络工具建议为已读
    public void updateNemoNetToolAdvice2HasRead(long id) {
        // Marks the advice read locally first, then sends 4503 with status 200 and no payload.
        mDatabaseAccessor.updateNemoNettoolAdvice2HasRead(id);
        sendMessage(4503, 200, null);
    }


    // 更新未接数 已读
    public void callRecordHasRead() {
        // Clears the unread missed-call state locally and sends 4078 with status 0, the same code
        // saveCallRecord sends after storing a record.
        mDatabaseAccessor.updateCallRecordHasRead();
        sendMessage(4078, 0, null);
    }


    public void updateNemoName(long id, String name) {
        mRestApiAccessor.updateNemoName(name, id);
    }


    // 录像收藏分享
    public void requestGenVodPublicUrl(long deviceId, long fileId, long favoriteId, boolean isNobody) {
        mRestApiAccessor.requestGenVodPublicUrl(fileId, deviceId, favoriteId, isNobody);
    }

    // 请求远程控制
    public void requestRemoteControl(long id) {
        mRestApiAccessor.requestRemoteControl(id);
    }

    public void cancelRemoteControl(long id) {
        mRestApiAccessor.cancelRemoteControl(id);
    }

    public void replyRemoteControl(long id, boolean accept, int type) {
        mRestApiAccessor.replyRemoteControl(id, accept, type);
    }

    //主动退出远程控制
    public void existRemoteControl(long id) {
        LOGGER.info("setInControlling false: " + "EXIST_REMOTE_CONTROL " + "主动退出远程控制");
        // The local controlling flag is cleared before the request goes out. A control request
        // arriving right after is then no longer refused in onHandlePeerMessage with reply type 5.
        RemoteControllingUtil.setInControlling(false);
        mRestApiAccessor.existRemoteControl(id);
    }

    //调节远程音量
    public void adjustedRemoteVolume(long id, float value, boolean bOpen, boolean bEdit) {
        mRestApiAccessor.adjustedRemoteVolume(id, value, bOpen, bEdit);
    }

    // 儿童卫士关联人脸请求
    public void referenceFace(long deviceId, long faceId, String faceName) {
        mRestApiAccessor.referenceFace(deviceId, faceName, faceId);
    }

    // 儿童卫士解除关联人脸请求
    public void unreferenceFace(long deviceId, long faceId, String faceName) {
        mRestApiAccessor.unreferenceFace(deviceId, faceName, faceId);
    }

    //儿童卫士解锁操作
    public void sendUnlockKidsGuard(long id, int pwd) {
        mRestApiAccessor.sendUnlockKidsGuard(id, pwd);
    }

    // 儿童卫士人脸信息同步
    public void getFaceMeta(long deviceId, String operator) {
        mRestApiAccessor.getFaceMeta(deviceId, operator);
    }

    // 同步百度小度的Token
    public void syncBaiduDuerToken(long deviceId, String token) {
        mRestApiAccessor.syncBaiduDuerToken(deviceId, token);
    }

    // 上传百度小度百科登陆的身份凭证
    public void uploadBdussToken(long baiduId, long baiduExpireTime, String baiduUname, String baiduNickName, String baidduFaceUrl, String baiduToken, long baiduDeviceId) {
        mRestApiAccessor.uploadBdussToken(baiduId, baiduExpireTime, baiduUname, baiduNickName, baidduFaceUrl, baiduToken, baiduDeviceId);
    }

    //获取扫码内容
    public void getQrCodeContentByPeer(long baiduDuerDeviceId) {
        mRestApiAccessor.getQRCodeContentbyPeer(baiduDuerDeviceId);
    }

    //获取bduss的临时令牌
    public void getBdussTempCode(String baiduToken, String tempCode) {
        mRestApiAccessor.getBdussTempCode(baiduToken, tempCode);
    }

    // 根据fileId删除录像文件
    public void deleteVodFileByFileId(long mFileId) {
        mDatabaseAccessor.deleteVodFileByFileId(mFileId);
    }

    // 百度小度技能商店获取登陆参数(临时参数)
    public void requestBaiduDuerSkillStoreLoginParams(long mDeviceId) {
        mRestApiAccessor.requestBaiduDuerSkillStoreLoginParams(mDeviceId);
    }

    // 从服务器获取百度小度的到期时间
    public void getBaiduDuerBdussFromServer(long deviceId) {
        mRestApiAccessor.getBaiduDuerBdussFromServer(deviceId);
    }

    // 移除百度小度的授权数据
    public void removeMetadata(long deviceId) {
        mRestApiAccessor.removeMetadata(deviceId);

    }

    /**
     * 上送用户的红点状态
     */
    public void postUserRedState(String str) {
        mRestApiAccessor.postUserRedState(str);

    }

    /**
     * 获取用户的红点状态
     */
    public void getUserRedState() {
        mRestApiAccessor.getUserRedState();
    }

    /**
     * 获取图库的占用空间
     */
    public void getGallerySpace(long accountId) {
        mRestApiAccessor.getGallerySpace(accountId);
    }

    /**
     * 同步在nemo端所做的，关于相册所做的操作行为
     */
    public void syncNemoKeyEvents() {
        mRestApiAccessor.syncNemoKeyEvents();
    }

    /**
     * 从服务器下载语音录像历史文件
     * @param f_type 文件类型
     */
    public void downloadVoiceHistoryFile(long deviceId,String url,String f_type) {
        mRestApiAccessor.downloadVoiceHistoryFile(deviceId,url,f_type);
    }

    /***
     *  语音助手语音反馈上送
     * @param mDeviceId deviceId
     * @param msgId 消息id
     * @param reviewCode 评价类型
     * @param remark 评价反馈内容
     */
    public void voiceFeedback(long mDeviceId,long msgId,int reviewCode,String remark) {
        String versionName = CallApplication.getVersionName();
        // Adds the app version name, so the feedback carries the client version along with the
        // message id, review code and remark.
        mRestApiAccessor.voiceFeedback(msgId,reviewCode,remark,versionName,mDeviceId);
    }

    /**
     * 语音助手历史
     * @param beforeId 获取数据比此id更早
     * @param count 获取个数
     */
    public void getVoiceHistory(long deviceId,long beforeId,int count) {
        mRestApiAccessor.getVoiceHistory(beforeId,count,deviceId);
    }

    /**
     * 获取百度小度中对Nemo的权限限制信息
     */
    public void getBaiduDuerSkillStoreAppSwitch() {
        mRestApiAccessor.getBaiduDuertrSkillStoreAppSwitch();
    }


    public void uploadProfilePictureFacade(byte[] data) {
        mRestApiAccessor.uploadProfilePictureFacade(data);
    }


    //获取拨打地址簿的信息
    public void queryCallUrlInfoByNumber(int accountId, String number) {
        mRestApiAccessor.getCallUrlInfo(number, accountId);
    }

    //查询Nemo信息
    public void queryNemoByNumber(String number, boolean bPush) {
        mRestApiAccessor.queryNemoByNumber(number, bPush);
    }


    public void clientHasNewVersion(){
        sendMessage(4401, 200, null);
    }
    public void reportUpgradeEvent(String status){
        try {
            // Wrapped in try because reporting reads the login device and user. Without them, the
            // report is dropped and only a line is logged.
            eventReportManager.reportUpgradeEvent(status, mDatabaseAccessor.getLoginDevice().getId(),mDatabaseAccessor.getLoginUser().getId());
        }catch (Exception e){
            L.i("User is not logged when not reporting");
        }
    }

    // 获取广告数据
    public void getAdvertUrl(String url) {
        mRestApiAccessor.getAdvertUrl(url);
    }

    public void reportShareEvent(String type,String eventName) {
        // Unlike reportUpgradeEvent, this method, reportAppStatus and reportPromotion are not
        // wrapped, so they need a stored login device and user.
        eventReportManager.reportShareEvent(type,mDatabaseAccessor.getLoginDevice().getId(),mDatabaseAccessor.getLoginUser().getId(), eventName);
    }

    public void reportVerificationCode(String verificationCode, String sn, String event, String loginUser) {
        eventReportManager.reportVerificationCodeEvent(verificationCode, event, sn, loginUser);
    }

    //上送
    public void reportAppStatus(String eventName) {
        eventReportManager.reportAppStatus(eventName,mDatabaseAccessor.getLoginDevice().getId(),mDatabaseAccessor.getLoginUser().getId());
    }

    public void reportOperationActivity(String eventName,String labels,String productType) {
        try {
            // Exceptions, including a missing login, are printed and swallowed.
            eventReportManager.reportOperationActivity(eventName, labels, mDatabaseAccessor.getLoginDevice().getId(), mDatabaseAccessor.getLoginUser().getId(), productType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上送活动点击
    public void reportPromotion(String labels, String productType) {
        eventReportManager.reportPromotion(labels, mDatabaseAccessor.getLoginDevice().getId(), mDatabaseAccessor.getLoginUser().getId(), productType);
    }

    public void updateLocalConfig(boolean isChecked) {
        // Applies the save-net choice immediately, whatever the current network type. The
        // network-change case in handleMessage instead forces it off on non-mobile networks.
        setSaveNetMode2Provision(isChecked);
        sendProvision();
    }

    //更新新的活动数据为已读状态
    public void updatePromotionToRead() {
        mDatabaseAccessor.updatePromotion2HasRead();
        sendMessage(4213, null);
    }

    //更新新分享 已读
    public void updateShare2HasRead(long mSelectedDevice) {
        long deviceId = BaseUtils.toLong(mSelectedDevice, -1L);
        // Marks every recording of that device as read, sends 4501 with status 0 and recounts the
        // badge.
        mDatabaseAccessor.updateVodFileReadStatus(deviceId, true);
        sendMessage(4501, 0, null);
        updateDesktopBadge();
    }


    //获取临时key
    public void queryTmpkeyRequest() {
        // Falls back to device id 0 when no device is logged in; the id is sent as a decimal
        // string, so 0 becomes "0".
        UserDevice device = mDatabaseAccessor.getLoginDevice();
        long deviceId = 0;
        if(device != null) {
             deviceId = device.getId();
        }
        mRestApiAccessor.getTmpKey(deviceId+"");
    }

    public void deleteUserNotificationById(String notificaionId) {
        getDbAccessor().deleteNotificationById(notificaionId);
    }

    public void checkConferencePwd(String cid, String pwd, boolean isHost) {
        mRestApiAccessor.checkConferencePwd(cid, pwd, isHost);
    }

    //通话结束 保存呼叫记录
    public void saveCallRecord(CallRecord callRecord) {
        // Saves or updates the finished call's record, then sends 4078 with status 0 so the call
        // list can be reloaded.
        mDatabaseAccessor.createOrUpdateCallRecord(callRecord);
        sendMessage(4078, 0, null);
    }


    public void agreeAddNemoReq(long id, String msg, String nemoId, CommunityRules[] rules) {
        mRestApiAccessor.agreeAddNemoReq(id, msg, nemoId, rules);
    }

    //添加Nemo
    public void addNemoByNumber(long userId, String msg, String number, String subject, CommunityRules[] rules) {
        mRestApiAccessor.addNemoByNumber(userId, msg, number, subject, rules);
    }

    public void getVirtualNemos() {
        mRestApiAccessor.getVirtualNemos();
    }


    /**
     * Skips the badge update when Build.MANUFACTURER matches one particular vendor name, compared
     * case-insensitively. On other devices the database supplies the unread count.
     */
    public void updateDesktopBadge() {
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            int unReadCount = mDatabaseAccessor.getDeskTopBadgeCount();
            updateBadge(unReadCount);
        }
    }

    /**
     * logout calls this directly with 0 to clear the badge without reading the database.
     */
    private void updateBadge(int count) {
        DeskTopNotifyUtil.updateBadgeCount(mContext, count);
    }



    public void doAddOrBindNemoByCode(String msg, String subject, long userId, boolean addOrBindType) {
        mRestApiAccessor.doAddOrBindNemoByCode(msg, userId, subject, addOrBindType);
    }

    //绑定Pufferid
    public void doAddOrBindPufferByCode(String code, long pufferType, String accountId, boolean addOrBindType, String pufferId) {
        mRestApiAccessor.doAddOrBindPufferByCode(pufferType, code, accountId, pufferId, addOrBindType);
    }

    //删除地址簿
    public void deleteAddressBookMember(long addBookId, long addBookMemberId) {
        mRestApiAccessor.deleteAddressBookMember(addBookId, addBookMemberId);
    }

    //获取地址簿
    public void getAddedAddressBook(long userId) {
        mRestApiAccessor.getAddedaAddressBookData(userId);
    }

    //添加到地址簿
    public void addAddressBook(String addDescription, String addName, long userId) {
        mRestApiAccessor.addAddressBook(addDescription, addName, userId);
    }

    //查询手机联系人是否注册了我们的应用
    public void queryUserPhone(String contactPhoneNumber) {
        mRestApiAccessor.queryUserPhone(contactPhoneNumber);
    }

    public void queryUser(String query) {
        mRestApiAccessor.queryUser(query);
    }

    public void register(RegisterParams params) {
        mRestApiAccessor.register(params);
    }

    //获取班级
    public void getClassroomList() {
        mRestApiAccessor.getClassroomList();
    }

    /**
     * These handlers pass the incoming message itself to the activity proxy without reading it.
     */
    private void onAudioDisabled(Message msg) {
        sendMessage2Activity(msg);
    }

    private void handleTmpKey(Message msg) {
        sendMessage2Activity(msg);
    }


    private void handleInstructionVersion(Message msg) {
        sendMessage2Activity(msg);
    }


    private void handleAddCircleMember(Message msg) {
        sendMessage2Activity(msg);
    }

    //通话结束后，服务器返回CDR的数据
    private void handleCDRResult(Message msg) {
        // Message.obtain(msg) forwards a copy holding the same what, args, obj and data, rather
        // than handing on the incoming message.
        mContainer.sendMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.CALL_MODULE, Message.obtain(msg));
    }

    //发送班级列表
    private void sendClassroomList(Message msg) {
        mContainer.sendMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, Message.obtain(msg));
    }

    /**
     * On status 200 with a payload, only rules named "privacy" are written, into the first circle
     * whose nemo matches; rules [privacy=true, other=false] store true. A "user" member updates a
     * user row and a "nemo" member a device row. The member must already be stored locally,
     * because its id is read from the looked-up profile or device. The message is forwarded
     * whatever the status.
     */
    private void handleOptCircleMemberAuth(Message msg) {
        if (msg.arg1 == 200) {
            NemoCircleOptRestData data = (NemoCircleOptRestData) msg.obj;
            if (data != null) {
                //先处理隐私权限
                if (data.getMemberType().equalsIgnoreCase("user")) {
                    UserProfile userProfile = mDatabaseAccessor.getContactById(data.getMemberId());
                    List<NemoCircle> nemoCircleList = mDatabaseAccessor.queryNemoCircleByDeviceId(data.getNemoId());
                    for (NemoCircle nemoCircle : nemoCircleList) {
                        if (nemoCircle.getNemo().getId() == data.getNemoId()) {
                            CommunityRules[] rules = data.getRules();
                            for (CommunityRules r : rules) {
                                if (r.getAuthName().equalsIgnoreCase("privacy")) {
                                    mDatabaseAccessor.updateUserNemoCirclePrivacy(nemoCircle.getId(), userProfile.getId(), r.getAuthValue());
                                }
                            }
                            break;
                        }
                    }
                } else if (data.getMemberType().equalsIgnoreCase("nemo")) {
                    UserDevice userDevice = mDatabaseAccessor.getDeviceById(data.getMemberId());
                    List<NemoCircle> nemoCircleList = mDatabaseAccessor.queryNemoCircleByDeviceId(data.getNemoId());
                    for (NemoCircle nemoCircle : nemoCircleList) {
                        if (nemoCircle.getNemo().getId() == data.getNemoId()) {
                            CommunityRules[] rules = data.getRules();
                            for (CommunityRules r : rules) {
                                if (r.getAuthName().equalsIgnoreCase("privacy")) {
                                    mDatabaseAccessor.updateDeviceNemoCirclePrivacy(nemoCircle.getId(), userDevice.getId(), r.getAuthValue());
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        sendMessage2Activity(msg);
    }

    private void handleGetVirtualNemos(Message newMsg) {
        sendMessage2Activity(newMsg);
    }

    /**
     * The STUN server is set and the provision resent first, then the PSTN data is saved. Push is
     * stopped and restarted only when the push URI changed or none was started, so a repeated
     * config with the same URI leaves the push connection alone. 4087 goes out last with no
     * payload.
     */
    private void handleServerConfigResponse(ServerConfigResponse response) {
        mProvision.setStunServer(response.getStunserver());
        sendProvision();
        pstnNumberManager.savePSTN(response);

        URI pushUri = Uris.getPush();
        LOGGER.info("sidney:LBS: handleSrvConfResponse " + lastPushUri + " => " + pushUri);
        if (lastPushUri == null || !lastPushUri.equals(pushUri)) {
            stopPush();
            startPush();
        }
        sendMessage2Activity(Message.obtain(null, 4087));
    }

    /**
     * A successful config reply is applied by handleServerConfigResponse; a failure sends 6038
     * instead of 4087.
     */
    private void handleSrvConfResponse(Message msg) {
        if (msg.arg1 == 200) {
            handleServerConfigResponse((ServerConfigResponse) msg.obj);
        } else {
            sendMessage(6038, null);
        }
    }

    /**
     * arg2 holds the code of the original request and arg1 its status. Codes 4101 and 4107 start a
     * device-list sync and are not forwarded. Every other arg2 is forwarded afterwards as
     * what=arg2 with arg1 and obj unchanged, even when a branch below already handled it. Example:
     * arg2 6024 with arg1 200 first sends 4900 through handleReceiveFaceMeta, then sends 6024 with
     * 200.
     */
    private void handleCommonResponse(Message msg) {
        LOGGER.info("zhouruihao message : " + msg.toString());
        boolean needUpdatePhoneToService = true;
        //这两类操作后需要去同步设备列表
        if (!(msg.arg2 == 4101 || msg.arg2 == 4107)) {
            if (msg.arg2 == 6034) {
                handleReceiveUserNemoConfig(msg);
            } else if (msg.arg2 == 6024) {
                handleReceiveFaceMeta(msg);
            } else if (msg.arg2 == 6029) {
                handleRequestBaiduDuerLoginParams(msg);
            } else if (msg.arg2 == 4129) {
                mSyncConfigManager.handleUserConfigRsp(msg);
            } else if (msg.arg2 == 4128) {
                LOGGER.info("Msg.Business.BS_USER_SYSCONFIG_RSP");
                mSyncConfigManager.handleSysConfigRespone(msg);
            } else if (msg.arg2 == 4127) {
                mSyncConfigManager.handleNemoConfigWithUser(msg);
            } else if (msg.arg2 == 6049) {
                LOGGER.info("BdussManager BS_BDUSS_TEMP_CODE_PEER :" + msg.toString());
                // nemo不在线时通知
                if (msg.obj instanceof RestMessage) {
                    RestMessage restMessage = (RestMessage) msg.obj;
                    // Error code 3010 on this request becomes a DEVICE_NOT_ONLINE event; other
                    // errors only reach the forward below.
                    if (restMessage.getErrorCode() == 3010) {
                        BusinessEvent businessEvent = new BusinessEvent("DEVICE_NOT_ONLINE");
                        EventBus.getDefault().post(businessEvent);
                    }
                }
            }
        } else {
            mRestApiAccessor.syncDevicesList();
            needUpdatePhoneToService = false;
        }

        if (needUpdatePhoneToService) {
            sendMessage(msg.arg2, msg.arg1, msg.obj);
        }

    }

    public void getRemoteUriInfo(String uri, boolean second_try, boolean is_server_config, String action) {
        mRestApiAccessor.getRemoteUriInfo(uri, second_try, is_server_config, action);
    }

    /**
     * On success, obj is the Long id of the key event to remove locally. The reply is forwarded
     * with its status in either case.
     */
    private void handleRemoveMetadataResp(Message msg) {
        // 删除百度小度的credential
        if (msg.arg1 == 200) {
            handleRemoveKeyEvent((Long) msg.obj);
        }
        sendMessage(4052, msg.arg1, msg.obj);
    }

    /**
     * The Bundle value under "favoriteId", held in deviceId, goes with the file id and URL to
     * updateVodPublicUrl, and the same value finds the VodFile for the event. The copy reaches the
     * activity proxy before the event is posted. On failure, 4050 is sent with the status, and the
     * event carries the raw message instead of a VodFile.
     */
    private void handleGenVodPublicUrl(Message msg) {
        if (msg.arg1 == 200) {
            String publicUrl = msg.getData().getString("publicUrl");
            long fileId = msg.getData().getLong("vodFileId");
            long deviceId = msg.getData().getLong("favoriteId");
            mDatabaseAccessor.updateVodPublicUrl(deviceId, fileId, publicUrl);
            sendMessage2Activity(Message.obtain(msg));

            VodFile vodFile = mDatabaseAccessor.getVodFileByFavoriteId(deviceId);
            if (vodFile != null) {
                EventBus.getDefault().post(new BusinessEvent("BS_GEN_VOD_PUBLIC_URL", vodFile));
            }
        } else {
            sendMessage(4050, msg.arg1, msg.obj);
            EventBus.getDefault().post(new BusinessEvent("BS_GEN_VOD_PUBLIC_URL", msg));
        }
    }


    /**
     * On success the message is forwarded and got_sharing_url is reported with the login device
     * and user, which must be stored. A failure sends 4611 with the status.
     */
    private void handleCmrShareUrl(Message msg) {
        if (msg.arg1 == 200) {
            String cmrId = msg.getData().getString("cmrId");
            sendMessage2Activity(msg);
            eventReportManager.reportCmrShare(cmrId,"got_sharing_url",mDatabaseAccessor.getLoginDevice().getId(),mDatabaseAccessor.getLoginUser().getId());
        } else {
            sendMessage(4611, msg.arg1, msg.obj);
        }
    }

    /**
     * Stores the new display name for the file before forwarding a copy; a failure sends 4053 with
     * the status.
     */
    private void handleUpdateFavoName(Message msg) {
        if (msg.arg1 == 200) {
            long fileId = msg.getData().getLong("fileId");
            String displayName = msg.getData().getString("displayName");
            mDatabaseAccessor.updateVodDisplayName(fileId, displayName);
            sendMessage2Activity(Message.obtain(msg));
        } else {
            sendMessage(4053, msg.arg1, msg.obj);
        }
    }


    /**
     * Clears the stored public URL by writing null for the same favoriteId and file pair that
     * handleGenVodPublicUrl filled.
     */
    private void handleRemoveVodPublicUrl(Message msg) {
        if (msg.arg1 == 200) {
            long fileId = msg.getData().getLong("vodFileId");
            long deviceId = msg.getData().getLong("favoriteId");
            mDatabaseAccessor.updateVodPublicUrl(deviceId, fileId, null);
            sendMessage2Activity(Message.obtain(msg));
        } else {
            sendMessage(4051, msg.arg1, msg.obj);
        }
    }

    /**
     * obj is a RestExtend carrying the device id. The device, its notifications and its cached
     * config are all removed before 4102 (with the extend) and 4103 are sent. A failure sends only
     * 4102, with the status.
     */
    private void handleUnBindDeviceResp(Message msg) {
        if (msg.arg1 == 200) {
            //需要从数据库中移除缓存设备列表
            RestExtend extend = (RestExtend) msg.obj;
            long deviceId = extend.deviceId;
            mDatabaseAccessor.removeDevice(deviceId);
            mDatabaseAccessor.deleteNotificationByNemoId(deviceId);
            mSyncConfigManager.resetSingleConfig(deviceId);
            sendMessage(4102, 200, msg.obj);
            sendMessage(4103, 200, null);
        } else {
            sendMessage(4102, msg.arg1, msg.obj);
        }
    }

    /**
     * Same steps as an unbind, except that the device's notifications are kept.
     */
    private void handleExitCircleResp(Message msg) {
        if (msg.arg1 == 200) {
            RestExtend nemo = (RestExtend) msg.obj;
            mDatabaseAccessor.removeDevice(nemo.deviceId);
            mSyncConfigManager.resetSingleConfig(nemo.deviceId);
            sendMessage(4108, 200, msg.obj);
            sendMessage(4103, 200, null);
        } else {
            sendMessage(4108, msg.arg1, msg.obj);
        }
    }

    private void handleRemoveFriendResponse(Message msg) {
        if (msg.arg1 == 200) {
            // obj is a Long friend id. removeLocalFriend deletes the contact's related data before
            // 4070 and 4103 go out.
            removeLocalFriend((Long) msg.obj);
            sendMessage(4070, 200, null);
            sendMessage(4103, 200, null);
        } else {
            sendMessage(4070, msg.arg1, msg.obj);
        }
    }

    private void removeLocalFriend(long id) {
        mDatabaseAccessor.deleteContactRelatedData(id);
    }

    /**
     * The prompt is resolved from the resource id in arg1 and stored first. Then 1006 is passed on
     * with both args, and logout runs last.
     */
    private void handleWebSocketKickedOut(Message msg) {
        updateUserKickedOutPrompt(mContext.getResources().getString(msg.arg1));
        sendMessage(1006, msg.arg1, msg.arg2, null);
        logout();
    }

    private void handleMustUpdate(Message msg) {
        sendMessage(1007, msg.arg1, msg.arg2, null);
    }

    /**
     * On success, obj is a list [favoriteId, eventId]. The VodFile is read before deletion so the
     * event can still carry it, and the auto-record event loses its favourite mark. 4045 then
     * carries the favourite id. On failure, a separate Message is built only to carry the status
     * and obj on the failure event.
     */
    public void handleDeleteRecordFileResponse(Message msg) {
        if (msg.arg1 == 200) {
            @SuppressWarnings("unchecked")
            ArrayList<Long> favoriteRet = (ArrayList<Long>) msg.obj;
            long favoriteId = favoriteRet.get(0);
            long eventId = favoriteRet.get(1);
            VodFile vodFile = mDatabaseAccessor.getVodFileByFavoriteId(favoriteId);
            mDatabaseAccessor.deleteVodFile(favoriteId);
            //update status for USER_NEMO_AUTO_RECORD_EVENT
            mDatabaseAccessor.removeAutoRecordEventFavoritieStatus(eventId);
            sendMessage(4045, msg.arg1, favoriteId);
            if(vodFile != null) {
                EventBus.getDefault().post(new BusinessEvent("BS_REMOVE_FAVORITE_VOD", vodFile));
            }
        } else {
            Message respMsg = Message.obtain();
            respMsg.arg1 = msg.arg1;
            respMsg.obj = msg.obj;
            sendMessage(4045, msg.arg1, msg.obj);
            EventBus.getDefault().post(new BusinessEvent("BS_REMOVE_FAVORITE_VOD_FAILED", respMsg));
        }
    }

    /**
     * The nemo id comes from the Bundle and is 0 when absent. On success, obj is [favoriteId,
     * eventId, name] and the name is stored. The reply code is 4048 when nemoId is above 0, else
     * 5005, so nemoId 7 gives 4048 and 0 gives 5005. A failure echoes the incoming what with its
     * status.
     */
    public void handleRenameFavoriteResponse(Message msg) {
        long nemoId = msg.getData().getLong("nemoId");
        if (msg.arg1 == 200) {
            @SuppressWarnings("unchecked")
            ArrayList<Object> ret = (ArrayList<Object>) msg.obj;
            long favoriteId = (long) ret.get(0);
            long eventId = (long) ret.get(1);
            String favoriteName = (String) ret.get(2);
            mDatabaseAccessor.updateFavoriteDisplayName(favoriteId, favoriteName);
            sendMessage(nemoId > 0 ? 4048
                    : 5005, msg.arg1, msg.obj);
        } else {
            sendMessage(msg.what, msg.arg1, msg.obj);
        }
    }

    /**
     * A locally stored contact with state 1 is returned with state 0; a stored contact in any
     * other state is returned unchanged. An unknown user is returned as the server profile with
     * state 0. When a local contact exists, that local object is what 4064 carries.
     */
    private void handleQueryUserResponse(Message msg) {
        if (msg.arg1 == 200) {
            UserProfile responseProfile = (UserProfile) msg.obj;
            UserProfile profile = mDatabaseAccessor.getContactById(responseProfile.getId());
            if (profile != null) {
                if (profile.getState() == 1) {
                    profile.setState(0);
                }
            } else {
                profile = responseProfile;
                profile.setState(0);
            }
            sendMessage(4064, 200, profile);
        } else {
            sendMessage(4064, msg.arg1, msg.obj);
        }
    }

    /**
     * Unlike handleQueryUserResponse, the stored contact only serves as an existence check. The
     * state change is made on the profile inside the server response, which is then sent whole as
     * 4064.
     */
    private void handleQueryUserPhoneResponse(Message msg) {
        if (msg.arg1 == 200) {
            FriendResp friendResp = (FriendResp)msg.obj;
            UserProfile profile = mDatabaseAccessor.getContactById(friendResp.userProfile.getId());
            if (profile != null) {
                if (friendResp.userProfile.getState() == 1) {
                    friendResp.userProfile.setState(0);
                }
            } else {
                friendResp.userProfile.setState(0);
            }
            sendMessage(4064, 200, friendResp);
        } else {
            sendMessage(4064, msg.arg1, msg.obj);
        }
    }

    private void handleQueryNemoNumberResp(Message msg) {
        if (msg.arg1 == 200) {
            // A successful lookup re-sends the nemo info as 4112 with status 200; a failure sends
            // the status and obj.
            SimpleNemoInfo simpleNemoInfo = (SimpleNemoInfo) msg.obj;
            sendMessage(4112, 200, simpleNemoInfo);
        } else {
            sendMessage(4112, msg.arg1, msg.obj);
        }
    }

    private void hanleGetCallUrlInfoResp(Message msg) {
        if (msg.arg1 == 200) {
            CallUrlInfoRestData callUrlInfoRestData = (CallUrlInfoRestData) msg.obj;
            // arg2 from the reply is passed through unchanged on both paths.
            sendMessage(4600, 200, msg.arg2, callUrlInfoRestData);
        } else {
            sendMessage(4600, msg.arg1, msg.arg2, msg.obj);
        }
    }

    private void hanleCheckNumberPwd(Message msg) {
        if (msg.arg1 == 200) {
            // On success, the room password from the returned record is stored against its dialled
            // number. The message is forwarded whatever the status.
            CallRecord callRecord = (CallRecord)msg.obj;
            mDatabaseAccessor.updateCallRecordPwd(callRecord.getDailNumber(),callRecord.getRoompwd());
        }
        sendMessage2Activity(msg);
    }


    /**
     * Reads favoriteId, fileId, displayName and openToCircle from the Bundle. The key event and
     * the favourite link are updated only when a display name is present. The reply carries
     * [favoriteId, eventId] and the event id cast to int as arg2; the cast keeps only the low 32
     * bits of the long. The event is posted only when the VodFile is stored.
     */
    private void handleSetFavorityResponse(Message msg) {
        long favoriteId = msg.getData().getLong("favoriteId");
        long eventId = msg.getData().getLong("fileId");
        String favoriteName = msg.getData().getString("displayName");
        boolean canShare = msg.getData().getBoolean("openToCircle");
        if(favoriteName != null) {
            mDatabaseAccessor.updateKeyNemoEvent(eventId, favoriteName, canShare);
            mDatabaseAccessor.updateEventFavorities(favoriteId, eventId, true);
        }
        List result = new ArrayList();
        result.add(favoriteId);
        result.add(eventId);
        sendMessage(4044, msg.arg1, (int)eventId, result);
        VodFile vodFile = mDatabaseAccessor.getVodFileByFavoriteId(favoriteId);
        if(vodFile != null) {
            EventBus.getDefault().post(new BusinessEvent("BS_SET_FAVORITY_RESPONSE", vodFile));
        }
    }

    /**
     * Synced files are marked read before they are saved. 4049 is sent on success only for a
     * non-empty list, and on failure with the status and obj. The recorder is marked loaded (3) in
     * every case.
     */
    private void handleSyncRecordingListResponse(Message msg) {
        if (msg.arg1 == 200) {
            List<VodFile> vodFiles = msg.getData().getParcelableArrayList("business.response.list.data");
            if (vodFiles != null && vodFiles.size() > 0) {
                for (VodFile vodFile : vodFiles) {
                    vodFile.setHasRead(true);
                }
                mDatabaseAccessor.saveFavoriteFiles(vodFiles);
                sendMessage(4049, msg.arg1, null);
            }
        } else {
            sendMessage(4049, msg.arg1, msg.obj);
        }

        dataRecorder.setLoaded(3);
    }

    /**
     * A null promotion on success deletes all promotions and sends 4214 with no payload. A
     * promotion without an activity URL is ignored silently. Otherwise
     * deleteOtherPromotionsExclude gets its start time and the promotion is saved. The chat-box
     * notice and 4211 go out only when no notification with id "a_" plus the promotion id is
     * stored, so a repeated sync shows it once.
     */
    private void handleSyncPromotionResponse(Message msg) {
        if (msg.arg1 == 200) {
            final Promotion promotion = (Promotion) msg.obj;
            if(promotion == null) {
                mDatabaseAccessor.deleteAllPromotions();
                Message msg1 = Message.obtain();
                msg1.obj = null;
                msg1.what = 4214;
                BusinessModuleProcessor.this.sendMessage2Activity(msg1);
                return;
            }

            if(TextUtils.isEmpty(promotion.getActivityUrl())) {
               return;
            }

            mDatabaseAccessor.deleteOtherPromotionsExclude(promotion.getStartTime());
            mDatabaseAccessor.createOrUpdatePromotion(promotion);
            ArrayList<Notification.ChatBoxButton> buttons = new ArrayList<>();
            buttons.add(new Notification.ChatBoxButton(9998));
            Notification notification = NotificationDataBuilder.buildChatBoxActivityNotification(-1L,
                    promotion.getId(), promotion.getText(), promotion.getThumbnail(), promotion.getActivityUrl(), 1,
                    buttons, 0, mDatabaseAccessor);
            mDatabaseAccessor.getNotificationByNotificatonId("a_" + promotion.getId(), 1);
            if(mDatabaseAccessor.getNotificationByNotificatonId("a_" + promotion.getId(), 1) == null ||
                    mDatabaseAccessor.getNotificationByNotificatonId("a_" + promotion.getId(), 1).size() == 0) {
                sendChatBoxNotice(notification);

                sendMessage(4211, msg.arg1, promotion);

            }

        } else {
            sendMessage(4211, msg.arg1, msg.obj);
        }
    }



    /**
     * Each entry is a JSON string, and entries that fail to parse are skipped. The stored played
     * flag carries over. An event counts as favourite when its favoriteId is above 0 or a VodFile
     * with its file id is stored. The parsed list is saved through updatedAllKeyEvents and 4041 is
     * sent; failures and a missing list send nothing.
     */
    private void handleSyncNemoKeyEventsResponse(Message msg) {
        if (msg.arg1 == 200) {
            List<String> keyNemoEvents = (List<String>)msg.getData().getStringArrayList("business.response.list.data");

            if (keyNemoEvents != null) {
                List<KeyNemoEvent> keyNemoEventList = new ArrayList<>();
                for (String eventJson : keyNemoEvents) {
                    KeyNemoEvent keyNemoEvent = JsonUtil.toObject(eventJson, KeyNemoEvent.class);
                    LOGGER.info("======VideoEventView===============>"+keyNemoEvent);
                    if (keyNemoEvent != null) {

                        // remember play state
                        KeyNemoEvent dbKeyNemoEvent = mDatabaseAccessor.queryKeyEventById(keyNemoEvent.getFileId());
                        VodFile vodFile = mDatabaseAccessor.getVodFileByFileId(keyNemoEvent.getFileId());

                        if (dbKeyNemoEvent != null) {
                            keyNemoEvent.setPlayed(dbKeyNemoEvent.isPlayed());
                        }

                        keyNemoEvent.setFavority(keyNemoEvent.getFavoriteId() > 0 || (vodFile!= null));

                        keyNemoEventList.add(keyNemoEvent);
                    }
                }

                mDatabaseAccessor.updatedAllKeyEvents(keyNemoEventList);
                EventBus.getDefault().post(new BusinessEvent("bs_new_key_event"));

                sendMessage(4041, msg.arg1, null);
            }
        }
    }


    /*
     * save nemo and manager to local database
     */
    private synchronized void handleNemoCircleLoaded(Message msg) {
        // This method shares the object lock with handleSyncDeviceListResponse, so the two never
        // interleave. Other circles stored for the same nemo are deleted first, leaving one circle
        // per nemo. The circle's old member rows are then cleared and rebuilt from the reply. The
        // nemo device is marked type 2 and seen, and 4120 and the loaded event follow.
        L.i("db", "handleNemoCircleLoaded enter");
        if (msg.arg1 == 200) {
            NemoCircleRestData circleRestData = (NemoCircleRestData) msg.obj;
            if (circleRestData == null || circleRestData.getNemo() == null) {
                return;
            }

            // check the device's circle and remove the not my circle data
            for (NemoCircle nc : mDatabaseAccessor.queryNemoCircleByDeviceId(circleRestData.getNemo().getId())) {
                if (nc.getId() != circleRestData.getId()) {
                    mDatabaseAccessor.deleteNemoCircle(nc);
                }
            }

            NemoCircle nemoCircle = new NemoCircle();
            nemoCircle.setId(circleRestData.getId());
            nemoCircle.setManager(circleRestData.getManager());
            nemoCircle.setNemo(circleRestData.getNemo());

            long deviceId;

            if (circleRestData != null && circleRestData.getRules() != null) {
                // The circle's privacy takes the auth value of the last rule named "privacy".
                // The user and device loops below also only read rules named "privacy".
                for (CommunityRules rules : circleRestData.getRules()) {
                    if (rules.getAuthName().equalsIgnoreCase("privacy")) {
                        nemoCircle.setPrivacy(rules.getAuthValue());
                    }
                }
            }

            // clear the circle's old local data
            mDatabaseAccessor.deleteNemoCircleData(nemoCircle.getId(), false);


            // The manager is inserted only when unknown locally; managerId is set only in that
            // case, from the value the insert returns.
            if (mDatabaseAccessor.getContactById(nemoCircle.getManager().getId()) == null) {
                UserProfile managerProfile = nemoCircle.getManager();
                nemoCircle.setManagerId(mDatabaseAccessor.createOrUpdateContact(managerProfile));
            }

            // A locally stored device is preferred over the copy in the reply, so its local fields
            // survive. It is still marked type 2 and seen before being saved.
            UserDevice nemo = mDatabaseAccessor.getDeviceById(nemoCircle.getNemo().getId());
            if (nemo == null) {
                nemo = nemoCircle.getNemo();
            }
            nemo.setType(2);

            //once get a nemo circle, set this device become visible
            nemo.setSeenDevice(true);


            SupportedDeviceListBean supportedDeviceListBean = null;
            // For speaker-type builds, the supported-device list is read once here and reused for
            // the member nemos below.
            if (ShowDeviceFilter.isSpeakerType()) {
                supportedDeviceListBean = DeviceConnectionHelper.getInstance().loadSupportedDeviceListFromFile();
                updateUserDeviceAvatarUrlForSpeaker(supportedDeviceListBean, nemoCircle.getNemo());
            }
            deviceId = mDatabaseAccessor.createOrUpdateDevice(nemo);
            nemoCircle.setNemoId(deviceId);

            mDatabaseAccessor.createOrUpdateNemoCircle(nemoCircle);

            if (circleRestData != null && circleRestData.getUsers() != null) {
                for (CommunityUser communityUser : circleRestData.getUsers()) {
                    // A stored contact is replaced by the server profile when it is missing or has
                    // no cell phone.
                    UserProfile userProfile = mDatabaseAccessor.getContactById(communityUser.getUser().getId());
                    LOGGER.info("==yy=1=====userProfile=>"+userProfile);
                    if(userProfile == null || TextUtils.isEmpty(userProfile.getCellPhone())) {

                        userProfile = communityUser.getUser();
                        mDatabaseAccessor.createOrUpdateContact(userProfile);
                    }
                    LOGGER.info("==yy=2=====userProfile=>"+userProfile);
                    UserNemoCircle userNemoCircle = new UserNemoCircle();
                    userNemoCircle.setUser(userProfile);
                    userNemoCircle.setUserId(userProfile.getId());
                    userNemoCircle.setCircle(nemoCircle);
                    userNemoCircle.setCircleId(nemoCircle.getId());

                    // As with the circle itself, a member's privacy is the value of its last rule
                    // named "privacy".
                    for (CommunityRules rules : communityUser.getRules()) {
                        if (rules.getAuthName().equalsIgnoreCase("privacy")) {
                            userNemoCircle.setPrivacy(rules.getAuthValue());
                        }
                    }
                    mDatabaseAccessor.createOrUpdateUserNemoCircle(userNemoCircle);
                }
            }

            if (circleRestData != null && circleRestData.getNemos() != null) {
                for (CommunityNemo communityNemo : circleRestData.getNemos()) {
                    UserDevice userDevice = mDatabaseAccessor.getDeviceById(communityNemo.getNemo().getId());

                    // A stored device is reused and a missing one is inserted from the reply. The
                    // reply's device model, when present, is copied onto the device, which is then
                    // saved again.
                    if (communityNemo.getNemo() != null) {
                        if(supportedDeviceListBean != null) {
                            updateUserDeviceAvatarUrlForSpeaker(supportedDeviceListBean, communityNemo.getNemo());
                        }
                        if (userDevice == null) {
                            userDevice = communityNemo.getNemo();
                            mDatabaseAccessor.createOrUpdateDevice(userDevice);
                        }

                        if(communityNemo.getNemo().getDeviceModel() != null) {
                            userDevice.setDeviceModel(communityNemo.getNemo().getDeviceModel());
                            mDatabaseAccessor.createOrUpdateDevice(userDevice);

                        }

                    }

                    DeviceNemoCircle deviceNemoCircle = new DeviceNemoCircle();
                    deviceNemoCircle.setDevice(userDevice);
                    deviceNemoCircle.setDeviceId(userDevice.getId());

                    deviceNemoCircle.setCircle(nemoCircle);
                    deviceNemoCircle.setCircleId(nemoCircle.getId());
                    deviceNemoCircle.setAdminDisplayName(communityNemo.getAdminDisplayName());
                    deviceNemoCircle.setNemoNumber(communityNemo.getNemoNumber());

                    for (CommunityRules rules : communityNemo.getRules()) {
                        if (rules.getAuthName().equalsIgnoreCase("privacy")) {
                            deviceNemoCircle.setPrivacy(rules.getAuthValue());
                        }
                    }
                    mDatabaseAccessor.createOrUpdateDeviceNemoCircle(deviceNemoCircle);
                }

            }

            sendMessage(4120, nemoCircle);
            EventBus.getDefault().post(new BusinessEvent("BS_NEMO_CIRCLE_LOADED", nemoCircle));
        }
        L.i("db", "handleNemoCircleLoaded exit");
    }

    /**
     * Only a successful reply is forwarded; failures send nothing.
     */
    public void handleGetAdvertUrl(Message msg) {
        if (msg.arg1 == 200) {
            sendMessage(4222, msg.arg1, msg.obj);
        }

    }

    /*
     * handler change nemo device config from server side
     *
     * @param content notification content
     */
    private void handleChangeNemoConfig(NotificationContent content) {

        // The full config is resynced from the server first. Each name/value pair is then applied
        // to the cached Config by reflection, and the name must match a declared field. int,
        // boolean, long, double and String fields are parsed from the text, with fallbacks 0, 0L,
        // 0.0 and "". Fields of other types are skipped, and an unknown name throws inside the try
        // and is only logged. Pairs with an empty name or value are skipped, and nothing is
        // applied when no Config is cached.
        long nemoId = content.getNemoId();
        UserDevice device = mDatabaseAccessor.getDeviceById(nemoId);
        String deviceModel = "unknown";
        if (device != null) {
            deviceModel = device.getDeviceModel();
        }
        mSyncConfigManager.syncNemoConfig(nemoId, deviceModel);
        List<ChangeNemoConfigData.KVConfig> kvConfigs = content.getConfig();
        if (!(kvConfigs == null || kvConfigs.isEmpty())) {
            Config config = ConfigManager.getIns().getConfig(nemoId);
            if (config == null) {
                return;
            }

            for (ChangeNemoConfigData.KVConfig kvConfig : kvConfigs) {
                if (kvConfig != null && !TextUtils.isEmpty(kvConfig.getValue())
                        && !TextUtils.isEmpty(kvConfig.getName())) {
                    try {
                        Field field = Config.class.getDeclaredField(kvConfig.getName());
                        field.setAccessible(true);
                        Class<?> fieldType = field.getType();
                        if (fieldType == int.class) {
                            field.setInt(config, BaseUtils.toInt(kvConfig.getValue(), 0));
                        } else if (fieldType == boolean.class) {
                            field.setBoolean(config, BaseUtils.getBoolean(kvConfig.getValue()));
                        } else if (fieldType == long.class) {
                            field.setLong(config, BaseUtils.toLong(kvConfig.getValue(), 0L));
                        } else if (fieldType == double.class) {
                            field.setDouble(config, BaseUtils.toDouble(kvConfig.getValue(), 0.0));
                        } else if (fieldType == String.class) {
                            field.set(config, BaseUtils.toStr(kvConfig.getValue(), ""));
                        }
                    } catch (Exception e) {
                        LOGGER.warning("" + e);
                    }
                }
            }

            LOGGER.info("notification config = " + config);
            EventBus.getDefault().post(new BusinessEvent("BS_CHANE_NEMO_CONFIG", config));
        }
    }

    public void handleNemoNettoolAdvice(NotificationContent content) {
        // Saves the advice through a call that drops older advice for the same nemo, then sends
        // 4502 with no payload.
        NemoNettoolAdvice advice = new NemoNettoolAdvice();
        advice.setId(content.getAdviceId());
        advice.setAdviceType(content.getAdviceType());
        advice.setNemoId(content.getNemoId());
        advice.setCreateTime(advice.getCreateTime());
        mDatabaseAccessor.saveNemoNettoolAdviceWithDeleteOldByNemoId(advice);
        sendMessage(4502,null);
    }

    /**
     * The steps run in this order: speaker avatars are filled in, circles of devices no longer
     * listed are cleared, and the list is saved. Each device then gets a config sync and a circle
     * sync. The login user, which must be stored, decides whether the account token is synced or
     * the local account record removed. An empty list deletes every circle and sends 4120. 4100
     * follows on success and 6037 on failure; the recorder is marked loaded (2) either way.
     */
    private synchronized void handleSyncDeviceListResponse(Message msg) {
        if (msg.arg1 == 200) {
            List<UserDevice> deviceList = msg.getData().getParcelableArrayList("business.response.list.data");
            updateAvatarUrlForSpeaker(deviceList);
            clearOldNemoCircleData(deviceList);
            mDatabaseAccessor.saveSyncDeviceListResponse(deviceList);
            if (deviceList.size() > 0) {
                for (UserDevice device : deviceList) {
                    mSyncConfigManager.syncNemoConfig(device.getId(), device.getDeviceModel());
                    mRestApiAccessor.syncNemoCircle(device.getId());

                    long userId = mDatabaseAccessor.getLoginUser().getId();
                    if(device.getUserProfileID() == userId && device.isFishUI4()) {
                        mRestApiAccessor.syncNemoDuerToken(device.getId());
                    } else {
                        mDatabaseAccessor.removeBaiduAccountByNemoId(device.getId());
                    }

                }
            }else{
                mDatabaseAccessor.deleteAllNemoCircles();
                sendMessage(4120,null);
            }
            sendMessage(4100, null);

        } else {
            sendMessage(6037, null);
        }

        dataRecorder.setLoaded(2);
    }

    /**
     * Does nothing unless this build shows speaker-type devices; otherwise the supported list is
     * read once for the whole device list.
     */
    private void updateAvatarUrlForSpeaker(List<UserDevice> deviceList) {
        if (!ShowDeviceFilter.isSpeakerType()) {
            return;
        }
        SupportedDeviceListBean supportedDeviceListBean = DeviceConnectionHelper.getInstance()
                .loadSupportedDeviceListFromFile();
        for (UserDevice userDevice : deviceList) {
            updateUserDeviceAvatarUrlForSpeaker(supportedDeviceListBean, userDevice);
        }
    }

    /**
     * && binds tighter than ||. The first supported item with both an image and a client id
     * matches when the device's client id equals that id ignoring case, or when its serial
     * contains it. Example: item id "ab12" matches serial "X-ab12-9", and the device avatar
     * becomes that item's image. An empty or missing list leaves the avatar unchanged.
     */
    private void updateUserDeviceAvatarUrlForSpeaker(SupportedDeviceListBean supportedDeviceListBean, UserDevice userDevice) {
        if(supportedDeviceListBean != null && supportedDeviceListBean.supportedDeviceList != null && !supportedDeviceListBean.supportedDeviceList.isEmpty()) {
            for (SupportedDeviceItem supportedDeviceItem : supportedDeviceListBean.supportedDeviceList) {
                if (TextUtils.isEmpty(supportedDeviceItem.clientImage) || TextUtils.isEmpty(supportedDeviceItem.clientId)) {
                    continue;
                }
                if (userDevice.getClientId() != null && userDevice.getClientId().equalsIgnoreCase(supportedDeviceItem.clientId) ||
                        userDevice.getDeviceSN() != null && userDevice.getDeviceSN().contains(supportedDeviceItem.clientId)) {
                    userDevice.setAvatar(supportedDeviceItem.clientImage);
                    break;
                }
            }
        }
    }

    /**
     * Collects the stored circles whose nemo id is not in the new device list, then deletes them
     * in one call using parallel arrays of nemo and circle ids. Example: stored circles for nemos
     * 5 and 9 with a list holding only 9 delete the circle of nemo 5. A circle with no nemo is
     * collected too, and leaves 0 in both arrays at its index.
     */
    private void clearOldNemoCircleData(List<UserDevice> userDevices) {
        List<NemoCircle> oldNemoCircleList = mDatabaseAccessor.queryNemoCircle();

        if (oldNemoCircleList != null) {
            List<NemoCircle> emptyList = new ArrayList<NemoCircle>();
            for (NemoCircle nemoCircle : oldNemoCircleList) {
                boolean isEmpty = true;
                for (UserDevice userDevice : userDevices) {
                    if (nemoCircle.getNemo() != null && nemoCircle.getNemo().getId() == userDevice.getId()) {
                        isEmpty = false;
                    }
                }

                if (isEmpty) {
                    emptyList.add(nemoCircle);
                }
            }

            if (emptyList.size() > 0) {
                long[] nemoIds = new long[emptyList.size()];
                long[] circleId = new long[emptyList.size()];
                for (int i = 0; i < emptyList.size(); i++) {
                    NemoCircle nemoCircle = emptyList.get(i);
                    if (nemoCircle.getNemo() != null) {
                        nemoIds[i] = nemoCircle.getNemo().getId();
                        circleId[i] = nemoCircle.getId();
                    }
                }

                mDatabaseAccessor.deleteNemoCirclesWithDeviceIds(nemoIds, circleId);
            }
        }


    }

    /**
     * An empty server list deletes all stored rooms. Otherwise, when no rooms are stored, each
     * server room is inserted. When rooms are stored, each stored room found on the server
     * (matched by id) is overwritten with the server copy, and each missing one is deleted. 4520
     * follows on success only.
     */
    private void handleSyncCmrListResponse(Message message) {
        if (message.arg1 == 200) {
            ArrayList<CloudMeetingRoom> cmrList = message.getData().getParcelableArrayList
                    ("business.response.list.data");
            if (!cmrList.isEmpty()) {
                List<CloudMeetingRoom> cmrListInDb = mDatabaseAccessor.getCmrs();
                if (cmrListInDb.isEmpty()) {
                    for (CloudMeetingRoom cmr : cmrList) {
                        mDatabaseAccessor.createOrUpdateCmr(cmr);
                    }
                } else {
                    for (CloudMeetingRoom cmrInDb : cmrListInDb) {
                        boolean isExist = false;
                        for (CloudMeetingRoom cmrInServer : cmrList) {
                            if (cmrInDb.getId().equals(cmrInServer.getId())) {
                                isExist = true;
                                mDatabaseAccessor.createOrUpdateCmr(cmrInServer);
                                break;
                            }
                        }

                        if (!isExist) {
                            mDatabaseAccessor.deleteCmr(cmrInDb.getId());
                        }
                    }
                }
            } else {
                mDatabaseAccessor.deleteCmr();
            }

            sendMessage(4520, 200,
                    null);
        }
    }

    /**
     * Storage-space replies are only stored; nothing is forwarded.
     */
    private void handleSyncVodStorageSpaceResponse(Message message) {
        if (message.arg1 == 200) {
            VodStorageSpace vodStorageSpace = (VodStorageSpace) message.obj;
            mDatabaseAccessor.saveVodStorageSpaceResponse(vodStorageSpace);
        }
    }

    /**
     * The contact list is saved when present, 4063 is sent on either path, and the recorder is
     * marked loaded (1) regardless of status.
     */
    private void handleSyncContactResponse(Message message) {
        if (message.arg1 == 200) {

            ArrayList<UserProfile> profileList = message.getData().getParcelableArrayList
                    ("business.response.list.data");
            if (profileList != null) {
                mDatabaseAccessor.saveContactList(profileList);
            }
            sendMessage(4063, message.arg1, null);
        } else {
            sendMessage(4063, message.arg1, message.obj);
        }
        dataRecorder.setLoaded(1);
    }

    /**
     * Entries without a message id are skipped in both loops. The requesters are saved first. Each
     * request then becomes a notification, stored with read status 1 only when no notification
     * with that id exists. The chat-box and device-switch events go out for every entry, stored or
     * not. 4004 follows on success.
     */
    private void handleSyncContactRequestedResponse(Message message) {
        if (message.arg1 == 200) {
            List<FriendReqData> listData = message.getData().getParcelableArrayList("business.response.list.data");
            if (listData != null) {
                List<UserProfile> usreProfileList = new ArrayList<UserProfile>();
                UserProfile userProfile = null;
                for (FriendReqData data : listData) {
                    if (TextUtils.isEmpty(data.getMsgId())) {
                        continue;
                    }
                    userProfile = new UserProfile();
                    userProfile.setProfilePicture(data.getProfilePicture());
                    userProfile.setDisplayName(data.getDisplayName());
                    userProfile.setId(data.getId());
                    userProfile.setCellPhone(data.getCellPhone());
                    usreProfileList.add(userProfile);
                }
                mDatabaseAccessor.saveContactsRequested(usreProfileList);
                Notification notification = null;
                for (FriendReqData data : listData) {
                    if (TextUtils.isEmpty(data.getMsgId())) {
                        continue;
                    }
                    notification = NotificationDataBuilder.buildFriendReqFromApi(mContext, data, mDatabaseAccessor.getLoginUser(), mDatabaseAccessor);
                    Notification oldNotification = mDatabaseAccessor.getNotificationByNotificatonId(data.getMsgId());
                    if (oldNotification == null) {
                        notification.setReadStatus(1);
                        mDatabaseAccessor.createOrUpdateNotification(notification);
                    }
                    EventBus.getDefault().post(new BusinessEvent("CHATBOX_MAIN_NOTICE", notification));
                    EventBus.getDefault().post(new UIEvent("main_switch_in_device", notification));
                }
            }
            sendNotificationsMessage(null);
        }
    }

    /**
     * Like the friend-request sync, except that a newly stored notification is also sent as a
     * chat-box notice, and every entry posts a circle-members update.
     */
    private void handleSyncNemoRequestedResponse(Message message) {
        if (message.arg1 == 200) {
            List<NemoReqInfo> listData = message.getData().getParcelableArrayList("business.response.list.data");
            if (listData != null) {
                UserProfile usreProfile;
                Notification notification = null;
                for (NemoReqInfo data : listData) {
                    L.i("hsnrr:" + data.toString());
                    if (TextUtils.isEmpty(data.getMsgId())) {
                        continue;
                    }
                    usreProfile = NotificationDataBuilder.buildRequester(data);
                    mDatabaseAccessor.saveRequestedByNemoNumber(usreProfile);
                    notification = NotificationDataBuilder.buildNemoReqByNumberFromApi(mContext, data, mDatabaseAccessor);
                    Notification oldNotification = mDatabaseAccessor.getNotificationByNotificatonId(notification.getId());
                    if (oldNotification == null) {
                        notification.setReadStatus(1);
                        mDatabaseAccessor.createOrUpdateNotification(notification);
                        sendChatBoxNotice(notification);
                    }
                    EventBus.getDefault().post(new BusinessEvent("UPDATE_CIRCLE_MEMBERS"));
                }
            }
            sendNotificationsMessage(null);
        }
    }

    /**
     * There is no message-id filter here: every entry is saved and turned into a notification
     * through the store call that checks read status. The notification id is written back into
     * each entry's msgId before the list is sent as 4072.
     */
    private void handleSyncInviteRequestedResponse(Message message) {
        if (message.arg1 == 200) {
            List<FriendReqData> listData = message.getData().getParcelableArrayList("business.response.list.data");
            if (listData != null) {
                List<UserProfile> usreProfileList = new ArrayList<UserProfile>();
                UserProfile userProfile = null;
                for (FriendReqData data : listData) {
                    userProfile = new UserProfile();
                    userProfile.setProfilePicture(data.getProfilePicture());
                    userProfile.setDisplayName(data.getDisplayName());
                    userProfile.setId(data.getId());
                    userProfile.setCellPhone(data.getCellPhone());
                    usreProfileList.add(userProfile);
                }
                mDatabaseAccessor.saveContactsRequested(usreProfileList);
                Notification notification = null;
                for (FriendReqData data : listData) {
                    notification = NotificationDataBuilder.buildFriendReqWhenSyncInvite(mContext, data, mDatabaseAccessor.getLoginUser(), mDatabaseAccessor);
                    mDatabaseAccessor.createOrUpdateNotificationWithReadStatusCheck(notification);
                    data.setMsgId(notification.getId());
                    sendChatBoxNotice(notification);
                }
                sendMessage(4072, message.arg1, listData);
            }
            sendNotificationsMessage(null);
        }
    }

    /**
     * A flowControl value saves the new-FC flag as true when it equals "true" ignoring case, and
     * as false for any other text. The Opus and ICE flags update the provision, which is resent
     * before the audio config goes to the audio module.
     */
    private void handleSyncUserConfigResponse(Message message) {
        if (message.arg1 == 200) {
            UserConfig userConfig = (UserConfig) message.obj;
            if (userConfig.getFlowControl() != null) {
                saveEnableNewFc(userConfig.getFlowControl().equalsIgnoreCase("true"));
            }
            mProvision.setEnableOpus(userConfig.isEnableOpus());
            mProvision.setEnableIce(userConfig.isEnableIce());
            sendProvision();
            sendAudioConfig(userConfig.getAudioConfig());
        }
    }

    /**
     * The per-user helpers are set up from the user id before anything is saved. The reply is
     * stored under the fixed id 1 with the current server address, initLogin runs, and only then
     * is init marked done. A failure to report the app status is ignored. 4080 carries the stored
     * reply, and an LBS refresh is rescheduled one second out, replacing any pending one. A 200
     * with no body only logs.
     */
    private void handleLoginResponse(Message message) {
        if (message.arg1 == 200) {
            LoginResponse loginResponse = (LoginResponse) message.obj;

            if (loginResponse != null) {
                mDatabaseAccessor.initDbHelper(loginResponse.getUserProfile().getId());
                DeviceHelper.updateDbHelper(loginResponse.getUserProfile().getId());

                loginResponse.setId(1L);
                loginResponse.setServerUrl(Uris.getServerAddress());
                loginResponse.encodeExtendContent();
                mDatabaseAccessor.saveLoginResponse(loginResponse);
                initLogin(loginResponse);
                sendInitResult();
                try {
                    if (mDatabaseAccessor.getLoginDevice() != null && mDatabaseAccessor.getLoginUser() != null)
                        eventReportManager.reportAppStatus("active_from_new_account", mDatabaseAccessor.getLoginDevice().getId(), mDatabaseAccessor.getLoginUser().getId());
                } catch (Exception e) {
                }
                sendMessage(4080, message.arg1, loginResponse);
                if (mLBSHandler != null && mLbsRunnable != null) {
                    mLBSHandler.removeCallbacks(mLbsRunnable);
                    mLBSHandler.postDelayed(mLbsRunnable, 1000);
                }
            } else {
                LOGGER.info("handleLoginResponse#response is " + loginResponse);
            }
        } else {
            sendMessage(4080, message.arg1, message.obj);
        }
    }

    /**
     * Both paths send 6050 with the incoming status and obj; the success path only adds a cast.
     */
    private void handleAddAddressBookResp(Message message) {
        if (message.arg1 == 200) {
            sendMessage(6050, 200, (RestMessage) message.obj);
        } else {
            sendMessage(6050, message.arg1, message.obj);
        }
    }

    /**
     * Same pattern for 6051: the status and obj are passed through, cast on success.
     */
    private void handleGatAddressBookData(Message message) {
        if (message.arg1 == 200) {
            sendMessage(6051, 200, (AddAddressBookData) message
                    .obj);
        } else {
            sendMessage(6051, message.arg1, message.obj);
        }
    }

    /**
     * The delete reply is passed on as 6052 with its status and obj, whatever the status.
     */
    private void handleDeleteAddressMember(Message message) {
        sendMessage(6052, message.arg1, message.obj);
    }

    /**
     * Both paths send 4109 with the incoming obj; on success it is cast to String.
     */
    private void handleAddNemoByNumberResp(Message message) {
        if (message.arg1 == 200) {
            sendMessage(4109, 200, (String) message.obj);
        } else {
            sendMessage(4109, message.arg1, message.obj);
        }
    }

    /**
     * Same pattern for 4110.
     */
    private void handleAgreeAddNemoReqResp(Message message) {
        if (message.arg1 == 200) {
            sendMessage(4110, 200, (String) message.obj);
        } else {
            sendMessage(4110, message.arg1, message.obj);
        }
    }

    /**
     * When the reply holds a UserDevice, a create-album message is sent for it. The device is then
     * wrapped in a one-item list inside a synthetic 4100 message and run through
     * handleSyncDeviceListResponse. Every success shape then sends 4111 with the extend, and a
     * failure sends 4111 with the status.
     */
    private void handleAddOrBindNemoByCodeResp(Message message) {
        if (message.arg1 == 200) {
            RestExtend extend = (RestExtend) message.obj;
            if (extend.obj instanceof UserDevice) {
                Message msg = Message.obtain();
                msg.what = 4100;
                msg.arg1 = 200;
                ArrayList<UserDevice> deviceList = new ArrayList<UserDevice>();
                deviceList.add((UserDevice) extend.obj);
                msg.getData().putParcelableArrayList("business.response.list.data", deviceList);
                for (UserDevice userDevice : deviceList) {
                    LOGGER.warning(userDevice.toString());
                    LOGGER.info("************************************");
                    LOGGER.warning("handleAddOrBindNemoByCodeResp::::" + userDevice.getDeviceSN());
                    DeviceHelper.sendCreateBaiduAlbumMsg(userDevice);
                }

                LOGGER.warning("handleAddOrBindNemoByCodeResp");
                handleSyncDeviceListResponse(msg);
                sendMessage(4111, 200, message.obj);
            } else if (extend.obj instanceof SimpleNemoInfo) {
                sendMessage(4111, 200, message.obj);
            } else {
                sendMessage(4111, 200, message.obj);
            }

        } else {
            sendMessage(4111, message.arg1, message.obj);
        }
    }

    /**
     * The recorder is reset before the six sync requests go out; their replies mark it loaded
     * again, entry by entry.
     */
    private void syncUserRelatedData() {
        LOGGER.info("start sync userRelatedData1");
        dataRecorder.reset();
        mRestApiAccessor.syncPromotion();
        mRestApiAccessor.syncContact();
        mRestApiAccessor.syncDevicesList();
        mRestApiAccessor.syncContactsRequested();
        mRestApiAccessor.syncNemosRequested();
        mRestApiAccessor.syncNemoKeyEvents();
    }

    public void changePassword(String oldPwd, String newPwd) {
        // The device serial comes from the stored login response's getIndentity value, so a login
        // response must be stored.
        String deviceSn = mDatabaseAccessor.getLoginResponse().getIndentity();
        mRestApiAccessor.changePassword(oldPwd, newPwd, deviceSn);
    }

    public void inviteFriend(String cellPhone, long[] ids, NemoPrivacy nemoPrivacy) {
        mRestApiAccessor.inviteFriend(cellPhone, ids, nemoPrivacy);
    }

    public void agreeInviteFriend(long userId) {
        // The user id is sent as a decimal string.
        mRestApiAccessor.agreeInviteReq(Long.toString(userId));
    }

    public void addFriend(long userId, String cellPhone, long[] ids, NemoPrivacy nemoPrivacy) {
        mRestApiAccessor.addFriend(userId, cellPhone, ids, nemoPrivacy);
    }

    public void checkVerificationCode(String code, String cellPhoneNumber) {
        mRestApiAccessor.checkVerificationCode(code, cellPhoneNumber);
    }

    public void changePasswordReset(String cellPhoneNumber, String code, String newPwd) {
        mRestApiAccessor.changePasswordReset(cellPhoneNumber, code, newPwd);
    }

    public void sendAVCodeRestPWD(String deviceSn, String phoneNumber, String lang) {
        mRestApiAccessor.sendActivationCodeForResetPwd(deviceSn, phoneNumber, lang);
    }

    /**
     * The three Messager overloads fill what, obj, arg1 (status) and arg2, using 0 for any value
     * not given, and send to the activity proxy. For example, sendMessage(4040, null) arrives with
     * arg1 0 and arg2 0.
     */
    @Override
    public void sendMessage(int what, Object data) {
        sendMessage(what, 0, 0, data);
    }

    @Override
    public void sendMessage(int what, int status, Object data) {
        sendMessage(what, status, 0, data);
    }

    @Override
    public void sendMessage(int what, int status, int arg, Object data) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
        msg.arg1 = status;
        msg.arg2 = arg;
        sendMessage2Activity(msg);
    }

    /**
     * Same as the overloads above, but attaches the Bundle when one is given; a null bundle leaves
     * the message's data untouched.
     */
    public void sendMessage(int what, int status, int arg, Object data, Bundle bundle) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
        msg.arg1 = status;
        msg.arg2 = arg;
        if (bundle != null) {
            msg.setData(bundle);
        }
        sendMessage2Activity(msg);
    }

    /**
     * Sets the secure key, and sets the user id only when the profile is present.
     */
    public void configUri(LoginResponse loginResponse) {
        Uris.setSecureKey(loginResponse.getSecurityKey());
        if (loginResponse.getUserProfile() != null) {
            Uris.setUserid(loginResponse.getUserProfile().getId());
        }
    }

    /**
     * The device tag is the nemo id, "Android", the display name and the version, joined by
     * colons. With no stored login, the parts become 0 and null, giving "0:Android:null:" followed
     * by the version name.
     */
    private void reportEvent(Message message) {
        if (message.obj != null) {
            long nemoId = 0;
            String userName = null;

            LoginResponse loginResponse = mDatabaseAccessor.getLoginResponse();
            if (loginResponse != null && loginResponse.getUserDevice() != null && loginResponse.getUserProfile() != null) {
                nemoId = loginResponse.getUserDevice().getId();
                userName = loginResponse.getUserProfile().getDisplayName();
            }

            ReportEvent reportEvent = (ReportEvent) message.obj;
            if (reportEvent != null) {

                reportEvent.setDevice(nemoId + ":" + "Android" + ":" + userName + ":" + CallApplication.getVersionName());

                mRestApiAccessor.reportEvent(reportEvent);
            }
        }
    }

    /**
     * The payload is sent as its toString text.
     */
    private void eventReport(Message message) {
        if (message.obj != null) {
            mRestApiAccessor.reportEvent(message.obj.toString());
        }
    }

    /**
     * Compares each fixed value from the getters at the end of the class with mProvision, copies
     * any that differ, and reports whether any did. Example: after handleServerConfigResponse sets
     * a STUN server, this puts back the empty string and returns true; an immediate second call
     * returns false.
     */
    private boolean readProvFromPref() {
        boolean changed = false;
        boolean dba = getEnableDba();
        if (dba != mProvision.isEnableDba()) {
            mProvision.setEnableDba(dba);
            changed = true;
        }
        int rate = getCallRate();
        if (rate != mProvision.getCallRate()) {
            mProvision.setCallRate(rate);
            changed = true;
        }
        boolean enableIce = getEnableIce();
        if (enableIce != mProvision.isEnableIce()) {
            mProvision.setEnableIce(enableIce);
            changed = true;
        }
        String stunServer = getIceStunServer();
        if (!mProvision.getStunServer().equals(stunServer)) {
            mProvision.setStunServer(stunServer);
            changed = true;
        }

        int rto = getIceRto();
        if (mProvision.getIceRto() != rto) {
            mProvision.setIceRto(rto);
            changed = true;
        }

        int rc = getIceRc();
        if (mProvision.getIceRc() != rc) {
            mProvision.setIceRc(rc);
            changed = true;
        }

        int rm = getIceRm();
        if (mProvision.getIceRm() != rm) {
            mProvision.setIceRm(rm);
            changed = true;
        }
        return changed;
    }

    /**
     * Every key of the map is copied into the Bundle as a string, then code 4030 goes to the audio
     * module. The map must not be null.
     */
    private void sendAudioConfig(Map<String, String> audioConfig) {
        Message msg = Message.obtain();
        msg.what = 4030;
        for (String key : audioConfig.keySet()) {
            msg.getData().putString(key, audioConfig.get(key));
        }
        sendMessage2Audio(msg);
    }

    /**
     * The location is refreshed from preferences on every send, and the provision goes to the call
     * module as JSON under code 4020.
     */
    public void sendProvision() {
        mProvision.setLocation(appLocationPreference.getLocation());
        Message msg = Message.obtain();
        msg.what = 4020;
        msg.obj = JsonUtil.toJson(mProvision);
        sendMessage2Call(msg);
    }

    private void saveEnableNewFc(boolean enable) {
        mDebugPref.setEnableNewFc(enable);
    }

    public void updateUserKickedOutPrompt(String prompt){
        mDatabaseAccessor.updateUserKickedOutPrompt(prompt);
    }

    private void handleUpdateDisplayName(Message message){
        if (message.arg1 == 200){
            String name = (String) message.obj;
            // The name is stored and 4067 sent; the provision then takes the new name and is
            // resent.
            mDatabaseAccessor.updateCurrentUserDisplayName(name);
            sendMessage(4067, 200, null);
            mProvision.setDisplayName(name);
            sendProvision();
        }else {
            sendMessage(4067, message.arg1, message.obj);
        }
    }

    public void agreeFriendReq(String msgId, String displayName) {
        mRestApiAccessor.agreeFriendReq(msgId, displayName);
    }

    /**
     * The URL is stored at once, but 4068 with status 200 is sent only from the loader's onLoaded
     * callback, so no success message follows if the image never loads. A failure sends 4068 with
     * the status immediately.
     */
    public void handleUploadProfilePicture(Message message){
        if(message.arg1 == 200) {
            final String pictureUrl = (String)message.obj;
            mDatabaseAccessor.updateCurrentUserProfilePicture(pictureUrl, false);
            imageLoader.loadImage(pictureUrl, new SimpleImageLoaderCallback<View>(){
                @Override
                public void onLoaded(final String url, final View view, final Bitmap loadedImage) {
                    super.onLoaded(url, view, loadedImage);
                    sendMessage(4068,200,pictureUrl);
                }
            });
        } else {
            sendMessage(4068, message.arg1, message.obj);
        }
    }

    /**
     * obj is JSON text parsed into the facade response, and a parse that yields null sends
     * nothing. The avatar-updated event is posted right away, while 6036 waits for the image load,
     * as in the plain upload.
     */
    public void handleUploadProfilePictureFacade(final Message message){
        LOGGER.info("handleUploadProfilePictureFacade message : " + message);
        if(message.arg1 == 200) {
            final UploadProfilePictureFacadeResponse resp = JsonUtil.toObject(message.obj.toString(), UploadProfilePictureFacadeResponse.class);
            if(resp!=null) {
                LOGGER.info("handleUploadProfilePictureFacade respresp : " + resp);
                mDatabaseAccessor.updateCurrentUserProfilePicture(resp.ossUrl, resp.isFace);
                imageLoader.loadImage(resp.ossUrl, new SimpleImageLoaderCallback<View>() {
                    @Override
                    public void onLoaded(final String url, final View view, final Bitmap loadedImage) {
                        super.onLoaded(url, view, loadedImage);
                        sendMessage(6036, 200, resp);
                    }
                });
                EventBus.getDefault().post(new BusinessEvent("UPDATE_USER_AVATAR"));
            }
        } else {
            sendMessage(6036, message.arg1, message.obj);
        }
    }
    /**
     * On success the new avatar is stored and a fresh 4076 goes out with nemoId and avatar in its
     * Bundle. A failure sends 4076 with the status and obj.
     */
    public void handleUploadNemoAvatar(Message msg) {
        Message msgbs = null;

        if(200 == msg.arg1){

            String avatarUrl = msg.getData().getString("avatar");
            long nemoId = msg.getData().getLong("nemoId");
            mDatabaseAccessor.updateNemoAvatar(nemoId,avatarUrl);

            msgbs = Message.obtain();
            msgbs.what = 4076;
            msgbs.arg1 = 200;
            msgbs.getData().putLong("nemoId", nemoId);
            msgbs.getData().putString("avatar",avatarUrl);
            sendMessage2Activity(msgbs);

        }else{
            sendMessage(4076, msg.arg1, msg.obj);
        }
    }

    /**
     * The stored birthday is updated from the value alone; the nemo id only travels back in the
     * 4099 Bundle.
     */
    public void handleUpdateBirthday(Message msg) {

        Message msgbs = null;

        if(200 == msg.arg1){

            long birthday = msg.getData().getLong("birthday");
            long nemoId = msg.getData().getLong("nemoId");
            mDatabaseAccessor.updateBirthday(birthday);

            msgbs = Message.obtain();
            msgbs.what = 4099;
            msgbs.arg1 = 200;
            msgbs.getData().putLong("nemoId", nemoId);
            msgbs.getData().putLong("birthday",birthday);
            sendMessage2Activity(msgbs);

        }else{
            sendMessage(4099, msg.arg1, msg.obj);
        }

    }

    /**
     * The Bundle's "del" list is split into user and nemo rows, and each non-empty group is
     * deleted locally. 4126 goes out with status 200 and the same list. Any failure is reported as
     * status 500, whatever the original code.
     */
    public void handleDeleteMembers(Message msg) {

        if(200 == msg.arg1){
            List<NemoCircleCollModel> list1 = (List<NemoCircleCollModel>) msg.getData().getSerializable("del");
            if(list1 != null) {
                List<UserNemoCircle> userlist = new ArrayList<>();
                List<DeviceNemoCircle> nemolist = new ArrayList<>();
                for(NemoCircleCollModel nc : list1){
                    if(nc.getType() == NemoCircleCollModel.Type.USER){
                        UserNemoCircle unc = new UserNemoCircle();
                        unc.setUser(nc.getUserProfile());
                        userlist.add(unc);
                    }else if(nc.getType() == NemoCircleCollModel.Type.NEMO){
                        DeviceNemoCircle dnc = new DeviceNemoCircle();
                        dnc.setDevice(nc.getUserDevice());
                        nemolist.add(dnc);
                    }
                }
                if (userlist.size() > 0) {
                    mDatabaseAccessor.deleteUserNemoCircle(userlist);
                }
                if(nemolist.size() > 0) {
                    mDatabaseAccessor.deleteDeviceNemoCircle(nemolist);
                }
            }

            Message message = Message.obtain();
            message.what = 4126;
            message.arg1 = 200;
            message.getData().putSerializable("del",msg.getData().getSerializable("del"));
            sendMessage2Activity(message);

        }else{
            msg.arg1 = 500;
            sendMessage(4126, msg.arg1, msg.obj);
        }
    }

    public void updateNotifsToHasRead(){
        // Local update first, then 4004 with no list.
        mDatabaseAccessor.updateNotifsToHasRead();
        sendNotificationsMessage(null);
    }

    public void updateNotifsToHasReadByDeviceId(long deviceId){
        mDatabaseAccessor.updateNotifsToHasReadByDeviceId(deviceId);
        sendNotificationsMessage(null);
    }

    /**
     * Saves the notification and sends 4004 with no payload, the same code
     * sendNotificationsMessage uses.
     */
    public void updateNotificationToHasFinished(Notification notification) {
        getDbAccessor().createOrUpdateNotification(notification);
        Message msg = Message.obtain();
        msg.obj = null;
        msg.what = 4004;
        sendMessage2Activity(msg);
    }

    /**
     * Builds the push registration from these parts: version code, the last notification timestamp
     * as floor, manufacturer and model joined without a separator, OS release, location, and
     * coordinates with 0 as the parse fallback. Locale underscores become hyphens, so en_US is
     * sent as en-US. The JSON goes to the push module as 4003 under the common.def.unique.key
     * entry.
     */
    private void sendWSRegMsg() {
        RegisterVersionInfo versionInfo = new RegisterVersionInfo();
        PackageInfo pinfo = ContextUtil.getPackageInfo();
        if (pinfo != null) {
            versionInfo.setVersion(pinfo.versionCode);
        }
        versionInfo.setFloor(mDatabaseAccessor.getLastNotificationTimestamp());
        versionInfo.setHwVersion(Build.MANUFACTURER + Build.MODEL);
        versionInfo.setOsVersion(Build.VERSION.RELEASE);
        versionInfo.setSysType("android");
        versionInfo.setAppType("home");
        versionInfo.setLocation(appLocationPreference.getLocation());
        versionInfo.setLongitude(BaseUtils.toDouble(appLocationPreference.getLongitude(), 0));
        versionInfo.setLatitude(BaseUtils.toDouble(appLocationPreference.getLaitude(), 0));
        versionInfo.setLocale(Locale.getDefault().toString().replace("_", "-"));
        String regMsg = JsonUtil.toJson(versionInfo);
        L.i("WSRegMsg", regMsg);
        Message msg = Message.obtain();
        msg.what = 4003;
        msg.getData().putString("common.def.unique.key", regMsg);
        sendMessage2Push(msg);
    }

    /**
     * Acknowledges up to the stored floor. With a last timestamp of 1700, the text is
     * {"subtype":"ACK", "floor": 1700}, sent to the push module as 4008.
     */
    private void replyACK() {
        String ack = String.format("{\"subtype\":\"ACK\", \"floor\": %d}", mDatabaseAccessor.getLastNotificationTimestamp());
        Message msg = Message.obtain();
        msg.what = 4008;
        msg.getData().putString("common.def.unique.key", ack);
        sendMessage2Push(msg);
    }

    /**
     * Deletes and notifies only when something is stored, so an empty store sends no 4004.
     */
    public void clearNotifications(){
        List<Notification> notifications = mDatabaseAccessor.getAllNotifications();
        if(notifications != null && notifications.size() > 0){
            mDatabaseAccessor.deleteNotifications(notifications);
            sendNotificationsMessage(null);
        }
    }

    /**
     * Dispatches on the non-persistent subtype: 15 is a promotion, 19 an operation activity, 10 a
     * plain text notice, 2 a log-upload request and 1 a call-in-progress notice. Other subtypes
     * are ignored.
     */
    public void onBusinessNotification(String message) {
        L.i("NoPersistentNotification xxxxx::::"+message);
        NonPersistentNotificationContent nonPersistentNotificationContent = JsonUtil.toObject(message, NonPersistentNotificationContent.class);
        if(nonPersistentNotificationContent != null){
            if(15 == nonPersistentNotificationContent.getSubType()){
                PromotionNotificationContent  promotionNotificationContent=JsonUtil.toObject(message,
                        PromotionNotificationContent.class);
                if (promotionNotificationContent != null) {
                    // Only the first promotion in the list is used. When it has an activity URL,
                    // it replaces the stored promotions and is reported as received, which needs a
                    // login device and user. It is then sent as 4212 and shown as a chat-box
                    // notice with its force-show flag. An empty list clears all promotions and
                    // sends 4214; a null list does nothing.
                    List<Promotion> list = (List<Promotion>) JsonUtil.toObject(promotionNotificationContent.getContent().getRequestContent(),
                            TypeDefine.TYPE_PROMOTION_LIST.getType());
                    if (null != list && list.size() > 0) {
                        Promotion pro = list.get(0);
                        if (null != pro && !TextUtils.isEmpty(pro.getActivityUrl())) {
                            mDatabaseAccessor.deleteOtherPromotionsExclude(pro.getStartTime());
                            mDatabaseAccessor.createOrUpdatePromotion(pro);
                            eventReportManager.reportPromotion("received",
                                    mDatabaseAccessor.getLoginDevice().getId(),
                                    mDatabaseAccessor.getLoginUser().getId(),
                                    pro.getId());

                            Message msgbs = Message.obtain();
                            msgbs.obj = pro;
                            msgbs.what = 4212;
                            sendMessage2Activity(msgbs);

                            ArrayList<Notification.ChatBoxButton> buttons = new ArrayList<>();
                            buttons.add(new Notification.ChatBoxButton(9998));
                            sendChatBoxNotice(NotificationDataBuilder.buildChatBoxActivityNotification(-1, pro.getId(),
                                    pro.getText(), pro.getThumbnail(), pro.getActivityUrl(),1,buttons,pro.getForceShow(), mDatabaseAccessor));
                        }
                    } else if (null != list && list.size() == 0){
                        mDatabaseAccessor.deleteAllPromotions();
                        Message msgbs = Message.obtain();
                        msgbs.obj = null;
                        msgbs.what = 4214;
                        sendMessage2Activity(msgbs);
                    }
                }
            }else if(19 == nonPersistentNotificationContent.getSubType()){
                NoPersistentNotificationContent  activeNotificationContent = JsonUtil.toObject(message, NoPersistentNotificationContent.class);
                if(activeNotificationContent != null){
                    OperationActive active = JsonUtil.toObject(activeNotificationContent.getContent().getRequestContent(), OperationActive.class);
                    List<OperationActive> operationActives = new ArrayList<>();
                    if(active != null){
                        operationActives.add(active);
                    }

                    // Only an activity of the LAYER type becomes a chat-box notice, with empty
                    // text and its first image.
                    if(active != null && active.getType() == OperationActive.OperationActivityType.LAYER.getType()){
                        ArrayList<Notification.ChatBoxButton> buttons = new ArrayList<>();
                        buttons.add(new Notification.ChatBoxButton(9998));
                        sendChatBoxNotice(NotificationDataBuilder.buildChatBoxActivityNotification(-1, active.getId(),
                                "", active.getImage1(), active.getUrl(),1,buttons,0, mDatabaseAccessor));
                    }
                }
            } else if (10 == nonPersistentNotificationContent.getSubType()) {
                PeibanNotificationContent peibanNotificationContent = JsonUtil.toObject(message, PeibanNotificationContent.class);
                if(peibanNotificationContent != null){
                    String peibanContent = peibanNotificationContent.getContent();
                    // A non-empty text is shown as a system notification titled with the app name.
                    if(!TextUtils.isEmpty(peibanContent)){
                        NotificationHelper.show(mContext,mContext.getResources().getString(R.string.app_name),peibanContent,0,false,
                                CommonDef.getNotificationId(),
                                R.drawable.ic_launcher,
                                R.raw.notification_new,
                                IntentActions.Activity.MAIN_ACTIVITY);
                    }
                }
            } else if (2 == nonPersistentNotificationContent.getSubType()) {
                UploadLogNotificationContent uploadLogNotificationContent = JsonUtil.toObject(message, UploadLogNotificationContent.class);
                if (uploadLogNotificationContent != null) {
                    // The request id becomes part of the archive name. The flag set here is the
                    // one the Wi-Fi branch of the network-change case reads through
                    // isUploadfromNconsole.
                    String requestId = uploadLogNotificationContent.getContent().getRequestId();
                    UploadLogUtil logUtil = new UploadLogUtil(null,null,Uris.getDebugLogUpload().toString(), UploadLogUtil.UploadType.UploadTypeLog);
                    UploadLogUtil.SetUploadfromNconsole(true);
                    Boolean wifi;
                    wifi = CommonUtils.isWifi(mContext);
                    logUtil.startZipLast2Logs("Android_byrequest_" + CallApplication.getVersionName()+"_"+requestId,wifi);
                }
            } else if (1 == nonPersistentNotificationContent.getSubType()) {
                CallNotificationContent  callNotificationContent = JsonUtil.toObject(message, CallNotificationContent.class);
                if((callNotificationContent != null) && (callNotificationContent.getContent() != null)){
                    CallNotificationContent.Callcontent callcontent = callNotificationContent.getContent();

                    // Stops here when the called nemo, or its name, is unknown locally.
                    UserDevice calledNemo = mDatabaseAccessor.getDeviceById(callcontent.getNemoDeviceId());
                    if (null == calledNemo || calledNemo.getDisplayName() == null) {
                        return;
                    }
                    String calledNemoName = calledNemo.getDisplayName();
                    String names = null;
                    String calltype = "";
                    String memberTypes = "";
                    int dudtype = -1;
                    CallNotificationContent.Onlineusers[] onlineusers = callcontent.getOnlineUsers() ;
                    long[] onlinenemos = callcontent.getOnlineNemos();
                    // names joins the display names of known online users with ", ", and dudtype
                    // ends as the call mode of the last user in the array. calltype starts as
                    // "default," and then gains one picture URL per further user, while
                    // memberTypes grows as "0", "0,0" and so on.
                    for(CallNotificationContent.Onlineusers nu : onlineusers){
                        int callmode = nu.getCallMode();
                        dudtype = callmode;
                        UserProfile toncaller = mDatabaseAccessor.getContactById(nu.getId());
                        if(toncaller != null){
                            if(toncaller.getDisplayName() != null){
                                if(names == null){
                                    names = toncaller.getDisplayName();
                                }else {
                                    names = names + ", " +toncaller.getDisplayName();
                                }
                                if (TextUtils.isEmpty(calltype)) {
                                    calltype = calltype + "default,";
                                    memberTypes="0";
                                }else{
                                    calltype = calltype + toncaller.getProfilePicture()+",";
                                    memberTypes=memberTypes+",0";
                                }

                            }
                        }

                    }

                    if(dudtype == 1){
                        // With call mode 1, online nemos are appended too, each one after the
                        // first name wrapped in brackets, for example "A, [B]".
                        for(long id : onlinenemos){
                            UserDevice toncaller = mDatabaseAccessor.getDeviceById(id);
                            if(toncaller != null){
                                if(toncaller.getDisplayName() != null){
                                    if(names == null){
                                        names = toncaller.getDisplayName();
                                    }else{
                                        names = names + ", [" +toncaller.getDisplayName()+"]";
                                    }
                                    if (TextUtils.isEmpty(calltype)) {
                                        calltype = calltype + "default,";
                                        memberTypes="1";
                                    }else{
                                        calltype = calltype + toncaller.getAvatar()+",";
                                        memberTypes=memberTypes+",1";
                                    }
                                    dudtype = 1;
                                }
                            }
                        }
                        UserDevice nemo = mDatabaseAccessor.getDeviceById(callcontent.getNemoDeviceId());
                        if(nemo != null) {
                            if (nemo.getAvatar() != null) {
                                String avata = nemo.getAvatar();
                                if (avata.equals("")) {
                                    String nemoCalltype = calltype + "default" + ",";
                                    String nemoTypes = memberTypes + ",1";
                                } else {
                                    String nemoCalltype = calltype + avata + ",";
                                    String nemoTypes = memberTypes + ",1";
                                }
                            }else {
                                String nemoCalltype = calltype + "default,";
                                String nemoTypes = memberTypes + ",1";
                            }
                        }
                    }
                    String commsg = null;
                    // A message is built only when some online member's name is known. Nothing is
                    // shown while the app's own task is in front; otherwise mode 1 shows a call
                    // notice and mode 0 an observer notice.
                    if((calledNemoName != null) && (names != null)){
                        if(dudtype == 1){
                            commsg = "\u201C" + names + "\u201D"  +mContext.getResources().getString(R.string.in_call_notification,calledNemoName);
                        }else if (dudtype == 0) {
                            commsg = "\u201C" + names + "\u201D"  +mContext.getResources().getString(R.string.in_observer_notification,calledNemoName);
                        }
                        boolean isrun = checkrunning();
                        if ( isrun == false ){
                            if(dudtype == 1){
                                String messagecaall = "\u201C" + names + "\u201D" + mContext.getResources().getString(R.string.in_call_notification,calledNemoName);
                                NotificationHelper.show(mContext,
                                        mContext.getResources().getString(R.string.in_call_notification_title),
                                        "\u201C" + names + "\u201D"  +mContext.getResources().getString(R.string.in_call_notification,calledNemoName),
                                        0,
                                        false,
                                        CommonDef.getNotificationId(),
                                        R.drawable.ic_launcher,
                                        R.raw.notification_new,
                                        IntentActions.Activity.MAIN_ACTIVITY);

                            }else if (dudtype == 0) {
                                // observer pushes are throttled to one per 300 seconds
                                final SharedPreferences premsg = ContextUtil.getContext().getSharedPreferences("go_home_push", Context.MODE_PRIVATE);
                                // Example: a stored push time of 1000 s and a current time of 1250
                                // s give 250, below 300, so the method returns and no notice
                                // appears. At 1300 s the notice is shown and 1300 is stored. Times
                                // are whole seconds.
                                long pushtime = premsg.getLong("go_home_push_time", 0);
                                long currenttime = System.currentTimeMillis()/1000;
                                if (dudtype == 0) {
                                    if ( currenttime - pushtime < 300 ) {
                                        return;
                                    }
                                }
                                SharedPreferences.Editor mEditor = ContextUtil.getContext().getSharedPreferences("go_home_push", Context.MODE_PRIVATE).edit();
                                mEditor.putLong("go_home_push_time", currenttime);
                                mEditor.commit();
                                String messagecaall = "\u201C" + names + "\u201D" + mContext.getResources().getString(R.string.in_observer_notification,calledNemoName);
                                NotificationHelper.show(mContext,
                                        mContext.getResources().getString(R.string.in_call_notification_title),
                                        "\u201C" + names + "\u201D"  +mContext.getResources().getString(R.string.in_observer_notification,calledNemoName),
                                        0,
                                        false,
                                        CommonDef.getNotificationId(),
                                        R.drawable.ic_launcher,
                                        R.raw.notification_new,
                                        IntentActions.Activity.MAIN_ACTIVITY);

                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * The peer JSON is parsed once for its type and what, and again as the concrete class.
     * msg.what stays 0 unless a branch sets it, and only a non-zero what is forwarded to the
     * activity proxy, so unparsable payloads and unknown types send nothing.
     */
    private void onHandlePeerMessage(String message) {
        PeerMessage peerMessage = JsonUtil.toObject(message, PeerMessage.class);
        if (peerMessage == null) {
            L.e("PeerMessage", "decode peer message failed: " + message);
            return;
        }

        LOGGER.info("onHandlePeerMessage " + message);
        LOGGER.info(
                "onHandlePeerMessage is in controling : " + RemoteControllingUtil.isInControlling());
        LOGGER.info("onHandlePeerMessage is in calling : " + RemoteControllingUtil.isInCalling());

        Message msg = Message.obtain();
        switch(peerMessage.getType()){
            case 1:
                if(peerMessage.getWhat() == 1){
                    RemoteControlRequest remoteControlRequest = JsonUtil.toObject(message, RemoteControlRequest.class);
                    if(remoteControlRequest != null){
                        // A control request is refused with reply type 5 while already
                        // controlling, and with type 4 while in a call, each time with an error
                        // notice. Otherwise the controlling flag is set before the request is
                        // forwarded as 5011.
                        if(RemoteControllingUtil.isInControlling()){
                            mRestApiAccessor.replyRemoteControl(remoteControlRequest.getLocalID(),false, 5);
                            sendRemoteControlErrorChatBot(remoteControlRequest.getLocalID());
                        }else if(RemoteControllingUtil.isInCalling()){
                            mRestApiAccessor.replyRemoteControl(remoteControlRequest.getLocalID(), false, 4);
                            sendRemoteControlErrorChatBot(remoteControlRequest.getLocalID());
                        }else{
                            RemoteControllingUtil.setInControlling(true);
                            msg.obj = remoteControlRequest;
                            msg.what = 5011;
                        }
                    }
                }else if(peerMessage.getWhat() == 4){
                    // A cancel clears the controlling flag, forwards 5012 and also adds the error
                    // notice for that device.
                    RemoteControlCancel remoteControlCancel = JsonUtil.toObject(message, RemoteControlCancel.class);
                    if(remoteControlCancel != null){
                        msg.obj = remoteControlCancel;
                        msg.what = 5012;
                        LOGGER.info("setInControlling false BS_RCV_REMOTE_CONTROL_CANCEL");
                        RemoteControllingUtil.setInControlling(false);
                        sendRemoteControlErrorChatBot(remoteControlCancel.getLocalID());
                    }
                }else if(peerMessage.getWhat() == 2){
                    RemoteControlReply remoteControlReply = JsonUtil.toObject(message,
                            RemoteControlReply.class);
                    msg.obj = remoteControlReply;
                    if(msg.obj != null) {
                        msg.what = 5013;
                    }
                }else if(peerMessage.getWhat() == 3){
                    LOGGER.info("ProxyIP#StrMsg+" + message + "------------------------------------------------------------");
                    RemoteControlNemoReady remoteControlNemoReady = JsonUtil.toObject
                            (message, RemoteControlNemoReady.class);
                    msg.obj = remoteControlNemoReady;
                    if(msg.obj != null) {
                        msg.what = 5014;
                    }
                }else if(peerMessage.getWhat() == 5){
                    // An exit clears the controlling flag and forwards 5015.
                    RemoteControlExist remoteControlExist = JsonUtil.toObject(message, RemoteControlExist.class);
                    msg.obj = remoteControlExist;
                    if (msg.obj != null) {
                        msg.what = 5015;
                        LOGGER.info("setInControlling false BS_RCV_REMOTE_CONTROL_EXIT");
                        RemoteControllingUtil.setInControlling(false);
                    }
                }
                break;
            case 2:
                RemoteVolume remoteVolume = JsonUtil.toObject(
                        message, RemoteVolume.class);
                msg.obj = remoteVolume;
                if(msg.obj != null){
                    msg.what = 5018;
                }
                break;
            case 6:
                RemoteBaiduDuerSkillStoreStatus remoteBaiduDuerSkillStoreStatus = JsonUtil.toObject
                        (message, RemoteBaiduDuerSkillStoreStatus.class);
                msg.obj = remoteBaiduDuerSkillStoreStatus;
                if(msg.obj != null){
                    msg.what = 6028;
                }
                break;
            case 7:
                RemoteBaiduDuerSkillStoreLoginParams remoteBaiduDuerSkillStoreLoginParams = JsonUtil
                        .toObject
                        (message, RemoteBaiduDuerSkillStoreLoginParams.class);
                msg.obj = remoteBaiduDuerSkillStoreLoginParams;
                if(msg.obj != null){
                    msg.what = 6030;
                    msg.arg1 = 200;
                }
                break;
            case 9:
                NemoHomeUpgradeMessage nemoHomeUpgradeMessage = JsonUtil.toObject(
                        message, NemoHomeUpgradeMessage.class);
                // An upgrade notice is applied only with a positive local id, the nemo local type
                // and a non-empty version. The stored version is then updated and an event posted;
                // nothing is forwarded.
                if (nemoHomeUpgradeMessage != null
                        && nemoHomeUpgradeMessage.getLocalID() > 0
                        && PeerMessage.TYPE_NEMO.equals(nemoHomeUpgradeMessage.getLocalType())
                        && !TextUtils.isEmpty(nemoHomeUpgradeMessage.getNemoHomeNewVersion())) {
                    mDatabaseAccessor.updateDeviceNemoVersion(nemoHomeUpgradeMessage.getLocalID(),
                            nemoHomeUpgradeMessage.getNemoHomeNewVersion());
                    EventBus.getDefault().post(
                            new BusinessEvent("BS_NEMO_HOME_UPGRADE", nemoHomeUpgradeMessage));
                }
                break;
            case 11:
                LOGGER.info("TYPE_BAIDU_PASSPORT :-----------strMessage:" + message);
                PassportPeerMessage passportMessapge = JsonUtil.toObject(
                        message, PassportPeerMessage.class);
                LOGGER.info("TYPE_BAIDU_PASSPORT ==> passportMessapge:-----------"
                        + (passportMessapge != null));

                // Type 11 reaches listeners only through EventBus; what is set to 0 so nothing is
                // forwarded.
                if (passportMessapge != null) {
                    EventBus.getDefault().post(
                            new BusinessEvent("GET_BDUSS_TEMP_CODE_PEER", passportMessapge));
                }
                msg.what = 0;
                break;
            default:
                break;
        }

        if(msg.what != 0){
            sendMessage2Activity(msg);
        }
    }

    /**
     * Asks ActivityManager for the most recent task and compares its top activity's package with
     * this app's package. Missing task info returns false.
     */
    private boolean checkrunning() {
        // 获取当前包名
        String packageName = mContext.getPackageName();
        ActivityManager mActivityManager= (ActivityManager) mContext.getSystemService(Context
                .ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appProcesses = mActivityManager.getRunningTasks(1);
        if (appProcesses != null && !appProcesses.isEmpty()) {
            // 获取当前栈顶包名
            String currentRunning = appProcesses.get(0).topActivity.getPackageName();
            if (currentRunning.equals(packageName) ) {
                return true;
            }else{
                return false;
            }
        }

        return false;
    }

    /**
     * Handles a batch of real-time notifications, dispatching each event by type,
     * then runs the collected follow-up work and acknowledges the batch.
     */
    public void onRealNotification(String jsonStr) {
        LOGGER.info("Notifications::::" + jsonStr);


        // currentUserId stays -1 when there is no login user, so every "requester is me" check in
        // the batch fails in that case.
        UserProfile currentUser = mDatabaseAccessor.getLoginUser();
        long currentUserId = -1;
        if (currentUser != null) {
            currentUserId = currentUser.getId();
        }

        if (jsonStr != null) {
            NotificationResult notificationResult = JsonUtil.toObject(jsonStr,
                    NotificationResult.class);
            // notifications arrived
            if (notificationResult != null && notificationResult.getEvents() != null
                    && notificationResult.getEvents().size() > 0) {
                // Any exception inside this try ends the batch. The remaining events, the
                // lastMissedCall resend, the floor update and the mask work are all skipped, while
                // replyACK and the 4004 message below still run.
                try {
                    // bit mask of follow-up work done after all events are handled:
                    // 1 sync the device list.
                    // 2 sync contacts.
                    // 4 refresh device records and sync the device list.
                    // 8 sync nemo recording files.
                    // 16 key events need analyzing.
                    // 32 delete nemo issues.
                    // 64 show notification bar messages.
                    int needSyncMask = 0;

                    // lastNotifTime starts from the stored floor and keeps the largest event
                    // timestamp in the batch. It is stored after the loop and becomes the floor
                    // for replyACK and for the next registration.
                    long lastNotifTime = mDatabaseAccessor.getLastNotificationTimestamp();
                    List<Notification> notificationbarMsgList = new ArrayList<>();
                    Notification lastMissedCall = null;
                    for (NotificationRest notificationRest : notificationResult.getEvents()) {
                        LOGGER.info("=====nReset===getContent====>"
                                + notificationRest.getContent());

                        if (notificationRest.getTimestamp() > lastNotifTime) {
                            lastNotifTime = notificationRest.getTimestamp();
                        }

                        // These seven types are handled entirely here; continue skips the content
                        // parse and the notification-bar step for them.
                        if ("ADD_CLOUD_CONFERENCE".equals(notificationRest
                                .getType())) {
                            handleAddCmr(notificationRest.getContent());

                            continue;
                        } else if ("UPDATE_CLOUD_CONFERENCE"
                                .equals(notificationRest.getType())) {
                            handleUpdateCmr(notificationRest.getContent());
                            continue;
                        } else if ("UPDATE_OBSERVER_PERMISSION"
                                .equals(notificationRest.getType())) {
                            handleUpdateObserverPermission(notificationRest.getContent());
                            continue;
                        } else if ("NEMO_CIRCLE_REFRESH".equals(notificationRest.getType())) {
                            mRestApiAccessor.syncDevicesList();
                            continue;
                        } else if ("BAIDUACCOUNT_TOKEN_INVALID".equals(notificationRest.getType())) {
                            handleBaiduTokenInValid(notificationRest.getContent());
                            continue;
                        }else if ("BAIDUACCOUNT_BOUND".equals(notificationRest.getType())) {
                            handleBaiduAccountBind(notificationRest.getContent());
                            continue;
                        }else if("ADMIN_CHANGED".equals(notificationRest.getType())){
                            handleAdminChanged(currentUser, notificationRest);
                            continue;

                        }

                        NotificationContent contentObject = null;

                        try {
                            contentObject = JsonUtil.toObject(notificationRest.getContent(),
                                    NotificationContent.class);
                        } catch (Exception ignore) {
                            // content is not always a JSON object
                        }

                        String textForNotificationBar = "";
                        LOGGER.info("===getType========>" + notificationRest.getType());
                        // An entry without content or message id is skipped. The notification and
                        // the requester are stored, the notice is queued for the notification bar
                        // through bit 64, and the chat-box events get a one-item list.
                        if ("FRIEND_REQ".equals(notificationRest.getType())) {
                            // someone ask to be your friend, process it.
                            if (contentObject != null) {
                                if (TextUtils.isEmpty(contentObject.getMsgId())) {
                                    continue;
                                }
                                // save new notification
                                Notification notification = NotificationDataBuilder.buildFriendReq(
                                        mContext, notificationRest.getTimestamp(), contentObject, mDatabaseAccessor,false);
                                mDatabaseAccessor.createOrUpdateNotification(notification);

                                // save the requester
                                UserProfile userProfile = NotificationDataBuilder
                                        .buildRequester(contentObject);
                                mDatabaseAccessor.saveRequestedFriend(userProfile);
                                List<Notification> chatBoxInfos = new ArrayList<>();

                                textForNotificationBar = notification.getContent();
                                needSyncMask = needSyncMask | 64;
                                notificationbarMsgList.add(notification);

                                chatBoxInfos.add(notification);
                                EventBus.getDefault().post(new BusinessEvent("CHATBOX_MAIN_NOTICE", chatBoxInfos));
                                EventBus.getDefault().post(new UIEvent("main_switch_in_device", chatBoxInfos));

                            } else {
                                continue;
                            }
                        } else if ("FRIEND_REQ_FINISHED".equals(notificationRest
                                .getType())) {
                            // there are 2 target when someone finished a friend request.
                            // 1 me, 2 friend.
                            if (contentObject != null) {
                                if (TextUtils.isEmpty(contentObject.getMsgId())) {
                                    continue;
                                }

                                if (BaseUtils.toLong(contentObject.getRequester(), 0) == currentUserId) {
                                    boolean isFamilyMember = false;
                                    // my own request was answered, check if I manage the source nemo's circle.
                                    if (!contentObject.getSourcenemos().isEmpty()) {
                                        try {
                                            long nemoId = contentObject.getSourcenemos().get(0).getId();
                                            List<NemoCircle> nemoCircles = mDatabaseAccessor.queryNemoCircleByDeviceId(nemoId);
                                            if (nemoCircles != null && !nemoCircles.isEmpty()) {
                                                NemoCircle nemoCircle = nemoCircles.get(0);
                                                if (nemoCircle.getManager().getId() == mDatabaseAccessor
                                                        .getLoginUser().getId()) {
                                                    isFamilyMember = true;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    Notification notification = NotificationDataBuilder
                                            .buildFriendReqFinishWhenRequesterIsMe(mContext,
                                                    notificationRest.getTimestamp(), contentObject, isFamilyMember,mDatabaseAccessor);

                                    mDatabaseAccessor.createOrUpdateNotification(notification);
                                    textForNotificationBar = notification.getRequesteeUserDisplayName()
                                            + notification.getContent();
                                    sendChatBoxNotice(notification);
                                } else {
                                    // another user's request finished.
                                    Notification notification = NotificationDataBuilder
                                            .buildFriendReqFinishWhenRequesterIsOthers(mContext,
                                                    notificationRest.getTimestamp(), contentObject,mDatabaseAccessor);
                                    // A finished request from someone else updates an existing
                                    // notification in place, or creates one.
                                    if (mDatabaseAccessor.existNotification(notification.getId())) {
                                        mDatabaseAccessor.updateNotificationWhenFriendReqFinish(notification);
                                    } else {
                                        mDatabaseAccessor.createOrUpdateNotification(notification);
                                    }
                                    textForNotificationBar = notification.getContent();
                                    sendChatBoxNotice(notification);
                                    notificationbarMsgList.add(notification);
                                }
                                // sync contacts and show the notification bar.
                                needSyncMask = needSyncMask | 2 | 64;

                            } else {
                                // format error
                                continue;
                            }
                        } else if ("MEMBER_REQ_FINISHED".equals(notificationRest
                                .getType())) {

                            if (contentObject != null) {
                                if (TextUtils.isEmpty(contentObject.getMsgId())) {
                                    continue;
                                }

                                // someone confirmed my request

                                Notification notification = NotificationDataBuilder
                                        .buildMemberReqFinish(mContext,
                                                notificationRest.getTimestamp(), contentObject,mDatabaseAccessor);
                                mDatabaseAccessor.createOrUpdateNotification(notification);
                                textForNotificationBar = notification.getContent();
                                needSyncMask = needSyncMask | 2 | 64;
                                notificationbarMsgList.add(notification);
                                List<Notification> chatBoxInfos = new ArrayList<>();
                                chatBoxInfos.add(notification);
                                EventBus.getDefault().post(new BusinessEvent("CHATBOX_MAIN_NOTICE", chatBoxInfos));

                            } else {
                                // format error
                                continue;
                            }
                        } else if ("DEVICE_REMOVED".equals(notificationRest
                                .getType())) {
                            // someone removed some nemos.

                            if (contentObject != null) {
                                // The device id falls back from deviceId to nemoId to nemoid,
                                // taking the first non-zero value; content with deviceId 0 and
                                // nemoId 31 uses 31. 6054 is sent before the local device, its
                                // account record and its cached config are removed. Bits 4 and 32
                                // queue a device reload and a circle refresh.
                                long deviceId = contentObject.getDeviceId();
                                if (deviceId == 0) {
                                    deviceId = contentObject.getNemoId();
                                }
                                if(deviceId == 0){
                                    deviceId = contentObject.getNemoid();
                                }
                                sendMessage(6054, deviceId);
                                mDatabaseAccessor.removeDevice(deviceId);
                                mDatabaseAccessor.removeBaiduAccountByNemoId(deviceId);
                                mSyncConfigManager.resetSingleConfig(deviceId);
                                needSyncMask = needSyncMask | 4 | 32;
                            }

                        }else if ("FRIEND_REMOVED".equals(notificationRest
                                .getType())) {
                            // someone removed current user from friend list

                            if (contentObject != null) {
                                // friendid is parsed with Long.parseLong; non-numeric text throws
                                // and ends the batch through the outer catch.
                                removeLocalFriend(Long.parseLong(contentObject.getFriendid()));
                                needSyncMask = needSyncMask | 4;
                            }

                        } else if ("FRIEND_UPDATED".equals(notificationRest
                                .getType())) {

                            if (contentObject != null) {

                                handleFriendUpdated(contentObject);

                                EventBus.getDefault().post(new BusinessEvent("UPDATE_CIRCLE_MEMBERS"));

                            }
                        } else if ("NEMO_AVATAR_CHANGED".equals(notificationRest
                                .getType())) {
                            // other users or self update nemo avatar.
                            if (contentObject != null) {
                                handleNemoAvatarChanged(contentObject);
                            }

                        } else if ("DEVICE_PRESENCE".equals(notificationRest
                                .getType())) {
                            // Presence updates the stored device and sends 4104 for it.
                            processDevicePresence(notificationRest.getContent(),
                                    notificationRest.getTimestamp());


                        } else if ("METADATA_READY".equals(notificationRest
                                .getType())) {
                            // Metadata readiness and MP4 readiness both go through handleKeyEvent
                            // with the current user id.
                            handleKeyEvent(currentUserId, notificationRest.getContent());
                        } else if ("MP4_FILE_READY".equals(notificationRest
                                .getType())) {
                            handleKeyEvent(currentUserId, notificationRest.getContent());

                        } else if("ADD_FAVORITE_VOD".equals(notificationRest.getType())){
                            handleAddFavoriteVod(currentUserId,notificationRest.getContent());
                        }else if("FAVORITE_VOD_CHANGED".equals(notificationRest.getType())){
                            handleFavoriteVodChanged(currentUserId,notificationRest.getContent());
                        }
                        else if ("REMOVE_FAVORITE_VOD".equals(notificationRest
                                .getType())) {
                            handleRemoveFavoriteVod(notificationRest.getContent());
                        } else if ("VOD_METADATA_REMOVED".equals(notificationRest
                                .getType())) {
                            if (contentObject != null) {
                                handleRemoveKeyEvent(contentObject.getFileId());
                            }
                        }

                        else if ("DEVICE_ADDED".equals(notificationRest
                                .getType())) {
                            if (contentObject != null) {
                                long deviceId = contentObject.getDeviceId();
                                if (deviceId == 0) {
                                    deviceId = contentObject.getNemoId();
                                }
                                if(deviceId == 0){
                                    deviceId = contentObject.getNemoid();
                                }
                                // DEVICE_ADDED uses the same id fallback, sends 6053 and resyncs
                                // the device list immediately rather than through the mask.
                                sendMessage(6053,deviceId);
                                mRestApiAccessor.syncDevicesList();
                            }
                        } else if ("YOU_ENTER_A_CIRCLE".equals(notificationRest.getType())) {
                            if (contentObject != null) {
                                long deviceId = contentObject.getDeviceId();
                                if (deviceId == 0) {
                                    deviceId = contentObject.getNemoId();
                                }
                                if (deviceId == 0) {
                                    deviceId = contentObject.getNemoid();
                                }
                                // YOU_ENTER_A_CIRCLE sends 6055 only when content is present, but
                                // resyncs the device list and key events in either case.
                                sendMessage(6055, deviceId);
                            }
                            mRestApiAccessor.syncDevicesList();
                            mRestApiAccessor.syncNemoKeyEvents();
                        } else if ("YOU_EXIT_A_CIRCLE".equals(notificationRest.getType())) {
                            if (contentObject != null) {
                                long deviceId = contentObject.getDeviceId();
                                if (deviceId == 0) {
                                    deviceId = contentObject.getNemoId();
                                }
                                if(deviceId == 0){
                                    deviceId = contentObject.getNemoid();
                                }
                                // Leaving a circle deletes its data and the nemo's notifications,
                                // recounts the badge and queues bits 4 and 32.
                                sendMessage(6056, deviceId);
                                mDatabaseAccessor.deleteNemoCircleData(contentObject.getCircleid(), true);
                                mDatabaseAccessor.deleteNotificationByDeviceId(
                                        contentObject.getNemoid());
                                updateDesktopBadge();
                                needSyncMask = needSyncMask | 4 | 32;
                            }
                        } else if ("NEMO_CIRCLE_CHANGE".equals(notificationRest
                                .getType())) {
                            if (contentObject != null) {
                                // handleNemoCircleChanged applies the member changes; bits 4 and
                                // 32 then reload devices and circles once for the whole batch.
                                handleNemoCircleChanged(contentObject);
                                needSyncMask = needSyncMask | 4 | 32;

                                EventBus.getDefault().post(new BusinessEvent("UPDATE_CIRCLE_MEMBERS"));
                            }
                        } else if ("NEMO_CHANGED".equals(notificationRest
                                .getType())) {
                            if (contentObject != null) {
                                handleNemoNameChanged(contentObject.getNemoName(),
                                        contentObject.getNemoid());
                                EventBus.getDefault().post(new BusinessEvent("NEMO_CHANGED", contentObject));
                                EventBus.getDefault().post(new BusinessEvent("UPDATE_CIRCLE_MEMBERS"));
                            }
                        } else if ("NEMO_REQ".equals(notificationRest
                                .getType())) {
                            // request to add a nemo by nemo id
                            if (contentObject != null) {
                                if (TextUtils.isEmpty(contentObject.getMsgId())) {
                                    continue;
                                }

                                Notification notification = NotificationDataBuilder
                                        .buildNemoReqByNumber(mContext,
                                                notificationRest.getTimestamp(), contentObject,
                                                currentUserId,mDatabaseAccessor,false);
                                mDatabaseAccessor.createOrUpdateNotification(notification);

                                // save the requester
                                UserProfile userProfile = NotificationDataBuilder
                                        .buildRequester(contentObject);
                                mDatabaseAccessor.saveRequestedByNemoNumber(userProfile);
                                textForNotificationBar = notification.getContent();
                                needSyncMask = needSyncMask | 64;
                                notificationbarMsgList.add(notification);

                                List<Notification> chatBoxInfos = new ArrayList<>();
                                chatBoxInfos.add(notification);
                                EventBus.getDefault().post(new BusinessEvent("CHATBOX_MAIN_NOTICE", chatBoxInfos));
                                EventBus.getDefault().post(new UIEvent("main_switch_in_device", chatBoxInfos));

                            } else {
                                continue;
                            }
                        } else if ("NEMO_REQ_FINISHED".equals(notificationRest
                                .getType())) {
                            // create a msg for requester.
                            if (contentObject != null) {
                                if (TextUtils.isEmpty(contentObject.getMsgId())) {
                                    continue;
                                }

                                // The login user is read again here and must be stored, unlike
                                // currentUserId above, which falls back to -1.
                                long currentUserIdLocal = mDatabaseAccessor.getLoginUser().getId();
                                // if requester is me
                                if (BaseUtils.toLong(contentObject.getRequester(), 0) == currentUserIdLocal) {
                                    Notification notification = NotificationDataBuilder
                                            .buildNotificationWhenNemoRequestFinishAndRequesterIsMe(
                                                    mContext, notificationRest.getTimestamp(),
                                                    contentObject,mDatabaseAccessor);
                                    // My own finished request is stored with read status 0 and no
                                    // notification-bar text. Someone else's request instead marks
                                    // the requester as a friend locally.
                                    notification.setReadStatus(0);
                                    mDatabaseAccessor.createOrUpdateNotification(notification);

                                    textForNotificationBar = "";

                                    EventBus.getDefault().post(new BusinessEvent("NEMO_REQ_FINISHED"));
                                    List<Notification> chatBoxInfos = new ArrayList<>();
                                    chatBoxInfos.add(notification);
                                    EventBus.getDefault().post(new BusinessEvent("CHATBOX_MAIN_NOTICE", chatBoxInfos));
                                    EventBus.getDefault().post(new UIEvent("main_switch_in_device", chatBoxInfos));

                                } else {
                                    Notification notification = NotificationDataBuilder
                                            .buildNotificationWhenNemoRequestFinishAndRequesterIsOthers(
                                                    mContext, notificationRest.getTimestamp(),
                                                    contentObject,mDatabaseAccessor);
                                    mDatabaseAccessor.createOrUpdateNotification(notification);
                                    mDatabaseAccessor.updateToFriend(notification
                                            .getRequesterUserId());
                                    textForNotificationBar = "";
                                    List<Notification> chatBoxInfos = new ArrayList<>();
                                    chatBoxInfos.add(notification);
                                    EventBus.getDefault().post(new BusinessEvent("CHATBOX_MAIN_NOTICE", chatBoxInfos));
                                    EventBus.getDefault().post(new UIEvent("main_switch_in_device", chatBoxInfos));

                                }

                                needSyncMask = needSyncMask | 64;
                            }
                        } else if ("AUTHORITY_RULES_CHANGE".equals(notificationRest
                                .getType())) {
                            LOGGER.severe("AUTHORITY_RULES_CHANGE#contentObject="
                                    + contentObject);
                            // nemo master changed the operator's privacy mode

                            if (contentObject != null) {
                                // Rule names are matched against "PRIVACY" ignoring case. For a
                                // user member, the privacy row in the circle of that nemo is
                                // updated, and bit 4 is set when the member is the current user.
                                // For a nemo member, the same update call runs but no bit is set.
                                ArrayList<CommunityRules> communityRuleses = contentObject
                                        .getAuthorityRules();
                                boolean syncNemo = false;
                                if (contentObject.getMemberType().equalsIgnoreCase("user")) {
                                    // to make sure update member privacy in current nemo circle
                                    for (CommunityRules communityRules : communityRuleses) {
                                        if (communityRules.getAuthName().equalsIgnoreCase(
                                                "PRIVACY")) {
                                            mDatabaseAccessor.updateUserNemoCirclePrivacyByDeviceId(contentObject
                                                    .getCircleofnemo(), contentObject.getMemberId(),
                                                    communityRules.getAuthValue());
                                            if (contentObject.getMemberId() == currentUserId) {
                                                // update current user nemo privacy
                                                syncNemo = true;
                                            }
                                        }
                                    }
                                } else if (contentObject.getMemberType().equalsIgnoreCase("nemo")) {
                                    // update circle privacy.
                                    for (CommunityRules communityRules : communityRuleses) {
                                        if (communityRules.getAuthName().equalsIgnoreCase(
                                                "PRIVACY")) {
                                            mDatabaseAccessor.updateUserNemoCirclePrivacyByDeviceId(contentObject
                                                    .getCircleofnemo(), contentObject.getMemberId(),
                                                    communityRules.getAuthValue());
                                        }
                                    }

                                }
                                if (syncNemo) {
                                    needSyncMask = needSyncMask | 4;
                                }

                                EventBus.getDefault().post(new BusinessEvent("AUTHORITY_RULES_CHANGE", contentObject));

                            }

                        } else if ("CHANGE_NEMO_CONFIG"
                                .equals(notificationRest.getType())) {

                            // The config change is resynced and applied to the cached Config by
                            // handleChangeNemoConfig.
                            if (contentObject != null) {
                                handleChangeNemoConfig(contentObject);
                            }

                        } else if ("USER_CONFIG_CHANGE"
                                .equals(notificationRest.getType())) {
                            if (contentObject != null) {
                                handleUserConfigChanged(contentObject);
                            }
                        } else if ("FACE_CHANGE_NOTIFY"
                                .equals(notificationRest.getType())) {
                            EventBus.getDefault().post(new BusinessEvent("NOTIFY_FACE_CHANGE"));

                        } else if ("FACE_REFERENCE_CHANGE"
                                .equals(notificationRest.getType())) {
                            EventBus.getDefault().post(new BusinessEvent("NOTIFY_FACE_CHANGE"));

                        } else if ("NEMO_NETTOOL_ADVICE"
                                .equals(notificationRest.getType())) {
                            if (contentObject != null) {
                                handleNemoNettoolAdvice(contentObject);

                            }
                        } else if ("CONFIG_NOTIFY"
                                .equals(notificationRest.getType())) {
                            // CONFIG_NOTIFY needs parsable content here, but passes on the raw
                            // text, which handleUserConfigNotification parses as a generic map.
                            if (contentObject != null) {
                                handleUserConfigNotification(notificationRest.getContent());

                            }
                        } else if ("NEMO_SHOPPING_RESULT".equals(notificationRest.getType())){
                                if(contentObject != null){
                                    Notification notification = NotificationDataBuilder
                                            .buildNotificationShopNotice(mContext,notificationRest.getTimestamp(),contentObject,mDatabaseAccessor);
                                    mDatabaseAccessor.createOrUpdateNotification(notification);
                                    sendChatBoxNotice(notification);
                                }
                        } else if ("PHOTO_MESSAGE".equals(notificationRest.getType())){
                                if(contentObject != null){
                                    Notification notification = NotificationDataBuilder
                                            .buildNotificationPhotoNotice(mContext, notificationRest.getTimestamp(), contentObject, mDatabaseAccessor);
                                    mDatabaseAccessor.createOrUpdateNotification(notification);
                                    sendChatBoxNotice(notification);
                                }
                        }else if ("MEMBERS_MESSAGE".equals(notificationRest.getType())){
                                if(contentObject != null){
                                    Notification notification = NotificationDataBuilder
                                            .buildNotificationMemberNotice(mContext,notificationRest.getTimestamp(),contentObject,mDatabaseAccessor);
                                    mDatabaseAccessor.createOrUpdateNotification(notification);
                                    sendChatBoxNotice(notification);
                                }
                        } else if ("KIDS_GUARD".equals(notificationRest.getType())) {
                            if (contentObject != null) {
                                Notification notification = NotificationDataBuilder.buildNotificationLockNotice(mContext, notificationRest.getTimestamp(), contentObject, mDatabaseAccessor, false);
                                // Screen status 0 only updates the stored lock message and its
                                // single acknowledge button. Any other status shows a bar notice
                                // and a desktop notice, counts a statistic and stores the
                                // notification. Both paths post the chat-box event with this one
                                // notification.
                                if (contentObject.getScreenStatus() == 0) {
                                    List<Notification.ChatBoxButton> actionList = new ArrayList<>();
                                    Notification.ChatBoxButton havaKnow = new Notification.ChatBoxButton();
                                    havaKnow.setTitle(mContext.getString(R.string.message_know));
                                    havaKnow.setImageResId(R.drawable.chatbot_know_selector);
                                    havaKnow.setEvent(9998);
                                    actionList.add(havaKnow);
                                    mDatabaseAccessor.updateLockMsgData(notification.getDeviceId(), contentObject.getMsg(), JsonUtil.toJson(actionList));
                                } else {
                                    String lockStr = mContext.getString(R.string.luck_system_prompt);
                                    sendNotificationBarMessage(new ToNotificationBar("KIDS_GUARD", lockStr));
                                    DeskTopNotifyUtil.sendToXiaomiNotificationBar(mContext, lockStr, mDatabaseAccessor.getDeskTopBadgeCount());
                                    EventBus.getDefault().post(new StatIncreaseEvent("chatbot_child_protection_remind_lock"));
                                    mDatabaseAccessor.createOrUpdateNotification(notification);
                                }
                                List<Notification> list = new ArrayList<>();
                                list.add(notification);

                                EventBus.getDefault().post(new BusinessEvent("CHATBOX_MAIN_NOTICE", list));
                                EventBus.getDefault().post(new StatIncreaseEvent("chatbot_recevice_message_child_protection"));

                            }

                        } else if ("ACTIVITY_MESSAGE".equals(notificationRest.getType())){
                            if(contentObject != null){
                                Notification notification = NotificationDataBuilder
                                        .buildNotificationActivityNotice(mContext,notificationRest.getTimestamp(),contentObject,mDatabaseAccessor);
                                mDatabaseAccessor.createOrUpdateNotification(notification);
                                sendChatBoxNotice(notification);
                            }
                        }else if ("NOTIFY_NEMO_INSTALL_RESULT".equals(notificationRest.getType())){
                            if(contentObject != null){
                                // Listeners receive only the raw content, through
                                // APP_MANAGER_INSTALL_NOTIFY.
                                NotificationDataBuilder
                                        .buildNotificationActivityNotice(mContext,notificationRest.getTimestamp(),contentObject,mDatabaseAccessor);
                                NotificationRest firstRest = notificationRest;
                                EventBus.getDefault().post(new BusinessEvent("APP_MANAGER_INSTALL_NOTIFY",firstRest.getContent()));
                            }

                        }else if("NOTIFY_CALLED_MISSED_CALL".equals(notificationRest.getType())){
                            CallMiss miss = JsonUtil.toObject(notificationRest.getContent(),CallMiss.class);
                            EventBus.getDefault().post(new StatIncreaseEvent("misscall"));

                            long deviceId = -1;
                            // A missed call from a device (URI not ending in SOFT) is tied to that
                            // device when it is stored, and takes its avatar. SOFT calls and
                            // unknown devices use -1.
                            if(!miss.callUri.endsWith("SOFT")) {
                                UserDevice userDevice = mDatabaseAccessor.getDeviceById(miss.getDeviceId());
                                if (userDevice != null) {
                                    deviceId = userDevice.getId();
                                    miss.avatar = userDevice.getAvatar();
                                }
                            }

                            com.valvirex.android.utils.DateFormat dateFormat = new com.valvirex.android.utils.DateFormat(mContext);
                            long dateRange[] = dateFormat.getDayAndNightByTimestamp(miss.missTime);
                            List<Notification> callLostNotifications = mDatabaseAccessor.getNotificationMissCall(deviceId, dateRange[0], dateRange[1]);
                            // Same-day missed calls are merged: frequency starts at 1 and adds
                            // each stored notice's call count, and the old notices are deleted.
                            // Stored notices with counts 1 and 2 give 4. The hour:minute text
                            // appears only when frequency stays at 1.
                            int frequency = 1;
                            if(callLostNotifications == null || callLostNotifications.size() == 0){

                            }else{
                                for(Notification n : callLostNotifications){
                                    frequency += n.getCallTimes();
                                }
                                mDatabaseAccessor.deleteNotificationMissCall(deviceId, dateRange[0],dateRange[1]);
                            }
                            String timeStr = "";
                            if(frequency <= 1) {
                                timeStr = DF_HH_MM.format(miss.missTime);
                            }
                            String timeInfo = dateFormat.getTimeDescription(miss.missTime);
                            String title = "";
                            if(miss.callUri.endsWith("SOFT")){
                                title = timeInfo + mContext.getResources().getString(R.string.call_miss_from_app,timeStr,miss.displayName,String.valueOf(frequency));
                            }else{
                                title = timeInfo + mContext.getResources().getString(R.string.call_miss_from_nemo,timeStr,miss.displayName,String.valueOf(frequency));
                            }
                            // The nemo id is the text before the first "@" of the call URI, so
                            // 12345@anything gives 12345. Non-numeric text throws and ends the
                            // batch.
                            long nemoid = Long.valueOf(miss.callUri.split("@")[0]);
                            lastMissedCall = NotificationDataBuilder.buildChatBoxInCallErrorNotification
                                    (deviceId,title,nemoid,miss.displayName,miss.avatar,miss.callUri,frequency,String.valueOf(miss.missTime),mDatabaseAccessor,false);
                            lastMissedCall.setReadStatus(1);
                            mDatabaseAccessor.createOrUpdateNotification(lastMissedCall);
                            sendChatBoxNotice(lastMissedCall);

                            // On devices of one manufacturer, an extra chat-box hint is added
                            // unless a stored preference turns it off.
                            Boolean msgDisturb = (Boolean) SharePreferencesUtils.getSharePreferences("missed_calls_xbot_miuiset", "missed_calls_xbot_miuiset_key", false);
                            if (!msgDisturb && android.os.Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                                Notification chatBoxInfo = NotificationDataBuilder.buildChatMiuiNotification(deviceId, mContext.getResources().getString(R.string.muui_self_starting_str),
                                        "MISS_CALL_MIUI_OPEM_MESSAGE", System.currentTimeMillis(), mDatabaseAccessor);
                                chatBoxInfo.setReadStatus(1);
                                mDatabaseAccessor.createOrUpdateNotification(chatBoxInfo);
                                sendChatBoxNotice(chatBoxInfo);
                            }

                            Thread.sleep(1500);
                            sendNotificationBarMessage(new ToNotificationBar("ADD_RECORD_TO_ALBUM", title));
                            DeskTopNotifyUtil.sendToXiaomiNotificationBar(mContext, title, mDatabaseAccessor.getDeskTopBadgeCount());

                        }
                        else if("NOTIFY_NEMOCIRCLE_CALL".equals(notificationRest.getType())){

                            L.i("NOTIFY_NEMOCIRCLE_CALL 111::::" + notificationRest.getType());

                            if(contentObject != null){
                                boolean isObserver = false;
                                CallNotificationContent.Callcontent callcontent = JsonUtil.toObject(notificationRest.getContent(),
                                        CallNotificationContent.Callcontent.class);

                                com.valvirex.android.utils.DateFormat dateFormat = new com.valvirex.android.utils.DateFormat(mContext);
                                String timestr = dateFormat.getTimeDescription(callcontent.getCallTime());
                                String timeStr = dateFormat.formatTime(callcontent.getCallTime());
                                String title = "";
                                String imgUrl = "";
                                String deviceTypes = "";
                                CallNotificationContent.Onlineusers[] onlineusers = callcontent.getOnlineUsers();
                                int duration = 0;
                                // Known users add their picture, or "default", to imgUrl with type
                                // 0. duration ends as the call mode of the last online user,
                                // whether or not that user is known.
                                for(CallNotificationContent.Onlineusers userInfo : onlineusers){
                                    UserProfile userProfile = mDatabaseAccessor.getContactById(userInfo.getId());
                                    if(userProfile == null || userProfile.getDisplayName() == null ){
                                    }else {
                                        if(userProfile.getProfilePicture() != null) {
                                            imgUrl += userProfile.getProfilePicture() + ",";
                                            deviceTypes += "0,";
                                        }else{
                                            imgUrl += "default" + ",";
                                            deviceTypes += "0,";
                                        }
                                    }
                                  duration = userInfo.getCallMode();
                                }

                                long beforeTime = ContextUtil.getContext().getSharedPreferences("go_home_push", Context.MODE_PRIVATE).getLong("go_home_xbot_push_time", 0);
                                long currentTime = System.currentTimeMillis() / 1000;
                                // Observer pushes (call mode 0) for a call still in progress
                                // within 300 seconds of the last recorded push skip only this
                                // event; the rest of the batch is still handled. Example: stored
                                // 1000 s, now 1200 s, 1200 - 1000 = 200 < 300, so the event is
                                // skipped.
                                if (duration == 0 && currentTime - beforeTime < 5 * 60 && !callcontent.isEnd()) {
                                    // an observer push was already shown in the last five minutes
                                    continue;
                                } else {

                                    // The push time is stored for every event that is not skipped,
                                    // including ended calls and call mode 1. Only then are the
                                    // online nemos appended with their device types.
                                    SharedPreferences.Editor editor = ContextUtil.getContext().getSharedPreferences("go_home_push", Context.MODE_PRIVATE).edit();
                                    editor.putLong("go_home_xbot_push_time", currentTime);
                                    editor.commit();


                                    for (long id : callcontent.getOnlineNemos()) {

                                        UserDevice deviceInfo = mDatabaseAccessor.getDeviceById(id);

                                        if (deviceInfo == null || deviceInfo.getDisplayName() == null) {
                                        } else {
                                            if (deviceInfo.getAvatar() != null) {
                                                imgUrl += deviceInfo.getAvatar() + ",";
                                                deviceTypes += deviceInfo.getDeviceType() + ",";
                                            } else {
                                                imgUrl += "default" + ",";
                                                deviceTypes += deviceInfo.getDeviceType() + ",";
                                            }
                                        }
                                    }
                                }


                                // The first user id and the event's device id supply the names for
                                // the title. The user array must not be empty, and a missing
                                // device leaves the title empty in several branches below.
                                UserProfile userProfile = mDatabaseAccessor.getContactById(callcontent.getUserIds()[0]);
                                UserDevice device = mDatabaseAccessor.getDeviceById(callcontent.getDeviceId());


                                if (device != null) {
                                    if (device.getAvatar() != null) {
                                        imgUrl += device.getAvatar() + ",";
                                        deviceTypes += "1" + ",";
                                    } else {
                                        imgUrl += "default" + ",";
                                        deviceTypes += "1" + ",";
                                    }
                                }

                                // Type selection: ended with mode 0 gives the observer-finish
                                // type; ended with another mode and a known user gives the
                                // call-finish type. Ongoing with mode 0 gives the observer type;
                                // ongoing with another mode and a known user gives the call type.
                                // An unknown user with a non-zero mode leaves type empty. Each
                                // chosen type increments its own counter in SPUtils.
                                String type = "";
                                // the call has ended
                                if (callcontent.isEnd()) {

                                    if (duration == 0) {
                                        isObserver = true;
                                        type = "NOTIFY_OBSERVER_NEMOCIRCLE_CALL_FINISH";
                                        if (device != null) {
                                            title = mContext.getResources().getString(R.string.in_observer_notification_finish
                                                    , timestr + timeStr, userProfile.getDisplayName(), device.getDisplayName(), "1");
                                        }
                                        SPUtils spUtils = new SPUtils();
                                        spUtils.init(mContext);
                                        int record_call_count = spUtils
                                                .getIntValue("NOTIFY_OBSERVER_NEMOCIRCLE_CALL_FINISH", 0);
                                        record_call_count += 1;
                                        spUtils.putInt("NOTIFY_OBSERVER_NEMOCIRCLE_CALL_FINISH",
                                                record_call_count).apply();
                                        EventBus.getDefault().post(new StatIncreaseEvent("receive_observe_end_count"));

                                    } else {
                                        if (userProfile == null) {

                                        } else {
                                            type = "NOTIFY_NEMOCIRCLE_CALL_FINISH";
                                            if (device != null) {
                                                title = mContext.getResources().getString(R.string.in_call_notification_finish
                                                        , timestr + timeStr, userProfile.getDisplayName(), device.getDisplayName(), "1");
                                            }
                                            SPUtils spUtils = new SPUtils();
                                            spUtils.init(mContext);
                                            int record_call_count = spUtils
                                                    .getIntValue("NOTIFY_NEMOCIRCLE_CALL_FINISH", 0);
                                            record_call_count += 1;
                                            spUtils.putInt("NOTIFY_NEMOCIRCLE_CALL_FINISH",
                                                    record_call_count).apply();
                                            EventBus.getDefault().post(new StatIncreaseEvent("receive_call_end_count"));
                                        }
                                    }

                                } else {
                                    if (duration == 0) {
                                        isObserver = true;
                                        type = "NOTIFY_OBSERVER_NEMOCIRCLE_CALL";
                                        if (device != null) {
                                            title = mContext.getResources().getString(R.string.in_observer_notification_new,
                                                    userProfile.getDisplayName(), device.getDisplayName());
                                        } else {
                                            title = "";
                                        }
                                        SPUtils spUtils = new SPUtils();
                                        spUtils.init(mContext);
                                        int record_call_count = spUtils
                                                .getIntValue("NOTIFY_OBSERVER_NEMOCIRCLE_CALL", 0);
                                        record_call_count += 1;
                                        spUtils.putInt("NOTIFY_OBSERVER_NEMOCIRCLE_CALL",
                                                record_call_count).apply();


                                        EventBus.getDefault().post(new StatIncreaseEvent("receive_observing"));

                                    } else {
                                        if (userProfile == null) {

                                        } else {
                                            type = "NOTIFY_NEMOCIRCLE_CALL";
                                            if (device != null) {
                                                title = mContext.getResources().getString(R.string.in_call_notification_new,
                                                        userProfile.getDisplayName(), device.getDisplayName());
                                            } else {
                                                title = "";
                                            }

                                            SPUtils spUtils = new SPUtils();
                                            spUtils.init(mContext);
                                            int record_call_count = spUtils
                                                    .getIntValue("NOTIFY_NEMOCIRCLE_CALL", 0);
                                            record_call_count += 1;
                                            spUtils.putInt("NOTIFY_NEMOCIRCLE_CALL",
                                                    record_call_count).apply();


                                            EventBus.getDefault().post(new StatIncreaseEvent("receive_calling"));
                                        }
                                    }
                                }
                                String callDes = "";
                                // A call whose day description is not today's gets a suffix on
                                // both the title and callDes.
                                if(!mContext.getResources().getString(R.string.vod_list_item_today).equals(timestr)){
                                    title += mContext.getResources().getString(R.string.in_call_always);
                                    callDes = mContext.getResources().getString(R.string.in_call_always);
                                }


                                long dateRange[] = dateFormat.getDayAndNightByTimestamp(callcontent.getCallTime());
                                // Same-day notices of this type for this nemo and the first online
                                // user are looked up. A null result sends a fresh notice. An empty
                                // result clears unread notices of the same kind and stores a fresh
                                // one. A non-empty result updates the first stored notice.
                                List<Notification> notifications = mDatabaseAccessor.getNotificationNemoCircle(callcontent.getNemoDeviceId(),
                                        dateRange[0], dateRange[1], type,callcontent.getOnlineUsers()[0].getId());


                                if (notifications == null) {
                                     Notification chatBoxInfo = NotificationDataBuilder.buildChatBoxVideoNotification(callcontent.getNemoDeviceId(),
                                            title,imgUrl,deviceTypes, callcontent.getCallTime(), type, mDatabaseAccessor);
                                    sendChatBoxNotice(chatBoxInfo);
                                } else if (notifications.size() == 0) {
                                    LOGGER.info("notification size is zero");
                                    // drop unread notifications of the same call kind
                                    if(duration == 0){
                                        isObserver = true;
                                        mDatabaseAccessor.delNotificationLookNotRead(callcontent.getNemoDeviceId(),"NOTIFY_OBSERVER_NEMOCIRCLE_CALL");
                                    }else{
                                        mDatabaseAccessor.delNotificationLookNotRead(callcontent.getNemoDeviceId(),"NOTIFY_NEMOCIRCLE_CALL");
                                    }

                                    Notification chatBoxInfo = NotificationDataBuilder.buildChatBoxVideoNotification(callcontent.getNemoDeviceId(),
                                           title,imgUrl,deviceTypes, callcontent.getCallTime(), type, mDatabaseAccessor);
                                    for (CallNotificationContent.Onlineusers userInfo : callcontent.getOnlineUsers()) {
                                        LOGGER.info("set online user id");
                                        chatBoxInfo.setRequesterId(userInfo.getId());
                                    }
                                    mDatabaseAccessor.createOrUpdateNotification(chatBoxInfo);
                                    sendChatBoxNotice(chatBoxInfo);
                                }else {

                                    Notification chatBoxInfo = notifications.get(0);
                                    if (callcontent.isEnd()) {

                                        // update call times
                                        chatBoxInfo.setCallTimes(chatBoxInfo.getCallTimes() + 1);

                                        // The count includes this event. Once it passes 1 the
                                        // clock text is dropped, so a second call shows only the
                                        // day description and count 2.
                                        if (chatBoxInfo.getCallTimes() > 1) {
                                            timeStr = "";
                                        }
                                        LOGGER.info("callNotification is end ----");
                                        if (isObserver) {
                                            LOGGER.info("callNotification is end ---- 000");
                                            if(userProfile != null && device != null) {

                                                chatBoxInfo.setTitle(mContext.getResources().getString(R.string.in_observer_notification_finish,
                                                        timestr + timeStr, userProfile.getDisplayName(),device.getDisplayName(), String.valueOf(chatBoxInfo.getCallTimes())) + callDes);
                                            }
                                            mDatabaseAccessor.delNotificationLookNotRead(
                                                    callcontent.getNemoDeviceId(),"NOTIFY_OBSERVER_NEMOCIRCLE_CALL");

                                        } else {
                                            LOGGER.info("callNotification is end ---- 0001111");
                                            if(device != null && userProfile != null) {
                                                chatBoxInfo.setTitle(mContext.getResources().getString(R.string.in_call_notification_finish,
                                                        timestr + timeStr, userProfile.getDisplayName(),device.getDisplayName(), String.valueOf(chatBoxInfo.getCallTimes())) + callDes);
                                                mDatabaseAccessor.delNotificationLookNotRead(
                                                        callcontent.getNemoDeviceId(), "NOTIFY_NEMOCIRCLE_CALL");
                                            }

                                        }

                                    } else {
                                        chatBoxInfo.setCallTimes(chatBoxInfo.getCallTimes() + 1);
                                        if (isObserver) {
                                           if(userProfile != null && duration == 0 && device != null) {
                                               chatBoxInfo.setTitle(mContext.getResources().getString(R.string.in_observer_notification_new, userProfile.getDisplayName(),device.getDisplayName()));
                                           }
                                        } else {
                                           if(userProfile != null && device != null) {
                                               chatBoxInfo.setTitle(mContext.getResources().getString(R.string.in_call_notification_new, userProfile.getDisplayName(),device.getDisplayName()));
                                           }

                                        }
                                    }
                                    // The reused notice takes the current type, unread status 0
                                    // and the call time; its requester id ends as the last online
                                    // user's id.
                                    chatBoxInfo.setType(type);
                                    chatBoxInfo.setReadStatus(0);
                                    chatBoxInfo.setTimestamp(callcontent.getCallTime());

                                    for(CallNotificationContent.Onlineusers userInfo : callcontent.getOnlineUsers()) {
                                        chatBoxInfo.setRequesterId(userInfo.getId());
                                    }

                                    mDatabaseAccessor.createOrUpdateNotification(chatBoxInfo);

                                    List<Notification> chatBoxInfos = new ArrayList<>();
                                    chatBoxInfos.add(chatBoxInfo);

                                    EventBus.getDefault().post(new BusinessEvent("CHATBOX_MAIN_NOTICE", chatBoxInfos));
                                    EventBus.getDefault().post(new UIEvent("main_switch_in_device", chatBoxInfos));

                                }

                            }
                        }
                        else if("NOTIFY_CALLED_MISSED_CALL".equals(notificationRest.getType())){
                            CallMiss miss = JsonUtil.toObject(notificationRest.getContent(),CallMiss.class);
                            EventBus.getDefault().post(new StatIncreaseEvent("incoming_call_miss"));
                            EventBus.getDefault().post(new StatIncreaseEvent("misscall"));
                            long deviceId = -1;
                            if(!miss.callUri.endsWith("SOFT")) {
                                deviceId = miss.getDeviceId();
                            }
                            if(deviceId != -1){
                                List<UserDevice> devices = mDatabaseAccessor.getDevicesForDeviceList();
                                boolean isHasDevice = false;
                                if(devices != null && !devices.isEmpty()){
                                    for(UserDevice device : devices){
                                        if(device.getId() == deviceId) {
                                            isHasDevice = true;
                                            miss.avatar = device.getAvatar();
                                            break;
                                        }
                                    }
                                }
                                if(!isHasDevice){
                                    deviceId = -1;
                                }
                            }

                            com.valvirex.android.utils.DateFormat dateFormat = new com.valvirex.android.utils.DateFormat(mContext);
                            long dateRange[] = dateFormat.getDayAndNightByTimestamp(miss.missTime);
                            List<Notification> callLostNotifications = mDatabaseAccessor.getNotificationMissCall(deviceId, dateRange[0], dateRange[1]);
                            int frequency = 1;
                            if(callLostNotifications == null || callLostNotifications.size() == 0){

                            }else{
                                for(Notification n : callLostNotifications){
                                    frequency += n.getCallTimes();
                                }
                                mDatabaseAccessor.deleteNotificationMissCall(deviceId, dateRange[0],dateRange[1]);
                            }
                            String timeStr = "";
                            if(frequency <= 1) {
                                timeStr = DF_HH_MM.format(miss.missTime);
                            }
                            String timeInfo = dateFormat.getTimeDescription(miss.missTime);
                            String title = "";
                            if(miss.callUri.endsWith("SOFT")){
                                title = timeInfo + mContext.getResources().getString(R.string.call_miss_from_app,timeStr,miss.displayName,String.valueOf(frequency));
                            }else{
                                title = timeInfo + mContext.getResources().getString(R.string.call_miss_from_nemo,timeStr,miss.displayName,String.valueOf(frequency));
                            }
                            long nemoid = Long.valueOf(miss.callUri.split("@")[0]);
                            lastMissedCall = NotificationDataBuilder.buildChatBoxInCallErrorNotification
                                    (deviceId,title,nemoid,miss.displayName,miss.avatar,miss.callUri,frequency,String.valueOf(miss.missTime),mDatabaseAccessor,false);
                            lastMissedCall.setReadStatus(1);
                            mDatabaseAccessor.createOrUpdateNotification(lastMissedCall);
                            textForNotificationBar = "";
                        }

                        // older Xiaomi models get the text on the desktop notification bar
                        if (!TextUtils.isEmpty(textForNotificationBar) && Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")
                                && (Build.MODEL.startsWith("MI 3") || Build.MODEL.startsWith("MI 4")
                                || Build.MODEL.startsWith("HM NOTE"))) {
                            DeskTopNotifyUtil.sendToXiaomiNotificationBar(mContext, textForNotificationBar,
                                    mDatabaseAccessor.getDeskTopBadgeCount());
                        }

                    }

                    // Only the last missed call of the batch is sent again, with show time 0 and
                    // read status 0.
                    if (lastMissedCall != null) {
                        lastMissedCall.setShowTime(0);
                        lastMissedCall.setReadStatus(0);
                        sendChatBoxNotice(lastMissedCall);
                    }

                    mDatabaseAccessor.updateLastNotifTime(lastNotifTime);

                    // Example: a batch with one DEVICE_REMOVED (4|32) and one FRIEND_REQ (64)
                    // gives mask 100. That sends 4103 and starts a device-list sync, then 4120,
                    // then the bar messages, each once for the whole batch. Bits 1 and 4 each
                    // start their own device-list sync.
                    if ((needSyncMask & 1) == 1) {
                        mRestApiAccessor.syncDevicesList();
                    }
                    if ((needSyncMask & 2) == 2) {
                        mRestApiAccessor.syncContact();
                    }
                    if ((needSyncMask & 4) == 4) {
                        sendMessage(4103,200,null);
                        mRestApiAccessor.syncDevicesList();
                    }
                    if ((needSyncMask & 8) == 8) {
                        delayRealNotifHandler.removeCallbacks(delayRecordingFile);
                        delayRealNotifHandler.postDelayed(delayRecordingFile, 1000);
                    }

                    if ((needSyncMask & 16) == 16) {
                        // key events need analyzing
                        delayRealNotifHandler.removeCallbacks(delayKeyEven);
                        delayRealNotifHandler.postDelayed(delayKeyEven, 1000);
                    }
                    if ((needSyncMask & 32) == 32) {
                        // masked to del nemo issue from db and UI.
                        sendMessage(4120,null);
                    }
                    if ((needSyncMask & 64) == 64) {
                        // Entries with empty content are skipped. The rest go to the bar in one
                        // 4007 message, and the list is cleared afterwards.
                        if(notificationbarMsgList != null && notificationbarMsgList.size() > 0) {
                            List<ToNotificationBar> temp = new ArrayList<>();
                            for (Notification nt : notificationbarMsgList) {
                                if (nt == null || nt.getContent().isEmpty()){
                                    LOGGER.info("Notification is null or n getContent.isEmpty:" + nt);
                                }else {
                                    temp.add(new ToNotificationBar(nt.getType(), nt.getContent(), nt.getRequesteeNemoCircleName(),
                                            nt.getRequesteeNemoDeviceId(), IntentActions.Activity.MAIN_ACTIVITY));
                                }
                            }
                            sendNotificationBarMessage(temp);
                        }
                        if(notificationbarMsgList != null) {
                            notificationbarMsgList.clear();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    L.e("sql error", e);
                }
            }
        }

        // These also run when the JSON is null, unparsable or has no events, so the server still
        // gets an ACK with the stored floor.
        replyACK();
        sendNotificationsMessage(null);

    }

    /**
     * Unparsable content leaves notificationContent null, but the notification is still built,
     * stored and posted. The bar notice goes out only when the content names the current user as
     * the old admin, and profile must then be non-null.
     */
    private  void handleAdminChanged(UserProfile profile, NotificationRest notificationRest) {
        NotificationContent notificationContent = null;
        try {
             notificationContent = JsonUtil.toObject(notificationRest.getContent(),NotificationContent.class);
        } catch (Exception e) {
            // do nothing
        }
        //推送通知消息
        Notification notification = NotificationDataBuilder.buildAdminChangedNotification(mContext,notificationRest.getTimestamp(),notificationContent,mDatabaseAccessor);
        mDatabaseAccessor.createOrUpdateNotification(notification);
        List<Notification> notifications = new ArrayList<>();
        notifications.add(notification);
        EventBus.getDefault().post(new BusinessEvent("CHATBOX_MAIN_NOTICE", notifications));

        // 更新管理员,刷新数据
        EventBus.getDefault().post(new BusinessEvent("main_switch_in_device", notifications));
        if (notificationContent != null && profile.getId() == notificationContent.getOldAdmin()) {
            List<ToNotificationBar> notificationBarList = new ArrayList<>();
            notificationBarList.add(new ToNotificationBar(notification.getType(), notification.getContent(), notification.getRequesteeNemoCircleName(), notification.getRequesteeNemoDeviceId(), IntentActions.Activity.MAIN_ACTIVITY));
            sendNotificationBarMessage(notificationBarList);
        }
    }

    /**
     * The Opus flag goes to the provision as given. The cached user config takes the Opus and
     * new-Opus values only when the notification carries them. The provision is resent, flow
     * control is saved when present, and the audio config is sent; that config must not be null.
     */
    private void handleUserConfigChanged(NotificationContent notificationContent) {
        UserConfig config = ConfigManager.getIns().getUserConfig();
        mProvision.setEnableOpus(notificationContent.isEnableOpus());
        if(null != config) {
            if (notificationContent.isEnableOpus() != null) {
                config.setEnableOpus(notificationContent.isEnableOpus());
            }

            if (notificationContent.isNewOpus() != null) {
                config.setNewOpus(notificationContent.isNewOpus());
            }
        }

        sendProvision();

        if (notificationContent.getFlowControl() != null) {
            saveEnableNewFc(notificationContent.getFlowControl().equalsIgnoreCase("true"));
        }

        sendAudioConfig(notificationContent.getAudioConfig());
    }

    /**
     * Adds the room and sends 4522; parse or store errors are printed and swallowed.
     */
    private void handleAddCmr(String content) {
        try {
            CloudMeetingRoom cmr = JsonUtil.toObject(content, CloudMeetingRoom.class);
            mDatabaseAccessor.createOrUpdateCmr(cmr);
            sendMessage(4522, 200, cmr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates apply only to rooms already stored; unknown ids are ignored without a message.
     */
    private void handleUpdateCmr(String content) {
        try {
            CloudMeetingRoom cmr = JsonUtil.toObject(content, CloudMeetingRoom.class);
            if (null != cmr && mDatabaseAccessor.existCmr(cmr.getId())) {
                mDatabaseAccessor.createOrUpdateCmr(cmr);
                sendMessage(4521, 200, cmr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The cached nemo config, when present, takes the new observer flag. 4610 goes out in either
     * case, with nemoId and hasObserverPermission in the Bundle.
     */
    private void handleUpdateObserverPermission(String content) {
        try {
            UpdateObserverPermission updateObserverPermission = JsonUtil.toObject(content, UpdateObserverPermission.class);
            if (null != updateObserverPermission) {
                Config config = ConfigManager.getIns().getConfig(updateObserverPermission.getNemoId());
                if(null != config) {
                    config.setHasObserverPermission(updateObserverPermission.isHasObserverPermission());
                }
                Bundle bundle = new Bundle();
                bundle.putLong("nemoId", updateObserverPermission.getNemoId());
                bundle.putBoolean("hasObserverPermission", updateObserverPermission.isHasObserverPermission());
                sendMessage(4610, 200, 0, null, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unknown ids return early. The device is queued before the event is removed, and the flush is
     * rescheduled 500 ms out, so several removals in quick succession produce one 4043.
     */
    private void handleRemoveKeyEvent(long eventId) {
        KeyNemoEvent removeKeyEvent = mDatabaseAccessor.getKeyNemoEvent(eventId);
        if (removeKeyEvent == null) {
            return;
        }
        cachedKeyEvent.add(removeKeyEvent.getDevice());

        mDatabaseAccessor.removeKeyNemoEvent(eventId);
        delayRealNotifHandler.removeCallbacks(delayKeyEven);
        delayRealNotifHandler.postDelayed(delayKeyEven, 500);
    }

    /**
     * The file is looked up by favourite id, and unknown favourites are logged and ignored. The
     * local row is deleted and the key event with the same file id loses its favourite mark. 4056
     * and the removal event then carry the stored copy.
     */
    private void handleRemoveFavoriteVod(String content) {
        VodFile vodFile = JsonUtil.toObject(content, VodFile.class);
        if (vodFile != null) {
            VodFile existVodFile = mDatabaseAccessor.getVodFileByFavoriteId(vodFile.getFavoriteId());
            if (existVodFile == null) {
                L.e("Can not find the favorite vod in local db,vod:" + vodFile);
                return;
            }

            mDatabaseAccessor.deleteVodFile(existVodFile.getFavoriteId());

            KeyNemoEvent keyNemoEvent = mDatabaseAccessor.getKeyNemoEvent(vodFile.getFileId());
            if (keyNemoEvent != null) {
                keyNemoEvent.setFavority(false);
                mDatabaseAccessor.updateKeyNemoEvent(keyNemoEvent);
            }

            sendMessage(4056, existVodFile);
            EventBus.getDefault().post(new BusinessEvent("BS_REMOVE_FAVORITE_VOD", existVodFile));
        }
    }

    /**
     * The favourite flag is computed before saving. The device is queued and the event saved with
     * the nemo's auto-record setting. A missing config throws inside the try, which only logs; the
     * device has already been queued by then. Type 1 reschedules the key-event flush for one
     * second. Type 0 stores a new VodFile for the file when none exists and posts it.
     */
    private void handleKeyEvent(long userId, String notificationContent) {
        KeyNemoEvent keyNemoEvent = JsonUtil.toObject(notificationContent, KeyNemoEvent.class);
        if (keyNemoEvent == null) {
            return;
        }
        keyNemoEvent.setFavority(isKeyEventFavorite(userId, keyNemoEvent));

        try {
            cachedKeyEvent.add(keyNemoEvent.getDevice());
            Config config = ConfigManager.getIns().getConfig(keyNemoEvent.getDevice());
            mDatabaseAccessor.saveTopKeyEvent(keyNemoEvent,config.getAutoRecord());
        } catch (Exception e) {
            L.e("sql error", e);
        }
        LOGGER.info("===VideoEventView====getType=>" + keyNemoEvent.getType() + "====>" + keyNemoEvent);
        //实况推送
        if (keyNemoEvent.getType()==1){
            delayRealNotifHandler.removeCallbacks(delayKeyEven);
            delayRealNotifHandler.postDelayed(delayKeyEven,1000);
        }else if(keyNemoEvent.getType()==0){
            VodFile isExistVodFile =mDatabaseAccessor.getVodFileByFileId(keyNemoEvent.getFileId());
            if(isExistVodFile==null){
                VodFile vodFile = new VodFile();
                vodFile.setDevice(keyNemoEvent.getDevice()); //set device id
                vodFile.setFileId(keyNemoEvent.getFileId());
                vodFile.setThumbnail(keyNemoEvent.getThumbnail());
                vodFile.setState(keyNemoEvent.getState());
                vodFile.setType(keyNemoEvent.getType());
                vodFile.setTimestamp(keyNemoEvent.getEndTime());
                mDatabaseAccessor.saveVodFile(vodFile);
                EventBus.getDefault().post(new BusinessEvent("BS_ADD_FAVORITE_VOD_RESPONSE", vodFile));
            }
        }
    }

    /**
     * Example: user 8 and an event authored by 8 of type 2 give true. The same event with user 9,
     * or a type-1 event by user 8, gives false.
     */
    private boolean isKeyEventFavorite(long userId, KeyNemoEvent keyNemoEvent) {

        //如果是user自己触发的话
        if ((userId == keyNemoEvent.getAuthor()) &&
                (keyNemoEvent.getType() == 0 ||
                keyNemoEvent.getType() == 2)) {
                return true;
        }
        return false;
    }

    private void handleFriendUpdated(NotificationContent notificationContent) {
        // The friend id is parsed from text. Unknown friends are ignored; known ones get the new
        // name and picture, are saved and are sent as 4062.
        long id = Long.parseLong(notificationContent.getFriendid());
        UserProfile profile = mDatabaseAccessor.getContactById(id);
        if (profile != null) {
            profile.setDisplayName(notificationContent.getDisplayname());
            profile.setProfilePicture(notificationContent.getProfilepicture());
            mDatabaseAccessor.createOrUpdateContact(profile);
            sendMessage(4062, profile);
        }
    }

    private void handleNemoAvatarChanged(NotificationContent notificationContent) {
        long nemoId = notificationContent.getNemoid();
        String avatar = notificationContent.getAvatar();

        // Only stored devices are updated. A fresh 4077 message carries nemoId and avatar in its
        // Bundle before the event is posted.
        UserDevice device = mDatabaseAccessor.getDeviceById(nemoId);
        if (device != null) {
            device.setAvatar(avatar);
            mDatabaseAccessor.updateDevice(device);
            Message msg = Message.obtain();
            msg.what = 4077;
            msg.arg1 = 200;
            msg.getData().putLong("nemoId", nemoId);
            msg.getData().putString("avatar", avatar);
            sendMessage2Activity(msg);
            EventBus.getDefault().post(new BusinessEvent("BS_NEMO_AVATAR_CHANGED_RESPONSE", device));
        }
    }

    private void handleAddFavoriteVod(long userId, String notificationContent) {
        try {

            VodFile vodFile = JsonUtil.toObject(notificationContent, VodFile.class);
            VodFile existVodFile = mDatabaseAccessor.getVodFileByFileId(vodFile.getFileId());
            if (existVodFile != null) {
                mDatabaseAccessor.deleteVodFileByFileId(existVodFile.getFileId());
            }
            mDatabaseAccessor.saveVodFile(vodFile);
            if (vodFile != null) {

                UserProfile mNemoInfo = mDatabaseAccessor.getContactById(vodFile.getOperator());
                String deviceName = "";
                int operation = vodFile.getSourceType();
                if (2 == vodFile.getType()) {
                    operation = 2;
                }
                if (operation == 1) {
                    deviceName = mNemoInfo != null ? mNemoInfo.getDisplayName() : "";
                } else {
                    deviceName = BaseUtils.toStr(vodFile.getDeviceName(), "");
                }

                String content = "";
                if (vodFile.getType() == 2) {
                    content = mContext.getString(R.string.notice_someone_record_new_vod,deviceName);
                } else {
                    if (vodFile.getType() == 1) {
                        deviceName = "\u201c" + deviceName + "\u201d";
                        content = deviceName + mContext.getResources().getString(R.string.notice_receive_auto_vod_auto);
                    } else {
                        deviceName = "\u201c" + deviceName + "\u201d";
                        String nickName = mNemoInfo != null ? mNemoInfo.getDisplayName() : "";
                        if (TextUtils.isEmpty(nickName)) {
                            mContext.getResources().getString(R.string.someone);
                        }

                        content = deviceName + mContext.getResources().getString(R.string.notice_receive_auto_vod);

                    }
                }


                if (TextUtils.isEmpty(vodFile.getThumbnail())) {
                    EventBus.getDefault().post(new StatEvent("12251", new String[]{"handleAddFavoriteVod+2"}));
                }
                // The thumbnail URI is signed, and a trailing comma is added for the notice's
                // image list.
                String thumbnailSign = HttpConnector.signUri(Uris.getVodThumbnail(vodFile.getThumbnail(),
                        vodFile.getFileId()).toString(), null);
                String thumb = thumbnailSign + ",";

                int state = vodFile.getState();
                if (mNemoInfo != null) {
                    LOGGER.info("handleAddFavoriteVod:" + mNemoInfo.getId());
                }
                LOGGER.info("handleAddFavoriteVod:" + mDatabaseAccessor.getLoginUser().getId());
                long loginUserId = mDatabaseAccessor.getLoginUser().getId();
                if (((vodFile.getOperator() == mDatabaseAccessor.getLoginUser().getId() && operation == 2) || vodFile.getOperator() != mDatabaseAccessor.getLoginUser().getId()) &&
                        ((mNemoInfo != null && mNemoInfo.getId() != mDatabaseAccessor.getLoginUser().getId()) || vodFile.getType() == 2 || 0 == vodFile.getType() || 1 == vodFile.getType()) &&
                        1 == state) {

                    ArrayList<Notification.ChatBoxButton> chatBoxButtons = new ArrayList<Notification.ChatBoxButton>();
                    Notification.ChatBoxButton playButton = new Notification.ChatBoxButton(9998);
                    chatBoxButtons.add(playButton);
                    Notification notification = NotificationDataBuilder.buildChatBoxPhotoNotification(vodFile.getDevice(), System.currentTimeMillis() + "", content, thumb, 1, chatBoxButtons, mDatabaseAccessor);
                    sendChatBoxNotice(notification);
                }
                KeyNemoEvent keyNemoEvent = mDatabaseAccessor.getKeyNemoEvent(vodFile.getFileId());
                if (keyNemoEvent != null) {
                    keyNemoEvent.setFavority(true);
                    mDatabaseAccessor.updateKeyNemoEvent(keyNemoEvent);
                }
                sendMessage(4055, Long.valueOf(vodFile.getDevice()));
                EventBus.getDefault().post(new BusinessEvent("BS_ADD_FAVORITE_VOD_RESPONSE", vodFile));
            }
        } catch (Exception e) {
            L.e("handle add favorite vod error, userId=" + userId + ",error msg is" + e.getMessage());
        }
    }

    /**
     * The changed file is saved as received; errors are logged with the user id.
     */
    private void handleFavoriteVodChanged(long userId, String notificationContent) {
        try {
            VodFile vodFile = JsonUtil.toObject(notificationContent, VodFile.class);
            mDatabaseAccessor.saveVodFile(vodFile);
        } catch (Exception e) {
            L.e("handle favorite vod changed error, userId=" + userId + ",error msg is" + e.getMessage());
        }

    }

    /**
     * Only stored devices take the new presence; each one is saved and sent as 4104.
     */
    private void processDevicePresence(String content, long maxMessageId) {
        NotificationContent notificationContent = JsonUtil.toObject(content, NotificationContent.class);
        if (notificationContent != null) {
            UserDevice device = mDatabaseAccessor.getDeviceById(notificationContent.getDeviceId());
            if (device != null) {
                device.setPresence(notificationContent.getPresence());
                mDatabaseAccessor.createOrUpdateDevice(device);
                sendMessage(4104, device);
            }
        }
    }

    /**
     * The Bundle holds the new name and the nemo id. The name is applied locally before 4105 is
     * sent with it; a failure also sends 4105, with its status.
     */
    private void handleNemoNameChangedResq(Message message) {
        if (message.arg1 == 200) {
            long nemoId = message.getData().getLong("nemoId");
            String nemoName = message.getData().getString("nemoName");
            handleNemoNameChanged(nemoName, nemoId);
            sendMessage(4105, message.arg1, nemoName);
        } else {
            //失败也提交通知
            sendMessage(4105, message.arg1, message.obj);
        }
    }

    private void handleNemoNameChanged(String nemoName, long nemoId) {
        // Updates the stored name and sends 4103; the event is posted only when a device was
        // updated.
        UserDevice userDevice = mDatabaseAccessor.updateNemoName(nemoName, nemoId);
        sendMessage(4103, null);

        if (userDevice != null) {
            EventBus.getDefault().post(new BusinessEvent("nemo_name_changed", userDevice));
        }
    }

    /**
     * The circle's local users and nemos are indexed by id. Removed members are deleted only when
     * stored locally. Added members are inserted only when not yet in the circle, creating a
     * minimal contact or device if unknown; members already present are not updated. Example:
     * added nemos 4 and 6, with 4 already a member, adds only 6. The circle-change event is posted
     * even when the circle is not stored.
     */
    private void handleNemoCircleChanged(NotificationContent notificationContent) {
        NemoCircle nc = mDatabaseAccessor.queryNemoCircleById(notificationContent.getCircleid());
        if (null != nc) {

            Map<Long, UserNemoCircle> localUserNemoCircleMap = new HashMap<>();
            if (null != nc.getUsers()) {
                for (UserNemoCircle unc : nc.getUsers()) {
                    if (null != unc && null != unc.getUser())
                        localUserNemoCircleMap.put(unc.getUser().getId(), unc);
                }
            }

            Map<Long, DeviceNemoCircle> localDeviceNemoCircleMap = new HashMap<>();
            if (null != nc.getNemos()) {
                for (DeviceNemoCircle dnc : nc.getNemos()) {
                    if (null != dnc && null != dnc.getDevice())
                        localDeviceNemoCircleMap.put(dnc.getDevice().getId(), dnc);
                }
            }

            // 被删除的user
            if (null != notificationContent.getRemovedUsers() && notificationContent.getRemovedUsers().size() > 0) {
                List<UserNemoCircle> userNemoCircles = new ArrayList();
                for (NemoCircleAuthUser ncau : notificationContent.getRemovedUsers()) {
                    if (localUserNemoCircleMap.containsKey(ncau.getId()))
                        userNemoCircles.add(localUserNemoCircleMap.get(ncau.getId()));
                }
                if (userNemoCircles.size() > 0)
                    mDatabaseAccessor.deleteUserNemoCircle(userNemoCircles);
            }

            // 被删除的device
            if (null != notificationContent.getRemovedNemos() && notificationContent.getRemovedNemos().size() > 0) {
                List<DeviceNemoCircle> deviceNemoCircles = new ArrayList();
                for (NemoCircleAuthDevice ncad : notificationContent.getRemovedNemos()) {
                    if (localDeviceNemoCircleMap.containsKey(ncad.getId()))
                        deviceNemoCircles.add(localDeviceNemoCircleMap.get(ncad.getId()));
                }
                if (deviceNemoCircles.size() > 0)
                    mDatabaseAccessor.deleteDeviceNemoCircle(deviceNemoCircles);
            }

            // 增加或更新device
            if (null != notificationContent.getAddedNemos() && notificationContent.getAddedNemos().size() > 0) {
                for (NemoCircleAuthDevice ncad : notificationContent.getAddedNemos()) {
                    if (!localDeviceNemoCircleMap.containsKey(ncad.getId())) {
                        UserDevice userDevice = mDatabaseAccessor.getDeviceById(ncad.getId());
                        if (null == userDevice) {
                            userDevice = new UserDevice();
                            userDevice.setId(ncad.getId());
                            userDevice.setDisplayName(ncad.getDisplayName());
                            userDevice.setAvatar(ncad.getAvatar());
                            mDatabaseAccessor.createOrUpdateDevice(userDevice);
                        }
                        DeviceNemoCircle dnc = new DeviceNemoCircle();
                        dnc.setDevice(userDevice);
                        dnc.setDeviceId(userDevice.getId());
                        dnc.setCircle(nc);
                        dnc.setCircleId(nc.getId());
                        dnc.setAdminDisplayName(ncad.getAdminDisplayName());
                        dnc.setNemoNumber(ncad.getNemoNumber());
                        for (CommunityRules cr : ncad.getAuthorityRules()) {
                            if (cr.getAuthName().equalsIgnoreCase("privacy")) {
                                dnc.setPrivacy(cr.getAuthValue());
                            }
                        }
                        LOGGER.info("BMP#handleNemoCircleChanged#dc :" + dnc.toString());
                        mDatabaseAccessor.createOrUpdateDeviceNemoCircle(dnc);
                    }
                }
            }

            // 增加或更新user
            if (null != notificationContent.getAddedUsers() && notificationContent.getAddedUsers().size() > 0) {
                for (NemoCircleAuthUser ncau : notificationContent.getAddedUsers()) {
                    if (!localUserNemoCircleMap.containsKey(ncau.getId())) {
                        UserProfile userProfile = mDatabaseAccessor.getContactById(ncau.getId());
                        if (null == userProfile) {
                            userProfile = new UserProfile();
                            userProfile.setId(ncau.getId());
                            userProfile.setDisplayName(ncau.getDisplayName());
                            userProfile.setProfilePicture(ncau.getPicture());
                            mDatabaseAccessor.createOrUpdateContact(userProfile);
                        }
                        UserNemoCircle unc = new UserNemoCircle();
                        unc.setUser(userProfile);
                        unc.setUserId(userProfile.getId());
                        unc.setCircle(nc);
                        unc.setCircleId(nc.getId());
                        for (CommunityRules cr : ncau.getAuthorityRules()) {
                            if (cr.getAuthName().equalsIgnoreCase("privacy"))
                                unc.setPrivacy(cr.getAuthValue());
                        }
                        mDatabaseAccessor.createOrUpdateUserNemoCircle(unc);
                    }
                }
            }
        }
        EventBus.getDefault().post(new BusinessEvent("circle_change_circle"));
    }

    /**
     * Marks the parsed account record invalid, stores it and posts the token-invalid event; parse
     * or store errors are printed.
     */
    private void handleBaiduTokenInValid(String notificationContent) {
        try {
            BaiduAccount baiduAccount = JsonUtil.toObject(notificationContent, BaiduAccount.class);
            if (baiduAccount != null) {
                baiduAccount.isValid = false;
                mDatabaseAccessor.createOrUpdateBaiduAccount(baiduAccount);

                EventBus.getDefault().post(new BusinessEvent("BAIDUACCOUNT_TOKEN_INVALID", baiduAccount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the parsed account record unchanged and posts the bound event; errors are printed.
     */
    private void handleBaiduAccountBind(String notificationContent) {
        try {
            BaiduAccount baiduAccount = JsonUtil.toObject(notificationContent, BaiduAccount.class);
            if (baiduAccount != null) {
                mDatabaseAccessor.createOrUpdateBaiduAccount(baiduAccount);

                EventBus.getDefault().post(new BusinessEvent("BAIDUACCOUNT_BOUND", baiduAccount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every caller in this class passes null, so the 4004 message carries no list.
     */
    private void sendNotificationsMessage(List<Notification> notifications) {
        L.d("BusinessModuleProcessor, sendNotificationsMessage: " + notifications);

        Message message = Message.obtain();
        message.obj = notifications;
        message.what = 4004;

        sendMessage2Activity(message);
    }

    private void sendNotificationBarMessage(ToNotificationBar toNotificationBarNotice) {
        List<ToNotificationBar> notices = new ArrayList<ToNotificationBar>();
        notices.add(toNotificationBarNotice);
        sendNotificationBarMessage(notices);
    }

    /**
     * Sends the whole list to the activity proxy under 4007; the single-item overload above wraps
     * one notice in a list.
     */
    private void sendNotificationBarMessage(List<ToNotificationBar> toNotificationBarNotices) {
        L.d("BusinessModuleProcessor, sendNotificationBarMessage: " + toNotificationBarNotices);

        Message message = Message.obtain();
        message.obj = toNotificationBarNotices;
        message.what = 4007;

        sendMessage2Activity(message);
    }

    public void updateNemoCircle(long requester, String nemoCircleMsg) {
        mRestApiAccessor.updateNemoCircle(requester, nemoCircleMsg);
    }

    public List<Notification> getNewNotificationsByDeviceId(long requesteeNemoId) {
        // Passes read status 2 to the database query as given.
        return mDatabaseAccessor.getNotificationByReadStatus(requesteeNemoId, 2);
    }

    public List<Notification> getNewNotificationsByDeviceIdInList(long requesteeNemoId) {
        return mDatabaseAccessor.getNotificationByReadStatusInList(requesteeNemoId);
    }

    /**
     * Status 0 is the read status used for new notifications here and in sendChatBoxNotice.
     */
    public List<Notification> getNewNotifications() {
        return getNotificationsByStatus(0);
    }

    public List<Notification> getNotificationsByStatus(int status) {
        return mDatabaseAccessor.getNotificationByReadStatus(status);
    }

    public List<Notification> getAllNotifications() {
        return mDatabaseAccessor.getAllNotifications();
    }

    public long countNewNotification(long requesteeNemoId) {
        return mDatabaseAccessor.countNewNotification(requesteeNemoId);
    }

    public void verifyUnicomAuth(UnicomAuthReq unicomAuthReq) {
        mRestApiAccessor.verifyUnicomAuth(unicomAuthReq);
    }

    public void unicomLogin(LoginParams loginParams) {
        mRestApiAccessor.unicomLogin(loginParams);
    }

    /**
     * clear DataCache and stop Service
     */
    public void logout() {
        // Stops the LBS refresh and clears the provision URI and name, plus the Uris key and user
        // id. Uris is pointed back at the CommonDef host before the logout is stored. Push and the
        // daemon service stop, the cached configs reset, 4086 is sent and the badge is cleared.
        // initDone keeps its value.
        LOGGER.info("logout");
        mLBSHandler.removeCallbacks(mLbsRunnable);
        mProvision.setUri(null);
        mProvision.setDisplayName(null);
        Uris.setSecureKey(null);
        Uris.setUserid(-1);
        Uris.setServerAddress(CommonDef.getServerHost());
        mDatabaseAccessor.saveUserLogout();
        stopPush();
        DaemonService.stopService(mContext);
        mSyncConfigManager.resetAllSingleConfig();

        sendMessage(4086, null);
        updateBadge(0);
    }


    public void sendFeedback(String text) {

        // The text becomes the label of the zipped log upload, with true as the second argument.
        new UploadLogUtil(null, null, Uris.getDebugLogUpload().toString(),
                UploadLogUtil.UploadType.UploadTypeLog).startZipLast2Logs(text, true);
    }

    public void sendActivationCode(String areaCode, String cellPhone, String validateCode) {
        mRestApiAccessor.sendActivationCode(areaCode, cellPhone, validateCode);
    }


    public void SyncUserConfig() {
        mSyncConfigManager.syncUserConfig();
    }

    public String getVodUri(long id, String date) {
        // The VOD URI for this id and date is signed with no extra parameter.
        return HttpConnector.signUri(Uris.getVodUri(date, id), null).toString();
    }

    /**
     * For my own device, the circle's privacy decides. For another device, my own member row in
     * its circle decides, and a null privacy there is skipped. No matching circle, no matching row
     * or no login gives false.
     */
    public boolean getPrivacyInDevice(long deviceId) {
        if(getDbAccessor().isMyDevice(deviceId)){
            List<NemoCircle> nemoCircles = mDatabaseAccessor.queryNemoCircleByDeviceId(deviceId);
            if (nemoCircles != null) {
                for (NemoCircle circle : nemoCircles) {
                    if (circle.getNemo() != null
                            && circle.getNemo().getId() == deviceId) {
                        LOGGER.severe("getPrivacyInDevice#circle.getPrivacy()=" + circle.getPrivacy());
                        return (circle.getPrivacy());
                    }
                }
            }
        }else{
            LoginResponse loginResponse = mDatabaseAccessor.getLoginResponse();
            List<NemoCircle> nemoCircles = mDatabaseAccessor.queryNemoCircleByDeviceId(deviceId);
            if (nemoCircles == null || loginResponse == null || loginResponse.getUserProfile() == null) {
                return false;
            }
            for (NemoCircle circle : nemoCircles) {
                if (circle.getNemo() != null
                        && circle.getNemo().getId() == deviceId) {
                    for (UserNemoCircle userCircle : circle.getUsers()) {
                        if (userCircle.getUser() != null
                                && userCircle.getUser().getId() == loginResponse.getUserProfile().getId()) {
                            if (userCircle.getPrivacy() != null) {
                                return userCircle.getPrivacy();
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public void markEventPlayed(long id) {
        try {
            // Marks the event played, queues its device and reschedules the flush 500 ms out.
            // Errors, including a null event, are logged.
            KeyNemoEvent keyNemoEvent = mDatabaseAccessor.setKeyNemoEventPlayed(id);
            cachedKeyEvent.add(keyNemoEvent.getDevice());
            delayRealNotifHandler.removeCallbacks(delayKeyEven);
            delayRealNotifHandler.postDelayed(delayKeyEven, 500);
        } catch (Exception e) {
            L.e("sql error", e);
        }
    }


    public void addNemoCircleMember(long nemoId, long userId, String correlation, CommunityRules[] communityRules) {
        mRestApiAccessor.addNemoCircleMember(nemoId, userId, correlation, communityRules);
    }

    public void deleteNemoCircleMember(long circleId, long userId, String nemoDisplayName) {
        mRestApiAccessor.deleteNemoCircleMember(circleId, userId, nemoDisplayName);
    }

    public void deleteNemoCircleMembers(long circleId, List<NemoCircleCollModel> data) {
        mRestApiAccessor.deleteNemoCircleMembers(circleId, data);
    }


    public DatabaseAccessor getDbAccessor() {

        return mDatabaseAccessor;
    }

    /**
     * Keys are 1 for contacts, 2 for the device list and 3 for recordings, as marked by the sync
     * handlers.
     */
    public boolean checkDataLoaded(int dataCache) {
        return dataRecorder.getLoaded(dataCache);
    }

    private void setContentSupport(boolean support) {
        // Code 3053 goes to the call module with contentSupport in the Bundle.
        Message msg = Message.obtain();
        msg.what = 3053;

        msg.getData().putBoolean("contentSupport", support);
        sendMessage2Call(msg);
    }

    /**
     * Stores the notice first, so callers that already stored it simply save it again. The unread
     * (status 0) notices of its device are then posted as a new ArrayList under both the chat-box
     * and device-switch events, and a statistic is counted.
     */
    public void sendChatBoxNotice(Notification newNotification) {
        mDatabaseAccessor.createOrUpdateNotification(newNotification);
        List<Notification> notificationList = mDatabaseAccessor.getNotificationByReadStatus(
                newNotification.getDeviceId(), 0);
        ArrayList<Notification> sNotificationList = new ArrayList<Notification>(notificationList);
        EventBus.getDefault().post(new BusinessEvent(
                "CHATBOX_MAIN_NOTICE", sNotificationList));

        EventBus.getDefault().post(new BusinessEvent(
                "main_switch_in_device", sNotificationList));

        //chatbot recevice message stat
        EventBus.getDefault().post(new StatIncreaseEvent("chatbot_recevice_message"));

        LOGGER.info("sendChatBoxNotice:" + newNotification.getType() + "  id:" + newNotification.getId());
    }

    private void handleReceiveUserNemoConfig(Message msg) {
        // Only a 200 with a String body triggers a config resync for the nemo named in the Bundle;
        // an unknown nemo resyncs with model "unknown".
        if (msg.arg1 == HttpURLConnection.HTTP_OK && (msg.obj instanceof String)) {
            long nemoId = msg.getData().getLong("nemoId");
            UserDevice nemo = mDatabaseAccessor.getDeviceById(nemoId);
            String nemoDeviceModel = nemo != null ? nemo.getDeviceModel() : "unknown";
            mSyncConfigManager.syncNemoConfig(nemoId, nemoDeviceModel);
        }
    }

    /**
     * dispatcher notification for user&nemo config update
     */
    private void handleUserConfigNotification(String value) {
        // The text must parse to a map with a non-empty config_tag and a config_body holding
        // ep_id; any gap returns silently. ep_id is cast to Double, so 12345.0 becomes nemo id
        // 12345.
        if (TextUtils.isEmpty(value)) return;

        Map<String, Object> contentMap = (Map<String, Object>) JsonUtil.toObject(
                value, new TypeReference<Map<String, Object>>() {
                }.getType());

        if (contentMap == null) return;

        String config_tag = (String) contentMap.get("config_tag");
        if (config_tag == null || config_tag.length() <= 0)
            return;

        Map<String, Object> config_body = (Map<String, Object>) contentMap.get("config_body");
        if (config_body == null)
            return;

        Double epID = (Double) config_body.get("ep_id");
        if (epID == null)
            return;

        long nemoId = epID.longValue();
        UserDevice nemo = mDatabaseAccessor.getDeviceById(nemoId);
        String nemoDeviceModel = nemo != null ? nemo.getDeviceModel() : "unknown";
        mSyncConfigManager.syncNemoConfig(nemoId, nemoDeviceModel);
    }

    private void handleReceiveFaceMeta(Message msg) {
        // Re-sends under the incoming what, with the status reduced to 200 or 500.
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            sendMessage(msg.what, HttpURLConnection.HTTP_OK, msg.obj);
        } else {
            sendMessage(msg.what, HttpURLConnection.HTTP_INTERNAL_ERROR, msg.obj);
        }
    }

    public void updateNemoConfig(long nemoId, String configTag) {
        mSyncConfigManager.updateNemoConfig(nemoId, configTag);
    }

    public void updateUserNemoConfig(long nemo, String configTag) {
        mSyncConfigManager.updateUserNemoConfig(nemo, configTag);
    }

    public void finishGuide() {
        mRestApiAccessor.finishGuide(CallApplication.getVersionCode());
    }

    public void updateLoginRespExtend(String key) {
        mDatabaseAccessor.updateLoginRespExtendMap(key);
    }

    private void handleRequestBaiduDuerLoginParams(Message message) {
        // Only failures are forwarded, with what rewritten to 6030; success sends nothing from
        // here.
        if (message.arg1 != HttpURLConnection.HTTP_OK) {
            message.what = 6030;
            sendMessage2Activity(message);
        }
    }

    private void handleBaiduDuerSkillStoreAppSwitch(Message message) {
        try {
            // obj's text must be JSON with config_tag and switch_status. Only the
            // app_skillstore_switch tag updates the stored switch, and parse errors are swallowed.
            JSONObject jsonObject = new JSONObject(message.obj.toString());
            String configTag = jsonObject.getString("config_tag");
            boolean statusValue = jsonObject.getBoolean("switch_status");
            if ("app_skillstore_switch".equals(configTag)) {
                BaiduDuerSkillStoreUtil.getInstance(mContext).updateBaiduDuerSkillStoreAppSwitch(statusValue);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unknown devices get no notice. A missing name shows as empty text next to the current time
     * in HH:mm.
     */
    private void sendRemoteControlErrorChatBot(long deviceId) {
        UserDevice device = mDatabaseAccessor.getDeviceById(deviceId);
        LOGGER.info("sendRemoteControlErrorChatBot deviceId : " + deviceId + " device : " + device);

        if (device == null) {
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(new Date());
        String deviceName = device.getDisplayName();
        deviceName = deviceName == null ? "" : deviceName;
        String notificationText = mContext.getString(R.string.be_requested_control_error, deviceName, time);
        Notification notification = NotificationDataBuilder
                .buildChatBoxRemoteControlErrorNotification(deviceId, notificationText, mDatabaseAccessor);
        mDatabaseAccessor.createOrUpdateNotification(notification);
        sendChatBoxNotice(notification);
    }

    private void handleAddToDb(Message message) {
        // arg2 1 means obj is a UserProfile and any other value means a UserDevice. After storing
        // it, the error notice is tried again, now with the party known locally.
        if (message.arg2 == 1) {
            UserProfile profile = (UserProfile) message.obj;
            mDatabaseAccessor.createOrUpdateContact(profile);
        } else {
            UserDevice device = (UserDevice) message.obj;
            mDatabaseAccessor.createOrUpdateDevice(device);
        }

        handleCallErrorChatBot(message);
    }

    /**
     * A remote URI ending in SOFT marks a user, looked up as a contact; any other URI marks a
     * device. When the party is not stored, getRemoteUriInfoToDB fetches it; code 4888 is routed
     * to handleAddToDb, which stores it and calls back here. remoteUri must not be null.
     */
    private void handleCallErrorChatBot(Message message) {
        long deviceId = message.getData().getLong("deviceId");
        String displayName = message.getData().getString("displayName");
        String remoteUri = message.getData().getString("remoteUri");

        UserDevice deviceInDB = mDatabaseAccessor.getDeviceById(deviceId);

        if (remoteUri.endsWith("SOFT")) {
            final UserProfile userProfile = mDatabaseAccessor.getContactById(deviceId);
            if (userProfile != null) {
                String userName = userProfile.getDisplayName();
                String profilePicture = userProfile.getProfilePicture();

                String notificationText = mContext.getString(R.string.be_called_error, displayName);
                Notification notification = NotificationDataBuilder.buildChatBoxInCallErrorNotification(
                        deviceInDB != null ? deviceInDB.getId() : -1, notificationText,
                        deviceId, remoteUri, userName, profilePicture, mDatabaseAccessor);
                mDatabaseAccessor.createOrUpdateNotification(notification);
                sendChatBoxNotice(notification);
            } else {
                mRestApiAccessor.getRemoteUriInfoToDB(String.valueOf(deviceId), true, false, deviceId, displayName, remoteUri);
            }
        } else {
            if (deviceInDB != null) {
                String deviceName = deviceInDB.getDisplayName();
                String avatar = deviceInDB.getAvatar();
                String notificationText = mContext.getString(R.string.be_called_error, displayName);

                Notification notification = NotificationDataBuilder.buildChatBoxInCallErrorNotification(
                        -1, notificationText, deviceId, remoteUri, deviceName, avatar, mDatabaseAccessor);
                mDatabaseAccessor.createOrUpdateNotification(notification);
                sendChatBoxNotice(notification);
            } else {
                mRestApiAccessor.getRemoteUriInfoToDB(String.valueOf(deviceId), false, false, deviceId, displayName, remoteUri);
            }
        }

    }

    /**
     * Call type 1 places the nemo id in the second slot and any other type in the first. The login
     * user must be stored.
     */
    private void pushMissCall(int calltype, long nemoId) {
        UserProfile userInfo = mDatabaseAccessor.getLoginUser();
        if(calltype == 1){
            mRestApiAccessor.pushMissCallMessage(0,nemoId, userInfo.getDisplayName(),
                    userInfo.getProfilePicture(), userInfo.getCellPhone());
        }else{
            mRestApiAccessor.pushMissCallMessage(nemoId,0, userInfo.getDisplayName(),
                    userInfo.getProfilePicture(), userInfo.getCellPhone());
        }
    }

    /**
     * arg1 4321 with arg2 1 deletes the stored report by its id. Any other arg1 with arg2 0 saves
     * the report. Other combinations do nothing.
     */
    private void handleAppCDRResult(Message message) {
        AppCdrReport mAppCdrReport = (AppCdrReport) message.obj;
        if (message.arg1 == 4321) {
            if (message.arg2 == 1) {
                mDatabaseAccessor.deleteAppCdr(mAppCdrReport.id);
            }
        } else {
            if (message.arg2 == 0) {
                mDatabaseAccessor.saveAppCdr(mAppCdrReport);
            }
        }
    }

    /**
     * Sends at most one stored report per tick, and the handler must already be set.
     * removeMessages keeps a single 6045 pending, posted CDR_COUNT seconds later, for example
     * 30,000 ms when the count is 30.
     */
    private synchronized void handleAppCdrCheck() {
        LOGGER.info("handleAppCdrCheck");
        AppCdrReport appCdrReport = mDatabaseAccessor.getOneAppCdr();
        if (appCdrReport == null) {
            if (CDR_COUNT < 120) {
                CDR_COUNT += 10;
            }
        } else {
            mRestApiAccessor.appCDRReport(appCdrReport, true);
            CDR_COUNT = 10;
        }
        handler.removeMessages(6045);
        handler.sendEmptyMessageDelayed(6045, CDR_COUNT * 1000);
    }

    private void handleDuerTokenLoaded(Message message) {
        L.i("db","handleDuerTokenLoaded");
        // A 200 stores the account record. Error codes 60021 and 4109 store an invalid record for
        // the Bundle's nemo id and post the invalid event.
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            if (message.obj instanceof BaiduAccount) {
                BaiduAccount baiduAccount = (BaiduAccount) message.obj;
                mDatabaseAccessor.createOrUpdateBaiduAccount(baiduAccount);
            }
        } else {
            if (message.obj instanceof RestMessage) {
                RestMessage restMessage = (RestMessage) message.obj;
                if (restMessage.getErrorCode() == 60021 || restMessage.getErrorCode() == 4109) {
                    BaiduAccount baiduAccount = new BaiduAccount();
                    baiduAccount.nemoId = message.getData().getLong("nemoId");
                    baiduAccount.isValid = false;
                    mDatabaseAccessor.createOrUpdateBaiduAccount(baiduAccount);
                    EventBus.getDefault().post(new BusinessEvent("BAIDUACCOUNT_TOKEN_INVALID", baiduAccount));
                }
            }
        }
    }

    public void getInstructionVersion() {
        mRestApiAccessor.getInstructionVersion();
    }

    public void operateRemoteControlPanel(long nemoId) {
        mRestApiAccessor.operateRemoteControlPanel(nemoId);
    }

    public Config getNemoConfig(long nemoId){
        if(mSyncConfigManager != null){
            return  mSyncConfigManager.getNemoConfigFromDB(nemoId);
        }
        return null;
    }

    public UserConfig getUserConfig(){
        if(mSyncConfigManager != null){
            return  mSyncConfigManager.getUserConfigFromDB();
        }
        return null;
    }

    /**
     * In BACKGROUND thread mode, EventBus runs this off the main thread; clicks also notify the
     * chat box.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onNotificationClickEvent(XiaoyuNotificationClickEvent event) {
        doNotificationEvent(event, true);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onNotificationEvent(XiaoyuNotificationEvent event) {
        doNotificationEvent(event, false);
    }

    /**
     * Checks run in this order: login (otherwise a login dialog is shown), a parsable event with a
     * non-zero timestamp, content with a message id except for missed calls, and a type in the
     * allowed list. notifyChatbox, true only for clicks, adds a button-click event after the
     * notification is stored.
     */
    public void doNotificationEvent(XiaoyuNotificationEvent event, boolean notifyChatbox) {

        if (mDatabaseAccessor.checkNeedLogin()) {
            GlobalDialog.INSTANCE.showLoginDialog();
            return;
        }
        LOGGER.info("onNotificationEvent: " + event);
        try {
            UserProfile loginUser = mDatabaseAccessor.getLoginUser();
            long uid = loginUser != null ? loginUser.getId() : -1;
            NotificationRest notificationRest = JsonUtil.toObject(event.notifyJson, NotificationRest.class);
            if (notificationRest == null || notificationRest.getTimestamp() == 0) {
                LOGGER.warning("onNotificationEvent: receive a invalid event");
                return;
            }
            NotificationContent notificationContent = JsonUtil.toObject(notificationRest.getContent(),
                    NotificationContent.class);
            if (!"NOTIFY_CALLED_MISSED_CALL".equals(notificationRest.getType()) && (notificationContent == null
                    || TextUtils.isEmpty(
                    notificationContent.getMsgId()))) {
                LOGGER.warning("onNotificationEvent: receive a invalid event content");
                return;
            }
            String type = notificationRest.getType();
            if (!baiduMCList.contains(type)) {
                LOGGER.warning("onNotificationEvent: receive a invalid event type " + type);
                return;
            }
            switch (notificationRest.getType()) {
                case "KIDS_GUARD":
                    Notification notification = NotificationDataBuilder
                            .buildNotificationLockNotice(mContext, notificationRest.getTimestamp(), notificationContent,
                                    mDatabaseAccessor, true);
                    // Same split as in the batch handler, but the locked case here skips the bar
                    // and desktop notices.
                    if (notificationContent.getScreenStatus() == 0) {
                        List<Notification.ChatBoxButton> chatBoxButtons = new ArrayList<>();
                        Notification.ChatBoxButton button = new Notification.ChatBoxButton();
                        button.setTitle(mContext.getString(R.string.message_know));
                        button.setImageResId(R.drawable.chatbot_know_selector);
                        button.setEvent(9998);
                        chatBoxButtons.add(button);

                        mDatabaseAccessor.updateLockMsgData(notification.getDeviceId(), notificationContent.getMsg(),
                                JsonUtil.toJson(chatBoxButtons));
                    } else {
                        EventBus.getDefault().post(new StatIncreaseEvent("chatbot_child_protection_remind_lock"));
                        mDatabaseAccessor.createOrUpdateNotification(notification);
                    }
                    if (notifyChatbox) {
                        EventBus.getDefault().post(new BusinessEvent("CHATBOX_BUTTON_ONCLICK", notification));
                    }
                    break;
                case "FRIEND_REQ":
                    notification = NotificationDataBuilder
                            .buildFriendReq(mContext, notificationRest.getTimestamp(), notificationContent, mDatabaseAccessor, true);
                    mDatabaseAccessor.createOrUpdateNotification(notification);
                    UserProfile profile = NotificationDataBuilder.buildRequester(notificationContent);
                    mDatabaseAccessor.saveRequestedFriend(profile);
                    if (notifyChatbox) {
                        EventBus.getDefault().post(new BusinessEvent("CHATBOX_BUTTON_ONCLICK", notification));
                    }
                    break;
                case "NOTIFY_CALLED_MISSED_CALL":
                    CallMiss callMiss = JsonUtil.toObject(notificationRest.getContent(), CallMiss.class);
                    EventBus.getDefault().post(new StatIncreaseEvent("incoming_call_miss"));
                    EventBus.getDefault().post(new StatIncreaseEvent("misscall"));
                    long uniqueDeviceId;
                    // SOFT URIs and unknown devices use -1; a stored device supplies its id and
                    // avatar.
                    if (callMiss.callUri.endsWith("SOFT")) {
                        uniqueDeviceId = -1;
                    } else {
                        UserDevice device = mDatabaseAccessor.getDeviceById(callMiss.getDeviceId());
                        if (device != null) {
                            uniqueDeviceId = device.getId();

                            callMiss.avatar = device.getAvatar();
                        } else {

                            uniqueDeviceId = -1;
                        }
                    }
                    com.valvirex.android.utils.DateFormat df = new com.valvirex.android.utils.DateFormat(mContext);
                    long[] dayNight = df.getDayAndNightByTimestamp(callMiss.missTime);

                    List<Notification> notifications = null;
                    notifications = mDatabaseAccessor
                            .getNotificationMissCall(uniqueDeviceId, dayNight[0], dayNight[1]);

                    // Merge earlier missed calls of the same day into one notification
                    int callTimes = 1;
                    if (notifications != null && notifications.size() != 0) {

                        for (Notification notificationTemp : notifications) {
                            callTimes += notificationTemp.getCallTimes();
                        }

                        mDatabaseAccessor.deleteNotificationMissCall(uniqueDeviceId, dayNight[0], dayNight[1]);
                    }

                    String simpleTime = "";
                    // Example: two earlier same-day notices with count 1 each give callTimes 3 and
                    // no clock time; a first miss shows HH:mm.
                    if (callTimes > 1) {
                        simpleTime = "";
                    } else {
                        simpleTime = new SimpleDateFormat("HH:mm").format(callMiss.missTime);
                    }

                    String disPlayTime = df.getTimeDescription(callMiss.missTime);
                    StringBuffer content = new StringBuffer();
                    content.append(disPlayTime);

                    if (callMiss.callUri.endsWith("SOFT"))
                        content.append(mContext.getResources()
                                .getString(R.string.call_miss_from_app, simpleTime, callMiss.displayName,
                                        String.valueOf(callTimes)));
                    else
                        content.append(mContext.getResources()
                                .getString(R.string.call_miss_from_nemo, simpleTime, callMiss.displayName,
                                        String.valueOf(callTimes)));

                    // The id passed on is the text before the first "@" of the call URI;
                    // non-numeric text throws into the catch below.
                    notification = NotificationDataBuilder
                            .buildChatBoxInCallErrorNotification(uniqueDeviceId, content.toString(),
                                    Long.valueOf(callMiss.callUri.split("@")[0]), callMiss.displayName, callMiss.avatar,
                                    callMiss.callUri, callTimes, String.valueOf(callMiss.missTime), mDatabaseAccessor, true);
                    notification.setReadStatus(1);
                    mDatabaseAccessor.createOrUpdateNotification(notification);
                    if (notifyChatbox) {
                        EventBus.getDefault().post(new BusinessEvent("CHATBOX_BUTTON_ONCLICK", notification));
                    }
                    break;
                case "NEMO_REQ":
                    notification = NotificationDataBuilder
                            .buildNemoReqByNumber(mContext, notificationRest.getTimestamp(), notificationContent, uid, mDatabaseAccessor, true);
                    mDatabaseAccessor.createOrUpdateNotification(notification);
                    profile = NotificationDataBuilder.buildRequester(notificationContent);
                    mDatabaseAccessor.saveRequestedByNemoNumber(profile);
                    if (notifyChatbox) {
                        EventBus.getDefault().post(new BusinessEvent("CHATBOX_BUTTON_ONCLICK", notification));
                    }
                    break;
                default:
                    LOGGER.warning("onNotificationEvent:  not match type" + notificationRest.getType());
            }

        } catch (Exception e) {
            L.e("BusinessModuleProcessor", e);
        }
    }

    public List<BaiduAlbum> getBaiduAlbums() {
        return mDatabaseAccessor.getBaiduAlbums();
    }

    public void addBaiduAlbum(String description) {
        mDatabaseAccessor.addBaiduAlbum(description);
    }

    /**
     * Fixed values that readProvFromPref compares with mProvision: call rate 512, DBA on, ICE off,
     * ICE rc 5, rm 16, rto 500 and an empty STUN server.
     */
    private int getCallRate() {
        return 512;
    }

    private boolean getEnableDba() {
        return true;
    }

    private boolean getEnableIce() {
        return false;
    }

    private int getIceRc() {
        return 5;
    }

    private int getIceRm() {
        return 16;
    }

    private int getIceRto() {
        return 500;
    }

    private String getIceStunServer() {
        return "";
    }

    private void handleGetRemoteUriInfoResult(Message msg) {
    }

    private void onUploadFile(Message msg) {
    }

    public boolean moveLoginInfo() {
        return false;
    }

}
