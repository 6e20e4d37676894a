/*
 * Decides whether voice wake-up and recording should run by combining named boolean factors held
 * in a map. putWakeupFactor only records a factor, while syncWakeupFactor records it and then
 * re-evaluates. syncWakeupState checks the blocking factors in a fixed priority and stops wake-up
 * and recording through DcsProvider at the first one that is set. If none is set, it starts them
 * when the default factor is on. getInstance shares a single instance, but the constructor is
 * public as well.
 */
package com.baidu.duer.superapp.core.dcs;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.service.dcs.DcsProvider;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

public class WakeupCenter {

    private static final String TAG = "WakeupCenter";
    /* singleton */
    private static volatile WakeupCenter sInstance = null;

    /**
     * syncWakeupState unboxes each value directly, so every key it reads must be seeded in init
     * before it is evaluated.
     */
    private HashMap<String, Boolean> mHashMap = new HashMap<>();

    // 默认唤醒
    public static final String KEY_SOURCE_DEFAULT = "default";

    // 没有登录
    public static final String KEY_SOURCE_IS_NOT_LOGIN = "isNotLogin";

    // 系统处于电话状态, 0: 非电话状态
    public static final String KEY_SOURCE_IS_CALLING_STATE = "isCallingState";

    // ota更新过程中,0:非OTA更新过程
    public static final String KEY_SOURCE_IS_OTA_RUNNING = "isOtaRunning";

    // 是否非授权移动网络,0:非未授权移动网络
    public static final String KEY_SOURCE_IS_UNAUTHORIZED_CELLULAR_MODE = "isUnAuthCellularMode";

    // 是否全屏视频在播或视觉直播在前台
    public static final String KEY_SOURCE_IS_SHOW_VIEW = "isShowView";

    // 是否睡前故事播放页在前台
    public static final String KEY_SOURCE_IS_STORY_VIEW = "isStoryView";

    // APP切换到后台
    public static final String KEY_SOURCE_IS_APP_BACKGROUND = "isAppBackground";

    // Jabra语音耳机是否插入
    public static final String KEY_SOURCE_IS_BRITETIX_HEADSET_CONNECT = "isBritetixHeadSetConnected";

    // 耳机是否插入
    public static final String KEY_SOURCE_IS_HEADSET_CONNECT = "isHeadSetConnected";

    // DMA是否连接
    public static final String KEY_SOURCE_IS_DMA_CONNECT = "isDmaConnected";

    // ai+ 唤醒模式
    public static final String KEY_SOURCE_IS_WAKEUP_MODE = "isWakeupMode";


    /**
     * Because the constructor is public, an instance created here, as main does, is separate from
     * the getInstance one.
     */
    public WakeupCenter() {
        init();
    }

    /**
     * Double-checked locking on the volatile field means that concurrent first calls still create
     * only one instance.
     */
    public static WakeupCenter getInstance() {
        if (sInstance == null) {
            synchronized (WakeupCenter.class) {
                if (sInstance == null) {
                    sInstance = new WakeupCenter();
                }
            }
        }
        return sInstance;
    }

    public void startWakeupByDefault() {
        Logger.t(TAG).d(  "startWakeupByDefault");
        mHashMap.put(KEY_SOURCE_DEFAULT, true);

        syncWakeupState();
    }

    public void stopWakeupByDefault() {
        Logger.t(TAG).d(  "stopWakeupByDefault");
        mHashMap.put(KEY_SOURCE_DEFAULT, false);

        syncWakeupState();
    }

    /**
     * 存储唤醒因子的变化
     */
    public void putWakeupFactor(String source, boolean value) {
        // Takes effect only at the next syncWakeupState. A key that syncWakeupState never reads
        // has no effect.
        mHashMap.put(source, value);
    }

    /**
     * 同步唤醒状态
     */
    public void syncWakeupFactor(String source, boolean value) {
        syncWakeupFactor(source, value, true);
    }

    /**
     * 同步唤醒状态
     */
    public void syncWakeupFactor(String source, boolean value, boolean isWakeupEnable) {
        Logger.t(TAG).d(  "syncWakeupFactor, source: " + source + ", value : " + value);
        mHashMap.put(source, value);

        // With isWakeupEnable false, a blocking factor still stops wake-up, but when nothing
        // blocks, wake-up is not started.
        syncWakeupState(isWakeupEnable);
    }

    /**
     * 释放所有资源
     */
    public void release() {
        // The map is null afterwards, so no other method may be called on this instance.
        mHashMap.clear();
        mHashMap = null;
    }

    private void init() {
        // The default and wake-up mode factors start true and every blocker starts false, so a
        // fresh instance evaluates to start.
        mHashMap.put(KEY_SOURCE_DEFAULT, true);
        mHashMap.put(KEY_SOURCE_IS_NOT_LOGIN, false);
        mHashMap.put(KEY_SOURCE_IS_CALLING_STATE, false);
        mHashMap.put(KEY_SOURCE_IS_OTA_RUNNING, false);
        mHashMap.put(KEY_SOURCE_IS_UNAUTHORIZED_CELLULAR_MODE, false);
        mHashMap.put(KEY_SOURCE_IS_SHOW_VIEW, false);
        mHashMap.put(KEY_SOURCE_IS_STORY_VIEW, false);
        mHashMap.put(KEY_SOURCE_IS_APP_BACKGROUND, false);
        mHashMap.put(KEY_SOURCE_IS_BRITETIX_HEADSET_CONNECT, false);
        mHashMap.put(KEY_SOURCE_IS_HEADSET_CONNECT, false);
        mHashMap.put(KEY_SOURCE_IS_DMA_CONNECT, false);
        mHashMap.put(KEY_SOURCE_IS_WAKEUP_MODE, true);
    }

    /**
     * 同步唤醒状态
     */
    public boolean syncWakeupState() {
        return syncWakeupState(true);
    }

    /**
     * 同步唤醒状态
     */
    public boolean syncWakeupState(boolean isWakeupEnable) {
        // The first blocker that is true wins: only its reason is logged, and the result is false.
        if (mHashMap.get(KEY_SOURCE_IS_NOT_LOGIN)) {
            Logger.t(TAG).d(  "IsNotLogin!");
            ensureStopWakeupAndRecord();
            return false;
        } else if (mHashMap.get(KEY_SOURCE_IS_CALLING_STATE)) {
            Logger.t(TAG).d(  "CallingState!");
            ensureStopWakeupAndRecord();
            return false;
        } else if (mHashMap.get(KEY_SOURCE_IS_OTA_RUNNING)) {
            Logger.t(TAG).d(  "OtaRunning!");
            ensureStopWakeupAndRecord();
            return false;
        } else if (mHashMap.get(KEY_SOURCE_IS_UNAUTHORIZED_CELLULAR_MODE)) {
            Logger.t(TAG).d(  "UnauthorizedCellular!");
            ensureStopWakeupAndRecord();
            return false;
        } else if (mHashMap.get(KEY_SOURCE_IS_SHOW_VIEW)) {
            Logger.t(TAG).d(  "ShowView!");
            ensureStopWakeupAndRecord();
            return false;
        } else if (mHashMap.get(KEY_SOURCE_IS_STORY_VIEW)) {
            Logger.t(TAG).d(  "StoryView!");
            ensureStopWakeupAndRecord();
            return false;
        } else if (!mHashMap.get(KEY_SOURCE_IS_DMA_CONNECT) && mHashMap.get(KEY_SOURCE_IS_APP_BACKGROUND)) {
            Logger.t(TAG).d(  "AppBackground");
            ensureStopWakeupAndRecord();
            return false;
        } else if (!mHashMap.get(KEY_SOURCE_IS_DMA_CONNECT) && mHashMap.get(KEY_SOURCE_IS_BRITETIX_HEADSET_CONNECT)) {
            Logger.t(TAG).d(  "BritetixHeadsetConnected!");
            ensureStopWakeupAndRecord();
            return false;
        } else if (!mHashMap.get(KEY_SOURCE_IS_DMA_CONNECT) && mHashMap.get(KEY_SOURCE_IS_HEADSET_CONNECT)) {
            Logger.t(TAG).d(  "HeadsetConnected");
            ensureStopWakeupAndRecord();
            return false;
        } else if (mHashMap.get(KEY_SOURCE_IS_DMA_CONNECT) && !mHashMap.get(KEY_SOURCE_IS_WAKEUP_MODE)) {
            Logger.t(TAG).d(  "UnWakeupMode!");
            ensureStopWakeupAndRecord();
            return false;
        } else {
            // With isWakeupEnable false and default true, nothing is started or stopped, and the
            // current state is left as it was.
            if (mHashMap.get(KEY_SOURCE_DEFAULT)) {
                if (isWakeupEnable) {
                    ensureStartWakeupAndRecord();
                }
            } else {
                ensureStopWakeupAndRecord();
                return false;
            }
        }

        // True means no factor blocks wake-up, whether or not a start was issued.
        return true;
    }

    /**
     * 启动唤醒和录音
     */
    private void ensureStartWakeupAndRecord() {
        Logger.t(TAG).d(  "ensureStartWakeupAndRecord");
        // The provider is looked up on each call. If it is null, nothing happens, but
        // syncWakeupState still returns its result.
        DcsProvider provider = Skeleton.getInstance().generateServiceInstance(DcsProvider.class);
        if (provider != null ) {
            Logger.t(TAG).d(  "ensureStartWakeupAndRecord:: isInited");
            provider.startWakeUp();
            provider.startRecord();
        }

    }

    /**
     * 停止唤醒和录音
     */
    private void ensureStopWakeupAndRecord() {
        Logger.t(TAG).d("ensureStopWakeupAndRecord");
        DcsProvider provider = Skeleton.getInstance().generateServiceInstance(DcsProvider.class);
        if (provider != null) {
            provider.stopWakeUp();
            provider.stopRecord();
        }
    }

    /**
     * Sample run: the default start begins wake-up; the call stops it; OTA true stops it again,
     * with the call logged as the reason; OTA false still stops it because of the call; ending the
     * call starts it.
     */
    public static void main(String[] args) {
        WakeupCenter wakeupCenter = new WakeupCenter();
        wakeupCenter.startWakeupByDefault();

        // 电话来了
        wakeupCenter.syncWakeupFactor(WakeupCenter.KEY_SOURCE_IS_CALLING_STATE, true);

        // 升级来了
        wakeupCenter.syncWakeupFactor(WakeupCenter.KEY_SOURCE_IS_OTA_RUNNING, true);

        // 升级走了
        wakeupCenter.syncWakeupFactor(WakeupCenter.KEY_SOURCE_IS_OTA_RUNNING, false);

        // 电话走了
        wakeupCenter.syncWakeupFactor(WakeupCenter.KEY_SOURCE_IS_CALLING_STATE, false);

        // No blocker is set at this point, so the default factor being false is what stops
        // wake-up.
        wakeupCenter.stopWakeupByDefault();

        wakeupCenter.release();
    }
}
