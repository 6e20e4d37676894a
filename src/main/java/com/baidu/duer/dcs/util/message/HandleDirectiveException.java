package com.baidu.duer.dcs.util.message;

/**
 * Thrown by a device module that can't handle a directive; the type is reported back to the
 * service in an ExceptionEncountered event.
 */
public class HandleDirectiveException extends Exception {
    private final ExceptionType exceptionType;

    public HandleDirectiveException(ExceptionType exceptionType, String message) {
        super(message);
        this.exceptionType = exceptionType;
    }

    public HandleDirectiveException(ExceptionType exceptionType, String message, Throwable cause) {
        super(message, cause);
        this.exceptionType = exceptionType;
    }

    public ExceptionType getExceptionType() {
        return exceptionType;
    }

    public enum ExceptionType {
        UNEXPECTED_INFORMATION_RECEIVED,
        UNSUPPORTED_OPERATION,
        INTERNAL_ERROR
    }
}
