/* Stand-in for the TurboNet network SDK's request failure (com.baidu.turbonet.net, not served). */
package com.baidu.turbonet.net;

import java.io.IOException;

public class UrlRequestException extends IOException {
    private final int internalErrorCode;

    public UrlRequestException(String message, Throwable cause, int internalErrorCode) {
        super(message, cause);
        this.internalErrorCode = internalErrorCode;
    }

    public int getCronetInternalErrorCode() {
        return internalErrorCode;
    }
}
