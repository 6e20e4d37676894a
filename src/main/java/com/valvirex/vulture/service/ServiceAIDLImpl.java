/*
 * Exposes the service's features to client processes through a binder interface, forwarding nearly
 * every call to one module held in the module container: business, call, audio, network or push.
 * Each forwarding method looks its module up again on every call. When the container has no module
 * under that tag, the method returns quietly or hands back a fixed default such as null, false, 0,
 * an empty string, an empty list or an empty map. Clients can also register a Messenger, and
 * sendMessage fans a message out to every registered messenger, dropping those whose send fails. A
 * few methods do more than forward: they sort circles, sign thumbnail URIs, count missing
 * thumbnails, or fill fixed arguments before delegating.
 */
package com.valvirex.vulture.service;

import android.http.HttpConnector;
import android.log.L;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import api.IServiceAIDL;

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
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.manager.BusinessModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

import vulture.module.audio.AudioModule;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;
import vulture.module.call.CallModule;
import vulture.module.network.NetworkModule;
import vulture.module.push.PushModule;

/**
 * Binder stub whose methods may be entered concurrently from binder threads when called from other
 * processes. The only mutable state of its own is the client list, which is a copy-on-write list
 * for that reason. No module reference is cached, so a module registered or replaced in the
 * container later is seen by the very next call.
 */
public class ServiceAIDLImpl extends IServiceAIDL.Stub {

    /**
     * Source of every module used below; it is assigned only in the constructor and read on each
     * call, so it must not be null.
     */
    private IModuleContainer mContainer;

    /**
     * Callbacks registered by clients. CopyOnWriteArrayList lets sendMessage iterate a snapshot
     * while registerCallback, unregisterCallback or dead-client removal change the list from other
     * threads, without ConcurrentModificationException. Duplicates are kept: a messenger
     * registered twice receives every message twice.
     */
    private List<Messenger> mClients = new CopyOnWriteArrayList<>();

    /**
     * Stores the container only and looks up no module, so construction works before any module is
     * registered.
     */
    public ServiceAIDLImpl(IModuleContainer container) {
        super();
        this.mContainer = container;
    }

    @Override
    public void registerCallback(Messenger messenger) throws RemoteException {
        // add does not check for an existing entry, so a client that registers twice stays listed
        // until it unregisters twice or its sends fail.
        mClients.add(messenger);
    }

    @Override
    public void unregisterCallback(Messenger messenger) throws RemoteException {
        // List.remove drops only the first equal entry and does nothing when the messenger is
        // absent, so unregistering an unknown client has no effect.
        mClients.remove(messenger);
    }

    /**
     * Delivers msg to every registered client. Each send gets its own copy from
     * Message.obtain(msg), so no single Message instance is handed to several targets and the
     * caller's msg is never sent itself. A failing send marks the client as gone, and it is
     * removed after the loop. For example, with clients A, B and C where B's process has died, A
     * and C receive copies, B is logged and removed, and the next call reaches only A and C.
     */
    public void sendMessage(Message msg) {
        // Created lazily so the usual case, where all clients are alive, allocates no list.
        List<Messenger> deadClients = null;
        // Iterates the snapshot taken when the loop starts; a client registered during the loop is
        // first reached on the next call.
        for (Messenger client : mClients) {
            try {
                client.send(Message.obtain(msg));
            } catch (RemoteException clientIsDeadException) {
                // Any RemoteException, DeadObjectException included, counts as a dead client;
                // there is no retry.
                L.i("client is dead, remove it: " + client);
                if (deadClients == null) {
                    deadClients = new ArrayList<>();
                }
                deadClients.add(client);
            }
        }
        if (deadClients != null) {
            // One removeAll after the loop costs a single array copy for all dead clients instead
            // of one per removal.
            mClients.removeAll(deadClients);
        }
    }

    @Override
    public LoginResponse getLoginResponse() throws RemoteException {
        // Null here means either that no business module exists or that the module itself returned
        // null; callers can't tell which.
        return getBusinessModule() == null ? null : getBusinessModule().getLoginResponse();
    }

    @Override
    public UserProfile getLoginUser() throws RemoteException {
        // Same null fallback as getLoginResponse when the business module is missing.
        return getBusinessModule() == null ? null : getBusinessModule().getLoginUser();
    }

    @Override
    public UserDevice getLoginDevice() throws RemoteException {
        // Null when the business module is missing, like the other single-object getters.
        return getBusinessModule() == null ? null : getBusinessModule().getLoginDevice();
    }

    @Override
    public void notifyDebugSettingChanged() throws RemoteException {
        // Returns nothing to the caller. Only modules tagged ACTIVITY_PROXY_MODULE receive the
        // broadcast, and they must match what == 6001 to recognise it.
        Message msg = Message.obtain();
        msg.what = 6001;
        mContainer.broadcastMessage(ModuleTag.ACTIVITY_PROXY_MODULE, msg);
    }

    @Override
    public void pridaTix(int connectIndex, String deviceNumber) throws RemoteException {
        // Like every call-module method here, this does nothing when no call module is registered,
        // and the caller gets no sign of it.
        if (getCallModule() == null) {
            return;
        }
        getCallModule().pridaTix(connectIndex, deviceNumber);
    }

    @Override
    public void holdCall() throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().holdCall();
    }

    /**
     * Passes password in the slot before firstTime and an empty string as the last argument.
     * prepareCall2 fills these two slots the other way round, so the two entry points are not
     * interchangeable as far as the call module is concerned.
     */
    @Override
    public void prepareCall(boolean local, RemoteUri aireNemoType, PeerType peerType, CallMode callMode,
            String videoUrl, String mediasoupTransport, String conferenceNumber, String password, boolean firstTime) throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().prepareCall(local, aireNemoType, peerType, callMode, videoUrl, mediasoupTransport, conferenceNumber, password, firstTime, "");
    }

    /**
     * Always non-local with firstTime false. Its password goes into the last argument of
     * CallModule.prepareCall, while the earlier password slot gets an empty string.
     */
    @Override
    public void prepareCall2(RemoteUri aireNemoType, PeerType peerType, CallMode callMode, String videoUrl,
                             String mediasoupTransport, String conferenceNumber, String password) throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().prepareCall(false, aireNemoType, peerType, callMode, videoUrl, mediasoupTransport, conferenceNumber, "", false, password);
    }

    @Override
    public void resumeCall() throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().resumeCall();
    }

    @Override
    public void upgradeCall(CallMode callMode) throws RemoteException {
        // callMode passes unchanged to the call module.
        if (getCallModule() == null) {
            return;
        }
        getCallModule().upgradeCall(callMode);
    }

    /**
     * Declares no RemoteException and goes to the push module rather than the business module; the
     * message is dropped when no push module exists.
     */
    @Override
    public void sendATmsgtoWS(String message) {
        if (getPushModule() == null) {
            return;
        }
        getPushModule().sendATmsgtoWS(message);
    }

    @Override
    public void login(LoginParams loginParams) throws RemoteException {
        // Returns nothing, so this call gives the caller no login result; it only reaches the
        // business module's login when that module exists.
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().login(loginParams);
    }

    @Override
    public void logout() throws RemoteException {
        // Skipped without a business module, so a client calling it then stays logged in as far as
        // the module is concerned.
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().logout();
    }

    @Override
    public void verifyUnicomAuth(UnicomAuthReq unicomAuthReq) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().verifyUnicomAuth(unicomAuthReq);
    }

    @Override
    public void unicomLogin(LoginParams loginParams) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().unicomLogin(loginParams);
    }

    @Override
    public void sendPushNotificationToken(String token, long timestamp) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().sendPushNotificationToken(token, timestamp, "xinge");
    }

    @Override
    public void sendFeedback(String userRequest) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().sendFeedback(userRequest);
    }

    @Override
    public List<UserProfile> getContacts() throws RemoteException {
        // A new empty list, not null, when the business module is missing; with a module present,
        // the module's list is returned as it is.
        return getBusinessModule() == null ? new ArrayList<>() : getBusinessModule().getContacts();
    }

    @Override
    public void startRecording(int connectIndex, String remoteNemoId, boolean isInNemoSpace) throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().startRecording(connectIndex, remoteNemoId, isInNemoSpace);
    }

    @Override
    public void stopRecording(int connectIndex, String remoteNemoId) throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().stopRecording(connectIndex, remoteNemoId);
    }

    @Override
    public void addother(int connectIndex, String remoteNemoId, int callType, List<String> callList) throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().addother(connectIndex, remoteNemoId, callType, (ArrayList<String>) callList);
    }

    @Override
    public void cancelAddother(int connectIndex, List<String> callList) throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().cancelAddother(connectIndex, (ArrayList<String>) callList);
    }

    @Override
    public Map<String, Object> getStatistics() throws RemoteException {
        if (getCallModule() == null) {
            return new HashMap<>();
        }
        return getCallModule().getStatistics();
    }

    @Override
    public String getDeviceIpAddress() {
        NetworkModule module = getNetworkModule();
        if (module != null && module.getLastState() != null) {
            return module.getLastState().getIpAddr();
        }
        return null;
    }

    @Override
    public void enableLipSync(boolean enable) throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().enableLipSync(enable);
    }

    @Override
    public void enableDBA(boolean enable) throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().enableDBA(enable);
    }

    /**
     * Each call asks the container again, so a method that tests and then uses the module performs
     * two lookups. The cast assumes the container stores a BusinessModule under this tag.
     */
    private BusinessModule getBusinessModule() {
        return (BusinessModule) mContainer.findModule(ModuleTag.BUSINESS_MODULE);
    }

    /**
     * Lookup for the call module; null when none is registered, which the callers treat as a
     * reason to skip.
     */
    private CallModule getCallModule() {
        return (CallModule) mContainer.findModule(ModuleTag.CALL_MODULE);
    }

    /**
     * Lookup for the audio module used by the mic and speaker methods.
     */
    private AudioModule getAudioModule() {
        return (AudioModule) mContainer.findModule(ModuleTag.AUDIO_MODULE);
    }

    /**
     * Lookup for the network module; only getDeviceIpAddress and getNetworkState use it.
     */
    private NetworkModule getNetworkModule() {
        return (NetworkModule) mContainer.findModule(ModuleTag.NETWORK_MODULE);
    }

    /**
     * Lookup for the push module behind sendATmsgtoWS, isWebSocketConnected and
     * reConnectWebSocket.
     */
    private PushModule getPushModule() {
        return (PushModule) mContainer.findModule(ModuleTag.PUSH_MODULE);
    }

    @Override
    public LoginResponse getLastLoginUser() throws RemoteException {
        return getBusinessModule() == null ? null : getBusinessModule().getLastLoginUser();
    }

    @Override
    public void getClassroomList() throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().getClassroomList();
    }

    @Override
    public int getConnectedCallIndex() throws RemoteException {
        return getCallModule() == null ? 0 : getCallModule().getOngoingSession().getCallIndex();
    }

    @Override
    public void sendActivationCode(String countryCode, String phone, String password) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().sendActivationCode(countryCode, phone, password);
    }

    @Override
    public void register(RegisterParams registerParams) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().register(registerParams);
    }

    @Override
    public void queryUser(String keyWords) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().queryUser(keyWords);
    }

    @Override
    public void queryUserPhone(String nemoId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().queryUserPhone(nemoId);
    }

    @Override
    public void addAddressBook(String countryCode, String phone, long userId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().addAddressBook(countryCode, phone, userId);
    }

    @Override
    public void getAddedaAddressBookData(long userId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().getAddedaAddressBookData(userId);
    }

    @Override
    public void deleteAddressBookMember(long addressBookId, long userId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().deleteAddressBookMember(addressBookId, userId);
    }

    @Override
    public List<Notification> getNewNotificationsByDeviceId(long deviceId) throws RemoteException {
        return getBusinessModule() == null ? new ArrayList<>() : getBusinessModule().getNewNotificationsByDeviceId(deviceId);
    }

    @Override
    public List<Notification> getNewNotificationsByDeviceIdInList(long deviceId) throws RemoteException {
        return getBusinessModule() == null ? new ArrayList<>() : getBusinessModule().getNewNotificationsByDeviceIdInList(deviceId);
    }

    @Override
    public long countNewNotificationByDeviceId(long deviceId) throws RemoteException {
        return getBusinessModule() == null ? 0 : getBusinessModule().countNewNotificationByDeviceId(deviceId);
    }

    @Override
    public List<Notification> getNewNotifications() throws RemoteException {
        return getBusinessModule() == null ? new ArrayList<>() : getBusinessModule().getNewNotifications();
    }

    @Override
    public List<Notification> getAllNotifications() throws RemoteException {
        return getBusinessModule() == null ? new ArrayList<>() : getBusinessModule().getAllNotifications();
    }

    @Override
    public void deleteAllNotifications() throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().deleteAllNotifications();
    }


    @Override
    public void syncFriendInvitation() throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().syncFriendInvitation();
    }

    @Override
    public void agreeFriendInvitation(long userId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().agreeFriendInvitation(userId);
    }

    @Override
    public void inviteFriend(String displayName, long[] ids, NemoPrivacy nemoPrivacy) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().inviteFriend(displayName, ids, nemoPrivacy);
    }

    @Override
    public void addFriend(long notificationId, String customName, long[] members, NemoPrivacy nemoPrivacy) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().addFriend(notificationId, customName, members, nemoPrivacy);
    }

    @Override
    public void requestOptPrivacy(long nemoId, String nickName, long userId, CommunityRules[] rulesArray) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().requestOptPrivacy(nemoId, nickName, userId, rulesArray);
    }

    @Override
    public void removeFriend(long nemoID) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().removeFriend(nemoID);
    }

    @Override
    public void agreeFriendReq(String displayName, long[] ids, String greeting) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().agreeFriendReq(displayName, ids, greeting);
    }

    @Override
    public void updateNotifsToHasRead() throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().updateNotifsToHasRead();
    }

    @Override
    public void updateNotifsToHasReadByDeviceId(long deviceId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().updateNotifsToHasReadByDeviceId(deviceId);
    }

    @Override
    public void getRemoteUriInfo(String remoteUri, boolean local, boolean isAutoFlag) throws RemoteException {
        getRemoteUriInfoNew(remoteUri, local, isAutoFlag, null);
    }

    @Override
    public void getRemoteUriInfoNew(String remoteUri, boolean local, boolean isAutoFlag, String password) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().getRemoteUriInfo(remoteUri, local, isAutoFlag, password);
    }

    @Override
    public void bindDeviceByCode(String bindCode, long userId, String deviceName) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().bindDeviceByCode(bindCode, userId, deviceName);
    }

    @Override
    public void bindDevice(long userId, String bindCode, String imei) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().bindDevice(userId, bindCode, imei);
    }

    @Override
    public boolean isInCall() throws RemoteException {
        return getCallModule() == null ? false : getCallModule().isInCall();
    }

    @Override
    public void updateUserKickedOutPrompt(String prompt) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().updateUserKickedOutPrompt(prompt);
    }

    @Override
    public UserProfile getContactById(long userId) throws RemoteException {
        return getBusinessModule() == null ? null : getBusinessModule().getContactById(userId);
    }

    @Override
    public UserDevice getDeviceById(long id) throws RemoteException {
        return getBusinessModule() == null ? null : getBusinessModule().getDeviceById(id);
    }

    @Override
    public UserDevice getDeviceByClientId(String clientId, String vendor) throws RemoteException {
        return getBusinessModule() == null ? null : getBusinessModule().getDeviceByClientId(clientId, vendor);
    }

    @Override
    public void unBindDevice(long deviceId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().unBindDevice(deviceId);
    }

    @Override
    public void exitCircle(long nemoId, String deviceNumber) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().exitCircle(nemoId, deviceNumber);
    }

    @Override
    public void answerCall(boolean accept, int callIndex, RemoteUri aireNemoType, PeerType peerType, CallMode callMode, boolean isFromPush) throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().answerCall(accept, callIndex, aireNemoType, peerType, callMode, isFromPush);
    }

    @Override
    public List<UserDevice> getDevicesForDeviceList() throws RemoteException {
        return getBusinessModule() == null ? new ArrayList<>() : getBusinessModule().getDevicesForDeviceList();
    }

    @Override
    public long countDevicesForDeviceList() throws RemoteException {
        return getBusinessModule() == null ? 0 : getBusinessModule().countDevicesForDeviceList();
    }

    @Override
    public Config getUserDeviceConfigById(long deviceId) throws RemoteException {
        return getBusinessModule() == null ? null : getBusinessModule().getUserDeviceConfigById(deviceId);
    }

    @Override
    public VodStorageSpace getMyStorageSpace() throws RemoteException {
        return getBusinessModule() == null ? null : getBusinessModule().getMyStorageSpace();
    }

    @Override
    public void syncStorageSpace() throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().syncVodStorageSpace();
    }

    @Override
    public UserConfig getUserConfig() throws RemoteException {
        return getBusinessModule() == null ? null : getBusinessModule().getUserConfig();
    }

    @Override
    public void syncUserConfig() throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().syncUserConfig();
    }

    @Override
    public void requestVideoStreams(List<VideoStreamRequest> requests) throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().requestVideoStreams((ArrayList<VideoStreamRequest>) requests);
    }

    @Override
    public void muteVideo(int callIndex, boolean isMute) throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().muteVideo(callIndex, isMute);
    }

    @Override
    public void clickBuzzer(int connectIndex, boolean isInnerDevice, String remoteNemoId, String taskNumber, String buzzerType) throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().clickBuzzer(connectIndex, isInnerDevice, remoteNemoId, taskNumber, buzzerType);
    }

    @Override
    public List<UserDevice> getMyDevices() throws RemoteException {
        return getBusinessModule() == null ? new ArrayList<>() : getBusinessModule().getMyDevices();
    }

    @Override
    public List<NemoCircle> getMyNemoCircles() throws RemoteException {
        return getBusinessModule() == null ? new ArrayList<>() : getBusinessModule().getMyNemoCircles();
    }

    @Override
    public void checkVerificationCode(String phoneNumber, String verificationCode) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().checkVerificationCode(phoneNumber, verificationCode);
    }

    @Override
    public void changePassword(String newPassword, String originalPassword) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().changePassword(newPassword, originalPassword);
    }

    @Override
    public void updateDisplayName(String displayName) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().updateDisplayName(displayName);
    }

    @Override
    public void updateBirthday(long userId, long birthday) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().updateBirthday(userId, birthday);
    }

    @Override
    public void clearNotifications() throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().clearNotifications();
    }

    @Override
    public void uploadProfilePicture(byte[] bytes) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().uploadProfilePicture(bytes);
    }

    @Override
    public void uploadNemoAvatar(long nemoId, byte[] bytes) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().uploadNemoAvatar(nemoId, bytes);
    }

    @Override
    public void sendActivationCodeForResetPwd(String countryCode, String number, String password) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().sendActivationCodeForResetPwd(countryCode, number, password);
    }

    @Override
    public void changePasswordReset(String userId, String code, String pwd) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().changePasswordReset(userId, code, pwd);
    }

    @Override
    public String getVodUri(long userId, String fileId) throws RemoteException {
        // Falls back to an empty string rather than null, unlike most object getters in this
        // class.
        return getBusinessModule() == null ? "" : getBusinessModule().getVodUri(userId, fileId);
    }

    @Override
    public List<VodFile> getVodFiles() throws RemoteException {
        List<VodFile> vodFiles = getBusinessModule() == null ? new ArrayList<>() : getBusinessModule().getVodFiles();
        for (VodFile vodFile : vodFiles) {
            if (TextUtils.isEmpty(vodFile.getThumbnail())) {
                // Each file with an empty thumbnail posts one event; the tag string differs from
                // the one in getVodFileById, so the two sources can be told apart.
                EventBus.getDefault().post(new StatEvent("12251", new String[]{"getVodFiles+5"}));
            }
            // Set for every file, including those with an empty thumbnail, so each returned
            // VodFile carries the value built by getVodHttpThumbNail.
            vodFile.setHttpThumbnail(getVodHttpThumbNail(vodFile));
        }
        return vodFiles;
    }

    @Override
    public VodFile getVodFileById(long fileId) throws RemoteException {
        // Null both when the business module is missing and when the module finds no file for
        // fileId. Otherwise the file is decorated as in getVodFiles.
        VodFile vodFile = getBusinessModule() == null ? null : getBusinessModule().getVodFileByFileId(fileId);
        if (vodFile == null) {
            return null;
        }
        if (TextUtils.isEmpty(vodFile.getThumbnail())) {
            EventBus.getDefault().post(new StatEvent("12251", new String[]{"getVodFileById+6"}));
        }
        vodFile.setHttpThumbnail(getVodHttpThumbNail(vodFile));
        return vodFile;
    }

    @Override
    public List<KeyNemoEvent> getKeyNemoEvents(long userId) throws RemoteException {
        // Empty list when the business module is missing.
        if (getBusinessModule() == null) {
            return new ArrayList<>();
        }
        return getBusinessModule().getKeyNemoEvents(userId);
    }

    @Override
    public List<KeyNemoEvent> getVodFileUpload(long deviceModel) throws RemoteException {
        // Returns KeyNemoEvent entries from the module's lookup for the given long argument, or an
        // empty list without a module.
        if (getBusinessModule() == null) {
            return new ArrayList<>();
        }
        return getBusinessModule().getVodFileUpload(deviceModel);
    }

    @Override
    public void removeKeyNemoEvent(long userId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().removeKeyNemoEvent(userId);
    }

    @Override
    public boolean getPrivacyInDevice(long deviceId) throws RemoteException {
        if (getBusinessModule() == null) {
            return false;
        }
        return getBusinessModule().getPrivacyInDevice(deviceId);
    }

    @Override
    public void markEventPlayed(long eventId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().markEventPlayed(eventId);
    }

    @Override
    public void muteAudio(int lineId, boolean mute) throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().muteAudio(lineId, mute);
    }

    @Override
    public CallSession getOngoingSession() throws RemoteException {
        return getCallModule() == null ? null : getCallModule().getOngoingSession();
    }

    @Override
    public boolean isWebSocketConnected() throws RemoteException {
        return getPushModule() == null ? false : getPushModule().isWebSocketConnected();
    }

    @Override
    public void changeCallMode(int lineId, CallMode callMode) throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().changeCallMode(lineId, callMode);
    }

    @Override
    public void setMicMute(boolean mute) throws RemoteException {
        if (getAudioModule() == null) {
            return;
        }
        getAudioModule().setMicMute(mute);
    }

    @Override
    public boolean switchMicMute() throws RemoteException {
        // Returns the module's result of the toggle; false also means no audio module exists,
        // which a caller can't distinguish.
        return getAudioModule() == null ? false : getAudioModule().switchMicMute();
    }

    @Override
    public boolean switchSpeakerMute() throws RemoteException {
        // Same false fallback as switchMicMute.
        return getAudioModule() == null ? false : getAudioModule().switchSpeakerMute();
    }

    @Override
    public boolean getSpeakerMute() throws RemoteException {
        // false without an audio module.
        return getAudioModule() == null ? false : getAudioModule().getSpeakerMute();
    }

    @Override
    public void setSpeakerMute(boolean on) throws RemoteException {
        // Same behaviour as the other setters, written with the inverted check.
        if (getAudioModule() != null) {
            getAudioModule().setSpeakerMute(on);
        }
    }

    @Override
    public boolean isMuteInput() throws RemoteException {
        // false without an audio module.
        return getAudioModule() == null ? false : getAudioModule().isMuteInput();
    }

    @Override
    public void switchSpeakerOnMode(boolean speakerOn) throws RemoteException {
        if (getAudioModule() == null) {
            return;
        }
        getAudioModule().switchSpeakerOnMode(speakerOn);
    }

    @Override
    public boolean checkMicEnable() throws RemoteException {
        return getAudioModule() == null ? false : getAudioModule().checkMicEnable();
    }

    @Override
    public boolean headsetOrBtConnected() throws RemoteException {
        return getAudioModule() == null ? false : getAudioModule().headsetOrBtConnected();
    }

    @Override
    public List<NemoCircle> queryNemoCircle() throws RemoteException {
        return getBusinessModule() == null ? new ArrayList<>() : getBusinessModule().queryNemoCircle();
    }

    @Override
    public long countNemoCircle() throws RemoteException {
        return getBusinessModule() == null ? 0 : getBusinessModule().countNemoCircle();
    }

    /**
     * Orders circles so that those managed by the logged-in user come first. Collections.sort is
     * stable, so circles keep the module's order within each group: [A other, B mine, C other, D
     * mine] becomes [B, D, A, C]. The list is sorted in place, so the list object obtained from
     * queryNemoCircle is the one reordered.
     */
    @Override
    public List<NemoCircle> queryNemoCircleSortByMine() throws RemoteException {
        List<NemoCircle> nemoCircles = queryNemoCircle();
        // Covers a module that returns null; the missing-module case already yields an empty list.
        if (nemoCircles == null) {
            return null;
        }
        // Returning here means an empty result never reads the login user.
        if (nemoCircles.size() == 0) {
            return nemoCircles;
        }
        // Read once, outside the comparator, so the profile is not fetched on every comparison.
        // getLoginUser must return a profile here, since its id is read without a check.
        final long loginUserID = getLoginUser().getId();
        Collections.sort(nemoCircles, new Comparator<NemoCircle>() {

            @Override
            public int compare(NemoCircle l, NemoCircle r) {
                // A null circle, or one without a manager, counts as not mine.
                boolean lIsMine = (l != null && l.getManager() != null && l.getManager().getId() == loginUserID);
                boolean rIsMine = (r != null && r.getManager() != null && r.getManager().getId() == loginUserID);
                // Yields -1 when only l is mine, 1 when only r is mine and 0 otherwise, so mine
                // sorts first and ties keep their order; for l mine and r not, 0 - 1 = -1.
                return (rIsMine ? 1 : 0) - (lIsMine ? 1 : 0);
            }
        });
        return nemoCircles;
    }

    @Override
    public void updateNemoCircle(long nemoID, String nemoCircleName) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().updateNemoCircle(nemoID, nemoCircleName);
    }

    @Override
    public void addNemoCircleMember(long nemoID, long userId, String displayName, CommunityRules[] rulesArray) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().addNemoCircleMember(nemoID, userId, displayName, rulesArray);
    }

    @Override
    public void deleteNemoCircleMember(long nemoID, long userId, String operator) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().deleteNemoCircleMember(nemoID, userId, operator);
    }

    @Override
    public void deleteNemoCircleMembers(long nemoID, List<NemoCircleCollModel> visibleData) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().deleteNemoCircleMembers(nemoID, visibleData);
    }

    @Override
    public NemoCircle queryNemoCircleById(long nemoId) throws RemoteException {
        // Null without a business module.
        return getBusinessModule() == null ? null : getBusinessModule().queryNemoCircleById(nemoId);
    }

    @Override
    public NemoCircle queryNemoCircleByDeviceId(long userId) throws RemoteException {
        // The parameter is named userId but is passed to the module's by-device-id lookup as it
        // stands.
        return getBusinessModule() == null ? null : getBusinessModule().queryNemoCircleByDeviceId(userId);
    }

    @Override
    public boolean checkDataLoaded(int type) throws RemoteException {
        // false without a module, so a caller checking for loaded data treats it as not loaded
        // until the module appears.
        return getBusinessModule() == null ? false : getBusinessModule().checkDataLoaded(type);
    }

    @Override
    public void requestLayoutInfo() throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().requestLayoutInfo();
    }

    @Override
    public void setLayoutForceTarget(int target) throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().setLayoutForceTarget(target);
    }

    @Override
    public void setContentMode(boolean isContentRxTx) throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().setContentMode(isContentRxTx);
    }

    @Override
    public void farEndHardwareControl(int connectId, FECCCommand command, int value) throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().farEndHardwareControl(connectId, command, value);
    }

    @Override
    public NetworkState getNetworkState() throws RemoteException {
        if (getNetworkModule() != null) {
            return getNetworkModule().getLastState();
        }
        return new NetworkState(NetworkState.NetworkType.UN_KNOWN, "", "");
    }

    @Override
    public void genVodPublicUrl(long userId, long fileId, long vodExpiredTime) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().genVodPublicUrl(userId, fileId, vodExpiredTime);
    }

    @Override
    public void updateNemoName(String nickName, long userId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().updateNemoName(nickName, userId);
    }

    @Override
    public void takeVideoCellScreenShot(String remoteUri) throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().takeVideoCellScreenShot(remoteUri);
    }

    @Override
    public void removeVodPublicUrl(long userId, long deviceId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().removeVodPublicUrl(userId, deviceId);
    }

    @Override
    public void removeMetadata(long userId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().removeMetadata(userId);
    }


    @Override
    public boolean isMyDevice(long openingUserId) throws RemoteException {
        // false without a business module.
        return getBusinessModule() == null ? false : getBusinessModule().isMyDevice(openingUserId);
    }

    @Override
    public boolean hasNemo() throws RemoteException {
        // false without a business module.
        return getBusinessModule() == null ? false : getBusinessModule().hasNemo();
    }

    @Override
    public void queryNemoByNumber(String deviceSN, boolean isBindNemo) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().queryNemoByNumber(deviceSN, isBindNemo);
    }

    @Override
    public void getCallUrlInfo(String remoteUri, int retryCount) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().getCallUrlInfo(remoteUri, retryCount);
    }

    @Override
    public void addNemoByNumber(long ownerNemoId, String remoteNemoId, String displayName, String pwd, CommunityRules[] communityRules) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().addNemoByNumber(ownerNemoId, remoteNemoId, displayName, pwd, communityRules);
    }

    @Override
    public void agreeAddNemoReq(String remoteNemoId, String displayName, long notificationDeviceId, CommunityRules[] communityRules) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().agreeAddNemoReq(remoteNemoId, displayName, notificationDeviceId, communityRules);
    }

    @Override
    public void addOrBindNemoByCode(String pufferCode, long userNemoId, String type, boolean isAdd) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().addOrBindNemoByCode(pufferCode, userNemoId, type, isAdd);
    }

    @Override
    public void addOrBindPufferByCode(long userId, String pufferCode, String mySelfName, String remoteNemoId, boolean isQRCodeInvite) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().addOrBindPufferByCode(userId, pufferCode, mySelfName, remoteNemoId, isQRCodeInvite);
    }

    @Override
    public void checkConferencePwd(String remoteUri, String password, boolean firstTime) {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().checkConferencePwd(remoteUri, password, firstTime);
    }

    @Override
    public void getVirtualNemos() {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().getVirtualNemos();
    }

    @Override
    public void deleteNotification(String id) {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().deleteNotification(id);
    }

    @Override
    public void updateNotificationToHasFinished(Notification notification) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().updateNotificationToHasFinished(notification);
    }

    @Override
    public boolean moveLoginInfo() {
        // false without a business module.
        return getBusinessModule() == null ? false : getBusinessModule().moveLoginInfo();
    }

    @Override
    public void getTmpKey() {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().getTmpKey();
    }

    @Override
    public void getInstructionVersion() {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().getInstructionVersion();
    }

    /**
     * Builds the thumbnail URI from the file's thumbnail value and id, passes it through
     * HttpConnector.signUri with a null second argument and returns its string form. getVodFiles
     * and getVodFileById call it for every file, including files with an empty thumbnail.
     */
    private String getVodHttpThumbNail(VodFile vodFile) {
        String vodThumbnail = HttpConnector.signUri(Uris.getVodThumbnail(vodFile.getThumbnail(), vodFile.getFileId()), null).toString();
        return vodThumbnail;
    }

    /**
     * Resolves a profile for mNemoId relative to an optional circle. The logged-in user is
     * returned directly when the id matches. Given a circle, the id must belong to one of its
     * users or to its manager, or null comes back. For a circle with users 5 and 7 and manager 9,
     * id 7 or 9 yields getContactById(id) while 8 yields null. getLoginUser and the circle's
     * manager are read without null checks.
     */
    private UserProfile queryUser(NemoCircle nemoCircle, long mNemoId) throws RemoteException {
        if (mNemoId == getLoginUser().getId()) {
            return getLoginUser();
        } else if (nemoCircle != null) {
            boolean isContain = false;
            // Entries with a null user are skipped, and the loop stops at the first match.
            for (UserNemoCircle userNemoCircle : nemoCircle.getUsers()) {
                if (userNemoCircle.getUser() != null && userNemoCircle.getUser().getId() == mNemoId) {
                    isContain = true;
                    break;
                }
            }
            //管理员
            if (nemoCircle.getManager().getId() == mNemoId) {
                isContain = true;
            }
            if (isContain) {
                // Membership only gates the lookup; the profile itself comes from getContactById,
                // which is null without a business module.
                return getContactById(mNemoId);
            } else {
                return null;
            }
        }
        // Reached only when no circle is given, so no membership check applies.
        return getContactById(mNemoId);
    }

    @Override
    public void updateShare2HasRead(long mShareId) {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().updateShare2HasRead(mShareId);
    }

    @Override
    public Promotion getLatestPromotion() throws RemoteException {
        // Null without a business module.
        return getBusinessModule() == null ? null : getBusinessModule().getLatestPromotion();
    }

    @Override
    public void updatePromotion2HasRead() throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().updatePromotion2HasRead();
    }

    @Override
    public void sendSaveNetModeProvision(boolean saveFlow) {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().sendSaveNetModeProvision(saveFlow);
    }

    @Override
    public int getDeskTopBadgeCount() throws RemoteException {
        // 0 without a business module.
        return getBusinessModule() == null ? 0 : getBusinessModule().getDeskTopBadgeCount();
    }

    @Override
    public void updateDeskTopBadge() throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().updateDeskTopBadge();
    }

    @Override
    public KeyNemoEvent queryKeyEventById(long key) throws RemoteException {
        // Null without a business module.
        return getBusinessModule() == null ? null : getBusinessModule().queryKeyEventById(key);
    }

    @Override
    public void reportPromotion(String data, String mQueryZipData) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().reportPromotion(data, mQueryZipData);
    }

    @Override
    public void reportShareEvent(String data, String mQueryZipData) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().reportShareEvent(data, mQueryZipData);
    }

    @Override
    public void getPushAdvertUrl(String pushId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().getPushAdvertUrl(pushId);
    }

    @Override
    public void clientHasNewVersion() throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().clientHasNewVersion();
    }

    @Override
    public void reportUpgradeEvent(String data) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().reportUpgradeEvent(data);
    }

    @Override
    public void reportVerificationCode(String data, String mQueryZipData, String from, String verificationCodeError) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().reportVerificationCode(data, mQueryZipData, from, verificationCodeError);
    }

    @Override
    public void reportAppStatus(String mQueryZipData) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().reportAppStatus(mQueryZipData);
    }

    @Override
    public List<CallRecord> getCallRecord() throws RemoteException {
        // Empty list fallback.
        return getBusinessModule() == null ? new ArrayList<>() : getBusinessModule().getCallRecord();
    }

    @Override
    public void updateCallRecordHasRead() throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().updateCallRecordHasRead();
    }

    @Override
    public CallRecord getCallRecordByNumber(String deviceNumber) throws RemoteException {
        // Null without a business module.
        return getBusinessModule() == null ? null : getBusinessModule().getCallRecordByNumber(deviceNumber);
    }

    @Override
    public void saveOrUpdateCallRecord(CallRecord callRecord) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().saveCallRecord(callRecord);
    }

    @Override
    public boolean hasUnreadNemoNettoolAdvice(long nemoId) throws RemoteException {
        // false without a business module.
        return getBusinessModule() == null ? false : getBusinessModule().hasUnreadNemoNettoolAdvice(nemoId);
    }

    @Override
    public void updateNemoNettoolAdvice2HasRead(long nemoId) {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().updateNemoNettoolAdvice2HasRead(nemoId);
    }

    @Override
    public NemoNettoolAdvice queryUnreadNemoNettoolAdvice(long nemoId) {
        // Null without a business module.
        return getBusinessModule() == null ? null : getBusinessModule().queryUnreadNemoNettoolAdvice(nemoId);
    }

    @Override
    public void updateNewfeature() {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().updateNewfeature();
    }

    @Override
    public Map<String, String> queryNemoAvatarsByNemoNumber() throws RemoteException {
        // Empty map fallback; this one is keyed by number as a String.
        return getBusinessModule() == null ? new HashMap<>() : getBusinessModule().queryNemoAvatarsByNemoNumber();
    }

    @Override
    public Map<Long, String> queryNemoAvatarsByNemoId() throws RemoteException {
        // Empty map fallback; this one is keyed by Long id.
        return getBusinessModule() == null ? new HashMap<>() : getBusinessModule().queryNemoAvatarsByNemoId();
    }

    @Override
    public boolean isAdminOrIsPrivacyOnlyOneNemo() throws RemoteException {
        // false without a business module.
        return getBusinessModule() == null ? false : getBusinessModule().isAdminOrIsPrivacyOnlyOneNemo();
    }

    @Override
    public void saveDump() throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().saveDump();
    }

    @Override
    public void broadcastLocation() throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().broadcastLocation();
    }

    @Override
    public void requestCmrShareUrl(String cmrId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().requestCmrShareUrl(cmrId);
    }

    @Override
    public void reportCmrShare(String cmrId, String result) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().reportCmrShare(cmrId, result);
    }

    @Override
    public void changeManager(long nemoId, long userId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().changeManager(nemoId, userId);
    }

    @Override
    public void contentStart(int callIndex) throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().contentStart(callIndex);
    }

    @Override
    public void contentStop(int callIndex) throws RemoteException {
        if (getCallModule() == null) {
            return;
        }
        getCallModule().contentStop(callIndex);
    }

    @Override
    public void handup(String entranceDevice) {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().handup(entranceDevice);
    }

    @Override
    public void handdown(String entranceDevice) {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().handdown(entranceDevice);
    }

    @Override
    public List<VodFile> queryVodFiles(long remoteNemoId) throws RemoteException {
        // Fetched once into a local, so there is a single container lookup.
        BusinessModule module = getBusinessModule();
        // Returns null rather than an empty list when the module is missing, and performs none of
        // the thumbnail signing that getVodFiles does.
        return module == null ? null : module.queryVodFiles(remoteNemoId);
    }

    @Override
    public boolean isBusinessInitDone() {
        // false until a business module is registered and reports itself done.
        return getBusinessModule() == null ? false : getBusinessModule().isInitDone();
    }

    @Override
    public void requestRemoteControl(long nemoId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().requestRemoteControl(nemoId);
    }

    @Override
    public void cancelRemoteControl(long remoteEntranceDeviceId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().cancelRemoteControl(remoteEntranceDeviceId);
    }

    @Override
    public void replyRemoteControlRequest(long notificationId, boolean isAccept, int vocal) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().replyRemoteControl(notificationId, isAccept, vocal);
    }

    @Override
    public void existRemoteControl(long nemoId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().existRemoteControl(nemoId);
    }

    @Override
    public void adjustedRemoteVolume(long remoteNemoId, float vol, boolean isLeftSpeaker, boolean isMaxAdjusted) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().adjustedRemoteVolume(remoteNemoId, vol, isLeftSpeaker, isMaxAdjusted);
    }

    @Override
    public void sendUnlockKidsGuard(long userId, int type) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().sendUnlockKidsGuard(userId, type);
    }

    @Override
    public List<Notification> loadHistoryNotification(long toId, long fromId, long userId) throws RemoteException {
        // Arguments go to the module in the order toId, fromId, userId; empty list without a
        // module.
        return getBusinessModule() == null ? new ArrayList<>() : getBusinessModule().loadHistoryNotification(toId, fromId, userId);
    }

    @Override
    public void saveOrUpdateNotification(Notification notification) {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().saveOrUpdateNotification(notification);
    }

    @Override
    public void sendChatBoxNotice(Notification notification) {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().sendChatBoxNotice(notification);
    }

    @Override
    public void referenceFace(long nemoId, String nickName, long userId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().referenceFace(nemoId, nickName, userId);
    }

    @Override
    public void unreferenceFace(long nemoId, String nickName, long userId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().unreferenceFace(nemoId, nickName, userId);
    }

    @Override
    public void getFaceMeta(long userId, String remoteNemoId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().getFaceMeta(userId, remoteNemoId);
    }

    @Override
    public void syncBaiduDuerToken(long remoteNemoId, String file) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().syncBaiduDuerToken(remoteNemoId, file);
    }

    @Override
    public void requestBaiduDuerSkillStoreLoginParams(long remoteNemoId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().requestBaiduDuerSkillStoreLoginParams(remoteNemoId);
    }

    @Override
    public void getBaiduDuerBdussFromServer(long remoteNemoId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().getBaiduDuerBdussFromServer(remoteNemoId);
    }

    @Override
    public void updateNemoConfig(String remoteAlarmCall, long lastSyncDate) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().updateNemoConfig(remoteAlarmCall, lastSyncDate);
    }

    @Override
    public void updateUserNemoConfig(String keyCode, long nemoId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().updateUserNemoConfig(keyCode, nemoId);
    }

    @Override
    public void uploadProfilePictureFacade(byte[] file) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().uploadProfilePictureFacade(file);
    }

    @Override
    public void finishGuide() throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().finishGuide();
    }

    @Override
    public void updateLoginRespExtendMap(String extendJson) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().updateLoginRespExtendMap(extendJson);
    }

    @Override
    public NemoVersion queryNemoVersionById(long nemoId) {
        // Null without a business module.
        return getBusinessModule() == null ? null : getBusinessModule().queryNemoVersionById(nemoId);
    }

    @Override
    public void updateNemoPosition(long nemoID, String position) {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().updateNemoPosition(nemoID, position);
    }

    @Override
    public void getBaiduDuerSkillStoreAppSwitch() throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().getBaiduDuerSkillStoreAppSwitch();
    }

    @Override
    public void reConnectWebSocket() throws RemoteException {
        if (getPushModule() == null) {
            return;
        }
        getPushModule().reConnectWebSocket();
    }

    @Override
    public void pridaTixNoIndex(String phoneNumber) throws RemoteException {
        // Uses the same call-module check as pridaTix.
        if (getCallModule() == null) {
            return;
        }
        // Forwards to sdkPridaTix, which takes only the phone number and no connect index.
        getCallModule().sdkPridaTix(phoneNumber);
    }

    @Override
    public BaiduAccount queryBaiduAccountById(long userId) throws RemoteException {
        // Null without a business module.
        return getBusinessModule() == null ? null : getBusinessModule().queryBaiduAccountById(userId);
    }

    @Override
    public void getVoiceHistory(long userId, int begin, long resultNum) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().getVoiceHistory(userId, begin, resultNum);
    }

    @Override
    public void voiceFeedback(long userId, int vocal, String feedback, long remoteNemoId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().voiceFeedback(userId, vocal, feedback, remoteNemoId);
    }

    @Override
    public void downloadVoiceHistoryFile(long sid, String url, String phoneNumber) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().downloadVoiceHistoryFile(sid, url, phoneNumber);
    }

    @Override
    public void operateRemoteControlPanel(long remoteNemoId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }

        getBusinessModule().operateRemoteControlPanel(remoteNemoId);
    }

    @Override
    public List<IotDevice> queryIotDevicesByNemoId(long remoteNemoId) throws RemoteException{
        // Empty list fallback.
        return getBusinessModule() == null ? new ArrayList<>() : getBusinessModule().queryIotDevicesByNemoId(remoteNemoId);
    }

    @Override
    public void insertOrUpdateIotDevices(List<IotDevice> iotDevices) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().insertOrUpdateIotDevices(iotDevices);
    }

    @Override
    public void removeIotDevicesByNemoId(long remoteNemoId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().removeIotDevicesByNemoId(remoteNemoId);
    }

    @Override
    public void syncNemoKeyEvents() throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().syncNemoKeyEvents();
    }

    @Override
    public void getGallerySpace(long userId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().getGallerySpace(userId);
    }

    @Override
    public void getUserRedState() throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().getUserRedState();
    }

    @Override
    public void postUserRedState(String json) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().postUserRedState(json);
    }

    @Override
    public void deleteVodFileByFileId(long fileId) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().deleteVodFileByFileId(fileId);
    }

    @Override
    public void getBdussTempCodeSN(String sn) {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().getBdussTempCodeSN(sn);
    }

    @Override
    public void getBdussTempCodeByBindCode(String code) {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().getBdussTempCodeByBindCode(code);
    }

    @Override
    public void getBdussTempCodeByPeer(long sid) {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().getBdussTempCodeByPeer(sid);
    }

    @Override
    public void uploadBdussToken(long userId, long tempCode, String bdussWifi, String bdussBt, String bindType, String token, long expiredTime) {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().uploadBdussToken(userId, tempCode, bdussWifi, bdussBt, bindType, token, expiredTime);
    }

    @Override
    public List<BaiduAlbum> getBaiduAlbums() throws RemoteException {
        // Empty list fallback.
        return getBusinessModule() == null ? new ArrayList<>() : getBusinessModule().getBaiduAlbums();
    }

    @Override
    public void addBaiduAlbum(String albumName) throws RemoteException {
        if (getBusinessModule() == null) {
            return;
        }
        getBusinessModule().addBaiduAlbum(albumName);
    }
}
