/*
 * Base class for the app's mobile pages, offering two ways to show a title. When an action bar
 * exists, onCreate replaces its title with a custom bar whose back view calls onBackAction and
 * whose text starts as the activity title. Pages that call setContentLayoutRes instead get a full
 * navigation-bar layout whose content area holds their view. titleView, backView and the other bar
 * fields are set only on that path, so setTitleRes, setTitleString, setTitleTypeface and
 * setBackIcon need it to have run first. The class also tracks the resumed state and keeps at most
 * one progress dialog.
 */
package com.baidu.duer.superapp.rtc.page.setting;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.baidu.duer.superapp.core.BaseActivity;
import com.obvovik.call.R;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.concurrent.atomic.AtomicBoolean;

import logging.Logger2;

public class BaseMobileActivity extends BaseActivity {

    public static final String MOBILE_DATA_KEY = "m_data";
    /**
     * Set to true in onResume and to false in onPause, and read through isActivityResumed.
     */
    public AtomicBoolean resumed = new AtomicBoolean(false);
    public final Object lock = new Object();
    public RelativeLayout contentContainer;
    public View activityRoot;
    public View navigationBar;
    public ImageView backView;
    public TextView backTitleView;
    public TextView titleView;
    public LinearLayout titleContainer;
    public LinearLayout navigationRightItem;
    public View titleBarView;
    public TextView titleBarText;
    public View navigationShadow;

    /**
     * Holds the single progress dialog, or null. dismissProgress always resets it to null.
     */
    public ProgressDialog progressDialog;//全局Dialog

    public final void initNavigationBar() {
        // Replaces the whole content view, so every call re-inflates the bar layout and rebinds
        // all the bar fields below.
        super.setContentView(R.layout.activity_base_navigationbar);
        contentContainer = (RelativeLayout) findViewById(R.id.content_view);
        backView = (ImageView) findViewById(R.id.back_view);
        navigationRightItem = (LinearLayout) findViewById(R.id.navigation_bar_right_item);
        titleView = (TextView) findViewById(R.id.title);
        titleContainer = (LinearLayout) findViewById(R.id.title_view);
        backTitleView = (TextView) findViewById(R.id.back_title);
        navigationBar = findViewById(R.id.navigation_bar);
        activityRoot = findViewById(R.id.activity_root);
        navigationShadow = findViewById(R.id.navigation_shadow);
        navigationShadow.setVisibility(View.GONE);

        backView.setOnClickListener(this.navigationClickListener);
        backTitleView.setOnClickListener(this.navigationClickListener);
        navigationRightItem.setOnClickListener(this.navigationClickListener);
        navigationBar.setOnClickListener(this.navigationClickListener);
    }

    public void onNavigationRightClick() {
    }

    /**
     * Does nothing when the activity has no action bar.
     */
    public void setHomeUpEnabled(boolean enable) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(enable);
            actionBar.setDisplayHomeAsUpEnabled(enable);
        }
    }

    /**
     * The back view and back title both close the page, and the right item calls
     * onNavigationRightClick for subclasses to override. A click on the bar itself does nothing.
     */
    public View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.back_view == id) {
                close();
            } else if (R.id.back_title == id) {
                close();
            } else if (R.id.navigation_bar == id) {
            } else if (R.id.navigation_bar_right_item == id) {
                BaseMobileActivity.this.onNavigationRightClick();
            }
        }
    };

    public void onBackAction() {
        finish();
    }

    /**
     * Opens the main page by its route path, then finishes this page.
     */
    public final void returnToMain() {
        ARouter
                .getInstance()
                .build("/app/MainActivity")
                .navigation();
        finish();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /** Shows the page's progress dialog with the given message; hideLoading closes it. */
    public void showLoading(int messageRes) {
        // The old dialog is dismissed first, so a second call does not leave an earlier dialog on
        // screen with no reference to close it.
        dismissProgress();
        progressDialog = ProgressDialog.show(this, null, getString(messageRes));
    }

    public void hideLoading() {
        dismissProgress();
    }

    public void setTitleBarText(String text) {
        if (titleBarText != null) {
            titleBarText.setText(text);
        }
    }

    public final void setContentContainerView(View contentView, ViewGroup.LayoutParams params) {
        // The bar layout must be in place before contentContainer is used, since that field is set
        // here.
        this.initNavigationBar();
        this.contentContainer.removeAllViews();
        this.contentContainer.addView(contentView, params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With an action bar present, the up indicator is turned off again below, and the custom
        // bar's back view handles going back instead.
        setHomeUpEnabled(true);
        if (getActionBar() != null) {
            Logger2.log("onCreate: actionBar");
            getActionBar().setDisplayShowTitleEnabled(false);
            getActionBar().setDisplayShowHomeEnabled(false);
            getActionBar().setDisplayUseLogoEnabled(false);
            getActionBar().setDisplayHomeAsUpEnabled(false);

            BaseMobileActivity that = BaseMobileActivity.this;

            // Inflated without a parent; its size comes from the match-parent layout params passed
            // to setCustomView.
            titleBarView = LayoutInflater.from(this).inflate(R.layout.activity_titlebar, null);
            titleBarView.findViewById(R.id.back_view).setOnClickListener(view -> that.onBackViewClicked(view));
            titleBarText = (TextView) titleBarView.findViewById(R.id.title);
            titleBarText.setText(getTitle());
            getActionBar().setCustomView(titleBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            getActionBar().setDisplayShowCustomEnabled(true);
        }

        Drawable back = getResources().getDrawable(R.color.nemo_bg_color);
        getWindow().setBackgroundDrawable(back);
    }

    private void onBackViewClicked(View view) {
        onBackAction();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the superclass tears the activity down.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // compareAndSet changes the flag only when it holds the opposite value.
        this.resumed.compareAndSet(true, false);
        super.onPause();
    }

    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onPostCreateHook();
    }

    @Override
    public void onResume() {
        this.resumed.compareAndSet(false, true);
        super.onResume();
    }

    public void setSubtitleRes(int resId) {
        setSubtitleAndHint("", getResources().getString(resId));
    }

    public void setSubtitle(CharSequence subtitle) {
        setSubtitleAndHint("", subtitle);
    }

    /**
     * Has an empty body here, so setSubtitle and setSubtitleRes, which both pass an empty title,
     * show something only if a subclass overrides this method.
     */
    public void setSubtitleAndHint(CharSequence title, CharSequence subtitle) {
    }

    public void close() {
        this.finish();
    }

    public boolean canGoBack() {
        return true;
    }

    public final boolean isActivityResumed() {
        return resumed.get();
    }

    public final void onPostCreateHook() {
    }

    public void setBackIcon(int resId) {
        this.backView.setImageResource(resId);
    }

    public final void setContentLayoutRes(@LayoutRes int layoutResId) {
        // On the first call contentContainer is still null, because initNavigationBar runs
        // afterwards, so the view is inflated without a parent. setContentLayoutView then gives it
        // match-parent width and height.
        this.setContentLayoutView(this.getLayoutInflater().inflate(layoutResId, this.contentContainer, false));
    }

    public final void setContentLayoutView(View view) {
        this.setContentContainerView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTitleRes(int titleRes) {
        // titleView is set only by initNavigationBar, so this needs setContentLayoutRes or
        // setContentLayoutView to have run first.
        this.titleView.setText(titleRes);
    }

    public void setTitleString(String titleString) {
        this.titleView.setText(titleString);
    }

    public void setTitleTypeface(Typeface typeface) {
        this.titleView.setTypeface(typeface);
    }

}
