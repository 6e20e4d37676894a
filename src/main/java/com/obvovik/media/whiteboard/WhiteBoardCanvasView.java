/*
 * Shows a whiteboard as three layers (a background color, a fitted background image and an
 * offscreen stroke bitmap) and turns touches into strokes. Touch handlers build a Stroke2 in
 * 0..1000 normalized coordinates and post each new point to drawHandler. Render, undo, clear and
 * resize requests are queued on a main-looper Handler and run in handleMessage, which, like
 * onDraw, is the only place the stroke bitmap and renderer lists change. Rendering pulls pending
 * points from the WhiteBoardDataProvider, which must be set before any render or resize message
 * runs. It paints them through one StrokeRenderer per stroke timestamp, and onDraw then composites
 * the layers.
 */
package com.obvovik.media.whiteboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.obvovik.media.log.WhiteBoardLoggerFactory;
import com.obvovik.open.whiteboard.RtcWhiteBoardListener;
import com.obvovik.open.whiteboard.RtcWhiteBoardPenType;
import com.obvovik.open.whiteboard.RtcWhiteBoardStatus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

/**
 * Implements CustomRenderCallback by turning each callback into a message on mainHandler, and
 * Handler.Callback to process those messages.
 */
@SuppressLint("ViewConstructor")
public class WhiteBoardCanvasView extends View implements CustomRenderCallback, Handler.Callback {
    private static final Logger LOGGER = WhiteBoardLoggerFactory.getLogger("WhiteBoardCanvasView");


    /**
     * Message codes for mainHandler; MSG_RENDER is also the what value of touch points posted to
     * drawHandler.
     */
    private static final int MSG_RENDER = 1;
    private static final int MSG_CLEAN = 2;
    private static final int MSG_UNDO = 3;
    private static final int MSG_RESIZE = 4;

    public RtcWhiteBoardListener listener;
    /**
     * When false, onTouchEvent still feeds the gesture detector but returns false, so neither a
     * stroke nor touchListener is reached.
     */
    public boolean operable = true;

    private final Handler mainHandler;
    private final Handler drawHandler;
    /**
     * Renderers in painting order; onDraw replays them after an undo, and a redo appends its
     * renderer again at the end.
     */
    private final LinkedList<StrokeRenderer> strokes;
    /**
     * Every renderer created since the last clean, keyed by stroke timestamp; undo removes a
     * renderer from strokes but not from here, which is how a later point for the same Stroke2 is
     * recognised as a redo.
     */
    private final Map<Long, StrokeRenderer> strokesById;
    private final GestureDetector gestureDetector;
    /**
     * Checked first in handleMessage so messages dispatched after destroy() are dropped.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    private Bitmap backgroundBitmap;
    private Integer backgroundColor;
    /**
     * Offscreen layer at canvas size holding all painted strokes; strokeCanvas draws into it.
     */
    private Bitmap strokeBitmap;
    private Canvas strokeCanvas;
    private int viewWidth, viewHeight;
    /**
     * Canvas size from MSG_RESIZE; maxDimension is the larger display side in pixels, used to size
     * stroke widths.
     */
    private int bitmapWidth, bitmapHeight, maxDimension;
    /**
     * Scales the stroke bitmap into the view with no translation, while backgroundMatrix both
     * scales and centers the background.
     */
    private final Matrix bitmapMatrix;
    private final Matrix backgroundMatrix;
    /**
     * Set by undo after the stroke bitmap is cleared; the next onDraw repaints every remaining
     * renderer's path before compositing.
     */
    private boolean redrawAll = false;
    private final CanvasBackground emptyBackground = new CanvasBackground();

    public boolean drawEnabled = true;
    /**
     * Combined with penType by ContentCodec only when a stroke begins, so a change affects strokes
     * begun afterwards.
     */
    public long penColor = 0xFF0000;
    public RtcWhiteBoardPenType penType = RtcWhiteBoardPenType.NORMAL;

    /**
     * Stroke under the finger; pendingPoint holds the down position until the first move that
     * passes the 4-pixel filter adds it to the stroke.
     */
    private Stroke2 currentLine = null;
    private Point2 pendingPoint;
    /**
     * Last accepted raw position in view pixels, the reference for the move filter.
     */
    private float[] lastPoint;
    private WhiteBoardDataProvider dataProvider;
    public TouchListener touchListener;

    /**
     * gestureDetector may be null; mainHandler is bound to the main looper with this view as its
     * callback, so every queued request runs in handleMessage on the UI thread.
     */
    public WhiteBoardCanvasView(Context context, Handler drawHandler, GestureDetector gestureDetector, TouchListener touchListener) {
        super(context);
        this.drawHandler = drawHandler;
        this.gestureDetector = gestureDetector;
        this.touchListener = touchListener;

        mainHandler = new Handler(Looper.getMainLooper(), this);
        strokes = new LinkedList<>();
        strokesById = new HashMap<>();

        bitmapMatrix = new Matrix();
        bitmapMatrix.setScale(1, 1);

        backgroundMatrix = new Matrix();
        backgroundMatrix.setScale(1, 1);

    }


    /**
     * Packs 0..1 channel floats into an ARGB int; before Android O each channel is rounded by
     * hand, e.g. alpha 1, red 1, green 0.5, blue 0 gives 255, 255, 128, 0, that is 0xFFFF8000.
     */
    public static int toColor(float alpha, float red, float green, float blue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return Color.argb(alpha, red, green, blue);
        else
            return (int) (alpha * 255.0f + 0.5f) << 24 |
                    (int) (red * 255.0f + 0.5f) << 16 |
                    (int) (green * 255.0f + 0.5f) << 8 |
                    (int) (blue * 255.0f + 0.5f);
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    /**
     * Fits the stroke bitmap inside the view keeping its aspect ratio: a 1000x500 canvas in a
     * 1080x1920 view has the wider ratio (2 > 0.5625), so scale = 1080 / 1000 = 1.08. Skipped
     * until a resize has set the canvas size.
     */
    private void updateScale() {
        if (bitmapWidth == 0 || bitmapHeight == 0) return;

        final float bitmapRatio = 1.0f * bitmapWidth / bitmapHeight;
        final float viewRatio = 1.0f * viewWidth / viewHeight;
        final float scale;

        if (bitmapRatio * 1000 > viewRatio * 1000) {
            scale = 1.0f * viewWidth / bitmapWidth; // 保持宽度一致缩放
        } else {
            scale = 1.0f * viewHeight / bitmapHeight; // 保持高度一致缩放
        }
        bitmapMatrix.setScale(scale, scale);
    }


    /**
     * Applies the provider's background once per fullRedraw flag: compareAndSet clears the flag,
     * so later calls return early until it is set again. colors[0] is passed as alpha and
     * colors[1..3] as red, green, blue. With an image, updateBackgroundMatrix fits it and
     * invalidates; without one, only invalidate runs.
     */
    private void loadBackground() {
        if (!dataProvider.fullRedraw.compareAndSet(true, false)) return;

        CanvasBackground state = dataProvider.getCurrentCanvasState();
        LOGGER.info("loadBackground: " + state);
        if (state == null) state = emptyBackground;

        backgroundBitmap = state.image;
        float[] colors = state.colors;
        if (colors == null) {
            backgroundColor = null;
        } else {
            backgroundColor = toColor(colors[0], colors[1], colors[2], colors[3]);
        }

        if (backgroundBitmap == null) {
            invalidate();
        } else {
            updateBackgroundMatrix(true);
        }
    }

    /**
     * Stops queued work on mainHandler; drawHandler is left untouched.
     */
    public void destroy() {
        destroyed.set(true);
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on the main looper and returns false in every case.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (destroyed.get()) return false;
        switch (msg.what) {
            case MSG_RENDER: {
                // Render messages before the first resize are dropped, since there is no bitmap to
                // draw into.
                if (strokeCanvas == null) return false;

                loadBackground();

                // arg1 is 1 for the snapshot render queued by MSG_RESIZE and 0 for requestRender;
                // arg2 is the time limit vts.
                final boolean isSnapshot = msg.arg1 == 1;

                for (; ; ) { // 按顺序绘制时间不大于vts的线段
                    final Point2 point = dataProvider.pollPendingSegment();
                    if (point == null) break;

                    final Stroke2 line = point.stroke;
                    // Points with no stroke, or of an erased stroke, are skipped.
                    if (line == null || line.erased)
                        continue;

                    // A stroke whose lastTime is later than vts ends the whole loop, so later
                    // points wait for a render with a larger vts; MSG_RESIZE passes
                    // Integer.MAX_VALUE, so its render is never stopped here.
                    if (line.lastTime > msg.arg2) {
                        LOGGER.info("requestRender fast line " + line.timestamp + ", " + line.lastTime + ", " + msg.arg2);
                        break;
                    }

                    LOGGER.info("requestRender drawLine " + line.timestamp + ", " + point);

                    boolean sameLine;
                    // Three cases: an unseen timestamp gets a new renderer; the same Stroke2
                    // object continues or is redone; a different object with a known timestamp is
                    // committed and skipped.
                    StrokeRenderer strokeRenderer = strokesById.get(line.timestamp);
                    if (strokeRenderer == null) {
                        strokeRenderer = new StrokeRenderer(line, bitmapWidth, bitmapHeight, maxDimension);
                        strokes.add(strokeRenderer);
                        strokesById.put(line.timestamp, strokeRenderer);
                        sameLine = false;
                        LOGGER.info("requestRender new line " + line.timestamp);
                    } else if (line == strokeRenderer.line) {
                        // Drawing continues while the stroke is unfinished, or while it is not
                        // undone and visible is null or true; only a finished stroke that was
                        // undone or made invisible counts as a redo, which puts its renderer back
                        // on strokes and repaints its whole path.
                        if (!strokeRenderer.drawCompleted ||
                                (!strokeRenderer.undone && (line.visible == null || line.visible))) {
                            sameLine = false;
                        } else {
                            sameLine = true;// 重做
                            strokes.add(strokeRenderer);
                            line.commitPending();
                            LOGGER.info("requestRender redo line " + line.timestamp);
                        }
                    } else {
                        // id相同但对象不同，跳过该线
                        line.commitPending();
                        LOGGER.info("requestRender duplicate line " + line.timestamp);
                        continue;
                    }


                    // A snapshot paints each point once and invalidates after the batch.
                    if (isSnapshot) {
                        strokeRenderer.drawSegments(strokeCanvas, sameLine, true);
                    } else {
                        // 每次判断条件都会继续绘制该线
                        for (int i = 0; i < strokeRenderer.drawSegments(strokeCanvas, sameLine, false); ++i) {
                            invalidate();
                        }
                    }
                }

                if (isSnapshot) {
                    invalidate();
                    invalidate();
                }

                break;
            }
            case MSG_UNDO: {
                LOGGER.info("WHAT_UNDO1: " + msg.obj);
                StrokeRenderer undone = null;

                // Searches newest first, so with repeated timestamps the most recent renderer is
                // undone.
                final Iterator<StrokeRenderer> renderer = strokes.descendingIterator();
                while (renderer.hasNext()) {
                    final StrokeRenderer line = renderer.next();
                    // msg.obj is the Long from setTimestamp; strokes whose visible is null are
                    // never undone.
                    if (line.line.timestamp.equals(msg.obj) && line.line.visible != null) {
                        renderer.remove();
                        undone = line;
                        break;
                    }
                }

                // An unknown timestamp changes nothing.
                if (undone == null) {
                    return false;
                }

                LOGGER.info("WHAT_UNDO2: " + msg.obj);

                undone.undone = true;

                // One stroke cannot be removed from the bitmap alone, so the bitmap is cleared and
                // onDraw repaints the remaining renderers.
                redrawAll = true;
                strokeCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
                invalidate();
                break;
            }
            case MSG_CLEAN: {
                LOGGER.info("WHAT_CLEAN:");

                // Clearing strokesById as well means any later point of an old stroke gets a fresh
                // renderer.
                strokes.clear();
                strokesById.clear();

                // Before the first resize there is no canvas, so only the lists are cleared.
                if (strokeCanvas != null) {
                    strokeCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
                    invalidate();
                }
                break;
            }
            case MSG_RESIZE: {
                // The bitmap is allocated on the first resize and reallocated when a later resize
                // changes its pixel size, keeping the pixels already drawn.
                // bitmapWidth/bitmapHeight are what new renderers use to map coordinates.
                if (strokeBitmap == null || strokeBitmap.getWidth() != msg.arg1 || strokeBitmap.getHeight() != msg.arg2) {
                    final Bitmap oldBitmap = strokeBitmap;
                    strokeBitmap = Bitmap.createBitmap(msg.arg1, msg.arg2, Bitmap.Config.ARGB_8888);
                    strokeCanvas = new Canvas(strokeBitmap);
                    if (oldBitmap != null && !oldBitmap.isRecycled()) {
                        strokeCanvas.drawBitmap(oldBitmap, 0, 0, null);
                    }
                }

                bitmapWidth = msg.arg1;
                bitmapHeight = msg.arg2;
                updateScale();

                // Stroke widths scale with the display, not with the canvas size.
                final DisplayMetrics metrics = getResources().getDisplayMetrics();
                maxDimension = Math.max(metrics.widthPixels, metrics.heightPixels);

                invalidate();
                loadBackground();

                // Queues a snapshot render with no time limit so points received before the canvas
                // existed are painted.
                setState(true, Integer.MAX_VALUE);
                break;
            }
        }
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Replays paths into the cleared stroke bitmap; strokes is only filled while strokeCanvas
        // exists, so it is not null here.
        if (redrawAll) {
            redrawAll = false;
            for (StrokeRenderer it : strokes) {
                strokeCanvas.drawPath(it.path, it.paint);
            }
        }

        // Layers from bottom to top: background color, background image, strokes.
        if (backgroundColor != null) {
            canvas.drawColor(backgroundColor);
        }
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            canvas.drawBitmap(backgroundBitmap, backgroundMatrix, null);
        }
        if (strokeBitmap != null && !strokeBitmap.isRecycled()) {
            canvas.drawBitmap(strokeBitmap, bitmapMatrix, null);
        }
    }

    /**
     * Recomputes both matrices only when the measured size changes; the background update skips
     * its own invalidate since one follows.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (viewWidth != width || viewHeight != height) {
            viewWidth = width;
            viewHeight = height;

            updateBackgroundMatrix(false);

            updateScale();
            invalidate();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * All events reach the gesture detector first; with drawing on they build a stroke, otherwise
     * they go to touchListener or, when it is null, to View's default handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }

        if (!operable) {
            return false;
        }

        if (drawEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    beginStroke(event.getX(), event.getY());
                    break;

                case MotionEvent.ACTION_MOVE:
                    moveStroke(event.getX(), event.getY());
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    endStroke(event.getX(), event.getY());
                    break;
            }
        } else {
            if (touchListener != null) {
                touchListener.handleTouch(event);
            } else {
                return super.onTouchEvent(event);
            }
        }
        return true;
    }

    /**
     * Posts a render request to the main thread carrying the snapshot flag in arg1 and vts in
     * arg2.
     */
    @Override
    public void setState(boolean isSnapshot, int vts) {
        final Message message = Message.obtain();
        message.what = MSG_RENDER;
        message.arg1 = isSnapshot ? 1 : 0;
        message.arg2 = vts;
        mainHandler.sendMessage(message);
    }

    /**
     * Drops moves under 4 pixels on both axes from the last accepted point; lastPoint only
     * advances on accepted moves, so small moves add up until one passes.
     */
    private synchronized void moveStroke(float x, float y) {
        if (currentLine == null) {
            return;
        }

        final float[] point = new float[]{x, y};

        final float xdiff = Math.abs(point[0] - lastPoint[0]);
        final float ydiff = Math.abs(point[1] - lastPoint[1]);

        if (xdiff < 4 && ydiff < 4) {
            return;
        }


        lastPoint = point;

        // Pixels become thousandths of the view, e.g. x = 540 in a 1080-wide view gives 500.
        final int x2 = (int) (1000 * point[0] / viewWidth);
        final int y2 = (int) (1000 * point[1] / viewHeight);

        // The first accepted move adds the down point to the stroke and reports DrawStart.
        if (pendingPoint != null) {
            currentLine.addPoint(pendingPoint, true);
            pendingPoint = null;
            listener.onOperateStatusChange(RtcWhiteBoardStatus.DrawStart);
        }

        // Points are posted only when the stroke id is not negative; arg1 0 marks a move.
        if (currentLine.id > -1) {
            Point2 point2 = new Point2(x2, y2, currentLine);
            final Message message = Message.obtain();
            message.what = MSG_RENDER;
            message.arg1 = 0;
            message.obj = point2;
            drawHandler.sendMessage(message);
        }
    }

    /**
     * A press with no accepted move still has pendingPoint set, so it returns here without
     * DrawEnd, without posting, and currentLine stays set.
     */
    private synchronized void endStroke(float x, float y) {
        if (currentLine == null || pendingPoint != null) {
            return;
        }

        listener.onOperateStatusChange(RtcWhiteBoardStatus.DrawEnd);

        final float[] point = new float[]{x, y};

        final int x2 = (int) (1000 * point[0] / viewWidth);
        final int y2 = (int) (1000 * point[1] / viewHeight);

        if (currentLine.id > -1) {
            Point2 point2 = new Point2(x2, y2, currentLine);
            final Message message = Message.obtain();
            message.what = MSG_RENDER;
            // arg1 1 marks the stroke's final point.
            message.arg1 = 1;
            message.obj = point2;
            drawHandler.sendMessage(message);
        }

        currentLine = null;
    }

    @Override
    public void clear() {
        mainHandler.sendEmptyMessage(MSG_CLEAN);
    }

    @Override
    public void setTimestamp(Long timestamp) {
        final Message message = Message.obtain();
        message.what = MSG_UNDO;
        message.obj = timestamp;

        mainHandler.sendMessage(message);
    }

    /**
     * Fits the background inside the view keeping its ratio, then centers it: a 1600x900 image in
     * a 1080x1920 view gives scale 0.675, height 607, vertical offset (1920 - 607) / 2 = 656.5 and
     * horizontal offset 0.
     */
    private void updateBackgroundMatrix(boolean invalidate) {
        if (backgroundBitmap == null || backgroundBitmap.isRecycled()) return;

        final int bitmapWidth = backgroundBitmap.getWidth();
        final int bitmapHeight = backgroundBitmap.getHeight();
        final float bitmapRatio = 1.0f * bitmapWidth / bitmapHeight;
        final float viewRatio = 1.0f * viewWidth / viewHeight;

        int realWidth = viewWidth, realHeight = viewHeight;
        float padding, scale;
        if (bitmapRatio * 1000 > viewRatio * 1000) {
            scale = 1.0f * viewWidth / bitmapWidth; // 保持宽度一致缩放
            realHeight = (int) (bitmapHeight * scale);
        } else {
            scale = 1.0f * viewHeight / bitmapHeight; // 保持高度一致缩放
            realWidth = (int) (bitmapWidth * scale);
        }
        backgroundMatrix.setScale(scale, scale);

        padding = (viewWidth - realWidth) / 2f;
        backgroundMatrix.postTranslate(padding, (viewHeight - realHeight) / 2f);
        if (invalidate) {
            invalidate();
        }
    }

    /**
     * Sizes below 1 are ignored; the bitmap work runs later on the main thread through MSG_RESIZE.
     */
    public void setCanvasSize(int bitmapWidth, int bitmapHeight) {
        if (bitmapWidth < 1 || bitmapHeight < 1) {
            return;
        }

        final Message message = Message.obtain();
        message.what = MSG_RESIZE;
        message.arg1 = bitmapWidth;
        message.arg2 = bitmapHeight;
        mainHandler.sendMessage(message);
    }


    /**
     * Routes an action like onTouchEvent but skips the gesture detector and the operable and
     * drawEnabled checks.
     */
    public void dispatchTouch(int action, float x, float y) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                beginStroke(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                moveStroke(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endStroke(x, y);
                break;
        }
    }

    /**
     * Starts a stroke without drawing: the down point is kept as pendingPoint, and the stroke
     * takes the provider's canvas id, a fresh sequence number and the color and width ContentCodec
     * derives from the current pen.
     */
    private synchronized void beginStroke(float x, float y) {
        final float[] point = new float[]{x, y};
        lastPoint = point;

        final int x2 = (int) (1000 * point[0] / viewWidth);
        final int y2 = (int) (1000 * point[1] / viewHeight);

        pendingPoint = new Point2(x2, y2);

        currentLine = new Stroke2(dataProvider.getCurrentCanvasId(),
                ContentCodec.nextSeq(),
                ContentCodec.penColor(penType, penColor),
                ContentCodec.penWidth(penType)
        );


    }

    @Override
    public void requestRender(int vts) {
        setState(false, vts);
    }

    public void setDataProvider(WhiteBoardDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public void setPenColor(long penColor) {
        this.penColor = penColor;
    }

    public void setPenType(RtcWhiteBoardPenType penType) {
        this.penType = penType;
    }

    /**
     * Receives raw touches while drawing is off.
     */
    public interface TouchListener {
        void handleTouch(MotionEvent me);
    }

    /**
     * Holds one stroke's growing Path and Paint and extends the path from the sample groups its
     * Stroke2 splits out; each draw repaints the whole path.
     */
    public static class StrokeRenderer {

        private final static Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        private final static Xfermode srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);

        public final Paint paint;
        public final Path path;
        public final int bitmapWidth, bitmapHeight;
        public final long id;
        public final Stroke2 line;
        /**
         * Shared by every renderer as the output buffer of splitPoints; read right after each
         * split.
         */
        private final static Point2[] sharedSamples = new Point2[4];
        public boolean undone = false;
        public boolean drawCompleted = false;

        /**
         * firstSegment makes the first sample start the path with moveTo; pointsDrawn counts added
         * vertices and decides whether a repaint returns 2.
         */
        private boolean firstSegment = true;
        private int pointsDrawn = 0;

        /**
         * Stroke colors keep alpha in c[3] and red, green, blue in c[0..2].
         */
        public StrokeRenderer(Stroke2 line, int bitmapWidth, int bitmapHeight, int maxDimension) {
            final float[] c = line.color;
            final float alpha = c[3];
            final int color = toColor(alpha, c[0], c[1], c[2]);
            this.id = line.timestamp;
            this.line = line;
            this.bitmapWidth = bitmapWidth;
            this.bitmapHeight = bitmapHeight;

            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Zero alpha paints with CLEAR, erasing stroke-bitmap pixels under the path; any other
            // color uses SRC, replacing pixels instead of blending.
            paint.setXfermode(alpha == 0 ? clearXfermode : srcXfermode);
            paint.setDither(true);
            paint.setAntiAlias(true);

            path = new Path();

            // Width is thousandths of the larger display side, e.g. maxDimension 1920 and a width
            // scale of 3 give 5.76 pixels.
            paint.setStrokeWidth(0.001f * maxDimension * ContentCodec.widthScale(line.width));
        }

        /**
         * With redraw, only repaints the existing path; otherwise takes the next 2, 3 or 4 samples
         * and extends the path with a line, a quadratic curve or a cubic curve. Returns 0 when
         * nothing was painted.
         */
        public int drawSegments(Canvas canvas, boolean redraw, boolean isSnapshot) {
            if (redraw) {
                canvas.drawPath(path, paint);
                return pointsDrawn > 100 ? 2 : 1;
            }

            final Stroke2.SplitResult splitResult = line.splitPoints(sharedSamples);
            if (splitResult.count == 0) {
                return 0;
            }

            getLogger().info("drawPath: snapshot=" + isSnapshot + ", seq=" + line.timestamp + ", pointCount=" + splitResult.count + ", drawCompleted=" + splitResult.done + ", " + Arrays.toString(sharedSamples));

            // Set on every non-empty split, so it reflects the most recent one.
            drawCompleted = splitResult.done;

            switch (splitResult.count) {
                case 2: {
                    if (firstSegment) {
                        firstSegment = false;
                        // Samples map from 0..1000 into bitmap pixels, e.g. posX 500 on a
                        // 1920-wide canvas gives 960. Later segments join the path with lineTo.
                        path.moveTo(1.0f * sharedSamples[0].posX * bitmapWidth / 1000, 1.0f * sharedSamples[0].posY * bitmapHeight / 1000);
                    } else {
                        path.lineTo(1.0f * sharedSamples[0].posX * bitmapWidth / 1000, 1.0f * sharedSamples[0].posY * bitmapHeight / 1000);
                    }

                    path.lineTo(1.0f * sharedSamples[1].posX * bitmapWidth / 1000, 1.0f * sharedSamples[1].posY * bitmapHeight / 1000);

                    pointsDrawn += 2;
                    if (isSnapshot) {
                        // While the stroke still has pending points, a snapshot extends the path
                        // without painting; a later call paints the whole path.
                        if (line.hasPending()) return 0;
                        canvas.drawPath(path, paint);
                        return pointsDrawn > 100 ? 2 : 1;
                    }
                    canvas.drawPath(path, paint);
                }
                return 1;

                case 3: {
                    // The curve is sampled at t = 1/6 to 1, so its start, shared with the previous
                    // segment, is not added again.
                    final int SEGMENTS = 6;
                    for (int i = 1; i <= SEGMENTS; i++) {
                        final float t = i / (float) SEGMENTS;
                        final float x = quadraticPoint(t, sharedSamples[0].posX, sharedSamples[1].posX, sharedSamples[2].posX);
                        final float y = quadraticPoint(t, sharedSamples[0].posY, sharedSamples[1].posY, sharedSamples[2].posY);
                        if (firstSegment) {
                            firstSegment = false;
                            path.moveTo(x * bitmapWidth / 1000, y * bitmapHeight / 1000);
                        } else {
                            path.lineTo(x * bitmapWidth / 1000, y * bitmapHeight / 1000);
                        }
                    }
                    pointsDrawn += SEGMENTS;
                    if (isSnapshot) {
                        if (line.hasPending()) return 0;
                        canvas.drawPath(path, paint);
                        return pointsDrawn > 100 ? 2 : 1;
                    }
                    canvas.drawPath(path, paint);
                }
                return 1;

                case 4: {
                    // Eight steps, t = 1/8 to 1, for the cubic curve.
                    final int SEGMENTS = 8;
                    for (int i = 1; i <= SEGMENTS; i++) {
                        final float t = i / (float) SEGMENTS;
                        final float x = cubicPoint(t,
                                sharedSamples[0].posX,
                                sharedSamples[1].posX,
                                sharedSamples[2].posX,
                                sharedSamples[3].posX);
                        final float y = cubicPoint(t,
                                sharedSamples[0].posY,
                                sharedSamples[1].posY,
                                sharedSamples[2].posY,
                                sharedSamples[3].posY);
                        if (firstSegment) {
                            firstSegment = false;
                            path.moveTo(x * bitmapWidth / 1000, y * bitmapHeight / 1000);
                        } else {
                            path.lineTo(x * bitmapWidth / 1000, y * bitmapHeight / 1000);
                        }
                    }
                    pointsDrawn += SEGMENTS;
                    if (isSnapshot) {
                        if (line.hasPending()) return 0;
                        canvas.drawPath(path, paint);
                        return pointsDrawn > 100 ? 2 : 1;
                    }
                    canvas.drawPath(path, paint);
                }
                return 1;

                // Any other count, such as 1, adds nothing.
                default:
                    return 0;
            }
        }

        /**
         * Quadratic Bezier point; at t = 0.5 it is 0.25 p0 + 0.5 p1 + 0.25 p2.
         */
        private static float quadraticPoint(float t, float p0, float p1, float p2) {
            final float oneMinusT = 1 - t;
            return oneMinusT * oneMinusT * p0
                    + 2 * oneMinusT * t * p1
                    + t * t * p2;
        }

        /**
         * Cubic Bezier point, with weights (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3.
         */
        private static float cubicPoint(float t, float p0, float p1, float p2, float p3) {
            final float oneMinusT = 1 - t;
            final float oneMinusT2Times3 = 3 * oneMinusT;
            return oneMinusT * oneMinusT * oneMinusT * p0
                    + oneMinusT * oneMinusT2Times3 * t * p1
                    + oneMinusT2Times3 * t * t * p2
                    + t * t * t * p3;
        }
    }
}
