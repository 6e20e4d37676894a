/*
 * Stores DCI settings through the inherited PreferenceUtil get and put: the on/off switch (default
 * false) and the wakeup wait-after and wait-before times (default 500 ms each). All three entries
 * share the SP_DCI_SWITCH_STATUS name argument and differ only by key.
 */
package com.baidu.duer.dcs.dci;

import android.content.Context;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.util.PreferenceUtil;

@KeepClassAll
public class DciSPUtil extends PreferenceUtil {
    /**
     * Shared name argument for every entry below. Only the key constants differ between settings.
     */
    private static final String SP_DCI_SWITCH_STATUS = "dci_switch_status";
    private static final String SP_SWITCH = "switch_status";
    /**
     * Fallback used when no wait-after time has been stored.
     */
    public static final long DEFAULT_WAIT_AFTER_TIME = 500L;
    private static final String SP_WAKEUP_WAIT_AFTER_TIME = "wakeup_wait_after";

    public static final long DEFAULT_WAIT_BEFORE_TIME = 500L;
    private static final String SP_WAKEUP_WAIT_BEFORE_TIME = "wakeup_wait_before";

    public static boolean getDciSwitchStatus(Context context) {
        // The cast relies on the stored value having the same type as the default (Boolean here,
        // Long for the two times).
        return (boolean) get(context, SP_DCI_SWITCH_STATUS, SP_SWITCH, false);
    }

    public static long getWakeupWaitAfterTime(Context context) {
        return (long) get(context, SP_DCI_SWITCH_STATUS, SP_WAKEUP_WAIT_AFTER_TIME, DEFAULT_WAIT_AFTER_TIME);
    }

    public static long getWakeupWaitBeforeTime(Context context) {
        return (long) get(context, SP_DCI_SWITCH_STATUS, SP_WAKEUP_WAIT_BEFORE_TIME, DEFAULT_WAIT_BEFORE_TIME);
    }

    public static void setDciSwitchStatus(Context context, boolean open) {
        put(context, SP_DCI_SWITCH_STATUS, SP_SWITCH, open);
    }

    public static void setWakeupWaitAfterTime(Context context, long time) {
        put(context, SP_DCI_SWITCH_STATUS, SP_WAKEUP_WAIT_AFTER_TIME, time);
    }

    public static void setWakeupWaitBeforeTime(Context context, long time) {
        put(context, SP_DCI_SWITCH_STATUS, SP_WAKEUP_WAIT_BEFORE_TIME, time);
    }
}
