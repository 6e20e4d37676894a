/* Stand-in for the Crab crash/metrics SDK (com.baidu.crabsdk): nothing is sent to a crash server; reports are kept in memory and logged. */
package com.baidu.crabsdk.sender;

/** Source of performance samples; none without the SDK's native side. */
public class DataSender {
    public static String getSampleData() {
        return null;
    }
}
