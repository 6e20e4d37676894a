/*
 * Shows a remote screen by drawing a pixel array scaled to the view, and turns touches into remote
 * mouse events. initCanvas stores the frame buffer and, on its first call only, fixes SCREEN_WIDTH
 * and SCREEN_HEIGHT. onMeasure uses those two for the aspect ratio, and the gesture listener uses
 * them to map view coordinates back to remote pixels. dispatchTouchEvent feeds every event to a
 * GestureDetector, whose scroll, tap and scroll-end handlers all post work to one single-thread
 * executor, so mouse events reach the bridge in gesture order. Touches inside a rectangle at the
 * top-left are dropped while mIsDisableTouchRect is true, and a delayed main-thread task can clear
 * that flag.
 */
package com.valvirex.vulture.business.control;

import android.content.Context;
import android.graphics.Canvas;
import android.log.LoggerFactoryXY;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Px;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lanreza.libvncclient.VncBridgeJNI;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Logger;

public class CanvasView extends ImageView {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("CanvasView");
    /**
     * Source region and layout of the frame buffer as last given to initCanvas; onDraw passes them
     * unchanged to Canvas.drawBitmap.
     */
    private int x;
    private int y;
    private int width;
    private int height;
    private int stride;
    private int offset;
    private int[] data;
    /**
     * View-to-frame ratios recomputed on each draw; they stay 0 until the first onDraw with data.
     */
    private float scaleX = 0;
    private float scaleY = 0;

    /**
     * Remote screen size for the aspect ratio and touch mapping; the defaults hold until the first
     * initCanvas call, and being static they are shared by every instance.
     */
    public static int SCREEN_WIDTH = 1280;
    public static int SCREEN_HEIGHT = 800;
    private boolean mIsGetScreenWidthAndHeight = false;
    /**
     * Exclusive upper bounds, in remote pixels, of the blocked rectangle; initDisableTouchRect
     * replaces them with the sums of the first and third, and of the second and fourth, entries.
     */
    private int UN_TOUCH_WIDTH = 700;
    private int UN_TOUCH_HEIGHT = 120;
    private String[] mDisableTouchRectData;
    private int mDisableTouchRectTime;
    /**
     * Posts the unblock timer on the main thread whatever thread calls setDisableTouchRectTimer.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private VncBridgeJNI vnc = null;
    /**
     * Starts true, so touches in the rectangle are blocked from construction; the code here only
     * ever sets it to false.
     */
    private boolean mIsDisableTouchRect = true;


    /**
     * Lifts the block after mDisableTouchRectTime seconds, so initDisableTouchRect should run
     * first; with a delay of 0 it lifts as soon as the main looper runs the task. Repeated calls
     * post more tasks, each of which only sets the flag to false.
     */
    public void setDisableTouchRectTimer() {
        LOGGER.info("mDisableTouchRectTime" + String.valueOf(mDisableTouchRectTime));

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsDisableTouchRect = false;
            }
        }, 1000 * mDisableTouchRectTime);
    }

    /**
     * Until a bridge is bound, gestures are still mapped and logged but no mouse event is sent.
     */
    public void bindVncBridge(VncBridgeJNI bridge) {
        this.vnc = bridge;
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // gestureListener is already set here because field initializers run before the
        // constructor body.
        gesture = new GestureDetector(context, gestureListener);
        // One worker thread keeps mouse events in order and off the UI thread.
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow shuts the executor down, so a re-attached view needs a new one or
        // its gesture tasks would be rejected.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        executor.shutdown();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gesture.onTouchEvent(event);
        // The detector has no scroll-end callback, so lift and cancel are checked here to send the
        // release.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            gestureListener.processScrollEnd();
        }
        // Consuming every event keeps the whole gesture in this view and away from anything
        // beneath it.
        return true;
    }


    /**
     * The delay is stored even when the rectangle is rejected; with null or anything but four
     * entries the 700 by 120 defaults stay. Example: {"10","20","300","40"} gives bounds 310 by
     * 60, and a non-numeric entry makes Integer.valueOf throw NumberFormatException.
     */
    public void initDisableTouchRect(int delayTime, String[] disableTouchRectData) {
        mDisableTouchRectData = disableTouchRectData;
        mDisableTouchRectTime = delayTime;
        if (mDisableTouchRectData == null || mDisableTouchRectData.length != 4) {
            return;
        }
        UN_TOUCH_WIDTH = Integer.valueOf(mDisableTouchRectData[0]) + Integer.valueOf(mDisableTouchRectData[2]);
        UN_TOUCH_HEIGHT = Integer.valueOf(mDisableTouchRectData[1]) + Integer.valueOf(mDisableTouchRectData[3]);
    }

    /**
     * Measures the view with the remote screen's aspect ratio.
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //derive the missing or overriding dimension from the remote screen size
        int mHeight = heightSize;
        int mWidth = widthSize;
        // Example: with a 1280 by 800 screen, a width of 640 and a height of 0 give a height of
        // 640*800/1280 = 400. Any nonzero height wins, and the width is then recomputed from it.
        if (heightSize == 0) {
            mHeight = mWidth * SCREEN_HEIGHT / SCREEN_WIDTH;
        } else {
            mWidth = mHeight * SCREEN_WIDTH / SCREEN_HEIGHT;
        }

        LOGGER.info("onMeasure " + mWidth + " " + mHeight);
        // Both derived sizes are forced as EXACTLY whatever mode the parent asked for.
        super.onMeasure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));

    }

    /**
     * Optional listener told of each layout pass.
     */
    private LayoutCallBack callBack;

    public void setCallBack(LayoutCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void layout(@Px int l, @Px int t, @Px int r, @Px int b) {
        super.layout(l, t, r, b);
        // Runs after super.layout, so the callback sees the new bounds.
        if (callBack != null) {
            callBack.selfLayout(l, t, r, b);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until initCanvas supplies a buffer. The scale makes the frame fill the
        // view: a 1280-wide frame in a 640-wide view gives scaleX 0.5, and save and restore keep
        // that scale out of later drawing.
        if (data != null) {
            scaleX = getWidth() * 1.0f / width;
            scaleY = getHeight() * 1.0f / height;
            canvas.save();
            canvas.scale(scaleX, scaleY);
            LOGGER.info("onDraw " + scaleX + " " + scaleY);
            LOGGER.info(String.valueOf(data));
            canvas.drawBitmap(data, offset, stride, x, y, width, height, false, null);
            canvas.restore();
        }
    }

    /**
     * Only keeps the array reference, without copying it or requesting a redraw, so later writes
     * to the array appear on the next draw.
     */
    public void initCanvas(int data[], int offset, int stride, int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.data = data;
        this.width = width;
        this.height = height;
        this.stride = stride;
        this.offset = offset;

        // The first frame's size becomes the remote screen size for all later measuring and touch
        // mapping; later calls with other sizes do not change it.
        if (!mIsGetScreenWidthAndHeight) {
            mIsGetScreenWidthAndHeight = true;
            SCREEN_WIDTH = width;
            SCREEN_HEIGHT = height;
        }
    }

    private GestureDetector gesture;
    private GestureListener gestureListener = new GestureListener();

    private ScheduledExecutorService executor;

    /**
     * Returns the ratio from the last draw rather than the View scale property, and 0 before the
     * first draw with data.
     */
    @Override
    public float getScaleX() {
        return scaleX;
    }

    /**
     * Same as getScaleX for the vertical axis.
     */
    @Override
    public float getScaleY() {
        return scaleY;
    }

    /**
     * Receives the bounds passed to layout.
     */
    public interface LayoutCallBack {
        public void selfLayout(@Px int l, @Px int t, @Px int r, @Px int b);
    }

    /**
     * Callbacks run on the UI thread, but each one that talks to the bridge defers that work to
     * the shared executor.
     */
    public class GestureListener implements GestureDetector.OnGestureListener {

        /**
         * Read and written only on the executor thread; set by any scroll task not blocked by the
         * rectangle, so only such a drag gets a release.
         */
        private boolean mIsScroll = false;

        /**
         * Returning true lets the detector go on to report scroll and tap callbacks for this
         * gesture.
         */
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }


        @Override
        public void onShowPress(MotionEvent event) {
        }

        public void processScrollEnd() {
            // Queued behind any pending scroll tasks, so it sees the flag they set; it sends code
            // 0 at 0,0 and then clears the flag.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (!mIsScroll) {
                        return;
                    }
                    if (vnc != null) {
                        vnc.sendMouseEvent(0, 0, 0);
                    }
                    mIsScroll = false;
                }
            });
        }

        @Override
        public void onLongPress(MotionEvent event) {

        }

        /**
         * Notified when a scroll occurs with the initial on down {@link MotionEvent}
         * and the current move {@link MotionEvent}.
         *
         * @param e1        The first down motion event that started the scrolling.
         * @param e2        end move MotionEvent
         * @param distanceX The distance along the X axis that has been scrolled since the last
         *                  call to onScroll. This is NOT the distance between {@code e1}
         *                  and {@code e2}.
         * @param distanceY The distance along the Y axis that has been scrolled since the last
         *                  call to onScroll. This is NOT the distance between {@code e1}
         *                  and {@code e2}.
         * @return Should return true when the gesture is consumed。
         */
        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
            // Coordinates and action are copied out now because the detector may reuse the events
            // before the task runs.
            final float e1PosX = e1.getX();
            final float e1PosY = e1.getY();
            final float e2PosX = e2.getX();
            final float e2PosY = e2.getY();
            final int e2Action = e2.getAction();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Example: a 640 by 400 view on a 1280 by 800 screen gives scales of 0.5, so a
                    // touch at 100,50 maps to remote 200,100.
                    float scaleX = getWidth() * 1.0f / SCREEN_WIDTH;
                    float scaleY = getHeight() * 1.0f / SCREEN_HEIGHT;
                    int sx = (int) (e1PosX / scaleX);
                    int sy = (int) (e1PosY / scaleY);
                    // Only the current point is sent; the start point is only logged.
                    int x2 = (int) (e2PosX / scaleX);
                    int y2 = (int) (e2PosY / scaleY);
                    LOGGER.info("onScroll " + sx + "," + sy + " -> " + x2 + "," + y2 + "  " + e2Action);
                    // A blocked drag is dropped without setting the flag, so no release follows
                    // it.
                    if (x2 > 0 && x2 < UN_TOUCH_WIDTH && y2 > 0 && y2 < UN_TOUCH_HEIGHT && mIsDisableTouchRect) {
                        LOGGER.info("onScroll is untouch return");
                        return;
                    }
                    if (vnc != null) {
                        vnc.sendMouseEvent(x2, y2, 1);
                    }
                    mIsScroll = true;
                }
            });
            return true;
        }

        /**
         * Flings are consumed without being forwarded.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

        /**
         * Notified from a tap occurred with the down {@link MotionEvent}
         * that triggered it. Sends a click at the mapped remote position.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            int scaleX = SCREEN_WIDTH / getWidth();
            int scaleY = SCREEN_HEIGHT / getHeight();
            // Multiplies before dividing in float, e.g. x 100 in a 640-wide view on a 1280 screen
            // gives 200.0, truncated only when sent.
            final float x = (event.getX() * SCREEN_WIDTH / getWidth());
            final float y = (event.getY() * SCREEN_HEIGHT / getHeight());
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    LOGGER.info("onSingleTapUp " + x + " " + y);
                    // Uses the same blocked-rectangle test as scrolls; an unblocked tap sends code
                    // 2 once.
                    if (x > 0 && x < UN_TOUCH_WIDTH && y > 0 && y < UN_TOUCH_HEIGHT && mIsDisableTouchRect) {
                        LOGGER.info("onSingleTapUp is untouch return");
                        return;
                    }
                    if (vnc != null) {
                        vnc.sendMouseEvent((int) x, (int) y, 2);
                    }
                }
            });
            return true;
        }
    }
}
