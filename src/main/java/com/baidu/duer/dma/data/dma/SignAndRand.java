/*
 * Holds a rand string, a sign string, a Dma.SignMethod and an advanced-security flag, set only by
 * the constructor and read through getters by the signed proxy requests.
 */
package com.baidu.duer.dma.data.dma;

import com.baidu.duer.dma.protocol.Dma;

public class SignAndRand {
    private String rand;
    private String sign;
    private Dma.SignMethod signMethod;
    private boolean enableAdvancedSecurity;

    /**
     * isSecurity is stored as enableAdvancedSecurity.
     */
    public SignAndRand(String rand, String sign, Dma.SignMethod signMethod, boolean isSecurity) {
        this.rand = rand;
        this.sign = sign;
        this.signMethod = signMethod;
        this.enableAdvancedSecurity = isSecurity;
    }

    public String getRand() {
        return rand;
    }

    public String getSign() {
        return sign;
    }

    public Dma.SignMethod getSignMethod() {
        return signMethod;
    }

    public boolean isEnableAdvancedSecurity() {
        return enableAdvancedSecurity;
    }
}
