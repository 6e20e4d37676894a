/* Stand-in for the Crab crash/metrics SDK (com.baidu.crabsdk): nothing is sent to a crash server; reports are kept in memory and logged. */
package com.baidu.crabsdk.netmonitor;

import java.io.IOException;

public class CrabSocketException extends IOException {
    public CrabSocketException(String message) {
        super(message);
    }

    public CrabSocketException(Throwable cause) {
        super(cause);
    }

    public CrabSocketException(String message, Throwable cause) {
        super(message, cause);
    }
}
