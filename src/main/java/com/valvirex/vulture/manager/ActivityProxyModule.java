/*
 * Turns messages from the module container into Android screens and forwards the rest to a
 * MessageProxy listener. onMessage consumes two codes itself. 3002 is an incoming call: it is
 * either handled as a remote-control call or shown in CallActivity. 5011 is a remote-control
 * request and opens ReplyingControlActivity. Every other code goes to the proxy, and copies of
 * some codes are also queued on an internal handler. Once setContainer has stored the container
 * and registered with EventBus, the module reacts to call-audio events and chat-box button clicks,
 * which open contact, notification, circle-member or outgoing-call screens. The container must be
 * set before any of these paths runs, because they look up sibling modules through it, and destroy
 * undoes the EventBus registration.
 */
package com.valvirex.vulture.manager;

import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.baidu.duer.superapp.rtc.bean.Notification;
import com.valvirex.android.rest.model.RemoteControlRequest;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.shared.DeviceType;
import com.valvirex.vulture.business.call.CallActivity;
import com.valvirex.vulture.business.call.model.CallInfo;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.CallStateNotify;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.business.contacts.NemoNotificationDetailActivity;
import com.valvirex.vulture.business.contacts.NemoNotificationDetailActivitySpeaker;
import com.valvirex.vulture.business.control.ReplyingControlActivity;
import com.valvirex.vulture.business.notification.NotificationDetailActivity;
import com.valvirex.vulture.business.notification.NotificationDetailActivitySpeaker;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.CallAudioStateEvent;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.intent.CallIntent;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.service.XiaoyuARouter;
import com.valvirex.vulture.utils.BaseUtils;
import com.valvirex.vulture.utils.JsonUtil;
import com.valvirex.vulture.utils.SafeHandler;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.lanreza.libvncclient.RemoteControllingUtil;
import com.obvovik.GlobalUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vulture.module.base.IValvirexModule;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;
import vulture.module.call.CallModule;

/**
 * 负责处理系统级的页面响应
 */
public class ActivityProxyModule implements IValvirexModule {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger("ActivityProxyModule");

    private Context mContext;

    private MessageProxy mProxy;

    /**
     * Captures the digits after "meeting-id=" when the text later contains "type:", one whitespace
     * character and "new-call". For example, "meeting-id=42;type: new-call" yields group 1 "42".
     * Because the pattern uses \d*, group 1 may be empty.
     */
    private static final Pattern pattern = Pattern.compile("meeting-id=(\\d*).*type:\\snew-call");

    /**
     * Stays null until setContainer runs. handleIncommingCall, rxBtnOnClick and
     * checkNotifyRepeatOperation all dereference it.
     */
    private IModuleContainer container;

    private long mObserveSignallingConnectElapsedTime = 0;

    private static final Map<Integer, Boolean> callIndexMap = new HashMap<>();

    /**
     * Maps reason codes to short reason keys. Several codes share one key: both rest-mode codes
     * map to rest_mode, and both offline codes map to offline.
     */
    private static final HashMap<String, String> reasonMap = new HashMap<>();

    /**
     * Created in the constructor. It receives copies of selected messages that onMessage also
     * hands to the proxy.
     */
    private Handler handler;

    static {
        reasonMap.put("ON_STATE_0FFLINE", "offline");
        reasonMap.put("PEER_NOT_FOUND", "offline");
        reasonMap.put("CONNECT_FAILED", "unable_connect");
        reasonMap.put("DONT_DISTURB", "DONT_DISTURB");
        reasonMap.put("CAMERA_DISABLED", "camera_closed");
        reasonMap.put("REST_MODE", "rest_mode");
        reasonMap.put("REST_MODE_PRIVATE", "rest_mode");
        reasonMap.put("IN_REMOTE_CONTROLLING", "conflict_remote_control");
        reasonMap.put("LOCAL_RECORDING", "local_recording");
        reasonMap.put("BOOT_INCOMPLETE", "boot_incomplete");
    }

    /**
     * 亚处理器级别
     */
    public interface MessageProxy {

        void onMessage(Message message);
    }

    /**
     * proxy may be null. In that case every code other than 3002 and 5011 is only logged.
     */
    public ActivityProxyModule(MessageProxy proxy, Context context) {
        mProxy = proxy;
        mContext = context;
        handler = new ActivityProxyModuleSafeHandler(this);
    }

    @Override
    public ModuleTag getModuleTag() {
        return ModuleTag.ACTIVITY_PROXY_MODULE;
    }

    /**
     * Codes are checked in order. 3002 and 5011 are consumed here and never reach the proxy. Every
     * other code needs a non-null proxy, or it is only logged.
     */
    @Override
    public void onMessage(ModuleTag moduleTag, Message message) {
        L.w("on MessageItem what = " + message.what);

        // 来电
        if (message.what == 3002) {
            handleIncommingCall(message);
        // 远程控制请求
        } else if (message.what == 5011) {
            // For code 5011 the message's obj must be a RemoteControlRequest; any other type
            // throws ClassCastException here.
            RemoteControlRequest request = (RemoteControlRequest) message.obj;
            Intent intent = new Intent(mContext, ReplyingControlActivity.class);
            intent.putExtra(ReplyingControlActivity.DEVICE_ID, request.getLocalID());
            // An activity started from a Context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if (mProxy != null) {
            // For these four codes a copy from Message.obtain(message) is queued on the handler,
            // while the original goes straight to the proxy. The handler acts only on 4007.
            if (message.what == 1000
                    || message.what == 1001
                    || message.what == 4004
                    || message.what == 4007) {
                Message newMsg = Message.obtain(message);
                handler.sendMessage(newMsg);
            }
            mProxy.onMessage(message);
        } else {
            L.w("did not find any message proxy to handle:"
                    + message.what);
        }
    }

    /**
     * Reads callIndex (0 when the bundle lacks it) and the CallInfo. A call whose append JSON
     * parses with call_type 1 is a remote-control call and never gets a call screen. Every other
     * call goes to showCallActivity, including calls with a null CallInfo, an empty append or
     * unparsable JSON.
     */
    private void handleIncommingCall(Message message) {
        final int callIndex = message.getData().getInt("callIndex");

        final CallInfo callInfo = (CallInfo) message.getData()
                .getSerializable("callInfo");

        if (callInfo != null) {
            String appendInfo = callInfo.getAppend();
            if (!TextUtils.isEmpty(appendInfo)) {
                CallInfo.Append append = null;
                // A parse failure leaves append null, so the call is treated as an ordinary call.
                try {
                    append = JsonUtil.toObject(appendInfo,
                            CallInfo.Append.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (append != null && append.call_type == 1) {
                    LOGGER.info("handleIncommingCall: " +
                            "RemoteControllingUtil.isInControlling(): " +
                            RemoteControllingUtil.isInControlling()
                    );
                    // container must already be set here; otherwise this line throws
                    // NullPointerException.
                    final CallModule callModule = (CallModule) container
                            .findModule(ModuleTag.CALL_MODULE);

                    // While controlling is active, the call is answered in CallMode_AudioOnly and
                    // the message is also reported to the proxy. Otherwise it is passed to
                    // pridaTix with the text "not in remote control".
                    if (RemoteControllingUtil.isInControlling()) {
                        callModule.answerCall(false, callIndex, new RemoteUri(
                                        callInfo.getRemoteURI()), callInfo.getPeerType(),
                                CallMode.CallMode_AudioOnly, false);
                        // 上报给Listener
                        if (mProxy != null) {
                            mProxy.onMessage(message);
                        }
                    } else {
                        callModule.pridaTix(callIndex, "not in remote control");
                    }
                    return;
                }
            }
        }

        // Defaults to false when the sender did not set the flag.
        boolean isSvcOrHard = message.getData().getBoolean("isSvcOrHard",
                false);

        //显示
        showCallActivity(callIndex, callInfo, isSvcOrHard);
    }

    /**
     * Builds the caller from the remote URI. HARD and NEMONO remote types get a UserDevice, and
     * every other type gets a UserProfile; either way the id is parsed from the URI value with -1
     * passed as the fallback. Everything runs inside the try, so a null callInfo or an unparsable
     * URI is logged instead of propagating.
     */
    private void showCallActivity(int callIndex, CallInfo callInfo, boolean isSvcOrHard) {
        try {
            final RemoteUri remoteUri = new RemoteUri(callInfo.getRemoteURI());
            UserDevice userDevice = null;
            UserProfile userProfile = null;

            if (remoteUri.getRemoteType() == DeviceType.HARD
                    || remoteUri.getRemoteType() == DeviceType.NEMONO) {
                userDevice = new UserDevice();
                userDevice.setId(BaseUtils.toLong(
                        remoteUri.getUriValue(), -1));
                userDevice.setDisplayName(callInfo.getRemoteName());
                needQueryCallerInfo(true, userDevice,
                        callInfo.getCallerNumber());
            } else {
                userProfile = new UserProfile();
                userProfile.setId(BaseUtils.toLong(
                        remoteUri.getUriValue(), -1));

                userProfile.setDisplayName(callInfo.getRemoteName());
                needQueryCallerInfo(false, userProfile,
                        callInfo.getCallerNumber());
            }
            // Read once before the intent is built, then sent as callFromBg, which is the inverse:
            // a background app gives true.
            boolean isForeground = GlobalUtils.isForeground();


            //这里显示来电话界面
            Intent intent = IntentBuilder.build(mContext, CallActivity.class,
                    IntentActions.Call.INCOMING);
            CallIntent.putExtra(intent, IntentActions.Call.INCOMING,
                    userProfile, userDevice, callInfo.getPeerType(),
                    callInfo.getCallMode(), remoteUri, "", "app_contact");

            // With CLEAR_TOP, an existing CallActivity in the task is brought forward and the
            // activities above it are closed. NEW_TASK allows the start from a non-Activity
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            // These extras are written after CallIntent.putExtra, so any of the same keys set
            // there are overwritten.
            intent.putExtra("callIndex", callIndex);
            intent.putExtra("callFromBg", !isForeground);
            intent.putExtra("isSvcOrHard", isSvcOrHard);
            intent.putExtra("remoteName", callInfo.getRemoteName());
            intent.putExtra("caller_number", callInfo.getCallerNumber());
            L.i(String.format("MainTabActivity -> showCallActivity will " +
                    "start activity, intent.action: %s", intent.getAction()));
            mContext.startActivity(intent);

        } catch (Exception e) {
            L.e("MainTabActivity -> showCallActivity exception", e);
        }
    }

    /**
     * EventBus registration happens here rather than in the constructor, so the subscriber methods
     * never run before container is available.
     */
    @Override
    public void setContainer(IModuleContainer container) {
        this.container = container;
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        // Must be called to unregister. Without it, EventBus keeps this module registered and it
        // keeps receiving events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. State 3 expects a CallStateNotify result and state 6 expects a
     * String; any other type throws ClassCastException in the cast. Other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallAudioStateEvent(CallAudioStateEvent event) {
        if (event == null)
            return;

        if (event.getState() == 3) {
            statCallStateChanged((CallStateNotify) event.getResult());
        } else if (6 == event
                .getState()) {
            receiveCallPush((String) event.getResult());
        }

    }

    public void statCallStateChanged(CallStateNotify notify) {
        LOGGER.info("statCallStateChanged " + notify.toString());
    }

    /**
     * Removes every CRLF pair first, because "." in the pattern does not match line terminators.
     * For example, "meeting-id=7\r\ntype: new-call" becomes one line and yields "7". A match posts
     * StatEvent "11225" with the meeting id and the current time in milliseconds. Any failure,
     * including a null message, is printed and swallowed.
     */
    public void receiveCallPush(String message) {

        try {
            message = message.replaceAll("\\r\\n", "");
            Matcher matcher = pattern.matcher(message);

            if (matcher.find()) {
                String callIndexStr = matcher.group(1);
                EventBus.getDefault().post(

                        new StatEvent("11225", new String[]{callIndexStr,
                                String.valueOf(System.currentTimeMillis())}));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Only events of type CHATBOX_BUTTON_ONCLICK are handled, and their object must be a
     * Notification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusinessEvent(BusinessEvent event) {
        if (event == null)
            return;
        if ("CHATBOX_BUTTON_ONCLICK".equals(event.getType())) {
            rxBtnOnClick((Notification) event.getObject());
        }
    }

    /**
     * Walks every button of the notice, and each button flagged as an on-click event dispatches on
     * its event code, so one notice can open several screens. The AIDL service is only checked for
     * presence: without it nothing happens. Exceptions are swallowed, for example from a null
     * button list or a null request type in cases 9993 and 9990.
     */
    public void rxBtnOnClick(Notification notice) {

        if (notice == null) {
            LOGGER.severe("ParseBaiduMessageCenter: notice is null");
            return;
        }

        LOGGER.info("ParseBaiduMessageCenter: " + notice);

        IServiceAIDL service = ServiceGetter.get();

        // Looked up before the service check, so container must be set even when the service is
        // missing.
        BusinessModule businessModule = (BusinessModule) container
                .findModule(ModuleTag.BUSINESS_MODULE);
        if (service == null) {
            LOGGER.severe("ParseBaiduMessageCenter: service is null");
            return;
        }

        try {
            UserProfile user = businessModule.getLoginUser();
            // Avatar lookup keyed by id. Cases 9991, 9993 and 9990 read it with requester or
            // requestee ids.
            Map<Long, String> map = businessModule.queryNemoAvatarsByNemoId();

            ArrayList<Notification.ChatBoxButton> buttonList = notice.getButtons();
            for (int i = 0; i < buttonList.size(); i++) {
                Notification.ChatBoxButton button = buttonList.get(i);
                if (button.isOnClickEvent()) {
                    switch (button.getEvent()) {
                        // Requests of the USERID type open the contact detail screen, with the
                        // contact's state set to 1 when it is found. Every other type opens the
                        // notification detail screen with the avatar of the requester user id, and
                        // falls back to looking up the contact by requester id.
                        case 9993: {

                            if (notice.getNemoRequestType().equals(Notification.NemoRequestType.USERID.
                                    getType())) {
                                UserProfile userProfile = businessModule.getContactById(notice.
                                        getRequesterUserId());
                                if (userProfile != null) {
                                    userProfile.setState(1);
                                }
                                goContactDetail(userProfile, notice);
                            } else {
                                String nemoAvatar = map.get(notice.getRequesterUserId());
                                UserProfile userProfile = businessModule.getContactById(notice.
                                        getRequesterUserId());
                                if (userProfile == null) {
                                    userProfile = businessModule.getContactById(notice.
                                            getRequesterId());
                                }
                                goNotificationDetail(userProfile, notice, nemoAvatar);
                            }
                            break;
                        }
                        //添加好友、和添加圈详情页面
                        case 9991: {
                            // The avatar resolves in three steps, and each later step wins. It
                            // starts with the map entry for the requester user id. If the request
                            // type is non-empty and the requester is the logged-in user, the
                            // requestee device's entry replaces it. Finally, the second comma
                            // field of the headers replaces both: headers "a,b" give "b", while
                            // headers "a" keep the map value.
                            String nemoAvatar = map.get(notice.getRequesterUserId());
                            UserProfile userProfile = businessModule.getContactById(notice.
                                    getRequesterUserId());
                            if (!TextUtils.isEmpty(notice.getNemoRequestType())) {
                                if (notice.getRequesterUserId() == user.getId()) {
                                    nemoAvatar = map.get(notice.getRequesteeNemoDeviceId());
                                }
                            }
                            // State 1 is set only for NEMO_REQ notices whose requester user id
                            // equals the found contact's id.
                            if (userProfile != null &&
                                    notice.getType().equalsIgnoreCase("NEMO_REQ")) {
                                if (notice.getRequesterUserId() == userProfile.getId()) {
                                    userProfile.setState(1);
                                }
                            }
                            if (notice.getHeaders() != null) {
                                String[] headers = notice.getHeaders().split(",");
                                if (headers.length >= 2) {
                                    nemoAvatar = headers[1];
                                }
                            }
                            goNotificationDetail(userProfile, notice, nemoAvatar);
                            break;
                        }
                        //回拨
                        case 9989: {
                            // Callback for a missed call. A URL ending in SOFT treats the caller
                            // as a user profile, and any other URL as a device. An unknown caller
                            // gets a placeholder built from the requester id and the device name.
                            // The requestee picture fills only an empty avatar or profile picture.
                            UserProfile callerProfile = null;
                            UserDevice callerDevice = null;
                            if (notice.getUrl().endsWith("SOFT")) {
                                callerProfile = businessModule
                                        .getContactById(notice.getRequesterId());
                                if (callerProfile == null) {
                                    callerProfile = new UserProfile();
                                    callerProfile.setId(notice.getRequesterId());
                                    callerProfile.setDisplayName(notice
                                            .getDeviceName());
                                }
                            } else {
                                callerDevice = businessModule.getDeviceById(notice
                                        .getRequesterId());
                                if (callerDevice == null) {
                                    callerDevice = new UserDevice();
                                    callerDevice.setId(notice.getRequesterId());
                                    callerDevice.setDisplayName(notice
                                            .getDeviceName());
                                }
                            }
                            String userPictrue = notice.getRequesteeUserPicture();
                            if (!TextUtils.isEmpty(userPictrue)) {
                                if (callerDevice != null && TextUtils.isEmpty(callerDevice.getAvatar())) {
                                    callerDevice.setAvatar(userPictrue);
                                }
                                if (callerProfile != null && TextUtils.isEmpty(callerProfile.getProfilePicture())) {
                                    callerProfile.setProfilePicture(userPictrue);
                                }
                            }
                            RemoteUri uri = new RemoteUri(notice.getUrl());
                            final Intent callIntent = new Intent(mContext,
                                    CallActivity.class);
                            callIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            CallIntent.putExtra(callIntent,
                                    IntentActions.Call.OUTGOING, callerProfile, callerDevice,
                                    PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo, uri, "",
                                    "app_contact");
                            // An outgoing peer call is started in CallMode_AudioVideo, and then
                            // one stat is counted: event source 2 counts as
                            // misscall_callback_history, and any other source as
                            // misscall_callback.
                            mContext.startActivity(callIntent);

                            if (notice.getEventSource() == 2) {
                                EventBus.getDefault().post(
                                        new StatIncreaseEvent(
                                                "misscall_callback_history"));
                            } else {
                                EventBus.getDefault().post(
                                        new StatIncreaseEvent(
                                                "misscall_callback"));
                            }
                            break;
                        }
                        // A DEVICEID request opens notification detail, falling back from the
                        // requester user id to the requester id for the contact. Any other type
                        // opens contact detail only when the contact exists.
                        case 9990: {
                            if (notice.getNemoRequestType().equals(Notification.NemoRequestType.
                                    DEVICEID.getType())) {
                                String nemoAvatar = map.get(notice.getRequesterUserId());
                                UserProfile userProfile = businessModule.getContactById(notice.
                                        getRequesterUserId());
                                if (userProfile == null) {
                                    userProfile = businessModule.getContactById(notice.
                                            getRequesterId());
                                }
                                goNotificationDetail(userProfile, notice, nemoAvatar);
                            } else {
                                UserProfile userProfile = businessModule.getContactById(notice.
                                        getRequesterUserId());
                                if (userProfile != null) {
                                    userProfile.setState(1);
                                    goContactDetail(userProfile, notice);
                                }
                            }
                            break;
                        }
                        // A null profile opens no detail screen. checkNotifyRepeatOperation still
                        // runs first inside the detail helper and may open the member screen.
                        case 9992: {
                            UserProfile userProfile = businessModule.getContactById(notice.
                                    getRequesterUserId());
                            goContactDetail(userProfile, notice);
                            break;
                        }
                        //家长模式解锁，之后同样记录未匹配
                        case 9996:
                            EventBus.getDefault().post(new StatEvent("app_child_protection_unlock", new String[]{"unlock"}));
                        default:
                            LOGGER.warning("ParseBaiduMessageCenter: not match event " +
                                    button.getEvent());
                            break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ShowDeviceFilter.isSpeakerType() picks the speaker variant of the detail activity; otherwise
     * the default variant is used.
     */
    private void goContactDetail(UserProfile mUserInfo, Notification data) {
        if(ShowDeviceFilter.isSpeakerType()){
            goContactDetailSpeaker(mUserInfo, data);
        }else {
            goContactDetailDefault(mUserInfo, data);
        }
    }

    private void goContactDetailDefault(UserProfile mUserInfo, Notification data) {
        // The order matters. checkNotifyRepeatOperation runs before the null check, and it may
        // start the member screen itself and return false, which suppresses this detail screen.
        if(checkNotifyRepeatOperation(data) &&  mUserInfo != null){
            Intent detailIntent = new Intent(mContext,
                    NemoNotificationDetailActivity.class);
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Contact detail reads the user under "m_contact", while the notification detail
            // helpers use "m_user". The Parcelable casts require both objects to implement
            // Parcelable.
            detailIntent.putExtra("m_contact",
                    (Parcelable) mUserInfo);
            detailIntent.putExtra("m_notification", (Parcelable) data);
            mContext.startActivity(detailIntent);
        }
    }

    private void goContactDetailSpeaker(UserProfile mUserInfo, Notification data) {
        if(checkNotifyRepeatOperation(data) &&  mUserInfo != null){
            Intent detailIntent = new Intent(mContext,
                    NemoNotificationDetailActivitySpeaker.class);
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            detailIntent.putExtra("m_contact",
                    (Parcelable) mUserInfo);
            detailIntent.putExtra("m_notification", (Parcelable) data);
            mContext.startActivity(detailIntent);
        }
    }


    /**
     * Same speaker or default split as goContactDetail; the avatar is passed on as "m_nemo_avatar"
     * and may be null.
     */
    private void goNotificationDetail(UserProfile mUserInfo, Notification data, String mNemoAvatar) {
        if(ShowDeviceFilter.isSpeakerType()){
            goNotificationDetailSpeaker(mUserInfo, data, mNemoAvatar);
        }else {
            goNotificationDetailDefault(mUserInfo, data, mNemoAvatar);
        }
    }

    private void goNotificationDetailSpeaker(UserProfile mUserInfo, Notification data, String mNemoAvatar) {
        if(checkNotifyRepeatOperation(data) &&  mUserInfo != null){
            Intent detailIntent = new Intent(mContext,
                    NotificationDetailActivitySpeaker.class);
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            detailIntent.putExtra("m_user",
                    (Parcelable) mUserInfo);
            detailIntent.putExtra("m_notification", (Parcelable) data);
            detailIntent.putExtra("m_nemo_avatar", mNemoAvatar);
            mContext.startActivity(detailIntent);
        }
    }

    private void goNotificationDetailDefault(UserProfile mUserInfo, Notification data, String mNemoAvatar) {
        if(checkNotifyRepeatOperation(data) &&  mUserInfo != null){
            Intent detailIntent = new Intent(mContext,
                    NotificationDetailActivity.class);
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            detailIntent.putExtra("m_user",
                    (Parcelable) mUserInfo);
            detailIntent.putExtra("m_notification", (Parcelable) data);
            detailIntent.putExtra("m_nemo_avatar", mNemoAvatar);
            mContext.startActivity(detailIntent);
        }
    }


    private void goNemoMemberActivity(UserDevice userDevice) {
        XiaoyuARouter.goNemoMemberActivity(mContext, userDevice);
    }

    private void needQueryCallerInfo(boolean queryBySn, Object user,
                                     String callerNumber) {
    }

    /**
     * 处理真正的通知消息
     */
    private void onRealNotification(Object message) {

    }

    /**
     * Receives the message copies queued by onMessage. The SafeHandler base passes the owning
     * module into handleMessage.
     */
    static class ActivityProxyModuleSafeHandler extends SafeHandler<ActivityProxyModule> {

        public ActivityProxyModuleSafeHandler(ActivityProxyModule owner) {
            super(owner);
        }

        @Override
        public void handleMessage(ActivityProxyModule owner, Message msg) {
            L.w("ActivityProxyModule handleMessage" + msg.what);
            // Only 4007 is acted on, by passing its obj to onRealNotification; the other queued
            // codes are only logged.
            switch (msg.what){
                case 4007:
                    owner.onRealNotification(msg.obj);
                    break;
            }
        }
    }

    /**
     * Returns false, after opening the circle-member screen instead, when the requester already
     * belongs to the looked-up circle; otherwise it returns true. For NEMO_REQ with DEVICEID, it
     * compares the requester nemo number, ignoring case, with each member device of the
     * requestee's circle. For NEMO_REQ with USERID, it compares the requester user id with each
     * circle user. For FRIEND_REQ, any circle found for the requester's device counts as a match.
     * Every other combination returns true.
     */
    private boolean checkNotifyRepeatOperation(Notification data){

        BusinessModule businessModule = (BusinessModule) container
                .findModule(ModuleTag.BUSINESS_MODULE);

        String nType = data.getType();
        String requestType = data.getNemoRequestType();
        if("NEMO_REQ".equalsIgnoreCase(nType)){
            if(Notification.NemoRequestType.DEVICEID.getType().equalsIgnoreCase(requestType)){
                String rnumber = data.getRequesterNemoNumber();
                NemoCircle nemoCircle = businessModule.queryNemoCircleByDeviceId(data.getRequesteeNemoDeviceId());

                if(nemoCircle != null){
                    List<DeviceNemoCircle> nemoCircles = nemoCircle.getNemos();
                    if(nemoCircles != null){
                        UserDevice userDevice = nemoCircle.getNemo();
                        for (DeviceNemoCircle item : nemoCircles) {
                            UserDevice device = item.getDevice();
                            // Fills in a missing number on the member device object itself from
                            // its circle entry before comparing, so the circle's device objects
                            // are changed in place.
                            if(device.getNemoNumber() == null) {
                                device.setNemoNumber(item.getNemoNumber());
                            }
                            if (device.getNemoNumber() != null &&
                                    device.getNemoNumber().equalsIgnoreCase(rnumber)) {
                                // Opens the circle's own device returned by getNemo, not the
                                // matched member device.
                                goNemoMemberActivity(userDevice);
                                return false;
                            }
                        }
                    }
                }

            }else if(Notification.NemoRequestType.USERID.getType().equalsIgnoreCase(requestType)){
                long requestUserId = data.getRequesterUserId();
                NemoCircle nemoCircle = businessModule.queryNemoCircleByDeviceId(data.getRequesteeNemoDeviceId());
                if(nemoCircle != null){
                    List<UserNemoCircle> userCircles = nemoCircle.getUsers();
                    if(userCircles != null){
                        for (UserNemoCircle userNemoCircle : userCircles) {
                            UserProfile profile = userNemoCircle.getUser();
                            if(requestUserId == profile.getId()){
                                goNemoMemberActivity(nemoCircle.getNemo());
                                return false;
                            }
                        }
                    }
                }

            }else {
                LOGGER.warning("checkNotifyRepeatOperation not check NemoRequestType: " + data);
            }

        }else if("FRIEND_REQ".equalsIgnoreCase(nType)){
            NemoCircle nemoCircle = businessModule.queryNemoCircleByDeviceId( data.getRequesterNemoDeviceId());
            if(nemoCircle != null){
                goNemoMemberActivity(nemoCircle.getNemo());
                return false;
            }

        }else {
            LOGGER.warning("checkNotifyRepeatOperation not check NotificationType: " + data);
        }

        return true;
    }
}
