/*
 * Acts as the business-layer module inside a module container. setContainer wires a response
 * dispatcher, a BusinessModuleProcessor and a background ThreadedHandler, and messages routed to
 * the module are posted onto that thread. Public methods are thin facades: each either starts a
 * processor operation or reads synchronously through the processor's DB accessor. Device config
 * reads share one pattern: check the ConfigManager cache, fall back to the processor, and store
 * non-null results back. setContainer must run before nearly every other method, since mProcessor
 * stays null until then, and destroy stops the thread, after which posted messages are dropped.
 */
package com.valvirex.vulture.manager;

import android.content.Context;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Message;
import android.os.Process;

import com.valvirex.android.rest.model.BaiduAccount;
import com.valvirex.android.rest.model.BaiduAlbum;
import com.valvirex.android.rest.model.CallRecord;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.IotDevice;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.NemoNettoolAdvice;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.NemoVersion;
import com.baidu.duer.superapp.rtc.bean.Notification;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.RegisterParams;
import com.valvirex.android.rest.model.UnicomAuthReq;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.rest.model.VodStorageSpace;
import com.valvirex.vulture.utils.ConfigManager;
import com.valvirex.vulture.utils.ThreadedHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import vulture.module.base.IValvirexModule;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;

/**
 * Business Layer of module layers
 */
public class BusinessModule implements IValvirexModule {

    /**
     * Only setContainer logs through this logger; the other log calls in this class go through L.
     */
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("BusinessModule");
    /**
     * Name given to the background handler thread created in setContainer.
     */
    private final String THREAD_NAME = "BusinessModuleThread";

    /**
     * Background handler that runs processor work; null before setContainer and again after
     * destroy. Readers copy it into a local first because destroy can null it from another thread.
     */
    private ThreadedHandler mBusinessThread;
    /**
     * Created in setContainer and never reset. Most methods dereference it without a check, so
     * calling them before setContainer throws NullPointerException; only operateRemoteControlPanel
     * and the three IoT methods guard against null.
     */
    private BusinessModuleProcessor mProcessor;
    /**
     * Serialises destroy so the thread is stopped once even if destroy races with itself;
     * sendThreadMessage does not take this lock.
     */
    private Object mModuleLock = new Object();

    private static final int MAX_RESO = 1024000;

    /**
     * Held weakly so the module does not keep the Context alive. setContainer passes whatever
     * get() returns at that moment, which is null if the Context has already been collected.
     */
    private WeakReference<Context> mContext;

    /**
     * Reports the processor's own initialisation flag, which only exists after setContainer;
     * before that this throws NullPointerException.
     */
    public boolean isInitDone(){
        return mProcessor.isInitDone();
    }

    public BusinessModule(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    /**
     * Joins the numbers with the token between them and none at the ends: {1, 2, 3} with ',' gives
     * "1,2,3", and a single {7} gives "7". An empty array appends nothing because the loop never
     * runs.
     */
    private static String joinArray(int[] array, char token) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (i = 0; i < array.length; i++) {
            sb.append(array[i]);
            if (i != array.length - 1) {
                sb.append(token);
            }
        }
        return sb.toString();
    }

    @Override
    public ModuleTag getModuleTag() {
        return ModuleTag.BUSINESS_MODULE;
    }

    /**
     * Builds the processing chain in dependency order. The dispatcher gets this module and the
     * container, the processor gets the container, context and dispatcher, and the thread is
     * created with the processor as its message handler. The processor is handed the thread only
     * after the thread exists, and init runs last, so the handler is already attached when init
     * runs.
     */
    @Override
    public void setContainer(IModuleContainer container) {
        LOGGER.info("sidney:setContainer");
        RestApiResponseDispatcher dispatcher = new RestApiResponseDispatcher(this, container);
        mProcessor = new BusinessModuleProcessor(container, mContext.get(), dispatcher);
        mBusinessThread = ThreadedHandler.create(THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND,
            mProcessor);
        mProcessor.setHandler(mBusinessThread);
        mProcessor.init();
    }

    /**
     * The sender tag is ignored; every message from any module goes onto the business thread.
     */
    @Override
    public void onMessage(ModuleTag tag, Message msg) {
        sendThreadMessage(msg);
    }

    /**
     * Posts to the business thread through a local copy of the field, so a destroy that nulls
     * mBusinessThread between the check and the send cannot cause a NullPointerException. Before
     * setContainer or after destroy the message is silently dropped.
     */
    public void sendThreadMessage(Message msg) {
        ThreadedHandler businessThread = mBusinessThread;
        if (businessThread != null) {
            businessThread.sendMessage(msg);
        }
    }

    /**
     * Double-checked stop: the outer test skips locking when the module is already destroyed. The
     * inner test under mModuleLock ensures that of two concurrent callers only the first stops the
     * thread and clears the field.
     */
    @Override
    public void destroy() {
        if (mBusinessThread != null) {
            synchronized (mModuleLock) {
                if (mBusinessThread != null) {
                    L.i("Stoping BusinessModuleThread...");
                    mBusinessThread.stop();
                    mBusinessThread = null;
                    L.i("BusinessModuleThread quitted.");
                }
            }
        }
    }

    /**
     * Read through the accessor on every call; nothing is cached in this class.
     */
    public LoginResponse getLoginResponse() {
        return mProcessor.getDbAccessor().getLoginResponse();
    }

    /**
     * Calls getLoginResponse twice, so the accessor is read twice; returns null when no login
     * response is stored. getLoginDevice below follows the same pattern.
     */
    public UserProfile getLoginUser() {
        return (getLoginResponse() == null) ? null : getLoginResponse().getUserProfile();
    }

    public UserDevice getLoginDevice() {
        return (getLoginResponse() == null) ? null : getLoginResponse().getUserDevice();
    }

    /**
     * Login and the location lookup are started together through a single processor request.
     */
    public void login(LoginParams params) {
        mProcessor.requestLoginAndLBS(params);
    }

    public void logout() {
        mProcessor.logout();
    }

    public void verifyUnicomAuth(UnicomAuthReq req) {
        mProcessor.verifyUnicomAuth(req);
    }

    public void unicomLogin(LoginParams params) {
        mProcessor.unicomLogin(params);
    }

    /**
     * The public argument order is type, userId, token, but the processor takes userId first; keep
     * the swap when changing either signature.
     */
    public void sendPushNotificationToken(String type, long userId, String token) {
        mProcessor.sendPushNotificationToken(userId, type, token);
    }

    public void sendFeedback(String message) {
        mProcessor.sendFeedback(message);
    }

    public List<UserProfile> getContacts() {
        return mProcessor.getDbAccessor().getContacts();
    }

    /**
     * get the last logged-in user
     */
    public LoginResponse getLastLoginUser() {
        return mProcessor.getDbAccessor().getLastLoginUser();
    }

    /**
     * get classRoom List
     */
    public void getClassroomList() {
        mProcessor.getClassroomList();
    }

    public void sendActivationCode(String device, String phone, String description) {
        mProcessor.sendActivationCode(device, phone, description);
    }

    /**
     * Only userid reaches the accessor. startTime and endTime are accepted but not passed on, so
     * the full history for that user is returned.
     */
    public List<Notification> loadHistoryNotification(long userid, long startTime, long endTime) {
        return mProcessor.getDbAccessor().loadNotificationHistory(userid);
    }

    public void saveOrUpdateNotification(Notification notification) {
        // The new status is taken from the notification itself, so callers set its read status
        // before calling.
        mProcessor.getDbAccessor().UpdateNotificationStatus(notification,
            notification.getReadStatus());
    }

    public void sendChatBoxNotice(Notification notice) {
        mProcessor.sendChatBoxNotice(notice);
    }

    public void register(RegisterParams params) {
        mProcessor.register(params);
    }

    public void queryUser(String number) {
        mProcessor.queryUser(number);
    }

    public void queryUserPhone(String number) {
        mProcessor.queryUserPhone(number);
    }

    public void addAddressBook(String name, String number, long nemoId) {
        mProcessor.addAddressBook(name, number, nemoId);
    }

    public void getAddedaAddressBookData(long nemoId) {
        mProcessor.getAddedAddressBook(nemoId);
    }

    public void deleteAddressBookMember(Long id, long nemoId) {
        mProcessor.deleteAddressBookMember(id, nemoId);
    }

    public List<Notification> getNewNotificationsByDeviceId(long deviceId) {
        return mProcessor.getNewNotificationsByDeviceId(deviceId);
    }

    public List<Notification> getNewNotificationsByDeviceIdInList(long deviceId) {
        return mProcessor.getNewNotificationsByDeviceIdInList(deviceId);
    }

    public List<Notification> getNewNotifications() {
        return mProcessor.getNewNotifications();
    }

    public long countNewNotificationByDeviceId(long deviceId) {
        return mProcessor.countNewNotification(deviceId);
    }

    /**
     * The only synchronized method in this class; it locks on this module instance, unlike
     * destroy, which uses mModuleLock.
     */
    public synchronized List<Notification> getAllNotifications() {
        return mProcessor.getDbAccessor().getAllNotifications();
    }

    public void syncFriendInvitation() {
        mProcessor.syncFriendInvitation();
    }

    public void getRemoteUriInfo(String remoteUri, boolean isWifi, boolean isVideo, String number) {
        mProcessor.getRemoteUriInfo(remoteUri, isWifi, isVideo, number);
    }

    public void agreeFriendInvitation(long invitationId) {
        mProcessor.agreeInviteFriend(invitationId);
    }

    public void inviteFriend(String memo, long[] callerIDs, NemoPrivacy privacy) {
        mProcessor.inviteFriend(memo, callerIDs, privacy);
    }

    public void addFriend(long userId, String memo, long[] callerIDs, NemoPrivacy privacy) {
        mProcessor.addFriend(userId, memo, callerIDs, privacy);
    }

    public void requestOptPrivacy(long userId, String phone, long nemoId,CommunityRules[] circleMember) {
        mProcessor.requestOptProvacy(userId, phone, nemoId,circleMember);
    }

    /**
     * remove friend
     */
    public void removeFriend(long userId) {
        mProcessor.doRemoveFriend(userId);
    }

    /**
     * viewPermissions is accepted but not passed on; only the id and memo reach the processor.
     */
    public void agreeFriendReq(final String id, long[] viewPermissions, final String memo) {
        mProcessor.agreeFriendReq(id, memo);
    }

    /**
     * Marks notifications read first and then recomputes the desktop badge, so the badge reflects
     * the new read state; clearNotifications keeps the same order.
     */
    public void updateNotifsToHasRead() {
        mProcessor.updateNotifsToHasRead();
        mProcessor.updateDesktopBadge();
    }

    public void updateNotifsToHasReadByDeviceId(long deviceId) {
        mProcessor.updateNotifsToHasReadByDeviceId(deviceId);
    }

    /**
     * Parameters are reordered for the processor, which takes bindCode before memo.
     */
    public void bindDeviceByCode(String memo, long bindCode, String id) {
        mProcessor.doBindDeviceByCode(bindCode, memo, id);
    }

    public void bindDevice(long deviceId, String strDeviceId, String number) {
        mProcessor.doBindDevice(deviceId, strDeviceId, number);
    }

    public void unBindDevice(long deviceId) {
        mProcessor.doUnbindDevice(deviceId);
    }

    public void exitCircle(long deviceId, String number) {
        mProcessor.exitCircle(deviceId, number);
    }

    public void updateDisplayName(String userName) {
        mProcessor.updateDisplayName(userName);
    }

    public void changePassword(String oldPwd, String newPwd) {
        mProcessor.changePassword(oldPwd, newPwd);
    }

    public void changePasswordReset(String verifycode, String userName, String pwd) {
        mProcessor.changePasswordReset(verifycode, userName, pwd);
    }

    public void uploadProfilePicture(byte[] bytes) {
        mProcessor.uploadProfilePicture(bytes);
    }

    public void uploadNemoAvatar(long nemoId, byte[] bytes) {
        mProcessor.uploadNemoAvatar(nemoId, bytes);
    }

    public void updateBirthday(long nemoId, long birthday) {
        mProcessor.updateBirthday(nemoId, birthday);
    }

    public void updateUserKickedOutPrompt(String prompt) {
        mProcessor.updateUserKickedOutPrompt(prompt);
    }

    public UserProfile getContactById(long userId) {
        return mProcessor.getDbAccessor().getContactById(userId);
    }

    /**
     * Fills in a missing config in three steps: cache, then processor, then cache update. For
     * device 42 with no config and no cached entry, the processor's config C is cached under 42
     * and set on the device. A null from the processor is set on the device but not cached, so the
     * next lookup asks the processor again. A null device is returned as is.
     */
    public UserDevice getDeviceById(long deviceId) {
        UserDevice device = mProcessor.getDbAccessor().getDeviceById(deviceId);
        if (device != null && device.getConfig() == null) {
            Config config = ConfigManager.getIns().getConfig(device.getId());
            if (config == null) {
                config = mProcessor.getNemoConfig(device.getId());
                if (config != null) {
                    ConfigManager.getIns().setConfig(device.getId(), config);
                }
            }
            device.setConfig(config);
        }
        return device;
    }

    /**
     * Only the first device matching the client id is used, and it gets a config the same way as
     * in getDeviceById; a null or empty list gives null.
     */
    public UserDevice getDeviceByClientId(String clientId, String message) {
        List<UserDevice> devices = mProcessor.getDbAccessor().getDevicesByClientId(clientId, message);
        if (devices != null && devices.size() > 0) {
            UserDevice device = devices.get(0);
            if (device != null && device.getConfig() == null) {
                Config config = ConfigManager.getIns().getConfig(device.getId());
                if (config == null) {
                    config = mProcessor.getNemoConfig(device.getId());
                    if (config != null) {
                        ConfigManager.getIns().setConfig(device.getId(), config);
                    }
                }
                device.setConfig(config);
            }
            return device;
        }
        return null;
    }

    /**
     * Applies the same cache-then-processor config fill to each device in place, skipping null
     * entries; the accessor's list itself is returned, null included.
     */
    public List<UserDevice> getDevicesForDeviceList() {
        List<UserDevice> devices = mProcessor.getDbAccessor().getDevicesForDeviceList();
        if (devices != null && !devices.isEmpty()) {
            for (UserDevice device : devices) {
                if (device != null && device.getConfig() == null) {
                    Config config = ConfigManager.getIns().getConfig(device.getId());
                    if (config == null) {
                        config = mProcessor.getNemoConfig(device.getId());
                        if (config != null) {
                            ConfigManager.getIns().setConfig(device.getId(), config);
                        }
                    }
                    device.setConfig(config);
                }
            }
        }

        return devices;
    }

    public long countDevicesForDeviceList() {
        return mProcessor.getDbAccessor().countDevicesForDeviceList();
    }

    /**
     * Config lookup without a device: cache first, processor on a miss, and only a non-null result
     * is cached.
     */
    public Config getUserDeviceConfigById(long nemoId) {
        Config config = ConfigManager.getIns().getConfig(nemoId);
        if (config == null) {
            config = mProcessor.getNemoConfig(nemoId);
            if (config != null) {
                ConfigManager.getIns().setConfig(nemoId, config);
            }
        }
        return config;
    }

    public VodStorageSpace getMyStorageSpace() {
        return mProcessor.getDbAccessor().getMyStorageSpace();
    }

    public void syncVodStorageSpace() {
        mProcessor.syncVodStorageSpace();
    }

    /**
     * Unlike the device configs, the processor's result is written to the cache even when it is
     * null.
     */
    public UserConfig getUserConfig() {
        UserConfig userConfig = ConfigManager.getIns().getUserConfig();
        if (userConfig == null) {
            userConfig = mProcessor.getUserConfig();
            ConfigManager.getIns().setUserConfig(userConfig);
        }
        return userConfig;
    }

    public void syncUserConfig() {
        mProcessor.SyncUserConfig();
    }

    public List<UserDevice> getMyDevices() {
        return mProcessor.getDbAccessor().getMyDevices();
    }

    public List<NemoCircle> getMyNemoCircles() {
        return mProcessor.getDbAccessor().getMyNemoCircles();
    }

    public void checkVerificationCode(String number, String code) {
        mProcessor.checkVerificationCode(number, code);
    }

    public void clearNotifications() {
        mProcessor.clearNotifications();
        mProcessor.updateDesktopBadge();
    }

    /**
     * Deletes directly through the accessor and, unlike clearNotifications, does not refresh the
     * desktop badge.
     */
    public void deleteAllNotifications() {
        mProcessor.getDbAccessor().deleteAllNotifications();
    }

    public void sendActivationCodeForResetPwd(String phone, String name, String carrier) {
        mProcessor.sendAVCodeRestPWD(phone, name, carrier);
    }

    public String getVodUri(long fileId, String ticket){
        return mProcessor.getVodUri(fileId,ticket);
    }

    public List<VodFile> getVodFiles() {
        return mProcessor.getDbAccessor().getVodFiles();
    }

    public List<VodFile> getVodFilesByNemoId(long nemoId) {
        return mProcessor.getDbAccessor().queryVodFilesByNemoId(nemoId);
    }

    /**
     * Looks up by favorite id through the accessor, not by file id; getVodFileByFileId below uses
     * the file id.
     */
    public VodFile getVodFileByFid(long fid) {
        return mProcessor.getDbAccessor().getVodFileByFavoriteId(fid);
    }

    public VodFile getVodFileByFileId(long fileId) {
        return mProcessor.getDbAccessor().getVodFileByFileId(fileId);
    }

    public List<KeyNemoEvent> getKeyNemoEvents(long deviceId) {
        return mProcessor.getDbAccessor().getKeyNemoEvents(deviceId);
    }

    public List<KeyNemoEvent> getVodFileUpload(long deviceId) {
        return mProcessor.getDbAccessor().getVodFileUpload(deviceId);
    }

    public void removeKeyNemoEvent(long id) {
        mProcessor.getDbAccessor().removeKeyNemoEvent(id);
    }

    public boolean getPrivacyInDevice(long deviceId){
        return mProcessor.getPrivacyInDevice(deviceId);
    }

    public void markEventPlayed(long id) {
        mProcessor.markEventPlayed(id);
    }

    public List<NemoCircle> queryNemoCircle() {
        return mProcessor.getDbAccessor().queryNemoCircle();
    }

    public long countNemoCircle() {
        return mProcessor.getDbAccessor().countNemoCircle();
    }

    public void updateNemoCircle(long deviceId, String message) {
        mProcessor.updateNemoCircle(deviceId, message);
    }

    public void addNemoCircleMember(long userId, long deviceId, String message,CommunityRules[] circleMember) {
        mProcessor.addNemoCircleMember(userId, deviceId, message,circleMember);
    }

    public void deleteNemoCircleMember(long userId, long deviceId, String message) {
        mProcessor.deleteNemoCircleMember(userId, deviceId, message);
    }

    public void deleteNemoCircleMembers(long deviceId, List<NemoCircleCollModel> deletePermissions) {
        mProcessor.deleteNemoCircleMembers(deviceId, deletePermissions);
    }

    public NemoCircle queryNemoCircleById(long id) {
        return mProcessor.getDbAccessor().queryNemoCircleById(id);
    }

    /**
     * Returns the first circle whose nemo has exactly this id, skipping circles without a nemo, or
     * null if none matches. The list from the accessor is iterated without a null check.
     */
    public NemoCircle queryNemoCircleByDeviceId(long deviceId) {
        List<NemoCircle> circles = mProcessor.getDbAccessor().queryNemoCircleByDeviceId(deviceId);
        for(NemoCircle circle : circles){
            if(circle.getNemo() != null && circle.getNemo().getId() == deviceId){
                return circle;
            }
        }
        return null;
    }

    public boolean checkDataLoaded(int dataType){
        return mProcessor.checkDataLoaded(dataType);
    }

    public void genVodPublicUrl(long userId, long id, long deviceId) {
        // Shares the processor call with removeVodPublicUrl: generating passes false as the last
        // flag, while removing passes true with device id 0.
        mProcessor.requestGenVodPublicUrl(id, userId, deviceId, false);
    }

    public void updateNemoName(String name,long deviceId) {
        mProcessor.updateNemoName(deviceId, name);
    }

    public void removeVodPublicUrl(long userId, long id) {
        mProcessor.requestGenVodPublicUrl(id, userId, 0, true);
    }

    public void removeMetadata(long fileId){
        mProcessor.removeMetadata(fileId);
    }

    public boolean isMyDevice(long id) {
        return mProcessor.getDbAccessor().isMyDevice(id);
    }

    /**
     * True when the logged-in user is the manager of at least one circle. An empty or null circle
     * list gives false. A null user or circle manager throws inside the loop, and any exception is
     * logged and also treated as false.
     */
    public boolean hasNemo() {
        try {
            List<NemoCircle> circles = mProcessor.getDbAccessor().queryNemoCircle();
            UserProfile user = mProcessor.getDbAccessor().getLoginUser();
            if (circles == null || circles.isEmpty()) {
                return false;
            } else {
                for (NemoCircle circle : circles) {
                    if (user.getId() == circle.getManager().getId()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            L.i("faild to get hasNemo", e);
        }

        return false;
    }

    public void queryNemoByNumber(String number, boolean isCt) {
        mProcessor.queryNemoByNumber(number, isCt);
    }

    /**
     * The processor takes bindCode before the device id string.
     */
    public void getCallUrlInfo(String strDeviceId, int bindCode) {
        mProcessor.queryCallUrlInfoByNumber(bindCode, strDeviceId);
    }

    public void saveCallRecord(CallRecord record) {
        mProcessor.saveCallRecord(record);
    }

    public void addNemoByNumber(long userId, String strDeviceId, String number,
                                String phoneNumber,CommunityRules[] circleMember) {
        mProcessor.addNemoByNumber(userId, strDeviceId, number,
            phoneNumber,circleMember);
    }

    public void agreeAddNemoReq(String memo,String strDeviceId, long userId,CommunityRules[] circleMember) {
        mProcessor.agreeAddNemoReq(userId, strDeviceId,
            memo,circleMember);
    }

    /**
     * The processor takes the phone before the device id; addOrBindPufferByCode below likewise
     * reorders its arguments.
     */
    public void addOrBindNemoByCode(String bindCode, long deviceId, String phone, boolean isaddnemo) {
        mProcessor.doAddOrBindNemoByCode(bindCode, phone, deviceId, isaddnemo);
    }

    public void addOrBindPufferByCode(long deviceId, String strDeviceId, String phone,
                                      String message, boolean isaddnemo) {
        mProcessor.doAddOrBindPufferByCode(strDeviceId, deviceId, phone, isaddnemo, message);
    }

    public void checkConferencePwd(String number, String password, boolean isct) {
        mProcessor.checkConferencePwd(number, password, isct);
    }

    public void getVirtualNemos() {
        mProcessor.getVirtualNemos();
    }

    public void deleteNotification(String messageId) {
        mProcessor.deleteUserNotificationById(messageId);
    }

    public void updateNotificationToHasFinished(Notification noti) {
        mProcessor.updateNotificationToHasFinished(noti);
    }

    public void getTmpKey() {
        mProcessor.queryTmpkeyRequest();
    }

    /**
     * Same accessor query as getVodFilesByNemoId.
     */
    public List<VodFile> queryVodFiles(long nemoId) {
        return mProcessor.getDbAccessor().queryVodFilesByNemoId(nemoId);
    }

    public VodFile getLatestVodFile(long nemoId) {
        return mProcessor.getDbAccessor().getLatestVodFile(nemoId);
    }

    public void updateShare2HasRead(long id) {
        mProcessor.updateShare2HasRead(id);
    }

    public Promotion getLatestPromotion() {
        return mProcessor.getDbAccessor().getLatestPromotion();
    }

    public void updatePromotion2HasRead() {
        mProcessor.updatePromotionToRead();
    }

    public void sendSaveNetModeProvision(boolean showNetState) {
        mProcessor.updateLocalConfig(showNetState);
    }

    public int getDeskTopBadgeCount() {
        return mProcessor.getDbAccessor().getDeskTopBadgeCount();
    }

    public void updateDeskTopBadge() {
        mProcessor.updateDesktopBadge();
    }

    public KeyNemoEvent queryKeyEventById(long id) {
        return mProcessor.getDbAccessor().queryKeyEventById(id);
    }

    public void reportPromotion(String id, String phone) {
        mProcessor.reportPromotion(id, phone);
    }

    public void reportShareEvent(String type, String phone) {
        mProcessor.reportShareEvent(type, phone);
    }

    public void reportOperationActivity(String actionType, String category, String params) {
        mProcessor.reportOperationActivity(actionType, category, params);
    }

    public void reportVerificationCode(String type, String code, String phone, String regType) {
        mProcessor.reportVerificationCode(type, code, phone, regType);
    }

    public void getPushAdvertUrl(String id) {
        mProcessor.getAdvertUrl(id);
    }

    public void clientHasNewVersion() {
        mProcessor.clientHasNewVersion();
    }

    public void reportUpgradeEvent(String phone) {
        mProcessor.reportUpgradeEvent(phone);
    }

    public void reportAppStatus(String messageData) {
        mProcessor.reportAppStatus(messageData);
    }

    public List<CallRecord> getCallRecord() {
        List<CallRecord> records = mProcessor.getDbAccessor().queryCallRecord();
        // Never returns null: a missing result becomes a new empty list, so callers can iterate
        // directly.
        return (records == null) ? new ArrayList<CallRecord>() : records;
    }

    public void updateCallRecordHasRead() {
        mProcessor.callRecordHasRead();
    }

    public CallRecord getCallRecordByNumber(String number) {
        return mProcessor.getDbAccessor().queryCallRecordByNumber(number);
    }

    public boolean hasUnreadNemoNettoolAdvice(long nemoId) {
        return mProcessor.getDbAccessor().hasUnreadNemoNettoolAdvice(nemoId);
    }

    public void updateNemoNettoolAdvice2HasRead(long id) {
        mProcessor.updateNemoNetToolAdvice2HasRead(id);
    }

    public NemoNettoolAdvice queryUnreadNemoNettoolAdvice(long nemoId) {
        return mProcessor.getDbAccessor().queryUnreadNemoNettoolAdvice(nemoId);
    }

    public void updateNewfeature() {
        mProcessor.updateNewfeature();
    }

    public Map<String, String> queryNemoAvatarsByNemoNumber() {
        return mProcessor.getDbAccessor().queryNemoAvatarsByNemoNumber();
    }

    public Map<Long, String> queryNemoAvatarsByNemoId() {
        return mProcessor.getDbAccessor().queryNemoAvatarsByNemoId();
    }

    public boolean isAdminOrIsPrivacyOnlyOneNemo() {
        return mProcessor.getDbAccessor().isAdminOrIsPrivacyOnlyOneNemo();
    }

    public void getInstructionVersion() {
        mProcessor.getInstructionVersion();
    }

    public void broadcastLocation() {
        mProcessor.sendProvision();
    }

    public void requestCmrShareUrl(String message) {
        mProcessor.requestCmrShareUrl(message);
    }

    public void reportCmrShare(String id, String phone) {
        mProcessor.reportCmrShare(id, phone);
    }

    public void changeManager(long nemoId, long userId) {
        mProcessor.changeManager(nemoId, userId);
    }

    public void handup(String sessionId) {
        mProcessor.handup(sessionId);
    }

    public void handdown(String sessionId) {
        mProcessor.handdown(sessionId);
    }

    public void requestRemoteControl(long deviceId) {
        mProcessor.requestRemoteControl(deviceId);
    }

    public void cancelRemoteControl(long deviceId) {
        mProcessor.cancelRemoteControl(deviceId);
    }

    public void replyRemoteControl(long deviceId, boolean isCancel, int status) {
        mProcessor.replyRemoteControl(deviceId, isCancel, status);
    }

    public void existRemoteControl(long deviceId) {
        mProcessor.existRemoteControl(deviceId);
    }

    public void adjustedRemoteVolume(long volume, float gain, boolean nemoMicMuted, boolean isPlaybakcMuted) {
        mProcessor.adjustedRemoteVolume(volume, gain, nemoMicMuted, isPlaybakcMuted);
    }

    /**
     * The nemo id is an int here while most other methods take long ids; it is passed through
     * unchanged.
     */
    public void sendUnlockKidsGuard(long deviceId, int nemoId) {
        mProcessor.sendUnlockKidsGuard(deviceId, nemoId);
    }

    /**
     * The processor takes the face string last in both referenceFace and unreferenceFace, so both
     * reorder their arguments.
     */
    public void referenceFace(long nemoId, String face, long userId) {
        mProcessor.referenceFace(nemoId, userId, face);
    }

    public void unreferenceFace(long userId, String face, long nemoId) {
        mProcessor.unreferenceFace(userId, nemoId, face);
    }

    public void getFaceMeta(long userId, String face) {
        mProcessor.getFaceMeta(userId, face);
    }

    public void syncBaiduDuerToken(long nemoId, String accessToken) {
        mProcessor.syncBaiduDuerToken(nemoId, accessToken);
    }

    public void requestBaiduDuerSkillStoreLoginParams(long nemoId) {
        mProcessor.requestBaiduDuerSkillStoreLoginParams(nemoId);
    }

    public void getBaiduDuerBdussFromServer(long nemoId) {
        mProcessor.getBaiduDuerBdussFromServer(nemoId);
    }

    /**
     * The processor takes the device id before the message; updateUserNemoConfig swaps its
     * arguments the same way.
     */
    public void updateNemoConfig(String message, long deviceId) {
        mProcessor.updateNemoConfig(deviceId, message);
    }

    public void updateUserNemoConfig(String message, long nemoId) {
        mProcessor.updateUserNemoConfig(nemoId, message);
    }

    public void uploadProfilePictureFacade(byte[] bytes) {
        mProcessor.uploadProfilePictureFacade(bytes);
    }

    public void finishGuide() {
        mProcessor.finishGuide();
    }

    public void updateLoginRespExtendMap(String key) {
        mProcessor.updateLoginRespExtend(key);
    }

    public NemoVersion queryNemoVersionById(long id) {
        return mProcessor.getDbAccessor().getDeviceNemoVersion(id);
    }

    /**
     * Performs no work and always reports false.
     */
    public boolean moveLoginInfo() {
        return false;
    }

    /**
     * Only updates a config already in the cache. When nemoId has no cached config the position is
     * discarded, and nothing is sent to the processor.
     */
    public void updateNemoPosition(long nemoId, String strPosition) {
        Config config = ConfigManager.getIns().getConfig(nemoId);
        if (config != null) {
            config.setNemoPosition(strPosition);
        }
    }

    public void getBaiduDuerSkillStoreAppSwitch() {
        mProcessor.getBaiduDuerSkillStoreAppSwitch();
    }

    public BaiduAccount queryBaiduAccountById(long nemoId) {
        return mProcessor.getDbAccessor().queryBaiduAccountByNemoId(nemoId);
    }

    /**
     * The processor takes conferenceId first, then nemoId and page; voiceFeedback moves
     * conferenceId to the front the same way.
     */
    public void getVoiceHistory(long nemoId,int page, long conferenceId) {
        mProcessor.getVoiceHistory(conferenceId,nemoId,page);
    }

    public void voiceFeedback(long nemoId,int type, String message, long conferenceId) {
        mProcessor.voiceFeedback(conferenceId,nemoId,type, message);
    }

    public void downloadVoiceHistoryFile(long id, String conferenceId,String message) {
        mProcessor.downloadVoiceHistoryFile(id, conferenceId,message);
    }

    /**
     * Guarded against a null processor, so before setContainer this is a no-op rather than a
     * crash.
     */
    public void operateRemoteControlPanel(long nemoId) {
        if (mProcessor != null) {
            mProcessor.operateRemoteControlPanel(nemoId);
        }
    }

    /**
     * Starts from an empty list so callers get one before setContainer. After setContainer the
     * accessor's result replaces it unchanged, null included.
     */
    public List<IotDevice> queryIotDevicesByNemoId(long nemoId) {
        List<IotDevice> iotDevices = new ArrayList<>(0);
        if (mProcessor != null) {
            iotDevices = mProcessor.getDbAccessor().queryIotDevicesByNemoId(nemoId);
        }
        return iotDevices;
    }

    public void insertOrUpdateIotDevices(List<IotDevice> iotDevices) {
        if (mProcessor != null) {
            mProcessor.getDbAccessor().insertOrUpdateIotDevices(iotDevices);
        }
    }

    public void removeIotDevicesByNemoId(long nemoId) {
        if (mProcessor != null) {
            mProcessor.getDbAccessor().removeIotDevicesByNemoId(nemoId);
        }
    }

    public void syncNemoKeyEvents() {
        mProcessor.syncNemoKeyEvents();
    }

    public void getGallerySpace(long nemoId) {
        mProcessor.getGallerySpace(nemoId);
    }

    public void getUserRedState(){
        mProcessor.getUserRedState();
    }

    public void postUserRedState(String type){
        mProcessor.postUserRedState(type);
    }

    public void deleteVodFileByFileId(long fileId){
        mProcessor.deleteVodFileByFileId(fileId);
    }

    /**
     * Sends the serial number with a null bind code; getBdussTempCodeByBindCode sends the bind
     * code with a null serial number.
     */
    public void getBdussTempCodeSN(String sn) {
        mProcessor.getBdussTempCode(sn,null);
    }

    public void getBdussTempCodeByBindCode(String bindCode) {
        mProcessor.getBdussTempCode(null,bindCode);
    }

    /**
     * Unlike the two methods above, this goes to getQrCodeContentByPeer rather than
     * getBdussTempCode.
     */
    public void getBdussTempCodeByPeer(long peerNemoId) {
        mProcessor.getQrCodeContentByPeer(peerNemoId);
    }

    public void uploadBdussToken(long accountId, long nemoId, String access_token, String bduss,
                                 String user_name, String portrait, long gid) {
        mProcessor.uploadBdussToken(accountId, nemoId, access_token, bduss, user_name, portrait, gid);
    }

    public List<BaiduAlbum> getBaiduAlbums() {
        return mProcessor.getBaiduAlbums();
    }

    public void addBaiduAlbum(String albumName) {
        mProcessor.addBaiduAlbum(albumName);
    }
}
