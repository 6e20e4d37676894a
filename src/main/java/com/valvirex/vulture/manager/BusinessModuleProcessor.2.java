package com.valvirex.vulture.manager;
import android.content.Context;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import com.valvirex.android.rest.model.CallRecord;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleOptRestData;
import com.valvirex.android.rest.model.RegisterParams;
import com.valvirex.android.rest.model.RestExtend;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.ServerConfigResponse;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.manager.utils.DeskTopNotifyUtil;
import com.valvirex.vulture.net.RestApiAccessor;
import com.valvirex.vulture.service.CallApplication;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.utils.BaseUtils;
import com.lanreza.libvncclient.RemoteControllingUtil;
import java.net.URI;
import java.util.List;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;

/**
 * Handles the business module: it forwards UI requests to the REST and database accessors and
 * turns server replies into messages for other modules.
 */
public class BusinessModuleProcessor implements Handler.Callback, Messager {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger(BusinessModuleProcessor.class.getSimpleName());

    //业务模块的管理
    private IModuleContainer mContainer;

    private DatabaseAccessor mDatabaseAccessor;
    private RestApiAccessor mRestApiAccessor;
    private SyncConfigManager mSyncConfigManager;
    private PstnNumberManager pstnNumberManager;
    private EventReportManager eventReportManager;
    private Context mContext;
    private URI lastPushUri;


    private Provision mProvision;


    public void requestOptProvacy(long nemoId, String memberType, long memberId, CommunityRules[] rules) {
        mRestApiAccessor.requestOptPrivacy(nemoId, memberType, memberId, rules);
    }

    public void exitCircle(long id, String nemoid) {
        long deviceId = id;
        UserDevice ud = mDatabaseAccessor.getDeviceById(deviceId);
        // Nothing is sent when the device is not in the local database.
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
        // The accessor takes the code first and the owner id second.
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

    public void doUnbindDevice(Long deviceId){
        UserDevice ud = mDatabaseAccessor.getDeviceById(deviceId);
        if(ud != null) {
            mRestApiAccessor.doUnBindDevice(ud.getId(), ud.getDeviceSN());
        }else{
            // When the device is not cached locally, the unbind request is still sent, using -1 as
            // the id and an empty serial.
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
        // The logged-in user's id is added as the third argument, so a user must be logged in.
        mRestApiAccessor.changeManager(circleId, newManager, getDbAccessor().getLoginUser().getId());
    }

    public void reportCmrShare(String cmrId, String eventName){
        // Unlike reportUpgradeEvent, this needs a logged-in device and user. Any exception reaches
        // the caller.
        eventReportManager.reportCmrShare(cmrId,eventName,mDatabaseAccessor.getLoginDevice().getId(),mDatabaseAccessor.getLoginUser().getId());
    }

    public void requestCmrShareUrl ( Object smbId) {
        // Any id object is turned into a string, with an empty string as the fallback.
        String cmrId = BaseUtils.toStr(smbId, "");
        mRestApiAccessor.requestCmrShareUrl(cmrId);
    }

    public void updateNewfeature() {
        sendMessage(4504, 200, null);
    }

    //标记网络工具建议为已读
    public void updateNemoNetToolAdvice2HasRead(long id) {
        // The database is marked read before 4503 is sent, so listeners that reread the database
        // see the new state.
        mDatabaseAccessor.updateNemoNettoolAdvice2HasRead(id);
        sendMessage(4503, 200, null);
    }


    // 更新未接数 已读
    public void callRecordHasRead() {
        // The database is marked read before 4078 is sent, so listeners see the updated
        // missed-call count.
        mDatabaseAccessor.updateCallRecordHasRead();
        sendMessage(4078, 0, null);
    }


    public void updateNemoName(long id, String name) {
        // The accessor takes the name before the id.
        mRestApiAccessor.updateNemoName(name, id);
    }


    // 录像收藏分享
    public void requestGenVodPublicUrl(long deviceId, long fileId, long favoriteId, boolean isNobody) {
        // The accessor takes the file id before the device id.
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
        // The local controlling flag is cleared before the server is told, so local state changes
        // even if the request fails.
        RemoteControllingUtil.setInControlling(false);
        mRestApiAccessor.existRemoteControl(id);
    }

    //调节远程音量
    public void adjustedRemoteVolume(long id, float value, boolean bOpen, boolean bEdit) {
        mRestApiAccessor.adjustedRemoteVolume(id, value, bOpen, bEdit);
    }

    // 儿童卫士关联人脸请求
    public void referenceFace(long deviceId, long faceId, String faceName) {
        // The accessor takes the face name before the face id.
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
        // The app version name is added to the feedback, and the device id moves to the last
        // argument.
        mRestApiAccessor.voiceFeedback(msgId,reviewCode,remark,versionName,mDeviceId);
    }

    /**
     * 语音助手历史
     * @param beforeId 获取数据比此id更早
     * @param count 获取个数
     */
    public void getVoiceHistory(long deviceId,long beforeId,int count) {
        // The device id moves to the last argument.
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
        // The accessor takes the number before the account id.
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
        // Any exception while reporting, such as when no user is logged in, is logged and dropped,
        // so the upgrade flow is not interrupted.
        try {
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
        // Exceptions are printed and swallowed, so the caller never sees a reporting failure.
        try {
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
        // The save-net flag is put into the provision before it is sent, so the sent provision
        // holds the new value.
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
        // The selected device id passes through BaseUtils.toLong with -1 as the fallback.
        long deviceId = BaseUtils.toLong(mSelectedDevice, -1L);
        mDatabaseAccessor.updateVodFileReadStatus(deviceId, true);
        // Listeners are notified first, then the launcher badge is recomputed from the database.
        sendMessage(4501, 0, null);
        updateDesktopBadge();
    }


    //获取临时key
    public void queryTmpkeyRequest() {
        // With no logged-in device the id stays 0 and is sent as the string "0". Otherwise the id
        // is sent as its decimal string, for example 42 becomes "42".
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
        // The record is stored before 4078 is sent, so listeners reading call records find it.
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


    public void updateDesktopBadge() {
        // Badge counts are not pushed on devices whose manufacturer is Xiaomi, compared
        // case-insensitively.
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            int unReadCount = mDatabaseAccessor.getDeskTopBadgeCount();
            updateBadge(unReadCount);
        }
    }

    private void updateBadge(int count) {
        DeskTopNotifyUtil.updateBadgeCount(mContext, count);
    }



    public void doAddOrBindNemoByCode(String msg, String subject, long userId, boolean addOrBindType) {
        // The accessor takes the user id before the subject.
        mRestApiAccessor.doAddOrBindNemoByCode(msg, userId, subject, addOrBindType);
    }

    //绑定Pufferid
    public void doAddOrBindPufferByCode(String code, long pufferType, String accountId, boolean addOrBindType, String pufferId) {
        // The accessor takes the type before the code and the puffer id before the add-or-bind
        // flag.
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
        // Message.obtain(msg) forwards a copy, so the call module gets a message separate from the
        // one being handled.
        mContainer.sendMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.CALL_MODULE, Message.obtain(msg));
    }

    //发送班级列表
    private void sendClassroomList(Message msg) {
        mContainer.sendMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, Message.obtain(msg));
    }

    /**
     * Local privacy is updated only for a 200 reply whose member type is "user" or "nemo",
     * compared case-insensitively. Whatever the result, the message is always passed on to the
     * activity at the end.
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
                        // Only the first circle whose nemo id matches is updated; the break below
                        // stops the search.
                        if (nemoCircle.getNemo().getId() == data.getNemoId()) {
                            CommunityRules[] rules = data.getRules();
                            for (CommunityRules r : rules) {
                                // Only rules named "privacy" (any case) are written. All other
                                // rules in the array are ignored here.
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

    private void handleServerConfigResponse(ServerConfigResponse response) {
        // The STUN server is set before sendProvision so the provision that goes out already
        // carries the new server.
        mProvision.setStunServer(response.getStunserver());
        sendProvision();
        pstnNumberManager.savePSTN(response);

        URI pushUri = Uris.getPush();
        LOGGER.info("sidney:LBS: handleSrvConfResponse " + lastPushUri + " => " + pushUri);
        // Push restarts only when no previous push URI is recorded or the URI from Uris.getPush()
        // differs from it. An unchanged URI leaves the running push connection alone.
        if (lastPushUri == null || !lastPushUri.equals(pushUri)) {
            stopPush();
            startPush();
        }
        sendMessage2Activity(Message.obtain(null, 4087));
    }

    private void handleSrvConfResponse(Message msg) {
        if (msg.arg1 == 200) {
            handleServerConfigResponse((ServerConfigResponse) msg.obj);
        } else {
            // A non-200 server config reply only sends 6038. The provision, PSTN numbers and push
            // connection are left as they are.
            sendMessage(6038, null);
        }
    }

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
                    // Error code 3010 on a 6049 reply posts DEVICE_NOT_ONLINE on the EventBus. The
                    // reply is still forwarded afterwards.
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
            // The original request code (arg2) becomes the forwarded message's what, and the
            // result code (arg1) is kept as arg1.
            sendMessage(msg.arg2, msg.arg1, msg.obj);
        }

    }

    public void getRemoteUriInfo(String uri, boolean second_try, boolean is_server_config, String action) {
        mRestApiAccessor.getRemoteUriInfo(uri, second_try, is_server_config, action);
    }

    private void handleRemoveMetadataResp(Message msg) {
        // 删除百度小度的credential
        if (msg.arg1 == 200) {
            // On 200 the obj is cast to Long and used as the key-event id. 4052 is sent whether or
            // not the removal succeeded.
            handleRemoveKeyEvent((Long) msg.obj);
        }
        sendMessage(4052, msg.arg1, msg.obj);
    }

    private void handleGenVodPublicUrl(Message msg) {
        if (msg.arg1 == 200) {
            String publicUrl = msg.getData().getString("publicUrl");
            long fileId = msg.getData().getLong("vodFileId");
            // The id used for both the update and the lookup below is read from the "favoriteId"
            // bundle key.
            long deviceId = msg.getData().getLong("favoriteId");
            mDatabaseAccessor.updateVodPublicUrl(deviceId, fileId, publicUrl);
            // A copy is forwarded to the activity here. The original is still read below when the
            // event is built.
            sendMessage2Activity(Message.obtain(msg));

            VodFile vodFile = mDatabaseAccessor.getVodFileByFavoriteId(deviceId);
            if (vodFile != null) {
                // The event carries the VodFile on success only if it is found locally. On failure
                // the event carries the raw reply Message instead.
                EventBus.getDefault().post(new BusinessEvent("BS_GEN_VOD_PUBLIC_URL", vodFile));
            }
        } else {
            sendMessage(4050, msg.arg1, msg.obj);
            EventBus.getDefault().post(new BusinessEvent("BS_GEN_VOD_PUBLIC_URL", msg));
        }
    }


    private void handleCmrShareUrl(Message msg) {
        if (msg.arg1 == 200) {
            String cmrId = msg.getData().getString("cmrId");
            sendMessage2Activity(msg);
            // The report uses the logged-in device and user ids, so both must be present when a
            // 200 reply arrives.
            eventReportManager.reportCmrShare(cmrId,"got_sharing_url",mDatabaseAccessor.getLoginDevice().getId(),mDatabaseAccessor.getLoginUser().getId());
        } else {
            sendMessage(4611, msg.arg1, msg.obj);
        }
    }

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

    private void handleUnBindDeviceResp(Message msg) {
        if (msg.arg1 == 200) {
            //需要从数据库中移除缓存设备列表
            RestExtend extend = (RestExtend) msg.obj;
            // On success the obj must be a RestExtend holding the unbound device id.
            long deviceId = extend.deviceId;
            // The device row, its notifications and its synced config are all removed before the
            // two success messages go out.
            mDatabaseAccessor.removeDevice(deviceId);
            mDatabaseAccessor.deleteNotificationByNemoId(deviceId);
            mSyncConfigManager.resetSingleConfig(deviceId);
            // 4102 carries the result. 4103 follows with no payload, and only on success.
            sendMessage(4102, 200, msg.obj);
            sendMessage(4103, 200, null);
        } else {
            // A failed unbind sends only 4102, with the server's result code.
            sendMessage(4102, msg.arg1, msg.obj);
        }
    }

}
