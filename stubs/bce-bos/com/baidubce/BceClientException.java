/* Stand-in for the Baidu cloud (BCE) Java SDK's BOS object upload (com.baidubce): the client-side failure. */
package com.baidubce;

public class BceClientException extends RuntimeException {
    public BceClientException(String message) {
        super(message);
    }

    public BceClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
