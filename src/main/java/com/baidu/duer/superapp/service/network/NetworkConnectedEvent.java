/*
 * A marker event with no fields, so subscribers tell it apart from the disconnect event only by
 * its type.
 */
package com.baidu.duer.superapp.service.network;

/**
 * 消息结构体定义：网络连接上
 */
public class NetworkConnectedEvent {

    public NetworkConnectedEvent(){
    }
}
