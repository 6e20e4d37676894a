/*
 * Has the same shape as the failure event: the code and message are forwarded unchanged to the
 * base class.
 */
package com.baidu.duer.superapp.service.user;

/**
 * 消息结构体定义：登录成功
 */
public class LoginSuccessEvent extends BaseLoginEvent {

    public LoginSuccessEvent(int resultCode, String resultMsg){
        super(resultCode, resultMsg);
    }

}
