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

/**
 * Central dispatcher for the business module. It routes numeric message codes, coming from the
 * module container and from REST replies, to the handlers. It also drives the load-balancer lookup
 * that picks the server host before login and config sync.
 */
public class BusinessModuleProcessor implements Handler.Callback, Messager {

    private static int CDR_COUNT = 10;

    private static final String TAG = "BusinessModuleProcessor";

    private static final Logger LOGGER = LoggerFactoryXY.getLogger(TAG);

    private static final DateFormat DF_HH_MM = new SimpleDateFormat("HH:mm");

    private IModuleContainer mContainer;

    private Context mContext;

    private RestApiAccessor.RestApiListener restApiListener;

    private DatabaseAccessor mDatabaseAccessor;

    private RestApiAccessor mRestApiAccessor;

    private DebuggingPreferences mDebugPref;

    private Provision mProvision;

    private PstnNumberManager pstnNumberManager;

    private AppLocationPreference appLocationPreference;


    private boolean initDone;

    private SyncConfigManager mSyncConfigManager;


    /***
     * event report
     */
    private EventReportManager eventReportManager;

    private DataLoadedRecorder dataRecorder = new DataLoadedRecorder();
    private Set<Long> cachedKeyEvent = new HashSet<Long>();

    private Handler delayRealNotifHandler = new SafeHandlerAdapter();
    private long lastWsActiveSync = 0;
    /**
     * Posted with a delay so that several recording-list triggers in a burst can fold into one
     * 4040 message.
     */
    private Runnable delayRecordingFile = new Runnable() {

        @Override
        public void run() {
            sendMessage(4040, null);
        }
    };

    /**
     * Sends the key events gathered so far as one batch, then starts a fresh set. The batch that
     * was sent is never touched again, so later additions don't change what the receiver already
     * holds.
     */
    private Runnable delayKeyEven = new Runnable() {

        @Override
        public void run() {
            sendMessage(4043, cachedKeyEvent);
            EventBus.getDefault().post(new BusinessEvent("bs_new_key_event"));
            cachedKeyEvent = new HashSet<Long>();
        }
    };

    private Handler handler;

    private URI lastPushUri;

    private static List<String> baiduMCList = new ArrayList<>();

    static {
        baiduMCList.add("FRIEND_REQ");
        baiduMCList.add("KIDS_GUARD");
        baiduMCList.add("NOTIFY_CALLED_MISSED_CALL");
        baiduMCList.add("NEMO_REQ");
    }

    private ImageLoader imageLoader;

    /**
     * @param position 1:userId   2:deviceId..
     * @return id
     */
    public static String getUserId(long id, int position) {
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

    /**
     * The sync manager gets its REST accessor, database accessor and back-reference before init(),
     * because init() runs with those already set. EventBus registration happens last, so
     * subscriber methods only start receiving events once every field is assigned.
     */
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
     * Setting the handler also runs the app CDR check at once. 6045 can run the same check again
     * later.
     */
    void setHandler(Handler handler) {
        this.handler = handler;
        handleAppCdrCheck();
    }

    public boolean isInitDone() {
        return initDone;
    }

    public void init() {
        setContentSupport(false);
    }



    public void requestLoginAndLBS(LoginParams params) {
        requestBalanceServer(getLbsCallback(params, true));
    }

    /**
     * new Handler() binds to the Looper of the thread that creates this object, so the periodic
     * LBS refresh runs on that thread.
     */
    private Handler mLBSHandler = new Handler();

    private Runnable mLbsRunnable = new Runnable() {

        @Override
        public void run() {
            requestBalanceServer(getLbsCallback(null, false));
            LOGGER.info("LBS：request balance server");
        }
    };

    /**
     * Builds the callback that receives the balance-server result. If msg.obj is null (request
     * failed or unparsable reply), the current CommonDef host is kept. With isLogin, login always
     * follows, whether or not the host changed. On a periodic refresh, config is re-synced only
     * when the resolved host differs from Uris, case-insensitively.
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
     * The message is obtained up front so both paths can hand it back. On an exception, or a
     * non-success or unparsable reply, its obj stays null.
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
                        // Records when this entry was fetched, before it is persisted below.
                        server.setCachetime(System.currentTimeMillis());
                        // Removing the pending runnable first keeps at most one refresh scheduled.
                        // The next refresh fires after expire seconds: for example, 3600 gives
                        // 3,600,000 ms.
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
     * A null login response is ignored and provisioning is left untouched. Login info is broadcast
     * and URIs are configured before config sync and provisioning. Phone contacts load last, off
     * the calling thread.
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

        mProvision.setMaxResolutionTx(resp.getResolution());
        mProvision.setMaxResolutionRx(resp.getRxResolution());
        mProvision.setMaxFrameRateTx(resp.getFramerate());
        mProvision.setMaxFrameRateRx(resp.getRxFramerate());

        if (resp.getUserDevice() != null) {
            mProvision.setDeviceId(resp.getUserDevice().getId());
        }

        UserProfile userProfile = resp.getUserProfile();
        if (userProfile != null) {
            // The provisioned URI is built from the user profile id and the device type, which the
            // constructor sets to SOFT.
            RemoteUri remoteUri = new RemoteUri(String.valueOf(userProfile.getId()), mProvision.getDeviceType());
            mProvision.setUri(remoteUri.getUri());
            mProvision.setDisplayName(userProfile.getDisplayName());
        }
        mProvision.setSoftwareVersion(CallApplication.getVersionName());
        UserConfig userConfig = ConfigManager.getIns().getUserConfig();
        if (userConfig != null) {
            mProvision.setEnableOpus(userConfig.isEnableOpus());
        }
        readProvFromPref();
        // Save-network bandwidth caps only apply on a mobile network. Any other network always
        // gets the higher limits. 2000 repeats this rule when the network changes.
        if (CommonUtils.isMobileNetType(mContext)) {
            setSaveNetMode2Provision(LocalConfigPreference.INSTANCE.isSaveNetModeOpen());
        } else {
            setSaveNetMode2Provision(false);
        }

        syncUserRelatedData();
        asyncLoadPhoneContact();
    }

    /**
     * Order matters. The manager is re-initialised and its system config reset before system and
     * then user config are fetched again.
     */
    private void syncConfigRequest() {
        mSyncConfigManager.init();
        mSyncConfigManager.resetSysConfig();
        mSyncConfigManager.syncSysConfig();
        mSyncConfigManager.syncUserConfig();
    }

    /**
     * initDone is set before 5016 is sent, so isInitDone() is already true when the activity proxy
     * gets the message.
     */
    private void sendInitResult() {
        initDone = true;
        final Message message = Message.obtain();
        message.what = 5016;
        mContainer.sendMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, message);
    }

    /**
     * Does nothing until a login response is stored. The same response object goes to the sharing
     * module and out as an EventBus event.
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

    public void sendPushNotificationToken(Long userId, String token, String appName) {
        LOGGER.info("token send = " + token);
        String appVersion = CallApplication.getVersionName();
        LOGGER.info("token send version = " + appVersion);
        sendPushNotificationToken(token, userId, appName, appVersion);
    }

    /**
     * Forwards to the REST accessor. The public overload takes userId first and fills in the app
     * version.
     */
    private void sendPushNotificationToken(String token, Long userId, String appName, String appVersion) {
        mRestApiAccessor.sendPushNotificationToken(token, userId, appName, appVersion);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalEnterBackgroundEvent(GlobalEnterBackgroundEvent event) {
        LOGGER.info("LBS：onRxEnterForegroundBackground " + event.isEnterForeground());
    }

    private void asyncLoadPhoneContact() {
        // Runs on AsyncTask's shared pool. The static contact list is replaced from that worker
        // thread when reading finishes.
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
        // Caps both directions at 512000 in save-network mode, otherwise at 850000. The values
        // take effect only once the provision is sent.
        if (open) {
            mProvision.setKEY_DBA_UP_LINK_LIMIT(512000L);
            mProvision.setKEY_DBA_DOWN_LINK_LIMIT(512000L);

        } else {
            mProvision.setKEY_DBA_UP_LINK_LIMIT(850000L);
            mProvision.setKEY_DBA_DOWN_LINK_LIMIT(850000L);
        }
    }

    private void startPush() {
        // The push address is captured when push starts and handed to the push module as 4000's
        // payload.
        lastPushUri = Uris.getPush();
        LOGGER.info("LBS: startPush:" + lastPushUri);
        Message message = Message.obtain();
        message.what = 4000;
        message.obj = lastPushUri;
        sendMessage2Push(message);
    }

    private void stopPush() {
        Message message = Message.obtain();
        message.what = 4002;
        sendMessage2Push(message);
    }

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
     * Always returns false, including for codes handled here.
     */
    @Override
    public boolean handleMessage(Message message) {
        // Only 3057 reads the bundle (its "deviceId" long).
        Bundle bundle = message.getData();
        switch (message.what) {
            case 1000:
                // The registration message goes out on every 1000, even when the throttled config
                // sync below is skipped.
                sendWSRegMsg();
                // sync the nemo configs at most once every 5 seconds
                if (Math.abs(System.currentTimeMillis() - lastWsActiveSync) > 5 * 1000) {
                    lastWsActiveSync = System.currentTimeMillis();
                    if (mDatabaseAccessor != null) {
                        List<UserDevice> devices = mDatabaseAccessor.getDevicesForDeviceList();
                        if (devices != null) {
                            for (UserDevice nemoModel : devices) {
                                // One config sync per device in the device list, keyed by id and
                                // device model.
                                mSyncConfigManager.syncNemoConfig(nemoModel.getId(), nemoModel.getDeviceModel());
                            }
                        }
                    } else {
                        LOGGER.info("mDatabaseAccessor is null");
                    }
                }
                break;

            case 1001:
                EventBus.getDefault().post(new StatIncreaseEvent("10391"));
                break;

            case 1002:
                onBusinessNotification((String) message.obj);
                break;

            case 1003:
                onRealNotification((String) message.obj);
                // Badge count is refreshed after each handler that can change unread items (1003,
                // 1006, 4040, 4069, 4072, 4075).
                updateDesktopBadge();
                break;

            case 1006:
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
                NetworkState networkState = (NetworkState) message.obj;
                // Network changes are acted on only while the network is active and no login is
                // needed. Otherwise provisioning, bandwidth caps and log upload are left
                // unchanged.
                boolean needLogin = mDatabaseAccessor.checkNeedLogin();
                if (networkState.isActive() && !needLogin) {
                    if (networkState.getType() == NetworkState.NetworkType.MOBILE) {
                        setSaveNetMode2Provision(LocalConfigPreference.INSTANCE.isSaveNetModeOpen());
                    } else {
                        setSaveNetMode2Provision(false);
                    }
                    sendProvision();
                    // Log upload is considered only on Wi-Fi, and starts only when UploadLogUtil
                    // reports a request from Nconsole.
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
                pushMissCall(message.arg1, bundle.getLong("deviceId"));
                break;

            case 3058:
                mRestApiAccessor.appCDRReport((AppCdrReport) message.obj, false);
                break;

            case 4021:
                handleCDRResult(message);
                break;

            case 4022:
                handleGetRemoteUriInfoResult(message);
                break;

            case 4040:
                handleSyncRecordingListResponse(message);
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

            case 4080:
                handleLoginResponse(message);
                break;

            case 4087:
                handleSrvConfResponse(message);
                break;

            case 4089:
                LOGGER.info("zhangji BS_VERIFY_UNICOM_AUTH_RESPONSE");
                // Forwarded to the activity proxy unchanged, like 4906, 6031 and 6043.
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
                // The provision is re-sent only when readProvFromPref() returns true. The same
                // call in initLogin ignores its result.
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
                handleAppCdrCheck();
                break;

            case 6046:
            // 6046 to 6048 share the handler used for 4114.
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

}
