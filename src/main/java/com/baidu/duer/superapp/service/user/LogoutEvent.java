/*
 * A logout event that adds a silent flag, while the inherited code and message stay 0 and null.
 */
package com.baidu.duer.superapp.service.user;

/**
 * 消息结构体定义：退出登录事件
 */

public class LogoutEvent extends BaseLoginEvent {
    public boolean silentLogout;

    public LogoutEvent(boolean silent){
        silentLogout = silent;
    }

}
