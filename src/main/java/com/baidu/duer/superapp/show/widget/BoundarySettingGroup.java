/*
 * A vertical LinearLayout that fills itself white, draws a thin divider along its top and bottom
 * edges after its children, and zeroes its own top and bottom margins while none of its children
 * is visible. Each measure pass calls updateMargins, which compares the current visibility state
 * with the cached allHidden flag. It rewrites the layout params only when that state flips,
 * keeping non-zero margins in the saved fields so they can be put back when a child shows again.
 */
package com.baidu.duer.superapp.show.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.Objects;

public class BoundarySettingGroup extends LinearLayout {
    public Paint paint;
    /**
     * Used both as the paint's stroke width, copied once in initPaint, and as the offset of the
     * two lines in dispatchDraw.
     */
    public int dividerWidth = 1;
    /**
     * -1 means no margin has been saved yet, so restoring leaves the current margin alone.
     */
    public int savedTopMargin = -1;
    public int savedBottomMargin = -1;
    /**
     * Starts null, so the first updateMargins call always applies its state, because
     * Objects.equals(null, true or false) is false.
     */
    public Boolean allHidden = null;

    public BoundarySettingGroup(Context context) {
        this(context, null);
    }

    public BoundarySettingGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoundarySettingGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(dividerWidth);
        paint.setColor(0xffe4e4e6);
        setOrientation(LinearLayout.VERTICAL);
    }

    // Drops the group's margins while no child is visible and restores them once one is.
    public final void updateMargins() {
        boolean allChildrenHidden = true;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == View.VISIBLE) {
                allChildrenHidden = false;
                break;
            }
        }
        if (!Objects.equals(allHidden, allChildrenHidden)) {
            allHidden = allChildrenHidden;
            // The parent must hand out MarginLayoutParams; otherwise this cast throws.
            MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
            if (allChildrenHidden) {
                // A zero margin is never saved, so it cannot overwrite a value saved earlier. With
                // margins 16/16, hiding every child saves 16 and 16 and sets both to 0, and
                // showing one child again restores 16 and 16.
                if (params.topMargin != 0) {
                    savedTopMargin = params.topMargin;
                }
                if (params.bottomMargin != 0) {
                    savedBottomMargin = params.bottomMargin;
                }
                params.topMargin = 0;
                params.bottomMargin = 0;
            } else {
                if (savedTopMargin != -1) {
                    params.topMargin = savedTopMargin;
                }
                if (savedBottomMargin != -1) {
                    params.bottomMargin = savedBottomMargin;
                }
            }
            // This requests a new layout, and it runs from onMeasure, so the state-flip guard
            // above limits it to one change per flip.
            setLayoutParams(params);
        }
    }

    // Draws a divider line along the top and the bottom edge.
    @Override
    public void dispatchDraw(Canvas canvas) {
        // The white fill goes first, the children are drawn over it, and the lines are drawn last
        // so they sit on top.
        canvas.drawColor(Color.WHITE);
        super.dispatchDraw(canvas);
        int height = getHeight();
        // A view no taller than one divider gets no lines.
        if (height <= dividerWidth) {
            return;
        }
        int width = getWidth();
        // A 1-pixel stroke centred at 0.5 covers exactly pixel row 0. For a width of 4, y is 4 >>
        // 1 = 2, so the stroke spans rows 0 to 4 at the top and mirrors that at height - 2.
        float y = (dividerWidth == 1 ? 0.5f : dividerWidth >> 1);
        canvas.drawLine(0, y, width, y, paint);
        float otherY = height - y;
        canvas.drawLine(0, otherY, width, otherY, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after the normal measure, so every layout pass, including one caused by a child's
        // visibility change, rechecks the margins.
        updateMargins();
    }
}
