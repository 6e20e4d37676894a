/*
 * Plain holder for one translation message: its type (FINAL, INTERMEDIATE or TRANS_LINK_ERROR),
 * source text, translation and payload id.
 */
package com.baidu.duer.superapp.trans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TransPayload {
    public String type;
    public String text;
    public String translation;
    public String payloadId;

    public static final String FINAL_TYPE = "FINAL";
    public static final String INTERMEDIATE_TYPE = "INTERMEDIATE";
    // 翻译连接异常
    public static final String TRANS_LINK_ERROR_TYPE = "TRANS_LINK_ERROR";

    /**
     * Marker annotation kept only in source; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TransType {}

}
