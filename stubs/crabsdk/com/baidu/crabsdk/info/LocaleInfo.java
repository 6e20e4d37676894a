/* Stand-in for the Crab crash/metrics SDK (com.baidu.crabsdk): nothing is sent to a crash server; reports are kept in memory and logged. */
package com.baidu.crabsdk.info;

import java.util.Locale;

public class LocaleInfo {
    public static String getLocale() {
        return Locale.getDefault().toString();
    }
}
