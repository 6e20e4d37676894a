/*
 * Pairs a request id with log information. The information starts null and is filled through the
 * setter or the public field after construction.
 */
package com.baidu.duer.dma.data.payload;

import com.baidu.duer.dma.protocol.Dma;

public class LogInformationPayload extends BasePayload {
    public Dma.LogInformation logInformation;

    /**
     * 构造方法。
     *
     * @param requestId 请求唯一id
     */
    public LogInformationPayload(String requestId) {
        super(requestId);
    }

    public Dma.LogInformation getLogInformation() {
        return logInformation;
    }

    public void setLogInformation(Dma.LogInformation logInformation) {
        this.logInformation = logInformation;
    }

}
