/*
 * Maps push payloads, REST models and plain arguments onto Notification objects for friend, member
 * and device requests and their outcomes, and for shop, photo, lock, unlock, activity, text,
 * missed-call, remote-view and admin-change messages. Each Notification builder makes a fresh
 * object and gives it an id of a type prefix plus a message id, a timestamp, a random number or a
 * fixed word. It sets a type string and usually a read status, resource-based text and a button
 * list. Many builders post a StatIncreaseEvent on the default EventBus, and those that end in
 * setAction let a non-empty payload action list replace their buttons.
 */
package com.valvirex.android.utils;

import android.content.Context;
import android.log.LoggerFactoryXY;
import android.text.TextUtils;

import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.FriendReqData;
import com.valvirex.android.rest.model.NemoReqInfo;
import com.baidu.duer.superapp.rtc.bean.Notification;
import com.baidu.duer.superapp.rtc.bean.NotificationContent;
import com.valvirex.android.rest.model.ReqNemo;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.manager.DatabaseAccessor;
import com.valvirex.vulture.manager.MainPageState;
import com.valvirex.vulture.utils.ContextUtil;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class NotificationDataBuilder {

    /**
     * Used only for info-level traces of built titles, device types and payloads; no builder reads
     * state back from it.
     */
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("NotificationDataBuilder");

    /**
     * The requester id arrives here as a string, so Long.parseLong turns it into the numeric id
     * and throws NumberFormatException on a null or non-numeric value; display name, picture and
     * phone are copied as given.
     */
    public static UserProfile buildRequester(NotificationContent content) {
        UserProfile requester = new UserProfile();
        requester.setId(Long.parseLong(content.getRequester()));
        requester.setDisplayName(content.getRequestername());
        requester.setProfilePicture(content.getRequesterpicture());
        requester.setCellPhone(content.getRequesterphone());
        return requester;
    }

    /**
     * Same copy as the other overload, but NemoReqInfo already holds the requester id as a number,
     * so no parsing can fail here.
     */
    public static UserProfile buildRequester(NemoReqInfo content) {
        UserProfile requester = new UserProfile();
        requester.setId(content.getRequester());
        requester.setDisplayName(content.getRequesterName());
        requester.setProfilePicture(content.getRequesterPicture());
        requester.setCellPhone(content.getRequesterPhone());
        return requester;
    }

    /**
     * Returns the stored device's type as a decimal string, or "0" when the accessor is null, the
     * id is zero or negative, or no device is stored under it. For example, id 0 gives "0" with no
     * lookup, and a stored device of type 3 gives "3". Callers append ",0" to build a two-entry
     * list such as "3,0".
     */
    private static String getDeviceModel(DatabaseAccessor databaseAccessor, long deviceid) {
        String deviceModel = "0";
        if (databaseAccessor != null && deviceid > 0) {
            UserDevice userDevice = databaseAccessor.getDeviceById(deviceid);
            if (userDevice != null) {
                // Concatenating with an empty string turns whatever getDeviceType returns into its
                // text form, which is what the comma-separated device-type lists expect.
                deviceModel = userDevice.getDeviceType() + "";
            }
        }
        return deviceModel;
    }

    /**
     * 我发出的好友申请被他人处理完成
     */
    public static Notification buildFriendReqFinishWhenRequesterIsMe(Context context, long notificationId,
            NotificationContent content, boolean isAdmin, DatabaseAccessor databaseAccessor) {
        // The "f_" prefix plus the message id is shared with the other friend-request builders, so
        // a finished notice and a request notice built from the same msgId end up with the same
        // id.
        Notification n = new Notification();
        n.setId("f_" + content.getMsgId());
        n.setType("FRIEND_REQ_FINISHED");
        n.setNeedSysNotify(true);
        // Provisional title; when the content names a source device, the title is rebuilt below
        // from a string resource.
        n.setTitle(content.getRequestee().getName());
        n.setPicture(content.getRequestee().getAvatar());
        n.setDisplayActionButton(false);
        // The notificationId timestamp is replaced further down by the current time, so the final
        // value is the moment of building.
        n.setTimestamp(notificationId);
        n.setReadStatus(0);

        // getSourcenemos is dereferenced with no null check, and only its first entry feeds the
        // text and device fields; an empty list leaves the title as the requestee name and takes
        // the device model from the content itself.
        if (!content.getSourcenemos().isEmpty()) {
            // The stat code is posted only on this branch, once per built notification that names
            // a source device.
            EventBus.getDefault().post(new StatIncreaseEvent("10268"));
            // isAdmin only picks the string resource: prompt_agree_someone_join_nemo for admins,
            // prompt_agree_someone_join_manager_nemo otherwise. Both fill in the first source
            // device's name and prefix the requestee name in curly quotes, and the same text goes
            // into content and title.
            if (isAdmin) {
                n.setContent("“" + content.getRequestee().getName() + "”" + context.getString(
                        R.string.prompt_agree_someone_join_nemo, content.getSourcenemos().get(0).getName()));
                n.setTitle("“" + content.getRequestee().getName() + "”" + context.getString(
                        R.string.prompt_agree_someone_join_nemo, content.getSourcenemos().get(0).getName()));
            } else {
                n.setContent("“" + content.getRequestee().getName() + "”" + context.getString(
                        R.string.prompt_agree_someone_join_manager_nemo, content.getSourcenemos().get(0).getName()));
                n.setTitle("“" + content.getRequestee().getName() + "”" + context.getString(
                        R.string.prompt_agree_someone_join_manager_nemo,
                        content.getSourcenemos().get(0).getName()));
            }

            // The first source device's id is written both as requester device id and as the
            // notification's device id, so both fields agree on this branch.
            n.setRequesterNemoDeviceId(content.getSourcenemos().get(0).getId());
            n.setRequesterNemoDisplayName(content.getSourcenemos().get(0).getName());
            n.setRequesterNemoNumber(content.getSourcenemos().get(0).getNumber());
            n.setDeviceModel(content.getSourcenemos().get(0).getDeviceModel());
            n.setDeviceId(content.getSourcenemos().get(0).getId());
        } else {
            n.setDeviceModel(content.getDeviceModel());
        }

        n.setRequesteeUserId(content.getRequestee().getId());
        n.setRequesteeUserDisplayName(content.getRequestee().getName());
        n.setRequesteeUserPicture(content.getRequestee().getAvatar());
        // Overrides the earlier notificationId timestamp; setting it here keeps the ordering of
        // this notice tied to when it was built.
        n.setTimestamp(System.currentTimeMillis());

        // A single acknowledge button titled message_know with event 9998; the same title,
        // drawable and event recur in most builders of this class.
        ArrayList<Notification.ChatBoxButton> chatBoxButtons = new ArrayList<>();
        Notification.ChatBoxButton button = new Notification.ChatBoxButton();
        button.setTitle(context.getString(R.string.message_know));
        button.setImageResId(R.drawable.chatbot_know_selector);
        button.setEvent(9998);
        chatBoxButtons.add(button);
        // These buttons survive only when content.getActions() is null or empty; otherwise
        // setAction below replaces them with the mapped payload buttons.
        n.setButtons(chatBoxButtons);
        EventBus.getDefault().post(new StatIncreaseEvent("chatbot_recevice_message_has_know_button"));

        //自定义button
        setAction(n, content.getActions());
        return n;
    }

    /**
     * 他人发起的好友申请处理完成
     */
    public static Notification buildFriendReqFinishWhenRequesterIsOthers(Context context, long notificationId,
            NotificationContent content, DatabaseAccessor databaseAccessor) {
        // Same "f_" id scheme and FRIEND_REQ_FINISHED type as the builder for requests sent by the
        // login user, but the text speaks to the side that accepted.
        Notification n = new Notification();
        n.setId("f_" + content.getMsgId());
        n.setType("FRIEND_REQ_FINISHED");
        n.setNeedSysNotify(true);
        n.setDisplayActionButton(false);
        n.setTimestamp(notificationId);
        n.setReadStatus(0);
        n.setActionText("");
        // Parses the requester id from its string form, so a null or non-numeric requester throws
        // NumberFormatException before any other field is filled.
        n.setRequesterUserId(Long.parseLong(content.getRequester()));

        if (!content.getSourcenemos().isEmpty()) {
            // Content and title both become prompt_you_agree_join_nemo formatted with the first
            // source device's name; with no source device neither is set.
            n.setContent(
                    context.getString(R.string.prompt_you_agree_join_nemo, content.getSourcenemos().get(0).getName()));

            n.setRequesterNemoDeviceId(content.getSourcenemos().get(0).getId());
            n.setRequesterNemoDisplayName(content.getSourcenemos().get(0).getName());
            n.setRequesterNemoNumber(content.getSourcenemos().get(0).getNumber());
            n.setTitle(context.getString(R.string.prompt_you_agree_join_nemo, content.getSourcenemos().get(0).getName()));
            n.setPicture(content.getSourcenemos().get(0).getAvatar());
            // The trailing comma makes a two-entry header list whose second entry is empty,
            // matching the two-entry device-type list built just below.
            n.setHeaders(content.getSourcenemos().get(0).getAvatar() + ",");
            n.setDeviceModel(content.getSourcenemos().get(0).getDeviceModel());
            n.setDeviceId(content.getSourcenemos().get(0).getId());
            // Reads the device id set on the line above, so the two setters must stay in this
            // order; the local lookup yields for example "3,0", or "0,0" when the id is not
            // positive or not stored.
            n.setmDeviceType(getDeviceModel(databaseAccessor, n.getDeviceId()) + ",0");
        } else {
            // With no source device, only the content's own device model is kept and the header,
            // picture and device-type fields stay unset.
            n.setDeviceModel(content.getDeviceModel());
        }

        n.setRequesteeUserId(content.getRequestee().getId());
        n.setRequesteeUserDisplayName(content.getRequestee().getName());
        n.setRequesteeUserPicture(content.getRequestee().getAvatar());
        n.setTimestamp(System.currentTimeMillis());

        ArrayList<Notification.ChatBoxButton> chatBoxButtons = new ArrayList<>();
        Notification.ChatBoxButton button = new Notification.ChatBoxButton();
        button.setTitle(context.getString(R.string.message_know));
        button.setImageResId(R.drawable.chatbot_know_selector);
        button.setEvent(9998);
        chatBoxButtons.add(button);
        n.setButtons(chatBoxButtons);
        EventBus.getDefault().post(new StatIncreaseEvent("chatbot_recevice_message_has_know_button"));

        //自定义button
        setAction(n, content.getActions());
        return n;
    }

    /**
     * 您在xxx社群我已申请，并审核完成
     */
    public static Notification buildMemberReqFinish(Context context, long notificationId, NotificationContent content,
            DatabaseAccessor databaseAccessor) {
        // Uses the "m_" prefix also used by the member-message builders, so a finished member
        // request and a member message with the same msgId collide on id.
        Notification n = new Notification();
        n.setId("m_" + content.getMsgId());
        n.setType("MEMBER_REQ_FINISHED");
        n.setNeedSysNotify(true);
        n.setPicture(content.getRequestee().getAvatar());
        n.setDisplayActionButton(false);
        n.setTimestamp(notificationId);
        n.setReadStatus(0);
        n.setActionText("");
        // Parses the requester string id; a non-numeric value throws before the title and content
        // are built.
        n.setRequesterUserId(Long.parseLong(content.getRequester()));
        if (!content.getSourcenemos().isEmpty()) {
            // prompt_member_req_finish takes three arguments in this order: requester name,
            // requestee name, first source device name; title and content get the same text.
            n.setContent(
                    context.getString(R.string.prompt_member_req_finish, content.getRequestername(),
                            content.getRequestee().getName(), content.getSourcenemos().get(0).getName()));
            n.setRequesterNemoDeviceId(content.getSourcenemos().get(0).getId());
            n.setRequesterNemoDisplayName(content.getSourcenemos().get(0).getName());
            n.setRequesterNemoNumber(content.getSourcenemos().get(0).getNumber());
            n.setDeviceModel(content.getSourcenemos().get(0).getDeviceModel());
            n.setTitle(context
                    .getString(R.string.prompt_member_req_finish, content.getRequestername(),
                            content.getRequestee().getName(),
                            content.getSourcenemos().get(0).getName()));
            n.setDeviceId(content.getSourcenemos().get(0).getId());
        } else {
            n.setDeviceModel(content.getDeviceModel());
        }

        n.setRequesteeUserId(content.getRequestee().getId());
        n.setRequesteeUserDisplayName(content.getRequestee().getName());
        n.setRequesteeUserPicture(content.getRequestee().getAvatar());
        // No default button is added here, so the notification has buttons only when the payload's
        // action list is non-empty.
        n.setTimestamp(System.currentTimeMillis());
        //自定义button
        setAction(n, content.getActions());
        return n;
    }

    /**
     * 好友申请
     */
    public static Notification buildFriendReq(Context context, long notificationId, NotificationContent content,
            DatabaseAccessor databaseAccessor, boolean textEnable) {
        // Read status 2 and the request's own timestamp are kept, unlike the finished builders
        // that restamp with the current time.
        Notification n = new Notification();
        n.setId("f_" + content.getMsgId());
        n.setType("FRIEND_REQ");
        n.setNeedSysNotify(true);
        n.setRequesterUserId(Long.parseLong(content.getRequester()));
        n.setPicture(content.getRequesterpicture());
        n.setTimestamp(content.getRequestTimestamp());
        n.setDisplayActionButton(false);
        n.setActionText(
                context.getString(R.string.add));
        n.setReadStatus(2);
        // Only the first source device is used; a null first entry skips all device fields while
        // the requestee and button setup below still run.
        if (!content.getSourcenemos().isEmpty()) {

            ReqNemo reqNemo = content.getSourcenemos().get(0);
            if (reqNemo != null) {
                // getNotificationTitleMode decides between the speaker and non-speaker prompt, so
                // the content text depends on global device state, not on the payload.
                n.setContent(context.getString(getNotificationTitleMode(), reqNemo.getName()));
                n.setRequesterNemoDeviceId(reqNemo.getId());
                n.setRequesterNemoDisplayName(reqNemo.getName());
                n.setRequesterNemoNumber(reqNemo.getNumber());
                n.setRequesteeNemoDeviceId(reqNemo.getId());
                n.setDeviceModel(reqNemo.getDeviceModel());
                // A non-empty message is wrapped in parentheses and appended to the title, e.g.
                // message "hi" gives "...(hi)"; null or empty adds nothing.
                String message = "";
                if (content.getMessage() != null && !content.getMessage().equals("")) {
                    message = "(" + content.getMessage() + ")";
                }
                // Sender device type 2 titles the request by the device and uses the device's
                // avatar and mapped device type; any other value titles it by requester and device
                // names, keeps the requester picture and uses device type "0".
                if (content.getSenderDeviceType() == 2) {
                    n.setTitle(context.getString(getNotificationTitleMode(), reqNemo.getName()) + message);
                    n.setPicture(reqNemo.getAvatar());
                    n.setmDeviceType(UserDevice.getDeviceType(reqNemo.getDeviceModel()) + "");
                } else {
                    n.setTitle(
                            context.getString(R.string.prompt_friend_req, content.getRequestername(), reqNemo.getName())
                                    + message);
                    n.setPicture(content.getRequesterpicture());
                    n.setmDeviceType("0");
                }
                LOGGER.info("===buildFriendReq===n.setTitle======>" + n.getTitle());

                // The device id is pinned to -1 on this branch, regardless of the source device's
                // id stored in the requester and requestee device fields.
                n.setDeviceId(-1L);

            }

        } else {
            n.setDeviceModel(content.getDeviceModel());
        }

        // Request type is fixed to USERID for friend requests, whatever the content carries.
        n.setNemoRequestType(Notification.NemoRequestType.USERID.getType());
        n.setRequesteeUserPicture(content.getRequestee().getAvatar());
        n.setRequesteeUserId(content.getRequestee().getId());
        n.setRequesteeUserDisplayName(content.getRequestee().getName());
        String msg = "";
        // TextUtils.isEmpty covers both null and "", so the stored message is never null here.
        msg = TextUtils.isEmpty(content.getMessage()) ? "" : (content.getMessage());
        n.setMessage(msg);

        ArrayList<Notification.ChatBoxButton> chatBoxButtons = new ArrayList<>();
        Notification.ChatBoxButton button = new Notification.ChatBoxButton();
        button.setTitle(context.getString(R.string.agree_join));
        button.setImageResId(R.drawable.chatbot_agree_selector);
        button.setEvent(9993);
        // textEnable marks only the agree button with an on-click flag; the acknowledge button
        // never gets it.
        if (textEnable) {
            button.setOnClickEvent(true);
        }
        chatBoxButtons.add(button);
        Notification.ChatBoxButton button2 = new Notification.ChatBoxButton();
        button2.setTitle(context.getString(R.string.message_know));
        button2.setImageResId(R.drawable.chatbot_know_selector);
        button2.setEvent(9998);
        chatBoxButtons.add(button2);
        // No setAction call follows, so payload actions never replace these two buttons.
        EventBus.getDefault().post(new StatIncreaseEvent("chatbot_recevice_message_has_know_button"));
        n.setButtons(chatBoxButtons);
        return n;
    }

    /**
     * Returns a string resource id, not text: the speaker variant when ShowDeviceFilter reports a
     * speaker type, the plain one otherwise.
     */
    private static int getNotificationTitleMode() {
        if (ShowDeviceFilter.isSpeakerType()) {
            return R.string.prompt_puffer_friend_req_speaker;
        }
        return R.string.prompt_puffer_friend_req;
    }

    /**
     * 来自服务的好友申请数据
     */
    public static Notification buildFriendReqFromApi(Context context, FriendReqData req, UserProfile loginUser,
            DatabaseAccessor databaseAccessor) {
        // Builds the same kind of FRIEND_REQ entry from REST data with no system notification, the
        // action button shown and read status 1.
        Notification n = new Notification();
        n.setId("f_" + req.getMsgId());
        n.setType("FRIEND_REQ");
        n.setNeedSysNotify(false);
        n.setRequesterUserId(req.getId());
        n.setPicture(req.getProfilePicture());
        n.setDisplayActionButton(true);
        n.setActionText(
                context.getString(R.string.add));
        n.setReadStatus(1);
        n.setTimestamp(req.getRequestTimestamp());
        if (!req.getSourceNemos().isEmpty()) {
            ReqNemo reqNemo = req.getSourceNemos().get(0);
            if (reqNemo != null) {
                // Title is set three times on this branch; only the value chosen by the sender
                // device type check below remains.
                n.setTitle(reqNemo.getName());
                n.setContent(
                        context.getString(R.string.prompt_friend_req, req.getDisplayName(), reqNemo.getName()));
                n.setRequesterNemoDeviceId(reqNemo.getId());
                n.setRequesterNemoDisplayName(reqNemo.getName());
                n.setRequesterNemoNumber(reqNemo.getNumber());
                // As in the push variant, sender device type 2 uses the speaker-dependent prompt
                // with only the device name, and other types use prompt_friend_req with requester
                // and device names.
                if (req.getSenderDeviceType() == 2) {
                    n.setTitle(context.getString(getNotificationTitleMode(), reqNemo.getName()));
                } else {
                    n.setTitle(
                            context.getString(R.string.prompt_friend_req, req.getDisplayName(), reqNemo.getName()));
                }
                LOGGER.info("==buildFriendReqFromApi====n.setTitle======>" + n.getTitle());

                // Device id -1 and the requester's own picture are set whatever the sender type,
                // and device type is fixed to "0".
                n.setDeviceId(-1L);
                n.setPicture(req.getProfilePicture());

                n.setDeviceModel(reqNemo.getDeviceModel());
                n.setmDeviceType("0");
            }

        }

        n.setNemoRequestType(Notification.NemoRequestType.USERID.getType());
        // The requestee fields come from the login user passed in, since FriendReqData carries
        // only the requester side.
        n.setRequesteeUserId(loginUser.getId());
        n.setRequesteeUserDisplayName(loginUser.getDisplayName());
        n.setRequesteeUserPicture(loginUser.getProfilePicture());
        n.setRequesterUserId(req.getId());
        //添加按钮
        ArrayList<Notification.ChatBoxButton> chatBoxButtons = new ArrayList<>();
        Notification.ChatBoxButton button1 = new Notification.ChatBoxButton();
        button1.setTitle(context.getString(R.string.agree_join));
        button1.setImageResId(R.drawable.chatbot_agree_selector);
        // Event 9990 marks the agree button of REST-sourced friend requests; the push variant uses
        // 9993 and the sync variant 9992.
        button1.setEvent(9990);
        chatBoxButtons.add(button1);
        Notification.ChatBoxButton button2 = new Notification.ChatBoxButton();
        button2.setTitle(context.getString(R.string.message_know));
        button2.setImageResId(R.drawable.chatbot_know_selector);
        button2.setEvent(9998);
        chatBoxButtons.add(button2);
        EventBus.getDefault().post(new StatIncreaseEvent("chatbot_recevice_message_has_know_button"));
        n.setButtons(chatBoxButtons);
        return n;
    }

    public static Notification buildFriendReqWhenSyncInvite(Context context, FriendReqData req, UserProfile loginUser,
            DatabaseAccessor databaseAccessor) {
        Notification n = new Notification();
        // The id uses the current time in milliseconds instead of a message id, so two calls in
        // the same millisecond produce identical ids.
        n.setId("i_" + System.currentTimeMillis());
        n.setType("FRIEND_REQ");
        n.setNeedSysNotify(false);
        n.setRequesterUserId(req.getId());
        n.setPicture(req.getProfilePicture());
        // Provisional title of the requester's display name; replaced by prompt_friend_req text
        // when a usable source device is present.
        n.setTitle(req.getDisplayName());
        n.setDisplayActionButton(true);
        n.setActionText(context.getString(R.string.add));
        n.setReadStatus(2);
        n.setTimestamp(req.getRequestTimestamp());
        if (!req.getSourceNemos().isEmpty()) {
            ReqNemo reqNemo = req.getSourceNemos().get(0);
            if (reqNemo != null) {
                n.setRequesterNemoDeviceId(reqNemo.getId());
                n.setRequesterNemoDisplayName(reqNemo.getName());
                n.setRequesterNemoNumber(reqNemo.getNumber());
                n.setContent(
                        context.getString(R.string.prompt_friend_req, req.getDisplayName(), reqNemo.getName()));
                n.setTitle(
                        context.getString(R.string.prompt_friend_req, req.getDisplayName(), reqNemo.getName()));
                LOGGER.info("===buildFriendReqWhenSyncInvite===n.setTitle======>" + n.getTitle());
                // Device id -1 is set only when a source device is present; otherwise the device
                // id field is left unset.
                n.setDeviceId(-1L);
                n.setDeviceModel(reqNemo.getDeviceModel());
            }

        }

        n.setRequesteeUserId(loginUser.getId());
        n.setRequesteeUserDisplayName(loginUser.getDisplayName());
        n.setRequesteeUserPicture(loginUser.getProfilePicture());
        n.setRequesterUserId(req.getId());
        n.setNemoRequestType(Notification.NemoRequestType.USERID.getType());
        //添加按钮
        ArrayList<Notification.ChatBoxButton> chatBoxButtons = new ArrayList<>();
        Notification.ChatBoxButton button1 = new Notification.ChatBoxButton();
        button1.setTitle(context.getString(R.string.agree_join));
        button1.setImageResId(R.drawable.chatbot_agree_selector);
        // Event 9992 lets the agree handler tell sync-invite requests apart from the other
        // friend-request sources.
        button1.setEvent(9992);
        chatBoxButtons.add(button1);
        Notification.ChatBoxButton button2 = new Notification.ChatBoxButton();
        button2.setTitle(context.getString(R.string.message_know));
        button2.setImageResId(R.drawable.chatbot_know_selector);
        button2.setEvent(9998);
        chatBoxButtons.add(button2);
        EventBus.getDefault().post(new StatIncreaseEvent("chatbot_recevice_message_has_know_button"));
        n.setButtons(chatBoxButtons);
        return n;
    }

    /**
     * 来自服务器的申请加入设备数据
     */
    public static Notification buildNemoReqByNumberFromApi(Context context, NemoReqInfo req,
            DatabaseAccessor databaseAccessor) {

        Notification n = new Notification();

        // getRequestType is dereferenced throughout with no null check, so a null request type
        // throws NullPointerException.
        n.setId("n_" + req.getMsgId());
        n.setType("NEMO_REQ");
        // Case-sensitive match; the title it sets is provisional and is replaced by the composed
        // title below for either known type.
        if (req.getRequestType().equals(Notification.NemoRequestType.DEVICEID.getType())) {
            n.setRequesterUserId(req.getRequester());
            n.setTitle(req.getSourceCircleName());
        } else if (req.getRequestType().equals(Notification.NemoRequestType.USERID.getType())) {
            n.setRequesterUserId(req.getRequester());
            n.setTitle(req.getRequesterName());
        }
        String title = "";
        String message = "";
        // A non-empty message is appended in parentheses, e.g. "(please)"; null or empty appends
        // nothing.
        if (req.getMessage() != null && !req.getMessage().equals("")) {
            message = "(" + req.getMessage() + ")";
        }
        // If the request type matches neither USERID nor DEVICEID, the content ends up empty and
        // the title keeps whatever the earlier branch set, if anything.
        if (req.getRequestType().equalsIgnoreCase(Notification.NemoRequestType.USERID.getType())) {
            title = "\"" + req.getRequesterName() + "\"" + context
                    .getString(R.string.prompt_user_req_nemo, req.getTargetCircleName()) + message;
            n.setTitle(title);
            n.setHeaders(req.getRequesterPicture());
            n.setPicture(req.getRequesterPicture());
        } else if (req.getRequestType().equalsIgnoreCase(Notification.NemoRequestType.DEVICEID.getType())) {
            title = "\"" + req.getSourceCircleName() + "\"" + context
                    .getString(R.string.prompt_nemo_req, req.getTargetCircleName()) + message;
            n.setTitle(title);
            // Both avatars fall back to the placeholder "default", so the header list always has
            // two non-empty entries, e.g. an empty requester picture and "a.png" give
            // "default,a.png".
            String targetNemoAvatar = "default";
            if (!TextUtils.isEmpty(req.getSourceNemoAvatar())) {
                targetNemoAvatar = req.getSourceNemoAvatar();
            }
            //头像集合
            String s = "default";
            if (req.getRequesterPicture() != null && !req.getRequesterPicture().equals("")) {
                s = req.getRequesterPicture();
            }
            n.setHeaders(s + "," + targetNemoAvatar);
            // The device-type list lines up with the headers: "0" for the requester and the mapped
            // type of the source device second.
            n.setmDeviceType("0" + "," + UserDevice.getDeviceType(req.getSourceNemoModel()));
            LOGGER.info("==2========1111=>" + n.getmDeviceType());
            LOGGER.info("==2========1111=>" + targetNemoAvatar);
        }
        n.setContent(title);
        // Overrides any picture set in the branches above with the requester picture, for both
        // request types.
        n.setPicture(req.getRequesterPicture());
        n.setTimestamp(System.currentTimeMillis());
        n.setDisplayActionButton(true);
        n.setActionText(
                context.getString(R.string.add));
        n.setNeedSysNotify(false);
        n.setReadStatus(2);
        n.setNemoRequestType(req.getRequestType());
        n.setRequesterId(req.getRequesterId());
        n.setRequesteeNemoDeviceId(req.getTargetNemo());
        n.setRequesteeNemoCircleName(req.getTargetCircleName());
        n.setRequesterNemoCircleName(req.getSourceCircleName());
        n.setRequesterNemoNumber(req.getSourceNemoNumber());
        String msg = "";
        msg = TextUtils.isEmpty(req.getMessage()) ? "" : (req.getMessage());
        n.setMessage(msg);
        n.setDeviceId(req.getTargetNemo());
        n.setDeviceModel(req.getSourceNemoModel());

        // The first rule whose name equals "PRIVACY" ignoring case sets privacy, and later matches
        // are ignored; a null list leaves privacy unset, while a rule with a null name would
        // throw.
        List<CommunityRules> authorityRules = req.getAuthorityRules();
        if (authorityRules != null) {
            for (CommunityRules c : authorityRules) {
                if (c.getAuthName().equalsIgnoreCase("PRIVACY")) {
                    n.setPrivacy(c.getAuthValue());
                    break;
                }
            }
        }

        //添加按钮
        ArrayList<Notification.ChatBoxButton> chatBoxButtons = new ArrayList<>();
        Notification.ChatBoxButton button1 = new Notification.ChatBoxButton();
        button1.setTitle(context.getString(R.string.agree_join));
        button1.setImageResId(R.drawable.chatbot_agree_selector);
        // Event 9991 is shared with the push-built device request, so both sources reach the same
        // agree handling.
        button1.setEvent(9991);
        chatBoxButtons.add(button1);
        Notification.ChatBoxButton button2 = new Notification.ChatBoxButton();
        button2.setTitle(context.getString(R.string.message_know));
        button2.setImageResId(R.drawable.chatbot_know_selector);
        button2.setEvent(9998);
        chatBoxButtons.add(button2);
        EventBus.getDefault().post(new StatIncreaseEvent("chatbot_recevice_message_has_know_button"));
        n.setButtons(chatBoxButtons);
        return n;
    }

    /**
     * 申请加入设备通知
     */
    public static Notification buildNemoReqByNumber(Context context, long notificationId, NotificationContent content,
            long deviceId, DatabaseAccessor databaseAccessor, boolean textEnable) {
        Notification n = new Notification();
        n.setId("n_" + content.getMsgId());
        // The requester id is parsed from text here, so a non-numeric requester throws before any
        // other field is filled.
        n.setRequesterUserId(Long.parseLong(content.getRequester()));
        n.setType("NEMO_REQ");
        // Provisional title; it is always replaced by the composed title further down, which is
        // empty when the type matches neither USERID nor DEVICEID.
        if (content.getRequesttype().equalsIgnoreCase(Notification.NemoRequestType.DEVICEID.getType())) {
            n.setTitle(content.getSourceCircleName());
        } else if (content.getRequesttype().equalsIgnoreCase(Notification.NemoRequestType.USERID.getType())) {
            n.setTitle(content.getRequestername());

        }
        String title = "";
        String message = "";
        if (content.getMessage() != null && !content.getMessage().equals("")) {
            message = "(" + content.getMessage() + ")";
        }
        // Set before the branch so user requests keep the requester picture; the non-speaker
        // device branch clears it again.
        n.setPicture(content.getRequesterpicture());
        if (content.getRequesttype().equalsIgnoreCase(Notification.NemoRequestType.USERID.getType())) {
            title = "“" + content.getRequestername() + "”" + context
                    .getString(R.string.prompt_user_req_nemo, content.getTargetCircleName()) + message;
            n.setHeaders(content.getRequesterpicture());
        } else if (content.getRequesttype().equalsIgnoreCase(Notification.NemoRequestType.DEVICEID.getType())) {
            // Sender device type 2 uses prompt_puffer_nemo_req_new with the source and target
            // names; any other type uses prompt_nemo_req_new with requester, source and target
            // names.
            if (content.getSenderDeviceType() == 2) {
                title = "“" + content.getSourceCircleName() + "”" + context
                        .getString(R.string.prompt_puffer_nemo_req_new, content.getTargetCircleName()) + message;
            } else {
                title = "“" + content.getRequestername() + "”" + context
                        .getString(R.string.prompt_nemo_req_new, content.getSourceCircleName(),
                                content.getTargetCircleName()) + message;
            }

            // For type 2 the header and device-type lists have one entry, the source device;
            // otherwise both lists pair the requester ("0") with the source device, e.g. headers
            // "default,b.png" and types "0,3".
            if (content.getSenderDeviceType() == 2) {
                String targetNemoAvatar = "default";
                if (content.getSourceNemoAvatar() != null && !content.getSourceNemoAvatar().equals("")) {
                    targetNemoAvatar = content.getSourceNemoAvatar();
                }
                n.setHeaders("" + targetNemoAvatar);
                n.setmDeviceType(UserDevice.getDeviceType(content.getDeviceModel()) + "");
            } else {
                String targetNemoAvatar = "default";
                if (content.getSourceNemoAvatar() != null && !content.getSourceNemoAvatar().equals("")) {
                    targetNemoAvatar = content.getSourceNemoAvatar();
                }
                //头像集合
                String s = "default";
                if (content.getRequesterpicture() != null && !content.getRequesterpicture().equals("")) {
                    s = content.getRequesterpicture();
                }
                n.setHeaders(s + "," + targetNemoAvatar);
                n.setmDeviceType("0" + "," + UserDevice.getDeviceType(content.getDeviceModel()));
                n.setPicture("");
            }
            LOGGER.info("==========1111=>" + n.getmDeviceType());
        }
        n.setTitle(title);
        n.setContent(title);
        n.setDeviceModel(content.getDeviceModel());
        // Keeps the push request's own timestamp rather than the build time.
        n.setTimestamp(content.getRequestTimestamp());
        n.setDisplayActionButton(true);
        n.setActionText(
                context.getString(R.string.add));
        // Unlike the REST variant, this one asks for a system notification.
        n.setNeedSysNotify(true);
        n.setReadStatus(2);
        n.setNemoRequestType(content.getRequesttype());
        n.setRequesterId(content.getRequesterid());
        n.setRequesteeNemoDeviceId(content.getTargetnemo());
        n.setRequesteeNemoCircleName(content.getTargetCircleName());
        n.setRequesterNemoCircleName(content.getSourceCircleName());
        n.setRequesterUserPhone(content.getRequesterphone());
        n.setRequesterNemoNumber(content.getSourceNemoNumber());
        String msg = "";
        msg = TextUtils.isEmpty(content.getMessage()) ? "" : (content.getMessage());
        n.setMessage(msg);
        n.setDeviceId(content.getTargetnemo());
        n.setRequesteeUserPicture(content.getRequesterpicture());

        List<CommunityRules> authorityRules = content.getAuthorityRules();
        if (authorityRules != null) {
            for (CommunityRules c : authorityRules) {
                if (c.getAuthName().equalsIgnoreCase("PRIVACY")) {
                    n.setPrivacy(c.getAuthValue());
                    break;
                }
            }
        }

        //添加按钮
        ArrayList<Notification.ChatBoxButton> chatBoxButtons = new ArrayList<>();
        Notification.ChatBoxButton button1 = new Notification.ChatBoxButton();
        button1.setTitle(context.getString(R.string.agree_join));
        button1.setImageResId(R.drawable.chatbot_agree_selector);
        button1.setEvent(9991);
        // textEnable flags only the agree button, so the acknowledge button is never marked for
        // on-click handling.
        if (textEnable) {
            button1.setOnClickEvent(true);
        }
        chatBoxButtons.add(button1);
        Notification.ChatBoxButton button2 = new Notification.ChatBoxButton();
        button2.setTitle(context.getString(R.string.message_know));
        button2.setImageResId(R.drawable.chatbot_know_selector);
        button2.setEvent(9998);
        chatBoxButtons.add(button2);
        EventBus.getDefault().post(new StatIncreaseEvent("chatbot_recevice_message_has_know_button"));
        n.setButtons(chatBoxButtons);
        return n;
    }

    /**
     * 申请者提出加入设备，设备管理员已同意申请处理完成结果通知。
     */
    public static Notification buildNotificationWhenNemoRequestFinishAndRequesterIsOthers(Context context,
            long notificationId, NotificationContent content, DatabaseAccessor databaseAccessor) {
        // Reuses the "n_" prefix of device requests, so the finished notice built from the same
        // msgId has the same id as the request notice.
        Notification n = new Notification();
        n.setId("n_" + content.getMsgId());
        n.setType("NEMO_REQ_FINISHED");
        n.setReadStatus(0);
        n.setNemoRequestType(content.getRequesttype());
        n.setRequesteeNemoDeviceId(content.getTargetnemo());
        n.setRequesterId(content.getRequesterid());

        // Parses the requester from text; a non-numeric value throws NumberFormatException here.
        n.setRequesterUserId(Long.parseLong(content.getRequester()));
        n.setDeviceModel(content.getDeviceModel());
        n.setRequesterId(content.getRequesterid());
        n.setRequesterUserId(Long.parseLong(content.getRequester()));
        // Provisional title, matched ignoring case; it is replaced by the composed title below,
        // whose matching is case-sensitive.
        if (content.getRequesttype().equalsIgnoreCase(Notification.NemoRequestType.DEVICEID.getType())) {
            n.setTitle(content.getSourceCircleName());
        } else if (content.getRequesttype().equalsIgnoreCase(Notification.NemoRequestType.USERID.getType())) {
            n.setTitle(content.getRequestername());
        }
        n.setPicture(content.getRequesterpicture());
        n.setDisplayActionButton(false);
        n.setNeedSysNotify(true);
        n.setRequesterNemoNumber(content.getSourceNemoNumber());
        n.setActionText("");
        String title = "";
        // User requests take prompt_admin_agree_user_join_nemo and reuse the target device id
        // already stored as requestee device id.
        if (content.getRequesttype().equals(Notification.NemoRequestType.USERID.getType())) {
            title = "“" + content.getRequestername() + "”" + context
                    .getString(R.string.prompt_admin_agree_user_join_nemo, content.getTargetCircleName());
            n.setDeviceId(n.getRequesteeNemoDeviceId());
        } else if (content.getRequesttype().equals(Notification.NemoRequestType.DEVICEID.getType())) {
            title = "“" + content.getSourceCircleName() + "”" + context
                    .getString(R.string.prompt_nemo_connect_succed, content.getTargetCircleName());
            n.setDeviceId(content.getTargetnemo());
            n.setPicture(content.getSourceNemoAvatar());

            // The device type comes from a local lookup of content.getDeviceId(), paired with "0",
            // e.g. "3,0", or "0,0" when no device is stored.
            n.setmDeviceType(getDeviceModel(databaseAccessor, content.getDeviceId()) + "," + "0");

        }
        n.setTitle(title);
        n.setContent(title);

        n.setRequesteeNemoCircleName(content.getTargetCircleName());
        n.setRequesterNemoCircleName(content.getSourceCircleName());
        n.setRequesterUserPhone(content.getRequesterphone());
        n.setRequesterNemoNumber(content.getSourceNemoNumber());
        String msg = "";
        msg = TextUtils.isEmpty(content.getMessage()) ? "" : (content.getMessage());
        n.setMessage(msg);
        // Provisional timestamp; the check below replaces it.
        n.setTimestamp(System.currentTimeMillis());
        List<CommunityRules> authorityRules = content.getAuthorityRules();
        if (authorityRules != null) {
            for (CommunityRules c : authorityRules) {
                if (c.getAuthName().equalsIgnoreCase("PRIVACY")) {
                    n.setPrivacy(c.getAuthValue());
                    break;
                }
            }
        }
        // A request timestamp of 0 falls back to the build time; any other value, e.g. 1700, is
        // used as given.
        if (content.getRequestTimestamp() == 0) {
            n.setTimestamp(System.currentTimeMillis());
        } else {
            n.setTimestamp(content.getRequestTimestamp());
        }
        //添加按钮
        ArrayList<Notification.ChatBoxButton> chatBoxButtons = new ArrayList<>();
        Notification.ChatBoxButton button2 = new Notification.ChatBoxButton();
        button2.setTitle(context.getString(R.string.message_know));
        button2.setImageResId(R.drawable.chatbot_know_selector);
        button2.setEvent(9998);
        chatBoxButtons.add(button2);
        n.setButtons(chatBoxButtons);
        EventBus.getDefault().post(new StatIncreaseEvent("chatbot_recevice_message_has_know_button"));
        //自定义button
        setAction(n, content.getActions());
        return n;
    }

    /**
     * 我提出的加入设备的申请处理完成，生成通知
     */
    public static Notification buildNotificationWhenNemoRequestFinishAndRequesterIsMe(Context context,
            long notificationId, NotificationContent content, DatabaseAccessor databaseAccessor) {
        // Logs the full payload through its toString before anything is built.
        LOGGER.info(content.toString());
        Notification n = new Notification();
        n.setDeviceModel(content.getDeviceModel());
        n.setId("n_" + content.getMsgId());
        n.setType("NEMO_REQ_FINISHED");
        n.setReadStatus(0);
        n.setActionText("");
        // Both request types first title the entry with the target name; the composed title below
        // replaces it.
        if (content.getRequesttype().equals(Notification.NemoRequestType.DEVICEID.getType())) {
            //这里应该是被申请加入的设备的名字
            n.setTitle(content.getTargetCircleName());
        } else if (content.getRequesttype().equals(Notification.NemoRequestType.USERID.getType())) {
            //这里应该是被申请加入的设备的名字
            n.setTitle(content.getTargetCircleName());
        }
        String title = "";

        // Matching here is case-sensitive; a type in any other case leaves title and content empty
        // and the device fields unset.
        if (content.getRequesttype().equals(Notification.NemoRequestType.USERID.getType())) {
            title = context.getString(R.string.prompt_nemo_agree, content.getTargetCircleName());
            n.setDeviceId(content.getTargetnemo());

            // getTargetNemoAvatar is called with no null check; an empty avatar becomes the
            // placeholder "default".
            String targetNemoAvatar = "default";
            if (!content.getTargetNemoAvatar().equals("")) {
                targetNemoAvatar = content.getTargetNemoAvatar();
            }
            n.setPicture(targetNemoAvatar);
            n.setHeaders(targetNemoAvatar + ",");
            n.setmDeviceType(UserDevice.getDeviceType(content.getTargetNemoModel()) + "");
        } else if (content.getRequesttype().equals(Notification.NemoRequestType.DEVICEID.getType())) {
            title = "“" + content.getTargetCircleName() + "”" + context
                    .getString(R.string.prompt_agree_connect_mynemo_new, content.getSourceCircleName());
            // For device requests the notification's device id is the requester id, not the target
            // device as in the user branch.
            n.setDeviceId(content.getRequesterid());

            n.setPicture(content.getTargetNemoAvatar());
            // The header list gets the avatar or "default" plus an empty second entry, while the
            // picture keeps the raw avatar even if empty.
            n.setHeaders((!content.getTargetNemoAvatar().equals("") ? content.getTargetNemoAvatar() : "default") + ",");
            n.setmDeviceType(UserDevice.getDeviceType(content.getTargetNemoModel()) + "");

        }
        n.setTitle(title);
        n.setContent(title);

        n.setRequesteeNemoCircleName(content.getTargetCircleName());
        n.setRequesterUserPhone(content.getRequesterphone());
        n.setNemoRequestType(content.getRequesttype());
        n.setRequesteeNemoDeviceId(content.getTargetnemo());
        n.setRequesterId(content.getRequesterid());
        n.setRequesterUserId(Long.parseLong(content.getRequester()));
        n.setDisplayActionButton(false);
        n.setNeedSysNotify(true);
        n.setRequesterNemoNumber(content.getSourceNemoNumber());
        // Unlike the admin-side builder, no fallback is applied, so a zero request timestamp stays
        // zero.
        n.setTimestamp(content.getRequestTimestamp());
        //添加按钮
        ArrayList<Notification.ChatBoxButton> chatBoxButtons = new ArrayList<>();
        Notification.ChatBoxButton button2 = new Notification.ChatBoxButton();
        button2.setTitle(context.getString(R.string.message_know));
        button2.setImageResId(R.drawable.chatbot_know_selector);
        button2.setEvent(9998);
        chatBoxButtons.add(button2);
        n.setButtons(chatBoxButtons);
        EventBus.getDefault().post(new StatIncreaseEvent("chatbot_recevice_message_has_know_button"));
        //自定义button
        setAction(n, content.getActions());
        return n;
    }

    /**
     * 商城 消息
     */
    public static Notification buildNotificationShopNotice(Context context, long notificationId,
            NotificationContent content, DatabaseAccessor databaseAccessor) {
        // The "s_" id comes from the build time, so shop notices are not tied to a message id.
        Notification n = new Notification();
        n.setDeviceModel(content.getDeviceModel());
        n.setId("s_" + System.currentTimeMillis());
        n.setType("NEMO_SHOPPING_RESULT");
        n.setReadStatus(0);
        n.setActionText(content.getMessage());
        // message_jd_buy is formatted with the buyer, then the product name is appended with no
        // separator.
        n.setTitle(context.getString(R.string.message_jd_buy, content.getBuyer())
                + content.getProductName());
        n.setContent(content.getMessage());
        n.setRequesterNemoDeviceId(content.getDeviceId());
        n.setTimestamp(content.getTimestamp());
        n.setDisplayActionButton(true);
        n.setPaymentMethod(content.getPaymentMethod());
        n.setPrice(content.getPrice());
        n.setProductPicture(content.getProductPicture());
        n.setProductName(content.getProductName());
        n.setSku(content.getSku());
        n.setAuthority(content.getAuthority());
        n.setDeviceId(content.getDeviceId());
        n.setFaceId(content.getFaceId());
        ArrayList<Notification.ChatBoxButton> chatBoxButtons = new ArrayList<>();
        // A detail button with event 9999 and a close button with event 9998; the close button
        // reuses the acknowledge drawable.
        Notification.ChatBoxButton moreButton = new Notification.ChatBoxButton();
        moreButton.setTitle(context.getResources().getString(R.string.message_btn_detail));
        moreButton.setImageResId(R.drawable.chatbot_detail_selector);
        moreButton.setEvent(9999);
        chatBoxButtons.add(moreButton);
        Notification.ChatBoxButton closeButton = new Notification.ChatBoxButton();
        closeButton.setTitle(context.getString(R.string.message_close));
        closeButton.setImageResId(R.drawable.chatbot_know_selector);
        closeButton.setEvent(9998);
        chatBoxButtons.add(closeButton);
        EventBus.getDefault().post(new StatIncreaseEvent("chatbot_recevice_message_has_know_button"));
        n.setButtons(chatBoxButtons);
        //自定义button
        setAction(n, content.getActions());
        return n;
    }

    /**
     * 照片消息
     */
    public static Notification buildNotificationPhotoNotice(Context context, long notificationId,
            NotificationContent content, DatabaseAccessor databaseAccessor) {
        // No timestamp is set here, so it keeps the Notification default, and buttons come only
        // from setAction.
        Notification n = new Notification();
        n.setDeviceModel(content.getDeviceModel());
        n.setId("p_" + content.getMsgId());
        n.setType("PHOTO_MESSAGE");
        n.setReadStatus(0);
        n.setActionText(content.getMessage());
        n.setTitle(content.getMessage());
        n.setContent(content.getMessage());
        n.setRequesterNemoDeviceId(content.getDeviceId());
        n.setDisplayActionButton(true);
        n.setPaymentMethod(content.getPaymentMethod());
        n.setPrice(content.getPrice());
        n.setProductPicture(content.getProductPicture());
        n.setProductName(content.getProductName());
        n.setSku(content.getSku());
        n.setAuthority(content.getAuthority());
        n.setDeviceId(content.getDeviceId());
        //自定义button
        setAction(n, content.getActions());
        return n;
    }

    /**
     * 社群消息
     */
    public static Notification buildNotificationMemberNotice(Context context, long notificationId,
            NotificationContent content, DatabaseAccessor databaseAccessor) {
        // Same "m_" prefix as the member-request builder; only the message text fills title,
        // content and action text.
        Notification n = new Notification();
        n.setDeviceModel(content.getDeviceModel());
        n.setId("m_" + content.getMsgId());
        n.setType("MEMBERS_MESSAGE");
        n.setReadStatus(0);
        n.setActionText(content.getMessage());
        n.setTitle(content.getMessage());
        n.setContent(content.getMessage());
        n.setRequesterNemoDeviceId(content.getDeviceId());
        n.setDisplayActionButton(true);
        n.setPaymentMethod(content.getPaymentMethod());
        n.setPrice(content.getPrice());
        n.setProductPicture(content.getProductPicture());
        n.setProductName(content.getProductName());
        n.setSku(content.getSku());
        n.setAuthority(content.getAuthority());
        n.setDeviceId(content.getDeviceId());
        n.setTimestamp(System.currentTimeMillis());
        //自定义button
        setAction(n, content.getActions());
        return n;
    }

    /**
     * 锁屏消息
     */
    public static Notification buildNotificationLockNotice(Context context, long notificationId,
            NotificationContent content, DatabaseAccessor databaseAccessor, boolean textEnable) {
        Notification n = new Notification();
        n.setDeviceModel(content.getDeviceModel());
        // The id uses the notificationId argument, not a message id.
        n.setId("l_" + notificationId);
        n.setType("KIDS_GUARD");
        n.setReadStatus(0);
        n.setActionText(content.getMessage());
        // Both screen-status branches set the same title and content from getMsg; the status only
        // changes the buttons and the stored message.
        if (content.getScreenStatus() == 0) {
            n.setTitle(content.getMsg());
            n.setContent(content.getMsg());
        } else {
            n.setTitle(content.getMsg());
            n.setContent(content.getMsg());
        }
        // The screen status is kept as text in the message field, e.g. status 1 is stored as "1".
        n.setMessage(String.valueOf(content.getScreenStatus()));
        n.setRequesteeNemoDeviceId(content.getDeviceId());

        n.setTimestamp(System.currentTimeMillis());
        n.setDisplayActionButton(true);

        n.setDeviceId(content.getDeviceId());
        //添加按钮
        ArrayList<Notification.ChatBoxButton> chatBoxButtons = new ArrayList<>();
        Notification.ChatBoxButton moreButton = new Notification.ChatBoxButton();
        // The lock button with event 9996 is added only when the screen status is non-zero; status
        // 0 shows just the acknowledge button.
        if (content.getScreenStatus() != 0) {
            moreButton.setTitle(context.getString(R.string.message_btn_lock));
            moreButton.setImageResId(R.drawable.chatbot_lock_white_selector);
            moreButton.setEvent(9996);
            if (textEnable) {
                moreButton.setOnClickEvent(true);
            }
            chatBoxButtons.add(moreButton);
        }
        // A new instance is assigned so the lock button already added to the list is not modified
        // by the acknowledge setters.
        moreButton = new Notification.ChatBoxButton();
        moreButton.setTitle(context.getString(R.string.message_know));
        // 5001 is the server icon code that setAction maps to chatbot_know_selector. This builder
        // never runs setAction, so the drawable itself is stored.
        moreButton.setImageResId(R.drawable.chatbot_know_selector);
        moreButton.setEvent(9998);
        chatBoxButtons.add(moreButton);

        EventBus.getDefault().post(new StatIncreaseEvent("chatbot_recevice_message_has_know_button"));
        n.setButtons(chatBoxButtons);
        return n;
    }

    /**
     * 解锁消息
     */
    public static Notification buildNotificationUnlockNotice(Context context, long notificationId,
            NotificationContent content, DatabaseAccessor databaseAccessor) {
        // The "un_" id comes from the build time; the timestamp is set twice, both times to the
        // current time.
        Notification n = new Notification();
        n.setDeviceModel(content.getDeviceModel());
        n.setId("un_" + System.currentTimeMillis());
        n.setType("UNLOCK_MESSAGE");
        n.setReadStatus(0);
        n.setActionText(content.getMessage());
        n.setTitle(content.getMessage());
        n.setContent(content.getMessage());
        n.setRequesterNemoDeviceId(content.getDeviceId());
        n.setTimestamp(System.currentTimeMillis());
        n.setDisplayActionButton(true);
        n.setPaymentMethod(content.getPaymentMethod());
        n.setPrice(content.getPrice());
        n.setProductPicture(content.getProductPicture());
        n.setProductName(content.getProductName());
        n.setSku(content.getSku());
        n.setAuthority(content.getAuthority());
        n.setDeviceId(content.getDeviceId());
        n.setTimestamp(System.currentTimeMillis());
        //自定义button
        setAction(n, content.getActions());
        return n;
    }

    /**
     * 活动消息
     */
    public static Notification buildNotificationActivityNotice(Context context, long notificationId,
            NotificationContent content, DatabaseAccessor databaseAccessor) {
        // The request timestamp set first is replaced by the build time below.
        Notification n = new Notification();
        n.setDeviceModel(content.getDeviceModel());
        n.setId("a_" + content.getMsgId());
        n.setType("ACTIVITY_MESSAGE");
        n.setReadStatus(0);
        n.setTitle(content.getMessage());
        n.setContent(content.getMessage());
        n.setRequesterNemoDeviceId(content.getDeviceId());
        n.setTimestamp(content.getRequestTimestamp());
        n.setPicture(content.getPic());
        n.setUrl(content.getUrl());
        n.setDeviceId(content.getDeviceId());
        n.setTimestamp(System.currentTimeMillis());
        //自定义button
        setAction(n, content.getActions());
        return n;
    }

    /**
     * 更新消息
     */
    public static Notification buildNotificationUpdate(NotificationContent content,
            DatabaseAccessor databaseAccessor) {
        // Same "a_" prefix and ACTIVITY_MESSAGE type as the activity builder, but with read status
        // 2, no context and no buttons.
        Notification n = new Notification();
        n.setDeviceModel(content.getDeviceModel());
        n.setId("a_" + content.getMsgId());
        n.setType("ACTIVITY_MESSAGE");
        n.setReadStatus(2);
        n.setTitle(content.getMessage());
        n.setContent(content.getMessage());
        n.setPicture(content.getPic());
        n.setUrl(content.getUrl());
        n.setDeviceId(content.getDeviceId());
        n.setTimestamp(System.currentTimeMillis());
        return n;
    }

    /**
     * 文本消息
     */
    public static Notification buildNotificationTextNotice(Context context, long notificationId,
            NotificationContent content) {
        Notification n = new Notification();
        n.setDeviceModel(content.getDeviceModel());
        n.setId("t_" + notificationId);
        n.setType("TEXT_MESSAGE");
        n.setReadStatus(0);
        n.setTitle(content.getMessage());
        n.setContent(content.getMessage());
        n.setRequesterNemoDeviceId(content.getDeviceId());
        n.setDeviceId(content.getDeviceId());
        n.setTimestamp(System.currentTimeMillis());
        // Authority is fixed at 1 for text messages; the other builders take it from the payload
        // or an argument.
        n.setAuthority(1);
        //自定义button
        setAction(n, content.getActions());
        return n;
    }

    /**
     * 将服务端下发的按钮图标代码映射为本地资源
     */
    private static void setAction(Notification notification, List<Notification.ChatBoxButton> list) {
        // A null list returns at once, so buttons set by the caller remain.
        if (list == null) {
            return;
        }

        ArrayList<Notification.ChatBoxButton> sysChatBoxButtons = new ArrayList<>();
        // Each payload button is copied into a new ChatBoxButton carrying its title and event; the
        // numeric icon code is mapped to a drawable resource.
        for (Notification.ChatBoxButton btn : list) {
            Notification.ChatBoxButton moreButton = new Notification.ChatBoxButton();
            moreButton.setTitle(btn.getTitle());
            // Codes 5000, 5001, 5002, 5005 and 5006 map to the detail, know, lock, invite and
            // close drawables; any other code leaves the copy without an image resource. For
            // example, codes [5000, 7] give two buttons, the second with no image set.
            if (btn.getImageResId() == 5000) {
                moreButton.setImageResId(R.drawable.chatbot_detail_selector);
            } else if (btn.getImageResId() == 5001) {
                moreButton.setImageResId(R.drawable.chatbot_know_selector);
            } else if (btn.getImageResId() == 5002) {
                moreButton.setImageResId(R.drawable.chatbot_lock_white_selector);
            } else if (btn.getImageResId() == 5005) {
                moreButton.setImageResId(R.drawable.chatbot_invite_selector);
            } else if (btn.getImageResId() == 5006) {
                moreButton.setImageResId(R.drawable.chatbot_close_selector);
            }
            moreButton.setEvent(btn.getEvent());
            sysChatBoxButtons.add(moreButton);
            // Setting the list inside the loop still leaves the full copied list in place after
            // the last pass; an empty list never reaches this call, so earlier buttons stay.
            notification.setButtons(sysChatBoxButtons);
        }
    }

    /**
     * 活动信息
     */
    public static Notification buildChatBoxActivityNotification(long deviceid, String keyId, String title, String url,
            String linkUrl, int authority, ArrayList<Notification.ChatBoxButton> sysChatBoxButtons, int dbCallFlag,
            DatabaseAccessor databaseAccessor) {
        // The current device from MainPageState, when one exists, overrides the deviceid argument.
        long did = MainPageState.getCurrentDevice() != null ? MainPageState.getCurrentDevice().getId() : deviceid;

        Notification n = new Notification();
        n.setId("a_" + keyId);
        n.setTitle(title);
        n.setPicture(url);
        n.setUrl(linkUrl);
        n.setType("ACTIVITY_MESSAGE");
        n.setDeviceId(did);
        // dbCallFlag 1 gives read status 2 and show time 0; any other value gives read status 0
        // and show time 8.
        if (dbCallFlag == 1) {
            n.setReadStatus(2);
        } else {
            n.setReadStatus(0);
        }
        n.setAuthority(authority);
        n.setTimestamp(System.currentTimeMillis());
        if (dbCallFlag == 1) {
            n.setShowTime(0);
        } else {
            n.setShowTime(8);
        }

        //添加按钮
        if (sysChatBoxButtons != null) {
            n.setButtons(sysChatBoxButtons);
        }
        return n;
    }

    /**
     * 社群消息
     */
    public static Notification buildChatBoxMemberNotification(long deviceid, String keyId, String title,
            String headers, int authority, ArrayList<Notification.ChatBoxButton> sysChatBoxButtons,
            DatabaseAccessor databaseAccessor) {
        // The "m_" id uses the caller's key instead of a message id.
        Notification n = new Notification();
        n.setId("m_" + keyId);
        n.setTitle(title);
        n.setHeaders(headers);
        n.setType("MEMBERS_MESSAGE");
        n.setDeviceId(deviceid);
        n.setReadStatus(0);
        n.setAuthority(authority);
        n.setTimestamp(System.currentTimeMillis());

        // The default acknowledge button is built and the stat event posted even when a non-null
        // sysChatBoxButtons replaces it just below.
        ArrayList<Notification.ChatBoxButton> chatBoxButtons = new ArrayList<>();
        Notification.ChatBoxButton button1 = new Notification.ChatBoxButton();
        button1.setTitle(ContextUtil.getContext().getString(R.string.notification_konw));
        button1.setImageResId(R.drawable.chatbot_know_selector);
        button1.setEvent(9998);
        chatBoxButtons.add(button1);
        EventBus.getDefault().post(new StatIncreaseEvent("chatbot_recevice_message_has_know_button"));
        n.setButtons(chatBoxButtons);

        //添加按钮
        if (sysChatBoxButtons != null) {
            n.setButtons(sysChatBoxButtons);
        }
        return n;
    }

    /**
     * 照片消息
     */
    public static Notification buildChatBoxPhotoNotification(long deviceid, String keyId, String title, String photoes,
            int authority, ArrayList<Notification.ChatBoxButton> sysChatBoxButtons, DatabaseAccessor databaseAccessor) {
        // Photos arrive as one string and are stored as passed; buttons are set only when the
        // caller supplies a list.
        Notification n = new Notification();
        n.setId("p_" + keyId);
        n.setTitle(title);
        n.setPhotoes(photoes);
        n.setDeviceId(deviceid);
        n.setReadStatus(0);
        n.setType("PHOTO_MESSAGE");
        n.setAuthority(authority);
        n.setTimestamp(System.currentTimeMillis());
        //添加按钮
        if (sysChatBoxButtons != null) {
            n.setButtons(sysChatBoxButtons);
        }
        return n;
    }

    /**
     * 远程操控错误消息
     */
    public static Notification buildChatBoxRemoteControlErrorNotification(long deviceid, String title,
            DatabaseAccessor databaseAccessor) {
        // Math.random gives [0, 1), so the scaled cast yields 0 to 99999, e.g. 0.123456 becomes
        // 12345 and the id "a_12345"; separate calls can draw the same id.
        int autoId = (int) (Math.random() * (100000));
        Notification n = new Notification();
        n.setId("a_" + autoId);
        n.setTitle(title);
        n.setDeviceId(deviceid);
        n.setRequesterNemoDeviceId(deviceid);
        n.setReadStatus(0);
        n.setType("TEXT_MESSAGE");
        n.setTimestamp(System.currentTimeMillis());

        ArrayList<Notification.ChatBoxButton> chatBoxButtons = new ArrayList<>();
        Notification.ChatBoxButton button1 = new Notification.ChatBoxButton();
        button1.setTitle(ContextUtil.getContext().getString(R.string.notification_konw));
        button1.setImageResId(R.drawable.chatbot_know_selector);
        button1.setEvent(9998);
        chatBoxButtons.add(button1);
        EventBus.getDefault().post(new StatIncreaseEvent("chatbot_recevice_message_has_know_button"));
        n.setButtons(chatBoxButtons);
        return n;
    }

    /**
     * 设备呼入通话类消息
     */
    public static Notification buildChatBoxInCallErrorNotification(long deviceid, String title, long requesterId,
            String protocol, String requestername, String requesterPhoto, DatabaseAccessor databaseAccessor) {
        // The short overload reorders its arguments to match the long form: requester name and
        // photo before protocol, with one call, the current time as miss time and textEnable
        // false.
        return buildChatBoxInCallErrorNotification(deviceid, title, requesterId, requestername, requesterPhoto,
                protocol, 1, String.valueOf(System.currentTimeMillis()), databaseAccessor, false);
    }

    public static Notification buildChatBoxInCallErrorNotification(long deviceid, String title, long requesterId,
            String requestername, String requesterPhoto, String protocol, int callTimes, String missTime,
            DatabaseAccessor databaseAccessor, boolean textEnable) {
        // Same random "a_" id scheme as the remote-control error, with the same chance of two
        // calls sharing an id.
        int autoId = (int) (Math.random() * (100000));
        Notification n = new Notification();
        n.setId("a_" + autoId);
        n.setTitle(title);
        n.setDeviceId(deviceid);
        n.setRequesterNemoDeviceId(deviceid);
        n.setReadStatus(0);
        n.setType("MISS_CALL_MESSAGE");
        // missTime must hold a decimal number; a non-numeric string throws NumberFormatException
        // here and again for the miss time below.
        n.setTimestamp(Long.valueOf(missTime));
        n.setRequesterId(requesterId);
        n.setRequesteeUserDisplayName(requestername);

        // A protocol ending with "SOFT" gives device types "0,0"; any other protocol looks the
        // device up locally, e.g. "3,0". A null protocol throws here.
        if (protocol.endsWith("SOFT")) {
            n.setmDeviceType("0" + "," + "0");
        } else {
            n.setmDeviceType(getDeviceModel(databaseAccessor, deviceid) + "," + "0");
        }

        n.setUrl(protocol);
        n.setRequesteeUserPicture(requesterPhoto);
        // The trailing comma gives a two-entry header list whose second entry is empty, matching
        // the two device-type entries.
        n.setHeaders(requesterPhoto + ",");
        //时间集合
        n.setMessage(missTime);

        n.setMissTime(Long.valueOf(missTime));
        //设备名称集合
        n.setDeviceName(requestername);
        n.setCallTimes(callTimes);

        ArrayList<Notification.ChatBoxButton> chatBoxButtons = new ArrayList<>();
        Notification.ChatBoxButton button1 = new Notification.ChatBoxButton();
        button1.setTitle(ContextUtil.getContext().getString(R.string.notification_call_back));
        button1.setImageResId(R.drawable.chatbot_call_back_selector);
        // Event 9989 marks the call-back button; textEnable flags only this button for on-click
        // handling.
        button1.setEvent(9989);
        if (textEnable) {
            button1.setOnClickEvent(true);
        }
        chatBoxButtons.add(button1);
        Notification.ChatBoxButton button2 = new Notification.ChatBoxButton();
        button2.setTitle(ContextUtil.getContext().getString(R.string.notification_konw));
        button2.setImageResId(R.drawable.chatbot_know_selector);
        button2.setEvent(9998);
        chatBoxButtons.add(button2);
        EventBus.getDefault().post(new StatIncreaseEvent("chatbot_recevice_message_has_know_button"));
        n.setButtons(chatBoxButtons);
        return n;
    }

    /**
     * 远程查看消息
     */
    public static Notification buildChatBoxVideoNotification(long deviceId, String title, String requesterPhoto,
            String devicePic, long logId, String protocol, DatabaseAccessor databaseAccessor) {

        Notification n = new Notification();
        // The log id supplies both the "look_" id and the timestamp, and the protocol argument
        // becomes the type.
        n.setId("look_" + logId);
        n.setDeviceId(deviceId);
        n.setReadStatus(0);
        n.setType(protocol);
        n.setTimestamp(logId);

        //头像集合
        n.setHeaders(requesterPhoto);
        n.setTitle(title);
        //设备型号集合
        n.setmDeviceType(devicePic);
        n.setAuthority(10);
        n.setCallTimes(1);
        //添加按钮
        ArrayList<Notification.ChatBoxButton> chatBoxButtons = new ArrayList<>();
        Notification.ChatBoxButton button1 = new Notification.ChatBoxButton();
        // This builder uses a literal title where the others use a string resource.
        button1.setTitle("知道了");
        button1.setImageResId(R.drawable.chatbot_know_selector);
        button1.setEvent(9998);
        chatBoxButtons.add(button1);
        EventBus.getDefault().post(new StatIncreaseEvent("chatbot_recevice_message_has_know_button"));
        n.setButtons(chatBoxButtons);
        return n;
    }

    /**
     * 小米手机开启后台运行提示
     */
    public static Notification buildChatMiuiNotification(long deviceId, String title, String type, long logId,
            DatabaseAccessor databaseAccessor) {

        Notification n = new Notification();
        // The id is fixed, so every notification built here shares the id "a_miui".
        n.setId("a_miui");
        n.setDeviceId(deviceId);
        n.setReadStatus(0);
        n.setType(type);
        n.setTitle(title);
        n.setTimestamp(logId);
        n.setAuthority(10);
        n.setCallTimes(1);

        //添加按钮
        ArrayList<Notification.ChatBoxButton> chatBoxButtons = new ArrayList<>();
        Notification.ChatBoxButton button1 = new Notification.ChatBoxButton();
        button1.setTitle(ContextUtil.getContext().getString(R.string.go_open));
        button1.setImageResId(R.drawable.chatbot_call_back_selector);
        // Events 10001 and 10002 separate the two choices, though both buttons use the call-back
        // drawable.
        button1.setEvent(10001);
        chatBoxButtons.add(button1);
        Notification.ChatBoxButton button2 = new Notification.ChatBoxButton();
        button2.setTitle(ContextUtil.getContext().getString(R.string.no_longer_remind));
        button2.setImageResId(R.drawable.chatbot_call_back_selector);
        button2.setEvent(10002);
        chatBoxButtons.add(button2);
        EventBus.getDefault().post(new StatIncreaseEvent("chatbot_recevice_message_has_know_button"));
        n.setButtons(chatBoxButtons);
        return n;
    }

    public static Notification buildAdminChangedNotification(Context context, long notificationId,
            NotificationContent content, DatabaseAccessor databaseAccessor) {
        Notification n = new Notification();
        // Uses the same "look_" prefix as the remote-view builder, with notificationId supplying
        // both id and timestamp.
        n.setId("look_" + notificationId);
        n.setType("ADMIN_CHANGED");
        n.setTimestamp(notificationId);
        n.setDeviceId(content.getNemoId());

        // With a null accessor only id, type, timestamp and device id are set, with no title, read
        // status or buttons.
        if (databaseAccessor != null) {
            UserProfile loginUser = databaseAccessor.getLoginUser();
            String deviceName = content.getNemoName();
            // If the login user is the new admin, only title, content and read status are set,
            // with no buttons.
            if (loginUser.getId() == content.getNewAdmin()) {

                n.setTitle(context.getString(R.string.admin_get_prompt, deviceName));
                n.setContent(context.getString(R.string.admin_get_prompt, deviceName));
                n.setReadStatus(0);

            } else if (loginUser.getId() == content.getOldAdmin() && 2 == content.getOpType()) {
                // The old-admin branch needs opType 2 and a stored contact for the new admin,
                // whose name and picture fill the text and header; any other case leaves the
                // notification without title or buttons.
                UserProfile newAdminUser = databaseAccessor.getContactById(content.getNewAdmin());
                n.setReadStatus(0);
                n.setTitle(context.getString(R.string.admin_changed_prompt, deviceName,
                        newAdminUser.getDisplayName()));
                n.setContent(context.getString(R.string.admin_changed_prompt, deviceName,
                        newAdminUser.getDisplayName()));
                n.setHeaders(newAdminUser.getProfilePicture());

                //添加按钮
                ArrayList<Notification.ChatBoxButton> chatBoxButtons = new ArrayList<>();
                Notification.ChatBoxButton button1 = new Notification.ChatBoxButton();
                button1.setTitle(context.getString(R.string.message_know));
                button1.setImageResId(R.drawable.chatbot_know_selector);
                button1.setEvent(9998);
                chatBoxButtons.add(button1);
                n.setButtons(chatBoxButtons);
                EventBus.getDefault().post(new StatIncreaseEvent("chatbot_recevice_message_has_know_button"));
            }
        }

        return n;
    }
}
