/*
 * An AppBarLayout that fades out as it scrolls off the top and moves its first child down by the
 * same amount. It reports the offset progress, plus full-hidden and full-shown events, to an
 * optional OffsetListener. Both constructors give it a fixed resource id. When its height grows,
 * it resets the Behavior offset to 0 on a 50ms delay. Elevation changes are ignored.
 */
package com.baidu.duer.superapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.baidu.duer.superapp.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * 监听AppBarLayout偏移的变化情况，修改相关透明度效果
 */
@CoordinatorLayout.DefaultBehavior(AppBarLayout.Behavior.class)
public class AppBarAlphaLayout extends AppBarLayout {
    public OffsetListener listener;

    public AppBarAlphaLayout(@NonNull Context context) {
        super(context);
        setId(R.id.app_bar_alpha_layout);
    }

    public AppBarAlphaLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setId(R.id.app_bar_alpha_layout);
    }

    /**
     * 根据偏移量给子View设置位移，并修改透明度。
     *
     * @param offset 需要位移的偏移量
     */
    @Override
    public void offsetTopAndBottom(int offset) {
        super.offsetTopAndBottom(offset);
        // A zero offset changes nothing, so it skips the work and the callbacks.
        if (offset != 0) {
            //布局滚动的距离
            int top = getTop();
            //根据滚动的距离改变透明度等
            getChildAt(0).setTranslationY(-top);
            int height = getHeight();
            // top runs from 0 to -height, so progress runs from 0 to -1 and alpha from 1 to 0,
            // e.g. top -60 and height 120 give progress -0.5 and alpha 0.5.
            float offsetProgress = top * 1.0f / height;
            setAlpha(1 + offsetProgress);
            if (listener != null) {
                listener.onOffsetChanged(this, offsetProgress, height, offset);
                // onStateChanged fires only at the two ends; offsets in between send only
                // onOffsetChanged.
                if (top + height == 0) {
                    //已经完全隐藏
                    listener.onStateChanged(this, false);
                } else if (top == 0) {
                    //完全显现
                    listener.onStateChanged(this, true);
                }
            }
        }
    }

    private void resetTopAndBottomOffset() {
        //重新将位移的信息置零
        Behavior behavior = ((Behavior) ((CoordinatorLayout.LayoutParams) getLayoutParams()).getBehavior());
        behavior.setTopAndBottomOffset(0);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Resets only when the height grows. The reset is posted to run 50ms later, not during the
        // size change itself.
        if (oldh < h) {
            this.postDelayed(() -> resetTopAndBottomOffset(), 50);
        }
    }

    @Override
    public void setElevation(float elevation) {
        //关闭阴影效果
    }

    public void setListener(OffsetListener listener) {
        this.listener = listener;
    }

    public interface OffsetListener {
        void onOffsetChanged(AppBarAlphaLayout appBarLayout, float process, int totalRang, int delta);

        void onStateChanged(AppBarAlphaLayout appBarLayout, boolean isExpand);
    }
}
