/*
 * Wraps a subclass's content in a common title-bar layout. Either setContentView overload inflates
 * getContentLayoutId(), binds the title views, places the subclass view in fl_content, overlays a
 * CommonLoadingWidget, then checks the network. Error states appear only when
 * enableNetworkErrorView or enableLoadDataErrorView is overridden to return true, and the widget's
 * retry calls onReloadData. The back arrow icon depends on the from_bottom extra.
 */
package com.baidu.duer.superapp.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.core.view.CommonLoadingWidget;

import app.util5.SystemUtils;

import callback.DataErrorCallback;

public abstract class CommonTitleActivity extends DialogActivity implements DataErrorCallback {
    /**
     * Intent extra key: when true, the back button shows the fold icon instead of the back arrow.
     */
    public static final String KEY_IS_FROM_BOTTOM = "from_bottom";
    public ImageView mIvCloseBtn;
    public ImageView mIvRightBtn;
    public FrameLayout mContentLayout;
    /**
     * Created anew inside setContentView and null before it.
     */
    public CommonLoadingWidget mErrorView;
    public TextView mTvTitle;
    public View mRootView;
    public View mTitleBar;
    public ImageView mIvBackBtn;

    public boolean isFromBottom = false;
    public ImageView mPlayImage;

    private void checkNetwork() {
        if (!SystemUtils.isNetworkConnected(this)) {
            fireNetworkError();
        }
    }

    /**
     * A missing extras bundle leaves isFromBottom false. The back button then runs the normal back
     * handling.
     */
    private void initBackArrow() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromBottom = bundle.getBoolean(KEY_IS_FROM_BOTTOM);
        }
        if (isFromBottom) {
            mIvBackBtn.setImageResource(com.baidu.duer.superapp.commonui.R.drawable.common_ui_icon_titlebar_fold);
        } else {
            mIvBackBtn.setImageResource(com.baidu.duer.superapp.commonui.R.drawable.common_ui_icon_titlebar_back);
        }
        mIvBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initCloseBtn() {
        // Hidden at first, and updateCloseBtnVisibility can show it later. A click finishes the
        // activity.
        if (mIvCloseBtn != null) {
            mIvCloseBtn.setVisibility(View.GONE);
            mIvCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void initErrorView() {
        mErrorView = new CommonLoadingWidget(this);
        // Added after the content view, so in the FrameLayout it draws on top of the content and
        // fills it.
        mContentLayout.addView(mErrorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mErrorView.setRetryable(() -> onReloadData());
    }

    private void initView() {
        // mTvTitle and mIvBackBtn are used without null checks, so any layout from
        // getContentLayoutId must contain them. The close, right and playing views are optional.
        mRootView = findViewById(R.id.llTitleLayoutRoot);
        mContentLayout = findViewById(R.id.fl_content);
        mTitleBar = findViewById(R.id.rlTitleBar);
        mIvBackBtn = findViewById(R.id.iv_setting_common_back);
        mIvCloseBtn = findViewById(R.id.iv_setting_common_close);
        mIvRightBtn = findViewById(R.id.iv_setting_common_right_btn);
        mPlayImage = findViewById(R.id.playing_image);
        mTvTitle = findViewById(R.id.tv_setting_common_title);
        // getTitleName runs inside setContentView, so any subclass state it reads must be ready
        // before setContentView is called.
        mTvTitle.setText(getTitleName());
        initBackArrow();
        initCloseBtn();

        if (mPlayImage != null) {
            mPlayImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/audio/PlayerActivity").navigation();
                }
            });
        }
    }

    /**
     * 加载数据时发生错误
     */
    public void fireLoadDataError() {
        // mErrorView exists only after setContentView, so with the view enabled this must not be
        // called earlier. It sets widget state 3.
        if (enableLoadDataErrorView()) {
            mErrorView.setState(3);
        }
    }

    /**
     * 发生网络错误
     */
    public void fireNetworkError() {
        // Same precondition as fireLoadDataError. It sets widget state 2.
        if (enableNetworkErrorView()) {
            mErrorView.setState(2);
        }
    }

    public abstract String getTitleName();

    /**
     * An override must supply a layout with the ids looked up in initView.
     */
    public int getContentLayoutId() {
        return R.layout.common_title_layout;
    }

    @Override
    public boolean enableLoadDataErrorView() {
        return false;
    }

    @Override
    public boolean enableNetworkErrorView() {
        return false;
    }

    @Override
    public void onReloadData() {

    }

    @Override
    public void setContentView(View view) {
        // The title layout is set by resource id, then the given view is added into fl_content.
        super.setContentView(getContentLayoutId());
        initView();
        mContentLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        initErrorView();

        // This overload checks the network at once, while the resource-id overload delays the
        // check.
        checkNetwork();
    }

    /**
     * 设置右边ImageView的资源图片
     *
     * @param drawable 资源id
     */
    public void setIvRightBtn(int drawable) {
        if (mIvRightBtn != null) {
            mIvRightBtn.setImageResource(drawable);
        }
    }

    public void setIvRightBtnVisibility(int visibility) {
        if (mIvRightBtn != null) {
            mIvRightBtn.setVisibility(visibility);
        }
    }

    public void setIvRightOnClickListener(View.OnClickListener listener) {
        if (mIvRightBtn != null) {
            mIvRightBtn.setOnClickListener(listener);
        }
    }

    public void setTitleName(String titleName) {
        if (mTvTitle != null) {
            mTvTitle.setText(titleName);
        }
    }

    public void updateCloseBtnVisibility(boolean isVisibility) {
        if (mIvCloseBtn != null) {
            mIvCloseBtn.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(getContentLayoutId());
        initView();
        // Inflating with a null parent drops the root's XML layout params, so MATCH_PARENT is
        // applied here instead.
        mContentLayout.addView(LayoutInflater.from(this).inflate(layoutResID, null), new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initErrorView();
        // The check is posted on the content view's queue and runs 100 ms later on the UI thread.
        mContentLayout.postDelayed(() -> checkNetwork(), 100);
    }
}
