/*
 * Turns audio-control actions into DLP protocol messages and sends them to a device. Each message
 * is a header (namespace plus message name) and a payload. handleEvent first passes the shared
 * static click timestamp check, then maps each event type to a screen, playback-controller,
 * audio-player or speaker-controller message. Almost all of these go through sendToServer to
 * DlpClientManager's current device. sendScreenEvent picks a route from the selected device's
 * types, getPlayerStatus also drives the staged DlpStatisticsManager reporting, and
 * sendLinkClicked can address one device by client id and SN.
 */
package dlp.control;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.DeviceFiltersKt;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.dlp.DlpClientManager;
import com.baidu.duer.superapp.core.statistics.DlpStatisticsManager;
import com.baidu.duer.superapp.dlp.message.screen.LinkClickedPayload;
import com.baidu.duer.superapp.dlp.message.screen.SelectButtonClickedPayload;
import com.baidu.duer.superapp.dlp.message.settings.GetStatusPayload;
import com.baidu.duer.superapp.service.lantarix.DlpAudioControlEvent;
import com.baidu.evnonex.libdlp.bean.Header;
import com.baidu.evnonex.libdlp.bean.Payload;
import com.baidu.evnonex.libdlp.bean.ToServer;
import com.baidu.evnonex.libdlp.bean.audioPlayer.SeekToPayload;
import com.baidu.evnonex.libdlp.bean.playbackContorller.PlaybackControllerNextCommandIssuedPayload;
import com.baidu.evnonex.libdlp.bean.playbackContorller.PlaybackControllerPreviousCommandIssuedPayload;
import com.baidu.evnonex.libdlp.bean.playbackContorller.ToggleCommandIssuedPayload;
import com.baidu.evnonex.libdlp.bean.screen.ButtonClickedPayload;
import com.baidu.evnonex.libdlp.bean.screen.GetRenderPlayerInfoPayload;
import com.baidu.evnonex.libdlp.bean.screen.RadioButtonClickedPayload;
import com.baidu.evnonex.libdlp.bean.speakerController.SpeakerControllerSetVolumePayload;
import com.baidu.evnonex.libdlp.bean.systemUpdate.SystemUpdateGetStatusPayload;

import audio.AudioPlayRequest;
import app.device2.DeviceDlpKt;
import app.socket.client.ResultCallback2;

public class DlpControlDispatcher {

    /**
     * Shared by every instance and thread, and written only by isRapidRepeat when a call is
     * accepted; starting at 0 lets the very first call through.
     */
    public static long lastClickTime = 0;

    /**
     * Rejects a call 1–799 ms after the last accepted one without moving the timestamp, so the
     * window runs from the first accepted click. Example: accepted at 10000, a call at 10500
     * (delta 500) is rejected, and one at 10900 (delta 900) is accepted and stores 10900. A delta
     * of 0 or below is accepted.
     */
    public static synchronized boolean isRapidRepeat() {
        long currentTime = System.currentTimeMillis();
        long delta = currentTime - lastClickTime;
        if (delta > 0 && delta < 800) {  // 避免间隔为负数
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * The timing check runs before the null check, so a null or unsupported event that passes it
     * still stamps the time and blocks real events for the next 800 ms. Rejected, null and
     * unsupported events return without invoking the callback.
     */
    public void handleEvent(DlpAudioControlEvent event, ResultCallback2 callback) {
        // 快速重复点击则仅响应第一次
        if (isRapidRepeat()) {
            return;
        }

        if (event == null || event.eventType == null) {
            return;
        }
        // For button events the event's payload string is the screen token; SPEED instead uses it
        // as the button name.
        final String token = event.payload;
        switch (event.eventType) {
            case PLAY: {
                ButtonClickedPayload payload = new ButtonClickedPayload();
                payload.setName("PLAY_PAUSE");
                payload.setToken(token);
                sendScreenEvent("PLAY_PAUSE", "ButtonClicked", payload, callback);
                break;
            }

            // STOP builds the same PLAY_PAUSE button as PLAY; on speaker-type devices
            // sendScreenEvent sends it as ToggleCommandIssued.
            case STOP: {
                ButtonClickedPayload payload = new ButtonClickedPayload();
                payload.setName("PLAY_PAUSE");
                payload.setToken(token);
                sendScreenEvent("PLAY_PAUSE", "ButtonClicked", payload, callback);
                break;
            }

            case NEXT: {
                ButtonClickedPayload payload = new ButtonClickedPayload();
                payload.setName("NEXT");
                payload.setToken(token);
                sendScreenEvent("NEXT", "ButtonClicked", payload, callback);
                break;
            }

            case PREVIOUS: {
                ButtonClickedPayload payload = new ButtonClickedPayload();
                payload.setName("PREVIOUS");
                payload.setToken(token);
                sendScreenEvent("PREVIOUS", "ButtonClicked", payload, callback);
                break;
            }

            case FORWARD: {
                ButtonClickedPayload payload = new ButtonClickedPayload();
                payload.setName("FORWARD");
                payload.setToken(token);
                // The event argument is empty here, so it never matches the PLAY_PAUSE rewrite in
                // sendScreenEvent and always goes out as a plain ButtonClicked.
                sendScreenEvent("", "ButtonClicked", payload, callback);
                break;
            }

            case REWIND: {
                ButtonClickedPayload payload = new ButtonClickedPayload();
                payload.setName("REWIND");
                payload.setToken(token);
                sendScreenEvent("REWIND", "ButtonClicked", payload, callback);
                break;
            }

            case SHOW_PLAYLIST: {
                ButtonClickedPayload payload = new ButtonClickedPayload();
                payload.setName("SHOW_PLAYLIST");
                payload.setToken(token);
                sendScreenEvent("SHOW_PLAYLIST", "ButtonClicked", payload, callback);
                break;
            }

            // Radio buttons carry a group name plus a selected value; ASC and DESC share the SORT
            // group.
            case PLAYLIST_ASC: {
                RadioButtonClickedPayload payload = new RadioButtonClickedPayload();
                payload.setName("SORT");
                payload.setSelectedValue("ASC");
                payload.setToken(token);
                sendScreenEvent("ASC", "RadioButtonClicked", payload, callback);
                break;
            }

            case PLAYLIST_DESC: {
                RadioButtonClickedPayload payload = new RadioButtonClickedPayload();
                payload.setName("SORT");
                payload.setSelectedValue("DESC");
                payload.setToken(token);
                sendScreenEvent("DESC", "RadioButtonClicked", payload, callback);
                break;
            }

            // REPEAT_ONE, REPEAT_ALL and SHUFFLE are all values of the one REPEAT group.
            case REPEAT_ONE: {
                RadioButtonClickedPayload payload = new RadioButtonClickedPayload();
                payload.setName("REPEAT");
                payload.setSelectedValue("REPEAT_ONE");
                payload.setToken(token);
                sendScreenEvent("REPEAT_ONE", "RadioButtonClicked", payload, callback);
                break;
            }

            case REPEAT_ALL: {
                RadioButtonClickedPayload payload = new RadioButtonClickedPayload();
                payload.setName("REPEAT");
                payload.setSelectedValue("REPEAT_ALL");
                payload.setToken(token);
                sendScreenEvent("REPEAT_ALL", "RadioButtonClicked", payload, callback);
                break;
            }

            case SHUFFLE: {
                RadioButtonClickedPayload payload = new RadioButtonClickedPayload();
                payload.setName("REPEAT");
                payload.setSelectedValue("SHUFFLE");
                payload.setToken(token);
                sendScreenEvent("SHUFFLE", "RadioButtonClicked", payload, callback);
                break;
            }

            // Built as a radio payload with no selected value, but sent under the ButtonClicked
            // message name.
            case FAVORITE: {
                RadioButtonClickedPayload payload = new RadioButtonClickedPayload();
                payload.setName("FAVORITE");
                payload.setToken(token);
                sendScreenEvent("FAVORITE", "ButtonClicked", payload, callback);
                break;
            }

            case SHOW_FAVORITE_LIST: {
                ButtonClickedPayload payload = new ButtonClickedPayload();
                payload.setName("SHOW_FAVORITE_LIST");
                payload.setToken(token);
                sendScreenEvent("SHOW_FAVORITE_LIST", "ButtonClicked", payload, callback);
                break;
            }

            case REFRESH: {
                // 屏幕上报刷新事件
                if (!isRefreshRestricted()) {
                    // Runs only when the selected device is not a third-party speaker; otherwise
                    // nothing is sent and the callback is not called.
                    ButtonClickedPayload payload = new ButtonClickedPayload();
                    payload.setName("REFRESH");
                    payload.setToken(token);
                    sendScreenEvent("REFRESH", "ButtonClicked", payload, callback);
                }
                break;
            }

            case SEEKTO: {
                // The event position becomes the seek offset in milliseconds.
                sendSeekTo(event.position, callback);
                break;
            }

            case SPEED: {
                // The event token supplies the single selected speed value; no callback is passed
                // on.
                sendSpeedSelection(event.payload, event.token);
                break;
            }

            case NEXT_COMMAND_ISSUED: {
                // The three playback-controller commands send empty payloads and take no callback.
                final PlaybackControllerNextCommandIssuedPayload payload =
                        new PlaybackControllerNextCommandIssuedPayload();
                sendPlaybackCommand("NextCommandIssued", payload);
                break;
            }

            case PREVIOUS_COMMAND_ISSUED: {
                final PlaybackControllerPreviousCommandIssuedPayload payload =
                        new PlaybackControllerPreviousCommandIssuedPayload();
                sendPlaybackCommand("PreviousCommandIssued", payload);
                break;
            }
            case TOGGLE_COMMAND_ISSUED: {
                final ToggleCommandIssuedPayload payload = new ToggleCommandIssuedPayload();
                sendPlaybackCommand("ToggleCommandIssued", payload);
                break;
            }

            case GET_STATUS: {
                getPlayerStatus(callback);
                break;
            }

            case SET_VOLUME: {
                // The event's duration field is sent as the volume value.
                sendSetVolume(event.duration);
                break;
            }

            case GET_RENDER_PLAYINFO: {
                getRenderPlayerInfo(callback);
                break;
            }

            case SPEAKER_CONTROLLER_STATUS: {
                getSpeakerStatus();
                break;
            }

            default:
                // nonsupport event
                break;
        }
    }

    public void requestSettingsStatus(ResultCallback2 callback) {
        // Sends straight through DlpClientManager, the same path sendToServer uses.
        final Header header = new Header("dlp.settings", "GetStatus");
        final Payload payload = new Payload();
        ToServer toServer = new ToServer(header, payload);
        DlpClientManager.getInstance().sendEventToCurrentDevice(toServer, callback);
    }

    public void getSystemInformation() {
        // Passes a null callback, so callers get no result from this call.
        final Header header = new Header("dlp.system_information", "GetStatus");
        final Payload payload = new Payload();
        sendToServer(header, payload, null);
    }

    public void getSystemUpdateStatus() {
        final Header header = new Header("dlp.system_update", "GetStatus");
        final SystemUpdateGetStatusPayload payload = new SystemUpdateGetStatusPayload();
        sendToServer(header, payload, null);
    }

    public final boolean hasScreenDevice() {
        // False when no device is selected; otherwise true only if the selected device passes
        // isMirror.
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device != null) {
            return DeviceFiltersKt.isMirror(device);
        }
        return false;
    }

    /**
     * 是否是第三方长连接设备且不支持屏幕上报刷新事件
     */
    public final boolean isRefreshRestricted() {
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (device != null) {
            return DeviceFiltersKt.isThirdPartySpeaker(device);
        }
        return false;
    }


    /**
     * 判断设备类型
     *
     * @param targetType 设备类型
     */
    public boolean hasDeviceType(String targetType) {
        // Looks up the selected device on every call, so the answer follows device switches; false
        // with no selection.
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (selectedDevice != null) {
            return selectedDevice.containsType(targetType);
        }
        return false;
    }

    public void getPlayerStatus(ResultCallback2 callback) {
        final Header header = new Header("dlp.audio_player", "GetStatus");
        // The device is read before sending; it is used only for the tracking start below.
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        // Wraps the caller's callback: it is forwarded first, then statistics are updated.
        sendToServer(header, new GetStatusPayload(), new ResultCallback2() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }

                // firstStepDone is set before reporting, so stage two is reported at most once per
                // tracking session.
                if (DlpStatisticsManager.getInstance().getActive() &&
                    !DlpStatisticsManager.getInstance().getFirstStepDone()) {
                    DlpStatisticsManager.getInstance().setFirstStepDone(true);
                    DlpStatisticsManager.getInstance().reportEvent(DlpStatisticsManager.stageTwoCode);
                }
            }

            @Override
            public void onFail(String errorCode, final String errorMessage) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMessage);
                }
                if (DlpStatisticsManager.getInstance().getActive()
                    && !DlpStatisticsManager.getInstance().getFirstStepDone()) {//第一步未成功
                    DlpStatisticsManager.getInstance().setFirstStepDone(true);//第一步已经完成
                    // TextUtils.equals is null-safe, so a null error code falls through to stage
                    // seven.
                    if (TextUtils.equals(errorCode, "INVALID_DEVICE_STATUS")) {//失败原因  设备功能限制
                        DlpStatisticsManager.getInstance().reportStatusEvent(DlpStatisticsManager.stageSixCode,
                                errorCode, errorMessage);
                    } else {//其他失败原因
                        DlpStatisticsManager.getInstance().reportStatusEvent(DlpStatisticsManager.stageSevenCode,
                                errorCode, errorMessage);
                    }
                }
            }
        });
        // Tracking starts only when it is not already active and the device has both a client id
        // and an SN. The message id of this GetStatus header is recorded, and stage one is
        // reported.
        if (!DlpStatisticsManager.getInstance().getActive() && selectedDevice != null &&
            selectedDevice.getClientId() != null && selectedDevice.getSn() != null) {//第一步，点击设备成功
            DlpStatisticsManager.getInstance().startTracking(true, selectedDevice.getClientId(),
                    selectedDevice.getSn(), header.getMessageId());
            DlpStatisticsManager.getInstance().reportEvent(DlpStatisticsManager.stageOneCode);
        }
    }

    /**
     * 点击屏幕事件(收藏，下一首，上一首，播放列表...)
     *
     * @param event    屏幕事件名
     * @param typeName 类型名称
     * @param payload  消息
     */
    public final void sendScreenEvent(String event, String typeName, Payload payload, ResultCallback2 callback) {
        // With a null payload nothing is sent and the callback is never invoked.
        final Header header = new Header("dlp.screen", typeName);
        if (payload != null) {
            // Only this header gets the empty dialog request id; the playback-controller header
            // built below does not.
            header.setDialogRequestId("");
            // 有屏设备
            if (hasDeviceType("general_show") || hasScreenDevice()) {
                sendToServer(header, payload, callback);
            }
            // 音箱设备(有些设备能力上报时没有general_show类型，从三方接入的有屏设备为mirror设备,需要作为有屏设备处理)
            else if (hasDeviceType("general_speak")
                    // 小镜设备
                     || hasDeviceType("general_clock")
                    // 第三方长连接设备
                     || isRefreshRestricted()) {
                // Example: event "PLAY_PAUSE" on a device with only general_speak sends a
                // dlp.playback_controller ToggleCommandIssued header with the original button
                // payload. A device matching none of these types gets nothing.
                if (TextUtils.equals("PLAY_PAUSE", event)) {// 音箱播放停止需要使用PlaybackCommand
                    sendToServer(new Header("dlp.playback_controller", "ToggleCommandIssued"), payload, null);
                } else {
                    sendToServer(header, payload, null);
                }
            }
        }
    }

    public final void sendPlaybackCommand(String playbackEvent, Payload payload) {
        // The caller-chosen name becomes the message name under the dlp.playback_controller
        // namespace.
        final Header header = new Header("dlp.playback_controller", playbackEvent);
        sendToServer(header, payload, null);
    }

    public final void sendToServer(Header header, Payload payload, ResultCallback2 callback) {
        // The single send path for most messages here; the target is whatever DlpClientManager
        // treats as the current device.
        final ToServer toServer = new ToServer(header, payload);
        DlpClientManager.getInstance().sendEventToCurrentDevice(toServer, callback);
    }

    public void sendLinkClicked(String clientId, String deviceSn, AudioPlayRequest audio, ResultCallback2 callback) {
        // A null request or empty url returns without invoking the callback.
        if (audio == null || TextUtils.isEmpty(audio.url)) {
            return;
        }
        String url = audio.url;
        // A wrapped link carries the real address in its url query parameter;
        // Uri.getQueryParameter returns null when that parameter is absent.
        if (url.contains("link_clicked_event")) {
            url = Uri.parse(audio.url).getQueryParameter("url");
        }
        final Header header = new Header("dlp.screen", "LinkClicked");
        header.setDialogRequestId("");
        LinkClickedPayload payload = new LinkClickedPayload();
        payload.setUrl(url);
        payload.setToken("");
        payload.getInitiator().setType("USER_CLICK");
        // Params are attached only when both the app name and the channel are non-empty.
        if (!TextUtils.isEmpty(audio.ossAppName) && !TextUtils.isEmpty(audio.ossChannel)) {
            LinkClickedPayload.Params params = new LinkClickedPayload.Params();
            params.setOss_appname(audio.ossAppName);
            params.setOss_channel(audio.ossChannel);
            payload.setParams(params);
        }
        // With both ids given, the message goes to that exact device, but only if it is found and
        // is a GeneralDevice; otherwise nothing is sent and the callback is not called. If either
        // id is null, it goes to the current device.
        if (clientId != null && deviceSn != null) {
            BaseDevice device = DeviceConnectionManager.getInstance().findDevice(clientId, deviceSn);
            if (device instanceof GeneralDevice) {
                DeviceDlpKt.sendMessage((GeneralDevice) device, new ToServer(header, payload), callback);
            }
        } else {
            sendToServer(header, payload, callback);
        }
    }

    public final void sendSeekTo(long position, ResultCallback2 callback) {
        final Header header = new Header("dlp.audio_player", "SeekTo");
        SeekToPayload payload = new SeekToPayload();
        // The position is used unchanged as a millisecond offset.
        payload.setOffsetInMilliseconds(position);
        sendToServer(header, payload, callback);
    }

    public void sendSetVolume(long duration) {
        final Header header = new Header("dlp.speaker_controller", "SetVolume");
        SpeakerControllerSetVolumePayload payload = new SpeakerControllerSetVolumePayload();
        // The long argument is sent as the volume value.
        payload.setVolume(duration);
        sendToServer(header, payload, null);
    }

    public void sendSpeedSelection(String name, String speedParam) {
        final Header header = new Header("dlp.screen", "SelectButtonClicked");
        // Builds a select button in the SPEED group of kind RADIO, with a one-element array
        // holding the chosen speed.
        final SelectButtonClickedPayload payload = new SelectButtonClickedPayload(name, "SPEED", "RADIO",
                new String[] { speedParam });
        sendToServer(header, payload, null);
    }

    public final void getRenderPlayerInfo(ResultCallback2 callback) {
        // Passes the caller's callback through.
        final Header header = new Header("dlp.screen", "GetRenderPlayerInfo");
        final GetRenderPlayerInfoPayload payload = new GetRenderPlayerInfoPayload();
        sendToServer(header, payload, callback);
    }

    public void getSpeakerStatus() {
        final Header header = new Header("dlp.speaker_controller", "GetStatus");
        // An empty base payload with no callback; any reply is not handled here.
        final Payload payload = new Payload();
        sendToServer(header, payload, null);
    }
}
