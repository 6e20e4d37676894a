/* Stand-in for the Crab crash/metrics SDK (com.baidu.crabsdk): nothing is sent to a crash server; reports are kept in memory and logged. */
package com.baidu.crabsdk;

import java.util.Map;

public interface OnAnrCrashListener {
    void onAnrStarted(Map<String, Object> map);

    void onCrashStarted(Thread thread, Throwable throwable);

    void onNativeCrashStarted(String s);
}
