/*
 * Creates the Intent used to reach a component, picking a per-manufacturer builder when one is
 * registered for Build.MANUFACTURER. Manufacturer, model and SDK level are read once when the
 * class loads. build logs them on each call, looks the manufacturer up in builderMap, and
 * otherwise returns an explicit Intent for the given class with the action set.
 */
package com.valvirex.vulture.manager;

import android.content.Context;
import android.content.Intent;
import android.log.LoggerFactoryXY;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class IntentBuilder {

    private static final Logger LOGGER = LoggerFactoryXY.getLogger(IntentBuilder.class.getSimpleName());

    private static final Map<String, IBuilder> builderMap = new HashMap<>();

    private static final String manufacturer, model;
    private static final int versionSdk;
    static {
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        versionSdk = Build.VERSION.SDK_INT;

        // Only one key is registered, and the lookup is exact and case-sensitive, so any other
        // manufacturer string falls back to the default intent.
        builderMap.put("OPPO", new Oppo());
    }

    public static Intent build(Context context, Class<?> clazz, String action) {
        LOGGER.info("manufacturer: " + manufacturer + ", model: " + model + ", versionSdk: " + versionSdk);
        IBuilder builder = builderMap.get(manufacturer);
        if (builder != null) {
            return builder.build(context, clazz, action);
        } else {
            Intent intent = new Intent(context, clazz);
            intent.setAction(action);
            return intent;
        }
    }

    private interface IBuilder {
        public Intent build(Context context, Class<?> clazz, String action);
    }

    private static class Oppo implements IBuilder {
        @Override
        public Intent build(Context context, Class<?> clazz, String action) {
            // Carries only the action with no target class; context and clazz are not used.
            Intent intent = new Intent();

            intent.setAction(action);

            return intent;
        }
    }
}
