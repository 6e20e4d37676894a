package com.baidu.duer.superapp.qplay.devicemodule.setting.payload;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * 设置音箱儿童友好模式消息
 */
public class SetChildFriendlyModePayload extends Payload implements Serializable {
    /**
     * true 开启儿童模式 false 关闭儿童模式
     */
    public boolean childFriendlyMode;
}
