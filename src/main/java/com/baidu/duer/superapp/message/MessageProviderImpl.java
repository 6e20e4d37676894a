package com.baidu.duer.superapp.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import watch.BtStateEvent;

import app.device.DeviceManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.annotation.service.Service;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.utils.AudioUtils;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.member.ui.invite.stat.WelvoNoStat;
import com.baidu.duer.superapp.message.bean.MessageActionPayload;

import app.notify.NotificationClickEvent;
import app.notify.PromptDialog;

import member.CircleProvider;

import chat.ChatStatisticsService;
import messageapi.UnreadCountChangeEvent;
import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import app.util5.PrefsUtils;

import router.UrlRouter;

import app.contacts.service.ContactProviderService;

@Service(declare = ChatStatisticsService.class)
public class MessageProviderImpl implements ChatStatisticsService {
    @Override
    public void loadMessages(Activity activity) {
        MessageModule.loadAppMessages(activity);
    }

    @Override
    public void markMessageHandled(Context context, long localId, long msgId) {
        MessageModule.markMessagesRead(context, localId, msgId);
        PrefsUtils.putDefaultPref(context, "key_message_unread_count", 0);
        EventBus.getDefault().post(new UnreadCountChangeEvent(0));
    }

    public void markMessageRead(Context context, long localId, int msgId) {
        MessageModule.markMessagesRead(context, localId, localId);
        msgId -= 1;
        PrefsUtils.putDefaultPref(context, "key_message_unread_count", msgId);
        EventBus.getDefault().post(new UnreadCountChangeEvent(msgId));
    }

    @Override
    public void onForeground() {
        syncDeviceCards();
    }

    // init and reportMakeCall are the home-see card's presenter's members (the interface's other version): nothing to do here
    @Override
    public void init() {
    }

    @Override
    public void reportMakeCall() {
    }

    @Override
    public void syncDeviceCards() {
        MessageCardManager.getInstance().syncCardsForDevice();
    }

    public void clearDeviceCards() {
        MessageCardManager.getInstance().clearSelectedCards();
    }

    @Override
    public void handleMessageAction(int pushType, String messageId, int notificationId, int action, JSONObject data) {
        MessageActionPayload payload = data.toJavaObject(MessageActionPayload.class);
        if (action == 1002) { // 打开网页
            Context context = ActivityLifecycleManager.getInstance().getLastActivity();
            if (context == null) {
                context = BaseApplication.Companion.getInstance();
            }
            if (payload != null && !TextUtils.isEmpty(payload.link)) {
                Intent intent = new Intent(context, CommonWebActivity.class);
                intent.putExtra("web_url", payload.link);
                context.startActivity(intent);
            }
        } else if (action == 1113) { // 打开亲情相册
            if (payload != null) {
                ARouter.getInstance().build("/album/FamilyAlbumActivity")
                        .withString("clientId", payload.clientId)
                        .withString("deviceId", payload.deviceId).navigation();
            }
        } else if (action >= 1101
                && action <= 1118) {
            if (action > 1108
                    && action < 1114) {
                EventBus.getDefault().post(new NotificationClickEvent(pushType, data.toJSONString()));
            } else {
                Skeleton.getInstance().generateServiceInstance(CircleProvider.class).processMessage(action, data.toJSONString());
            }
        } else if (action == 1201) { // 获取资源
            loadUrlContent(data);
        } else if (action == 1003) { // 路由跳转
            if (payload != null && !TextUtils.isEmpty(payload.link)) {
                UrlRouter.getInstance().open(payload.link);
            }
        } else if (action == 1305) { // 以 webview_type 1 打开网页
            Context context = ActivityLifecycleManager.getInstance().getLastActivity();
            if (context == null) {
                context = BaseApplication.Companion.getInstance();
            }
            if (payload != null && !TextUtils.isEmpty(payload.link)) {
                Intent intent = new Intent(context, CommonWebActivity.class);
                intent.putExtra("web_url", payload.link);
                intent.putExtra("webview_type", 1);
                context.startActivity(intent);
            }
        } else if (action == 1401) {
            Skeleton.getInstance().generateServiceInstance(ContactProviderService.class).processMessage(action, data.toJSONString());
        } else if (action == 1701) {
            try {
                String deviceId = data.getJSONObject("message").getString("duSn");
                if (deviceId.endsWith("@HARD")) {
                    deviceId = deviceId.substring(0, deviceId.length() - 5);
                    Skeleton.getInstance().generateServiceInstance(DeviceManager.class).updateUserDeviceIdCache(deviceId);
                }
            } catch (Exception e) {
            }
        } else if(action == 1801){// 打开推送链接，酷狗来源走登录页
            if (payload != null && !TextUtils.isEmpty(payload.link)) {
                try {
                    if(payload.link.startsWith("http")){

                        if("KG".equals(payload.sp)){
                            String urlString="xiaoduapp://open_local_page?page=kugouPhoneLogin&from=PUSH_LOGIN&sp=KG";
                            UrlRouter.getInstance().open(urlString);
                        }else{
                            String urlString=AudioUtils.buildOpenLinkUrl(payload.link);
                            UrlRouter.getInstance().open(urlString);
                        }
                    }else if(payload.link.startsWith("xiaoduapp")){
                        UrlRouter.getInstance().open(payload.link);
                    }
                } catch (Exception e) {

                }

            }
        }else if(action == 2101){
            PromptDialog promptDialog= Skeleton.getInstance().generateServiceInstance(PromptDialog.class);
            if(promptDialog!=null){
                promptDialog.onPositive(action,0L,null,null);
            }
        }

        reportMessageClick(messageId, notificationId, action, payload);
    }

    /** A reportable top message window closed: reported as the top pop-ups' close (page 8002), by message type and id. */
    @Override
    public void onPopDismissed(Activity activity, long eventId, int eventType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("msgID", String.valueOf(eventId));
        WelvoNoStat.INSTANCE.report(WelvoNoStat.PAGE_POPUP_EXIT, String.valueOf(eventType), params);
    }

    @SuppressLint("CheckResult")
    public final void loadUrlContent(JSONObject payload) {
        try {
            String url = payload.getString("url");
            BtStateEvent.getInstance().fetch(url)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            MessageProviderImpl::handleResult, throwable -> { });
        } catch (Exception ignored) {
        }
    }

    public static void handleResult(Integer action) throws Exception {
        BtStateEvent.getInstance().updateResult(action);
    }

    public final void reportMessageClick(String messageId, int viewType, int action, MessageActionPayload payload) {
        HashMap map = new HashMap<>();
        if (payload != null) {
            if (!TextUtils.isEmpty(payload.pushOrigin)) {
                map.put("pushOrigin", payload.pushOrigin);
            }
            if (!TextUtils.isEmpty(payload.pushMessageId)) {
                map.put("pushMessageId", payload.pushMessageId);
            }
        }
        map.put("messageId", messageId);
        map.put("viewType", viewType);
        map.put("actionType", action);
        StatisticsUtil.onEvent("evnonex://message/message_center/MessageClick", map);
    }
}
