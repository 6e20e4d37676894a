/*
 * Unchecked exception for request failures; each constructor only passes its message and cause on
 * to RuntimeException.
 */
package com.baidu.nadcore.net.exception;

public class RequestError extends RuntimeException {
    public RequestError() {
    }

    public RequestError(String message) {
        super(message);
    }

    public RequestError(String message, Throwable cause) {
        super(message, cause);
    }

    public RequestError(Throwable cause) {
        super(cause);
    }
}
