/*
 * Plays a grid-based OpenGL fragment animation frame by frame on its own maximum-priority
 * HandlerThread. start() posts a Runnable that advances the view one frame, counts it and reposts
 * itself while the volatile running flag is set. stop(), or reaching the loop limit, clears the
 * flag and removes pending posts. Setters forward to the view when one is attached and log
 * otherwise, and release() stops playback and quits the thread.
 */
package app.animation;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import com.baidu.duer.superapp.rtc.view.OpenGLFragmentAnimationView;

import logging.Logger2;

public class FragmentAnimator {
    public OpenGLFragmentAnimationView animView = null;
    public Handler handler = null;
    public HandlerThread animThread;
    public CompletionListener listener = null;
    public Runnable frameTask = null;
    public volatile boolean running = false;
    public volatile int frameRate = 24;
    /**
     * Zero means no limit; otherwise playback stops once frameCounter reaches loopCount *
     * durationSec, so durationSec acts as the number of frames in one loop.
     */
    public volatile int loopCount = 0;
    public volatile int frameCounter = 0;
    public int durationSec;

    public FragmentAnimator() {
        animView = null;
        // init() must run in every constructor, since it creates the thread, handler and frame
        // task that start(), stop() and release() use.
        init();
    }

    public FragmentAnimator(OpenGLFragmentAnimationView view) {
        animView = view;
        if (animView != null) {
            animView.reset();
        } else {
            Logger2.log("OpenGLFragmentAnimation view is null");
        }
        init();
    }

    public void release() {
        stop();
        animThread.quit();
    }

    public final void init() {
        animThread = new HandlerThread("fragment animation thread", Thread.MAX_PRIORITY);
        animThread.start();
        handler = new Handler(animThread.getLooper());
        running = false;
        frameTask = new Runnable() {
            @Override
            public void run() {
                if (animView != null) {
                    // Example: loopCount 3 and durationSec 24 stop after 72 counted frames. This
                    // pass still draws and counts one more frame, but running is now false, so
                    // nothing is reposted.
                    if (loopCount != 0 && frameCounter >= loopCount * durationSec) {
                        stopAnimation();
                        Logger2.log("animation stop total frame count is " + frameCounter + " " + "isRunning " + running);
                        if (listener != null) {
                            listener.onAnimationStop();
                        }
                    }

                    animView.nextFrame();
                    // Locks the same monitor as stop() and the counter reset in start(), so
                    // counting and rescheduling do not interleave with them.
                    synchronized (FragmentAnimator.this) {
                    frameCounter++;
                    if (running) {
                        try {
                            // A rate of 24 gives 1000 / 24 = 41 ms. The zero branch avoids
                            // division by zero and waits 24 ms.
                            final int frameDelay = frameRate == 0 ? 24 : 1000 / frameRate;
                            // Removing first keeps at most one pending copy of this task in the
                            // queue.
                            handler.removeCallbacks(this);
                            handler.postDelayed(this, (long) frameDelay);
                        } catch (Exception e) {
                            Logger2.log("fail to triger next animation refres " + e);
                        }
                    }
                    }
                }
            }

            // Stops playback from inside the frame task; unlike stop(), it leaves the view
            // visible.
            public final void stopAnimation() {
                if (running) {
                    running = false;
                    if (animView != null) {
                        animView.reset();
                    }
                    handler.removeCallbacks(frameTask);
                }
            }
        };
    }

    public void setAnimationView(OpenGLFragmentAnimationView view) {
        animView = view;
        if (animView != null) {
            animView.reset();
        } else {
            Logger2.log("OpenGLFragmentAnimation view is null");
        }
    }

    public void setCells(int horizontal, int vertical, int durationSec) {
        if (animView != null) {
            animView.setCells(horizontal, vertical, durationSec);
        } else {
            Logger2.log("OpenGLFragmentAnimation view is null when trying to set cells");
        }
        this.durationSec = durationSec;
    }

    public void setDrawable(int drawable) {
        if (animView != null) {
            animView.setDrawable(drawable);
        } else {
            Logger2.log("OpenGLFragmentAnimation view is null when trying to set drawable");
        }
    }

    public void setFrameRate(int fps) {
        // Values outside 1 to 30 fall back to 24: 0 or 60 become 24, while 15 stays 15.
        frameRate = (fps <= 0 || fps > 30) ? 24 : fps;
    }

    public void setRegion(float left, float top, float right, float bottom, float toleranceX, float toleranceY,
                          float scaleX, float scaleY) {
        if (animView != null) {
            animView.setRegion(left, top, right, bottom, toleranceX, toleranceY, scaleX, scaleY);
        } else {
            Logger2.log("OpenGLFragmentAnimation view is null when trying to set region");
        }
    }

    public void start() {
        // The counter restarts even when the animation is already running, so a repeated start()
        // begins a fresh loop count.
        synchronized (this) { frameCounter = 0; }
        Logger2.log("animation start isRunning " + running + " " + frameCounter);
        // animView is used here without a null check, so a view must be set before start().
        animView.setVisibility(View.VISIBLE);
        // Guarding on running keeps a second start() from launching a parallel frame chain.
        if (!running) {
            running = true;
            handler.post(frameTask);
        }
    }

    public synchronized void stop() {
        if (running) {
            Logger2.log("animation stop " + running + " " + frameCounter);
            running = false;
            if (animView != null) {
                animView.reset();
                animView.setVisibility(View.GONE);
            }
            handler.removeCallbacks(frameTask);
        }
    }

    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public interface CompletionListener {

        /**
         * Called on the animation thread when the loop limit is reached, not when stop() is
         * called.
         */
        void onAnimationStop();
    }
}
