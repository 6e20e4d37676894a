package com.baidu.duer.dcs.devicemodule.system.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The server's ThrowException directive: an error code and its description.
 */
public class ThrowExceptionPayload extends Payload implements Serializable {
    public String code;
    public String description;

    public Code getCode() {
        if (code != null) {
            for (Code value : Code.values()) {
                if (value.name().equalsIgnoreCase(code)) {
                    return value;
                }
            }
        }
        return Code.NA;
    }

    @Override
    public String toString() {
        return "ThrowExceptionPayload{code=" + code + ", description=" + description + "}";
    }

    public enum Code {
        INVALID_REQUEST_EXCEPTION,
        UNAUTHORIZED_REQUEST_EXCEPTION,
        THROTTLING_EXCEPTION,
        INTERNAL_SERVICE_EXCEPTION,
        NA
    }
}
