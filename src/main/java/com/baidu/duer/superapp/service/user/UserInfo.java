package com.baidu.duer.superapp.service.user;

/**
 * The signed-in user as UserService.requestUserInfo reports it.
 */
public class UserInfo {
    public String uid;
    public String displayName;
    public String portrait;
    public String phone;
}
