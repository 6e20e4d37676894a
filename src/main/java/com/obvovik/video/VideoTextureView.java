/*
 * A TextureView that installs itself as its own SurfaceTextureListener and forwards each callback
 * to an optional outside listener, set through the overridden setSurfaceTextureListener.
 * initialize must run before any surface callback or transform, because those read surfaceInfo and
 * windowManager. For the default info (view id 0) it rotates its content to match the display
 * through configureTransform. Other views pass the surface to native code through
 * SurfaceTextureHandler when their info holds no texture of its own. While the view is attached to
 * a window, it is registered with the rtc_ui SuperHandler.
 */
package com.obvovik.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.WindowManager;

import com.obvovik.handler.Router;
import com.obvovik.handler.SuperHandler;
import com.obvovik.log.LoggerFactory;

import java.util.logging.Logger;

public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final Logger LOGGER = LoggerFactory.getLogger("RtcTextureView");
    private final SuperHandler uiRouter = com.obvovik.HandlerProvider.getHandler("rtc_ui");
    private final Handler videoHandler = com.obvovik.HandlerProvider.getHandler("rtc_video");
    private SurfaceTextureInfo surfaceInfo;

    private int viewId;

    /**
     * Outside listener only; it never replaces this view as the TextureView's real listener.
     */
    private SurfaceTextureListener surfaceTextureListener;

    private WindowManager windowManager;

    private OrientationChangeListener orientationListener;

    private int videoWidth;
    private int videoHeight;
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Never reset here, so message 5009 is sent at most once per view.
     */
    private boolean transformScheduled = false;
    /**
     * Set when the default view's texture is destroyed; setSurfaceVisible(true) then reattaches
     * surfaceInfo's texture.
     */
    private boolean pendingSurfaceRestore = false;

    public VideoTextureView(Context context) {
        super(context);
    }

    public void initialize(int viewId, SurfaceTextureInfo info, OrientationChangeListener orientationListener) {
        this.viewId = viewId;
        this.surfaceInfo = info;
        this.orientationListener = orientationListener;
        this.windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Calls super because the override below only stores an outside listener.
        super.setSurfaceTextureListener(this);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LOGGER.info(viewId + ".onAttachedToWindow surface");
        uiRouter.attachProcessor(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LOGGER.info(viewId + ".onDetachedFromWindow surface");
        uiRouter.detachProcessor(this);
    }

    @Override
    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        this.surfaceTextureListener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        LOGGER.info(viewId + ".onSurfaceTextureAvailable: mVideoViewId=" + surfaceInfo.viewId + ", surface=" + surface.hashCode());

        //如果不是默认窗体
        if (!surfaceInfo.isDefaultView() && surfaceInfo.surfaceTexture == null) {
            SurfaceTextureHandler.onSurfaceCreated(surfaceInfo.viewId, surface, true);
        }

        if (surfaceTextureListener != null) {
            surfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
        }

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        LOGGER.info(viewId + ".onSurfaceTextureDestroyed: mVideoViewId=" + surfaceInfo.viewId + ", surface=" + surface.hashCode());
        // A zero size makes configureTransform fall back to the video size.
        surfaceWidth = 0;
        surfaceHeight = 0;

        if (!surfaceInfo.isDefaultView()) {
            if (surfaceInfo.surfaceTexture == null) {
                SurfaceTextureHandler.onSurfaceDestroyed(surfaceInfo.viewId, surface, true);
                // Native code is told first, then the texture is released 10 s later on rtc_ui.
                SurfaceTextureHandler.releaseDelayed(surface);
            } else {
                // Passing false makes replaceSurfaceTexture return without changes.
                SurfaceTextureRegistry.replaceSurfaceTexture(surfaceInfo.viewId, surfaceInfo.surfaceTexture, false);
            }
        } else {
            pendingSurfaceRestore = true;
        }

        // TextureView releases the texture itself only when this returns true; with no outside
        // listener it returns false, so the view does not release it.
        return surfaceTextureListener != null && surfaceTextureListener.onSurfaceTextureDestroyed(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        LOGGER.info(viewId + ".onSurfaceTextureSizeChanged: mVideoViewId=" + surfaceInfo.viewId + ", surface=" + surface.hashCode() + ", width=" + width + ", height=" + height);
        surfaceWidth = width;
        surfaceHeight = height;

        if (surfaceInfo.isDefaultView()) {
            configureTransform();
            // The transform is applied now, and on the first change only, message 5009 is also
            // queued to rtc_video after 50 ms.
            if (!transformScheduled) {
                if (videoHandler != null)
                    videoHandler.sendEmptyMessageDelayed(5009, 50);
                transformScheduled = true;
            }
        }

        if (surfaceTextureListener != null) {
            surfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
        }

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (surfaceTextureListener != null) {
            surfaceTextureListener.onSurfaceTextureUpdated(surface);
        }
    }

    public void setSurfaceVisible(boolean visible) {
        if (surfaceInfo.isDefaultView()) {
            if (visible && pendingSurfaceRestore) {
                pendingSurfaceRestore = false;
                // Reattaches the texture held in surfaceInfo once the view is shown again.
                setSurfaceTexture(surfaceInfo.surfaceTexture);
            }
            configureTransform();
        }
    }

    /**
     * Re-applies the transform for the default view only, then notifies the orientation listener
     * if one is set.
     */
    @Router(7001)
    public void handleActivityScreenOrientation(Message msg) {

        LOGGER.info(viewId + ".handleActivityScreenOrientation");

        if (surfaceInfo.isDefaultView())
            configureTransform();

        if (orientationListener != null)
            orientationListener.onActivityScreenOrientationChange();

    }

    public void configureTransform() {

        // Falls back to the video size while the surface size is unknown
        int width = surfaceWidth == 0 || surfaceHeight == 0 ? videoWidth : surfaceWidth;
        int height = surfaceWidth == 0 || surfaceHeight == 0 ? videoHeight : surfaceHeight;
        // If both the surface size and the video size are unknown, the current transform is left
        // as it is.
        if (width == 0 || height == 0) return;
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // Display rotation 0 to 3 maps to 0, 90, 180 or 270 degrees; rotation 0 keeps the identity
        // matrix.
        int orientation = rotation * 90;

        LOGGER.severe(viewId + ".configureTransform: width=" + width + ", height=" + height + ", orientation=" + orientation);

        Matrix matrix = new Matrix();
        if (orientation % 180 == 90) {
            float[] src = new float[8];
            src[0] = 0.f;
            src[1] = 0.f;
            src[2] = width;
            src[3] = 0.f;
            src[4] = 0.f;
            src[5] = height;
            src[6] = width;
            src[7] = height;
            float[] dst;
            // Example, 1280x720 at 90: corners (0,0), (1280,0), (0,720), (1280,720) map to
            // (0,720), (0,0), (1280,720), (1280,0); at 270 they map to (1280,0), (1280,720),
            // (0,0), (0,720).
            if (orientation == 90) {
                dst = new float[]{0.f, height, 0.f, 0.f, width, height, width, 0.f};
            } else {
                dst = new float[]{width, 0.f, width, height, 0.f, 0.f, 0.f, height};
            }
            matrix.setPolyToPoly(src, 0, dst, 0, 4);
        } else if (orientation == 180) {
            // 180 is a plain rotation about the centre, which is (640,360) for 1280x720.
            matrix.postRotate(180, width / 2.0f, height / 2.0f);
        }
        setTransform(matrix);

    }

    public interface OrientationChangeListener {

        void onActivityScreenOrientationChange();

    }


}
