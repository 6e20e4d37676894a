/*
 * Hosts one WhiteBoardCanvasView and zooms and pans the board by laying that child out at a
 * rectangle kept by the nested WrapCenter. Pinch and drag input arrives through handleTouch.
 * WrapCenter turns it into a new scaled size and position, stores it in visibleRect and requests
 * layout, and onMeasure and onLayout then size and place the canvas view after dividing by
 * scaleRatio. Each local change is broadcast through the business service as a JSON Transform,
 * while a TRANSFORM message received in handleMessage is applied on the UI thread without being
 * sent again. The constructor registers this view and its WhiteBoardDataProvider with the service,
 * and clear() unregisters both and destroys the canvas view.
 */
package com.obvovik.media.whiteboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obvovik.media.log.WhiteBoardLoggerFactory;
import com.obvovik.open.whiteboard.RtcWhiteBoardListener;
import com.obvovik.open.whiteboard.RtcWhiteBoardPenType;
import com.obvovik.open.whiteboard.RtcWhiteBoardService;
import com.obvovik.open.whiteboard.RtcWhiteBoardStatus;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Serves as the TouchListener of its own canvas view, as the service's handler for TRANSFORM
 * messages, and as the controller whose setters forward pen and edit state to the canvas view.
 */
@SuppressLint("ViewConstructor")
public class WhiteBoardContainView extends ViewGroup implements WhiteBoardController, WhiteBoardHandler, ScaleGestureDetector.OnScaleGestureListener, WhiteBoardCanvasView.TouchListener {
    private static final Logger logger = WhiteBoardLoggerFactory.getLogger("WhiteBoardContainView");
    private static final int TRANSFORM = 101;
    /**
     * Message codes reported through getWhats; TRANSFORM is the only one this view handles.
     */
    private static final Set<Integer> whats = new HashSet<>();

    static {
        whats.add(TRANSFORM);
    }

    /**
     * Fed only from handleTouch, and only while two or more pointers are down and no pan is
     * active.
     */
    private final ScaleGestureDetector scaleDetector;
    /**
     * These hold raw screen coordinates of the current and previous move; an x or y of zero in
     * lastCoords means there is no previous point, which is what lastCoords.clear() leaves after a
     * pan.
     */
    private final MotionEvent.PointerCoords currentCoords = new MotionEvent.PointerCoords();
    private final MotionEvent.PointerCoords lastCoords = new MotionEvent.PointerCoords();

    public final WhiteBoardCanvasView boardView;
    private final WhiteBoardBusinessService service;
    private final WhiteBoardDataProvider dataProvider;

    /**
     * moveThreshold is the per-event move in pixels that starts a pan, and accumulatedMove lets a
     * slow drag start one once it exceeds three times that threshold.
     */
    private int moveThreshold;
    private float accumulatedMove;

    /**
     * currentScale follows the live pinch, while baseScale is the scale committed at the end of a
     * pinch or taken from a remote transform, and each new gesture starts from it.
     */
    private float currentScale = 1.0f;
    private float baseScale = 1.0f;
    private final WrapCenter wrapCenter;

    private boolean transformSync = true;
    /**
     * moving is set during a one-finger pan and blocks pinch input; scaling runs from onScaleBegin
     * until the next ACTION_UP.
     */
    private boolean moving;
    private boolean scaling;

    public WhiteBoardContainView(Context context, Handler mainHandler, GestureDetector detector) {
        super(context);
        final Object lock = new Object();
        this.scaleDetector = new ScaleGestureDetector(context, this);

        this.boardView = new WhiteBoardCanvasView(context, mainHandler, detector, this);
        this.addView(boardView);

        // The shared service instance must implement WhiteBoardBusinessService, or this cast
        // throws ClassCastException.
        this.service = (WhiteBoardBusinessService) RtcWhiteBoardService.INSTANCE;
        this.dataProvider = new WhiteBoardDataProvider(boardView, lock, mainHandler);
        // clear() unregisters these two handlers in the same order.
        service.registerHandler(dataProvider);
        service.registerHandler(this);
        boardView.setDataProvider(dataProvider);

        wrapCenter = new WrapCenter(this, boardView);
    }

    /**
     * Draws the canvas view into a new ARGB_8888 bitmap of its current size and passes it to
     * onScreenshot; null is passed instead when BitmapMemory reports it will not fit or allocation
     * throws OutOfMemoryError.
     */
    private void createScreenshot() {
        int width = boardView.getWidth();
        int height = boardView.getHeight();
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        try {
            if (BitmapMemory.canFitInMemory(width, height, config)) {
                Bitmap bitmap = Bitmap.createBitmap(boardView.getWidth(), boardView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                boardView.draw(canvas);
                dataProvider.listener.onScreenshot(bitmap);
                logger.info("createScreenshot Bitmap Success.");
            } else {
                dataProvider.listener.onScreenshot(null);
                logger.info("createScreenshot Bitmap Error:not memory.");
            }
        } catch (OutOfMemoryError e) {
            dataProvider.listener.onScreenshot(null);
            logger.info("createScreenshot Bitmap Error:OutOfMemoryError.");
        }
    }

    @Override
    public void undo() {
        this.baseScale = 1.0f;
        wrapCenter.setScale(1.0f, true, true);
    }


    @Override
    public void disconnect() {
        logger.info("disconnect");
        this.undo();
        boardView.drawEnabled = true;
        boardView.operable = true;
        boardView.setPenType(RtcWhiteBoardPenType.NORMAL);
        boardView.setPenColor(0xff0000L);
        boardView.clear();
    }

    @Override
    public void redo() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            createScreenshot();
        } else {
            boardView.post(this::createScreenshot);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == TRANSFORM) {
            this.handleTransformMessage((String) msg.obj);
        }
        return false;
    }

    /**
     * scaleRatio is the canvas width over the width given to this view and converts visibleRect
     * from canvas units to child pixels; contentRect caches the last applied rect, and needsLayout
     * forces one relayout after the ratio changes.
     */
    private float scaleRatio = 1.0f;
    private final Rect contentRect = new Rect();
    private boolean needsLayout = false;

    @Override
    public void onLayout(boolean changed, int l, int r, int t, int b) {
        if (needsLayout) {
            needsLayout = false;
        } else if (contentRect.equals(wrapCenter.visibleRect)) {
            return;
        }

        contentRect.set(this.wrapCenter.visibleRect);
        this.boardView.layout(
                (int) (contentRect.left / scaleRatio),
                (int) (contentRect.top / scaleRatio),
                (int) (contentRect.right / scaleRatio),
                (int) (contentRect.bottom / scaleRatio)
        );
    }

    /**
     * Last size used to measure the child, so the child is remeasured only when the size or the
     * ratio changes.
     */
    private int measuredWidth;
    private int measuredHeight;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // ratio between the canvas resolution and the space given to this view
        float ratio = wrapCenter.width * 1.0f / width;
        // Before setCanvasSize the canvas width is 0 and so is the ratio; 1 is used instead so
        // that the divisions below keep their input unchanged.
        if (ratio == 0f) ratio = 1f;

        if ((scaleRatio * 10000f) != (ratio * 10000f)) {
            scaleRatio = ratio;
            needsLayout = true;
        }
        // Once a canvas size exists, the zoomed canvas size is used rather than the space offered.
        // For example, a 1080x1920 canvas at scale 2 gives 2160x3840, which with scaleRatio 2
        // measures the child at 1080x1920 pixels.
        if (wrapCenter.scaledWidth != 0f) {
            width = (int) wrapCenter.scaledWidth;
            height = (int) wrapCenter.scaledHeight;
        }

        if (measuredWidth != width || measuredHeight != height || needsLayout) {
            wrapCenter.setViewScale(scaleRatio);

            this.measuredWidth = width;
            this.measuredHeight = height;
            // Dividing by scaleRatio converts canvas units to view pixels; measuredHeight has just
            // been set equal to height.
            boardView.measure(
                    MeasureSpec.makeMeasureSpec((int) (width / scaleRatio), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (measuredHeight / scaleRatio), MeasureSpec.EXACTLY)
            );
        }
        // This view itself takes the size offered by its parent.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        currentScale = baseScale * detector.getScaleFactor();
        wrapCenter.setScale(currentScale, false, true);
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        logger.info("onScaleBegin");
        scaling = true;
        boardView.listener.onOperateStatusChange(RtcWhiteBoardStatus.ScaleStart);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        logger.info("onScaleEnd");
        baseScale = currentScale;
        accumulatedMove = 0;
        boardView.listener.onOperateStatusChange(RtcWhiteBoardStatus.ScaleEnd);
    }

    @Override
    public void setEditable(boolean editable) {
        boardView.drawEnabled = editable;
        logger.info("setEditable: " + editable);
    }

    @Override
    public void setListener(RtcWhiteBoardListener listener) {
        boardView.listener = listener;
        dataProvider.setListener(listener);
    }

    @Override
    public void setOperable(boolean operable) {
        boardView.operable = operable;
        logger.info("setOperable: " + operable);
    }

    @Override
    public void clear() {
        service.unregisterHandler(dataProvider);
        service.unregisterHandler(this);
        boardView.destroy();
    }

    @Override
    public void setCanvasSize(int width, int height) {
        logger.info("setResolution: (" + width + "x" + height + "), " + boardView.getWidth());
        wrapCenter.setSize(width, height);
        boardView.setCanvasSize(width, height);
    }

    /**
     * Parses on the calling thread and posts the result, since applying it changes view layout.
     */
    private void handleTransformMessage(String json) {
        final Transform transform = JsonUtil2.fromJson(json, Transform.class);
        post(() -> this.applyTransform(transform));
    }

    /**
     * Adopts the remote scale as the base and positions the board from relative offsets; neither
     * call broadcasts, so a received transform is not echoed back.
     */
    private void applyTransform(Transform transform) {
        baseScale = transform.scale;
        wrapCenter.setScale(transform.scale, false, false);
        wrapCenter.offsetBy(transform.offsetX, transform.offsetY);
    }

    public static void sendTransform(WhiteBoardContainView view, float scale, float offsetX, float offsetY) {
        view.broadcastTransform(scale, offsetX, offsetY);
    }

    /**
     * Offsets are fractions of the scaled size, so a receiver turns them back into a position
     * through offsetBy with its own scaled size.
     */
    private void broadcastTransform(float scale, float offsetX, float offsetY) {
        final Transform transform = new Transform();
        transform.scale = scale;
        transform.offsetX = offsetX;
        transform.offsetY = offsetY;
        service.sendBusinessBroadcast(WhiteBoardBusinessService.TRANSFORM_SCALE_KEY, JsonUtil2.toJson(transform), true);
    }

    /**
     * Keeps the unscaled canvas size, the zoom, the zoomed size and visibleRect, which is where
     * the zoomed canvas view is laid out, in canvas units relative to the container.
     */
    public static class WrapCenter {
        public final WhiteBoardContainView owner;
        public final View view;
        public int width;
        public int height;
        public float scale = 1f;
        public float focusX;
        public float focusY;
        /**
         * Copy of the container's scaleRatio, used to turn the child's pixel position back into
         * canvas units.
         */
        public float viewScale = 1f;

        public float scaledWidth;
        public float scaledHeight;

        /**
         * Last offsets computed by setScale; translate works from the child's position instead.
         */
        public float offsetX;
        public float offsetY;

        public final Rect visibleRect;

        public WrapCenter(WhiteBoardContainView owner, View view) {
            this.owner = owner;
            this.view = view;
            visibleRect = new Rect();
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;

            this.visibleRect.set(0, 0, width, height);
            // Scaled size follows the current zoom, so a new canvas size keeps the zoom level.
            this.scaledWidth = width * this.scale;
            this.scaledHeight = this.scale * height;
        }

        public void offsetBy(float offsetX, float offsetY) {
            // For example, scaledWidth 2160 with offsetX -0.25 starts the rect at x -540.
            float left = this.scaledWidth * offsetX;
            float top = this.scaledHeight * offsetY;

            this.visibleRect.set(
                    (int) (left),
                    (int) (top),
                    (int) (left + this.scaledWidth),
                    (int) (top + this.scaledHeight)
            );
            this.view.requestLayout();
        }

        public void setFocus(float x, float y) {
            this.focusX = x;
            this.focusY = y;
        }

        public void setViewScale(float viewScale) {
            this.viewScale = viewScale;
        }

        public void setScale(float scale, boolean center, boolean sendChange) {
            // Child position converted to canvas units; top is multiplied by viewScale only inside
            // the offsetY expression.
            float left = this.view.getLeft() * viewScale;
            float top = this.view.getTop();
            float scale1 = this.viewScale;
            float oldMeasureWidth = this.scaledWidth;
            float oldMeasureHeight = this.scaledHeight;
            // For example, width 1080 at old scale 1, child at 0, viewScale 1 and focusX 540 going
            // to scale 2 gives scaledWidth 2160 and offsetX = 540 - 1080 - 1080 * 0 = -540, which
            // keeps the middle fixed.
            this.scaledWidth = width * scale;
            this.scaledHeight = height * scale;
            // keep the gesture focus point in place while the size changes
            this.offsetX = (float) (left + oldMeasureWidth / 2f - scaledWidth / 2f - (scaledWidth - oldMeasureWidth) * ((focusX * scale1) / oldMeasureWidth - 0.5));
            this.offsetY = (float) (top * scale1 + oldMeasureHeight / 2f - scaledHeight / 2f - (scaledHeight - oldMeasureHeight) * ((focusY * scale1) / oldMeasureHeight - 0.5));

            this.visibleRect.set(
                    (int) (offsetX),
                    (int) (offsetY),
                    (int) (offsetX + scaledWidth),
                    (int) (offsetY + scaledHeight)
            );

            this.scale = scale;
            this.view.requestLayout();

            if (sendChange) {
                // Broadcast offsets are the rect position as a fraction of the scaled size.
                sendTransform(owner, this.scale, this.visibleRect.left / scaledWidth, this.visibleRect.top / scaledHeight);
            }

            // Translating by zero clamps the new rect into range and sends a second transform.
            if (center) {
                this.translate(0, 0);
            }
        }

        /**
         * Adds the drag distance to the child's current position, clamps the result and broadcasts
         * it.
         */
        public void translate(float distanceX, float distanceY) {
            float offsetX = this.view.getLeft() * viewScale;
            float offsetY = this.view.getTop() * viewScale;

            // clamp so the scaled board always covers the visible area
            float posX = offsetX + distanceX;
            // For example, with width 1080 and scaledWidth 2160, posX is kept between -1080 and 0
            // so the board covers the canvas area.
            if (posX > 0) {
                posX = 0;
            } else if ((posX + this.scaledWidth - this.width) < 0) {
                posX = -(this.scaledWidth - this.width);
            }

            float posY = offsetY + distanceY;
            if (posY > 0) {
                posY = 0;
            } else if ((posY + this.scaledHeight - this.height) < 0) {
                posY = -(this.scaledHeight - this.height);
            }

            this.visibleRect.set(
                    (int) (posX),
                    (int) (posY),
                    (int) (posX + this.scaledWidth),
                    (int) (posY + this.scaledHeight)
            );
            this.view.requestLayout();

            sendTransform(owner, this.scale, this.visibleRect.left / scaledWidth, this.visibleRect.top / scaledHeight);
        }

        @NonNull
        @Override
        public String toString() {
            return "WrapCenter{" +
                    "width=" + width +
                    ", height=" + height +
                    ", scale=" + scale +
                    ", sWidth=" + scaledWidth +
                    ", sHeight=" + scaledHeight +
                    ", offsetX=" + offsetX +
                    ", offsetY=" + offsetY +
                    '}';
        }
    }

    @Override
    public void setMoveThreshold(int threshold) {
        moveThreshold = threshold;
    }

    @Override
    public void setPenColor(long color) {
        boardView.setPenColor(color);
    }

    @Override
    public void setPenType(RtcWhiteBoardPenType type) {
        boardView.setPenType(type);
    }

    @Override
    public void setTransformSync(boolean transformSync) {
        this.transformSync = transformSync;
    }

    @Override
    public void handleTouch(MotionEvent event) {

        int count = event.getPointerCount();
        int action = event.getAction();
        // Pinch input is ignored while a pan is active; the focus is the midpoint of the first two
        // pointers, stored before the detector calls onScale.
        if (!moving && (count >= 2)) {
            float focusX = (event.getX(0) + event.getX(1)) / 2;
            float focusY = (event.getY(0) + event.getY(1)) / 2;
            wrapCenter.setFocus(focusX, focusY);
            scaleDetector.onTouchEvent(event);
        }
        // ACTION_UP, the last finger lifted, ends a pinch: a zoom below 1 snaps back to 1, then
        // the board is recentred and broadcast.
        if (scaling && (action == MotionEvent.ACTION_UP)) {
            scaling = false;
            if (baseScale < 1.0f) {
                baseScale = 1.0f;
            }
            wrapCenter.setScale(baseScale, true, true);
        }

        if (scaling) {
            return;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Starting point for the first move's delta.
                lastCoords.x = event.getRawX();
                lastCoords.y = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentCoords.x = event.getRawX();
                currentCoords.y = event.getRawY();
                float offsetX = (currentCoords.x - lastCoords.x);
                float offsetY = (currentCoords.y - lastCoords.y);
                // Distance since the previous event, truncated to an int.
                int move = (int) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                // With no previous point (x or y zero) nothing is added to the accumulated move.
                if (!(lastCoords.x == 0 || lastCoords.y == 0)) {
                    accumulatedMove += move;
                }

                // Pans only when zoomed in beyond 1. A pan starts on one large move or on
                // accumulated movement above three times the threshold, and then continues on any
                // movement. For example, with threshold 10 and moves of 4 px each, the pan starts
                // on the eighth event, since 32 > 30.
                if (baseScale > 1.0f &&
                        (move > moveThreshold || accumulatedMove > moveThreshold * 3 || (moving && move > 0))
                        && !(lastCoords.x == 0 || lastCoords.y == 0)
                ) {
                    boolean ok;
                    // The event that starts a pan only reports MoveStart; its distance is not
                    // applied to the board.
                    if (!moving) {
                        ok = false;
                        moving = true;
                        boardView.listener.onOperateStatusChange(RtcWhiteBoardStatus.MoveStart);
                    } else {
                        ok = true;
                    }
                    if (ok) {
                        wrapCenter.translate(offsetX, offsetY);
                    }
                }
                // Always advances the previous point, so each translate receives only the delta
                // since the last event.
                lastCoords.x = currentCoords.x;
                lastCoords.y = currentCoords.y;
                break;
            case MotionEvent.ACTION_UP:
                if (moving) {
                    boardView.listener.onOperateStatusChange(RtcWhiteBoardStatus.MoveEnd);
                    moving = false;
                    accumulatedMove = 0;
                    // Zeroes x and y, which the move branch treats as having no previous point.
                    lastCoords.clear();
                }
                break;
        }
    }

    @Override
    public void dispatchTouch(final int action, final float x, final float y) {
        boardView.dispatchTouch(action, x, y);
    }

    @Override
    public boolean canUndo() {
        // Reports the drawEnabled flag that setEditable and disconnect set.
        return boardView.drawEnabled;
    }

    @Override
    public boolean canRedo() {
        // Reports the flag set by setTransformSync.
        return transformSync;
    }

    @Override
    public boolean isEmpty() {
        // Reports the operable flag that setOperable and disconnect set.
        return boardView.operable;
    }

    @Override
    public long getPenColor() {
        return boardView.penColor;
    }

    @Override
    public RtcWhiteBoardPenType getPenType() {
        return boardView.penType;
    }

    @Override
    public Set<Integer> getWhats() {
        // Returns the shared static set itself, not a copy.
        return whats;
    }

}
