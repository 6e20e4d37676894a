/*
 * Describes the data a peripheral supplies when the phone asks for a signature check, serialized
 * with fastjson. The @JSONField names make the private fields appear under snake_case keys such as
 * sign_method and product_id. @Keep keeps the class and member names from being stripped or
 * renamed, since the mapping is reflective.
 */
package com.baidu.duer.dma.authentication.message;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.duer.dma.protocol.Dma;

/**
 * 手机请求验签的时候需要传递的信息
 */
@Keep
public class PeripheralAuthenticationInfo {
    @JSONField(name = "sign_method")
    private Dma.SignMethod signMethod;
    private String rand;
    @JSONField(name = "product_id")
    private String productId;
    @JSONField(name = "serial_number")
    private String serialNumber;
    private String sign;
    /**
     * These three public fields have no getters; fastjson reads public fields directly, so they
     * are still serialized under their annotated names.
     */
    @JSONField(name = "triad_id")
    public String triadId;
    @JSONField(name = "firmware_version")
    public String firmwareVersion;
    public String token;

    /**
     * Argument order differs from field order: token comes before triadId and firmwareVersion, so
     * positional calls must follow this signature.
     */
    public PeripheralAuthenticationInfo(Dma.SignMethod signMethod, String rand, String productId, String serialNumber, String sign, String token, String triadId, String firmwareVersion) {
        this.signMethod = signMethod;
        this.rand = rand;
        this.productId = productId;
        this.serialNumber = serialNumber;
        this.sign = sign;
        this.token = token;
        this.triadId = triadId;
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    public String toString() {
        // Prefixes super.toString(), meaning the class name and identity hash, and leaves out
        // triadId, firmwareVersion and token.
        return super.toString() + "{" +
                "signMethod=" + signMethod +
                ", rand=" + rand +
                ", productId=" + productId +
                ", serialNumber=" + serialNumber +
                ", sign=" + sign +
                '}';
    }

    public String getProductId() {
        return productId;
    }

    public String getRand() {
        return rand;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSign() {
        return sign;
    }

    public Dma.SignMethod getSignMethod() {
        return signMethod;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignMethod(Dma.SignMethod signMethod) {
        this.signMethod = signMethod;
    }
}
