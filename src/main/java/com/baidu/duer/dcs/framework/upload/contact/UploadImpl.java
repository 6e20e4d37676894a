package com.baidu.duer.dcs.framework.upload.contact;

import com.baidu.duer.dcs.api.IResponseListener;
import com.baidu.duer.dcs.framework.DcsFramework;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.StaticUtil;
import com.baidu.duer.dcs.util.message.Event;
import com.baidu.duer.dcs.util.message.MessageIdHeader;
import com.baidu.duer.dcs.util.message.Payload;

/**
 * The SDK's own contact upload: the contacts go to the server as an event of the contacts
 * interface.
 */
public class UploadImpl implements IUpload {
    public static final String NAMESPACE = "ai.evnonex.device_interface.contacts";

    @Override
    public void uploadPhoneContacts(String phoneContacts, boolean isForceUpload, IUploadListener listener) {
        send("UploadPhoneContacts", phoneContacts, listener);
    }

    @Override
    public void uploadWechatContacts(String weChatContacts, IUploadListener listener) {
        send("UploadWechatContacts", weChatContacts, listener);
    }

    private void send(String name, String contacts, final IUploadListener listener) {
        DcsFramework framework = StaticUtil.dcsFrameWork;
        if (framework == null || contacts == null || contacts.trim().isEmpty()) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        ContactsPayload payload = new ContactsPayload();
        payload.contacts = contacts.trim();
        framework.sendEvent(new Event(new MessageIdHeader(NAMESPACE, name), payload), new IResponseListener() {
            @Override
            public void onSucceed(int statusCode) {
                if (listener != null) {
                    listener.onSucceed(statusCode);
                }
            }

            @Override
            public void onFailed(DcsErrorCode errorCode) {
                if (listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onCancel(String cause) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    public static class ContactsPayload extends Payload {
        public String contacts;
    }
}
