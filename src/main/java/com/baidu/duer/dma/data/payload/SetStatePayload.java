/*
 * Carries the state to apply in a set-state request. It is null until assigned through the setter
 * or the public field.
 */
package com.baidu.duer.dma.data.payload;

import com.baidu.duer.dma.protocol.Dma;

public class SetStatePayload extends BasePayload {
    public Dma.State state;

    /**
     * 构造方法。
     *
     * @param requestId 请求唯一id
     */
    public SetStatePayload(String requestId) {
        super(requestId);
    }

    public Dma.State getState() {
        return state;
    }

    public void setState(Dma.State state) {
        this.state = state;
    }
}
