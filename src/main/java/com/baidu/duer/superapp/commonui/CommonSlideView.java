/*
 * Draws a thin horizontal scroll indicator: a track centered in the view and a fixed-width slider
 * on it whose position follows a horizontally scrolling view. The view's scroll range, extent and
 * offset are turned into a track length and a start fraction. The track grows with the ratio of
 * range to extent, and the slider moves along it in proportion to the offset. Attaching to a
 * RecyclerView installs a listener that recomputes on each scroll, and only changed values trigger
 * a redraw.
 */
package com.baidu.duer.superapp.commonui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtils;

/**
 * 通用滑块view，显示横向滚动的位置
 */
public class CommonSlideView extends View {

    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ScrollListener scrollListener;
    public float railWidth; //轨道的宽度

    /**
     * 滑块的宽度
     */
    public float slideWidth;

    /**
     * 滑块的起始位置，在0~1之间
     */
    public float slideFraction;

    public CommonSlideView(Context context) {
        this(context, null);
    }

    public CommonSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slider width defaults to 24dp; setSlideWidth replaces it.
        slideWidth = DensityUtils.dp2px(context, 24.0F);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        int defaultProgressColor = Color.parseColor("#4E84FF");
        progressPaint.setColor(defaultProgressColor);
        int defaultTrackColor = Color.parseColor("#cccccc");
        trackPaint.setColor(defaultTrackColor);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // Registers only while no listener is held. detachFromRecyclerView clears it, so a later
        // attach registers again; an attach without a detach in between adds nothing.
        if (scrollListener == null) {
            scrollListener = new ScrollListener(this);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * 解绑组件
     *
     * @param recyclerView recyclerView
     */
    public void detachFromRecyclerView(@Nullable RecyclerView recyclerView) {
        if (recyclerView == null || scrollListener == null) {
            return;
        }
        recyclerView.removeOnScrollListener(scrollListener);
        scrollListener = null;
    }

    public void setColors(@ColorInt int progressColor,
                          @ColorInt int trackColor) {
        progressPaint.setColor(progressColor);
        trackPaint.setColor(trackColor);
    }

    /**
     * 更新滚动条的滑块的位置和宽度
     *
     * @param minWidth width
     * @param view     view
     */
    public void setSlideWidth(float minWidth, @Nullable ScrollingView view) {
        // Recomputes from the given view so the new width applies at once; a null view leaves the
        // old track until the next update.
        slideWidth = minWidth;
        updateFromScrollView(view);
    }

    /**
     * Redraws only when something changed. If the track would be shorter than the slider, as when
     * all content fits in view, the track is clamped to the slider width and the slider is pinned
     * at its start.
     */
    public final void updateSlide(float railWidth, float progress) {
        if (railWidth != this.railWidth || progress != slideFraction) {
            if (railWidth < slideWidth) {
                this.railWidth = slideWidth;
                this.slideFraction = 0.0F;
            } else {
                this.railWidth = railWidth;
                this.slideFraction = progress;
            }
            postInvalidateOnAnimation();
        }
    }

    public final void updateFromScroll(int scrollRange, int scrollExtent, int scrollOffset) {
        // Example: a 24px slider with range 3000 and extent 1000 gives a 72px track. At offset
        // 1000 the fraction is 1/3, so the slider spans 24 to 48px along the track; at the last
        // offset, 2000, it ends exactly at 72.
        float railWidth = slideWidth * scrollRange * 1.0F / scrollExtent;
        float progress = scrollOffset * 1.0F / scrollRange;
        updateSlide(railWidth, progress);
    }

    /**
     * 滚动时更新滑块
     *
     * @param scrollingView scroll
     */
    public void updateFromScrollView(@Nullable ScrollingView scrollingView) {
        if (scrollingView == null) {
            return;
        }
        int scrollRange = scrollingView.computeHorizontalScrollRange(); //获取水平滚动的长度
        int scrollExtent = scrollingView.computeHorizontalScrollExtent(); //当前水平滚动区域的长度
        int scrollOffset = scrollingView.computeHorizontalScrollOffset(); //已经滚动的偏移量
        updateFromScroll(scrollRange, scrollExtent, scrollOffset);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int halfHeight = getHeight() >> 1;
        // Left end that centers the track; the slider then starts at the fraction times the track
        // length past this point.
        float cx = (getWidth() - railWidth) / 2.0F;
        canvas.drawLine(cx, halfHeight, cx + railWidth, halfHeight,
                trackPaint);
        cx += railWidth * slideFraction;
        canvas.drawLine(cx, halfHeight, cx + slideWidth, halfHeight,
                progressPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stroke width equals the view height, so with round caps each line draws as a pill as
        // tall as the view, and the caps reach half a height past each end.
        progressPaint.setStrokeWidth(h);
        trackPaint.setStrokeWidth(h);
    }

    public float getCurrentSlideRailWidth() {
        return railWidth;
    }

    public float getCurrentSlideWidth() {
        return slideWidth;
    }

    /**
     * scroll listener
     */
    public static class ScrollListener extends RecyclerView.OnScrollListener {
        public final CommonSlideView slideView;

        public ScrollListener(CommonSlideView slideView) {
            this.slideView = slideView;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // RecyclerView is a ScrollingView, so each scroll event recomputes from its current
            // horizontal metrics.
            slideView.updateFromScrollView(recyclerView);
        }
    }
}
