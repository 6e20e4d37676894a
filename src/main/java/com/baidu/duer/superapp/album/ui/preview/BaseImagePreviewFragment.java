/*
 * A base image preview screen: a ViewPager of images framed by top and bottom bars whose content
 * subclasses supply. onCreateView builds the layout, wires the pager adapter and its drag-close
 * listener, calls the bar hooks and then applies barsHidden. Page selections are forwarded to
 * onPageChanged and taps to onPreviewTap. Drag events from the adapter change barsHidden, animate
 * the bars and fade the background. animateBars turns barsHidden into motion and, when asked, also
 * switches fullscreen on screens without a notch.
 */
package com.baidu.duer.superapp.album.ui.preview;

import aa.DragCloseListener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.duer.superapp.album.R;

import app.util5.CutoutUtil;
import app.util5.DensityUtils2;

import n6.ImagePreviewListener;

/**
 * 预览页面基础Fragment
 */
public class BaseImagePreviewFragment extends Fragment implements ViewPager.OnPageChangeListener,
        ImagePreviewListener, DragCloseListener {
    //根布局
    public View rootView;
    //ViewPager 预览放在此处
    public ViewPager viewPager;
    //顶部bar
    public FrameLayout topContainer;
    //底部Bar
    public FrameLayout bottomContainer;
    //适配器，管理Pager的数据
    public ImagePreviewPagerAdapter pagerAdapter;
    //是否隐藏顶部和底部的bar，默认显示
    public boolean barsHidden;


    //可以根据自己的需求重写此方法，决定上下Bar是否默认隐藏
    public boolean isBarsHiddenByDefault() {
        return false;
    }

    //返回false时，顶部Bar增加状态栏高度的上内边距
    public boolean usesStatusBarPadding() {
        return true;
    }

    //可以根据自己的需求重写此方法,实现底部Bar的视图写法
    public void addBottomLayout(FrameLayout bottomContainer) {
        /// Do nothing.
    }
    //可以根据自己的需求重写此方法,实现顶部Bar的视图写法
    public void addTopLayout(FrameLayout topContainer) {
        /// Do nothing.
    }

    //根据是否隐藏顶部和底部的bar变量,来改变上下Bar的显示
    public final void updateBarVisibility() {
        // Sets visibility at once, with no animation and no change to translation. It runs once
        // after the view is built.
        if (barsHidden) {
            topContainer.setVisibility(View.INVISIBLE);
            bottomContainer.setVisibility(View.INVISIBLE);
        } else {
            topContainer.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    public void onPageChanged(int position) {
        /// Do nothing.
    }

    public void onPreviewTap() {
        /// Do nothing.
    }

    /**
     * Default exit path, used by onDragClose when the drag asks to go back.
     */
    public void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * 1. 非刘海屏且animated为true时，根据是否隐藏Bar设置或清除全屏标志
     * 2. 隐藏状态下，用平移动画把上下Bar移出屏幕，结束时设置View.INVISIBLE
     * 3. 显示状态下，用平移动画把上下Bar移回原位，开始时设置View.VISIBLE
     * @param animated 是否同时切换全屏标志
     */
    public final void animateBars(boolean animated) {
        // The fullscreen flag is left alone on notched screens and when animated is false. The
        // drag callbacks pass false.
        if (!CutoutUtil.hasNotch(getContext())&&getActivity() != null && animated) {
            if (barsHidden) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams
                        .FLAG_FULLSCREEN);
            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams
                        .FLAG_FULLSCREEN);
            }
        }

        if (barsHidden) {
            // Only a bar that is still visible is slid out. Its visibility becomes INVISIBLE only
            // when the 200 ms slide ends.
            if (topContainer.getVisibility() == View.VISIBLE) {
                // Moves the top bar up by its own height, so a 120 px bar ends at -120 px.
                topContainer.animate()
                        .translationY(-topContainer.getHeight())
                        .setDuration(200)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                topContainer.setVisibility(View.INVISIBLE);
                            }
                        })
                        .start();
            }

            if (bottomContainer.getVisibility() == View.VISIBLE) {
                bottomContainer.animate()
                        .translationY(bottomContainer.getHeight())
                        .setDuration(200)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                bottomContainer.setVisibility(View.INVISIBLE);
                            }
                        })
                        .start();
            }
        } else {
            // A bar is brought back when it is invisible or when it is still offset. A bar left
            // part-way by a cut-short hide therefore returns to its place.
            if (topContainer.getVisibility() != View.VISIBLE || topContainer.getTranslationY() != 0) {
                topContainer.animate()
                        .translationY(0)
                        .setDuration(200)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                topContainer.setVisibility(View.VISIBLE);
                            }
                        })
                        .start();
            }

            if (bottomContainer.getVisibility() != View.VISIBLE || bottomContainer.getTranslationY() != 0) {
                bottomContainer.animate()
                        .translationY(0)
                        .setDuration(200)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationEnd(animation);
                                bottomContainer.setVisibility(View.VISIBLE);
                            }
                        })
                        .start();
            }
        }
    }

    //设置根布局背景的透明度
    public final void setBackgroundAlpha(int alpha) {
        // Only a ColorDrawable background is faded. applyBackground sets a plain color, which
        // gives such a drawable.
        Drawable background = rootView.getBackground();
        if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setAlpha(alpha);
            rootView.setBackground(background);
        }
    }

    /**
     * Subclasses can override this to change the dark backdrop that the drag fade acts on.
     */
    public void applyBackground(View rootView) {
        rootView.setBackgroundColor(getResources().getColor(R.color.album_preview_background_dark));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.album_base_preview_fragment, container, false);
        viewPager = rootView.findViewById(R.id.viewpager);
        topContainer = rootView.findViewById(R.id.top_container);
        if (!usesStatusBarPadding()) {
            topContainer.setPadding(0, DensityUtils2.getStatusBarHeight(getContext()), 0, 0);
        }
        bottomContainer = rootView.findViewById(R.id.bottom_container);
        //添加页面切换监听
        viewPager.addOnPageChangeListener(this);
        //定义Adapter，管理PagerView数据
        pagerAdapter = new ImagePreviewPagerAdapter(this);
        //给Adapter添加滑动关闭预览弹窗事件
        pagerAdapter.setDragCloseListener(this);
        viewPager.setAdapter(pagerAdapter);

        //设置根布局的颜色
        applyBackground(rootView);
        //将顶部的预览图片Bar添加到顶部布局
        addTopLayout(topContainer);
        //将底部预览图片Bar添加到底部布局
        addBottomLayout(bottomContainer);

        //是否隐藏顶部和底部的Bar，默认不隐藏
        barsHidden = isBarsHiddenByDefault();

        updateBarVisibility();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // On screens without a notch, clears fullscreen when the screen is paused, so the next
        // screen gets the system bars back.
        if (!CutoutUtil.hasNotch(getContext())&&getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams
                    .FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the current barsHidden state on each resume, including the fullscreen flag.
        showBars();
    }

    public final void showBars() {
        animateBars(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        /// Do nothing.
    }

    @Override
    public void onPageSelected(int position) {
        onPageChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        /// Do nothing.
    }

    @Override
    public void onBackRequested() {
        // no-op
    }

    @Override
    public void onTap() {
        onPreviewTap();
    }

    @Override
    public void onDragStart() {
        // Hides the bars for the drag without touching the fullscreen flag.
        barsHidden = true;
        animateBars(false);
    }

    @Override
    public void onCloseRequested() {
        // Toggles the bars. For example, visible bars become hidden and fullscreen is set on a
        // screen without a notch.
        barsHidden = !barsHidden;
        showBars();
    }

    @Override
    public void showLongPressMenu(String title, String url) {
        // no-op
    }

    @Override
    public void onDragProgress(float progress) {
        // A progress of 0 gives alpha 255, 0.4 gives 153 and 1 gives 0.
        setBackgroundAlpha((int) (255 * (1 - progress)));
    }

    @Override
    public void onDragClose(boolean backToAncestor) {
        // Restores the bars and an opaque background before leaving, so that if the drag is
        // cancelled the screen looks as it did before.
        barsHidden = false;
        animateBars(false);
        setBackgroundAlpha(255);
        if (backToAncestor) {
            goBack();
        }
    }
}
