/*
 * Base class for managers that drive a suffix ad on an AdLayer. Subclasses supply execution,
 * full-screen and night-mode handling, release, and starting and stopping the countdown. This
 * class holds the layer and the current layout name. The remaining hooks default to doing nothing
 * or to returning false, so a subclass overrides only what it needs.
 */
package com.baidu.nadcore.player.iocimpl;

import com.baidu.nadcore.player.layer.AdLayer;
import com.baidu.nadcore.player.layer.BasePlayerLayer;

/**
 * suffix层单一职责manager
 * <p>
 * 开发者业务方实现请继承本类
 */
public abstract class AdLayerSuffixBaseManager {

    /**
     * Fixed at construction and may be null; isHalfMode treats a null layer as half-screen.
     */
    public final AdLayer mAdLayer;
    // 当前布局类型
    public String mCurrentLayout;

    public AdLayerSuffixBaseManager(AdLayer layer) {
        mAdLayer = layer;
    }

    public abstract void execute();

    public abstract void setPlayerMode(boolean isFullScreen);

    public abstract void onNightModeChanged(boolean isNightMode);

    public abstract void handleLayerRelease();

    /**
     * 返回是否半屏状态,无layer时视为半屏
     *
     * @return
     */
    public boolean isHalfMode() {
        // The short-circuit avoids touching a missing layer; when a layer exists, it must have a
        // bound player, whose full-mode flag decides the result.
        return mAdLayer == null || !mAdLayer.getBindPlayer().isFullMode();
    }

    public abstract void startCountDown();

    public abstract void stopCountDown();

    public void initSuffixAd() {

    }

    /**
     * 贴后是否需要打断流程，默认不打断
     * @return
     */
    public boolean needInterrupt() {
        return false;
    }

    /**
     * 此处返回true可暂停贴后
     *
     * @return
     */
    public boolean needPauseAdSuffix() {
        return false;
    }

    /**
     * 继续播放贴后
     */
    public void resumePlaySuffix() {
    }

    public void destroy() {
    }

}
