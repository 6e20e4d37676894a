/*
 * Carries the BDUSS value of a login request; the Java field Bduss is read and written under the
 * JSON key "BDUSS".
 */
package com.baidu.evnonex.libdlp.bean.autentication;

import com.baidu.evnonex.libdlp.bean.Payload;
import com.google.gson.annotations.SerializedName;

/**
 * 用户登录payload
 */
public class PassportPairPayload extends Payload {

    /**
     * BDUSS code
     */
    @SerializedName(value = "BDUSS")
    private String Bduss;

    public String getBduss() {
        return Bduss;
    }

    public void setBduss(String bduss) {
        Bduss = bduss;
    }
}
