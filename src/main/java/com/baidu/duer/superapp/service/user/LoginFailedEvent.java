/*
 * A login result event that passes its code and message unchanged to BaseLoginEvent.
 */
package com.baidu.duer.superapp.service.user;

/**
 * 消息结构体定义：登录失败
 */

public class LoginFailedEvent extends BaseLoginEvent {

    public LoginFailedEvent(int resultCode, String resultMsg){
        super(resultCode, resultMsg);
    }
}
