/*
 * Adds an end callback to an AnimationDrawable by polling. After start, a Runnable is posted on a
 * Handler every frameInterval milliseconds and compares the drawable's current frame with its last
 * frame. When they match, it calls onEnd, and if stopOnFinish is set it stops the drawable.
 * Polling only starts when a listener was set before start.
 */
package com.baidu.duer.superapp.device.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

/*
 * AnimationDrawable动画，播放时结束没有回调
 */
public class FrameAnimator {
    public static final int DEFAULT_INTERVAL = 50;
    /**
     * Poll period in milliseconds, 50 unless changed.
     */
    public int frameInterval = DEFAULT_INTERVAL;
    public Handler handler;
    public AnimationListener listener;
    public AnimationDrawable drawable;
    public boolean stopOnFinish; // 播放完毕时，是否调用stop()停止

    public FrameAnimator(AnimationDrawable drawable) {
        this.drawable = drawable;
        // The Handler is bound to the looper of the thread that constructs this object, so
        // frameTicker runs on that thread.
        handler = new Handler();
    }

    public interface AnimationListener {
        void onStart();
        void onEnd();
    }

    /**
     * Zero or negative intervals are ignored and the previous value is kept.
     */
    public void setFrameInterval(int interval) {
        if (interval > 0) {
            this.frameInterval = interval;
        }
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    // 开始动画
    public void start() {
        if (drawable != null) {
            drawable.start();
        }
        if (listener != null) {
            listener.onStart();
            postTick();
        }
    }

    // 停止动画，主动停止时不会执行 onEnd() 回调
    public void stop5() {
        handler.removeCallbacks(frameTicker);
        if (drawable != null) {
            drawable.stop();
        }
    }

    // 根据帧间隔，发送执行检查
    public final void postTick() {
        if (drawable != null) {
            handler.postDelayed(frameTicker, frameInterval);
        }
    }
    public Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            if (drawable != null) {
                Drawable current = drawable.getCurrent();
                // The end is detected when the last frame is showing, not when it finishes, so
                // onEnd fires on the first poll that lands during the last frame.
                Drawable lastFrame = drawable.getFrame(drawable.getNumberOfFrames() - 1);
                if (lastFrame != current) {
                    postTick();
                } else {
                    // Without a listener, no further tick is posted here, so polling ends without
                    // onEnd and without stopping the drawable.
                    if (listener != null) {
                        listener.onEnd();
                        handler.removeCallbacks(frameTicker);
                        if (stopOnFinish) {
                            drawable.stop();
                        }
                    }
                }
            }
        }
    };

    /**
     * 是否在动画完成时停止,默认为 false
     */
    public void setStopOnFinish(boolean stopOnFinish) {
        this.stopOnFinish = stopOnFinish;
    }
}
