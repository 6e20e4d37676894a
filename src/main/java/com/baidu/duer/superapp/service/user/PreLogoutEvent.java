/*
 * A marker event with no fields, separate from LogoutEvent and without its silent flag.
 */
package com.baidu.duer.superapp.service.user;

/**
 * 消息结构体定义：退出登录前事件
 */

public class PreLogoutEvent {
    public PreLogoutEvent(){
    }
}
