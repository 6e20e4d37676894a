/*
 * A Xiaoyu event that holds one notification JSON string, fixed after construction and reused by
 * the click variant that extends it.
 */
package com.baidu.duer.superapp.service.xiaoyu;

/**
 * 消息结构体定义：小鱼视频推送通知
 */

public class XiaoyuNotificationEvent extends XiaoyuEvent {
    public final String notifyJson;

    public XiaoyuNotificationEvent(String notifyJson) {
        this.notifyJson = notifyJson;
    }

    @Override
    public String toString() {
        return "XiaoyuNotificationEvent{"
                + "notifyJson='"
                + notifyJson
                + "'}";
    }
}
