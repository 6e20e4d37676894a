/*
 * Device module for the custom music namespace that does not act on its directives itself but
 * forwards five of them to the app through the default EventBus. supportPayload registers one
 * payload class per directive name, keyed by namespace followed by name, so the framework can type
 * each payload. handleDirective checks the header name against those same five names and posts a
 * RenderPayloadEvent carrying the payload and, when present, the dialog request id. Any other name
 * is ignored without an exception. clientContext returns null and release does nothing.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custommusic;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.DialogRequestIdHeader;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custommusic.payload.ChangeSourceToDuerPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custommusic.payload.ChangeSourceToQQPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custommusic.payload.PlayDownloadMusicPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custommusic.payload.PlayLocalMusicPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custommusic.payload.PlayQQMusicPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPayloadEvent;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CustomMusicDeviceModule extends BaseDeviceModule {

    public CustomMusicDeviceModule(IMessageSender messageSender) {
        super(CustomMusicConstants.Namespace.NAMESPACE_CUSTOM_MUSIC, messageSender);
    }


    @Override
    public ClientContext clientContext() {
        return getClientContext();
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {

        Logger.i("CustomMusicDeviceModule", "Directive " + directive);
        String name = directive.header.getName();
        // A directive whose name is not one of the five falls through silently instead of
        // throwing, unlike the interaction module.
        if (name.equals(CustomMusicConstants.Name.PLAY_QQ_MUSIC) ||
                CustomMusicConstants.Name.PLAY_LOCAL_MUSIC.equals(name) ||
                CustomMusicConstants.Name.CHANGE_TO_JALVOZO_MUSIC.equals(name) ||
                CustomMusicConstants.Name.CHANGE_TO_QQ_MUSIC.equals(name) ||
                CustomMusicConstants.Name.PLAY_DOWNLOAD_MUSIC.equals(name)) {
            fireOnRenderPayload(directive.getPayload(), directive.header);
        }
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> payloadMap = new HashMap<>();
        payloadMap.put(getNameSpace() + CustomMusicConstants.Name.PLAY_QQ_MUSIC, PlayQQMusicPayload.class);
        payloadMap.put(getNameSpace() + CustomMusicConstants.Name.PLAY_LOCAL_MUSIC, PlayLocalMusicPayload.class);
        payloadMap.put(getNameSpace() + CustomMusicConstants.Name.PLAY_DOWNLOAD_MUSIC, PlayDownloadMusicPayload.class);
        payloadMap.put(getNameSpace() + CustomMusicConstants.Name.CHANGE_TO_JALVOZO_MUSIC, ChangeSourceToDuerPayload.class);
        payloadMap.put(getNameSpace() + CustomMusicConstants.Name.CHANGE_TO_QQ_MUSIC, ChangeSourceToQQPayload.class);

        return payloadMap;
    }

    private void fireOnRenderPayload(Payload payload, Header header) {

        String dialogRequestId = null;
        // Only a DialogRequestIdHeader carries an id; for any other header the event carries null.
        if (header != null && header instanceof DialogRequestIdHeader) {
            dialogRequestId = ((DialogRequestIdHeader) header).getDialogRequestId();
        }
        // Posting to the default bus hands the payload to whatever subscribers are registered for
        // RenderPayloadEvent.
        EventBus.getDefault().post(new RenderPayloadEvent(payload, dialogRequestId));
    }

    @Override
    public void release() {

    }

    private ClientContext getClientContext() {
        return null;
    }
}
