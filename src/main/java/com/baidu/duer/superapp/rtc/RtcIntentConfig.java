/*
 * Holds the prefix for call intent actions and builds three action strings from it.
 */
package com.baidu.duer.superapp.rtc;

public class RtcIntentConfig {

    public static String actionPrefix = "com.obvovik.call";

    public static String getActionPrefix() {
        return actionPrefix;
    }

    public static void setActionPrefix(String actionPrefix) {
        RtcIntentConfig.actionPrefix = actionPrefix + ".intent.xiaoyu.action";
    }

    public static final class IntentActions {
        /**
         * These strings are fixed when IntentActions is first used, so setActionPrefix must run
         * before then; setActionPrefix("x") gives "x.intent.xiaoyu.action.call_incoming".
         */
        public static final String CALL_INCOMING_ACTION = getActionPrefix() + ".call_incoming";
        public static final String CALL_OUTGOING_ACTION = getActionPrefix() + ".call_outgoing";
        public static final String CALL_CONNECTED_ACTION = getActionPrefix() + ".call_connected";
    }

}
