/*
 * Answers push-acknowledgement requests. handleDirective accepts only directives named
 * RequirePushAck, takes the token from their payload and passes it to sendPushAckEvent.
 * sendPushAckEvent wraps the token in a PushAck event under this module's namespace and sends it
 * through the message sender given to the constructor. supportPayload maps the incoming directive
 * key to RequirePushAckPayload so that its payload arrives already typed.
 */
package com.baidu.duer.dcs.devicemodule.notifications;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.devicemodule.notifications.message.PushAckPayload;
import com.baidu.duer.dcs.devicemodule.notifications.message.RequirePushAckPayload;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.message.Payload;

import java.util.HashMap;

public class PushServiceDeviceModule extends BaseDeviceModule {
    public PushServiceDeviceModule(IMessageSender messageSender) {
        super("ai.evnonex.device_interface.push_service", messageSender);
    }

    @Override
    public ClientContext clientContext() {
        // This module reports no client context of its own, so callers get null.
        return null;
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        String directiveName = directive.header.getName();
        Payload payload = directive.getPayload();
        if(directiveName.equals("RequirePushAck")) {
            // A RequirePushAck whose payload is not a RequirePushAckPayload is dropped quietly: no
            // ack is sent and no exception is thrown.
            if(payload instanceof RequirePushAckPayload) {
                sendPushAckEvent(((RequirePushAckPayload)directive.getPayload()).token);
            }
        }
        else {
            // Every other directive name is rejected as UNSUPPORTED_OPERATION.
            throw new HandleDirectiveException(HandleDirectiveException.ExceptionType.UNSUPPORTED_OPERATION,
                    "PushService cannot handle the directive");
        }

    }

    public void sendPushAckEvent(String token) {
        MessageIdHeader messageIdHeader = new MessageIdHeader(getNameSpace(),"PushAck");
        // The token is sent back exactly as it was received, so the ack can be matched to its
        // request.
        PushAckPayload pushAckPayload = new PushAckPayload(token);
        Event event = new Event(messageIdHeader, pushAckPayload);
        messageSender.sentEventAndAttachClientContext(event, null);
    }

    @Override
    public void release() {

    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> events = new HashMap<>();
        // The key is the namespace with "RequirePushAck" appended directly, with no separator
        // between them.
        events.put(getNameSpace()+"RequirePushAck", RequirePushAckPayload.class);
        return events;
    }
}
