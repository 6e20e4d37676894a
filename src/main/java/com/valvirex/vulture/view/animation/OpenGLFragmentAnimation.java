package com.valvirex.vulture.view.animation;

import android.log.LoggerFactoryXY;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.view.View;

import com.baidu.duer.superapp.rtc.view.OpenGLFragmentAnimationView;

import java.util.logging.Logger;

/**
 *
 * Wrapper of a view display animation slide by slide
 *
 * This class wraps inner class implementation(handler, GLSurfaceView.render),
 * to display a GLSurfaceView animation frame by frame
 *
 * */
public class OpenGLFragmentAnimation
{
    private final static Logger LOGGER = LoggerFactoryXY.getLogger(OpenGLFragmentAnimation.class.getName());

    private HandlerThread mThread;
    // the view instance for rendering a single slided image
    private OpenGLFragmentAnimationView mView = null;

    // the count number of a piecies of slides
    private int mframeCount;

    // the message handler for single thread render
    private Handler mHandler = null;

    // listener notified when the animation stops
    private OpenGLFragmentAnimationListener mListener = null;

    // the runnable that requests a render and schedules the next frame
    private Runnable mRunnable = null;

    // flag for indicating if animation is currently running
    // the type is defined volatile, so atomic ops should be enough
    private volatile boolean isRunning = false;

    // the frame rate in slides per second, defaults to 24
    private volatile int mFrameRate = 24;

    // 0: repeat forever else play count
    private volatile int mLoopCount = 0;

    // count of rendered slides, only for stop condition
    private volatile int mcurFrame = 0;

    // contstructor
    public OpenGLFragmentAnimation() {
        this.mView = null;
        init();
    }

    public OpenGLFragmentAnimation(OpenGLFragmentAnimationView view) {
        this.mView = view;
        if ( this.mView != null )
            this.mView.reset();
        else
            LOGGER.warning("OpenGLFragmentAnimation view is null");
        init();
    }

    private void init()
    {
        // Each instance owns a background thread. destroy() must be called to quit it.
        mThread = new HandlerThread("fragment animation thread", Process.THREAD_PRIORITY_BACKGROUND);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        isRunning = false;

        // Runs on the animation thread. With a loop count it stops after mLoopCount * mframeCount
        // renders; for example, 3 loops of 20 frames stop after 60.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if ( mView != null ) {
                    if ( mLoopCount != 0 ) {
                       if ( mcurFrame >= mLoopCount * mframeCount ){
                            // This stop does not hide the view, unlike stop(). The frame at the
                            // limit is still rendered, but with isRunning now false no next frame
                            // is posted.
                            reset();
                            LOGGER.info("animation stop total frame count is " + mcurFrame + " isRunning " + isRunning);
                            if ( mListener != null ) {
                                mListener.onAinmationStop();
                            }
                        }
                    }
                    mView.nextFrame();
                    synchronized (OpenGLFragmentAnimation.this) {
                    mcurFrame ++;
                    if ( isRunning ) {
                        try {
                            // Integer milliseconds per frame: 24 fps gives 41 ms and 30 fps gives
                            // 33 ms.
                            int delayInMS = 24;
                            if ( mFrameRate != 0 )
                                delayInMS = 1000 / mFrameRate;
                            // Removing before posting keeps exactly one pending frame.
                            mHandler.removeCallbacks(this);
                            mHandler.postDelayed(this, delayInMS);
                        } catch (Exception e) {
                            LOGGER.warning("fail to triger next animation refres " + e);
                        }
                    }
                    }
                }
            }

            private void reset() {
                if ( isRunning ) {
                    isRunning = false;
                    if ( mView != null ) {
                        mView.reset();
                    }
                    mHandler.removeCallbacks(mRunnable);
                }
            }
        };
    }

    public void setAnimationView(OpenGLFragmentAnimationView view)
    {
        this.mView = view;
        if ( this.mView != null )
            this.mView.reset();
        else
            LOGGER.warning("OpenGLFragmentAnimation view is null");
    }

    /**
     * the frame rate silce/s
     * @param fr
     */
    public void setFrameRate(int fr)
    {
        // Rates outside 1..30 fall back to 24.
        if ( fr > 0 && fr <= 30) {
            mFrameRate = fr;
        } else {
            mFrameRate = 24;
        }

    }

    /**
     * the drawable resource to render
     * @param resId
     */
    public void setDrawable(int resId)
    {
        if ( mView != null ) {
            mView.setDrawable(resId);
        } else {
            LOGGER.warning("OpenGLFragmentAnimation view is null when trying to set drawable");
        }
    }

    /**
     * set looop count
     * @param loopcount
     */
    public void setLoopCount(int loopcount)
    {
        // 0 repeats forever. A negative count with a positive frame count stops on the first
        // frame, because the limit is below zero.
        mLoopCount = loopcount;
    }

    /**
     * the listener notified when the animation stops
     * @param l
     */
    public void setListener(OpenGLFragmentAnimationListener l)
    {
        mListener = l;
    }

    /**
     * the region of subtitle(aka slice) on its original pic
     *
     * @param leftBottomX
     * @param leftBottomY
     * @param rightBottomX
     * @param rightBottomY
     * @param rightTopX
     * @param rightTopY
     * @param leftTopX
     * @param leftTopY
     */
    public void setRegion(float leftBottomX, float leftBottomY,
            float rightBottomX, float rightBottomY,
            float rightTopX, float rightTopY,
            float leftTopX,float leftTopY)
    {
        if ( mView != null ) {
            mView.setRegion(leftBottomX, leftBottomY, rightBottomX, rightBottomY, rightTopX, rightTopY,
                    leftTopX, leftTopY);
        } else {
            LOGGER.warning("OpenGLFragmentAnimation view is null when trying to set region");
        }
    }

    /**
     * set cells of current slide
     * @param rows the count of rows
     * @param columns the count of columns
     * @param frameCount the count of slides
     */
    public void setCells(int rows, int columns, int frameCount )
    {
        if ( mView != null ) {
            mView.setCells(rows, columns, frameCount );
        } else {
            LOGGER.warning("OpenGLFragmentAnimation view is null when trying to set cells");
        }
        // Stored even without a view, since the stop condition needs it. If never set, any nonzero
        // loop count stops on the first frame.
        mframeCount = frameCount;
     }

    /**
     * strart the fragment aninmation
     */
    public void start()
    {
        // Resets the counter even when already running. This restarts the loop count without
        // posting a second runnable. A view must be set, because mView is used without a null
        // check.
        synchronized (this) { mcurFrame = 0; }
        LOGGER.info("animation start isRunning " + isRunning + " "+ mcurFrame);
        mView.setVisibility(View.VISIBLE);
        if ( !isRunning )
        {
            isRunning = true;
            mHandler.post(mRunnable);
        }
    }
    /**
     * stop the fragment animation and its view(OpenGLFragmentAnimationView)
     */
    public synchronized void stop()
    {
        // Hides and resets the view but never notifies the listener.
        if ( isRunning ) {
            LOGGER.info("animation stop " + isRunning  + " "+ mcurFrame );
            isRunning = false;
            if ( mView != null ) {
                mView.reset();
                mView.setVisibility(View.GONE);
            }
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * interface for callback to listen the fragment animation stop
     */
    public interface OpenGLFragmentAnimationListener {
        public void onAinmationStop();
    }

    /**
     * destroy fragment animation resources
     */
    public void destroy()
    {
        stop();
        // The handler's looper is gone after this, so later posts never run.
        mThread.quit();
    }

}
