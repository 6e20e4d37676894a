/*
 * Carries the device state for a state query. The state stays null until it is set, and BaseModel
 * reads its integer value.
 */
package com.baidu.duer.dma.data.payload;

import com.baidu.duer.dma.protocol.Dma;

public class GetStatePayload extends BasePayload {
    public Dma.State state;

    /**
     * 构造方法。
     *
     * @param requestId 请求唯一id
     */
    public GetStatePayload(String requestId) {
        super(requestId);
    }

    public Dma.State getState() {
        return state;
    }

    public void setState(Dma.State state) {
        this.state = state;
    }
}
