/*
 * Loading widget for the home page that, in its error state, shows one of two device-exception
 * views. A model value, set by the fetcher beforehand, decides which view is shown. onCreateViews
 * finds both views in the layout. setState then makes exactly one of them visible.
 */
package com.baidu.duer.superapp.xiaoyu.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.duer.superapp.core.view.CommonLoadingWidget;
import com.obvovik.call.R;

/**
 * tile 首页自定义loading view
 */

public class XiaoyuLoadingWidget extends CommonLoadingWidget {
    private ViewGroup mDeviceExceptionView;
    private ViewGroup mDeviceExceptionPadView;

    /**
     * Annotation that groups the two model constants used by mModel and setDeviceModel.
     */
    public @interface Model {
        int DEFAULT = 0;
        int HUAWEIPAD = 1;
    }

    /**
     * An int field starts at 0, which is Model.DEFAULT, so the default view is shown unless
     * setDeviceModel picks the other model before the error state.
     */
    @Model
    private int mModel;

    public XiaoyuLoadingWidget(Context context) {
        this(context, null, 0);
    }

    public XiaoyuLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xiaoyu_loading_layout;
    }

    @Override
    public void onCreateViews() {
        mDeviceExceptionView = (ViewGroup)findViewById(R.id.id_device_exception);
        mDeviceExceptionPadView = (ViewGroup)findViewById(R.id.id_device_exception_pad);
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        // 3: error state
        if (state == 3) {
            // Only state 3 touches the two views; other states leave their visibility as it was.
            if (mModel == Model.HUAWEIPAD) {
                mDeviceExceptionPadView.setVisibility(View.VISIBLE);
                mDeviceExceptionView.setVisibility(View.GONE);
            } else {
                mDeviceExceptionPadView.setVisibility(View.GONE);
                mDeviceExceptionView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Takes effect at the next setState(3) and does not change views that are already shown.
     */
    public void setDeviceModel(int model) {
        mModel = model;
    }
}
