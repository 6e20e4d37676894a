/*
 * Detects a display cutout and measures its height at the top of the screen. It uses the platform
 * DisplayCutout API where available and falls back to brand-specific checks chosen from
 * Build.BRAND. The brand checks reach vendor classes, system properties or system features, mostly
 * through reflection, and treat failure as no cutout or zero height. hasNotch picks a NotchChecker
 * per brand, and enableNotchMode relies on it to let a window draw into the short-edge cutout
 * area.
 */
package app.util5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import logging.Logger2;

import java.lang.reflect.Method;
import java.util.List;

//判断手机是否有刘海屏，用于适配刘海屏
public class CutoutUtil {
    public static final String TAG = "CutoutUtil";

    /**
     * Returns the top height in pixels: 0 below Android M, a brand-specific value when insets are
     * unavailable or the release is below P, and otherwise the sum of cutout rectangles that touch
     * the top edge.
     */
    public static int getTopCutoutHeight(Activity activity) {

        View decorView = activity.getWindow().getDecorView();

        int result= 0;

        if (decorView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return result;
        }

        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
        // Brands not matched below keep the result at 0.
        if (rootWindowInsets == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {

            if (Build.BRAND.equalsIgnoreCase("HUAWEI") || Build.BRAND.equalsIgnoreCase("HONOR")) {//getNotchHeightAtHuawei
                result = getHuaweiNotchHeight(activity.getApplicationContext());
            } else if (Build.BRAND.equalsIgnoreCase("vivo")) {
                result = getVivoNotchHeight(activity.getApplicationContext());
            } else if (Build.BRAND.equalsIgnoreCase("oppo") || Build.BRAND.equalsIgnoreCase("xiaomi")) {
                result = getOppoXiaomiNotchHeight(activity.getApplicationContext());
            }

            return result;
        }

        // 没有刘海时 getDisplayCutout() 返回 null
        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
        if (displayCutout == null) {
            return result;
        }

        List<Rect> rects = displayCutout.getBoundingRects();
        if (rects == null) {
            return result;
        }

        // Only rectangles starting at y 0 count, each adding its bottom. One rect from (400,0) to
        // (680,80) gives 80; two such top rects would give 160.
        for (Rect rect : rects) {
            if (rect.top == 0) {
                result += rect.bottom;
                Logger2.tag(TAG).d("CutoutUtil:" + result);
            }
        }
        return result;
    }


    /**
     * Calls a static vendor method by reflection and returns element 1 of the int array it
     * returns; on any exception the {0, 0} default makes the result 0.
     */
    public static int getHuaweiNotchHeight(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            Logger2.tag(TAG).d("getNotchHeightAtHuawei:" + e);
        }
        return ret[1];
    }

    /**
     * Uses the system status bar height dimension as the cutout height, or 0 when that resource id
     * is not found.
     */
    public static int getOppoXiaomiNotchHeight(Context context) {
        int result = 0;

        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
            Logger2.tag(TAG).d("getNotchHeightAtOppoAndXiaomi::" + result);
        }
        return result;
    }


    /**
     * Reflectively calls a vendor feature method with 0x20 and returns element 1 of the result;
     * any exception leaves the {0, 0} default and yields 0.
     */
    public static int getVivoNotchHeight(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (int[]) get.invoke(FtFeature, 0x20);
        } catch (Exception e) {
            Logger2.tag(TAG).d("getNotchHeightAtVivo:" + e);
        }
        return ret[1];
    }

    /**
     * Returns false below Android O or for a null context. Otherwise the checker chosen from
     * Build.BRAND decides, and unmatched brands get NoNotchChecker.
     */
    public static boolean hasNotch(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        NotchChecker notchChecker = null;

        if (Build.BRAND.equalsIgnoreCase("HUAWEI") || Build.BRAND.equalsIgnoreCase("HONOR")) {
            notchChecker = new HuaweiNotchChecker();
        } else if (Build.BRAND.equalsIgnoreCase("VIVO")) {
            notchChecker = new VivoNotchChecker();
        } else if (Build.BRAND.equalsIgnoreCase("OPPO")) {
            notchChecker = new OppoNotchChecker();
        } else if (Build.BRAND.equalsIgnoreCase("XIAOMI")) {
            notchChecker = new XiaomiNotchChecker();
        } else {
            notchChecker = new NoNotchChecker();
        }

        if (context == null) {
            return false;
        }

        return notchChecker.hasNotch(context);
    }

    /**
     * 小米是否存在刘海屏
     */
    public static boolean hasXiaomiNotch(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        if (Build.BRAND.equalsIgnoreCase("XIAOMI")) {
            return new XiaomiNotchChecker().hasNotch(context);
        } else {
            return false;
        }
    }

    /**
     * Invokes the hidden Window method addExtraFlags with a combined flag value; if the method is
     * absent or the call fails, the exception is swallowed and the window is left unchanged.
     */
    public static void allowLayoutInCutout(Window window) {
        try {
            Method allowLayoutMethod = Window.class.getMethod("addExtraFlags", int.class);
            allowLayoutMethod.invoke(window, 0x00000200 | 0x00000400 | 0x00000100);
        } catch (Exception e) {
        }
    }

    /**
     * Acts only on Android P and later when hasNotch is true; the changed attributes take effect
     * through setAttributes.
     */
    public static void enableNotchMode(Context context, Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && hasNotch(context)) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            // 配置使用刘海区显示
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attrs);
        }
    }


    /**
     * Strategy chosen by hasNotch from Build.BRAND; each implementation answers true or false for
     * a context.
     */
    public interface NotchChecker {
        boolean hasNotch(Context context);
    }

    /**
     * Asks a vendor feature class, through reflection, whether FT_NOTCH_FLAG is supported; any
     * failure, including a missing class, yields false.
     */
    public static class VivoNotchChecker implements NotchChecker {
        public static final int FT_NOTCH_FLAG = 0x00000020;

        @Override
        public boolean hasNotch(Context context) {
            boolean flag;
            try {
                ClassLoader cl = context.getClassLoader();
                Class FtFeature = cl.loadClass("android.util.FtFeature");
                Method get = FtFeature.getMethod("isFeatureSupport", int.class);
                flag = (Boolean) get.invoke(FtFeature, FT_NOTCH_FLAG);
            } catch (Exception e) {
                flag = false;
            }
            return flag;
        }
    }

    /**
     * Reads an integer system property through the hidden SystemProperties class with a default of
     * 0. Only a value of exactly 1 means a cutout, and reflection failures leave 0.
     */
    public static class XiaomiNotchChecker implements NotchChecker {
        @Override
        public boolean hasNotch(Context context) {
            int result = 0;
            try {
                @SuppressLint("PrivateApi") Class SystemProperties = Class.forName("android.os.SystemProperties");
                Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
                result = (Integer) getInt.invoke(SystemProperties, "ro.miui.notch", 0);
            } catch (Exception ignored) {

            }
            return result == 1;
        }
    }

    /**
     * Answers from the package manager's list of system features, without reflection.
     */
    public static class OppoNotchChecker implements NotchChecker {
        @Override
        public boolean hasNotch(Context context) {
            return context.getPackageManager()
                    .hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }
    }

    /**
     * Reflectively calls a static vendor method that returns a Boolean; any exception leaves the
     * flag false.
     */
    public static class HuaweiNotchChecker implements NotchChecker {
        @Override
        public boolean hasNotch(Context context) {
            boolean flag = false;
            try {
                ClassLoader cl = context.getClassLoader();
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                flag = (Boolean) get.invoke(HwNotchSizeUtil);
            } catch (Exception e) {
            }
            return flag;
        }
    }

    /**
     * Used for every brand that hasNotch does not match.
     */
    public static class NoNotchChecker implements NotchChecker {
        @Override
        public boolean hasNotch(Context context) {
            return false;
        }
    }

}
