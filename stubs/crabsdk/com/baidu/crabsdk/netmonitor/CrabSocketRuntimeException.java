/* Stand-in for the Crab crash/metrics SDK (com.baidu.crabsdk): nothing is sent to a crash server; reports are kept in memory and logged. */
package com.baidu.crabsdk.netmonitor;

public class CrabSocketRuntimeException extends RuntimeException {
    public CrabSocketRuntimeException(String message) {
        super(message);
    }

    /** The code byte tells the failed step; it is kept in the message. */
    public CrabSocketRuntimeException(String message, byte code) {
        super(message + " (" + code + ")");
    }

    public CrabSocketRuntimeException(Throwable cause) {
        super(cause);
    }
}
