/*
 * An empty marker event with no payload, so its class is the whole message.
 */
package com.baidu.duer.superapp.service.map.bean;

/**
 * 消息结构体定义:继续之前的导航
 */
public class ResumeNavigatorEvent {
    public ResumeNavigatorEvent(){
    }
}
