package account;

import com.baidu.duer.superapp.service.user.SaiyaUserInfo;

/**
 * Account answers: the dumi user info (from AccountService.getDumiUserInfo), or, for a host that
 * shares the user's name, the name and phone once known. Each side overrides what it takes.
 */
public interface AccountCallback extends SaiyaUserInfoCallback {
    @Override
    default void onSuccess(SaiyaUserInfo userInfo) {
    }

    @Override
    default void onFail(int errorCode, Throwable throwable) {
    }

    default void onUserNameReady(String userName) {
    }

    default void onUserNamePhone(String userName, String phone) {
    }
}
