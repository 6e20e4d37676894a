/*
 * Lets the user drag a view with a finger inside its parent. The owner forwards touch events to
 * onTouchEvent. On down it records the raw screen position. Once the finger has moved at least the
 * touch slop, it moves the view by each step. A release without any such move is treated as a
 * click. moveView shifts the view's layout bounds and clamps them to the parent's width and
 * height. The moved flag carries state from the move events to the up event and is cleared on
 * release; dragStarted is only ever set to true in this class.
 */
package app.crypto2;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 拖拽辅助类，让View跟随手指移动
 */
public final class DragHelper {
    public static final String TAG = "DragHelper";
    public final View view;
    public boolean moved = false;
    public DragListener listener;
    public int lastRawX;
    public int lastRawY;
    public final float touchSlop;
    public boolean dragStarted = false;

    public DragHelper(View v) {
        view = v;
        final ViewConfiguration viewConfig = ViewConfiguration.get(v.getContext());
        //获取触发移动事件的最小距离
        touchSlop = viewConfig.getScaledTouchSlop();
    }

    public final boolean moveView(float moveX, float moveY) {
        //移动这个View
        int left = view.getLeft() + (int) moveX;
        int top = view.getTop() + (int) moveY;
        int right = view.getRight() + (int) moveX;
        int bottom = view.getBottom() + (int) moveY;
        int oldWidth = view.getWidth();
        int oldHeight = view.getHeight();
        // The view must sit in a ViewGroup parent, and that parent's size is the area the view is
        // kept inside.
        int parentWidth = ((ViewGroup) view.getParent()).getWidth();
        int parentHeight = ((ViewGroup) view.getParent()).getHeight();

        // Each clamp moves both edges together, so the size stays the same; for example, a
        // 100-wide view at left 20 moved by -50 gets left -30, which becomes left 0 and right 100.
        if (left < 0) {
            left = 0;
            right = 0 + oldWidth;
        }
        if (right > parentWidth) {
            right = parentWidth;
            left = parentWidth - oldWidth;
        }
        if (top < 0) {
            top = 0;
            bottom = 0 + oldHeight;
        }
        if (bottom > parentHeight) {
            bottom = parentHeight;
            top = parentHeight - oldHeight;
        }
        view.layout(left, top, right, bottom);
        return true;
    }


    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            //记录触碰的初始坐标
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:

                //计算移动的距离
                float moveX = event.getRawX() - lastRawX;
                float moveY = event.getRawY() - lastRawY;
                //当前移动大于最小值再去触发移动事件
                double distance = Math.sqrt(moveX * moveX + moveY * moveY);
                // Short steps return without updating lastRawX/Y, so small moves add up from the
                // last anchor; with slop 8, moves to 5 and then 10 pixels from it trigger only at
                // 10.
                if (distance < touchSlop) return true;
                moved = moveView(moveX, moveY);

                //重置触碰点坐标
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();

                if (listener != null) listener.onDrag(moveX, moveY);
                //发生了移动，标记拖拽开始
                if (moved) dragStarted = true;
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                lastRawX = 0;
                lastRawY = 0;
                // Only ACTION_UP, not a cancel, can click, and only when no move since the down
                // passed the slop.
                if (!moved && event.getAction() == MotionEvent.ACTION_UP) view.performClick(); //不是拖拽事件，执行点击回调
                moved = false;
                break;
        }
        return true;
    }

    public void setListener(DragListener dl){
        listener = dl;
    }

    public interface DragListener {
        void onDrag(float dx, float dy);
    }
}
