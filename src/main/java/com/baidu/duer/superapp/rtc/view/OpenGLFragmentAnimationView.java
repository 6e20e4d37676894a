package com.baidu.duer.superapp.rtc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a sprite-sheet animation (the call's buzzer) for FragmentAnimator: the drawable holds the frames as a grid of
 * cells, row by row, and each nextFrame shows the next one in the region set. The region is given as the four
 * corners of a quad (top left, top right, bottom left, bottom right, each x then y) in view coordinates from -1 to 1,
 * y pointing up, as a GL quad is; the frame is drawn into their bounding box. nextFrame and reset may be called from
 * the animator's own thread.
 */
public class OpenGLFragmentAnimationView extends View {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private final RectF dst = new RectF();
    private final float[] quad = {-1f, 1f, 1f, 1f, -1f, -1f, 1f, -1f};

    private volatile Bitmap sheet;
    private volatile int columns = 1;
    private volatile int rows = 1;
    private volatile int frameCount = 1;
    private volatile int frame = -1;

    public OpenGLFragmentAnimationView(Context context) {
        super(context);
    }

    public OpenGLFragmentAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The sprite sheet, a drawable resource of frames in a grid. */
    public void setDrawable(int drawable) {
        sheet = BitmapFactory.decodeResource(getResources(), drawable);
        postInvalidate();
    }

    /** The grid of the sheet and how many of its cells one loop plays. */
    public void setCells(int horizontal, int vertical, int frames) {
        columns = Math.max(1, horizontal);
        rows = Math.max(1, vertical);
        frameCount = Math.max(1, Math.min(frames, columns * rows));
    }

    public void setRegion(float topLeftX, float topLeftY, float topRightX, float topRightY,
                          float bottomLeftX, float bottomLeftY, float bottomRightX, float bottomRightY) {
        float[] corners = {topLeftX, topLeftY, topRightX, topRightY, bottomLeftX, bottomLeftY, bottomRightX,
                bottomRightY};
        System.arraycopy(corners, 0, quad, 0, quad.length);
        postInvalidate();
    }

    public void nextFrame() {
        frame = (frame + 1) % frameCount;
        postInvalidate();
    }

    /** Back to no frame shown. */
    public void reset() {
        frame = -1;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = sheet;
        int current = frame;
        if (bitmap == null || current < 0) {
            return;
        }
        int cellWidth = bitmap.getWidth() / columns;
        int cellHeight = bitmap.getHeight() / rows;
        int column = current % columns;
        int row = current / columns;
        src.set(column * cellWidth, row * cellHeight, (column + 1) * cellWidth, (row + 1) * cellHeight);

        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < quad.length; i += 2) {
            minX = Math.min(minX, quad[i]);
            maxX = Math.max(maxX, quad[i]);
            minY = Math.min(minY, quad[i + 1]);
            maxY = Math.max(maxY, quad[i + 1]);
        }
        int width = getWidth();
        int height = getHeight();
        dst.set((minX + 1f) / 2f * width, (1f - maxY) / 2f * height, (maxX + 1f) / 2f * width,
                (1f - minY) / 2f * height);
        canvas.drawBitmap(bitmap, src, dst, paint);
    }
}
