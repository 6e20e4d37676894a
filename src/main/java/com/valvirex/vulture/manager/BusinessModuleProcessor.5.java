package com.valvirex.vulture.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.valvirex.android.preferences.AppLocationPreference;
import com.valvirex.android.rest.model.CallNotificationContent;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.NemoHomeUpgradeMessage;
import com.valvirex.android.rest.model.NoPersistentNotificationContent;
import com.valvirex.android.rest.model.NonPersistentNotificationContent;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.OperationActive;
import com.valvirex.android.rest.model.PassportPeerMessage;
import com.valvirex.android.rest.model.PeerMessage;
import com.valvirex.android.rest.model.PeibanNotificationContent;
import com.valvirex.android.rest.model.Promotion;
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
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.CommonDef;
import com.valvirex.android.utils.NotificationDataBuilder;
import com.valvirex.vulture.business.call.model.RegisterVersionInfo;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.net.RestApiAccessor;
import com.valvirex.vulture.net.TypeDefine;
import com.valvirex.vulture.service.CallApplication;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.utils.BaseUtils;
import com.valvirex.vulture.utils.CommonUtils;
import com.valvirex.vulture.utils.ContextUtil;
import com.valvirex.vulture.utils.JsonUtil;
import com.valvirex.vulture.utils.SysNotificationBuilder;
import com.valvirex.vulture.utils.UploadLogUtil;
import com.lanreza.libvncclient.RemoteControllingUtil;
import com.obvovik.call.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns results from the network, push and peer layers into database updates, Handler messages and
 * system notifications. Every result is relayed by message code through sendMessage,
 * sendMessage2Activity or sendMessage2Push.
 */
public class BusinessModuleProcessor implements Handler.Callback, Messager {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger(BusinessModuleProcessor.class
            .getSimpleName());

    private Context mContext;

    private DatabaseAccessor mDatabaseAccessor;

    private RestApiAccessor mRestApiAccessor;

    private AppLocationPreference appLocationPreference;

    private EventReportManager eventReportManager;
    /**
     * On arg1 200 the new avatar URL is written to the database before code 4076 is sent, so
     * whoever receives the message already sees the stored value. On any other status, arg1 and
     * obj are passed on as they are.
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
     * Only the birthday goes to the database. The nemoId in the bundle is just copied into the
     * 4099 reply so the receiver knows which device it is about.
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
            // Failure keeps the original status code and payload under code 4099.
            sendMessage(4099, msg.arg1, msg.obj);
        }

    }

    /**
     * On success, deletes the removed members locally, split by kind, and then sends code 4126. On
     * failure, arg1 is forced to 500 whatever status came in.
     */
    public void handleDeleteMembers(Message msg) {

        if(200 == msg.arg1){
            List<NemoCircleCollModel> list1 = (List<NemoCircleCollModel>) msg.getData().getSerializable("del");
            if(list1 != null) {
                List<UserNemoCircle> userlist = new ArrayList<>();
                List<DeviceNemoCircle> nemolist = new ArrayList<>();
                for(NemoCircleCollModel nc : list1){
                    // Entries of any type other than USER or NEMO are skipped without error.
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
                // Empty groups skip the database call, so a list that only has users never touches
                // the device table.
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
            // The original "del" payload is forwarded unchanged. It can be null, in which case
            // nothing was deleted but success is still reported.
            message.getData().putSerializable("del",msg.getData().getSerializable("del"));
            sendMessage2Activity(message);

        }else{
            msg.arg1 = 500;
            sendMessage(4126, msg.arg1, msg.obj);
        }
    }

    /**
     * Each read-state change is followed by sendNotificationsMessage(null), so listeners reload
     * the list instead of getting a diff.
     */
    public void updateNotifsToHasRead(){
        mDatabaseAccessor.updateNotifsToHasRead();
        sendNotificationsMessage(null);
    }

    public void updateNotifsToHasReadByDeviceId(long deviceId){
        mDatabaseAccessor.updateNotifsToHasReadByDeviceId(deviceId);
        sendNotificationsMessage(null);
    }

    /**
     * Code 4004 carries no payload. Receivers have to read the updated notification back from the
     * database.
     */
    public void updateNotificationToHasFinished(Notification notification) {
        getDbAccessor().createOrUpdateNotification(notification);
        Message msg = Message.obtain();
        msg.obj = null;
        msg.what = 4004;
        sendMessage2Activity(msg);
    }

    /**
     * Builds the registration JSON for the push channel, sent under code 4003.
     */
    private void sendWSRegMsg() {
        RegisterVersionInfo versionInfo = new RegisterVersionInfo();
        PackageInfo pinfo = ContextUtil.getPackageInfo();
        // Without package info the version field stays at its default and is not set to zero here.
        if (pinfo != null) {
            versionInfo.setVersion(pinfo.versionCode);
        }
        // The floor is the timestamp of the newest stored notification, the same value replyACK
        // sends.
        versionInfo.setFloor(mDatabaseAccessor.getLastNotificationTimestamp());
        // Maker and model are joined with no separator, so "maker" and "X1" become "makerX1".
        versionInfo.setHwVersion(Build.MANUFACTURER + Build.MODEL);
        versionInfo.setOsVersion(Build.VERSION.RELEASE);
        versionInfo.setSysType("android");
        versionInfo.setAppType("home");
        versionInfo.setLocation(appLocationPreference.getLocation());
        // Coordinates that fail to convert fall back to the 0 passed here, so the message always
        // has numbers.
        versionInfo.setLongitude(BaseUtils.toDouble(appLocationPreference.getLongitude(), 0));
        versionInfo.setLatitude(BaseUtils.toDouble(appLocationPreference.getLaitude(), 0));
        // The locale becomes a hyphenated tag, so "zh_CN" is sent as "zh-CN".
        versionInfo.setLocale(Locale.getDefault().toString().replace("_", "-"));
        String regMsg = JsonUtil.toJson(versionInfo);
        L.i("WSRegMsg", regMsg);
        Message msg = Message.obtain();
        msg.what = 4003;
        msg.getData().putString("common.def.unique.key", regMsg);
        sendMessage2Push(msg);
    }

    /**
     * Acknowledges up to the newest stored notification. A timestamp of 1500 gives
     * {"subtype":"ACK", "floor": 1500}.
     */
    private void replyACK() {
        String ack = String.format("{\"subtype\":\"ACK\", \"floor\": %d}", mDatabaseAccessor.getLastNotificationTimestamp());
        Message msg = Message.obtain();
        msg.what = 4008;
        msg.getData().putString("common.def.unique.key", ack);
        sendMessage2Push(msg);
    }

    /**
     * A null or empty list is ignored, and listeners are told only when something was actually
     * deleted.
     */
    public void clearNotifications(){
        List<Notification> notifications = mDatabaseAccessor.getAllNotifications();
        if(notifications != null && notifications.size() > 0){
            mDatabaseAccessor.deleteNotifications(notifications);
            sendNotificationsMessage(null);
        }
    }

    /**
     * Dispatches on subType. Unknown subtypes and JSON that fails to parse are dropped without any
     * message.
     */
    public void onBusinessNotification(String message) {
        L.i("NoPersistentNotification xxxxx::::"+message);
        NonPersistentNotificationContent nonPersistentNotificationContent = (NonPersistentNotificationContent) JsonUtil.toObject(message, NonPersistentNotificationContent.class);
        if(nonPersistentNotificationContent != null){
            // Only the first promotion in the list counts. All stored promotions except the one
            // with its start time are deleted, then it is saved, reported and shown as a chat box
            // notice.
            if(15 == nonPersistentNotificationContent.getSubType()){
                PromotionNotificationContent  promotionNotificationContent=JsonUtil.toObject(message,
                        PromotionNotificationContent.class);
                if (promotionNotificationContent != null) {
                    List<Promotion> list = (List<Promotion>) JsonUtil.toObject(promotionNotificationContent.getContent().getRequestContent(),
                            TypeDefine.TYPE_PROMOTION_LIST.getType());
                    // A promotion without an activity URL is ignored, and nothing is deleted.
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
                        // An empty list clears every promotion and sends 4214. A list that is null
                        // or fails to parse changes nothing.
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

                    // Only LAYER activities produce a chat box notice, with empty text and
                    // forceShow 0.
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
                    // Empty content posts nothing.
                    if(!TextUtils.isEmpty(peibanContent)){
                        SysNotificationBuilder.build(mContext,mContext.getResources().getString(R.string.app_name),peibanContent,0,false,
                                CommonDef.getNotificationId(),
                                R.drawable.ic_launcher,
                                R.raw.notification_new,
                                IntentActions.Activity.MAIN_ACTIVITY);
                    }
                }
            } else if (2 == nonPersistentNotificationContent.getSubType()) {
                UploadLogNotificationContent uploadLogNotificationContent = JsonUtil.toObject(message, UploadLogNotificationContent.class);
                if (uploadLogNotificationContent != null) {
                    String requestId = uploadLogNotificationContent.getContent().getRequestId();
                    UploadLogUtil logUtil = new UploadLogUtil(null,null,Uris.getDebugLogUpload().toString(), UploadLogUtil.UploadType.UploadTypeLog);
                    UploadLogUtil.SetUploadfromNconsole(true);
                    Boolean wifi;
                    wifi = CommonUtils.isWifi(mContext);
                    // The archive name is "Android_byrequest_" + version + "_" + requestId.
                    // Version 2.1 and request 42 give "Android_byrequest_2.1_42".
                    logUtil.startZipLast2Logs("Android_byrequest_" + CallApplication.getVersionName()+"_"+requestId,wifi);
                }
            } else if (1 == nonPersistentNotificationContent.getSubType()) {
                CallNotificationContent  callNotificationContent = JsonUtil.toObject(message, CallNotificationContent.class);
                if((callNotificationContent != null) && (callNotificationContent.getContent() != null)){
                    CallNotificationContent.Callcontent callcontent = callNotificationContent.getContent();

                    UserDevice calledNemo = mDatabaseAccessor.getDeviceById(callcontent.getNemoDeviceId());
                    // A called device that is unknown or has no name ends the handling with no
                    // notification.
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
                    // dudtype ends up as the call mode of the last online user. It stays -1 when
                    // there are none, and then no notification is built.
                    for(CallNotificationContent.Onlineusers nu : onlineusers){
                        int callmode = nu.getCallMode();
                        dudtype = callmode;
                        UserProfile toncaller = mDatabaseAccessor.getContactById(nu.getId());
                        if(toncaller != null){
                            if(toncaller.getDisplayName() != null){
                                // Names are joined with ", ". For users Ann and Bo followed by
                                // device Den, the text is "Ann, Bo, [Den]".
                                if(names == null){
                                    names = toncaller.getDisplayName();
                                }else {
                                    names = names + ", " +toncaller.getDisplayName();
                                }
                                // The first member always gets "default," as its picture. Later
                                // members append their own picture, and memberTypes grows in step
                                // ("0", "0,0", …).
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

                    // Online devices are added only when the last user's call mode is 1. Devices
                    // after the first name are wrapped in brackets.
                    if(dudtype == 1){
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
                    // Without any resolvable member name, nothing is posted.
                    if((calledNemoName != null) && (names != null)){
                        if(dudtype == 1){
                            commsg = "\u201C" + names + "\u201D"  +mContext.getResources().getString(R.string.in_call_notification,calledNemoName);
                        }else if (dudtype == 0) {
                            commsg = "\u201C" + names + "\u201D"  +mContext.getResources().getString(R.string.in_observer_notification,calledNemoName);
                        }
                        // The system notification is posted only while another package's activity
                        // is on top. While this app is in front, nothing is posted.
                        boolean isrun = checkrunning();
                        if ( isrun == false ){
                            if(dudtype == 1){
                                String messagecaall = "\u201C" + names + "\u201D" + mContext.getResources().getString(R.string.in_call_notification,calledNemoName);
                                SysNotificationBuilder.build(mContext,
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
                                final SharedPreferences premsg = ContextUtil.getContext().getSharedPreferences("go_home_push", 0);
                                long pushtime = premsg.getLong("go_home_push_time", 0);
                                // The time is kept in seconds, matching the 300 limit. Returning
                                // here leaves the whole method.
                                long currenttime = System.currentTimeMillis()/1000;
                                if (dudtype == 0) {
                                    if ( currenttime - pushtime < 300 ) {
                                        return;
                                    }
                                }
                                // The new time is stored before the notification is built, so the
                                // 300 second window starts even if posting fails.
                                SharedPreferences.Editor mEditor = ContextUtil.getContext().getSharedPreferences("go_home_push", 0).edit();
                                mEditor.putLong("go_home_push_time", currenttime);
                                mEditor.commit();
                                String messagecaall = "\u201C" + names + "\u201D" + mContext.getResources().getString(R.string.in_observer_notification,calledNemoName);
                                SysNotificationBuilder.build(mContext,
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
     * Decodes a peer message and relays it to the activity side. A code is sent only when a case
     * sets msg.what to something other than 0.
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

        // A freshly obtained Message has what 0, so a case that decodes nothing leaves it unsent.
        Message msg = Message.obtain();
        switch(peerMessage.getType()){
            case 1:
                if(peerMessage.getWhat() == 1){
                    RemoteControlRequest remoteControlRequest = JsonUtil.toObject(message, RemoteControlRequest.class);
                    if(remoteControlRequest != null){
                        // A request that arrives while already controlling is refused with code 5,
                        // and one that arrives during a call with code 4. The local ID still
                        // receives an error chat box.
                        if(RemoteControllingUtil.isInControlling()){
                            mRestApiAccessor.replyRemoteControl(remoteControlRequest.getLocalID(),false, 5);
                            sendRemoteControlErrorChatBot(remoteControlRequest.getLocalID());
                        }else if(RemoteControllingUtil.isInCalling()){
                            mRestApiAccessor.replyRemoteControl(remoteControlRequest.getLocalID(), false, 4);
                            sendRemoteControlErrorChatBot(remoteControlRequest.getLocalID());
                        }else{
                            // The flag is set before the request is passed on, so a second request
                            // arriving meanwhile is refused.
                            RemoteControllingUtil.setInControlling(true);
                            msg.obj = remoteControlRequest;
                            msg.what = 5011;
                        }
                    }
                }else if(peerMessage.getWhat() == 4){
                    RemoteControlCancel remoteControlCancel = JsonUtil.toObject(message, RemoteControlCancel.class);
                    if(remoteControlCancel != null){
                        msg.obj = remoteControlCancel;
                        msg.what = 5012;
                        LOGGER.info("setInControlling false BS_RCV_REMOTE_CONTROL_CANCEL");
                        // Cancel and exit (what 4 and 5) are the only peer messages here that
                        // clear the controlling flag.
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
                // A version is stored only for a positive local ID of the nemo type with a
                // non-empty version. Anything else is dropped without an event.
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

                if (passportMessapge != null) {
                    EventBus.getDefault().post(
                            new BusinessEvent("GET_BDUSS_TEMP_CODE_PEER", passportMessapge));
                }
                // Passport messages go only through EventBus, and 0 keeps them away from
                // sendMessage2Activity.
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
     * Returns true only when the top activity of the first running task belongs to this package. A
     * null or empty task list counts as not running.
     */
    private boolean checkrunning() {
        // 获取当前包名
        String packageName = mContext.getPackageName();
        ActivityManager mActivityManager= (ActivityManager) mContext.getSystemService(Context
                .ACTIVITY_SERVICE);
        // Only the top task is requested, since only its top activity is compared.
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
}
