package dlp.control;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload;
import com.baidu.duer.superapp.core.log.AudioLog;
import com.baidu.evnonex.libdlp.bean.Payload;

import java.util.Map;
import org.greenrobot.eventbus.EventBus;

import render.RenderEvent;

/**
 * Handles the messages of a DLP device that are not the audio player's (LantaRixManager keeps those): the
 * speaker controller, music, system information and system update messages go on the event bus as they came, for
 * the screens of that device; a RenderPlayerInfo of the screen namespace is kept by token (as the voice service's
 * player info) and posted as a render event.
 */
public class DlpMessageHandler {
    private static final String TAG = "DlpMessageHandler";

    public void handleSpeakerController(String name, Payload payload) {
        post("dlp.speaker_controller", name, payload);
    }

    public void handleMusic(String name, Payload payload) {
        post("dlp.music", name, payload);
    }

    public void handleSystemInformation(String name, Payload payload) {
        post("dlp.system_information", name, payload);
    }

    public void handleSystemUpdate(String name, Payload payload) {
        post("dlp.system_update", name, payload);
    }

    /**
     * A player info replaces the one kept for its token; it is posted in mode 1 when it is the current track's,
     * else in mode 2 (kept without replacing the playlist entry). Other screen messages go on the bus.
     */
    public void handleScreen(String name, Payload payload, Map<String, RenderPlayerInfoPayload> renderPlayerInfos,
                             String currentToken) {
        if (!"RenderPlayerInfo".equals(name) || payload == null) {
            post("dlp.screen", name, payload);
            return;
        }
        RenderPlayerInfoPayload info = JSON.parseObject(JSON.toJSONString(payload), RenderPlayerInfoPayload.class);
        if (info == null || TextUtils.isEmpty(info.getToken())) {
            return;
        }
        renderPlayerInfos.put(info.getToken(), info);
        EventBus.getDefault().post(new RenderEvent(info, "", TextUtils.equals(info.getToken(), currentToken) ? 1 : 2));
    }

    /**
     * The player info kept while the device plays from Bluetooth: the Bluetooth token and no track content.
     */
    public RenderPlayerInfoPayload createBluetoothPlayerInfo(String token) {
        RenderPlayerInfoPayload info = new RenderPlayerInfoPayload();
        info.setToken(token);
        info.setContent(new RenderPlayerInfoPayload.ContentBean());
        return info;
    }

    private void post(String namespace, String name, Payload payload) {
        AudioLog.debug(TAG, namespace + " " + name);
        if (payload != null) {
            EventBus.getDefault().post(payload);
        }
    }
}
