package com.baidu.evnonex.libdlp.bean;

/**
 * Header of a DLP message: the namespace and name pick the payload type (see DlpConverter).
 */
public class Header {
    private String namespace;
    private String name;
    private String messageId;
    private String dialogRequestId;

    public Header() {
    }

    public Header(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getDialogRequestId() {
        return dialogRequestId;
    }

    public void setDialogRequestId(String dialogRequestId) {
        this.dialogRequestId = dialogRequestId;
    }

    @Override
    public String toString() {
        return "Header{namespace='" + namespace + "', name='" + name + "', messageId='" + messageId
                + "', dialogRequestId='" + dialogRequestId + "'}";
    }
}
