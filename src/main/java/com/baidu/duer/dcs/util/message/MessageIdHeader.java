package com.baidu.duer.dcs.util.message;

import java.util.UUID;

/**
 * Header of an event or directive that carries its own message id; a new event gets a fresh id.
 */
public class MessageIdHeader extends Header {
    private String messageId;

    public MessageIdHeader() {
    }

    public MessageIdHeader(String namespace, String name) {
        super(namespace, name);
        this.messageId = UUID.randomUUID().toString();
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public String toString() {
        return "MessageIdHeader{namespace='" + getNamespace() + "', name='" + getName()
                + "', messageId='" + messageId + "'}";
    }
}
