/*
 * A callback for a user info request, which delivers a UserInfo on success or a code and message
 * on failure.
 */
package com.baidu.duer.superapp.service.user;

public interface IUserInfoListener {

    void onSuccess(UserInfo userInfo);

    void onFail(int errorCode, String msg);
}
