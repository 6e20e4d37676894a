/*
 * Hosts one child view that shows a video stream and sizes and centres it inside this view's
 * bounds. setConfereeLayout is the entry point and picks one of three paths. By source id, it
 * builds a GL view whose native renderer draws one frame each time RenderManager calls onRender.
 * By surface id, it builds a SurfaceView or VideoTextureView tied to SurfaceTextureHandler. In
 * custom render mode, it builds a texture view for local capture. checkResize turns video size,
 * rotation and orientation into targetRect, and onLayout places the child there. Attach, detach,
 * visibility and pause/resume calls update RenderManager registration through checkGlRender and
 * report surfaces to SurfaceTextureHandler.
 */
package com.obvovik.open.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvovik.RtcEnvManager;
import com.obvovik.handler.ServiceRegistry;
import com.obvovik.log.LoggerFactory;
import com.obvovik.jni.SmallViewListener;
import com.obvovik.jni.model.MediaSettings;
import com.obvovik.media.GLRenderView;
import com.obvovik.media.OpenGLES2NativeRenderer;
import com.obvovik.video.RenderManager;
import com.obvovik.video.SurfaceTextureHandler;
import com.obvovik.video.SurfaceTextureInfo;
import com.obvovik.video.SurfaceTextureRegistry;
import com.obvovik.video.VideoTextureView;

import java.lang.ref.WeakReference;
import java.util.logging.Logger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public final class RtcVideoView extends ViewGroup implements RenderManager.RenderListener, VideoTextureView.OrientationChangeListener {
  private static final Logger LOGGER = LoggerFactory.getLogger("RtcVideoView");

  /**
   * Guards the state that checkVideoDisplaySize reads and writes (view refs, isSmallView,
   * layoutId), because that method is also reached from the renderer's onSurfaceChanged.
   */
  private final Object lock = new Object();
  /**
   * Set once initCustomRenderTexture runs. From then on setConfereeLayout only resizes, and
   * checkResize uses the activity orientation instead of decoder rotation.
   */
  private boolean isCustomRenderMode;
  /**
   * Set when a surface or custom texture is bound. Only then does onLayout rerun checkResize when
   * the bounds move.
   */
  private boolean needCheckResize;
  private View mVideoView;
  private SurfaceTexture mVideoSurface;
  /**
   * 0 means no surface is bound. Positive ids are the ones reported to SurfaceTextureHandler.
   */
  private int mVideoViewId;
  /**
   * Non-empty only on the GL path. While it is empty the renderer just clears the frame and
   * checkGlRender keeps the view out of RenderManager.
   */
  private String sourceId = "";
  private int videoWidth;
  private int videoHeight;
  private int videoRotation;
  /**
   * Stays -1 until a received layout or an orientation change sets it. In Java -1 % 2 is -1, not
   * 0, so until then checkResize swaps the video width and height.
   */
  private int decoderRotation = -1;
  private final MediaSettings.VideoOutSettings videoOut = RtcEnvManager.getVideoConfig().videoOut;
  private final MediaSettings.VideoInSettings videoIn = RtcEnvManager.getVideoConfig().videoIn;
  /**
   * When true, checkResize scales along the axis that makes the video cover the whole view. While
   * autoFullScreen is true it is recomputed on every checkResize.
   */
  private boolean forceFull = false;
  private boolean autoFullScreen = true;
  private boolean isLocalPreView;
  private TextView debugView;
  /**
   * Last bounds passed to onLayout. While it is null, layoutSelf falls back to requestLayout and
   * checkResize does no maths.
   */
  private LayoutPosition position;
  /**
   * Child rectangle in this view's coordinates, produced by checkResize. When it is non-null,
   * onLayout uses it instead of the full bounds.
   */
  private Rect targetRect;
  private int screenAreaInPixel;
  /**
   * Tri-state: null means not yet reported, so the next checkVideoDisplaySize always notifies the
   * listener.
   */
  private Boolean isSmallView;

  private GLRenderView mVideoViewRef;
  private Renderer renderer;
  /**
   * Id of the current conferee layout, or -1 for none. The small-view state is only reported while
   * it is positive.
   */
  private int layoutId = -1;
  private boolean isRendering = true;
  private boolean isShowing = false;
  private boolean isAttached = false;
  /**
   * True from GL surface creation until its destruction or a layout reset. It is one of the four
   * conditions for RenderManager registration.
   */
  private boolean glEnable = false;
  /**
   * Set when the GL surface is destroyed, so that onVisibilityChanged rebuilds the GL view the
   * next time this view becomes visible.
   */
  private boolean glSurfaceDestroy = false;

  public static class LayoutPosition {
    public int l;
    public int t;
    public int r;
    public int b;

    public boolean setPosition(int l, int t, int r, int b) {
      // Returns true only if some coordinate really changed. This lets onLayout skip checkResize
      // when a layout pass repeats the same bounds.
      boolean found = (this.l != l || this.t != t || this.r != r || this.b != b);
      this.l = l;
      this.t = t;
      this.r = r;
      this.b = b;
      return found;
    }
  }

  public static class ContextFactory implements GLRenderView.EglContextFactory {
    private ContextFactory() {
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
      // The context is created without a share context, so its GL objects are not shared with any
      // other context.
      int[] attrib_list = {12440, 2, 12344};
      return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
      egl.eglDestroyContext(display, context);
    }

  }

  public class Renderer implements GLRenderView.Renderer {
    /**
     * Holds the outer view's hash, used only to tag log lines. It differs from this renderer's own
     * hashCode().
     */
    private final int hashCode;
    private final OpenGLES2NativeRenderer jniRender;
    private boolean created;
    private int viewWidth;
    private int viewHeight;

    public Renderer(OpenGLES2NativeRenderer jniRender, int hashCode) {
      LOGGER.info(hashCode + ".Renderer " + hashCode());
      this.jniRender = jniRender;
      this.hashCode = hashCode;
      created = false;
      // A new renderer starts with the outer flag cleared, so a rebuilt GL view is not treated as
      // destroyed.
      glSurfaceDestroy = false;
    }

    @Override
    public boolean onDrawFrame(GL10 gl) {
      // Draws nothing until the surface exists and is enabled, for example right after
      // onSurfaceDestroyed.
      if (!created || !glEnable) {
        LOGGER.severe(hashCode + ".onDrawFrame, created=" + created + ", glEnable=" + glEnable + " " + hashCode());
        return true;
      }
      // Without a source there is nothing to draw, so the frame is only cleared.
      if (TextUtils.isEmpty(sourceId)) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        return true;
      }
      // Draws with the size stored by the last onSurfaceChanged and hands the native result back
      // to GLRenderView.
      return this.jniRender.draw(sourceId, viewWidth, viewHeight);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
      viewWidth = width;
      viewHeight = height;
      // A new surface size can flip the small-view state, so it is re-evaluated here.
      checkVideoDisplaySize();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
      LOGGER.info(hashCode + ".onSurfaceCreated " + hashCode());
      created = true;
      // Flags are set before checkGlRender so registration sees glEnable as true.
      glEnable = true;
      glSurfaceDestroy = false;
      jniRender.init();
      checkGlRender();
    }

    @Override
    public void onSurfaceDestroyed() {
      LOGGER.info(hashCode + ".onSurfaceDestroyed " + hashCode());
      // glEnable is cleared before checkGlRender so the view leaves RenderManager. The created
      // check runs uninit at most once per init.
      glEnable = false;
      glSurfaceDestroy = true;
      checkGlRender();
      if (created) {
        created = false;
        jniRender.uninit();
      }
    }

  }

  /**
   * Forwards the SurfaceView's surface lifecycle to SurfaceTextureHandler under the view id
   * captured at construction, so later changes to mVideoViewId do not redirect it.
   */
  public static class SurfaceViewHolderCallback implements SurfaceHolder.Callback {
    private final RtcVideoView videoView;
    private final int viewId;
    private Surface surface;

    public SurfaceViewHolderCallback(RtcVideoView videoView, int mVideoViewId) {
      this.videoView = videoView;
      viewId = mVideoViewId;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
      surface = holder.getSurface();
      LOGGER.info(videoView.hashCode() + ".surfaceCreated: mVideoViewId="
              + viewId + ", surface=" + surface);
      SurfaceTextureHandler.onSurfaceCreated(viewId, surface, false);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
      surface = holder.getSurface();
      LOGGER.info(videoView.hashCode() + ".surfaceDestroyed: mVideoViewId="
              + viewId + ", surface=" + surface);
      SurfaceTextureHandler.onSurfaceDestroyed(viewId, surface, false);
      // Unregisters itself after destruction, so a later surface on the same holder is not
      // reported under this id.
      holder.removeCallback(this);
    }

  }

  public RtcVideoView(Context context) {
    super(context);
    // The pixel area is read once. It is the same in both orientations because width times height
    // does not change when they swap.
    getScreenAreaInPixel();
  }

  public RtcVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    getScreenAreaInPixel();
  }

  /**
   * Builds a GL child only if there is no child yet and the id is non-empty. With an existing GL
   * view, a new sourceId is simply used on the next draw.
   */
  private void bindVideoViewBySourceId(String id) {
    if (mVideoView == null && !TextUtils.isEmpty(id)) {
      GLRenderView glView = new GLRenderView(getContext());
      mVideoView = glView;
      mVideoViewRef = glView;
      mVideoViewRef.setEGLContextFactory(new ContextFactory());
      mVideoViewRef.setEGLContextClientVersion(2);
      // The outer hashCode is passed so renderer log lines match this view's log lines.
      renderer = new Renderer(new OpenGLES2NativeRenderer(), hashCode());
      mVideoViewRef.setRenderer(renderer);
      // frames are drawn on request, see onRender()
      mVideoViewRef.setRenderMode(0);
      addView(mVideoView);
      layoutSelf();
    }
  }

  private void bindVideoViewBySurface(int viewId) {
    // Binding the same id again does nothing.
    if (mVideoViewId == viewId) {
      return;
    }
    LOGGER.info(hashCode() + ".bindVideoViewBySurface: viewId changed, from " +
            mVideoViewId + " to " + viewId);
    int oldId = mVideoViewId;
    // Releases the old id and removes any existing child before the new binding, so only one child
    // and one reported id exist at a time.
    if (oldId > 0) {
      SurfaceTextureHandler.onDetachedFromWindow(oldId);
    }
    if (mVideoSurface != null) {
      mVideoSurface.setOnFrameAvailableListener(null);
    }
    // using surface to render, remove view if you add view before
    if (mVideoView != null) {
      removeView(mVideoView);
      mVideoView = null;
      mVideoViewRef = null;
    }
    mVideoViewId = viewId;
    // An id of 0 means unbind: the view is left with no child.
    if (mVideoViewId == 0) {
      return;
    }
    needCheckResize = true;
    LOGGER.info(hashCode() + ".bindVideoViewBySurface: found surface, mVideoViewId=" + mVideoViewId);
    // The configuration chooses between a SurfaceView and a texture view fed from the registered
    // SurfaceTexture.
    if (videoOut.enableSurfaceView) {
      SurfaceView view = new SurfaceView(getContext());
      mVideoView = view;
      // The surface is reported to SurfaceTextureHandler only once the holder actually creates it.
      view.getHolder().addCallback(new SurfaceViewHolderCallback(this, mVideoViewId));
      view.setVisibility(View.VISIBLE);
      addView(view);
    } else {
      SurfaceTextureInfo info = SurfaceTextureRegistry.findInfo(mVideoViewId);
      // Without registry info no child is added and no layout is requested.
      if (info == null) {
        LOGGER.severe(hashCode() + ".bindVideoViewBySurface: not found surface, mVideoViewId=" + mVideoViewId);
        return;
      }
      mVideoSurface = info.surfaceTexture;
      VideoTextureView textureView = new VideoTextureView(getContext());
      textureView.initialize(hashCode(), info, this);
      mVideoView = textureView;
      textureView.setVisibility(View.VISIBLE);
      addView(textureView);
      // The surface is attached and reported only when the registry entry carries a texture.
      if (mVideoSurface != null) {
        textureView.setSurfaceTexture(mVideoSurface);
        SurfaceTextureHandler.onAttachedToWindow(mVideoViewId);
      }
    }
    layoutSelf();
  }

  private void checkGlRender() {
    // Only GL children depend on RenderManager ticks.
    if (!(mVideoView instanceof GLRenderView)) {
      return;
    }
    LOGGER.info(hashCode() + ".checkGlRender: isShowing=" +
            isShowing + ", isAttached=" + isAttached + ", glEnable=" + glEnable + ", sourceId=" + sourceId);
    // Registers only when the view is shown, attached, has a live GL surface and has a source. Any
    // other state unregisters it, so call this after changing any of those.
    if (isShowing && isAttached && glEnable && !TextUtils.isEmpty(sourceId)) {
      RenderManager.addRenderListener(this);
    } else {
      RenderManager.removeRenderListener(this);
    }
  }

  /**
   * Example: decoderRotation 0 gives usePortraitSize. With a 640x360 remote video in a 1080x1920
   * view and rotation 0, forceFull is false. rateWidth is 1.6875 and the width is matched, so
   * destHeight is 607 and the result is (0,656,1080,1263). With forceFull, rateHeight 5.33 wins:
   * destWidth becomes 3413 and left becomes -1166, so the video is cropped.
   */
  private void checkResize(boolean fromLayout) {
    // The GL path without custom mode has no target rectangle; its child just fills the bounds.
    if (!isCustomRenderMode && mVideoViewId == 0) {
      return;
    }
    // With no bounds yet, it waits for a layout pass. onLayout calls back here with fromLayout
    // true when needCheckResize is set.
    if (position == null) {
      layoutSelf();
      return;
    }
    Rect src = new Rect(position.l, position.t, position.r, position.b);
    int srcWidth = position.r - position.l;
    int srcHeight = position.b - position.t;

    boolean activityIsLandscape = videoIn.isLandscape;
    boolean viewLandscape = srcWidth > srcHeight;
    boolean usePortraitSize;
    if (isCustomRenderMode) {
      usePortraitSize = activityIsLandscape;
    } else {
      // An even decoder rotation keeps the video's own width and height; an odd one swaps them.
      usePortraitSize = decoderRotation % 2 == 0;
    }
    int previewWidth = videoWidth;
    int previewHeight = videoHeight;
    if (autoFullScreen) {
      // Local preview fills the view when the view and activity orientations agree. Remote video
      // fills when the view's orientation matches the rotated video's: an even rotation in a
      // landscape view, or an odd one in a portrait view.
      if (isLocalPreView) {
        forceFull = viewLandscape == activityIsLandscape;
      } else {
        if (viewLandscape) {
          forceFull = videoRotation % 2 == 0;
        } else {
          forceFull = videoRotation % 2 != 0;
        }
      }
    }
    LOGGER.severe(hashCode() + ".checkResize: local=" + isLocalPreView + ", " +
            "viewLandscape=" + viewLandscape + ", activityLandscape=" + activityIsLandscape +  ", videoRotation=" + videoRotation +
            ", decoderRotation=" + decoderRotation);
    if (usePortraitSize) {
      previewWidth = videoWidth;
      previewHeight = videoHeight;
    } else {
      previewWidth = videoHeight;
      previewHeight = videoWidth;
    }
    // A zero video size falls back to the view size, which avoids division by zero and gives a
    // scale of 1.
    if (previewWidth == 0) {
      previewWidth = srcWidth;
    }
    if (previewHeight == 0) {
      previewHeight = srcHeight;
    }

    double rateWidth = srcWidth * 1d / previewWidth;
    double rateHeight = srcHeight * 1d / previewHeight;
    LOGGER.severe(hashCode() + ".checkResize: " + srcWidth  + "/" +
            previewWidth + "="  + rateWidth  + ", " + srcHeight + "/"  +
            previewHeight + "=" + rateHeight);
    boolean matchWidth;
    // Full mode takes the larger scale so both sides cover the view. Otherwise it matches width
    // when usePortraitSize is set and height when not, whether or not the other side then fits.
    if (forceFull) {
      matchWidth = rateWidth*1000 > rateHeight*1000;
    } else {
      matchWidth = usePortraitSize;
    }
    int destWidth;
    int destHeight;
    if (matchWidth) {
      destHeight = (int) (previewHeight * rateWidth);
      destWidth = srcWidth;
    } else {
      destWidth = (int) (previewWidth * rateHeight);
      destHeight = srcHeight;
    }
    // Centres the result. Offsets turn negative when the scaled video is larger than the view,
    // which crops it evenly on both sides.
    int left = (srcWidth - destWidth) / 2;
    int top = (srcHeight - destHeight) / 2;
    Rect dest = new Rect(left, top, left + destWidth, top + destHeight);
    if (targetRect == null) {
      targetRect = dest;
    } else {
      // An unchanged rectangle stops here, which avoids a needless relayout.
      if (targetRect.equals(dest)) {
        LOGGER.severe(hashCode() + ".checkResize: exit, target not updated");
        return;
      }
      targetRect.set(dest);
    }
    LOGGER.info(hashCode() + ".checkResize: fromLayout=" + fromLayout + ", src=" +
      src.toShortString() + ", tar=" + targetRect.toShortString());
    // When called from onLayout, that method positions the child right after, so no extra layout
    // is started.
    if (fromLayout) {
      return;
    }
    if (mVideoView instanceof VideoTextureView) {
      int width = targetRect.width();
      int height = targetRect.height();
      VideoTextureView textureView = (VideoTextureView) mVideoView;
      textureView.setVideoSize(width, height);
    }
    layoutSelf();
  }

  /**
   * Worked case: on a 1080x2400 screen (2,592,000 px), a 720x1280 surface gives 921,600 x 2 =
   * 1,843,200. That is not above the screen area, so it is small. Only changes are sent to the
   * proxy listener, and only while a layout is set and rendering is on.
   */
  private void checkVideoDisplaySize() {
    synchronized (lock) {
      if (mVideoViewRef == null || renderer == null || renderer.viewWidth == 0 || renderer.viewHeight == 0) {
        return;
      }
      if (layoutId > 0 && isRendering) {
        boolean isSmall = renderer.viewWidth * renderer.viewHeight * 2 - screenAreaInPixel <= 0;
        if (isSmallView == null || isSmallView != isSmall) {
          isSmallView = isSmall;
          SmallViewListener viewListener = (SmallViewListener) ServiceRegistry
              .createLocalProxy(SmallViewListener.class);
          viewListener.updateSmallViewState(isSmallView);
        }
      }
    }
  }

  private void initCustomRenderTexture(boolean findSession) {
    // Does nothing once any child exists, so both callers switch to custom mode at most once per
    // child.
    if (mVideoView != null) {
      return;
    }
    LOGGER.info(hashCode() + ".initCustomRenderTexture: self=" + findSession);
    isCustomRenderMode = true;
    needCheckResize = true;
    VideoTextureView view = new VideoTextureView(getContext());
    // Takes over the shared capture texture. Any other view holding it is reset, then this view
    // becomes the weakly referenced host and the default info gets the texture.
    if (findSession) {
      try {
        RtcVideoView self = null;
        if (videoIn.textureHost != null) {
          self = (RtcVideoView) videoIn.textureHost.get();
        }
        if (self != null && !self.equals(this)) {
          self.setConfereeLayout(null);
        }
      } catch (Exception ex) {
        LOGGER.severe(Log.getStackTraceString(ex));
      }
      view.setSurfaceTexture(videoIn.texture);
      videoIn.textureHost = new WeakReference<>(this);
      SurfaceTextureInfo.DEFAULT.surfaceTexture = videoIn.texture;
    }
    view.initialize(hashCode(), SurfaceTextureInfo.DEFAULT, this);
    mVideoView = view;
    addView(mVideoView);
  }

  @SuppressLint("WrongCall")
  private void layoutSelf() {
    if (position == null) {
      requestLayout();
    } else {
      onLayout(true, position.l, position.t,
              position.r, position.b);
      invalidate();
    }
  }

  private void getScreenAreaInPixel() {
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    screenAreaInPixel = displayMetrics.widthPixels * displayMetrics.heightPixels;
  }

  public void enableDebugView() {
    if (debugView == null) {
      debugView = new TextView(getContext());
      debugView.setTextSize(18);
      debugView.setTextColor(Color.GREEN);
      // The overlay shows the video size and rotation from setConfereeLayout. onLayout keeps it in
      // front.
      addView(debugView);
    }
  }

  /**
   * Forces full screen mode and turns off automatic full screen switching. Deprecated
   */
  @Deprecated
  public void forceFullScreen() {
    this.forceFull = true;
    this.autoFullScreen = false;
    LOGGER.info("forceFullScreen");
  }

  public TextureView getTextureView() {
    // Returns null for a GL or SurfaceView child, or when there is no child.
    if (mVideoView instanceof TextureView) {
      return (TextureView) mVideoView;
    }
    return null;
  }

  @Override
  public void onActivityScreenOrientationChange() {
    // In custom mode the capture settings are copied in before resizing. checkResize then always
    // runs with fromLayout false, so the child is laid out again.
    if (isCustomRenderMode) {
      if (videoWidth != videoIn.previewWidth
          || videoHeight != videoIn.previewHeight
          || videoRotation != videoIn.previewOrientation
          || decoderRotation != videoIn.sensorOrientation) {
        videoWidth = videoIn.previewWidth;
        videoHeight = videoIn.previewHeight;
        videoRotation = videoIn.previewOrientation;
        decoderRotation = videoIn.previewOrientation;
      }
    }
    checkResize(false);
  }

  @Override
  public void onAttachedToWindow() {
    LOGGER.info(hashCode() + ".onAttachedToWindow");
    super.onAttachedToWindow();
    // The flag is set before checkGlRender so an attached GL view can register.
    isAttached = true;
    checkGlRender();
  }

  @Override
  public void onDetachedFromWindow() {
    LOGGER.info(hashCode() + ".onDetachedFromWindow");
    // The surface id is released but mVideoViewId itself is kept.
    if (mVideoViewId > 0) {
      LOGGER.info(hashCode() + ".onDetachedFromWindow: mViewId=" +
        mVideoViewId + ", mSurface=" + (mVideoSurface == null ? "null" : mVideoSurface.hashCode()));
      SurfaceTextureHandler.onDetachedFromWindow(mVideoViewId);
    }
    isAttached = false;
    checkGlRender();

    if (mVideoSurface != null) {
      LOGGER.info(hashCode() + ".onDetachedFromWindow: setOnFrameAvailableListener");
      mVideoSurface.setOnFrameAvailableListener(null);
      mVideoSurface = null;
    }
    if (mVideoView instanceof TextureView) {
      ((TextureView) mVideoView).setSurfaceTextureListener(null);
    }
    if (mVideoView != null) {
      removeView(mVideoView);
      mVideoView = null;
      mVideoViewRef = null;
    }
    // The parent detach runs only after the child and its listeners are released.
    super.onDetachedFromWindow();
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    if (debugView != null) {
      // The debug overlay uses fixed right and bottom values, not values derived from r and b.
      debugView.layout(l, t, 300, 60);
      debugView.bringToFront();
    }
    if (position == null) {
      position = new LayoutPosition();
    }
    // checkResize(true) updates targetRect without starting a new layout. The code below then
    // places the child.
    if (position.setPosition(l, t, r, b)) {
      if (needCheckResize) {
        checkResize(true);
      }
    }

    if (mVideoView == null) {
      LOGGER.severe(hashCode() + ".onLayout. exit 1");
      return;
    }
    // The child is laid out only when its rectangle differs, which avoids redundant layout calls.
    if (targetRect != null) {
      if (targetRect.left != mVideoView.getLeft()
              || targetRect.top != mVideoView.getTop()
              || targetRect.right != mVideoView.getRight()
              || targetRect.bottom != mVideoView.getBottom()) {
        mVideoView.layout(targetRect.left, targetRect.top,
                targetRect.right, targetRect.bottom);
      }
    } else if (l != mVideoView.getLeft()
            || t != mVideoView.getTop()
            || r != mVideoView.getRight()
            || b != mVideoView.getBottom()) {
      mVideoView.layout(l, t, r, b);
    }
  }

  @Override
  public void onVisibilityChanged(@NonNull View changedView, int visibility) {
    LOGGER.info(hashCode() + ".onVisibilityChanged: " + visibility);
    super.onVisibilityChanged(changedView, visibility);
    isShowing = visibility == View.VISIBLE;
    checkGlRender();
    // A GL surface destroyed while hidden cannot be drawn to, so the GL view is dropped and
    // rebuilt for the same source.
    if (isShowing && glSurfaceDestroy) {
      if (mVideoView instanceof GLRenderView) {
        removeView(mVideoView);
        mVideoView = null;
        mVideoViewRef = null;
        LOGGER.severe(hashCode() + ".onVisibilityChanged will re-build TextureView");
        bindVideoViewBySourceId(sourceId);
      }
    }

    if (mVideoView instanceof VideoTextureView) {
      ((VideoTextureView) mVideoView).setSurfaceVisible(isShowing);
    }
  }

  public void onPause() {
    // Stops small-view reporting and forgets the last state, so onResume reports it again.
    synchronized (lock) {
      isRendering = false;
      isSmallView = null;
    }
    // A GL child pauses; a surface-bound view releases its id instead.
    if (null != mVideoViewRef) {
      mVideoViewRef.pause();
    } else if (mVideoViewId > 0) {
      SurfaceTextureHandler.onDetachedFromWindow(mVideoViewId);
    }
  }

  @Override
  public void onRender() {
    if (null != mVideoViewRef) {
      mVideoViewRef.requestRender();
    }
  }

  public void onResume() {
    isRendering = true;
    if (null != mVideoViewRef) {
      mVideoViewRef.resume();
      // The surface size may have changed while paused, so the small-view state is checked again.
      checkVideoDisplaySize();
    } else if (mVideoViewId > 0) {
      SurfaceTextureHandler.onAttachedToWindow(mVideoViewId);
    }
  }

  public void enableCustomRenderMode() {
    // Custom mode without taking over the shared capture texture.
    initCustomRenderTexture(false);
  }

  public void setConfereeLayout(RtcConfereeLayout layout) {
    // A null layout resets everything: no source, GL disabled and unregistered, surface id
    // released and zeroed, child removed, and layout id cleared.
    if (layout == null) {
      LOGGER.warning(hashCode() + ".setConfereeLayout: reset");
      sourceId = "";
      glEnable = false;
      checkGlRender();
      if (mVideoViewId > 0) {
        LOGGER.info(hashCode() + ".onDetachedFromWindow: mViewId=" +
                mVideoViewId + (mVideoSurface == null ? "" : ", mSurface=" + mVideoSurface.hashCode()));
        SurfaceTextureHandler.onDetachedFromWindow(mVideoViewId);
        // Zeroing the id lets the next non-zero id bind again instead of being skipped as a
        // duplicate.
        mVideoViewId = 0;
      }
      synchronized (lock) {
        if (mVideoView != null) {
          removeView(mVideoView);
          mVideoView = null;
          mVideoViewRef = null;
          LOGGER.severe(hashCode() + ".setConfereeLayout next session will re-build TextureView");
        }
        isSmallView = null;
        layoutId = -1;
      }
    } else {
      layoutId = layout.id;
      if ((RtcConfereeLayout.LayoutState.kLayoutStateReceived.equals(layout.layoutState))
          && (!videoOut.enableSurfaceView || decoderRotation == -1)) {
        decoderRotation = layout.rotation;
      }
      setConfereeLayout(layout.videoSourceId, layout.videoViewId, layout.width, layout.height, layout.rotation);
      // sourceId may have changed in the overload, so registration is checked again.
      checkGlRender();
    }
  }

  @SuppressLint({"SetTextI18n"})
  private void setConfereeLayout(String id, int viewId, int width, int height, int orientation) {
    LOGGER.info(hashCode() + ".setConfereeLayout: sourceId=" + id + ", viewId=" + viewId +
            ", width=" + width + ", height=" + height + ", rotation=" + orientation);
    isLocalPreView = "LocalPreviewID".equals(id);
    // A local preview with self-capture switches to custom mode bound to the shared texture.
    if (isLocalPreView && videoIn.isSelfCapture && videoIn.texture != null) {
      initCustomRenderTexture(true);
    }
    boolean isChanged = videoWidth != width || videoHeight != height || videoRotation != orientation;
    if (isChanged) {
      videoWidth = width;
      videoHeight = height;
      videoRotation = orientation;
      if (debugView != null) {
        debugView.setText(width + "x" + height + " " + orientation);
      }
    }
    // In custom mode no surface or GL binding happens; only a size or rotation change triggers a
    // resize.
    if (isCustomRenderMode) {
      if (isChanged) {
        checkResize(false);
      }
      return;
    }
    // A non-zero new or old surface id takes the surface path. Clearing sourceId first unregisters
    // any GL rendering, and an id of 0 here unbinds the old surface.
    if (viewId != 0 || mVideoViewId != 0) {
      sourceId = "";
      checkGlRender();
      bindVideoViewBySurface(viewId);
    } else {
      // The GL path draws by source id.
      sourceId = id;
      bindVideoViewBySourceId(id);
      checkVideoDisplaySize();
    }
    if (isChanged) {
      checkResize(false);
    }
  }

}
