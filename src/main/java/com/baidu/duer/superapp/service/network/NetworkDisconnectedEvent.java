/*
 * A marker event with no fields that pairs with NetworkConnectedEvent and carries no connection
 * details.
 */
package com.baidu.duer.superapp.service.network;

/**
 * 消息结构体定义：网络连接断开
 */
public class NetworkDisconnectedEvent {
    public NetworkDisconnectedEvent(){
    }
}
