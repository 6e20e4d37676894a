/*
 * Base fragment that shows a ViewPager of preview items between a top and a bottom overlay
 * container, and toggles a full-screen mode in which both overlays slide out of view. onCreateView
 * builds the pager with a PreviewPagerAdapter that reports taps back through PreviewCallback. It
 * then calls the overridable hooks in a fixed order: background, top view, bottom view, initial
 * full-screen state. A photo tap flips isFullScreen, and onFullScreenStateChanged brings the
 * window flag and the overlays in line; onResume reapplies that state, and onPause drops the
 * window flag again on devices without a cutout.
 */
package com.baidu.duer.superapp.album.ui.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.duer.superapp.album.R;
import com.baidu.duer.superapp.album.util.CutoutUtil;
import com.baidu.duer.superapp.utils.DensityUtils;

/**
 * 图片预览的基类；
 * 若需要在预览图片底部、头部增加额外自定义内容，
 * 如预览页面顶部标题栏、底部“确认”等等按钮，
 * 直接实现此基类并添加相应“顶部”、“底部”View即可。
 */
public class BasePreviewFragment extends Fragment implements ViewPager.OnPageChangeListener, PreviewCallback {

    /**
     * Created in onCreateView with this fragment as its callback; subclasses pass the items to
     * show through setPreviewItems.
     */
    protected PreviewPagerAdapter adapter;

    protected ViewPager viewPager;
    private View rootView;
    private FrameLayout topContainer;
    private FrameLayout bottomContainer;
    /**
     * True while the overlays are hidden; seeded from getInitFullScreenState and flipped on each
     * photo tap.
     */
    private boolean isFullScreen;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.album_base_preview_fragment, container, false);
        viewPager = rootView.findViewById(R.id.viewpager);
        topContainer = rootView.findViewById(R.id.top_container);
        //不使用fitsSystemWindows时，topContainer需要添加上状态栏高度
        if (!isFitsSystemWindows()) {
            topContainer.setPadding(0, DensityUtils.getStatusBarHeight(getContext()), 0, 0);
        }

        bottomContainer = rootView.findViewById(R.id.bottom_container);

        viewPager.addOnPageChangeListener(this);

        // The adapter takes the fragment as its PreviewCallback, so taps on any page reach
        // onPhotoTaped and onVideoPlayClicked here.
        adapter = new PreviewPagerAdapter(this);
        viewPager.setAdapter(adapter);

        //设置背景色
        setBackgroundColor(rootView);
        //添加头部
        addTopView(topContainer);
        //添加底部
        addBottomView(bottomContainer);

        //获取初始的全面屏状态
        isFullScreen = getInitFullScreenState();
        // Sets the first visibility without animating, because the containers have not been
        // measured yet; a container left INVISIBLE here is also skipped by the hide branch of
        // onFullScreenStateChanged when the page opens full screen.
        initTopBottomViewVisibility();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the window flag on every resume, since onPause may have cleared it; the
        // overlays only animate if they are out of step with isFullScreen.
        onFullScreenStateChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // On cutout devices the flag is left alone here, just as onFullScreenStateChanged never
        // touches it on such devices.
        if (!CutoutUtil.hasCutout(getContext()) && getActivity() != null) {
            //无刘海屏的设备，离开页面时清除全屏标志，让界面回复到之前未全面屏的状态
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        onItemSelected(position);
    }

    /**
     * Hook for subclasses, called with the index of each newly selected page; empty by default.
     */
    protected void onItemSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onVideoPlayClicked() {
        playVideo();
    }

    @Override
    public void onPhotoTaped() {
        // Each tap on any page toggles between showing and hiding the overlays.
        isFullScreen = !isFullScreen;
        onFullScreenStateChanged();
    }

    /**
     * Hook reached when a page's play button is tapped; the base class does nothing.
     */
    protected void playVideo() {
    }

    protected void setBackgroundColor(View rootView) {
        rootView.setBackgroundColor(getResources().getColor(R.color.album_preview_background_dark));
    }

    /**
     * Subclasses return true to open the preview with the overlays hidden.
     */
    protected boolean getInitFullScreenState() {
        return false;
    }

    private void initTopBottomViewVisibility() {
        if (isFullScreen) {
            topContainer.setVisibility(View.INVISIBLE);
            bottomContainer.setVisibility(View.INVISIBLE);
        } else {
            topContainer.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Syncs the window flag and both containers with isFullScreen. Each container animates only
     * when it is not already at the target, so repeated calls don't restart a slide. Hiding
     * slides a container off by its own height and makes it INVISIBLE (not GONE) at the end, so it
     * keeps its size for the next slide. Showing makes it visible first, then slides it back to 0.
     */
    private void onFullScreenStateChanged() {
        // Without a cutout the status bar is hidden through the window full-screen flag; with a
        // cutout only the overlays change.
        if (!CutoutUtil.hasCutout(getContext()) && getActivity() != null) {
            if (isFullScreen) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        if (isFullScreen) {
            if (topContainer.getVisibility() == View.VISIBLE) {
                //进入全屏时，头部应该隐藏
                topContainer.animate()
                        .translationY(-topContainer.getHeight())
                        .setDuration(200)
                        .setListener(new AnimatorListenerAdapter() {
                                         @Override
                                         public void onAnimationEnd(Animator animation) {
                                             super.onAnimationEnd(animation);
                                             topContainer.setVisibility(View.INVISIBLE);
                                         }
                                     }
                        )
                        .start();
            }
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                //进入全屏时，底部应该隐藏
                bottomContainer.animate()
                        .translationY(bottomContainer.getHeight())
                        .setDuration(200)
                        .setListener(new AnimatorListenerAdapter() {
                                         @Override
                                         public void onAnimationEnd(Animator animation) {
                                             super.onAnimationEnd(animation);
                                             bottomContainer.setVisibility(View.INVISIBLE);
                                         }
                                     }
                        )
                        .start();
            }
        } else {
            // The translation check also catches a container that is still visible part-way
            // through a hide slide, so showing pulls it back to 0 from wherever it stopped.
            if (topContainer.getVisibility() != View.VISIBLE || topContainer.getTranslationY() != 0) {
                //退出全屏时，头部应该显示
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
                //退出全屏时，底部应该显示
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

    /**
     * Hook to inflate a subclass's title bar into the top container; called once during
     * onCreateView, before the first visibility is set.
     */
    protected void addTopView(FrameLayout topContainer) {
    }

    /**
     * Hook for bottom controls such as a confirm button; called once during onCreateView, right
     * after addTopView.
     */
    protected void addBottomView(FrameLayout bottomContainer) {
    }

    /**
     * 是否使用fitsSystemWindows；
     * 返回false时，顶部View需要额外增加状态栏高度。
     */
    protected boolean isFitsSystemWindows() {
        //默认为true
        return true;
    }
}
