/*
 * Draws each TimeSlot's time text in a scroll picker, scaling its size and blending its color from
 * the item's state and scroll offset. The constructor creates textPaint before init reads the XML
 * attributes. onSizeChanged then supplies a line width if none was given. On each drawItem call
 * the shared paint is resized, a StaticLayout is built on it, computeColor recolors the same
 * paint, and the layout is drawn centred in the item's slot.
 */
package com.baidu.duer.superapp.business.settings.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.baidu.duer.superapp.commonui.R;
import com.baidu.duer.superapp.commonui.ScrollPickerView;
import com.baidu.duer.superapp.commonui.UiUtils;

import model.TimeSlot;

import java.util.List;

/**
 *
 * 通勤选择扩展自wheel view picker
 *
 */
public class CommuteTimeScrollPicker extends ScrollPickerView<TimeSlot> {

    public int viewWidth;
    public int viewHeight;
    /**
     * Shared by every item: drawItem sets its size and computeColor sets its color before each
     * draw, so no item keeps a previous item's style.
     */
    public TextPaint textPaint;

    public int minTextSize = 24;
    public int maxTextSize = 32;
    public int startColor = Color.BLACK;
    public int endColor = Color.GRAY;
    /**
     * A negative value means not set: onSizeChanged replaces it with the item width, while a value
     * from XML or setMaxLineWidth is kept.
     */
    public int maxLineWidth = -1;
    public Alignment alignment = Alignment.ALIGN_CENTER;

    public CommuteTimeScrollPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommuteTimeScrollPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);

        init(attrs);
    }

    /**
     * State 0 uses factor |offset| / itemSize, so offset 25 on itemSize 100 gives 0.25. States -1
     * and 1 use (itemSize - |offset|) / itemSize, so offset 50 gives 0.5, unless the offset has
     * the same sign as the state, which selects endColor. Any other state also keeps endColor. The
     * factor goes to UiUtils.blendColor with both colors.
     */
    public final void computeColor(int state, int itemSize,
                              float offset) {
        int color = endColor;

        switch (state) {
            case 0:
                float factor = Math.abs(offset) / itemSize;
                color = UiUtils.blendColor(startColor, endColor, factor);

                break;
            case -1:
            case 1:
                if ((state == -1 && offset < 0)
                        || (state == 1 && offset > 0)) {
                    color = endColor;
                    break;
                }

                factor = (itemSize - Math.abs(offset)) / itemSize;
                color = UiUtils.blendColor(startColor, endColor, factor);

                break;

            default:
                break;
        }

        textPaint.setColor(color);
    }

    /**
     * Text size rises linearly from minTextSize toward maxTextSize. With sizes 24 and 32 and
     * itemSize 100, state 0 at offset 25 gives 24 + 8 * 75 / 100 = 30, and state -1 at offset 50
     * or state 1 at offset -50 gives 28. State -1 with a negative offset, state 1 with a positive
     * one, and any other state all use 24.
     */
    @Override
    public void drawItem(Canvas canvas, List<TimeSlot> dataSet, int position, int state,
                            float offset, float drawStart) {
        TimeSlot timeSlot = dataSet.get(position);
        // A null entry leaves its slot blank.
        if (timeSlot == null) {
            return;
        }

        int itemSize = getItemSize();

        switch (state) {
            case -1: {
                if (offset < 0) {
                    textPaint.setTextSize(minTextSize);
                    break;
                }

                textPaint.setTextSize(minTextSize + ((maxTextSize - minTextSize) * offset) / itemSize);
                break;
            }
            case 0: {
                textPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * (itemSize - Math.abs(offset)) / itemSize);
                break;
            }
            case 1: {
                if (offset > 0) {
                    textPaint.setTextSize(minTextSize);
                    break;
                }

                textPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * -offset / itemSize);
                break;
            }
            default:
                textPaint.setTextSize(minTextSize);
                break;
        }

        StaticLayout staticLayout = new StaticLayout(timeSlot.getTime(), 0, timeSlot.getTime().length()
                , textPaint, maxLineWidth, alignment,
                1, 0, true, null, 0);

        // StaticLayout.getWidth returns the layout width passed above, not the width of the text.
        // So x centres the whole layout box, and alignment places the text inside it.
        float textWidth = staticLayout.getWidth();
        float x, y;
        // Along the scroll axis the item starts at drawStart; across it, the layout is centred
        // within the item alone.
        if (isHorizontal()) {
            x = drawStart + (getItemWidth() - textWidth) / 2;
            y = (getItemHeight() - staticLayout.getHeight()) / 2;
        } else {
            x = (getItemWidth() - textWidth) / 2;
            y = drawStart + (getItemHeight() - staticLayout.getHeight()) / 2;
        }

        // 渐变底色
        computeColor(state, itemSize, offset);

        // computeColor has already set the paint color the layout draws with. restore undoes the
        // translation, so the next item starts from the untranslated canvas.
        canvas.save();
        canvas.translate(x, y);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Null attrs keeps the field defaults. Sizes are read as pixel dimensions. spv_alignment 2
     * maps to ALIGN_NORMAL, 3 to ALIGN_OPPOSITE, and any other value, including the default 1, to
     * ALIGN_CENTER.
     */
    public final void init(AttributeSet attr) {
        if (attr != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attr, R.styleable.CommuteTimeScrollPicker);

            minTextSize = typedArray.getDimensionPixelSize(R.styleable.CommuteTimeScrollPicker_spv_min_text_size, minTextSize);
            maxTextSize = typedArray.getDimensionPixelSize(R.styleable.CommuteTimeScrollPicker_spv_max_text_size, maxTextSize);
            startColor = typedArray.getColor(R.styleable.CommuteTimeScrollPicker_spv_start_color, startColor);
            endColor = typedArray.getColor(R.styleable.CommuteTimeScrollPicker_spv_end_color, endColor);
            maxLineWidth = typedArray.getDimensionPixelSize(R.styleable.CommuteTimeScrollPicker_spv_max_line_width, maxLineWidth);
            int align = typedArray.getInt(R.styleable.CommuteTimeScrollPicker_spv_alignment, 1);
            if (align == 2) {
                alignment = Alignment.ALIGN_NORMAL;
            } else if (align == 3) {
                alignment = Alignment.ALIGN_OPPOSITE;
            } else {
                alignment = Alignment.ALIGN_CENTER;
            }

            typedArray.recycle();
        }
    }

    /**
     * maxLineWidth is filled here only while it is still negative, so drawItem falls back to the
     * item width as its line width.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        if (maxLineWidth < 0) {
            maxLineWidth = getItemWidth();
        }
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public int getEndColor() {
        return endColor;
    }

    public int getMaxLineWidth() {
        return maxLineWidth;
    }

    public int getMaxTextSize() {
        return maxTextSize;
    }

    public int getMinTextSize() {
        return minTextSize;
    }

    public int getStartColor() {
        return startColor;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
    }


    /**
     * 设置文字开始和结束渐变颜色
     *
     * @param startColor 开始文字颜色
     * @param endColor   结束文字颜色
     */
    public void setColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    /**
     * 设置文字最大行宽
     *
     * @param maxLineWidth 最大文字宽
     */
    public void setMaxLineWidth(int maxLineWidth) {
        // Takes effect from the next drawItem; a negative value set before sizing is replaced in
        // onSizeChanged.
        this.maxLineWidth = maxLineWidth;
    }

    /**
     * 设置文字最大、最小尺寸
     *
     * @param minTextSize 最小文字尺寸
     * @param maxTextSize 最大文字尺寸
     */
    public void setTextSize(int minTextSize, int maxTextSize) {
        this.minTextSize = minTextSize;
        this.maxTextSize = maxTextSize;
        invalidate();
    }
}
