/*
 * Builds the app's intent action strings from an application id held in a static field, grouped
 * into nested classes for calls, receivers, services and activities. It also resolves an implicit
 * service intent to an explicit one. The constants in Call, Receiver and Activity are computed
 * once, when each nested class is first initialized, so setApplicationId must run before any of
 * them is touched. Service.getCallService recomputes its string on every call.
 */
package com.valvirex.vulture.intent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentActions {

    /**
     * Default used until setApplicationId runs; unlike the set form, it carries no
     * .intent.xiaoyu.action suffix.
     */
    private static String APPLICATION_ID = "com.obvovik.call";

    private IntentActions() {

    }

    public static String getApplicationId() {
        return APPLICATION_ID;
    }

    public static void setApplicationId(String appId){
        // Stores the argument with a suffix. For example, setApplicationId("app") makes
        // getApplicationId return app.intent.xiaoyu.action, and if Call is not yet initialized,
        // Call.INCOMING becomes app.intent.xiaoyu.action.call_incoming.
        APPLICATION_ID = appId + ".intent.xiaoyu.action";
    }

    /** Call related intents. */
    public static final class Call {
        private Call() {
        }

        /**
         * 收到来电
         */
        public static final String INCOMING = getApplicationId() + ".call_incoming";

        /**
         * 拨打出电
         */
        public static final String OUTGOING = getApplicationId() + ".call_outgoing";

        /**
         * 通话同时
         */

        public static final String CONNECTED = getApplicationId() + ".call_connected";
    }

    /** Broadcast receivers intents. */
    public static final class Receiver {
        private Receiver() {
        }

        /**
         * Fixed when Receiver is first initialized, from the id current at that moment.
         */
        public static final String ACTION_SERVICE_CALL_STARTED =
                getApplicationId() + ".service_call_started";
    }

    /** Service related intents. */
    public static final class Service {
        private Service() {
        }

        public static String getCallService() {
            return  getApplicationId() + ".service_call";
        }

        /**
         * Asks the package manager for services matching the implicit intent. When exactly one
         * matches, it copies the intent and targets that service by package and class name.
         */
        public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
            List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentServices(implicitIntent, 0);
            // Returns null both when nothing matches and when several services do, so callers must
            // handle null.
            if (resolveInfo == null || resolveInfo.size() != 1) {
                return null;
            }
            ResolveInfo serviceInfo = resolveInfo.get(0);
            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);
            // The copy keeps the original's action, data and extras, and the original intent is
            // left without a component.
            Intent explicitIntent = new Intent(implicitIntent);
            explicitIntent.setComponent(component);
            return explicitIntent;
        }
    }

    /** Activity related intents. */
    public static final class Activity {
        /**
         * These three are fixed at Activity's class initialization, from the id current then.
         */
        public static final String MAIN_ACTIVITY = getApplicationId() + ".activity_main";
        public static final String COUNTRY_CODE_ACTIVITY = getApplicationId() + ".activity_country_code";
        public static final String LOGIN_REGISTER_ACTIVITY = getApplicationId() + ".activity_login_and_register";

        private Activity() {
        }

    }

}
