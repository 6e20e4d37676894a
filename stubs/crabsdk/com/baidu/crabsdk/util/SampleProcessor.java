/* Stand-in for the Crab crash/metrics SDK (com.baidu.crabsdk): nothing is sent to a crash server; reports are kept in memory and logged. */
package com.baidu.crabsdk.util;

/** Handles one performance sample; the stand-in keeps the last one. */
public class SampleProcessor {
    private static volatile String last;

    public static void process(String data) {
        last = data;
    }

    public static String getLast() {
        return last;
    }
}
