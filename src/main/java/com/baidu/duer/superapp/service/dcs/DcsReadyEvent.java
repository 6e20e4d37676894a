/*
 * A marker event with no fields, so receivers react only to its type.
 */
package com.baidu.duer.superapp.service.dcs;

/**
 * 消息结构体定义：dcs初始化完成
 */

public class DcsReadyEvent {
    public DcsReadyEvent(){
    }
}
