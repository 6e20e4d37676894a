/*
 * Abstract provider of one titled page: subclasses build a View and a title from the Activity held
 * here, and can receive the owning fragment.
 */
package com.iqiyi.loginui.customwidgets.loadlayout;

import android.app.Activity;
import android.view.View;

import com.iqiyi.loginui.BaseFragment;

import java.lang.ref.WeakReference;

/**
 * 类描述：
 * 展示内容的基类
 */

public abstract class BaseLayoutLoad {

    /**
     * Held weakly, so a loader does not stop its Activity from being collected; after that, get()
     * returns null.
     */
    public WeakReference<Activity> activity;

    public BaseLayoutLoad(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }


    public abstract void setBaseFragment(BaseFragment fragment);

    public abstract String getTitle();

    public abstract View getLoadView();

}
