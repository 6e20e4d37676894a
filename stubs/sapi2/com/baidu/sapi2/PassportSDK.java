/* Stand-in for the Baidu passport (sapi2) sign-in SDK: the login entry. There is no login web page and no passport server: the
 * login page signs the user in to the local account at once (SapiAccountManager.signInLocalAccount) and reports it as
 * a successful login does (beforeSuccess with the session, then onSuccess with result code 0). */
package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.callback.ActivityResultCallback;
import com.baidu.sapi2.callback.ImageCropCallback;
import com.baidu.sapi2.callback.LoginStatusChangeCallback;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;

public class PassportSDK {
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
        SapiAccount session = SapiAccountManager.getInstance().signInLocalAccount();
        listener.beforeSuccess(session);
        WebAuthResult result = new WebAuthResult();
        result.setResultCode(0);
        result.setResultMsg("success");
        listener.onSuccess(result);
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
