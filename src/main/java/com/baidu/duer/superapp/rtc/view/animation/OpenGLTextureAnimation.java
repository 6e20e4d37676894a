/*
 * Plays a frame animation on an OpenGLTextureAnimationView from a background HandlerThread.
 * parseAnimationXml reads a frame-list or rotate resource and passes frames, loop start, rotation
 * step and design size to the view. frameDurations holds one delay per frame, indexed by the
 * view's current frame. startAnimation posts frameRunnable, which renders a frame and reposts
 * itself after that frame's duration while running is set. stop clears running and removes the
 * callback, and destroy also quits the thread. Drawable names are resolved through a static
 * package context that all instances share.
 */
package com.baidu.duer.superapp.rtc.view.animation;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import com.baidu.duer.superapp.rtc.view.OpenGLTextureAnimationView;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import logging.Logger2;

/**
 * 基于OpenGLTextureAnimationView的纹理帧动画，由单独的线程驱动播放
 */
public class OpenGLTextureAnimation {
    /**
     * May be null; addFrame and the setters skip it then, but startAnimation, start5 and restart
     * call it without a check.
     */
    public OpenGLTextureAnimationView animationView = null;
    /**
     * One delay in milliseconds per added frame, in the same order as the frames passed to the
     * view.
     */
    public ArrayList<Integer> frameDurations = null;
    /**
     * Bound to animationThread's looper, so frameRunnable runs off the main thread.
     */
    public Handler handler = null;
    public HandlerThread animationThread;
    public Context context = null;
    /**
     * Written by the caller's thread and read by frameRunnable on the animation thread, so it is
     * volatile.
     */
    public volatile boolean running = false;
    public Runnable frameRunnable = null;
    /**
     * Static and filled by the first instance to succeed, then reused by all instances to look up
     * drawable ids by name.
     */
    public static Context resourceContext;

    public OpenGLTextureAnimation(Context context) {
        this.animationView = null;
        this.context = context;
        initialize();
    }

    /**
     * 添加帧动画的一帧
     * @param drawable 帧动画的一帧
     * @param frameDuration 该帧的持续时间
     */
    public void addFrame(int drawable, int frameDuration) {
        if (animationView != null) {
            animationView.addFrame(drawable);
        }
        // The duration is stored even when no view is set, so the list and the view's frames can
        // differ in length if the view is attached later.
        frameDurations.add(frameDuration);
    }

    public void destroy() {
        stop();
        // Stops first so running is cleared and the callback removed before the looper ends; posts
        // made after quit are not delivered.
        animationThread.quit();
    }

    /**
     * 启动帧动画的播放
     */
    public void startAnimation() {
        if (!running) {
            running = true;
            // Removing first ensures only one render loop runs on the thread.
            handler.removeCallbacks(frameRunnable);
            animationView.resetTextureCache();
            animationView.setVisibility(View.VISIBLE);
            handler.post(frameRunnable);
        }
    }

    public final int resolveDrawableId(XmlPullParser xml, String attributeName, int defaultDrawableId) {
        try {
            String drawableName = findAttribute(xml, attributeName);
            // 从完整的drawable name中找到drawable的name
            int slashIndex = drawableName.lastIndexOf('/');
            String resName = drawableName.substring(slashIndex + 1);
            if (null != resourceContext) {
                // getIdentifier returns 0 when no drawable of that name exists, which
                // parseAnimationXml treats as no frame.
                int drawableId = resourceContext.getResources().getIdentifier(resName,
                        "drawable", resourceContext.getPackageName());
                return drawableId;
            } else {
                return defaultDrawableId;
            }
        } catch (Exception e) {
            // Also covers a missing attribute: findAttribute returns null and lastIndexOf then
            // throws.
            return defaultDrawableId;
        }
    }

    /**
     * Matches attribute names exactly, without namespace; returns null when none matches.
     */
    public final String findAttribute(XmlPullParser xml, String attributeName) {
        int count = xml.getAttributeCount();
        for (int i = 0; i < count ; i++) {
            String name = xml.getAttributeName(i);
            if (name.equals(attributeName)) {
                return xml.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * 读取动画帧
     * @param res 资源文件，所用的系统res
     * @param resid 动画帧资源文件id
     * @throws XmlPullParserException
     * @throws IOException
     */
    public void parseAnimationXml(Resources res, int resid)
            throws XmlPullParserException, IOException {
        XmlPullParser xml = res.getXml(resid);
        int eventType = xml.getEventType();
        boolean rotateAnimation = false;
        // default duration 41ms means 24fps
        int duration = 41;
        int resId = 0;
        int loopStart = 0;
        int rotateStep = -1;
        int designWidth = 0;
        int designHeight = 0;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // The frame-list tag supplies the loop start and a design size that defaults
                    // to 640 by 400.
                    if (xml.getName().equals("frame-list")) {
                        loopStart = getIntAttribute(xml, "loopstart", 0);
                        designWidth = getIntAttribute(xml, "design_width", 640);
                        designHeight = getIntAttribute(xml, "design_height", 400);
                        break;
                    }
                    if (xml.getName().equals("item")) {
                        duration = getIntAttribute(xml, "duration", 41);
                        resId = resolveDrawableId(xml, "drawable", 0);
                        // A frame is added only with a positive duration and a found drawable id.
                        if (duration > 0 && resId > 0) {
                            addFrame(resId, duration);
                            break;
                        }
                    } else if (!xml.getName().equals("rotate")) {
                        break;
                    }
                    // rotate in oneframe
                    rotateStep = getIntAttribute(xml, "angle_step", -1);
                    designWidth = getIntAttribute(xml, "design_width", 640);
                    designHeight = getIntAttribute(xml, "design_height", 400);
                    rotateAnimation = true;
                    break;
                default:
                    break;
            }
            eventType = xml.next();
        }
        // Rotation and looping are alternatives: only one of the two settings is sent to the view.
        if (rotateAnimation) {
            setRotateAngleStep(rotateStep);
        } else {
            setLoopStart(loopStart);
        }
        setDesignSize(designWidth, designHeight);
    }

    public final int getIntAttribute(XmlPullParser xml, String attributeName, int defaultValue) {
        try {
            // A missing or non-numeric value falls back to defaultValue, because parseInt throws
            // on both.
            return Integer.parseInt(findAttribute(xml, attributeName));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 初始化操作
     */
    public final void initialize() {
        frameDurations = new ArrayList<Integer>();
        running = false;
        // Background priority keeps frame timing off the main thread.
        animationThread = new HandlerThread("texture animation thread",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        animationThread.start();
        handler = new Handler(animationThread.getLooper());
        frameRunnable = new Runnable() {

            @Override
            public void run() {
                // Each pass renders once, then queues itself after the current frame's duration;
                // with durations 41, 41, 100 the third frame stays 100 ms.
                if (null != animationView) {
                    animationView.requestRender();
                    if (running) {
                        try {
                            handler.removeCallbacks(this);
                            handler.postDelayed(this,
                                    frameDurations.get(animationView.getCurFrame()));
                        } catch (Exception e) {
                            Logger2.warn("fail to triger next animation refres " + e);
                        }
                    }
                }
            }
        };

        try {
            // The package context is created once per process and shared through the static field.
            if (resourceContext == null) {
                resourceContext = context.createPackageContext("com.valvirex.android.app.resource",
                        Context.CONTEXT_IGNORE_SECURITY);
            }
        }catch (Exception e){
            Logger2.error(e,"get exception here");
              resourceContext = null;
        }

    }

    public OpenGLTextureAnimation(Context context, OpenGLTextureAnimationView view) {
        this.animationView = view;
        this.context = context;
        if (animationView != null) {
            // A reset on attach makes the view start clean before frames are added.
            animationView.reset();
        } else {
            Logger2.warn("OpenGLTextureAnimation view is null");
        }
        initialize();
    }

    /**
     * 暂停时调用
     */
    public void pause() {
        if (null != animationView) {
            animationView.release();
        }
    }

    /**
     * Only calls resume on the view when one is set; restart uses it after starting.
     */
    public void advanceFrame() {
        if (null != animationView) {
            animationView.resume();
        }
    }

    public void setAnimationView(OpenGLTextureAnimationView view) {
        animationView = view;
        if (animationView != null) {
            animationView.reset();
        } else {
            Logger2.warn("OpenGLTextureAnimation view is null");
        }
    }

    public void setDesignSize(int w, int h) {
        if (null != animationView) {
            animationView.setViewSize(w, h);
        }
    }

    public void setLoopStart(int loopStart) {
        if (null != animationView) {
            animationView.setLoopStart(loopStart);
        }
    }

    public void setRotateAngleStep(int rotateStep) {
        if (null != animationView) {
            animationView.setRatoteAngleStep(rotateStep);
        }
    }

    /**
     * 启动帧动画的播放
     */
    public void start5() {
        if (!running) {
            running = true;
            handler.removeCallbacks(frameRunnable);
            animationView.resetTextureCache();
            animationView.setVisibility(View.VISIBLE);
            handler.post(frameRunnable);
        }
    }

    /**
     * 启动帧动画的播放，并额外推进一帧
     */
    public void restart() {
        if (!running) {
            running = true;
            handler.removeCallbacks(frameRunnable);
            animationView.resetTextureCache();
            animationView.setVisibility(View.VISIBLE);
            handler.post(frameRunnable);
        }
        // Runs even if the animation was already running, so restart always resumes the view.
        advanceFrame();
    }

    /**
     * 停止帧动画的播放
     */
    public void stop() {
        if (running) {
            running = false;
            if (animationView != null) {
                // The view is reset and hidden only on the running-to-stopped transition; calling
                // stop again does nothing.
                animationView.reset();
                animationView.setVisibility(View.GONE);
            }
            handler.removeCallbacks(frameRunnable);
        }
    }
}
