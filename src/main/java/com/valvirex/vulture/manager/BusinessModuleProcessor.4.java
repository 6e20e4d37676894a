package com.valvirex.vulture.manager;
import android.content.Context;
import android.graphics.Bitmap;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import com.valvirex.android.preferences.AppLocationPreference;
import com.valvirex.android.preferences.DebuggingPreferences;
import com.valvirex.android.rest.model.AddAddressBookData;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.DataLoadedRecorder;
import com.valvirex.android.rest.model.FriendReqData;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.NemoReqInfo;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.RestExtend;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UploadProfilePictureFacadeResponse;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodStorageSpace;
import com.valvirex.android.utils.NotificationDataBuilder;
import com.valvirex.vulture.business.call.model.ReportEvent;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.UIEvent;
import com.valvirex.vulture.net.RestApiAccessor;
import com.valvirex.vulture.service.CallApplication;
import com.valvirex.vulture.service.DeviceHelper;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.utils.JsonUtil;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.valvirex.vulture.utils.imagecache.SimpleImageLoaderCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns response Messages into local state and replies. arg1 holds the HTTP-like status, and only
 * 200 counts as success. Results are relayed by code to the activity, call and audio sides.
 */
public class BusinessModuleProcessor implements Handler.Callback, Messager {

    private final static Logger LOGGER = LoggerFactoryXY.getLogger("BusinessModuleProcessor");

    private Context mContext;
    private DatabaseAccessor mDatabaseAccessor;
    private RestApiAccessor mRestApiAccessor;
    private DataLoadedRecorder dataRecorder = new DataLoadedRecorder();
    private ImageLoader imageLoader;

    private Provision mProvision;
    private Handler mLBSHandler = new Handler();
    /**
     * Posted with a delay from the login handler. It asks for the balance server without a prior
     * callback argument.
     */
    private Runnable mLbsRunnable = new Runnable() {
        @Override
        public void run() {
            requestBalanceServer(getLbsCallback(null, false));
            LOGGER.info("LBS：request balance server");
        }
    };
    private DebuggingPreferences mDebugPref;
    private EventReportManager eventReportManager;
    private AppLocationPreference appLocationPreference;

    /**
     * Deletes stored circles whose nemo id matches none of the given devices. userDevices must be
     * non-null. Nothing happens when the query returns null or every circle still has a device.
     */
    private void clearOldNemoCircleData(List<UserDevice> userDevices) {
        List<NemoCircle> oldNemoCircleList = mDatabaseAccessor.queryNemoCircle();

        if (oldNemoCircleList != null) {
            List<NemoCircle> emptyList = new ArrayList<NemoCircle>();
            for (NemoCircle nemoCircle : oldNemoCircleList) {
                boolean isEmpty = true;
                for (UserDevice userDevice : userDevices) {
                    // The loop has no break, so a match anywhere in the list keeps the circle. A
                    // circle with a null nemo never matches, so it is always counted as stale.
                    if (nemoCircle.getNemo() != null && nemoCircle.getNemo().getId() == userDevice.getId()) {
                        isEmpty = false;
                    }
                }

                if (isEmpty) {
                    emptyList.add(nemoCircle);
                }
            }

            if (emptyList.size() > 0) {
                // These are parallel arrays: index i pairs a nemo id with its circle id. Slots for
                // circles with a null nemo stay 0 in both arrays.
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
     * Makes the stored cloud meeting rooms follow the server list, matched by id. An empty server
     * list clears every stored room. An empty table takes the whole server list. Otherwise each
     * stored room is either refreshed from its server copy or deleted. The list must be present
     * when arg1 is 200.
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

            // 4520 is sent only on success. A failed sync produces no reply at all.
            sendMessage(4520, 200,
                    null);
        }
    }

    private void handleSyncVodStorageSpaceResponse(Message message) {
        if (message.arg1 == 200) {
            VodStorageSpace vodStorageSpace = (VodStorageSpace) message.obj;
            mDatabaseAccessor.saveVodStorageSpaceResponse(vodStorageSpace);
        }
    }

    /**
     * 4063 is forwarded on both paths. Only the failure path carries the original payload.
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
        // This runs for failures too, so a failed contact sync still marks slot 1 as loaded in the
        // recorder.
        dataRecorder.setLoaded(1);
    }

    /**
     * Entries without a message id are skipped in both loops. An existing notification is neither
     * overwritten nor re-marked, but both events are still posted for it.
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
                    // The lookup uses the built notification's id, not data.getMsgId(). Only a
                    // newly stored notification raises a chat-box notice. UPDATE_CIRCLE_MEMBERS is
                    // posted once per entry that has a message id.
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
     * Unlike the other request handlers, this one does not skip entries with an empty message id.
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
                    // The notification id is written back into each entry before the same list
                    // goes out with 4072. Receivers therefore see notification ids, not the
                    // server's.
                    data.setMsgId(notification.getId());
                    sendChatBoxNotice(notification);
                }
                sendMessage(4072, message.arg1, listData);
            }
            sendNotificationsMessage(null);
        }
    }

    /**
     * Flow control counts as enabled only for "true", ignoring case. A null value leaves the
     * stored preference untouched. The provision is updated before it is sent, and the audio
     * config goes out after it.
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
     * Order matters: both DB helpers are switched to the logged-in user before the response is
     * saved. The saved response is then read back for the report and for initLogin.
     */
    private void handleLoginResponse(Message message) {
        if (message.arg1 == 200) {
            LoginResponse loginResponse = (LoginResponse) message.obj;

            if (loginResponse != null) {
                mDatabaseAccessor.initDbHelper(loginResponse.getUserProfile().getId());
                DeviceHelper.updateDbHelper(loginResponse.getUserProfile().getId());

                // Every login is stored under id 1, so a new login replaces the previous row.
                loginResponse.setId(1L);
                loginResponse.setServerUrl(Uris.getServerAddress());
                loginResponse.encodeExtendContent();
                mDatabaseAccessor.saveLoginResponse(loginResponse);
                initLogin(loginResponse);
                sendInitResult();
                // Reporting failures are swallowed so that 4080 is still sent.
                try {
                    if (mDatabaseAccessor.getLoginDevice() != null && mDatabaseAccessor.getLoginUser() != null)
                        eventReportManager.reportAppStatus("active_from_new_account", mDatabaseAccessor.getLoginDevice().getId(), mDatabaseAccessor.getLoginUser().getId());
                } catch (Exception e) {
                }
                sendMessage(4080, message.arg1, loginResponse);
                if (mLBSHandler != null && mLbsRunnable != null) {
                    // Removing before posting means repeated logins within 1000 ms trigger only
                    // one balance-server request.
                    mLBSHandler.removeCallbacks(mLbsRunnable);
                    mLBSHandler.postDelayed(mLbsRunnable, 1000);
                }
            } else {
                // A 200 with a null response sends no 4080 and is only logged.
                LOGGER.info("handleLoginResponse#response is " + loginResponse);
            }
        } else {
            sendMessage(4080, message.arg1, message.obj);
        }
    }

    private void handleAddAddressBookResp(Message message) {
        if (message.arg1 == 200) {
            sendMessage(6050, 200, (RestMessage) message.obj);
        } else {
            sendMessage(6050, message.arg1, message.obj);
        }
    }

    private void handleGatAddressBookData(Message message) {
        if (message.arg1 == 200) {
            sendMessage(6051, 200, (AddAddressBookData) message
                    .obj);
        } else {
            sendMessage(6051, message.arg1, message.obj);
        }
    }

    private void handleDeleteAddressMember(Message message) {
        sendMessage(6052, message.arg1, message.obj);
    }

    private void handleAddNemoByNumberResp(Message message) {
        if (message.arg1 == 200) {
            sendMessage(4109, 200, (String) message.obj);
        } else {
            sendMessage(4109, message.arg1, message.obj);
        }
    }

    private void handleAgreeAddNemoReqResp(Message message) {
        if (message.arg1 == 200) {
            sendMessage(4110, 200, (String) message.obj);
        } else {
            sendMessage(4110, message.arg1, message.obj);
        }
    }

    /**
     * A bound device is wrapped in a synthetic 4100 list message and passed through the
     * device-list sync handler. Every branch replies 4111 with the whole RestExtend, not its inner
     * object.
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
     * The loaded flags are reset before the sync requests start, so results from the previous
     * round don't count.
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
        // A saved login response is required. Its identity is passed on as the device serial.
        String deviceSn = mDatabaseAccessor.getLoginResponse().getIndentity();
        mRestApiAccessor.changePassword(oldPwd, newPwd, deviceSn);
    }

    public void inviteFriend(String cellPhone, long[] ids, NemoPrivacy nemoPrivacy) {
        mRestApiAccessor.inviteFriend(cellPhone, ids, nemoPrivacy);
    }

    public void agreeInviteFriend(long userId) {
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

    @Override
    public void sendMessage(int what, Object data) {
        sendMessage(what, 0, 0, data);
    }

    @Override
    public void sendMessage(int what, int status, Object data) {
        sendMessage(what, status, 0, data);
    }

    /**
     * Status goes in arg1, which every handler here tests against 200. arg2 carries an extra
     * value.
     */
    @Override
    public void sendMessage(int what, int status, int arg, Object data) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
        msg.arg1 = status;
        msg.arg2 = arg;
        sendMessage2Activity(msg);
    }

    public void sendMessage(int what, int status, int arg, Object data, Bundle bundle) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
        msg.arg1 = status;
        msg.arg2 = arg;
        // With a null bundle the message keeps its own empty data.
        if (bundle != null) {
            msg.setData(bundle);
        }
        sendMessage2Activity(msg);
    }

    public void configUri(LoginResponse loginResponse) {
        Uris.setSecureKey(loginResponse.getSecurityKey());
        if (loginResponse.getUserProfile() != null) {
            Uris.setUserid(loginResponse.getUserProfile().getId());
        }
    }

    /**
     * The device field has the form "nemoId:Android:userName:version". For example, nemo 42, name
     * "Ann" and version "2.1" give "42:Android:Ann:2.1". Without a complete login it becomes
     * "0:Android:null:" plus the version.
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

    private void eventReport(Message message) {
        if (message.obj != null) {
            mRestApiAccessor.reportEvent(message.obj.toString());
        }
    }

    /**
     * Copies each preference into the provision and returns true if any value differed. There is
     * no early return, so every field is synced even after the first change. The provision's STUN
     * server must be non-null.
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
     * Each entry is copied as a string into the bundle. The map must be non-null.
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
     * The location is refreshed on every send. The provision is serialized to JSON at send time,
     * so a later change needs another sendProvision call.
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

    /**
     * The stored name and the UI reply are updated before the provision, so the call side learns
     * of the new name last.
     */
    private void handleUpdateDisplayName(Message message){
        if (message.arg1 == 200){
            String name = (String) message.obj;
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

    public void handleUploadProfilePicture(Message message){
        if(message.arg1 == 200) {
            final String pictureUrl = (String)message.obj;
            mDatabaseAccessor.updateCurrentUserProfilePicture(pictureUrl, false);
            // 4068 success is sent only once the picture has been loaded. If onLoaded is never
            // called, the caller gets no reply.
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

    public void handleUploadProfilePictureFacade(final Message message){
        LOGGER.info("handleUploadProfilePictureFacade message : " + message);
        if(message.arg1 == 200) {
            // The payload is parsed as JSON from message.obj's string form. A null parse result
            // sends no 6036 at all.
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
                // This is posted immediately, before the image load and the 6036 reply.
                EventBus.getDefault().post(new BusinessEvent("UPDATE_USER_AVATAR"));
            }
        } else {
            sendMessage(6036, message.arg1, message.obj);
        }
    }
}
