/*
 * Handles the extended-card screen directives under their own namespace and sends them on by two
 * routes. Weather payloads go to the registered listeners. Player-info, audio-list and album-list
 * payloads first pass their token to the screen module, then are posted on the default EventBus as
 * a RenderEvent. That event carries the dialog request id when the header has one. supportPayload
 * names the four directives handleDirective accepts, and release empties the listener list.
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
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderWeatherPayload;

import component.AppComponentHolder;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.greenrobot.eventbus.EventBus;

import render.RenderEvent;

/**
 * 带屏卡片指令
 */

public class ExtendedCardDeviceModule extends BaseDeviceModule {

    /**
     * Copy-on-write list, so the dispatch loop iterates over a snapshot and a listener may add or
     * remove itself during a callback without a ConcurrentModificationException.
     */
    public List<ExtendedCardListener> listeners = new CopyOnWriteArrayList<>();

    public interface ExtendedCardListener {
        void onRenderWeather(RenderWeatherPayload payload);

        /**
         * Declared for player info, but dispatchPayload in this class posts player-info payloads
         * to the EventBus and does not call listeners.
         */
        void onRenderPlayerInfo(RenderPlayerInfoPayload payload);
    }

    public ExtendedCardDeviceModule(IMessageSender messageSender) {
        super("ai.evnonex.device_interface.screen_extended_card", messageSender);
    }

    /**
     * The token is copied to the screen module before the payload goes out as a RenderEvent. The
     * dialog request id is set only for a DialogRequestIdHeader; a plain header or a null header
     * gives a null id.
     */
    public final void dispatchPayload(Payload payload, Header header) {
        applyToken(payload);
        String dialogRequestId = null;
        if (header != null && (header instanceof DialogRequestIdHeader)) {
            dialogRequestId = ((DialogRequestIdHeader) header).getDialogRequestId();
        }
        EventBus.getDefault().post(new RenderEvent(payload, dialogRequestId));
    }

    /**
     * Weather is the only directive here sent to listeners instead of the EventBus, so with no
     * listeners registered it goes nowhere.
     */
    public final void dispatchRenderWeather(RenderWeatherPayload payload) {
        for (ExtendedCardListener listener : listeners) {
            listener.onRenderWeather(payload);
        }
    }

    public void addListener(ExtendedCardListener screenListener) {
        listeners.add(screenListener);
    }

    public void removeListener(ExtendedCardListener screenListener) {
        listeners.remove(screenListener);
    }

    @Override
    public ClientContext clientContext() {
        return null;
    }

    @Override
    public void release() {
        listeners.clear();
    }


    /**
     * Stores the token of the three payload types that carry one in the screen module, whose
     * client context reports it as the ViewState token. A null or empty token, or any other
     * payload type, leaves the stored token unchanged; e.g. an audio list with token abc, then a
     * player info with no token, keeps abc.
     */
    public final void applyToken(Payload payload) {
        String token = null;
        if (payload instanceof RenderPlayerInfoPayload) {
            token = ((RenderPlayerInfoPayload) payload).getToken();
        } else if (payload instanceof RenderAudioListPayload) {
            token = ((RenderAudioListPayload) payload).getToken();
        } else if (payload instanceof RenderAlbumListPayload) {
            token = ((RenderAlbumListPayload) payload).getToken();
        }
        if (!TextUtils.isEmpty(token)) {
            ScreenDeviceModule module = AppComponentHolder.getInstance().getModuleProvider().getDeviceModule(ScreenDeviceModule.class);
            module.setToken(token);
        }
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        // Matches on the header name alone; each cast below assumes the payload was parsed as the
        // class supportPayload pairs with that name.
        String operateName = directive.header.getName();
        if (operateName.equals("RenderWeather")) {
            RenderWeatherPayload payload = (RenderWeatherPayload) directive.getPayload();
            dispatchRenderWeather(payload);
        } else if (operateName.equals("RenderPlayerInfo")
                || ("RenderAudioList").equals(operateName)
                || ("RenderAlbumList").equals(operateName)) {
            dispatchPayload(directive.getPayload(), directive.header);
        } else {
            // Any name outside the four in supportPayload is rejected as unsupported.
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION, "VoiceOutput cannot handle the directive");
        }
    }

    /**
     * Keys join namespace and name directly, e.g.
     * ai.evnonex.device_interface.screen_extended_cardRenderWeather.
     */
    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> result = new HashMap<>();
        result.put(getNameSpace() + "RenderWeather", RenderWeatherPayload.class);
        result.put(getNameSpace() + "RenderPlayerInfo", RenderPlayerInfoPayload.class);
        result.put(getNameSpace() + "RenderAudioList", RenderAudioListPayload.class);
        result.put(getNameSpace() + "RenderAlbumList", RenderAlbumListPayload.class);
        return result;
    }

}
