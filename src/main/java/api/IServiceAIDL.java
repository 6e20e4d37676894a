package api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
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
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.rest.model.VodStorageSpace;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.CallSession;
import com.valvirex.vulture.business.call.model.FECCCommand;
import com.valvirex.vulture.business.call.model.NetworkState;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.business.call.model.VideoStreamRequest;
import java.util.List;
import java.util.Map;
import java.util.Map;

/**
 * The call service's binder interface (CallService hands it to the screens; ServiceAIDLImpl is the
 * service-side implementation). The service runs in the app's own process, so a client reaches the
 * Stub itself through queryLocalInterface and no Parcel marshalling is needed.
 */
public interface IServiceAIDL extends IInterface {

    void registerCallback(Messenger messenger) throws RemoteException;

    void unregisterCallback(Messenger messenger) throws RemoteException;

    LoginResponse getLoginResponse() throws RemoteException;

    UserProfile getLoginUser() throws RemoteException;

    UserDevice getLoginDevice() throws RemoteException;

    void notifyDebugSettingChanged() throws RemoteException;

    void pridaTix(int connectIndex, String deviceNumber) throws RemoteException;

    void holdCall() throws RemoteException;

    void prepareCall(boolean local, RemoteUri aireNemoType, PeerType peerType, CallMode callMode, String videoUrl, String mediasoupTransport, String conferenceNumber, String password, boolean firstTime) throws RemoteException;

    void prepareCall2(RemoteUri aireNemoType, PeerType peerType, CallMode callMode, String videoUrl, String mediasoupTransport, String conferenceNumber, String password) throws RemoteException;

    void resumeCall() throws RemoteException;

    void upgradeCall(CallMode callMode) throws RemoteException;

    void sendATmsgtoWS(String message) throws RemoteException;

    void login(LoginParams loginParams) throws RemoteException;

    void logout() throws RemoteException;

    void verifyUnicomAuth(UnicomAuthReq unicomAuthReq) throws RemoteException;

    void unicomLogin(LoginParams loginParams) throws RemoteException;

    void sendPushNotificationToken(String token, long timestamp) throws RemoteException;

    void sendFeedback(String userRequest) throws RemoteException;

    List<UserProfile> getContacts() throws RemoteException;

    void startRecording(int connectIndex, String remoteNemoId, boolean isInNemoSpace) throws RemoteException;

    void stopRecording(int connectIndex, String remoteNemoId) throws RemoteException;

    void addother(int connectIndex, String remoteNemoId, int callType, List<String> callList) throws RemoteException;

    void cancelAddother(int connectIndex, List<String> callList) throws RemoteException;

    Map<String, Object> getStatistics() throws RemoteException;

    String getDeviceIpAddress() throws RemoteException;

    void enableLipSync(boolean enable) throws RemoteException;

    void enableDBA(boolean enable) throws RemoteException;

    LoginResponse getLastLoginUser() throws RemoteException;

    void getClassroomList() throws RemoteException;

    int getConnectedCallIndex() throws RemoteException;

    void sendActivationCode(String countryCode, String phone, String password) throws RemoteException;

    void register(RegisterParams registerParams) throws RemoteException;

    void queryUser(String keyWords) throws RemoteException;

    void queryUserPhone(String nemoId) throws RemoteException;

    void addAddressBook(String countryCode, String phone, long userId) throws RemoteException;

    void getAddedaAddressBookData(long userId) throws RemoteException;

    void deleteAddressBookMember(long addressBookId, long userId) throws RemoteException;

    List<Notification> getNewNotificationsByDeviceId(long deviceId) throws RemoteException;

    List<Notification> getNewNotificationsByDeviceIdInList(long deviceId) throws RemoteException;

    long countNewNotificationByDeviceId(long deviceId) throws RemoteException;

    List<Notification> getNewNotifications() throws RemoteException;

    List<Notification> getAllNotifications() throws RemoteException;

    void deleteAllNotifications() throws RemoteException;

    void syncFriendInvitation() throws RemoteException;

    void agreeFriendInvitation(long userId) throws RemoteException;

    void inviteFriend(String displayName, long[] ids, NemoPrivacy nemoPrivacy) throws RemoteException;

    void addFriend(long notificationId, String customName, long[] members, NemoPrivacy nemoPrivacy) throws RemoteException;

    void requestOptPrivacy(long nemoId, String nickName, long userId, CommunityRules[] rulesArray) throws RemoteException;

    void removeFriend(long nemoID) throws RemoteException;

    void agreeFriendReq(String displayName, long[] ids, String greeting) throws RemoteException;

    void updateNotifsToHasRead() throws RemoteException;

    void updateNotifsToHasReadByDeviceId(long deviceId) throws RemoteException;

    void getRemoteUriInfo(String remoteUri, boolean local, boolean isAutoFlag) throws RemoteException;

    void getRemoteUriInfoNew(String remoteUri, boolean local, boolean isAutoFlag, String password) throws RemoteException;

    void bindDeviceByCode(String bindCode, long userId, String deviceName) throws RemoteException;

    void bindDevice(long userId, String bindCode, String imei) throws RemoteException;

    boolean isInCall() throws RemoteException;

    void updateUserKickedOutPrompt(String prompt) throws RemoteException;

    UserProfile getContactById(long userId) throws RemoteException;

    UserDevice getDeviceById(long id) throws RemoteException;

    UserDevice getDeviceByClientId(String clientId, String vendor) throws RemoteException;

    void unBindDevice(long deviceId) throws RemoteException;

    void exitCircle(long nemoId, String deviceNumber) throws RemoteException;

    void answerCall(boolean accept, int callIndex, RemoteUri aireNemoType, PeerType peerType, CallMode callMode, boolean isFromPush) throws RemoteException;

    List<UserDevice> getDevicesForDeviceList() throws RemoteException;

    long countDevicesForDeviceList() throws RemoteException;

    Config getUserDeviceConfigById(long deviceId) throws RemoteException;

    VodStorageSpace getMyStorageSpace() throws RemoteException;

    void syncStorageSpace() throws RemoteException;

    UserConfig getUserConfig() throws RemoteException;

    void syncUserConfig() throws RemoteException;

    void requestVideoStreams(List<VideoStreamRequest> requests) throws RemoteException;

    void muteVideo(int callIndex, boolean isMute) throws RemoteException;

    void clickBuzzer(int connectIndex, boolean isInnerDevice, String remoteNemoId, String taskNumber, String buzzerType) throws RemoteException;

    List<UserDevice> getMyDevices() throws RemoteException;

    List<NemoCircle> getMyNemoCircles() throws RemoteException;

    void checkVerificationCode(String phoneNumber, String verificationCode) throws RemoteException;

    void changePassword(String newPassword, String originalPassword) throws RemoteException;

    void updateDisplayName(String displayName) throws RemoteException;

    void updateBirthday(long userId, long birthday) throws RemoteException;

    void clearNotifications() throws RemoteException;

    void uploadProfilePicture(byte[] bytes) throws RemoteException;

    void uploadNemoAvatar(long nemoId, byte[] bytes) throws RemoteException;

    void sendActivationCodeForResetPwd(String countryCode, String number, String password) throws RemoteException;

    void changePasswordReset(String userId, String code, String pwd) throws RemoteException;

    String getVodUri(long userId, String fileId) throws RemoteException;

    List<VodFile> getVodFiles() throws RemoteException;

    VodFile getVodFileById(long fileId) throws RemoteException;

    List<KeyNemoEvent> getKeyNemoEvents(long userId) throws RemoteException;

    List<KeyNemoEvent> getVodFileUpload(long deviceModel) throws RemoteException;

    void removeKeyNemoEvent(long userId) throws RemoteException;

    boolean getPrivacyInDevice(long deviceId) throws RemoteException;

    void markEventPlayed(long eventId) throws RemoteException;

    void muteAudio(int lineId, boolean mute) throws RemoteException;

    CallSession getOngoingSession() throws RemoteException;

    boolean isWebSocketConnected() throws RemoteException;

    void changeCallMode(int lineId, CallMode callMode) throws RemoteException;

    void setMicMute(boolean mute) throws RemoteException;

    boolean switchMicMute() throws RemoteException;

    boolean switchSpeakerMute() throws RemoteException;

    boolean getSpeakerMute() throws RemoteException;

    void setSpeakerMute(boolean on) throws RemoteException;

    boolean isMuteInput() throws RemoteException;

    void switchSpeakerOnMode(boolean speakerOn) throws RemoteException;

    boolean checkMicEnable() throws RemoteException;

    boolean headsetOrBtConnected() throws RemoteException;

    List<NemoCircle> queryNemoCircle() throws RemoteException;

    long countNemoCircle() throws RemoteException;

    List<NemoCircle> queryNemoCircleSortByMine() throws RemoteException;

    void updateNemoCircle(long nemoID, String nemoCircleName) throws RemoteException;

    void addNemoCircleMember(long nemoID, long userId, String displayName, CommunityRules[] rulesArray) throws RemoteException;

    void deleteNemoCircleMember(long nemoID, long userId, String operator) throws RemoteException;

    void deleteNemoCircleMembers(long nemoID, List<NemoCircleCollModel> visibleData) throws RemoteException;

    NemoCircle queryNemoCircleById(long nemoId) throws RemoteException;

    NemoCircle queryNemoCircleByDeviceId(long userId) throws RemoteException;

    boolean checkDataLoaded(int type) throws RemoteException;

    void requestLayoutInfo() throws RemoteException;

    void setLayoutForceTarget(int target) throws RemoteException;

    void setContentMode(boolean isContentRxTx) throws RemoteException;

    void farEndHardwareControl(int connectId, FECCCommand command, int value) throws RemoteException;

    NetworkState getNetworkState() throws RemoteException;

    void genVodPublicUrl(long userId, long fileId, long vodExpiredTime) throws RemoteException;

    void updateNemoName(String nickName, long userId) throws RemoteException;

    void takeVideoCellScreenShot(String remoteUri) throws RemoteException;

    void removeVodPublicUrl(long userId, long deviceId) throws RemoteException;

    void removeMetadata(long userId) throws RemoteException;

    boolean isMyDevice(long openingUserId) throws RemoteException;

    boolean hasNemo() throws RemoteException;

    void queryNemoByNumber(String deviceSN, boolean isBindNemo) throws RemoteException;

    void getCallUrlInfo(String remoteUri, int retryCount) throws RemoteException;

    void addNemoByNumber(long ownerNemoId, String remoteNemoId, String displayName, String pwd, CommunityRules[] communityRules) throws RemoteException;

    void agreeAddNemoReq(String remoteNemoId, String displayName, long notificationDeviceId, CommunityRules[] communityRules) throws RemoteException;

    void addOrBindNemoByCode(String pufferCode, long userNemoId, String type, boolean isAdd) throws RemoteException;

    void addOrBindPufferByCode(long userId, String pufferCode, String mySelfName, String remoteNemoId, boolean isQRCodeInvite) throws RemoteException;

    void checkConferencePwd(String remoteUri, String password, boolean firstTime) throws RemoteException;

    void getVirtualNemos() throws RemoteException;

    void deleteNotification(String id) throws RemoteException;

    void updateNotificationToHasFinished(Notification notification) throws RemoteException;

    boolean moveLoginInfo() throws RemoteException;

    void getTmpKey() throws RemoteException;

    void getInstructionVersion() throws RemoteException;

    void updateShare2HasRead(long mShareId) throws RemoteException;

    Promotion getLatestPromotion() throws RemoteException;

    void updatePromotion2HasRead() throws RemoteException;

    void sendSaveNetModeProvision(boolean saveFlow) throws RemoteException;

    int getDeskTopBadgeCount() throws RemoteException;

    void updateDeskTopBadge() throws RemoteException;

    KeyNemoEvent queryKeyEventById(long key) throws RemoteException;

    void reportPromotion(String data, String mQueryZipData) throws RemoteException;

    void reportShareEvent(String data, String mQueryZipData) throws RemoteException;

    void getPushAdvertUrl(String pushId) throws RemoteException;

    void clientHasNewVersion() throws RemoteException;

    void reportUpgradeEvent(String data) throws RemoteException;

    void reportVerificationCode(String data, String mQueryZipData, String from, String verificationCodeError) throws RemoteException;

    void reportAppStatus(String mQueryZipData) throws RemoteException;

    List<CallRecord> getCallRecord() throws RemoteException;

    void updateCallRecordHasRead() throws RemoteException;

    CallRecord getCallRecordByNumber(String deviceNumber) throws RemoteException;

    void saveOrUpdateCallRecord(CallRecord callRecord) throws RemoteException;

    boolean hasUnreadNemoNettoolAdvice(long nemoId) throws RemoteException;

    void updateNemoNettoolAdvice2HasRead(long nemoId) throws RemoteException;

    NemoNettoolAdvice queryUnreadNemoNettoolAdvice(long nemoId) throws RemoteException;

    void updateNewfeature() throws RemoteException;

    Map<String, String> queryNemoAvatarsByNemoNumber() throws RemoteException;

    Map<Long, String> queryNemoAvatarsByNemoId() throws RemoteException;

    boolean isAdminOrIsPrivacyOnlyOneNemo() throws RemoteException;

    void saveDump() throws RemoteException;

    void broadcastLocation() throws RemoteException;

    void requestCmrShareUrl(String cmrId) throws RemoteException;

    void reportCmrShare(String cmrId, String result) throws RemoteException;

    void changeManager(long nemoId, long userId) throws RemoteException;

    void contentStart(int callIndex) throws RemoteException;

    void contentStop(int callIndex) throws RemoteException;

    void handup(String entranceDevice) throws RemoteException;

    void handdown(String entranceDevice) throws RemoteException;

    List<VodFile> queryVodFiles(long remoteNemoId) throws RemoteException;

    boolean isBusinessInitDone() throws RemoteException;

    void requestRemoteControl(long nemoId) throws RemoteException;

    void cancelRemoteControl(long remoteEntranceDeviceId) throws RemoteException;

    void replyRemoteControlRequest(long notificationId, boolean isAccept, int vocal) throws RemoteException;

    void existRemoteControl(long nemoId) throws RemoteException;

    void adjustedRemoteVolume(long remoteNemoId, float vol, boolean isLeftSpeaker, boolean isMaxAdjusted) throws RemoteException;

    void sendUnlockKidsGuard(long userId, int type) throws RemoteException;

    List<Notification> loadHistoryNotification(long toId, long fromId, long userId) throws RemoteException;

    void saveOrUpdateNotification(Notification notification) throws RemoteException;

    void sendChatBoxNotice(Notification notification) throws RemoteException;

    void referenceFace(long nemoId, String nickName, long userId) throws RemoteException;

    void unreferenceFace(long nemoId, String nickName, long userId) throws RemoteException;

    void getFaceMeta(long userId, String remoteNemoId) throws RemoteException;

    void syncBaiduDuerToken(long remoteNemoId, String file) throws RemoteException;

    void requestBaiduDuerSkillStoreLoginParams(long remoteNemoId) throws RemoteException;

    void getBaiduDuerBdussFromServer(long remoteNemoId) throws RemoteException;

    void updateNemoConfig(String remoteAlarmCall, long lastSyncDate) throws RemoteException;

    void updateUserNemoConfig(String keyCode, long nemoId) throws RemoteException;

    void uploadProfilePictureFacade(byte[] file) throws RemoteException;

    void finishGuide() throws RemoteException;

    void updateLoginRespExtendMap(String extendJson) throws RemoteException;

    NemoVersion queryNemoVersionById(long nemoId) throws RemoteException;

    void updateNemoPosition(long nemoID, String position) throws RemoteException;

    void getBaiduDuerSkillStoreAppSwitch() throws RemoteException;

    void reConnectWebSocket() throws RemoteException;

    void pridaTixNoIndex(String phoneNumber) throws RemoteException;

    BaiduAccount queryBaiduAccountById(long userId) throws RemoteException;

    void getVoiceHistory(long userId, int begin, long resultNum) throws RemoteException;

    void voiceFeedback(long userId, int vocal, String feedback, long remoteNemoId) throws RemoteException;

    void downloadVoiceHistoryFile(long sid, String url, String phoneNumber) throws RemoteException;

    void operateRemoteControlPanel(long remoteNemoId) throws RemoteException;

    List<IotDevice> queryIotDevicesByNemoId(long remoteNemoId) throws RemoteException;

    void insertOrUpdateIotDevices(List<IotDevice> iotDevices) throws RemoteException;

    void removeIotDevicesByNemoId(long remoteNemoId) throws RemoteException;

    void syncNemoKeyEvents() throws RemoteException;

    void getGallerySpace(long userId) throws RemoteException;

    void getUserRedState() throws RemoteException;

    void postUserRedState(String json) throws RemoteException;

    void deleteVodFileByFileId(long fileId) throws RemoteException;

    void getBdussTempCodeSN(String sn) throws RemoteException;

    void getBdussTempCodeByBindCode(String code) throws RemoteException;

    void getBdussTempCodeByPeer(long sid) throws RemoteException;

    void uploadBdussToken(long userId, long tempCode, String bdussWifi, String bdussBt, String bindType, String token, long expiredTime) throws RemoteException;

    List<BaiduAlbum> getBaiduAlbums() throws RemoteException;

    void addBaiduAlbum(String albumName) throws RemoteException;

    /** Service-side base: the service returns it from onBind, clients wrap the binder with asInterface. */
    abstract class Stub extends Binder implements IServiceAIDL {

        private static final String DESCRIPTOR = "api.IServiceAIDL";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IServiceAIDL) {
                return (IServiceAIDL) local;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
