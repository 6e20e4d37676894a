/*
 * Draws frames of a remote screen, given as an int pixel array, scaled to fill the view, and turns
 * touches into mouse events for a VNC client. A GestureDetector feeds GestureHandler, which maps
 * view coordinates to remote ones and queues each send on a single-thread executor, so sends keep
 * their order. Lifting or cancelling a touch queues a release behind any drag. The remote size,
 * from setRemoteSize or the first frame, sizes the view in onMeasure and scales touches. An area
 * near the remote origin ignores touches until startDisableTouchTimer's delay ends.
 */
package com.baidu.duer.superapp.rtc.view.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Px;

import com.baidu.duer.superapp.core.BaseApplication;
import com.lanreza.libvncclient.VncBridgeJNI;
import com.obvovik.call.R;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import app.util5.DensityUtils2;

import logging.Logger2;

public class CanvasView extends ImageView {
    public static String TAG = "CanvasView";
    public int[] pixels;
    public int frameWidth;
    public int frameHeight;
    public int frameStride;
    public int frameX;
    public int frameY;
    public int frameOffset;

    /**
     * Remote screen size in its own pixels; the first setFrame replaces these defaults with the
     * frame size.
     */
    public int remoteWidth = 1280;
    public int remoteHeight = 800;
    public float scaleX = 0;
    public float scaleY = 0;
    public boolean sizeInitialized = false;
    /**
     * Touches whose remote coordinates fall strictly inside (0, width) by (0, height) are dropped
     * while touchBlocked is true.
     */
    public int disableTouchWidth = 700;
    public int disableTouchHeight = 120;
    public Handler handler = new Handler(Looper.getMainLooper());
    public ScheduledExecutorService executor;
    public VncBridgeJNI vncClient = null;


    public GestureDetector gestureDetector;
    /**
     * Starts true, so the area is blocked from construction until startDisableTouchTimer's delay
     * runs out.
     */
    public boolean touchBlocked = true;
    /**
     * On-screen position of the view, refreshed on every layout; onScroll subtracts it from raw
     * coordinates.
     */
    public int[] screenLocation = new int[]{0, 0};
    /**
     * Comes from an XML attribute, default true. True keeps the remote aspect ratio in onMeasure;
     * false instead sets the height from each frame in setFrame.
     */
    public boolean needReMeasure = true;

    public int disableTouchSeconds;
    public String[] disableTouchRects;

    public interface LayoutCallback {
        void onLayoutChanged(@Px int left, @Px int top, @Px int right, @Px int bottom);
    }

    public LayoutCallback callback;


    public CanvasView(Context context) {
        this(context, null);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 这里初始化ThreadPoolExecutor
        gestureHandler = new GestureHandler();
        gestureDetector = new GestureDetector(context, gestureHandler);
        executor = Executors.newSingleThreadScheduledExecutor();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XiaoyuCanvasView, defStyleAttr, 0);

        try {
            needReMeasure = typedArray.getBoolean(R.styleable.XiaoyuCanvasView_needReMeasure, true);
        } finally {
            typedArray.recycle();
        }
    }


    /**
     * Always consumes the event. On up or cancel, a release is queued after the detector has seen
     * the event, so it runs behind any drag already queued.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }

        if (gestureHandler != null
                && (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            gestureHandler.releaseMouse();
        }

        return true;
    }

    public void setRemoteSize(int remoteWidth, int remoteHeight) {
        this.remoteWidth = remoteWidth;
        this.remoteHeight = remoteHeight;
    }

    public void setFrame(int[] pixels, int offset, int stride, int x, int y, int width, int height) {
        this.frameX = x;
        this.frameY = y;
        this.pixels = pixels;
        this.frameWidth = width;
        this.frameHeight = height;
        this.frameStride = stride;
        this.frameOffset = offset;

        // Only the first frame sets the remote size, and it overwrites any earlier setRemoteSize
        // value.
        if (!sizeInitialized) {
            sizeInitialized = true;
            this.remoteWidth = width;
            this.remoteHeight = height;
        }

        if (height != 0 && width != 0 && !needReMeasure) {
            // The height follows the frame's ratio at full screen width: a 1080 px screen and a
            // 1280 by 800 frame give 1080 * 800 / 1280 = 675 px. The layout request is posted so
            // it runs later on the UI thread.
            getLayoutParams().height = DensityUtils2.getScreenWidth(BaseApplication.Companion.getContext()) * height / frameWidth;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    public void setDisableTouchRects(int disableTouchSeconds, String[] disableTouchRects) {
        this.disableTouchRects = disableTouchRects;
        this.disableTouchSeconds = disableTouchSeconds;
        // Entries are read as left, top, width, height: 10, 20, 300, 100 give a blocked area
        // ending at 310 by 120. Any other length keeps the previous bounds. A parse failure is
        // only logged, and a failure in the second pair comes after the new width is already
        // stored.
        if (disableTouchRects != null && disableTouchRects.length == 4) {
            try {
                disableTouchWidth = Integer.parseInt(disableTouchRects[0]) + Integer.parseInt(disableTouchRects[2]);
                disableTouchHeight = Integer.parseInt(disableTouchRects[1]) + Integer.parseInt(disableTouchRects[3]);
            } catch (NumberFormatException e) {
                Logger2.tag(TAG).error("initDisableTouchRect error");
            }
        }
    }

    public void setVncClient(VncBridgeJNI client) {
        this.vncClient = client;
    }

    @Override
    public void layout(@Px int l, @Px int t, @Px int r, @Px int b) {
        super.layout(l, t, r, b);

        if (callback != null) {
            callback.onLayoutChanged(l, t, r, b);
        }
        // Stored for onScroll, which places the end of a drag by its raw screen position.
        getLocationOnScreen(screenLocation);
    }

    public void setCallBack(LayoutCallback callback) {
        this.callback = callback;
    }

    /**
     * Afterwards dispatchTouchEvent skips the nulled detector and handler, and the executor
     * accepts no new tasks.
     */
    public void release() {
        vncClient = null;
        gestureDetector = null;
        gestureHandler = null;
        executor.shutdown();
    }

    public void startDisableTouchTimer() {
        Logger2.tag(TAG).debug("mDisableTouchRectTime" + String.valueOf(disableTouchSeconds));

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                touchBlocked = false;
            }
        }, disableTouchSeconds * 1000);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (pixels != null) {
                // Scales the frame to fill the view: a 1280 by 800 frame in a 640 by 400 view
                // gives 0.5 on both axes. The results are kept for getScaleX and getScaleY.
                scaleX = getWidth() * 1f / frameWidth;
                scaleY = getHeight() * 1f / frameHeight;
                canvas.save();
                canvas.scale(scaleX, scaleY);
                canvas.drawBitmap(pixels, frameOffset, frameStride, frameX, frameY, frameWidth, frameHeight, false, null);
                canvas.restore();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (needReMeasure) {
            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            Logger2.tag(TAG).debug("onMeasure " + measuredWidth + " " + measuredHeight);

            // An unset height comes from the width and the remote ratio: width 1080 with a 1280 by
            // 800 remote gives 675. Otherwise the width follows the height, so height 600 gives
            // 960. Both are then forced as EXACTLY.
            if (measuredHeight == 0) {
                measuredHeight = measuredWidth * remoteHeight / remoteWidth;
            } else {
                measuredWidth = measuredHeight * remoteWidth / remoteHeight;
            }
            Logger2.tag(TAG).debug("onMeasure after " + measuredWidth + " " + measuredHeight);
            super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));

        } else {
            Logger2.tag(TAG).debug("onMeasure needReMeasure false  " + frameWidth + " " + getHeight());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Turns detected gestures into mouse events. pendingRelease is only read and written inside
     * executor tasks, and those all run on one thread.
     */
    public class GestureHandler implements GestureDetector.OnGestureListener {
        public boolean pendingRelease = false;

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        /**
         * Sends the zero event only after a drag event was sent, so a plain tap gets no release.
         */
        public void releaseMouse() {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (pendingRelease) {
                        if (vncClient != null) {
                            vncClient.sendMouseEvent(0, 0, 0);
                        }
                        pendingRelease = false;
                    }
                }
            });
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Maps view pixels to remote pixels: a tap at x = 100 in a 640 px wide view with a
            // 1280 px remote gives 200.
            final float xFinal = e.getX() * remoteWidth / getWidth();
            final float yFinal = e.getY() * remoteHeight / getHeight();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Logger2.tag(TAG).debug("onSingleTapUp " + xFinal + " " + yFinal);
                    if (xFinal > 0 && xFinal < disableTouchWidth && yFinal > 0 && yFinal < disableTouchHeight && touchBlocked) {
                        Logger2.tag(TAG).debug("onSingleTapUp is untouch return");
                        return;
                    }
                    if (vncClient != null) {
                        vncClient.sendMouseEvent((int) xFinal, (int) yFinal, 2);
                    }
                }
            });
            return true;
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, float distanceX, float distanceY) {
            final float e1PosX = e1.getX();
            final float e1PosY = e1.getY();
            // The drag start uses view-local coordinates and the end uses raw coordinates minus
            // the stored screen position. The end is clamped at 0, so dragging past the top or
            // left edge maps to the border.
            final float e2PosX = e2.getRawX() - screenLocation[0];
            final float e2PosY = e2.getRawY() - screenLocation[1];
            final int e2Action = e2.getAction();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The ratios are read when the task runs, so a layout change between the
                    // gesture and the send alters the mapping.
                    float normalScaleX = getWidth() * 1.0f / remoteWidth;
                    float normalScaleY = getHeight() * 1.0f / remoteHeight;
                    int e1X = (int) (e1PosX / normalScaleX);
                    int e1Y = (int) (e1PosY / normalScaleY);
                    int e2X = (int) (Math.max(0, e2PosX) / normalScaleX);
                    int e2Y = (int) (Math.max(0, e2PosY) / normalScaleY);
                    Logger2.tag(TAG).debug("onScroll locations(" + Arrays.toString(screenLocation) + ") " + e1X + "," + e1Y + " -> " + e2X + "," + e2Y + "  " + e2Action);
                    // 屏蔽在指定区域的滑动事件
                    if (e2X > 0 && e2X < disableTouchWidth && e2Y > 0 && e2Y < disableTouchHeight && touchBlocked) {
                        Logger2.tag(TAG).debug("onScroll is untouch return");
                        return;
                    }
                    if (vncClient != null) {
                        vncClient.sendMouseEvent(e2X, e2Y, 1);
                    }
                    // Set only after a drag passes the blocked-area check; it arms the release
                    // sent on lift.
                    pendingRelease = true;
                }
            });
            return true;
        }

    }
    public GestureHandler gestureHandler;

    /**
     * Overrides View's scale property with the draw scale from the last onDraw; both values are 0
     * until a frame has been drawn.
     */
    @Override
    public float getScaleX() {
        return scaleX;
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }
}
