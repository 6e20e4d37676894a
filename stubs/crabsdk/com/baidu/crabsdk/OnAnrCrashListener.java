/* Stand-in for Baidu's crash-report SDK (com.baidu.crabsdk): told when an ANR or crash starts. */
package com.baidu.crabsdk;

import java.util.Map;

public interface OnAnrCrashListener {
    void onAnrStarted(Map<String, Object> info);

    void onCrashStarted(Thread thread, Throwable throwable);

    void onNativeCrashStarted(String info);
}
