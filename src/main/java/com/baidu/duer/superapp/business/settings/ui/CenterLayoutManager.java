/*
 * Supplies a linear RecyclerView layout manager whose smooth scrolls end with the target item
 * centered instead of just brought into view. smoothScrollToPosition builds a CenterSmoothScroller
 * for each call, and that scroller replaces LinearSmoothScroller's fit distance with the gap
 * between the view's center and the box's center.
 */
package com.baidu.duer.superapp.business.settings.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Description: RecyclerView的自定义布局管理器
 * 对布局管理器的心得体会查阅 {@link LinearLayoutManager}
 * 可以看到{@link androidx.recyclerview.widget.OrientationHelper}的计算公式
 */
public class CenterLayoutManager extends LinearLayoutManager {
    /**
     * Only this constructor forces horizontal, non-reversed layout; the others keep the
     * orientation they are given.
     */
    public CenterLayoutManager(Context context) {
        super(context);
        setOrientation(LinearLayoutManager.HORIZONTAL);
        setReverseLayout(false);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
            int position) {
        // 平滑滚动时让目标视图居中
        RecyclerView.SmoothScroller smoothScroller =
                new CenterSmoothScroller(recyclerView.getContext());
        // startSmoothScroll stops any scroll already running, so only the latest target is
        // followed.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


    /**
     * LinearSmoothScroller的辅助类
     * 可以在LinearLayoutManager布局管理器中使用，让指定的视图在屏幕中居中
     * 参考： {@link LinearSmoothScroller}
     */
    public static class CenterSmoothScroller extends LinearSmoothScroller {

        /**
         * Only calculateDtToFit is changed, and snapPreference is ignored. With a box of 0..1000
         * and a view at 700..900, it returns 500 - 800 = -300; LinearSmoothScroller scrolls by the
         * negated value, 300, which moves the view to 400..600. Halves use integer division, so
         * odd sizes round toward zero.
         */
        public CenterSmoothScroller(Context context) {
            super(context);
        }

        /**
         *
         * @param viewStart 正在获取视图的child.getTop()或者child.getLeft()
         * @param viewEnd 正在获取视图的child.getBottom()或者child.getRight()
         * @param boxStart 容器的距离顶部的可滚动区域，默认getLayoutManager().getPaddingTop()
         * @param boxEnd 容器的距离底部的可滚动区域，
         * 默认getLayoutManager().getHeight() - getLayoutManager().getPaddingBottom()
         * @param snapPreference 对齐方式，此处未使用
         * @return 需要滚动的距离
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                int snapPreference) {
            // 计算让视图中心对齐容器中心需要移动的距离
            return (boxStart + (boxEnd - boxStart) / 2) -
                    (viewStart + (viewEnd - viewStart) / 2);
        }
    }



}
