/*
 * Maps WebSocket frame categories to the module that should receive them and to the what code that
 * module sees; PushModule reads these maps for incoming frames and uses the constants as
 * categories for the frames it sends.
 */
package vulture.module.push;

import android.util.SparseArray;
import android.util.SparseIntArray;

import vulture.module.base.ModuleTag;

public class WSCategoryHelper {

    public static final int WS_MESSAGE_ECHO = 0;
    public static final int WS_MESSAGE_SIGNALING = 1;
    public static final int WS_MESSAGE_BUSINESS = 2;
    public static final int WS_MESSAGE_REAL_NOTIFICATION = 3;
    public static final int WS_MESSAGE_IM = 122;
    public static final int WS_PEER_MESSAGE = 102;
    public static final int WS_MESSAGE_DEBUG = 200; // used for vulture debug
    public static final int WS_MESSAGE_AUTOTEST = 201;
    public static final int WS_MESSAGE_BIND = 20;

    /**
     * ECHO is mapped to null, so its frames have no target and are dropped; categories that were
     * never appended also give null.
     */
    private static final SparseArray<ModuleTag> mTargetMap = new SparseArray<>();

    /**
     * Values are the what codes the target module receives; for example, SIGNALING (1) becomes
     * 1005, the same code ModuleMSGProcessor uses to send signaling out.
     */
    private static final SparseIntArray mWhatMap = new SparseIntArray();

    static {
        mTargetMap.append(WS_MESSAGE_ECHO, null);
        mTargetMap.append(WS_MESSAGE_SIGNALING, ModuleTag.CALL_MODULE);
        mTargetMap.append(WS_MESSAGE_BUSINESS, ModuleTag.BUSINESS_MODULE);
        mTargetMap.append(WS_MESSAGE_REAL_NOTIFICATION, ModuleTag.BUSINESS_MODULE);
        mTargetMap.append(WS_MESSAGE_IM, ModuleTag.BUSINESS_MODULE);
        mTargetMap.append(WS_PEER_MESSAGE, ModuleTag.BUSINESS_MODULE);
        mTargetMap.append(WS_MESSAGE_BIND, ModuleTag.BUSINESS_MODULE);
        mTargetMap.append(WS_MESSAGE_DEBUG, ModuleTag.BUSINESS_MODULE);

        mWhatMap.append(WS_MESSAGE_ECHO, 1099);
        mWhatMap.append(WS_MESSAGE_SIGNALING, 1005);
        mWhatMap.append(WS_MESSAGE_BUSINESS, 1002);
        mWhatMap.append(WS_MESSAGE_REAL_NOTIFICATION, 1003);
        mWhatMap.append(WS_MESSAGE_IM, 1009);
        mWhatMap.append(WS_PEER_MESSAGE, 1100);
        mWhatMap.append(WS_MESSAGE_BIND, 1004);
        mWhatMap.append(WS_MESSAGE_DEBUG, 1099);
        // This second append for DEBUG (200) replaces the first, so getCategoryWhat(200) returns
        // 1100.
        mWhatMap.append(WS_MESSAGE_DEBUG, 1100);
    }

    public static ModuleTag getCategoryTarget(int category) {
        return mTargetMap.get(category, null);
    }

    public static int getCategoryWhat(int category) {
        // Unmapped categories fall back to 1099, the same code used for ECHO.
        return mWhatMap.get(category, 1099);
    }
}
