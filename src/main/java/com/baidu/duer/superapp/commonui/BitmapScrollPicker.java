/*
 * Draws each Bitmap item of a ScrollPickerView into a rectangle chosen by one of three draw modes,
 * optionally shrinking items by scroll position. onSizeChanged, setDrawMode and setBitmapSize fix
 * the bounds across the scroll axis from the view size; drawItem fills the bounds along the scroll
 * axis from the item's offset and size, copies them into drawRect and lets scaleRect shrink it
 * about its centre. The rects are shared scratch state, so cross-axis bounds stay zero until
 * onSizeChanged has run.
 */
package com.baidu.duer.superapp.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import java.util.List;

public class BitmapScrollPicker extends ScrollPickerView<Bitmap> {
    public final static int MODE_FULL = 1;
    public final static int MODE_SCALE = 2;
    public final static int MODE_FIXED = 3;

    /**
     * Any value other than MODE_FULL or MODE_FIXED is drawn as MODE_SCALE.
     */
    public int drawMode = MODE_SCALE;

    public float minScale = 1;
    public float maxScale = 1;

    /**
     * When bitmapWidth is still -1 in MODE_FIXED, onSizeChanged takes both values from the view's
     * measured size.
     */
    public int bitmapWidth = -1;
    public int bitmapHeight = -1;

    /**
     * srcRect keeps left and top at 0 and gets the bitmap's size per draw, so the whole bitmap is
     * drawn; drawRect is the scaled copy, so scaleRect never alters destRect or fixedRect.
     */
    public Rect srcRect = new Rect();
    public Rect destRect = new Rect();
    public Rect fixedRect = new Rect();

    public Rect drawRect = new Rect();

    public int measuredWidth;
    public int measuredHeight;

    public BitmapScrollPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BitmapScrollPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public int getDrawMode() {
        return drawMode;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * Shrinks rect symmetrically to a scale between minScale and maxScale; float offsets are
     * truncated when added to the int fields. Example: minScale 0.5, maxScale 1, itemSize 100, dir
     * 0, scrollOffset 20 give rate 0.8, scale 0.9, and a 100-wide rect loses 5 px on each side.
     */
    public final void scaleRect(Rect rect, int dir, int itemSize, float scrollOffset) {
        if (minScale == 1 && maxScale == 1) return;
        if (minScale == maxScale) {
            float offsetX = (rect.width() - (rect.width() * minScale)) / 2;
            float offsetY = (rect.height() - (rect.height() * minScale)) / 2;
            rect.left += offsetX;
            rect.right -= offsetX;
            rect.top += offsetY;
            rect.bottom -= offsetY;
            return;
        }
        float offsetX, offsetY;
        // For dir -1 or 1, the item stays at minScale while scrollOffset has the same sign as dir,
        // and otherwise grows linearly toward maxScale with |scrollOffset| / itemSize.
        if (dir == -1 || dir == 1) {
            if ((dir == -1 && scrollOffset < 0) || (dir == 1 && scrollOffset > 0)) {
                offsetX = (rect.width() - (rect.width() * minScale)) / 2;
                offsetY = (rect.height() - (rect.height() * minScale)) / 2;
            } else {
                float rate = Math.abs(scrollOffset) / itemSize;
                offsetX = (rect.width() - (rect.width() * (minScale + (maxScale - minScale) * rate))) / 2;
                offsetY = (rect.height() - (rect.height() * (minScale + (maxScale - minScale) * rate))) / 2;
            }
        } else if (dir == 0) {
            float rate = (itemSize - Math.abs(scrollOffset)) / itemSize;
            offsetX = (rect.width() - (rect.width() * (minScale + (maxScale - minScale) * rate))) / 2;
            offsetY = (rect.height() - (rect.height() * (minScale + (maxScale - minScale) * rate))) / 2;
        } else {
            offsetX = (rect.width() - (rect.width() * minScale)) / 2;
            offsetY = (rect.height() - (rect.height() * minScale)) / 2;
        }
        rect.left += offsetX;
        rect.right -= offsetX;
        rect.top += offsetY;
        rect.bottom -= offsetY;
    }

    /**
     * Centres fixedRect across the scroll axis using the cached measured size, e.g. measuredHeight
     * 200 and height 80 give top 60 and bottom 140; scroll-axis bounds are set later in drawItem.
     */
    public void setBitmapSize(int width, int height) {
        if (isHorizontal()) {
            fixedRect.top = (measuredHeight - height) / 2;
            fixedRect.bottom = fixedRect.top + height;
        } else {
            fixedRect.left = (measuredWidth - width) / 2;
            fixedRect.right = fixedRect.left + width;
        }
        bitmapWidth = width;
        bitmapHeight = height;
        invalidate();
    }

    public void setScale(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        invalidate();
    }

    /**
     * xy is the item's start along the scroll axis; only that axis of destRect or fixedRect is
     * rewritten here, the other comes from onSizeChanged or setDrawMode.
     */
    @Override
    public void drawItem(Canvas canvas, List<Bitmap> dataSource, int position, int dir, float scrollOffset, float xy) {
        int itemSize = getItemSize();
        Bitmap bitmap = dataSource.get(position);
        srcRect.right = bitmap.getWidth();
        srcRect.bottom = bitmap.getHeight();
        if (drawMode == MODE_FULL) { // 全屏拉伸
            if (isHorizontal()) {
                destRect.left = (int) (0 + xy);
                destRect.right = (int) (itemSize + xy - 0);
            } else {
                destRect.top = (int) (0 + xy);
                destRect.bottom = (int) (itemSize + xy - 0);
            }
            drawRect.set(destRect);
            scaleRect(drawRect, dir, itemSize, scrollOffset);
            canvas.drawBitmap(bitmap, srcRect, drawRect, null);
        } else if (drawMode == MODE_FIXED) { // 固定尺寸
            if (isHorizontal()) {
                // Centres the fixed bitmap in its slot: itemSize 120 and bitmapWidth 80 give
                // padding 20, so the rect spans xy+20 to xy+100.
                int padding = (itemSize - bitmapWidth) / 2;
                fixedRect.left = (int) xy + padding;
                fixedRect.right = fixedRect.left + bitmapWidth;
            } else {
                int padding = (itemSize - bitmapHeight) / 2;
                fixedRect.top = (int) xy + padding;
                fixedRect.bottom = fixedRect.top + bitmapHeight;
            }
            drawRect.set(fixedRect);
            scaleRect(drawRect, dir, itemSize, scrollOffset);
            canvas.drawBitmap(bitmap, srcRect, drawRect, null);
        } else { // MODE_SCALE
            int padding;
            float scale;
            // Fits the bitmap to destRect's cross-axis size and centres it along the scroll axis:
            // destRect height 100 and a 50x200 bitmap give scale 0.5, a 25 px width and, with
            // itemSize 100, padding 37; a scaled bitmap longer than the item gives negative
            // padding and overflows it.
            if (isHorizontal()) {
                scale = destRect.height() * 1f / bitmap.getHeight();
                padding = (int) ((itemSize - bitmap.getWidth() * scale) / 2);
            } else {
                scale = destRect.width() * 1f / bitmap.getWidth();
                padding = (int) ((itemSize - bitmap.getHeight() * scale) / 2);
            }
            if (isHorizontal()) {
                destRect.left = (int) (padding + xy);
                destRect.right = (int) (itemSize + xy - padding);
            } else {
                destRect.top = (int) (padding + xy);
                destRect.bottom = (int) (itemSize + xy - padding);
            }
            drawRect.set(destRect);
            scaleRect(drawRect, dir, itemSize, scrollOffset);
            canvas.drawBitmap(bitmap, srcRect, drawRect, null);
        }
    }

    /**
     * Reads the spv_ attributes from XML, keeping the field defaults for any that are absent; with
     * null attrs nothing changes.
     */
    public final void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BitmapScrollPicker);
            drawMode = a.getInt(R.styleable.BitmapScrollPicker_spv_draw_bitmap_mode, drawMode);
            bitmapWidth = a.getDimensionPixelOffset(R.styleable.BitmapScrollPicker_spv_draw_bitmap_width, bitmapWidth);
            bitmapHeight = a.getDimensionPixelOffset(R.styleable.BitmapScrollPicker_spv_draw_bitmap_height, bitmapHeight);
            minScale = a.getFloat(R.styleable.BitmapScrollPicker_spv_min_scale, minScale);
            maxScale = a.getFloat(R.styleable.BitmapScrollPicker_spv_max_scale, maxScale);
            a.recycle();
        }
    }

    /**
     * Caches the measured size that setBitmapSize and setDrawMode reuse. In MODE_SCALE the
     * cross-axis bounds form a centred span of min(cross size, item size), e.g. measuredHeight 200
     * and item width 120 give 40 to 160.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        if (drawMode == MODE_FULL) {
            if (isHorizontal()) {
                destRect.top = 0;
                destRect.bottom = measuredHeight;
            } else {
                destRect.left = 0;
                destRect.right = measuredWidth;
            }
        } else if (drawMode == MODE_FIXED) {
            if (bitmapWidth == -1) {
                bitmapWidth = measuredWidth;
                bitmapHeight = measuredHeight;
            }
            setBitmapSize(bitmapWidth, bitmapHeight);
        } else {
            float size = isHorizontal()
                    ? Math.min(measuredHeight, getItemWidth())
                    : Math.min(measuredWidth, getItemHeight());
            if (isHorizontal()) {
                destRect.top = (int) (measuredHeight / 2 - size / 2);
                destRect.bottom = (int) (measuredHeight / 2 + size / 2);
            } else {
                destRect.left = (int) (measuredWidth / 2 - size / 2);
                destRect.right = (int) (measuredWidth / 2 + size / 2);
            }
        }
    }

    /**
     * Recomputes destRect's cross-axis bounds like onSizeChanged but with integer halves;
     * switching to MODE_FIXED leaves fixedRect as setBitmapSize last set it.
     */
    public void setDrawMode(int mode) {
        int size = isHorizontal()
                ? Math.min(measuredHeight, getItemWidth())
                : Math.min(measuredWidth, getItemHeight());
        drawMode = mode;
        if (mode == MODE_FULL) {
            if (isHorizontal()) {
                destRect.top = 0;
                destRect.bottom = measuredHeight;
            } else {
                destRect.left = 0;
                destRect.right = measuredWidth;
            }
        } else if (mode != MODE_FIXED) {
            if (isHorizontal()) {
                destRect.top = measuredHeight / 2 - size / 2;
                destRect.bottom = measuredHeight / 2 + size / 2;
            } else {
                destRect.left = measuredWidth / 2 - size / 2;
                destRect.right = measuredWidth / 2 + size / 2;
            }
        }
        invalidate();
    }
}
