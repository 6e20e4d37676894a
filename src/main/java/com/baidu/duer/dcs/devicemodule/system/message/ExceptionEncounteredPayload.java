/*
 * Payload reporting that a directive could not be handled, pairing the raw directive text with an
 * Error that holds the exception type and a message.
 */
package com.baidu.duer.dcs.devicemodule.system.message;

import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

public class ExceptionEncounteredPayload extends Payload implements Serializable {
    /**
     * unparsedDirective  触发异常的指令
     */
    public String unparsedDirective;
    /**
     * 错误信息
     */
    public Error error;

    /**
     * The empty constructor leaves both fields null so an instance can be built first and filled
     * field by field.
     */
    public ExceptionEncounteredPayload() {
    }

    /**
     * Wraps type and message in a new Error, so error is never null after this constructor.
     */
    public ExceptionEncounteredPayload(String unparsedDirective,
                                       HandleDirectiveException.ExceptionType type,
                                       String message) {
        this.unparsedDirective = unparsedDirective;
        this.error = new Error(type, message);
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    /**
     * The type is the same enum HandleDirectiveException uses, so a caught exception's type can be
     * copied across directly.
     */
    public static class Error implements Serializable {
        public HandleDirectiveException.ExceptionType type;
        public String message;

        public Error() {

        }

        public Error(HandleDirectiveException.ExceptionType type, String message) {
            this.type = type;
            this.message = message;
        }
    }

}
