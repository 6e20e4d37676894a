/*
 * Carries commands from web pages to a connected device. dispatchCommand is the entry point: it
 * reads the "content" object of a JSON message and branches on its type. UiClickedCommand plays a
 * clicked URL through AudioPlayerConfig and may also forward it over DLP; DlpMessageCommand sends
 * a raw DLP string to a device; PlayCommand notifies the listener. Results go back to the page
 * through JsCallback as a JSON string with a status code. Devices are looked up by clientId and
 * cuid, but the fallback to the selected device follows different rules in different methods.
 */
package com.baidu.duer.superapp.core.webview.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.LinkClickedPayload;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.dlp.message.settings.ForwardEventPayload;
import com.baidu.evnonex.libdlp.bean.Header;
import com.baidu.evnonex.libdlp.bean.ToServer;

import java.util.HashMap;
import java.util.Map;

import app.action.WebScenesListener;
import app.audio2.ClickTracker;
import sender.DeviceMessageSender;
import app.socket.client.ResultCallback2;
import app.util5.SystemUtils;

import audio.music.AudioPlayerConfig;

import component.AppComponentHolder;

import jsbridge.JsCallback;

import org.json.JSONObject;

public class WebCommandDispatcher {

    /**
     * 直接发送点击指令
     * @param clientId  目标设备client
     * @param cuid  目标设备cuid
     * @param url   指令
     * @param isNeedCancelDialog    是否取消当前会话
     */
    public final void dispatchClickDirectly(String clientId, String cuid, String url, boolean withClientContext, boolean isNeedCancelDialog) {
        // The voice request is cancelled before the playability check, so it is cancelled even
        // when the click is then not sent.
        if (isNeedCancelDialog) {
            AppComponentHolder.getInstance().getManager().cancelVoiceRequest2(null);
        }

        boolean canPlay =
                ClickTracker.getInstance()
                        .checkCanPlay(clientId,cuid,true,false);
        if (canPlay) {
            ClickTracker.getInstance().sendClick(clientId,cuid,url,withClientContext,true,isNeedCancelDialog);
        }
    }


    /**
     * 通过dlp协议转发点击指令
     * @param clientId  目标设备的clientId
     * @param cuid  目标设备的cuid
     * @param url   指令
     */
    public final void sendForwardLinkClicked(String clientId, String cuid, String url, boolean withClientContext ,boolean isNeedCancelDialog) {
        // Wraps a DCS LinkClicked event, serialized to a JSON string with fastjson, inside a DLP
        // ForwardEvent request, together with the client-context and cancel-dialog flags.
        MessageIdHeader header = new MessageIdHeader("ai.evnonex.device_interface.screen", "LinkClicked");
        LinkClickedPayload linkClickedPayload = new LinkClickedPayload(url);
        linkClickedPayload.getInitiator().setType("USER_CLICK");
        Event ev = new Event(header, linkClickedPayload);
        Header headerReq = new Header("dlp.dcs", "ForwardEvent");
        ToServer req = new ToServer(headerReq, new ForwardEventPayload(JSON.toJSONString(ev),withClientContext,isNeedCancelDialog));

        // The lookup by clientId and cuid is tried first, with the selected device as the
        // fallback. Only a GeneralDevice receives the request; otherwise it is dropped without
        // notice.
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().findDevice(clientId, cuid);
        if (null == selectedDevice) {
            selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        }
        if (selectedDevice instanceof GeneralDevice) {
            DeviceMessageSender.send((GeneralDevice) selectedDevice, req, null);
        }
    }

    /**
     * 直接发送Dlp协议
     * @param clientId  目标设备的clientId
     * @param cuid  目标设备的cuid
     * @param url   指令
     */
    public final void sendLinkClicked(String clientId, String cuid, String url) {
        // Sends LinkClicked on dlp.screen directly, with initiator type USER_CLICK, instead of
        // wrapping it in a ForwardEvent.
        Header headerReq = new Header("dlp.screen", "LinkClicked");
        // This is the dlp.message.screen LinkClickedPayload, not the DCS one imported and used by
        // sendForwardLinkClicked.
        com.baidu.duer.superapp.dlp.message.screen.LinkClickedPayload linkClickedPayload = new com.baidu.duer.superapp.dlp.message.screen.LinkClickedPayload();
        linkClickedPayload.setUrl(url);
        linkClickedPayload.getInitiator().setType("USER_CLICK");
        linkClickedPayload.setToken("");
        ToServer towardReq = new ToServer(headerReq, linkClickedPayload);

        // Same lookup and fallback as sendForwardLinkClicked; a device that is not a GeneralDevice
        // receives nothing.
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().findDevice(clientId, cuid);
        if (null == selectedDevice) {
            selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        }
        if (selectedDevice instanceof GeneralDevice) {
            DeviceMessageSender.send((GeneralDevice) selectedDevice, towardReq, null);
        }
    }

    /**
     * 自定义指令分发
     * @param clientId  目标设备的clientId
     * @param cuid  目标设备的cuid
     * @param message   自定义指令
     * @param callback  对于指令的响应
     */
    public void dispatchCommand(String clientId, String cuid, String message, JsCallback callback, WebScenesListener webScenesListener) {
        // Any exception is swallowed by the empty catch at the end, so malformed input fails
        // silently and the callback is never called.
        try {
            JSONObject jsonMessage = new JSONObject(message);
            // A message without a content object throws here and is dropped by that catch.
            jsonMessage = jsonMessage.getJSONObject("content");
            // A content object without a type field is ignored.
            if (jsonMessage == null || !jsonMessage.has("type")) {
                return;
            }
            String type = jsonMessage.getString("type");
            if ("UiClickedCommand".equals(type)) {
                if (!jsonMessage.has("url")) {
                    return;
                }
                String url = jsonMessage.optString("url");
                // isOpenPlayer defaults to true. withNewDialogRequestId defaults to false and is
                // passed on as the cancel-dialog flag.
                boolean withPlayer = jsonMessage.optBoolean("isOpenPlayer", true);
                boolean cancelDialog = jsonMessage.optBoolean("withNewDialogRequestId");
                if (!TextUtils.isEmpty(url)) {
                    // The URL is tested by substring. audio_music sets the last checkCanPlay
                    // argument to true, and a URL containing recommend or query?q= is treated as
                    // playable without calling checkCanPlay at all; for example, .../query?q=abc
                    // always plays.
                    boolean isKugou = url.contains("audio_music");
                    boolean needTakeUiControl = url.contains("recommend");
                    boolean canPlay =
                            url.contains("query?q=")
                                    || needTakeUiControl
                                    || ClickTracker.getInstance()
                                                   .checkCanPlay(
                                                           clientId,
                                                           cuid,
                                                           true, isKugou);
                    // When canPlay is false, nothing is sent and the callback is never called.
                    if (canPlay) {
                        // UI control is released only when isNeedTakeUiControl is present and
                        // false; if the key is absent, UI control is left unchanged.
                        if (jsonMessage.has("isNeedTakeUiControl") && !jsonMessage.optBoolean("isNeedTakeUiControl")) {
                            AppComponentHolder.getInstance().getController().releaseUiControl();
                            if (webScenesListener != null) {
                                webScenesListener.setUiControl(false);
                            }
                        }
                        // Passes the click to AudioPlayerConfig together with withPlayer and
                        // cancelDialog.
                        Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig.class).handleUiClick(clientId, cuid, url, false, withPlayer, true, cancelDialog);
                        // optBoolean returns false for an absent key, so setUiControl(true) is
                        // called only for an explicit true.
                        if (jsonMessage.optBoolean("isNeedTakeUiControl") && webScenesListener != null) {
                            webScenesListener.setUiControl(true);
                        }
                        if (callback != null) {
                            // The status is -1 when there is no network, -2 when the network is up
                            // but the device is not connected, and 0 when the device is connected.
                            int status = -1;
                            if (!TextUtils.isEmpty(url) && SystemUtils.isNetworkConnected(BaseApplication.Companion.getAppContext())) {
                                status = isDeviceConnected(clientId, cuid) ? 0 : -2;
                                boolean dispatchDlp = jsonMessage.optBoolean("dispatchDlp");
                                boolean dispatchDirect = jsonMessage.optBoolean("dispatchDirect", true);
                                boolean withClientContext = jsonMessage.optBoolean("withClientContext");
                                // Forwards over DLP only when the device is connected, dispatchDlp
                                // is true and dispatchDirect is explicitly false, since
                                // dispatchDirect defaults to true. For example, {dispatchDlp:true}
                                // alone sends no forward, while adding dispatchDirect:false does.
                                if (status == 0 && dispatchDlp && !dispatchDirect) {
                                    sendForwardLinkClicked(clientId, cuid, url, withClientContext, cancelDialog);
                                }
                            }
                            Map<String,String> resultMap = new HashMap<>();
                            resultMap.put("status",String.valueOf(status));
                            // The result looks like {"status":"0"}, with the status as a string
                            // rather than a number.
                            callback.onResult(new JSONObject(resultMap).toString());
                        }
                    }
                } else {
                    // With an empty URL, checkCanPlay is still called but its result is ignored;
                    // nothing is played and no callback fires.
                    ClickTracker.getInstance().checkCanPlay(clientId, cuid, true, false);
                }
            } else if ("DlpMessageCommand".equals(type)) {
                BaseDevice selectedDevice = null;
                // Here both ids must be non-empty for the lookup by id, and a failed lookup is not
                // replaced by the selected device, unlike in the send methods above.
                if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(cuid)) {
                    selectedDevice = DeviceConnectionManager.getInstance().findDevice(clientId, cuid);
                } else {
                    selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
                }

                String dlpMessage = jsonMessage.optString("message");
                if (TextUtils.isEmpty(dlpMessage) || selectedDevice == null) {
                    return;
                }
                // Without a JsCallback, the message is sent with a null result callback.
                ResultCallback2 resultCallback = null;
                if (callback != null) {
                    resultCallback = new ResultCallback2() {
                        @Override
                        public void onSuccess() {
                            // onSuccess reports {"status":"0"}, and onFail reports status -1
                            // together with errMsg and errCode from the sender.
                            Map<String,String> resultMap = new HashMap<>();
                            resultMap.put("status","0");
                            JSONObject result = new JSONObject(resultMap);
                            callback.onResult(result.toString());
                        }

                        @Override
                        public void onFail(String errorNumber, String errorInfo) {
                            Map<String,String> resultMap = new HashMap<>();
                            resultMap.put("status","-1");
                            resultMap.put("errMsg",errorInfo);
                            resultMap.put("errCode",errorNumber);
                            JSONObject result = new JSONObject(resultMap);
                            callback.onResult(result.toString());
                        }
                    };
                }
                // A device that is not a GeneralDevice receives nothing, and the callback is never
                // called.
                if (selectedDevice instanceof GeneralDevice) {
                    DeviceMessageSender.send((GeneralDevice) selectedDevice, dlpMessage, resultCallback);
                }
            } else if ("PlayCommand".equals(type)) {
                // onPlayCommand fires only when isPlayer is true and a listener exists.
                if (jsonMessage.optBoolean("isPlayer")
                        && webScenesListener != null) {
                    webScenesListener.onPlayCommand();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A device counts as connected when getConnectionState() equals 2. It is chosen by clientId
     * and cuid when both are non-empty, otherwise the selected device is used, and a missing
     * device counts as not connected.
     */
    public final boolean isDeviceConnected(String clientId, String cuid) {
        BaseDevice device = null;
        if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(cuid)) {
            device = DeviceConnectionManager.getInstance().findDevice(clientId, cuid);
        } else {
            device = DeviceConnectionManager.getInstance().getSelectedDevice();
        }
        return device != null && device.getConnectionState() == 2;
    }

}
