package com.baidu.duer.dcs.util.statistic;

import android.content.Context;

import com.baidu.duer.dcs.util.util.PreferenceUtil;

/**
 * Whether the install was reported to the statistics already.
 */
public class StatisticsPreferenceUtil {
    private static final String KEY_REPORT_INSTALL = "dcs_report_install";

    public static boolean getReportInstall(Context context) {
        return (Boolean) PreferenceUtil.get(context, KEY_REPORT_INSTALL, false);
    }

    public static void setReportInstall(Context context, boolean reported) {
        PreferenceUtil.put(context, KEY_REPORT_INSTALL, reported);
    }
}
