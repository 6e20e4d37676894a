/* Stand-in for the Crab crash/metrics SDK (com.baidu.crabsdk): nothing is sent to a crash server; reports are kept in memory and logged. */
package com.baidu.crabsdk.info;

public class NetTypeUtil {
    public static String getNetType() {
        return com.baidu.crabsdk.util.NetTypeUtil.getNetType();
    }
}
