/*
 * Handles the main screen directives, fans each payload out to registered ScreenListener
 * callbacks, and sends LinkClicked events back through the message sender. HtmlView payloads also
 * set the stored token and, while the app is in the foreground, open an HTML dialog in the last
 * activity. RenderHint payloads are also posted on the EventBus. The token, which can also be set
 * from outside through setToken, is reported in the client context as a ViewState payload.
 * supportPayload lists the five directive names handleDirective accepts.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.util.dispatcher.DialogRequestIdHandler;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.DialogRequestIdHeader;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.HtmlPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.LinkClickedPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderCardPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderHintPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderSwanPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderVoiceInputTextPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.ViewStatePayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.payloadprocessor.container.HtmlDialogInfo;

import app.dialog.DialogContainerHost;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import home.list.DialogContainer;

import logging.Logger2;
import org.greenrobot.eventbus.EventBus;

import render.RenderEvent;

/**
 * 主屏指令
 */

public class ScreenDeviceModule extends BaseDeviceModule {

    public interface ScreenListener {

        void onRenderCard(RenderCardPayload payload);

        void onRenderHint(RenderHintPayload payload);

        void onRenderVoiceInputText(RenderVoiceInputTextPayload payload);

        void onRenderSwan(RenderSwanPayload payload);

        void onHtml(HtmlPayload payload);


    }

    /**
     * Starts empty and is replaced by HtmlView payloads and by setToken; clientContext reads it on
     * each call, so the latest value is what gets reported.
     */
    public java.lang.String token = "";
    public List<ScreenListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Used only when a link click is sent as an active interaction, to create a new dialog request
     * id.
     */
    public DialogRequestIdHandler dialogRequestIdHandler;


    public ScreenDeviceModule(IMessageSender messageSender, DialogRequestIdHandler dialogRequestIdHandler) {
        super("ai.evnonex.device_interface.screen", messageSender);
        this.dialogRequestIdHandler = dialogRequestIdHandler;
    }

    public final void dispatchHtml(HtmlPayload payload) {
        for (ScreenListener listener : listeners) {
            listener.onHtml(payload);
        }
    }

    public final void dispatchRenderSwan(RenderSwanPayload payload) {
        for (ScreenListener listener : listeners) {
            listener.onRenderSwan(payload);
        }
    }

    public final void dispatchRenderCard(RenderCardPayload payload) {
        for (ScreenListener listener : listeners) {
            listener.onRenderCard(payload);
        }
    }


    public final void dispatchRenderVoiceInputText(RenderVoiceInputTextPayload payload) {
        for (ScreenListener listener : listeners) {
            listener.onRenderVoiceInputText(payload);
        }
    }

    /**
     * Listeners are called first, then a RenderEvent with a null dialog request id is posted,
     * since this method receives no header.
     */
    public final void dispatchRenderHint(RenderHintPayload payload) {

        for (ScreenListener listener : listeners) {
            listener.onRenderHint(payload);
        }
        EventBus.getDefault().post(new RenderEvent(payload, null));
    }

    public void addListener(ScreenListener screenListener) {
        listeners.add(screenListener);
    }

    public void removeListener(ScreenListener screenListener) {
        listeners.remove(screenListener);
    }

    @Override
    public ClientContext clientContext() {
        // Built fresh on each call so the ViewState carries the current token, e.g. an empty
        // string before any token has arrived.
        Header header = new Header("ai.evnonex.device_interface.screen", "ViewState");
        Payload payload = new ViewStatePayload(token);
        return new ClientContext(header, payload);
    }

    /**
     * Sends a plain click: a message-id header and no app name or channel params.
     */
    public void requestLinkClicked(String url, IResponseListener responseListener) {
        requestLinkClicked(url, responseListener, false);
    }


    public void requestLinkClicked(String url, IResponseListener responseListener, boolean activeInteraction) {
        sendLinkClicked(url, null, null, responseListener, activeInteraction);
    }

    /**
     * An active interaction gets a DialogRequestIdHeader with a newly created id; otherwise a
     * MessageIdHeader is used. Params are attached only when both appName and channel are
     * non-empty, so passing just one sends none.
     */
    public void sendLinkClicked(String url, String appName, String channel, IResponseListener responseListener, boolean activeInteraction) {
        Header header = null;
        if (activeInteraction) {
            header = new DialogRequestIdHeader(getNameSpace(), "LinkClicked", dialogRequestIdHandler.createActiveDialogRequestId());
        }else{
            header = new MessageIdHeader(getNameSpace(), "LinkClicked");
        }
        LinkClickedPayload payload = new LinkClickedPayload(url);
        // The initiator is marked as a user click whichever header was chosen.
        payload.getInitiator().setType("USER_CLICK");
        if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(channel)) {
            LinkClickedPayload.Params params = new LinkClickedPayload.Params();
            params.setOss_appname(appName);
            params.setOss_channel(channel);
            payload.setParams(params);
        }

        Event event = new Event(header, payload);
        // Without a message sender the event is dropped and responseListener is not called.
        if (messageSender != null) {
            messageSender.sendEventAndAttachClientContext(event, null, null, responseListener);
        }
    }

    @Override
    public void release() {
        listeners.clear();
    }

    /**
     * Payloads that are not HtmlPayload are ignored. The token is taken directly from the payload,
     * even when null or empty, unlike applyToken in the extended-card module. Listeners always
     * hear of the page, but the dialog opens only when the app is in the foreground, so a page
     * that arrives in the background reaches listeners alone.
     */
    public final void handleHtmlView(Payload payload) {
        if (payload instanceof HtmlPayload) {
            HtmlPayload htmlPayload = (HtmlPayload) payload;
            token = htmlPayload.getToken();
            dispatchHtml((HtmlPayload) payload);
            if (ActivityLifecycleManager.getInstance().isAppForeground()) {
                openHtmlDialog(htmlPayload.getUrl());
            }
            Logger2.tag("ScreenDeviceModule").d("handleDirective getUrl=" + ((HtmlPayload) payload).getUrl());
        }
    }

    public final void openHtmlDialog(String url)
    {
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        // Only an activity that is a DialogContainerHost can hold the container; otherwise nothing
        // opens. The dialog takes the host's full-screen setting.
        if (activity != null && activity instanceof DialogContainerHost) {
            DialogContainerHost dialogContainerHost = (DialogContainerHost) activity;
            boolean fullScreen = dialogContainerHost.isBotDialogFullScreen();
            HtmlDialogInfo htmlDialogInfo = new HtmlDialogInfo(fullScreen, url);
            // 生成HTML对话框容器
            DialogContainer dialogContainer = (DialogContainer) Skeleton.getInstance().
                    generateContainer(6, htmlDialogInfo);
            dialogContainerHost.addContainer(dialogContainer);
        }
    }

    /**
     * Called by the extended-card module when a player-info, audio-list or album-list payload
     * carries a non-empty token.
     */
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        // Names are matched exactly; each cast below relies on the payload having been parsed as
        // the class supportPayload pairs with that name.
        String operateName = directive.header.getName();
        Logger2.tag("ScreenDeviceModule").d("handleDirective name=" + operateName);
        if (operateName.equals("HtmlView")) {
            handleHtmlView(directive.getPayload());
        } else if (operateName.equals("RenderVoiceInputText")) {
            dispatchRenderVoiceInputText((RenderVoiceInputTextPayload) directive.getPayload());
        } else if (operateName.equals("RenderCard")) {
            dispatchRenderCard((RenderCardPayload) directive.getPayload());
        } else if (operateName.equals("RenderHint")) {
            dispatchRenderHint((RenderHintPayload) directive.getPayload());
        } else if (operateName.equals("RenderSwanView")) {
            dispatchRenderSwan((RenderSwanPayload) directive.getPayload());
        } else {
            // Unknown names are rejected as unsupported operations.
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION, "VoiceOutput cannot handle the directive");
        }
    }

    /**
     * Each key is the namespace followed directly by the name, e.g.
     * ai.evnonex.device_interface.screenRenderCard. Keep these names in step with handleDirective.
     */
    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> result = new HashMap<>();
        result.put(getNameSpace() + "RenderSwanView", RenderSwanPayload.class);
        result.put(getNameSpace() + "HtmlView", HtmlPayload.class);
        result.put(getNameSpace() + "RenderVoiceInputText", RenderVoiceInputTextPayload.class);
        result.put(getNameSpace() + "RenderCard", RenderCardPayload.class);
        result.put(getNameSpace() + "RenderHint", RenderHintPayload.class);
        return result;
    }

}
