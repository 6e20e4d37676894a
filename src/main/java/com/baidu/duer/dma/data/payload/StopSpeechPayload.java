/*
 * Payload for a stop-speech command, with only the request id.
 */
package com.baidu.duer.dma.data.payload;

public class StopSpeechPayload extends BasePayload {
    /**
     * 构造方法。
     *
     * @param requestId 请求唯一id
     */
    public StopSpeechPayload(String requestId) {
        super(requestId);
    }
}
