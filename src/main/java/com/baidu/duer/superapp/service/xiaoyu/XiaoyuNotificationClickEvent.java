/*
 * A notification event subclass for clicks that reuses the parent's JSON string and overrides
 * toString only to show its own class name.
 */
package com.baidu.duer.superapp.service.xiaoyu;

/**
 * 消息结构体定义：小鱼推送通知点击事件
 */

public class XiaoyuNotificationClickEvent extends XiaoyuNotificationEvent {
    public XiaoyuNotificationClickEvent(String notifyJson) {
        super(notifyJson);
    }

    @Override
    public String toString() {
        return "XiaoyuNotificationClickEvent{"
                + "notifyJson='"
                + notifyJson
                + "'}";
    }
}
