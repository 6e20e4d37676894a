/*
 * Carries the speech settings for a provide-speech request. The settings start null and are
 * assigned after construction through the setter or the public field.
 */
package com.baidu.duer.dma.data.payload;

import com.baidu.duer.dma.protocol.Dma;

public class ProvideSpeechPayload extends BasePayload {
    public Dma.SpeechSettings speechSettings = null;

    /**
     * 构造方法。
     *
     * @param requestId 请求唯一id
     */
    public ProvideSpeechPayload(String requestId) {
        super(requestId);
    }

    public Dma.SpeechSettings getSpeechSettings() {
        return speechSettings;
    }

    public void setSpeechSettings(Dma.SpeechSettings speechSettings) {
        this.speechSettings = speechSettings;
    }
}
