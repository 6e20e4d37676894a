package com.valvirex.vulture.view.animation;

import android.content.Context;
import android.content.res.Resources;
import android.log.LoggerFactoryXY;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.view.View;

import com.baidu.duer.superapp.rtc.view.OpenGLTextureAnimationView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * Wrapper for GLSurfaceView render texture animation effect
 *
 * Draws pieces of textures frame by frame, each frame with its own display duration.
 * Frames can be described in an xml resource and loaded with {@link #inflate(Resources, int)}.
 *
 * */

public class OpenGLTextureAnimation
{
    private final static Logger LOGGER = LoggerFactoryXY.getLogger(OpenGLTextureAnimation.class.getName());
    private HandlerThread mThread;
    private OpenGLTextureAnimationView mView = null;
    // the rendered pieces of texture's durations, with index count be same as frame count
    private ArrayList<Integer> mDurations = null;
    private Handler mHandler = null;
    // flag for indicating if animation is currently running
    // the type is defined volatile, so atomic ops should be enough
    private volatile boolean isRunning = false;
    // the runnable that requests a render and schedules the next frame
    private Runnable mRunnable = null;

    private Context mContext = null;

    // context of the resource package the frame drawables are looked up in
    private static Context mFriendlyResouceContext = null;

    public OpenGLTextureAnimation(Context context) {
        this.mView = null;
        mContext = context;
        init();
    }

    public OpenGLTextureAnimation(Context context ,OpenGLTextureAnimationView view) {
        this.mView = view;
        mContext = context;
        if ( this.mView != null )
            this.mView.reset();
        else
            LOGGER.warning("OpenGLTextureAnimation view is null");

        init();
    }

    private void init()
    {
        mDurations = new ArrayList<>();
        isRunning = false;
        // Each instance owns a background thread. destroy() must be called to quit it.
        mThread = new HandlerThread("texture animation thread", Process.THREAD_PRIORITY_BACKGROUND);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());

        mRunnable = new Runnable() {
            @Override
            public void run() {
                if ( mView != null ) {
                    mView.requestRender();
                    if ( isRunning ) {
                        try {
                            mHandler.removeCallbacks(this);
                            // The delay is the duration of the view's current frame, so mDurations
                            // needs one entry per view frame in the same order. An out-of-range
                            // index is caught after the callback was removed, so the loop stops.
                            mHandler.postDelayed(this, mDurations.get(mView.getCurFrame()));
                        } catch (Exception e) {
                            LOGGER.warning("fail to triger next animation refres " + e);
                        }
                    }
                }

            }
        };


        try {
            if ( mFriendlyResouceContext == null ) {
                mFriendlyResouceContext = mContext.createPackageContext("com.valvirex.android.app.resource", Context.CONTEXT_IGNORE_SECURITY);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mFriendlyResouceContext = null;
        }

    }

    public void setAnimationView(OpenGLTextureAnimationView view)
    {
        this.mView = view;
        if ( this.mView != null )
            this.mView.reset();
        else
            LOGGER.warning("OpenGLTextureAnimation view is null");
    }

    /**
     * add a frame with a resource id of drawable and its its display duration
     * @param drawableId
     * @param delay
     */
    public void addFrame(int drawableId, int delay)
    {
        // Without a view only the duration is kept, and the two frame lists stop lining up.
        if ( mView != null ) {
            mView.addFrame(drawableId);
        }
        mDurations.add(delay);
    }

    /**
     * set the loop start index
     */
    public void setLoopStart(int loopstartIndex)
    {
        if ( mView != null ) {
            mView.setLoopStart(loopstartIndex);
        }
    }

    /**
     * set the rotate angle step for each frame
     * @param ratoteAngleStep
     */
    public void setRatoteAngle(int ratoteAngleStep)
    {
        if ( mView != null ) {
            mView.setRatoteAngleStep(ratoteAngleStep);
        }
    }

    /**
     * set the design resolution, from __xml__, this is for parsing sample like 640x400
     * @param width
     * @param height
     */
    public void setDesignResolution(int width, int height)
    {

        if ( mView != null ) {
            mView.setViewSize(width, height);
        }
    }

    /**
     * strart the texture animation
     */
    public void start() {
        if (!isRunning) {
            isRunning = true;
            mHandler.removeCallbacks(mRunnable);
            // A view must be set. It is prepared and shown before the first render is posted.
            mView.resetTextureCache();
            mView.setVisibility(View.VISIBLE);
            mHandler.post(mRunnable);
        }
    }

    /**
     * strart the texture animation if not running, then resume it
     */
    public void startOrResume() {
        if (!isRunning) {
            isRunning = true;
            mHandler.removeCallbacks(mRunnable);
            mView.resetTextureCache();
            mView.setVisibility(View.VISIBLE);
            mHandler.post(mRunnable);
        }
        // Resumes the view even when the animation was already running.
        resume();
    }

    /**
     * render a single frame without starting the animation loop
     */
    public void display(){
        // isRunning stays false, so the runnable renders once and schedules nothing more.
        if (!isRunning) {
            mHandler.removeCallbacks(mRunnable);
            mView.resetTextureCache();
            mView.setVisibility(View.VISIBLE);
            mHandler.post(mRunnable);
        }
    }
    /**
     * stop the texture animation and its view(OpenGLTextureAnimationView).
     */
    public void stop()
    {
        // Only acts while running. A frame shown by display() is not hidden here.
        if ( isRunning ) {
            isRunning = false;
            if ( mView != null ) {
                mView.reset();
                mView.setVisibility(View.GONE);
            }
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public void resume()
    {
        if ( mView != null ) {
            mView.resume();
        }
    }

    public void pause()
    {
        if ( mView != null ) {
            mView.release();
        }
    }

    /**
     * destroy texture animation resources
     */
    public void destroy()
    {
        stop();
        mThread.quit();
    }

    /**
     * Reads frame-list, rotate and item tags. An item without a duration gets 41 ms, and items
     * with a non-positive duration or unresolved drawable are skipped. Design size defaults to
     * 640x400 only when a frame-list or rotate tag is present; otherwise it is 0x0.
     */
    public void inflate(Resources res, int resId) throws XmlPullParserException, IOException  {
        // design resolution
        int desWidth = 0;
        int desHeight = 0;
        boolean isRotateAni = false;

        XmlPullParser parser = res.getXml(resId);
        int eventType = parser.getEventType();

        int angleStep = -1;
        int loopstart = 0;
        while ( eventType != XmlPullParser.END_DOCUMENT) {
            if(eventType == XmlPullParser.START_TAG) {
                if ( parser.getName().equals("frame-list") )
                {

                    loopstart = getAttributeIntValue(parser, "loopstart", 0);

                    desWidth = getAttributeIntValue(parser, "design_width", 640);
                    desHeight = getAttributeIntValue(parser, "design_height", 400);
                }
                else if ( parser.getName().equals("rotate") )
                {
                    angleStep = getAttributeIntValue(parser, "angle_step", -1);
                    desWidth = getAttributeIntValue(parser, "design_width", 640);
                    desHeight = getAttributeIntValue(parser, "design_height", 400);
                    isRotateAni = true;
                }
                else if ( parser.getName().equals("item") )
                {
                    int duration = getAttributeIntValue(parser, "duration", 41);
                    // Only the part after the last '/' is looked up in the resource package; for
                    // example, "@drawable/frame_01" gives "frame_01".
                    int drawableId = getAttributeDrawable(parser, "drawable", 0);

                    if ( duration > 0 && drawableId > 0 ){
                        addFrame(drawableId, duration);
                    }

                }
            }
            eventType = parser.next();
        }

        // A rotate tag applies its angle step and ignores any loop start.
        if ( isRotateAni )
            setRatoteAngle(angleStep);
        else
            setLoopStart(loopstart);
        setDesignResolution(desWidth, desHeight);

    }

    /**
     * Matches the attribute name only and returns null when it is absent.
     */
    private String getAttributeValue(XmlPullParser parser, String attributeName)
    {
        int count = parser.getAttributeCount();
        for ( int i=0; i<count; i++ ) {
            String name = parser.getAttributeName(i);
            if ( name.equals(attributeName))
            {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    private int getAttributeIntValue(XmlPullParser parser, String attributeName, int defValue)
    {
        try {
            String value = getAttributeValue(parser, attributeName);
            // A missing attribute gives null, which parseInt rejects, so the default is returned.
            return Integer.parseInt(value);
        } catch (Exception e ){
            return defValue;
        }
    }

    private int getAttributeDrawable(XmlPullParser parser, String attributeName, int defValue)
    {
        try {
            String value = getAttributeValue(parser, attributeName );
            String compStr = value.substring(value.lastIndexOf('/') + 1);
            if ( mFriendlyResouceContext != null ) {
                // getIdentifier returns 0 for an unknown name, which inflate treats as no
                // drawable.
                return mFriendlyResouceContext.getResources().getIdentifier(compStr, "drawable", mFriendlyResouceContext.getPackageName());
            } else {
                return defValue;
            }
        } catch (Exception e ){
            return defValue;
        }
    }

}
