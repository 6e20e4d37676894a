/*
 * Holds the rand and sign pair that VerifyAndSignInfo carries as its data and that
 * IAuthenticationCallback.onSuccess delivers.
 */
package com.baidu.duer.dma.authentication.message;

import androidx.annotation.Keep;

@Keep
public class PhoneAuthenticationInfo {
    private String sign;
    private String rand;

    /**
     * The empty constructor plus setters let a bean-style mapper fill the object.
     */
    public PhoneAuthenticationInfo() {
    }

    /**
     * Takes rand first and sign second, the reverse of the field order.
     */
    public PhoneAuthenticationInfo(String rand, String sign) {
        this.rand = rand;
        this.sign = sign;
    }

    public String getRand() {
        return rand;
    }

    public String getSign() {
        return sign;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
