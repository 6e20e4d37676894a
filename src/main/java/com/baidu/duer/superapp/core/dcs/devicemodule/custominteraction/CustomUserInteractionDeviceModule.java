/*
 * Device module for the custom-user-interaction namespace that routes server directives to app
 * listeners, supplies this module's client context and sends SpeakRequested events.
 * handleDirective first hands every directive to the single IDirectiveListener. It then picks the
 * payload type by directive name and fans out to each registered ICustomUserInteractionListener.
 * Other names throw UNSUPPORTED_OPERATION, after the generic listener has already seen them.
 * supportPayload registers payload classes for the same two directive names so the payloads arrive
 * already typed. release drops the generator and interaction listeners but keeps
 * directiveListener.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.util.dispatcher.DialogRequestIdHandler;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.DialogRequestIdHeader;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.ClickLinkPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.HandleUnknownUtterancePayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.SpeakRequestedPayload;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CustomUserInteractionDeviceModule extends BaseDeviceModule {

    private IDirectiveListener directiveListener;
    /**
     * Supplies a new active dialog request id for each speakRequested call.
     */
    private DialogRequestIdHandler dialogRequestIdHandler;

    public CustomUserInteractionDeviceModule(IMessageSender messageSender,
                                             DialogRequestIdHandler dialogRequestIdHandler) {
        super("ai.evnonex.device_interface.extensions.custom_user_interaction", messageSender);
        this.dialogRequestIdHandler = dialogRequestIdHandler;
        // A copy-on-write list lets listeners be added or removed while a fan-out loop is
        // iterating, without a ConcurrentModificationException; each loop walks a snapshot.
        customUserInteractionDirectiveListeners = new CopyOnWriteArrayList<>();
    }

    private List<ICustomUserInteractionListener> customUserInteractionDirectiveListeners;
    private PayLoadGenerator mPayloadGenerator;

    public void setPayloadGenerator(PayLoadGenerator payLoadGenerator) {
        mPayloadGenerator = payLoadGenerator;
    }

    /**
     * Asked for a new payload on every clientContext call; without one an empty Payload is
     * reported.
     */
    public interface PayLoadGenerator {
        Payload generateContextPayload();
    }

    public void addCustomUserInteractionDirectiveListener(ICustomUserInteractionListener listener) {
        customUserInteractionDirectiveListeners.add(listener);
    }

    public void removeCustomUserInteractionDirectiveListener(ICustomUserInteractionListener listener) {
        customUserInteractionDirectiveListeners.remove(listener);
    }

    public void setDirectiveListener(IDirectiveListener listener) {
        directiveListener = listener;
    }

    public interface ICustomUserInteractionListener {
        void onClickLink(ClickLinkPayload payload);

        void onHandleUnknownUtterance(HandleUnknownUtterancePayload payload);
    }

    /**
     * Receives every directive this module is given, including ones that handleDirective then
     * rejects.
     */
    public interface IDirectiveListener {
        void onDirective(Directive directive);
    }


    @Override
    public ClientContext clientContext() {

        Payload payload;
        // The context header uses the InteractionState event name under this module's namespace.
        Header header = new Header("ai.evnonex.device_interface.extensions.custom_user_interaction",
                ApiConstants.Events.InteractionState.NAME);
        if (mPayloadGenerator != null) {
            payload = mPayloadGenerator.generateContextPayload();
        } else {
            payload = new Payload();
        }
        return new ClientContext(header, payload);
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {

        // Runs before the name check, so an unsupported directive still reaches the generic
        // listener before the exception.
        fireOnDirective(directive);

        String name = directive.getName();
        if (ApiConstants.Directives.ClickLink.NAME.equals(name)) {
            // The cast holds because supportPayload maps this directive name to ClickLinkPayload.
            fireOnClickLink((ClickLinkPayload) directive.getPayload());
        } else if (ApiConstants.Directives.HandleUnknownUtterance.NAME.equals(name)) {
            fireOnHandleUnknownUtterance((HandleUnknownUtterancePayload) directive.getPayload());
        } else {
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION,
                    "CustomUserInteractionDeviceModule cannot handle the directive");
        }
    }


    private void fireOnClickLink(ClickLinkPayload payload) {
        for (ICustomUserInteractionListener listener : customUserInteractionDirectiveListeners) {
            // Null entries in the list are skipped rather than failing the whole fan-out.
            if (listener != null) {
                listener.onClickLink(payload);
            }
        }
    }

    private void fireOnHandleUnknownUtterance(HandleUnknownUtterancePayload payload) {
        for (ICustomUserInteractionListener listener : customUserInteractionDirectiveListeners) {
            if (listener != null) {
                listener.onHandleUnknownUtterance(payload);
            }
        }
    }

    private void fireOnDirective(Directive directive) {
        if (directiveListener != null) {
            directiveListener.onDirective(directive);
        }
    }


    @Override
    public void release() {
        // directiveListener is not cleared here and keeps receiving directives if this module is
        // used again.
        mPayloadGenerator = null;
        customUserInteractionDirectiveListeners.clear();
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> payloadMap = new HashMap<>();
        // Keys are the namespace string directly followed by the directive name, with no
        // separator.
        payloadMap.put(getNameSpace() + ApiConstants.Directives.ClickLink.NAME, ClickLinkPayload.class);
        payloadMap.put(getNameSpace() + ApiConstants.Directives.HandleUnknownUtterance.NAME,
                HandleUnknownUtterancePayload.class);
        return payloadMap;
    }

    public void speakRequested(String query) {

        // Every spoken request starts a new active dialog, so each call gets its own id.
        String dialogRequestId = dialogRequestIdHandler.createActiveDialogRequestId();
        DialogRequestIdHeader header = new DialogRequestIdHeader(
                "ai.evnonex.device_interface.extensions.custom_user_interaction",
                ApiConstants.Events.SpeakRequested.NAME, dialogRequestId);

        SpeakRequestedPayload payload = new SpeakRequestedPayload();
        payload.setContent(query);
        sendCustomUserRequest(ApiConstants.Events.SpeakRequested.NAME, header, payload);
    }

    private void sendCustomUserRequest(String name, Header header, Payload payload) {
        Event event = new Event(header, payload);
        messageSender.sendEvent(event, null);
    }
}
