/*
 * Routes the custom user interaction namespace between the device and the server. Incoming
 * ClickLink and HandleUnknownUtterance directives go first to the optional raw directive listener
 * and then to each registered interaction listener. speakRequested sends a SpeakRequested event
 * under a dialog request id. Any context payload set through
 * updateCustomUserInteractionContextPayload is reported by clientContext until it is cleared, and
 * a default payload is reported otherwise.
 */
package com.baidu.duer.dcs.devicemodule.custominteraction;

import android.text.TextUtils;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.devicemodule.custominteraction.message.ClickLinkPayload;
import com.baidu.duer.dcs.devicemodule.custominteraction.message.CustomClientContextPayload;
import com.baidu.duer.dcs.devicemodule.custominteraction.message.HandleUnknownUtterancePayload;
import com.baidu.duer.dcs.devicemodule.custominteraction.message.SpeakRequestedPayload;
import com.baidu.duer.dcs.util.dispatcher.DialogRequestIdHandler;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.DialogRequestIdHeader;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.Payload;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 自定义交互板块
 */

public class CustomUserInteractionDeviceModule extends BaseDeviceModule {
    /**
     * Copy-on-write list, so each fire loop iterates a snapshot and listeners added or removed
     * during a callback do not disturb the loop in progress. Nulls are never added, but the same
     * listener can be added twice and is then called twice.
     */
    private List<ICustomUserInteractionListener> customUserInteractionDirectiveListeners;
    /**
     * Single optional listener that sees every directive. setDirectiveListener sets or replaces
     * it, and null means there is none.
     */
    private IDirectiveListener directiveListener;
    private DialogRequestIdHandler dialogRequestIdHandler;
    /**
     * Custom context reported by clientContext. Null means a fresh default payload is reported
     * instead.
     */
    private Payload mCurContextPayload;

    public CustomUserInteractionDeviceModule(IMessageSender messageSender, DialogRequestIdHandler dialogRequestIdHandler) {
        super("ai.evnonex.device_interface.extensions.custom_user_interaction", messageSender);
        this.dialogRequestIdHandler = dialogRequestIdHandler;
        customUserInteractionDirectiveListeners = new CopyOnWriteArrayList<>();
    }

    private void fireOnClickLink(ClickLinkPayload dirctivePayload) {
        for (ICustomUserInteractionListener listener : customUserInteractionDirectiveListeners) {
            if (listener != null) {
                listener.onClickLink(dirctivePayload);
            }
        }
    }

    private void fireOnDirective(Directive directive) {
        if (directiveListener != null) {
            directiveListener.onDirective(directive);
        }
    }

    private void fireOnHandleUnknownUtterance(HandleUnknownUtterancePayload dirctivePayload) {
        for (ICustomUserInteractionListener listener : customUserInteractionDirectiveListeners) {
            if (listener != null) {
                listener.onHandleUnknownUtterance(dirctivePayload);
            }
        }
    }

    /**
     * Wraps the header and payload into one Event and sends it without a completion callback.
     */
    private void sendCustomUserRequest(String name, Header header, Payload payload) {
        Event event = new Event(header, payload);
        messageSender.sendEvent(event, null);
    }

    @Override
    public ClientContext clientContext() {
        Header header = new Header("ai.evnonex.device_interface.extensions.custom_user_interaction", "InteractionState");
        // The fallback means the context never carries a null payload. With nothing set, it
        // reports general utterances enabled and empty hyper utterance and custom data
        // collections.
        Payload payload = mCurContextPayload != null ? mCurContextPayload : new CustomClientContextPayload();
        return new ClientContext(header, payload);
    }

    @Override
    public void handleDirective(Directive info) throws HandleDirectiveException {
        // The raw listener is called before the name check, so it also sees directives that then
        // fail with HandleDirectiveException.
        fireOnDirective(info);
        String name = info.getName();
        if ("ClickLink".equals(name)) {
            // The cast relies on the payload having been built from the class that supportPayload
            // registers for this name.
            fireOnClickLink((ClickLinkPayload) info.getPayload());
        } else if ("HandleUnknownUtterance".equals(name)) {
            fireOnHandleUnknownUtterance((HandleUnknownUtterancePayload) info.getPayload());
        } else {
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType
                    .UNSUPPORTED_OPERATION, "CustomUserInteractionDeviceModule cannot handle the directive");
        }
    }

    public void speakRequested(String content, boolean isInterrupt) {
        String activeDialogRequestId;
        // An interrupting request always starts a new active dialog request id. Otherwise the
        // current id is reused, and a new one is created only when the active id is null or empty.
        if (isInterrupt) {
            activeDialogRequestId = DialogRequestIdHandler.getInstance().createActiveDialogRequestId();
        } else {
            activeDialogRequestId = DialogRequestIdHandler.getInstance().getActiveDialogRequestId();
            if (TextUtils.isEmpty(activeDialogRequestId)) {
                activeDialogRequestId = DialogRequestIdHandler.getInstance().createActiveDialogRequestId();
            }
        }
        DialogRequestIdHeader customRequestIdHeader = new DialogRequestIdHeader(
                "ai.evnonex.device_interface.extensions.custom_user_interaction",
                "SpeakRequested", activeDialogRequestId);

        SpeakRequestedPayload speakRequestedPayload = new SpeakRequestedPayload();
        speakRequestedPayload.isInterrupt = isInterrupt;
        speakRequestedPayload.setContent(content);
        sendCustomUserRequest("SpeakRequested",
                customRequestIdHeader, speakRequestedPayload);
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> payloadHashMap = new HashMap<>();
        // Keys are the namespace joined directly to the directive name with no separator, and they
        // cover the same two names that handleDirective accepts.
        payloadHashMap.put(getNameSpace() + "ClickLink", ClickLinkPayload.class);
        payloadHashMap.put(getNameSpace() + "HandleUnknownUtterance",
                HandleUnknownUtterancePayload.class);
        return payloadHashMap;
    }

    public void addCustomUserInteractionDirectiveListener(ICustomUserInteractionListener customUserInteractionDirectiveListener) {
        if (customUserInteractionDirectiveListener != null) {
            customUserInteractionDirectiveListeners.add(customUserInteractionDirectiveListener);
        }
    }

    /**
     * 清除设置的自定义上下文
     */
    public void clearCustomUserInteractionContextPaylaod() {
        mCurContextPayload = null;
    }

    @Override
    public void release() {
        // Only the interaction listeners are dropped; the directive listener and any custom
        // context payload stay set.
        customUserInteractionDirectiveListeners.clear();
    }

    public void removeCustomUserInteractionDirectiveListener(ICustomUserInteractionListener customUserInteractionDirectiveListener) {
        if (customUserInteractionDirectiveListener != null) {
            customUserInteractionDirectiveListeners.remove(customUserInteractionDirectiveListener);
        }
    }

    public void setDirectiveListener(IDirectiveListener directiveListener) {
        this.directiveListener = directiveListener;
    }

    /**
     * Receives every directive handed to this module before the module dispatches it by name.
     */
    public interface IDirectiveListener {
        void onDirective(Directive directive);
    }

    public interface ICustomUserInteractionListener {
        void onClickLink(ClickLinkPayload directivePayload);

        void onHandleUnknownUtterance(HandleUnknownUtterancePayload directivePayload);
    }

    /**
     * 设置自定义用户交互的自定义上下文, 比如热词和泛化语等信息
     * @param payload 自定义上下文内容
     */
    public void updateCustomUserInteractionContextPayload(Payload payload) {
        // Replaces any earlier payload rather than merging with it, and it stays in effect until
        // clearCustomUserInteractionContextPaylaod sets it back to null.
        this.mCurContextPayload = payload;
    }
}
