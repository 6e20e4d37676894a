package com.baidu.duer.superapp.service.user;

/**
 * 消息结构体定义：切换账号事件
 */
public class ChangeAccountEvent extends BaseLoginEvent {
}
