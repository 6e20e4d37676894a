/*
 * Receives push messages as the PushHandler service and turns each one into navigation or an
 * event, chosen by the message's openType. dispatchPush first picks a context: the last tracked
 * Activity, or else the application context. It then runs the matching switch branch, which mostly
 * parses openPayload as JSON. After any branch, it reports a statistics event when the payload
 * carries a message_id. Chat and RTC handling are posted to the main looper, and the speaker
 * branch opens a page, then starts SpeakerService one second later. showVendorOperation queues
 * showOperationPopWindow with DialogManager, which builds and shows the vendor operation dialog.
 */
package com.baidu.duer.superapp.service;

import app.flutter.FlutterPageRouter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.annotation.service.Service;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.MainActivity;
import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.capture.event.CapturePushEvent;
import com.baidu.duer.superapp.contacts.unicom.UnicomPhoneBindingWebActivity;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.dialog.DialogOpenPageEnum;
import com.baidu.duer.superapp.core.dialog.DialogPriorityEnum;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.utils.AudioUtils;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.netdisk.NetdiskGuideActivity;
import com.baidu.duer.superapp.operation.PopWindowInfo;
import com.baidu.duer.superapp.operation.OperationDialog;
import com.baidu.duer.superapp.service.push.PushMsg;
import com.baidu.duer.superapp.watch.rtc.service.RtcCallManager;
import com.baidu.turbonet.base.ContextUtils;

import com.baidu.duer.superapp.service.push.PushHandler;

import router.Router2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import app.permissions.VendorPermissionsStatistics;

import org.json.JSONException;
import org.json.JSONObject;

import router.UrlRouter;

import logging.Logger2;

import app.dialog.DialogManager;

import org.greenrobot.eventbus.EventBus;

import speaker.SpeakerService;

/**
 * The Service annotation registers this class under the PushHandler interface. dispatchPush and
 * showVendorOperation are its overridden entry points.
 */
@Service(declare = PushHandler.class)
public class AppPushDispatchProvider implements PushHandler {
    /**
     * This tag names every logger used in this class.
     */
    public static final String TAG = "AppPushDispatchProvider";

    /**
     * 在设备列表中找到对应设备后打开聊天页面
     */
    public static void openChatWithDevice(JSONObject jsonObject, String xDeviceId, String xClientId, String namespaceId) {
        // optString returns an empty string when the payload has no "name", so the chat page then
        // gets "" as intent_name.
        String name = jsonObject.optString("name");
        // Only devices that carry the "general_show" type are searched. A push for any other
        // device opens nothing.
        List<GeneralDevice> allDevices = DeviceConnectionManager.getInstance().getDevicesContaining("general_show");
        for (final GeneralDevice device : allDevices) {
            // Navigation happens once for each matching device. When no cuid equals xDeviceId, the
            // method does nothing.
            if (device.getCuid().equals(xDeviceId)) {
                Router2.getInstance().build("/chat/ChatActivity")
                        .withString("intent_device_id", xDeviceId)
                        .withString("intent_client_id", xClientId)
                        .withString("intent_session_id", namespaceId)
                        .withString("intent_name", name)
                        .navigate();
            }
        }
    }

    /**
     * RTC来电/未接来电主线程处理
     */
    public static void handleRtcPush(String msgType, String channelId, String duSn, long ts) {
        // Runs on the main thread because dispatchPush posts it through a main-looper Handler. A
        // msgType other than the two handled values is ignored.
        if ("NOTIFY_CALL_COMING".equals(msgType)) {
            // ts is the "ts" field from the push, which is 0 when that field is absent.
            RtcCallManager.getInstance().handleIncomingCall(channelId, duSn, true, ts);
        } else if ("NOTIFY_CALL_MISSED".equals(msgType)) {
            UrlRouter.getInstance().open("xiaoduapp://open_flutter_page?page=MessageCenterPage");
        }
    }

    public static void callSpeakerService() {
        // The service is looked up through Skeleton each time. Nothing is started when no
        // SpeakerService instance is available.
        SpeakerService speakerService = Skeleton.getInstance().generateServiceInstance((SpeakerService.class));
        if (speakerService != null) {
            speakerService.start();
        }
    }

    //根据厂商系统弹出运营弹窗
    @Override
    public void showVendorOperation(final Activity activity, int rom) {
        // The pop window is not shown here: it is queued under id "id_operation" with OPERATION
        // priority for the Main page. The lambda runs only when DialogManager decides to show it.
        // rom is passed through unchanged as the type that picks the guide link.
        DialogManager.getInstance().putDialog("id_operation", DialogPriorityEnum.OPERATION, DialogOpenPageEnum.Main, () -> showOperationPopWindow(rom, activity));
    }

    public static void showOperationPopWindow(int operationTypeParam, Activity mActivity) {
        PopWindowInfo.PopItem popItem = new PopWindowInfo.PopItem();
        PopWindowInfo.Image image1 = new PopWindowInfo.Image();
        Resources r = ContextUtils.getApplicationContext().getResources();
        Uri resUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + r.getResourcePackageName(R.drawable.app_vendor_operation)
                + '/' + r.getResourceTypeName(R.drawable.app_vendor_operation) + '/' + r.getResourceEntryName(R.drawable.app_vendor_operation));
        image1.url = resUri.toString();
        popItem.image = image1;
        // Each of the values 1 to 4 selects one fixed open_link guide URL. Any other value leaves
        // popItem.url unassigned here, but the dialog is still shown with the image.
        if (operationTypeParam == 1) {
            popItem.url = "xiaoduapp://open_link?link=https%3a%2f%2fguide.example%2fsaiya%2fhtml%2fmodule_template.html%3ftitle%3d%e4%b8%80%e5%8a%a0%e6%89%8b%e6%9c%ba%e8%ae%be%e7%bd%ae%e8%af%b4%e6%98%8e%26dataSource%3dhttps%3a%2f%2fstatic.example%2foperateapp%2f1599737024866-config.json&webviewType=webview_type&businessType=0";
        } else if (operationTypeParam == 2) {
            popItem.url = "xiaoduapp://open_link?link=https%3a%2f%2fguide.example%2fsaiya%2fhtml%2fmodule_template.html%3ftitle%3d%e4%b8%89%e6%98%9f%e6%89%8b%e6%9c%ba%e8%ae%be%e7%bd%ae%e8%af%b4%e6%98%8e%26dataSource%3dhttps%3a%2f%2fstatic.example%2foperateapp%2f1599736477266-config.json&webviewType=webview_type&businessType=0";
        } else if (operationTypeParam == 3) {
            popItem.url = "xiaoduapp://open_link?link=https%3a%2f%2fguide.example%2fsaiya%2fhtml%2fmodule_template.html%3ftitle%3d%e9%ad%85%e6%97%8f%e6%89%8b%e6%9c%ba%e8%ae%be%e7%bd%ae%e8%af%b4%e6%98%8e%26dataSource%3dhttps%3a%2f%2fstatic.example%2foperateapp%2f1599642888865-config.json&webviewType=webview_type&businessType=0";
        } else if (operationTypeParam == 4) {
            popItem.url = "xiaoduapp://open_link?link=https%3a%2f%2fguide.example%2fsaiya%2fhtml%2fmodule_template.html%3ftitle%3d%e9%94%a4%e5%ad%90%e6%89%8b%e6%9c%ba%e8%ae%be%e7%bd%ae%e8%af%b4%e6%98%8e%26dataSource%3dhttps%3a%2f%2fstatic.example%2foperateapp%2f1599735940463-config.json&webviewType=webview_type&businessType=0";
        }

        OperationDialog operationDialog = new OperationDialog(mActivity, popItem);
        operationDialog.setType("vendor");
        operationDialog.show();
        // The queued guide overlay for the Main page is attempted only when DialogManager reports
        // no dialog showing, so it does not stack on a higher-priority one.
        if (!DialogManager.getInstance().isShowingDialog()) {
            //没有其他高优弹窗的情况下才出现引导蒙层
            DialogManager.getInstance().tryShow(DialogOpenPageEnum.Main);
        }
        // Counted every time this dialog is shown, whichever type was chosen.
        VendorPermissionsStatistics.INSTANCE.recordPermissionsDialogDisplayed();
    }

    @Override
    public void dispatchPush(PushMsg pushMsg) {
        // Serialising the message only for the debug log is wrapped on its own, so a serialisation
        // failure cannot stop the dispatch below.
        try {
            Logger2.getLogger(TAG).debug("push message: " + JSON.toJSONString(pushMsg));
        } catch (Exception e) {
            Logger2.getLogger(TAG).debug("parse PushMsg error");
        }
        // The context is used to start activities. Whenever it is not an Activity (for example the
        // application context), the branches below add FLAG_ACTIVITY_NEW_TASK, which Android
        // requires for starting an activity from a non-Activity context.
        Context fgActivity = ActivityLifecycleManager.getInstance().getLastActivity();
        //没有前台Activity时使用Application上下文
        if (fgActivity == null) {
            fgActivity = BaseApplication.Companion.getAppContext();
        }
        // Any openType without a case here (such as 10) opens nothing, but still reaches the
        // statistics report after the switch.
        switch (pushMsg.openType) {
            case 0:
                if (BaseApplication.Companion.getAuthorized()) {
                    if (!TextUtils.isEmpty(pushMsg.url) && pushMsg.url.startsWith("xiaoduapp://")) {
                        UrlRouter.getInstance().open(pushMsg.url);
                    }
                }
                break;
            case 1:
                Intent intent = new Intent(fgActivity, MainActivity.class);
                if (!(fgActivity instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                fgActivity.startActivity(intent);
                break;
            case 2:
                // No payload is needed: the message center Flutter page is opened directly.
                UrlRouter.getInstance().open("xiaoduapp://open_flutter_page?page=MessageCenterPage");
                break;
            case 3: {
                try {
                    JSONObject jsonObject = new JSONObject(pushMsg.openPayload);
                    String xDeviceType = jsonObject.optString("device_type");

                    String xDeviceId = jsonObject.optString("device_id");
                    String namespaceId = jsonObject.optString("session_id");
                    String xClientId = jsonObject.optString("client_id");
                    //hichat跳转speaker页面
                    if (!TextUtils.isEmpty(xDeviceType) && TextUtils.equals("LOUDSPEAKER", xDeviceType)) {
                        openSpeakerPage(xDeviceType, xClientId, xDeviceId, namespaceId);
                        break;
                    }

                    // Chat opening is delayed 2000 ms on the main looper, and the device lookup
                    // happens only when that delay has passed. The final local variables captured
                    // by the lambda keep the parsed values for that later run.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> openChatWithDevice(jsonObject, xDeviceId, xClientId, namespaceId), 2000);
                } catch (JSONException e) {
                    Logger2.getLogger(TAG).error("get exception here");
                }
                break;
            }

            case 4: {
                String payload = pushMsg.openPayload;
                // A null payload skips this branch entirely instead of reaching the JSON parser.
                if (payload != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(payload);
                        // The explicit null fallback means missing ids reach NetdiskGuideActivity
                        // as null extras rather than empty strings.
                        String xClientId = jsonObject.optString("client_id", null);
                        String xDeviceId = jsonObject.optString("device_id", null);
                        Intent netdiskIntent = new Intent(fgActivity, NetdiskGuideActivity.class);
                        netdiskIntent.putExtra("client_id", xClientId);
                        netdiskIntent.putExtra("device_id", xDeviceId);
                        if (!(fgActivity instanceof Activity)) {
                            netdiskIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        fgActivity.startActivity(netdiskIntent);
                    } catch (JSONException e) {
                        Logger2.getLogger(TAG).error("get exception here");
                    }
                }
                break;
            }

            case 5:
                try {
                    JSONObject jsonObject = new JSONObject(pushMsg.openPayload);
                    String webUrl = jsonObject.optString("url");
                    // optInt yields 0 when "full_screen" is absent. That value is forwarded
                    // unchanged as the webview_type extra.
                    int fullScreen = jsonObject.optInt("full_screen");
                    if (!TextUtils.isEmpty(webUrl)) {
                        Intent intentWeb = new Intent(fgActivity, CommonWebActivity.class);
                        intentWeb.putExtra("web_url", webUrl);
                        intentWeb.putExtra("webview_type", fullScreen);
                        if (!(fgActivity instanceof Activity)) {
                            intentWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        fgActivity.startActivity(intentWeb);
                    }
                } catch (JSONException e) {
                    Logger2.getLogger(TAG).error("get exception here");
                }
                break;
            case 6: {
                // url stays null when parsing fails, which the emptiness check below turns into a
                // no-op.
                String url = null;
                try {
                    JSONObject jsonObject = new JSONObject(pushMsg.openPayload);
                    url = jsonObject.optString("url");
                } catch (Exception e) {
                    Logger2.getLogger(TAG).error("capture push parse error");
                }

                if (!TextUtils.isEmpty(url)) {
                    try {
                        Router2.getInstance().build("/core/CommonWebActivity").withString("web_url", URLDecoder.decode(url, "UTF-8")).navigate();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 7: {
                try {
                    Bundle bundle = new Bundle();
                    JSONObject jsonObject = new JSONObject(pushMsg.openPayload);
                    String deviceName = jsonObject.optString("device_name");
                    String phoneNumber = jsonObject.optString("phone_number");
                    String clientId = jsonObject.optString("client_id");
                    if (clientId != null) {
                        String deviceTypeName = DeviceConnectionManager.getInstance().getDeviceTypeName(clientId);
                        // The celebrate flag is set only when the client's device type name is
                        // "general_speak" or "general_clock". For any other type the key is simply
                        // absent from the bundle.
                        if ("general_speak".equals(deviceTypeName) || "general_clock".equals(deviceTypeName)) {
                            bundle.putBoolean("is_celebrate_unicom_success", true);
                        }
                    }

                    bundle.putString("deviceName", deviceName);
                    bundle.putString("phoneNumber", phoneNumber);
                    // This route always uses the application context with FLAG_ACTIVITY_NEW_TASK,
                    // unlike the other branches, which use fgActivity.
                    Router2.getInstance().build("/contacts/ContactsActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .withBundle(bundle).navigate(ContextUtils.getApplicationContext());
                } catch (JSONException e) {
                    Logger2.getLogger(TAG).error("get exception here");
                }
                break;
            }

            case 8: {
                try {
                    JSONObject jsonObject = new JSONObject(pushMsg.openPayload);
                    String cuei = jsonObject.optString("cuei");
                    Intent phoneBindingIntent = new Intent(fgActivity, UnicomPhoneBindingWebActivity.class);
                    // The page title is read from fgActivity's resources, which works with either
                    // the Activity or the application context.
                    phoneBindingIntent.putExtra("webview_title", fgActivity.getString(R.string.str_unicom_phone_binding_title));
                    phoneBindingIntent.putExtra("intent-cuei", cuei);
                    if (!(fgActivity instanceof Activity)) {
                        phoneBindingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    fgActivity.startActivity(phoneBindingIntent);
                } catch (JSONException e) {
                    Logger2.getLogger(TAG).error("get exception here");
                }
                break;
            }

            case 9: {
                try {
                    JSONObject jsonObject = new JSONObject(pushMsg.openPayload);
                    String clientId = jsonObject.optString("client_id");
                    String deviceId = jsonObject.optString("device_id");
                    // The event is posted only when both ids are present. Subscribers to
                    // CapturePushEvent on the default EventBus do the actual work.
                    if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(deviceId)) {
                        EventBus.getDefault().post(new CapturePushEvent(clientId, deviceId));
                    }
                } catch (Exception e) {
                    Logger2.getLogger(TAG).error("capture push parse error");
                }
                break;
            }
            case 11: {
                try {
                    JSONObject jsonObject = new JSONObject(pushMsg.openPayload);
                    String clientId = jsonObject.optString("client_id");
                    String deviceId = jsonObject.optString("device_id");
                    if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(deviceId)) {
                        // The device must be known to DeviceConnectionManager and carry
                        // "general_show"; otherwise nothing opens. It is made the selected device
                        // before the parentControl page is opened.
                        BaseDevice device = DeviceConnectionManager.getInstance().findDevice(clientId, deviceId);
                        if (device != null && device.containsType("general_show")) {
                            DeviceConnectionManager.getInstance().setSelectedDevice(device, false);
                            UrlRouter.getInstance().open("xiaoduapp://open_local_page?page=parentControl");
                        }
                    }
                } catch (Exception e) {
                    Logger2.getLogger(TAG).error("capture push parse error");
                }
                break;
            }
            case 12: {
                try {
                    JSONObject jsonObject = new JSONObject(pushMsg.openPayload);
                    String clientId = jsonObject.optString("client_id");
                    String deviceId = jsonObject.optString("device_id");
                    // Missing ids are passed as empty strings, so the album page is opened even
                    // without them.
                    Router2.getInstance().build("/album/FamilyAlbumActivity").withString("clientId", clientId).withString("deviceId", deviceId).navigate();
                } catch (Exception e) {
                    Logger2.getLogger(TAG).error("capture push parse error");
                }
                break;
            }
            case 13: {
                try {
                    JSONObject jsonObject = new JSONObject(pushMsg.openPayload);
                    String conversationId = jsonObject.optString("id");
                    //跳转hichat会话页面
                    FlutterPageRouter pageRouter = Skeleton.getInstance().generateServiceInstance(FlutterPageRouter.class);
                    if (pageRouter != null) {
                        // A missing "id" gives "conversationId=" with an empty value. When no
                        // FlutterPageRouter service exists, nothing opens.
                        String url = String.format("xiaoduapp://open_local_page?page=HiChatConversation&conversationId=%s", conversationId);
                        pageRouter.openUrl(fgActivity, url);
                    }
                } catch (Exception e) {
                    Logger2.getLogger(TAG).error("hichat push parse error");
                }
                break;
            }
            case 14: {
                try {
                    JSONObject jsonObject = new JSONObject(pushMsg.openPayload);
                    String conversationId = jsonObject.optString("id");
                    //跳转hichat手表页面
                    FlutterPageRouter pageRouter = Skeleton.getInstance().generateServiceInstance(FlutterPageRouter.class);
                    if (pageRouter != null) {
                        // Same as case 13, but this URL targets the HiChatWatchMain page.
                        String url = String.format("xiaoduapp://open_local_page?page=HiChatWatchMain&conversationId=%s", conversationId);
                        pageRouter.openUrl(fgActivity, url);
                    }
                } catch (Exception e) {
                    Logger2.getLogger(TAG).error("hichat watch push parse error");
                }
                break;
            }
            case 15: {
                try {
                    JSONObject jsonObject = new JSONObject(pushMsg.openPayload);
                    // optJSONObject returns null when "message" is missing. The following
                    // optString call then throws, and the generic catch below logs it, so a
                    // malformed push opens nothing.
                    JSONObject messageObject = jsonObject.optJSONObject("message");
                    String xChannelId = messageObject.optString("roomid");
                    String xDuSn = messageObject.optString("duSn");
                    String msgType = messageObject.optString("type");
                    long ts = messageObject.optLong("ts");
                    // Handling is posted to the main looper; the values read above are final
                    // locals captured by the lambda.
                    new Handler(Looper.getMainLooper()).post(() -> handleRtcPush(msgType, xChannelId, xDuSn, ts));
                } catch (Exception e) {
                    Logger2.getLogger(TAG).error("watch rtc push parse error");
                }
                break;
            }
            case 16: {
                Logger2.getLogger(TAG).debug("AppPushDispatchProvider:" + pushMsg);
                try {
                    JSONObject jsonObject = new JSONObject(pushMsg.openPayload);
                    String webUrl = jsonObject.optString("url");
                    if (!TextUtils.isEmpty(webUrl)) {
                        // An "http" prefix also matches "https". Web links are wrapped into an
                        // open_link route, except that sp "KG" opens the local kugouPhoneLogin
                        // page instead of the link.
                        if (webUrl.startsWith("http")) {
                            String sp = jsonObject.optString("sp");
                            // 酷狗登录的特殊处理，直接打开登录蒙曾
                            if ("KG".equals(sp)) {
                                UrlRouter.getInstance().open("xiaoduapp://open_local_page?page=kugouPhoneLogin&from=PUSH_LOGIN&sp=KG");
                            } else {
                                UrlRouter.getInstance().open(AudioUtils.buildOpenLinkUrl(webUrl));
                            }
                        } else if (webUrl.startsWith("xiaoduapp")) {
                            UrlRouter.getInstance().open(webUrl);
                        }
                    }
                } catch (Exception e) {
                    Logger2.getLogger(TAG).error("netease login error");
                }
                break;
            }
            case 1000: {
                try {
                    // Any non-empty url from the payload is handed to UrlRouter as is, with no
                    // scheme check.
                    String url = new JSONObject(pushMsg.openPayload).optString("url");
                    if (!TextUtils.isEmpty(url)) {
                        UrlRouter.getInstance().open(url);
                    }
                } catch (Exception e) {
                    Logger2.getLogger(TAG).error("url push parse error");
                }
                break;
            }
        }
        // This step runs after every branch, including unhandled openTypes. It is skipped when
        // openPayload is null or empty, so payload-less types such as 1 and 2 are reported only if
        // they carry a payload.
        if (TextUtils.isEmpty(pushMsg.openPayload)) {
            return;
        }
        try {
            JSONObject payload = new JSONObject(pushMsg.openPayload);
            String message_id = payload.optString("message_id");
            String push_origin = payload.optString("push_origin");
            // A report is sent only when message_id is present. push_origin is "" when the payload
            // lacks it.
            if (!TextUtils.isEmpty(message_id)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("resource_id", message_id);
                map.put("push_origin", push_origin);
                StatisticsUtil.report("4006", "1000", map, true);
            }

        } catch (JSONException e) {
            Logger2.getLogger(TAG).error("get exception here");
        }
    }

    /**
     * The type is checked again here, so a call with any type other than "LOUDSPEAKER" does
     * nothing.
     */
    public final void openSpeakerPage(String xDeviceType, String xClientId, String xDeviceId, String namespaceId) {
        //hichat跳转speaker页面
        if (!TextUtils.isEmpty(xDeviceType) && TextUtils.equals("LOUDSPEAKER", xDeviceType)) {
            Bundle bundle = new Bundle();
            JSONObject params = new JSONObject();
            try {
                params.put("sessionId", namespaceId);
                params.put("deviceId", xDeviceId);
                params.put("clientId", xClientId);
                JSONObject parent = new JSONObject();
                // The speaker page receives nativeProps as
                // {"payLoad":{"sessionId":…,"deviceId":…,"clientId":…}} with "MessageChat" as its
                // defaultScene.
                parent.put("payLoad", params);

                bundle.putString("nativeProps", parent.toString());
                bundle.putString("defaultScene", "MessageChat");
                Router2.getInstance().build("/xiaoduspeaker/SpeakerActivity").withBundle(bundle).navigate();

                //延迟调用speaker服务
                new Handler(Looper.getMainLooper()).postDelayed(() -> callSpeakerService(), 1000);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
