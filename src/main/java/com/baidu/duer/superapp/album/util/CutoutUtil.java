/*
 * Decides whether the screen has a notch by picking a per-brand check on API 26 and above, and
 * returns false on anything older. Each check is a CutoutInterface implementation; the Huawei,
 * Vivo and Xiaomi checks use reflection and treat any failure as no notch. The class also offers a
 * Xiaomi-only query and a helper that sets extra window flags through a hidden Window method.
 */
package com.baidu.duer.superapp.album.util;

import android.content.Context;
import android.os.Build;
import android.view.Window;

import java.lang.reflect.Method;

/**
 判断是否有刘海屏：
 根据厂商不同分别采用各自厂商的方案判断是否有刘海屏
 */
public class CutoutUtil {

    public static boolean hasCutout(Context context) {
        // Brand matching ignores case; unmatched brands get DefaultCutoutImpl, which always
        // answers false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CutoutInterface perrmition = null;
            if (Build.BRAND.equalsIgnoreCase("HUAWEI") || Build.BRAND.equalsIgnoreCase("HONOR")) {
                perrmition = new HuaWeiCutoutImpl();
            } else if (Build.BRAND.equalsIgnoreCase("VIVO")) {
                perrmition = new VivoCutoutImpl();
            } else if (Build.BRAND.equalsIgnoreCase("OPPO")) {
                perrmition = new OppoCutoutImpl();
            } else if (Build.BRAND.equalsIgnoreCase("XIAOMI")) {
                perrmition = new XiaomiCutoutImpl();
            } else {
                perrmition = new DefaultCutoutImpl();
            }

            return perrmition.hasCutoutInScreen(context);
        } else {
            return false;
        }
    }

    /**
     * 判断当前小米手机是否刘海屏
     */
    public static boolean isXiaomiCutout(Context context) {
        // Same Xiaomi check as hasCutout, but false for every other brand whatever its screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.BRAND.equalsIgnoreCase("XIAOMI")) {
            XiaomiCutoutImpl impl = new XiaomiCutoutImpl();
            boolean hasCutout = impl.hasCutoutInScreen(context);
            return hasCutout;
        } else {
            return false;
        }
    }

    /**
     * 使用小米刘海屏耳朵区
     */
    public static void useXiaomiEarArea(Window window) {
        try {
            // The method is looked up at run time because it is not part of the public Window API;
            // if it is missing or throws, the call does nothing.
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            //小米刘海区域扩展标志
            method.invoke(window, 0x00000100 | 0x00000200 | 0x00000400);
        } catch (Exception e) {
        }
    }

    interface CutoutInterface {
        boolean hasCutoutInScreen(Context context);
    }

    static class HuaWeiCutoutImpl implements CutoutInterface {

        @Override
        public boolean hasCutoutInScreen(Context context) {
            boolean hasCutout = false;
            try {
                ClassLoader classLoader = context.getClassLoader();
                Class c = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = c.getMethod("hasNotchInScreen");
                // The method is static, so the Class object passed as receiver is ignored; any
                // lookup or cast failure leaves the result false.
                hasCutout = (boolean) get.invoke(c);
            } catch (Exception e) {

            }
            return hasCutout;
        }

    }

    static class VivoCutoutImpl implements CutoutInterface {
        public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;//是否有凹槽

        @Override
        public boolean hasCutoutInScreen(Context context) {
            boolean hasCutout = false;
            try {
                ClassLoader classLoader = context.getClassLoader();
                Class c = classLoader.loadClass("android.util.FtFeature");
                Method get = c.getMethod("isFeatureSupport", int.class);
                // Asks the vendor feature class about the NOTCH_IN_SCREEN_VOIO flag; any failure
                // gives false.
                hasCutout = (boolean) get.invoke(c, NOTCH_IN_SCREEN_VOIO);
            } catch (Exception e) {
            }
            return hasCutout;
        }
    }

    static class OppoCutoutImpl implements CutoutInterface {

        @Override
        public boolean hasCutoutInScreen(Context context) {
            // Uses the public PackageManager feature query, so no reflection or exception handling
            // is needed.
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }

    }

    static class XiaomiCutoutImpl implements CutoutInterface {

        @Override
        public boolean hasCutoutInScreen(Context context) {
            int notch = 0;
            try {
                // Reads a system property through the hidden SystemProperties class, with 0 as the
                // default when the property is absent.
                Class SystemProperties = Class.forName("android.os.SystemProperties");
                Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
                // 1 表示刘海屏
                notch = (int) getInt.invoke(SystemProperties, "ro.miui.notch", 0);
            } catch (Exception e) {

            }
            // Only the exact value 1 counts; 0, a missing property or a reflection failure give
            // false.
            return notch == 1;
        }

    }

    static class DefaultCutoutImpl implements CutoutInterface {

        @Override
        public boolean hasCutoutInScreen(Context context) {
            return false;
        }

    }
}
