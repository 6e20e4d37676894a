/*
 * Builds the ad short-video player. setupLayers stacks the poster, gesture, network-tip, control,
 * error and tail-frame ad layers in that order, keeping the control and ad layers in fields. A
 * flag records whether the last pause was type 1, a user pause, so goBackOrForeground can decide
 * whether to resume. Control-layer visibility is changed by sending a layer event, not by touching
 * the layer. start(boolean) stores the start type that getStartType reports.
 */
package com.baidu.nadcore.player;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.nadcore.player.callback.IPlayNextVideoCallback;
import com.baidu.nadcore.player.callback.IUniversalPlayerCallback;
import com.baidu.nadcore.player.event.LayerEvent;
import com.baidu.nadcore.player.event.VideoEvent;
import com.baidu.nadcore.player.interfaces.IKernelLayerReuseCreator;
import com.baidu.nadcore.player.layer.AbsAdLayer;
import com.baidu.nadcore.player.layer.AdControlLayer;
import com.baidu.nadcore.player.layer.AdGestureLayer;
import com.baidu.nadcore.player.layer.AdLayer;
import com.baidu.nadcore.player.layer.BaseKernelLayer;
import com.baidu.nadcore.player.layer.ControlLayer;
import com.baidu.nadcore.player.layer.ErrorLayer;
import com.baidu.nadcore.player.layer.NetTipLayer;
import com.baidu.nadcore.player.layer.PosterLayer;
import com.baidu.nadcore.player.strategy.VideoDefaultStrategy;
import com.baidu.nadcore.video.plugin.videoplayer.model.BdVideoSeries;

/**
 * 广告场景视频播放器
 * 可添加广告层，视频尾帧广告消息分发
 */
public class AdShortVideoPlayer extends BaseVideoPlayerProxy {

    private static final String TAG = AdShortVideoPlayer.class.getSimpleName();
    private static final boolean DEBUG = BDPlayerConfig.isDebug();

    /**
     * Set only by addControlLayer; it stays null until then, which is why detachControlLayer
     * checks it.
     */
    public ControlLayer mControlLayer;

    /**
     * Null until addAdVideoTailFrameAdLayer runs; each call replaces the reference.
     */
    @Nullable
    public AbsAdLayer mAdLayer;

    /**
     * Holds 1 after start(true) and 0 after start(false); it starts at 0.
     */
    private int mStartType = 0;
    /**
     * Becomes true only through pause(1) and is cleared in resume only when the player was
     * actually paused.
     */
    private boolean isUserPaused = false;

    public AdShortVideoPlayer(@NonNull IKernelLayerReuseCreator kernelCreator, @Nullable Context context) {
        super(kernelCreator, context);
    }

    public AdShortVideoPlayer(@NonNull IKernelLayerReuseCreator kernelCreator, @Nullable Context context, @NonNull String playerType, @Nullable String playerTag) {
        super(kernelCreator, context, playerType, playerTag);
    }

    public AdShortVideoPlayer(@NonNull IKernelLayerReuseCreator kernelCreator, @Nullable Context context, @Nullable BaseKernelLayer kernelLayer, @NonNull String playerType) {
        super(kernelCreator, context, kernelLayer, playerType);
    }

    /**
     * 添加视频尾帧广告层
     */
    public void addAdVideoTailFrameAdLayer(String videoTailFrameLayerTag) {
        mAdLayer = new AdLayer(videoTailFrameLayerTag);
        addLayer(mAdLayer);
    }

    public void addControlLayer() {
        mControlLayer = new AdControlLayer();
        addLayer(mControlLayer);
    }

    /**
     * Does nothing if no control layer was added. The field is not cleared, so a later call
     * detaches the same layer again.
     */
    public void detachControlLayer() {
        if (mControlLayer == null) {
            return;
        }
        getLayerContainer().detachLayer(mControlLayer);
    }

    public void setRootClickListener(@Nullable View.OnClickListener listener, boolean handleTouchEvent) {
        // Gesture touch handling is switched to the inverse of handleTouchEvent; strategies of
        // other types are left as they are.
        if (getStrategy() instanceof VideoDefaultStrategy) {
            ((VideoDefaultStrategy) getStrategy()).setEnableGestureHandleTouchEvent(!handleTouchEvent);
        }
        // When handleTouchEvent is false, the listener argument is ignored and any existing
        // listener is cleared.
        if (handleTouchEvent) {
            mLayerContainer.setOnClickListener(listener);
        } else {
            mLayerContainer.setOnClickListener(null);
        }
    }

    @Override
    public void setupLayers(@Nullable Context context) {
        addLayer(new PosterLayer());
        // Only an Activity context is passed to the gesture layer. For example, an application
        // context falls back to the no-argument constructor.
        if (context instanceof Activity) {
            addLayer(new AdGestureLayer((Activity) context));
        } else {
            addLayer(new AdGestureLayer());
        }
        addLayer(new NetTipLayer());
        addControlLayer();
        addLayer(new ErrorLayer());
        addAdVideoTailFrameAdLayer("ad_video_tail_frame_layer");
    }

    @Override
    public void setupPlugin(@NonNull Context context) {
        super.setupPlugin(context);
    }

    @Override
    public boolean isRecordHistoryEnable() {
        return true;
    }

    @Override
    public void doPlay() {
        super.doPlay();
    }

    public void stopContinuePlay() {
        getControlEventTrigger().stopContinuePlay();
    }

    public void resumeContinuePlay() {
        getControlEventTrigger().resumeContinuePlay();
    }

    public void setPlayNextVideoCallback(IPlayNextVideoCallback callback) {
        getPlayerCallbackManager().setPlayNextVideoCallback(callback);
    }

    public void setShortVideoPlayerListener(IUniversalPlayerCallback playerListener) {
        getPlayerCallbackManager().setUniversalPlayerCallback(playerListener);
    }

    @Override
    public void pause(int pauseType) {
        // The flag is set before the early return. So pause(1) on a player that is already paused
        // still marks it user-paused, and pause(0) clears the flag without pausing.
        isUserPaused = pauseType == 1;
        if (isPause() || isStop()) {
            return;
        }
        super.pause(pauseType);
    }

    @Override
    public void resume() {
        // Does nothing unless paused, leaving isUserPaused unchanged.
        if (isPause()) {
            super.resume();
            isUserPaused = false;
        }
    }

    public void pause(boolean needSuper) {
        if (needSuper) {
            super.pause();
        } else {
            pause();
        }
    }

    /**
     * Passing true calls the parent resume directly, skipping the isPause check and leaving
     * isUserPaused untouched.
     */
    public void resume(boolean needSuper) {
        if (needSuper) {
            super.resume();
        } else {
            resume();
        }
    }

    @Override
    public int getStartType() {
        return mStartType;
    }

    /**
     * The type is stored before start() so getStartType gives the new value while starting.
     */
    public void start(boolean play) {
        mStartType = play ? 1 : 0;
        start();
    }

    public void setControlLayerVisibility(int visibility) {
        // Any value other than the three View constants is rejected. For example, passing 5 throws
        // in debug builds and is silently ignored otherwise.
        if (visibility != View.INVISIBLE && visibility != View.GONE && visibility != View.VISIBLE) {
            if (DEBUG) {
                throw new IllegalArgumentException("视频播放器控制层可见性传入visibility参数不合法");
            }
            return;
        }

        VideoEvent videoEvent = LayerEvent.obtainEvent("layer_event_switch_control_layer_visible");
        // The visibility is carried under extra key 18 of the layer event.
        videoEvent.putExtra(18, visibility);
        sendEvent(videoEvent);
    }

    @NonNull
    public ControlLayer getControlLayer() {
        return mControlLayer;
    }

    @Override
    public int getPlayerStageType() {
        return 23;
    }

    @Override
    public boolean hasVid() {
        // False when no series is set or its vid is null or empty.
        return mVideoSeries != null && !TextUtils.isEmpty(mVideoSeries.getVid());
    }

    @NonNull
    @Override
    public String getBackupKernelType() {
        return "CyberSysPlayer";
    }

    /**
     * 短视频播放界面移动端关闭非Wifi下提示弹窗
     */
    @Override
    public void showNetTipToast() {

    }

    @Override
    public boolean isPlayerMute() {
        return isMute();
    }

    @Override
    public void initPlayer() {
        super.initPlayer();
    }

    @Override
    public void goBackOrForeground(boolean isBackground) {
        goBackOrForeground(isBackground, false);
    }

    /**
     * The parent's handling runs first. With isBackground true, the player resumes only if the
     * last pause was not a user pause and disableResume is false. With false it pauses, passing 1
     * when user-paused so pause keeps the flag at its current value.
     */
    public void goBackOrForeground(boolean isBackground, boolean disableResume) {
        super.goBackOrForeground(isBackground);
        if (isBackground) {
            if (!isUserPaused && !disableResume) {
                resume();
            }
        } else {
            pause(isUserPaused ? 1 : 0);
        }
    }
}
