/*
 * Pairs a request id with pairing information. The information starts null and is set through the
 * setter or the public field after construction.
 */
package com.baidu.duer.dma.data.payload;

import com.baidu.duer.dma.protocol.Dma;

public class SignPairPayload extends BasePayload {
    public Dma.PairInformation pairInformation;

    /**
     * 构造方法。
     *
     * @param requestId 请求唯一id
     */
    public SignPairPayload(String requestId) {
        super(requestId);
    }

    public Dma.PairInformation getPairInformation() {
        return pairInformation;
    }

    public void setPairInformation(Dma.PairInformation pairInformation) {
        this.pairInformation = pairInformation;
    }
}
