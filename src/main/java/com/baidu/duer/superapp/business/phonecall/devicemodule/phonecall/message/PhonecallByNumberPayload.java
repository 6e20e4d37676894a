/*
 * Payload for dialing one chosen callee by number: a token, a CandidateCalleeNumber, and the SIM
 * index and carrier to use.
 */
package com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * Only the implicit constructor exists, so every field is null until its setter is called, and no
 * setter checks or derives another field.
 */
public class PhonecallByNumberPayload extends Payload {
    /**
     * token
     */
    private String token;

    /**
     * 用户具体想拨打的某个联系人的电话
     */
    private CandidateCalleeNumber callee;

    /**
     * 使用的SIM卡编号
     */
    private String useSimIndex;

    /**
     * 运营商信息
     */
    private String useCarrier;

    public CandidateCalleeNumber getCallee() {
        return callee;
    }

    public String getToken() {
        return token;
    }

    public String getUseCarrier() {
        return useCarrier;
    }

    public String getUseSimIndex() {
        return useSimIndex;
    }

    public void setCallee(CandidateCalleeNumber callee) {
        this.callee = callee;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUseCarrier(String useCarrier) {
        this.useCarrier = useCarrier;
    }

    public void setUseSimIndex(String useSimIndex) {
        this.useSimIndex = useSimIndex;
    }
}
