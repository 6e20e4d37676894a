package account;

import com.baidu.duer.superapp.service.user.BaiduUserInfo;

/**
 * The Baidu account info of the signed-in user, delivered on the main thread.
 */
public interface UserInfoCallback {
    void onSuccess(BaiduUserInfo baiduUserInfo);

    void onFail(int errorCode, String errMsg);
}
