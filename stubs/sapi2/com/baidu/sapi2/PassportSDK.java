/* Stand-in for the Baidu passport (sapi2) sign-in SDK: the login entry. There is no login web page: with a session already set (validate) the
 * login succeeds at once, else it fails with RESULT_CODE_NO_LOGIN_PAGE. */
package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.callback.ActivityResultCallback;
import com.baidu.sapi2.callback.ImageCropCallback;
import com.baidu.sapi2.callback.LoginStatusChangeCallback;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;

public class PassportSDK {
    public static final int RESULT_CODE_NO_LOGIN_PAGE = -202;
    private static final PassportSDK INSTANCE = new PassportSDK();
    private static LoginStatusChangeCallback loginStatusChangeCallback;

    private ImageCropCallback imageCropCallback;
    private ActivityResultCallback activityResultCallback;

    public static PassportSDK getInstance() {
        return INSTANCE;
    }

    public static void setLoginStatusChangeCallback(LoginStatusChangeCallback callback) {
        loginStatusChangeCallback = callback;
    }

    public static LoginStatusChangeCallback getLoginStatusChangeCallback() {
        return loginStatusChangeCallback;
    }

    public void startLogin(Context context, WebAuthListener listener, WebLoginDTO dto) {
        SapiAccount session = SapiAccountManager.getInstance().getSession();
        WebAuthResult result = new WebAuthResult();
        if (session != null) {
            listener.beforeSuccess(session);
            result.setResultCode(0);
            result.setResultMsg("success");
            listener.onSuccess(result);
        } else {
            result.setResultCode(RESULT_CODE_NO_LOGIN_PAGE);
            result.setResultMsg("login page unavailable");
            listener.onFailure(result);
        }
    }

    public void setImageCropCallback(ImageCropCallback callback) {
        this.imageCropCallback = callback;
    }

    public ImageCropCallback getImageCropCallback() {
        return imageCropCallback;
    }

    public void setActivityResultCallback(ActivityResultCallback callback) {
        this.activityResultCallback = callback;
    }

    public ActivityResultCallback getActivityResultCallback() {
        return activityResultCallback;
    }
}
