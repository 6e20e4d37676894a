package com.valvirex.vulture.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import com.valvirex.android.preferences.SPUtils;
import com.valvirex.android.rest.model.CallMiss;
import com.valvirex.android.rest.model.CallNotificationContent;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.NotificationContent;
import com.valvirex.android.rest.model.NotificationRest;
import com.valvirex.android.rest.model.ReqNemo;
import com.valvirex.android.rest.model.ToNotificationBar;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.NotificationDataBuilder;
import com.valvirex.vulture.business.notification.model.NotificationResult;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.event.UIEvent;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.manager.utils.DeskTopNotifyUtil;
import com.valvirex.vulture.net.RestApiAccessor;
import com.valvirex.vulture.utils.BaseUtils;
import com.valvirex.vulture.utils.ContextUtil;
import com.valvirex.vulture.utils.JsonUtil;
import com.valvirex.vulture.utils.SafeHandlerAdapter;
import com.valvirex.vulture.utils.SharePreferencesUtils;
import com.obvovik.call.R;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns server notification batches into local database changes, event bus posts and notification
 * bar messages. It is the Handler.Callback and Messager for the messages sent here.
 */
public class BusinessModuleProcessor implements Handler.Callback,Messager {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("BusinessModuleProcessor");
    private Context mContext;
    /**
     * Formats the miss time as hour and minute, for example 14:05.
     */
    private static final DateFormat DF_HH_MM = new SimpleDateFormat("HH:mm");

    private SyncConfigManager mSyncConfigManager;

    private DatabaseAccessor mDatabaseAccessor;

    private RestApiAccessor mRestApiAccessor;

    private Handler delayRealNotifHandler = new SafeHandlerAdapter();

    /**
     * Posted through delayRealNotifHandler so repeated requests can be collapsed. It sends message
     * 4040 with no payload.
     */
    private Runnable delayRecordingFile = new Runnable() {

        @Override
        public void run() {
            sendMessage(4040,null);

        }
    };

    /**
     * Handles a batch of real-time notifications, dispatching each event by type,
     * then runs the collected follow-up work and acknowledges the batch.
     */
    public void onRealNotification(String jsonStr) {
        LOGGER.info("Notifications::::" + jsonStr);


        // currentUserId stays -1 when nobody is logged in. It is compared with requester and
        // member ids below.
        UserProfile currentUser = mDatabaseAccessor.getLoginUser();
        long currentUserId = -1;
        if (currentUser != null) {
            currentUserId = currentUser.getId();
        }

        // A null body skips all processing but still reaches the ACK at the end.
        if (jsonStr != null) {
            NotificationResult notificationResult = JsonUtil.toObject(jsonStr,
                    NotificationResult.class);
            // notifications arrived
            if (notificationResult != null && notificationResult.getEvents() != null
                    && notificationResult.getEvents().size() > 0) {
                // An exception from any one event aborts the rest of the batch and all follow-up
                // work in the mask. The catch only logs it, and the ACK after it is still sent.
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

                    // Starts from the stored value, so a batch holding only older events never
                    // moves the stored time back.
                    long lastNotifTime = mDatabaseAccessor.getLastNotificationTimestamp();
                    List<Notification> notificationbarMsgList = new ArrayList<>();
                    Notification lastMissedCall = null;
                    for (NotificationRest notificationRest : notificationResult.getEvents()) {
                        LOGGER.info("=====nReset===getContent====>"
                                + notificationRest.getContent());

                        // Taken before the type dispatch, so events that end in continue still
                        // advance the time. The maximum over the batch is written once, after the
                        // loop.
                        if (notificationRest.getTimestamp() > lastNotifTime) {
                            lastNotifTime = notificationRest.getTimestamp();
                        }

                        // These types take the raw content string and continue. They skip the
                        // content parse and the desktop bar check at the end of the loop.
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

                        // Stays null when the content is not a JSON object, and most branches
                        // below then do nothing for the event.
                        NotificationContent contentObject = null;

                        try {
                            contentObject = JsonUtil.toObject(notificationRest.getContent(),
                                    NotificationContent.class);
                        } catch (Exception ignore) {
                            // content is not always a JSON object
                        }

                        // Left empty by most branches. Only a non-empty value reaches the desktop
                        // bar check after the dispatch.
                        String textForNotificationBar = "";
                        LOGGER.info("===getType========>" + notificationRest.getType());
                        if ("FRIEND_REQ".equals(notificationRest.getType())) {
                            // someone ask to be your friend, process it.
                            if (contentObject != null) {
                                // Events without a message id are skipped completely, before
                                // anything is stored or posted.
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

                                // Decides which side of the finished request the logged-in user is
                                // on. The requester gets a record built for the requester; anyone
                                // else gets the request record updated.
                                if (BaseUtils.toLong(contentObject.getRequester(), 0) == currentUserId) {
                                    boolean isFamilyMember = false;
                                    // my own request was answered, check if I manage the source nemo's circle.
                                    if (!contentObject.getSourcenemos().isEmpty()) {
                                        try {
                                            long nemoId = ((ReqNemo) contentObject.getSourcenemos().get(0)).getId();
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
                                    // Unlike the other branch, this record is not added to the bar
                                    // list, so the 64 bit set for this event shows nothing for it.
                                    sendChatBoxNotice(notification);
                                } else {
                                    // another user's request finished.
                                    Notification notification = NotificationDataBuilder
                                            .buildFriendReqFinishWhenRequesterIsOthers(mContext,
                                                    notificationRest.getTimestamp(), contentObject,mDatabaseAccessor);
                                    // Updates the stored request record in place when it exists,
                                    // so a finished request does not add a second row.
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
                                // Uses the first non-zero of deviceId, nemoId and nemoid, in that
                                // order.
                                long deviceId = contentObject.getDeviceId();
                                if (deviceId == 0) {
                                    deviceId = contentObject.getNemoId();
                                }
                                if(deviceId == 0){
                                    deviceId = contentObject.getNemoid();
                                }
                                sendMessage(6054, deviceId);
                                mDatabaseAccessor.removeDevice(contentObject.getNemoid());
                                mDatabaseAccessor.removeBaiduAccountByNemoId(contentObject.getNemoid());
                                mSyncConfigManager.resetSingleConfig(contentObject.getNemoId());
                                needSyncMask = needSyncMask | 4 | 32;
                            }

                        }else if ("FRIEND_REMOVED".equals(notificationRest
                                .getType())) {
                            // someone removed current user from friend list

                            if (contentObject != null) {
                                // The friend id must be a numeric string. parseLong throws
                                // otherwise, and the outer catch ends the batch.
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
                            processDevicePresence(notificationRest.getContent(),
                                    notificationRest.getTimestamp());


                        } else if ("METADATA_READY".equals(notificationRest
                                .getType())) {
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
                                sendMessage(6055, deviceId);
                            }
                            // These syncs run even when the content could not be parsed.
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
                                sendMessage(6056, deviceId);
                                mDatabaseAccessor.deleteNemoCircleData(contentObject.getCircleid(), true);
                                mDatabaseAccessor.deleteNotificationByDeviceId(
                                        contentObject.getNemoid());
                                // Refreshed after the nemo's notifications are deleted, so the
                                // badge count reflects the removal.
                                updateDesktopBadge();
                                needSyncMask = needSyncMask | 4 | 32;
                            }
                        } else if ("NEMO_CIRCLE_CHANGE".equals(notificationRest
                                .getType())) {
                            if (contentObject != null) {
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

                                long currentUserIdLocal = mDatabaseAccessor.getLoginUser().getId();
                                // if requester is me
                                if (BaseUtils.toLong(contentObject.getRequester(), 0) == currentUserIdLocal) {
                                    Notification notification = NotificationDataBuilder
                                            .buildNotificationWhenNemoRequestFinishAndRequesterIsMe(
                                                    mContext, notificationRest.getTimestamp(),
                                                    contentObject,mDatabaseAccessor);
                                    // Stored as unread. The bar text stays empty, so the desktop
                                    // bar check after the dispatch does nothing for this event.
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

                                // Sets the bar bit although neither record is added to the bar
                                // list, so this event alone shows no bar message.
                                needSyncMask = needSyncMask | 64;
                            }
                        } else if ("AUTHORITY_RULES_CHANGE".equals(notificationRest
                                .getType())) {
                            LOGGER.severe("AUTHORITY_RULES_CHANGE#contentObject="
                                    + contentObject);
                            // nemo master changed the operator's privacy mode

                            if (contentObject != null) {
                                ArrayList<CommunityRules> communityRuleses = contentObject
                                        .getAuthorityRules();
                                boolean syncNemo = false;
                                // Only rules named PRIVACY are applied. For a user member, a
                                // change to the logged-in user's own privacy also sets the device
                                // refresh bit 4; for a nemo member it never does.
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
                                // Screen status 0 only rewrites the stored lock message with a
                                // single acknowledge button. The notification built above is not
                                // stored in that case, but it is still posted to the chat box
                                // below. Any other status stores it and also raises the bar,
                                // desktop and stat notices.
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
                                NotificationDataBuilder
                                        .buildNotificationActivityNotice(mContext,notificationRest.getTimestamp(),contentObject,mDatabaseAccessor);
                                NotificationRest firstRest = (NotificationRest) notificationResult.getEvents().get(0);
                                EventBus.getDefault().post(new BusinessEvent("APP_MANAGER_INSTALL_NOTIFY",firstRest.getContent()));
                            }

                        }else if("NOTIFY_CALLED_MISSED_CALL".equals(notificationRest.getType())){
                            CallMiss miss = JsonUtil.toObject(notificationRest.getContent(),CallMiss.class);
                            EventBus.getDefault().post(new StatIncreaseEvent("misscall"));

                            long deviceId = -1;
                            // URIs ending in "SOFT" keep deviceId -1 and no avatar. So does a
                            // device id that is not in the local table.
                            if(!miss.callUri.endsWith("SOFT")) {
                                UserDevice userDevice = mDatabaseAccessor.getDeviceById(miss.getDeviceId());
                                if (userDevice != null) {
                                    deviceId = userDevice.getId();
                                    miss.avatar = userDevice.getAvatar();
                                }
                            }

                            com.valvirex.android.utils.DateFormat dateFormat = new com.valvirex.android.utils.DateFormat(mContext);
                            // Missed calls from the same device within one day collapse into one
                            // record. frequency is 1 plus the call times of every existing record
                            // in that range, and those records are deleted before the new one is
                            // stored. Example: existing records with call times 1 and 2 give
                            // frequency 1 + 1 + 2 = 4.
                            long dateRange[] = dateFormat.getDayAndNightByTimestamp(miss.missTime);
                            // deviceId is -1 for every app call and every unknown device, so all
                            // of those missed calls on one day share a single record regardless of
                            // caller.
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
                            // The HH:mm clock time is shown only for a single missed call. From
                            // the second one on, the time slot is empty and the title carries the
                            // count instead.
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
                            // The part of the call URI before the first '@' must parse as a long.
                            // Otherwise NumberFormatException ends the batch through the outer
                            // catch.
                            long nemoid = Long.valueOf(miss.callUri.split("@")[0]);
                            lastMissedCall = NotificationDataBuilder.buildChatBoxInCallErrorNotification
                                    (deviceId,title,nemoid,miss.displayName,miss.avatar,miss.callUri,frequency,String.valueOf(miss.missTime),mDatabaseAccessor,false);
                            // Stored as read for now. After the loop, only the last missed call of
                            // the batch is switched to unread, given show time 0 and announced
                            // again.
                            lastMissedCall.setReadStatus(1);
                            mDatabaseAccessor.createOrUpdateNotification(lastMissedCall);
                            sendChatBoxNotice(lastMissedCall);

                            // The preference defaults to false, so on that manufacturer's phones a
                            // prompt record is added on every missed call until the preference is
                            // set.
                            Boolean msgDisturb = (Boolean) SharePreferencesUtils.getSharePreferences("missed_calls_xbot_miuiset", "missed_calls_xbot_miuiset_key", false);
                            if (!msgDisturb && android.os.Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                                Notification chatBoxInfo = NotificationDataBuilder.buildChatMiuiNotification(deviceId, mContext.getResources().getString(R.string.muui_self_starting_str),
                                        "MISS_CALL_MIUI_OPEM_MESSAGE", System.currentTimeMillis(), mDatabaseAccessor);
                                chatBoxInfo.setReadStatus(1);
                                mDatabaseAccessor.createOrUpdateNotification(chatBoxInfo);
                                sendChatBoxNotice(chatBoxInfo);
                            }

                            // Blocks the calling thread for 1.5 s per missed call before the bar
                            // message is sent. An interrupt ends the batch through the outer
                            // catch.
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
                                // imgUrl and deviceTypes are parallel comma-separated lists, each
                                // ending in a comma. Online users contribute type 0, online nemos
                                // their own device type, and the call's device 1. Entries missing
                                // locally or lacking a display name are left out of both lists.
                                // Example: one known user without a picture plus the call device
                                // with an avatar give "default,<avatar>," and "0,1,".
                                String deviceTypes = "";
                                CallNotificationContent.Onlineusers[] onlineusers = callcontent.getOnlineUsers();
                                int duration = 0;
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
                                  // After the loop this holds the call mode of the last online
                                  // user only. 0 selects the observer variants below, and an empty
                                  // user array also leaves it 0.
                                  duration = userInfo.getCallMode();
                                }

                                // Stored in seconds. It defaults to 0 when absent, so the first
                                // push is never held back.
                                long beforeTime = ContextUtil.getContext().getSharedPreferences("go_home_push", Context.MODE_PRIVATE).getLong("go_home_xbot_push_time", 0);
                                long currentTime = System.currentTimeMillis() / 1000;
                                // Observer pushes (call mode 0) for a call still in progress
                                // within 300 seconds of the last recorded push return from the
                                // whole method, not just this event. The remaining events in the
                                // batch are dropped, the last notification time is not stored, no
                                // follow-up work in the mask runs, and neither the ACK nor the
                                // notifications message at the end is sent. Example: stored 1000
                                // s, now 1200 s, 1200 - 1000 = 200 < 300, so the method returns.
                                if (duration == 0 && currentTime - beforeTime < 5 * 60 && !callcontent.isEnd()) {
                                    // an observer push was already shown in the last five minutes
                                    return;
                                } else {

                                    // Every call event that gets past the check rewrites the push
                                    // time, including ordinary calls and ended calls, so any of
                                    // them restarts the five-minute observer window. commit writes
                                    // synchronously before the event is processed further.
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


                                // The call must carry at least one user id. An empty array throws
                                // and ends the batch through the outer catch.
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

                                String type = "";
                                // the call has ended
                                if (callcontent.isEnd()) {

                                    // Call mode 0 marks an observer session. Each of the four
                                    // kinds counts its pushes in SPUtils under its own type key
                                    // and posts its own stat event.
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
                                        // Without a local contact, type stays empty and no counter
                                        // is bumped. The record lookup below then runs with an
                                        // empty type.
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
                                // Calls not dated today get the in_call_always suffix on the new
                                // title. callDes carries the same suffix so titles rebuilt for an
                                // existing record keep it.
                                if(!mContext.getResources().getString(R.string.vod_list_item_today).equals(timestr)){
                                    title += mContext.getResources().getString(R.string.in_call_always);
                                    callDes = mContext.getResources().getString(R.string.in_call_always);
                                }


                                long dateRange[] = dateFormat.getDayAndNightByTimestamp(callcontent.getCallTime());
                                // Records are matched by nemo device id, day range, call kind and
                                // the first online user.
                                List<Notification> notifications = mDatabaseAccessor.getNotificationNemoCircle(callcontent.getNemoDeviceId(),
                                        dateRange[0], dateRange[1], type,callcontent.getOnlineUsers()[0].getId());


                                // With a null result the new record is only announced; it is not
                                // stored.
                                if (notifications == null) {
                                     Notification chatBoxInfo = NotificationDataBuilder.buildChatBoxVideoNotification(callcontent.getNemoDeviceId(),
                                            title,imgUrl,deviceTypes, callcontent.getCallTime(), type, mDatabaseAccessor);
                                    sendChatBoxNotice(chatBoxInfo);
                                } else if (notifications.size() == 0) {
                                    // With no record for this day, unread records of the same kind
                                    // for the device are removed before the new one is stored.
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
                                    // The loop leaves the requester id of the last online user in
                                    // place.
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

                                        // An ended call bumps the count, and from the second call
                                        // on the clock time is dropped from the title. Example: a
                                        // record at count 1 becomes 2, and the rebuilt title shows
                                        // the day text, the names and 2.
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
                                        // Calls in progress bump the count as well, so each start
                                        // and each end event adds one.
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
                                    chatBoxInfo.setType(type);
                                    chatBoxInfo.setReadStatus(0);
                                    chatBoxInfo.setTimestamp(callcontent.getCallTime());

                                    // As above, the requester id ends up as the last online user's
                                    // id.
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

                    // lastMissedCall is overwritten by each missed call event, so only the final
                    // one in the batch is re-announced as unread.
                    if (lastMissedCall != null) {
                        lastMissedCall.setShowTime(0);
                        lastMissedCall.setReadStatus(0);
                        sendChatBoxNotice(lastMissedCall);
                    }

                    // Reached only when every event in the batch was handled without an exception.
                    // A failure mid-batch leaves the stored time unchanged, even though the ACK
                    // below is still sent.
                    mDatabaseAccessor.updateLastNotifTime(lastNotifTime);

                    // Bits 1 and 4 both sync the device list, so a batch that sets both syncs it
                    // twice.
                    if ((needSyncMask & 1) == 1) {
                        mRestApiAccessor.syncDevicesList();
                    }
                    if ((needSyncMask & 2) == 2) {
                        mRestApiAccessor.syncContact();
                    }
                    // The message is sent before the device list sync starts.
                    if ((needSyncMask & 4) == 4) {
                        sendMessage(4103,200,null);
                        mRestApiAccessor.syncDevicesList();
                    }
                    if ((needSyncMask & 8) == 8) {
                        // Removing the pending runnable first means batches arriving within one
                        // second run it once, one second after the latest batch.
                        delayRealNotifHandler.removeCallbacks(delayRecordingFile);
                        delayRealNotifHandler.postDelayed(delayRecordingFile, 1000);
                    }

                    // Same debounce as above: batches within one second collapse into a single
                    // delayed run.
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
                        // Records with empty content are skipped and logged. The list is cleared
                        // afterwards either way.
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

        // Sent for every call that gets this far, including a null body, an unparsable body, an
        // empty event list or a batch aborted by an exception.
        replyACK();
        sendNotificationsMessage(null);

    }
}
