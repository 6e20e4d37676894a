package com.baidu.duer.superapp.core.dcs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.duer.dcs.framework.upload.contact.IUpload;
import com.baidu.duer.dcs.util.util.AESUtils;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.dcs.util.util.MD5Util;
import com.baidu.duer.superapp.core.network.CommonRequest;
import com.baidu.duer.superapp.network.ICallback;
import com.baidu.duer.superapp.network.NetworkHelper;
import com.baidu.duer.superapp.network.Response;
import com.baidu.dueros.wifi.utils.SharedPreferencesUtil;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImpl2 implements IUpload {

    private static final String TAG = "UploadImpl2";
    private static final String KEY_PHONE_CONTACTS = "key_phone_contacts";
    private Context mContext;
    private String mClientId;

    public UploadImpl2(Context context, String clientId) {
        mContext = context;
        mClientId = clientId;
    }

    @Override
    public void uploadPhoneContacts(String phoneContacts,
                                    boolean isForceUpload,
                                    final IUploadListener iUploadListener) {
        String formattedPhoneContacts = phoneContacts.trim();
        final String trimContactsMd5 = MD5Util.md5(formattedPhoneContacts);
        boolean needUpload = true;
        if (!isForceUpload) {
            if (TextUtils.isEmpty(formattedPhoneContacts) || isContactsIdentical(trimContactsMd5)) {
                needUpload = false;
            }
        }

        if (TextUtils.isEmpty(formattedPhoneContacts)) {
            fireOnFailed(iUploadListener, "联系人数据为空");
            return;
        }
        if (isContactsIdentical(trimContactsMd5)) {
            fireOnFailed(iUploadListener, "联系人与上次相同");
            return;
        }
        if (needUpload) {
            UploadPhoneContactsRequest request = new UploadPhoneContactsRequest(formattedPhoneContacts,
                    new ICallback<String>() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            boolean parseResult = parseResponse(iUploadListener,
                                    response.getEntity());
                            if (parseResult) {
                                saveContactsToStorage(trimContactsMd5);
                            }
                        }

                        @Override
                        public void onFail(int errorCode, Throwable e) {

                            fireOnFailed(iUploadListener, e.getMessage());
                        }
                    });
            request.setBodyJson(getRequestBody(formattedPhoneContacts));
            NetworkHelper.getInstance().post(request);
        }

    }

    @Override
    public void uploadWechatContacts(String weChatContacts, IUploadListener iUploadListener) {
    }

    private boolean parseResponse(final IUploadListener iUploadListener, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt("status");
            if (status == 0) {
                fireOnSucceed(iUploadListener, 0);
                return true;
            } else {
                fireOnFailed(iUploadListener, jsonObject.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fireOnFailed(iUploadListener, "解析JSON错误");
        }
        return false;
    }

    private void fireOnFailed(IUploadListener iUploadListener, String error) {
        Logger.t(TAG).d("上传联系人失败: " + error);
        if (iUploadListener != null) {
            iUploadListener.onFailed();
        }
    }

    private void fireOnSucceed(IUploadListener iUploadListener, int statusCode) {
        Logger.t(TAG).d("上传联系人成功");
        if (iUploadListener != null) {
            iUploadListener.onSucceed(statusCode);
        }
    }

    private boolean isContactsIdentical(String md5) {
        String lastMd5 = (String) SharedPreferencesUtil.get(mContext, KEY_PHONE_CONTACTS, "");
        return TextUtils.equals(md5, lastMd5);
    }

    private void saveContactsToStorage(String md5) {
        SharedPreferencesUtil.put(mContext, KEY_PHONE_CONTACTS, md5);
    }

    /**
     * 获取请求body
     */
    private String getRequestBody(String formattedPhoneContacts) {
        JSONObject postJson = new JSONObject();
        try {
            byte[] phoneContacts = formattedPhoneContacts.getBytes();
            byte[] aesResult = AESUtils.encrypt("<AES_KEY>",
                    "<AES_IV>",
                    phoneContacts);
            postJson.put("contacts",
                    Base64.encodeToString(aesResult, Base64.DEFAULT));
            postJson.put("cuid",
                    CommonUtil.getDeviceUniqueID());
            postJson.put("device_id",
                    CommonUtil.getDeviceUniqueID());
            postJson.put("client_id", mClientId );

        } catch (Exception e) {
            e.printStackTrace();
        }
        return postJson.toString();
    }

    private class UploadPhoneContactsRequest extends CommonRequest<String> {
        public UploadPhoneContactsRequest(String tag, ICallback<String> callback) {
            super(String.class, "/saiya/Dcscontacts/upload", callback);
        }
    }
}
