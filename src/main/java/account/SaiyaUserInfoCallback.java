package account;

import com.baidu.duer.superapp.service.user.SaiyaUserInfo;

/**
 * The dumi (app server) info of the signed-in user.
 */
public interface SaiyaUserInfoCallback {
    void onSuccess(SaiyaUserInfo userInfo);

    void onFail(int errorCode, Throwable throwable);
}
