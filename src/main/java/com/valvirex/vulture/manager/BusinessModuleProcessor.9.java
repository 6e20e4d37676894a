package com.valvirex.vulture.manager;
import android.content.Context;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.valvirex.android.rest.model.BaiduAlbum;
import com.valvirex.android.rest.model.CallMiss;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.NotificationContent;
import com.valvirex.android.rest.model.NotificationRest;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.NotificationDataBuilder;
import com.valvirex.vulture.business.dialog.GlobalDialog;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.utils.JsonUtil;
import com.baidu.duer.superapp.service.xiaoyu.XiaoyuNotificationEvent;
import com.obvovik.call.R;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns incoming notification events into stored notifications and, on request, forwards them to
 * the chat box over EventBus.
 */
public class BusinessModuleProcessor implements Handler.Callback, Messager {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("BusinessModuleProcessor");
    private static final DateFormat DF_HH_MM = new SimpleDateFormat("HH:mm");
    private static List<String> baiduMCList = new ArrayList<>();

    private DatabaseAccessor mDatabaseAccessor;
    private Context mContext;

    /**
     * Only types in baiduMCList are handled. notifyChatbox controls only the final EventBus post;
     * storing happens either way. Any exception is logged and the event is dropped.
     */
    public void doNotificationEvent(XiaoyuNotificationEvent event, boolean notifyChatbox) {

        // While login is required the event is dropped, not queued; only the login dialog is
        // shown.
        if (mDatabaseAccessor.checkNeedLogin()) {
            GlobalDialog.INSTANCE.showLoginDialog();
            return;
        }
        LOGGER.info("onNotificationEvent: " + event);
        try {
            UserProfile loginUser = mDatabaseAccessor.getLoginUser();
            // Falls back to -1 when nobody is logged in; only the NEMO_REQ branch uses it.
            long uid = loginUser != null ? loginUser.getId() : -1;
            NotificationRest notificationRest = JsonUtil.toObject(event.notifyJson, NotificationRest.class);
            // A zero timestamp counts as malformed, the same as unparseable JSON.
            if (notificationRest == null || notificationRest.getTimestamp() == 0) {
                LOGGER.warning("onNotificationEvent: receive a invalid event");
                return;
            }
            NotificationContent notificationContent = JsonUtil.toObject(notificationRest.getContent(),
                    NotificationContent.class);
            // Missed calls skip this check because their content is parsed later as CallMiss. So
            // notificationContent may be null in that branch, but not in the others.
            if (!"NOTIFY_CALLED_MISSED_CALL".equals(notificationRest.getType()) && (notificationContent == null
                    || TextUtils.isEmpty(
                    notificationContent.getMsgId()))) {
                LOGGER.warning("onNotificationEvent: receive a invalid event content");
                return;
            }
            String type = notificationRest.getType();
            // This acts as an allow-list: a type that passed the checks above is still rejected
            // unless it is in baiduMCList.
            if (!baiduMCList.contains(type)) {
                LOGGER.warning("onNotificationEvent: receive a invalid event type " + type);
                return;
            }
            switch (notificationRest.getType()) {
                case "KIDS_GUARD":
                    Notification notification = NotificationDataBuilder
                            .buildNotificationLockNotice(mContext, notificationRest.getTimestamp(), notificationContent,
                                    mDatabaseAccessor, true);
                    // A status of 0 only updates the lock message stored for the device, with a
                    // single button. Any other value counts a stat and stores the whole
                    // notification.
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
                    // Calls from a SOFT URI never look up a device. They share id -1 with calls
                    // from unknown devices, so both are merged into the same group below.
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
                    // The two values bound the query range for the earlier missed calls that are
                    // merged with this one.
                    long[] dayNight = df.getDayAndNightByTimestamp(callMiss.missTime);

                    List<Notification> notifications = null;
                    notifications = mDatabaseAccessor
                            .getNotificationMissCall(uniqueDeviceId, dayNight[0], dayNight[1]);

                    // Merge earlier missed calls of the same day into one notification
                    int callTimes = 1;
                    // Sums the stored counts into this call and deletes the old rows, so one row
                    // per device and range remains. For example, stored counts of 1 and 2 give
                    // callTimes 4.
                    if (notifications != null && notifications.size() != 0) {

                        for (Notification notificationTemp : notifications) {
                            callTimes += notificationTemp.getCallTimes();
                        }

                        mDatabaseAccessor.deleteNotificationMissCall(uniqueDeviceId, dayNight[0], dayNight[1]);
                    }

                    String simpleTime = "";
                    // A merged entry has no single time, so HH:mm is shown only for a lone call.
                    if (callTimes > 1) {
                        simpleTime = "";
                    } else {
                        simpleTime = DF_HH_MM.format(callMiss.missTime);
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

                    // The part of callUri before the first '@' must parse as a long. For example,
                    // "12345@x" gives 12345. Any other value throws, and the catch below drops the
                    // event.
                    notification = NotificationDataBuilder
                            .buildChatBoxInCallErrorNotification(uniqueDeviceId, content.toString(),
                                    Long.valueOf(callMiss.callUri.split("@")[0]), callMiss.displayName, callMiss.avatar,
                                    callMiss.callUri, callTimes, String.valueOf(callMiss.missTime), mDatabaseAccessor, true);
                    // Stored as read (status 1) before it is saved.
                    notification.setReadStatus(1);
                    mDatabaseAccessor.createOrUpdateNotification(notification);
                    // The post comes after the save, so the chat box receives a notification that
                    // is already persisted.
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
