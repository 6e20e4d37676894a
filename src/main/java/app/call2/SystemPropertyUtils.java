/*
 * Reads Android system properties through reflection on the hidden android.os.SystemProperties.get
 * method, returning null when the lookup fails for any reason. The typed getters treat null and
 * empty results alike and return the caller's default.
 */
package app.call2;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemPropertyUtils {
    public static String getSystemProperty(String propName) {
        try {
            Class<?> mClassType = SystemPropertyUtils.class.getClassLoader().loadClass("android.os.SystemProperties");
            Method mGetMethod = mClassType.getMethod("get", new Class<?>[]{String.class});
            Object result = mGetMethod.invoke(null, propName);
            if (result != null) {
                return result.toString();
            }
        } catch (Exception ex) {
        }
        return null;
    }


    public static int getIntProperty(String propName, int defaultValue) {
        String property = getSystemProperty(propName);
        if (!TextUtils.isEmpty(property)) {
            // A non-numeric value such as "abc" throws NumberFormatException here; only empty or
            // missing values give the default.
            return Integer.parseInt(property);
        }
        return defaultValue;
    }

    public static String getStringProperty(String propName, String defaultValue) {
        String property = getSystemProperty(propName);
        if (!TextUtils.isEmpty(property)) {
            return property;
        }
        return defaultValue;
    }

}
