/*
 * Decides from the device brand, through BrandUtil, and the Android SDK level whether a workaround
 * applies. needsWorkaround is true when any one of the five checks is true.
 */
package voice.assistant;

import android.os.Build;

import com.baidu.duer.superapp.device.util.BrandUtil;

public class DeviceCapability {

    public static boolean needsWorkaround() {
        return isRomOne() || isRomTwo() || isNewAndroid() || isOldAndroid() || isRomThree();
    }

    /**
     * 一加
     */
    public static boolean isOldAndroid() {
        // True only when this brand check passes and SDK_INT is at most Q (API 29).
        if (BrandUtil.isOnePlus() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            return true;
        }
        return false;
    }

    /**
     * 小米
     */
    public static boolean isNewAndroid() {
        // Requires both this brand check and SDK_INT of at least O (API 26). The other three
        // checks ignore the SDK level.
        if (BrandUtil.isXiaomi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return true;
        }
        return false;
    }

    /**
     * 华为
     */
    public static boolean isRomOne() {
        if (BrandUtil.isHuaweiBrand()) {
            return true;
        }
        return false;
    }

    /**
     * OPPO
     */
    public static boolean isRomTwo() {
        if (BrandUtil.isOppo()) {
            return true;
        }
        return false;
    }

    /**
     * 三星
     */
    public static boolean isRomThree() {
        if (BrandUtil.isSamsung()) {
            return true;
        }
        return false;
    }
}
