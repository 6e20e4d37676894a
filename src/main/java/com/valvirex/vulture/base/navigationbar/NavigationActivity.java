/*
 * Base activity that wraps each subclass screen in a shared layout with a navigation bar on top
 * and a content area below. onCreate inflates that layout once and caches its views. Subclasses
 * then place their own layout through setBaseContentView or setContentViewBase, and style or fill
 * the bar with the setters. The back arrow and the back title both go through back(), which
 * subclasses may override. Two animated methods fade the left and right bar items out or in while
 * changing the bar's alpha.
 */
package com.valvirex.vulture.base.navigationbar;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.vulture.base.XYBaseActivity;
import com.obvovik.call.R;

/**
 * Subclasses must call super.onCreate before any setter here, because every cached view field
 * stays null until _onCreate has run.
 */
public abstract class NavigationActivity extends XYBaseActivity implements View.OnClickListener{


    /**
     * Style codes accepted by setNavigationBarType; any other value leaves the bar unchanged.
     */
    public static final int NAVIGATION_BAR_TYPE_WHITE_APPARENT = 1;
    public static final int NAVIGATION_BAR_TYPE_BLACK_APPARENT = 2;
    public static final int NAVIGATION_BAR_TYPE_WHITE_NORMAL = 3;
    public static final int NAVIGATION_BAR_TYPE_BLACK_NORMAL = 4;

    /**
     * Container that holds the single subclass content view; setContentViewBase empties it before
     * each add.
     */
    private RelativeLayout mContentView;

    protected ImageView mLeftView;

    private LinearLayout mRightView;

    private TextView mTitleTV;

    protected TextView mBackTitle;

    private LinearLayout mTitleView;

    protected void onMessage(Message msg) {
    }


    private View mNavigationBarContainer;
    private View mNavigationShadow;

    private View mRootView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _onCreate();
    }

    private void _onCreate() {
        // This calls the superclass setContentView, so the base layout becomes the window content;
        // subclass layouts go into mContentView instead of replacing it.
        super.setContentView(R.layout.activity_base_navigationbar);
        mContentView = (RelativeLayout) findViewById(R.id.content_view);
        mLeftView = (ImageView) findViewById(R.id.back_view);
        mRightView = (LinearLayout) findViewById(R.id.navigation_bar_right_item);
        mTitleTV = (TextView) findViewById(R.id.title);
        mTitleView = (LinearLayout) findViewById(R.id.title_view);
        mBackTitle = (TextView) findViewById(R.id.back_title);
        mNavigationBarContainer = findViewById(R.id.navigation_bar);
        mRootView = findViewById(R.id.activity_root);
        mNavigationShadow = findViewById(R.id.navigation_shadow);
        mLeftView.setOnClickListener(this);
        mBackTitle.setOnClickListener(this);
        // The bar container gets this listener too, but onClick has no branch for its id, so taps
        // on the bar itself are consumed and do nothing.
        mNavigationBarContainer.setOnClickListener(this);
    }


    /**
     * set the navigation bar style for this activity.
     *
     * @param type one of the values below
     *
     * <br/>
     * NAVIGATION_BAR_TYPE_WHITE_APPARENT<br/>
     * NAVIGATION_BAR_TYPE_BLACK_APPARENT<br/>
     * NAVIGATION_BAR_TYPE_WHITE_NORMAL<br/>
     * NAVIGATION_BAR_TYPE_BLACK_NORMAL
     *
     */
    protected final void setNavigationBarType(int type) {
        // Only WHITE_NORMAL also recolors the title text; the other three types keep whatever
        // title color was set before.
        if (type == NAVIGATION_BAR_TYPE_WHITE_APPARENT) {
            mBackTitle.setTextColor(getResources().getColor(R.color.text_normal_black_selector));
            mLeftView.setImageResource(R.drawable.navigation_back_black);
            mNavigationBarContainer.setBackgroundColor(getResources().getColor(R.color.white_80));
        } else if (type == NAVIGATION_BAR_TYPE_BLACK_APPARENT) {
            mBackTitle.setTextColor(getResources().getColor(R.color.text_normal_orange_selector));
            mLeftView.setImageResource(R.drawable.navigation_back_selector);
            mNavigationBarContainer.setBackgroundColor(getResources().getColor(R.color.nemo_black_60));
        } else if (type == NAVIGATION_BAR_TYPE_BLACK_NORMAL) {
            mBackTitle.setTextColor(getResources().getColor(R.color.text_normal_orange_selector));
            mLeftView.setImageResource(R.drawable.navigation_back_black_selector);
            mNavigationBarContainer.setBackgroundColor(getResources().getColor(R.color.black));
        } else if (type == NAVIGATION_BAR_TYPE_WHITE_NORMAL) {
            mTitleTV.setTextColor(getResources().getColor(R.color.c282828));
            mBackTitle.setTextColor(getResources().getColor(R.color.c282828));
            mLeftView.setImageResource(R.drawable.navigation_back_black_new);
            mNavigationBarContainer.setBackgroundColor(getResources().getColor(android.R.color.white));
        }

    }

    protected final void setBackgroundColor(int resid) {
        mRootView.setBackgroundColor(resid);
    }


    /**
     * To set a layout into {@link #mContentView}
     *
     * @param layoutResID
     */
    protected final void setBaseContentView(@LayoutRes int layoutResID) {
        // Inflating with mContentView as parent and attachToRoot false resolves the layout's root
        // against the content area without adding it; setBaseContentView(View) then adds it.
        setBaseContentView(getLayoutInflater().inflate(layoutResID, mContentView, false));
    }


    /**
     * to set a content view into {@link #mContentView}
     *
     * @param view
     */
    protected final void setBaseContentView(View view) {
        // The view fills the content area in both directions, whatever its root layout params
        // were.
        setContentViewBase(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }


    /**
     * set the view into {@link #mContentView} using parameters {@param view} and {@param layoutParams}
     *
     * @param view
     * @param layoutParams
     */
    protected final void setContentViewBase(View view, ViewGroup.LayoutParams layoutParams) {
        // Removing first means each call replaces the previous content rather than stacking views.
        mContentView.removeAllViews();
        mContentView.addView(view, layoutParams);
    }

    /**
     * set the navigatin bar hidden or show
     *
     * @param isHidden true to hide, false to show
     */
    protected final void setNavigationBarHidden(boolean isHidden) {
        // GONE rather than INVISIBLE lets the layout reclaim the bar's space, and the shadow is
        // toggled together with the bar.
        mNavigationBarContainer.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        mNavigationShadow.setVisibility(isHidden? View.GONE : View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow and the back title are handled; both call back(), so overriding
        // back() changes both.
        int id = v.getId();
        if (id == R.id.back_view) {
            back();
        } else if (id == R.id.back_title) {
            back();
        }
    }


    public void setNavigationTitle(String title) {
        mTitleTV.setText(title);
    }

    public void setNavigationTitle(int titleRes) {
        mTitleTV.setText(titleRes);
    }

    public void setBackTitle(String title) {
        mBackTitle.setText(title);
    }

    public void setBackTitle(int titleRes) {
        mBackTitle.setText(titleRes);
    }

    public void setBackTitleColor(int colorRes) {
        mBackTitle.setTextColor(colorRes);
    }

    public void setNavigationBarLeftItemImage(int imageRes) {
        // A zero resource id hides the arrow with GONE; any other id sets the image and shows the
        // arrow again.
        if (imageRes == 0) {
            mLeftView.setVisibility(View.GONE);
        } else {
            mLeftView.setImageResource(imageRes);
            mLeftView.setVisibility(View.VISIBLE);
        }
    }

    protected void setTitleViewContent(View customView) {
        // remove every child after the first one, from the end so no child is skipped
        for (int i = mTitleView.getChildCount() - 1; i >= 1; i--) {
            mTitleView.removeViewAt(i);
        }
        // The plain title text is hidden so the custom view takes its place; a later
        // setNavigationTitle still sets text on the hidden TextView but does not show it.
        mTitleTV.setVisibility(View.GONE);
        mTitleView.addView(customView);
    }

    protected void setNavigationBarRightItem(View rightItem) {
        // Each call appends, so calling it twice leaves both items in mRightView; nothing here
        // removes earlier ones.
        mRightView.addView(rightItem);
    }

    protected View getLeftItemView() {
        return mLeftView;
    }

    protected View getRightItemView() {
        return mRightView;
    }

    protected View getNavigationBar() {
        return mNavigationBarContainer;
    }

    protected void back() {
        // The default back action just finishes the activity; subclasses override it to intercept
        // back taps.
        finish();
    }

    public void setNavigationBarLeftAndRightItemHiddenWithAnimation(int duration) {

        // The left item's visibility stands for both items: if it is not VISIBLE, the items count
        // as already hidden and nothing runs.
        if (getLeftItemView().getVisibility() != View.VISIBLE) {
            return;
        }

        // One animation instance drives both items. With duration 300 they fade from alpha 1.0 to
        // 0.0 over 300 ms, and at the end they are set INVISIBLE, so they keep their layout space.
        final AlphaAnimation animationHidden = new AlphaAnimation(1.0f, 0.0f);
        animationHidden.setDuration(duration);
        animationHidden.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getLeftItemView().setVisibility(View.INVISIBLE);
                getRightItemView().setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getLeftItemView().startAnimation(animationHidden);
        getRightItemView().startAnimation(animationHidden);

        // The bar's alpha goes from 0.8 to 1.0, and setFillAfter holds the final 1.0 after the
        // animation, so hiding the items leaves the bar opaque.
        final AlphaAnimation animation2 = new AlphaAnimation(0.8f, 1.0f);
        animation2.setDuration(duration);
        animation2.setFillAfter(true);
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getNavigationBar().setBackgroundColor(getResources().getColor(R.color.normal_white_color));
        getNavigationBar().startAnimation(animation2);
    }

    public void setNavigationBarLeftAndRightItemShownWithAnimation(int duration) {

        // A left item hidden through setNavigationBarLeftItemImage(0) is GONE, not VISIBLE, so
        // this guard lets the method run and the end listener makes it visible again.
        if (getLeftItemView().getVisibility() == View.VISIBLE) {
            return;
        }
        final AlphaAnimation animationShow = new AlphaAnimation(0.0f, 1.0f);
        animationShow.setDuration(duration);
        animationShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getLeftItemView().setVisibility(View.VISIBLE);
                getRightItemView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getLeftItemView().startAnimation(animationShow);
        getRightItemView().startAnimation(animationShow);

        // This mirrors the hide path: the bar fades from 1.0 to 0.8, and fill-after holds it at
        // 0.8, so while the items are shown the bar stays partly transparent.
        final AlphaAnimation animation2 = new AlphaAnimation(1.0f, 0.8f);
        animation2.setDuration(duration);
        animation2.setFillAfter(true);
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getNavigationBar().setBackgroundColor(getResources().getColor(R.color.normal_white_color));
        getNavigationBar().startAnimation(animation2);
    }
}
