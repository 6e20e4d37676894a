package com.baidu.duer.superapp.rtc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 页面顶部的标题会推动改变自己的位置
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Cleared for STATE_GONE, so dispatchDraw skips the header.
     */
    public boolean headerVisible = true;
    public PinnedHeaderAdapter pinnedAdapter;
    public View pinnedHeader;
    public int headerWidth;
    public int headerHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adapter that tells the list how to show the pinned header.
     */
    public interface PinnedHeaderAdapter {
        /**
         * The pinned header is hidden.
         */
        static final int STATE_GONE = 0;

        /**
         * The pinned header is shown fixed at the top of the list.
         */
        static final int STATE_VISIBLE = 1;

        /**
         * The pinned header is shown and pushed up by the bottom edge of the
         * first visible child while it is higher than the header.
         */
        static final int STATE_PUSHED_UP = 2;

        /**
         * Get the current state of the pinned header for the given position.
         */
        public int getPinnedHeaderState(int position);

        /**
         * Configure pinned header view. Position is position of child in underlying adapter.
         */
        public void configurePinnedHeader(View headerView, int position, int alpha);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The header is drawn after the rows so it stays on top of them. It is not a child added
        // to the list.
        if (pinnedHeader != null && headerVisible) {
            drawChild(canvas, pinnedHeader, getDrawingTime());
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The header is first placed at the top, then moved according to the state for the first
        // visible position.
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeader != null) {
            pinnedHeader.layout(0, 0, headerWidth, headerHeight);
            int firstVisPos = getFirstVisiblePosition();
            updatePinnedHeader(firstVisPos);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeader != null) {
            // The header is measured with the list's own specs. Its size is cached for the layout
            // calls below.
            measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
            headerWidth = pinnedHeader.getMeasuredWidth();
            headerHeight = pinnedHeader.getMeasuredHeight();
        }
    }

    /**
     * 配置头部项
     *
     * @param pinnedHeader
     */
    public void setPinnedHeader(View pinnedHeader) {
        this.pinnedHeader = pinnedHeader;
        // Triggers measure and layout, which size and place the new header.
        requestLayout();
    }

    /**
     * 根据当前可见的项更新headerview 的位置
     *
     * @param firstVisibleItem
     */
    public void updatePinnedHeader(int firstVisibleItem) {
        if (pinnedHeader == null) {
            return;
        }
        int section = firstVisibleItem;

        int state = pinnedAdapter.getPinnedHeaderState(section);
        switch (state) {
            case PinnedHeaderAdapter.STATE_GONE:
                headerVisible = false;
                break;

            case PinnedHeaderAdapter.STATE_VISIBLE:
                pinnedAdapter.configurePinnedHeader(pinnedHeader, section, 0);
                headerVisible = true;
                pinnedHeader.layout(0, 0, headerWidth, headerHeight);
                break;

            case PinnedHeaderAdapter.STATE_PUSHED_UP:
                headerVisible = true;
                pinnedAdapter.configurePinnedHeader(pinnedHeader, section, 0);
                View firstView = getChildAt(0);
                if (firstView != null) {
                    int bottom = firstView.getBottom();
                    // The header's current laid-out height. The field of the same name, read
                    // below, is the measured height.
                    int headerHeight = pinnedHeader.getHeight();
                    int y;
                    if (bottom < headerHeight) {
                        y = (bottom - headerHeight);
                    } else {
                        y = 0;
                    }
                    // The header is laid out again only when its top actually moves.
                    if (pinnedHeader.getTop() != y) {
                        pinnedHeader.layout(0, y, headerWidth, this.headerHeight + y);
                    }
                }
                break;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must implement PinnedHeaderAdapter, or this cast throws ClassCastException.
        pinnedAdapter = (PinnedHeaderAdapter) adapter;
    }
}
