/*
 * Bundles scroll parameters in public fields; each constructor fills a different subset and leaves
 * the rest false or 0.
 */
package com.baidu.duer.superapp.core.event;

public class ScrollPositionEvent {

    public static final int MODE_NORMAL = 0;

    public static final int MODE_SCROLL = 1;

    public static final int MODE_SWIPE = 2;

    public boolean smooth; // 是否滚动还是直接跳转

    public int position;

    public int offset; // 偏移位置

    public boolean visible; // 是否跳转到可视区

    public boolean animated; // 是否有动画

    public int count;

    /**
     * Only position is set here; smooth, visible and animated stay false, and offset and count
     * stay 0.
     */
    public ScrollPositionEvent(int position) {
        this.position = position;
    }

    public ScrollPositionEvent(boolean smooth, int position, int offset) {
        this.smooth = smooth;
        this.position = position;
        this.offset = offset;
    }

    /**
     * 滚动到可视化区域
     *
     * @param smooth  是否平滑滚动
     * @param offset  滚动位置
     * @param visible 是否可视区
     */
    public ScrollPositionEvent(boolean smooth, int offset, boolean visible) {
        this.smooth = smooth;
        this.offset = offset;
        // position stays 0 in this form, so offset and visible alone describe the target.
        this.visible = visible;
    }

    /**
     * For a boolean and an int this overload is chosen, so new ScrollPositionEvent(true, 3) sets
     * animated and count, not smooth and position.
     */
    public ScrollPositionEvent(boolean animated, int count) {
        this.animated = animated;
        this.count = count;
    }
}
