package com.baidu.duer.dcs.util.message;

/**
 * Header of a message that belongs to one dialog request (a voice or text request and the
 * directives that answer it).
 */
public class DialogRequestIdHeader extends MessageIdHeader {
    private String dialogRequestId;

    public DialogRequestIdHeader() {
    }

    public DialogRequestIdHeader(String namespace, String name, String dialogRequestId) {
        super(namespace, name);
        this.dialogRequestId = dialogRequestId;
    }

    public String getDialogRequestId() {
        return dialogRequestId;
    }

    public void setDialogRequestId(String dialogRequestId) {
        this.dialogRequestId = dialogRequestId;
    }

    @Override
    public String toString() {
        return "DialogRequestIdHeader{namespace='" + getNamespace() + "', name='" + getName()
                + "', messageId='" + getMessageId() + "', dialogRequestId='" + dialogRequestId + "'}";
    }
}
