package com.valvirex.vulture.manager;
import android.content.Context;
import android.http.HttpConnector;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvirex.android.daemon.DaemonService;
import com.valvirex.android.rest.model.BaiduAccount;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.DataLoadedRecorder;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.CommonDef;
import com.valvirex.android.utils.NotificationDataBuilder;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.net.RestApiAccessor;
import com.valvirex.vulture.service.CallApplication;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.utils.BaiduDuerSkillStoreUtil;
import com.valvirex.vulture.utils.JsonUtil;
import com.valvirex.vulture.utils.SafeHandlerAdapter;
import com.valvirex.vulture.utils.UploadLogUtil;
import com.alibaba.fastjson.TypeReference;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuNotificationClickEvent;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuNotificationEvent;
import com.obvovik.call.R;
import com.obvovik.cdr.AppCdrReport;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Business layer between the REST accessor, the local database and config sync. REST results
 * arrive as Message objects and are handled by the private handle methods.
 */
public class BusinessModuleProcessor implements Handler.Callback, Messager {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("BusinessModuleProcessor");

    private DataLoadedRecorder dataRecorder = new DataLoadedRecorder();

    private RestApiAccessor mRestApiAccessor;
    private Provision mProvision;
    private Context mContext;
    private SyncConfigManager mSyncConfigManager;
    private Handler handler;
    private DatabaseAccessor mDatabaseAccessor;


    private Set<Long> cachedKeyEvent = new HashSet<>();
    private Handler delayRealNotifHandler = new SafeHandlerAdapter();
    private Handler mLBSHandler = new Handler();
    /**
     * Delay in seconds between call-record checks, kept between 10 and 120 by handleAppCdrCheck.
     * It is static, so every instance shares it.
     */
    private static int CDR_COUNT = 10;
    private Runnable mLbsRunnable = new Runnable() {
        @Override
        public void run() {
            requestBalanceServer(getLbsCallback(null, false));
            LOGGER.info("LBS：request balance server");
        }
    };

    public void unicomLogin(LoginParams loginParams) {
        mRestApiAccessor.unicomLogin(loginParams);
    }

    /**
     * clear DataCache and stop Service
     */
    public void logout() {
        LOGGER.info("logout");
        // The pending balance-server request is cancelled before the user id, key and server
        // address are reset, so it cannot run with cleared credentials.
        mLBSHandler.removeCallbacks(mLbsRunnable);
        mProvision.setUri(null);
        mProvision.setDisplayName(null);
        Uris.setSecureKey(null);
        Uris.setUserid(-1);
        // Points requests back at the default host after logout.
        Uris.setServerAddress(CommonDef.getServerHost());
        mDatabaseAccessor.saveUserLogout();
        stopPush();
        DaemonService.stopService(mContext);
        mSyncConfigManager.resetAllSingleConfig();

        sendMessage(4086, null);
        updateBadge(0);
    }


    public void sendFeedback(String text) {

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
        return HttpConnector.signUri(Uris.getVodUri(date, id), null).toString();
    }

    /**
     * For the user's own device the circle-level privacy applies. For a shared device, the entry
     * of the logged-in user in that circle applies. Missing data, no matching entry or a null
     * privacy value all give false.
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

    /**
     * Repeated calls within 500 ms collapse into one delayKeyEven run, because the pending run is
     * removed before a new one is posted. The device set keeps each device id once. Any exception,
     * including a missing event, is logged and the call returns.
     */
    public void markEventPlayed(long id) {
        try {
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

    public boolean checkDataLoaded(int dataCache) {
        return dataRecorder.getLoaded(dataCache);
    }

    private void setContentSupport(boolean support) {
        Message msg = Message.obtain();
        msg.what = 3053;

        msg.getData().putBoolean("contentSupport", support);
        sendMessage2Call(msg);
    }

    /**
     * Stores the notification, then broadcasts every notification of that device whose read status
     * is 0, not just the new one. The list is copied into an ArrayList before posting.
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
        // Syncs only on HTTP 200 with a String body. A device not found locally is synced with the
        // model "unknown".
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

        // The generic JSON map holds numbers as Double, so ep_id is read as Double and narrowed,
        // e.g. 12345.0 becomes 12345. Any missing tag, body or id above returns without syncing.
        Double epID = (Double) config_body.get("ep_id");
        if (epID == null)
            return;

        long nemoId = epID.longValue();
        UserDevice nemo = mDatabaseAccessor.getDeviceById(nemoId);
        String nemoDeviceModel = nemo != null ? nemo.getDeviceModel() : "unknown";
        mSyncConfigManager.syncNemoConfig(nemoId, nemoDeviceModel);
    }

    private void handleReceiveFaceMeta(Message msg) {
        // Any non-200 status is forwarded as 500, so receivers only see these two codes.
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
        // Success is not forwarded from here. A failure is re-tagged 6030 and sent to the
        // activity.
        if (message.arg1 != HttpURLConnection.HTTP_OK) {
            message.what = 6030;
            sendMessage2Activity(message);
        }
    }

    private void handleBaiduDuerSkillStoreAppSwitch(Message message) {
        try {
            JSONObject jsonObject = new JSONObject(message.obj.toString());
            String configTag = jsonObject.getString("config_tag");
            boolean statusValue = jsonObject.getBoolean("switch_status");
            // Only the skill store switch tag is applied. Parse errors leave the switch unchanged.
            if ("app_skillstore_switch".equals(configTag)) {
                BaiduDuerSkillStoreUtil.getInstance(mContext).updateBaiduDuerSkillStoreAppSwitch(statusValue);
            }
        } catch (Exception e) {
        }
    }

    private void sendRemoteControlErrorChatBot(long deviceId) {
        UserDevice device = mDatabaseAccessor.getDeviceById(deviceId);
        LOGGER.info("sendRemoteControlErrorChatBot deviceId : " + deviceId + " device : " + device);

        if (device == null) {
            return;
        }

        // The time uses the device's default time zone as hours and minutes. A null device name
        // becomes an empty string so the text never shows "null".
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

    /**
     * arg2 == 1 means obj is a UserProfile, and anything else means a UserDevice. The record is
     * stored before handleCallErrorChatBot so its database lookup can find it.
     */
    private void handleAddToDb(Message message) {
        if (message.arg2 == 1) {
            UserProfile profile = (UserProfile) message.obj;
            mDatabaseAccessor.createOrUpdateContact(profile);
        } else {
            UserDevice device = (UserDevice) message.obj;
            mDatabaseAccessor.createOrUpdateDevice(device);
        }

        handleCallErrorChatBot(message);
    }

    private void handleCallErrorChatBot(Message message) {
        long deviceId = message.getData().getLong("deviceId");
        String displayName = message.getData().getString("displayName");
        String remoteUri = message.getData().getString("remoteUri");

        UserDevice deviceInDB = mDatabaseAccessor.getDeviceById(deviceId);

        // A remote URI ending in "SOFT" is looked up as a contact, and any other as a device. When
        // no local record exists, the info is requested from the server instead of building a
        // notification.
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
     * Call type 1 passes nemoId as the second id and 0 as the first. Every other type swaps them.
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
     * When arg1 is 4321 and arg2 is 1, the stored record is deleted by id. Otherwise, when arg2 is
     * 0, it is saved so handleAppCdrCheck can pick it up later.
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
     * Polls for stored call records with a growing delay. An empty table adds 10 seconds up to a
     * cap of 120 (10, 20, … 120 s). A found record is reported and resets the delay to 10 s.
     * Pending 6045 messages are removed first, so only one check is ever queued.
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
        if (message.arg1 == HttpURLConnection.HTTP_OK) {
            if (message.obj instanceof BaiduAccount) {
                BaiduAccount baiduAccount = (BaiduAccount) message.obj;
                mDatabaseAccessor.createOrUpdateBaiduAccount(baiduAccount);
            }
        } else {
            if (message.obj instanceof RestMessage) {
                RestMessage restMessage = (RestMessage) message.obj;
                // Only these two error codes mark the account invalid for the message's nemoId and
                // notify listeners. Other failures leave the stored account unchanged.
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

    /**
     * Returns null while no config manager is set.
     */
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
     * EventBus delivers this off the main thread. The flag tells doNotificationEvent that the
     * notification was clicked.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onNotificationClickEvent(XiaoyuNotificationClickEvent event) {
        doNotificationEvent(event, true);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onNotificationEvent(XiaoyuNotificationEvent event) {
        doNotificationEvent(event, false);
    }

}
