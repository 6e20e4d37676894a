package com.baidu.duer.dcs.framework.upload.contact;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Uploads the user's contacts (phone book, WeChat) so that calls by name work.
 */
@KeepClassAll
public interface IUpload {
    void uploadPhoneContacts(String phoneContacts, boolean isForceUpload, IUploadListener listener);

    void uploadWechatContacts(String weChatContacts, IUploadListener listener);

    @KeepClassAll
    interface IUploadListener {
        void onSucceed(int statusCode);

        void onFailed();
    }
}
