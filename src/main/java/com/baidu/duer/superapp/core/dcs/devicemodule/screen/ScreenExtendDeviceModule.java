/*
 * Extends screen card handling: it declares which payload class decodes each of four render
 * directives, then routes each decoded directive either to registered listeners (weather) or onto
 * the default EventBus (player info, audio list, album list). Before such a render event is
 * posted, any non-empty token in the payload is copied into the SDK's ScreenDeviceModule, so the
 * token is set before subscribers react. Registered listeners are held in a copy-on-write list
 * shared by add, remove, dispatch and release.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen;

import android.text.TextUtils;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.DialogRequestIdHeader;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderAlbumListPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderAudioListPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPayloadEvent;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderWeatherPayload;
import app.evnonex.DuerSdkManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:对Screen设备Module的功能扩充
 */
public class ScreenExtendDeviceModule extends BaseDeviceModule {
    /**
     * Copy-on-write, so adding or removing a listener while fireOnWeatherHint iterates does not
     * throw; the loop keeps iterating the snapshot it started with.
     */
    private List<IScreenExtensionListener> listeners;

    /**
     * 构造方法
     *
     * @param messageSender 消息发送者
     */
    public ScreenExtendDeviceModule(IMessageSender messageSender) {
        super("ai.evnonex.device_interface.screen_extended_card", messageSender);
        listeners = new CopyOnWriteArrayList<>();
    }

    @Override
    public ClientContext clientContext() {
        return null;
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        // Keys are the namespace joined directly to each directive name; the class registered for
        // RenderWeather is what makes the cast in handleDirective hold.
        HashMap<String, Class<?>> result = new HashMap<>();
        result.put(getNameSpace() + ScreenApiConstants.Directives.RenderWeather.NAME,
                RenderWeatherPayload.class);
        result.put(getNameSpace() + ScreenApiConstants.Directives.RenderPlayerInfo.NAME,
                RenderPlayerInfoPayload.class);
        result.put(getNameSpace() + ScreenApiConstants.Directives.RenderAudioList.NAME,
                RenderAudioListPayload.class);
        result.put(getNameSpace() + ScreenApiConstants.Directives.RenderAlbumList.NAME,
                RenderAlbumListPayload.class);
        return result;
    }

    @Override
    public void handleDirective(Directive info) throws HandleDirectiveException {
        String name = info.header.getName();
        if (name.equals(ScreenApiConstants.Directives.RenderWeather.NAME)) {
            // The cast relies on the payload having been decoded as RenderWeatherPayload through
            // the supportPayload mapping for this name.
            fireOnWeatherHint((RenderWeatherPayload) info.getPayload());
        } else if (name.equals(ScreenApiConstants.Directives.RenderPlayerInfo.NAME)
                || ScreenApiConstants.Directives.RenderAudioList.NAME.equals(name)
                || ScreenApiConstants.Directives.RenderAlbumList.NAME.equals(name)) {

            // The header is passed along so the dialog request id, when present, can travel with
            // the event.
            fireOnRenderPayload(info.getPayload(), info.header);
        } else {
            // Any name outside the four render directives is rejected as an unsupported operation
            // instead of being ignored.
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION,
                    "VoiceOutput cannot handle the directive");
        }
    }

    private void fireOnWeatherHint(RenderWeatherPayload renderWeatherPayload) {
        for (IScreenExtensionListener listener : listeners) {
            listener.onRenderWeatherHint(renderWeatherPayload);
        }
    }

    private void fireOnRenderPayload(Payload payload, Header header) {
        // Runs before the post, so the ScreenDeviceModule already holds the new token when
        // subscribers handle the event.
        saveToken(payload);
        String dialogId = null;
        // Only a DialogRequestIdHeader carries a dialog request id; for any other header the event
        // is posted with a null id.
        if (null != header && header instanceof DialogRequestIdHeader) {
            dialogId = ((DialogRequestIdHeader) header).getDialogRequestId();
        }
        EventBus.getDefault().post(new RenderPayloadEvent(payload, dialogId));

    }

    /**
     * 保存token 两个比较重要的获取token的指令：
     * 1.播放音频的指令RenderPlayerInfo
     * 2.缓存播放列表的指令RenderAudioList
     *
     * @param payload
     */
    private void saveToken(Payload payload) {
        String token = null;
        // The three render payload types that carry a token are checked; any other payload leaves
        // the token null and nothing is saved.
        if (payload instanceof RenderPlayerInfoPayload) {
            token = ((RenderPlayerInfoPayload) payload).getToken();
        } else if (payload instanceof RenderAudioListPayload) {
            token = ((RenderAudioListPayload) payload).getToken();
        } else if (payload instanceof RenderAlbumListPayload) {
            token = ((RenderAlbumListPayload) payload).getToken();
        }
        // A null or empty token is skipped, so an earlier token stays in the ScreenDeviceModule.
        if (!TextUtils.isEmpty(token)) {
            // Looks up the screen module through the SDK singleton each time, so the SDK must
            // already be set up when a render directive arrives.
            ScreenDeviceModule module = DuerSdkManager.getInstance().getDuerSdk().getDeviceModule(ScreenDeviceModule.class);
            module.setToken(token);
        }

    }

    @Override
    public void release() {
        // Drops every listener; later weather directives reach no one until listeners are added
        // again.
        listeners.clear();
    }

    /**
     * 监听器
     */
    public interface IScreenExtensionListener {
        /**
         * 天气卡片
         * @param renderWeatherPayload
         */
        void onRenderWeatherHint(RenderWeatherPayload renderWeatherPayload);

        /**
         * 播放卡片
         * @param renderPlayerInfoPayload
         */
        void onRenderPlayerInfo(RenderPlayerInfoPayload renderPlayerInfoPayload);
    }

    /**
     * 添加监听
     * @param listener
     */
    public void addListener(IScreenExtensionListener listener) {
        // Duplicates are allowed, and a listener added twice is called twice per weather
        // directive.
        listeners.add(listener);
    }

    /**
     * 移除监听
     * @param listener
     */
    public void removeListener(IScreenExtensionListener listener) {
        // Removes only one occurrence of the listener.
        listeners.remove(listener);
    }
}
