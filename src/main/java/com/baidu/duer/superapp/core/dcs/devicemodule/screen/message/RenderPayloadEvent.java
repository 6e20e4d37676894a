/*
 * Bundles a payload, its dialog id and an integer source tag into one event object whose fields
 * are public and mutable.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * 渲染消息体事件
 */

public class RenderPayloadEvent {
    public int sourceFrom;
    public String dialogId;
    public Payload payload;

    /**
     * The two-argument form sets sourceFrom to 0.
     */
    public RenderPayloadEvent(Payload payload, String dialogId) {
        this(payload, dialogId, 0);
    }

    public RenderPayloadEvent(Payload payload, String dialogId, int sourceFrom) {
        this.payload = payload;
        this.dialogId = dialogId;
        this.sourceFrom = sourceFrom;
    }
}
