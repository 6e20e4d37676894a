/*
 * Base for navigation dialog screens that ties a LocationStopper controller to the activity
 * lifecycle: each resume starts it and each pause stops it. The first start creates a
 * StatusReporterImpl when no controller exists, and later starts reuse it.
 */
package com.baidu.duer.superapp.audio.nav;

import com.baidu.duer.superapp.core.dialog.DialogActivity;

import n7.StatusReporterImpl;

import yb.LocationStopper;

/**
 * 导航页面的基类
 */
public abstract class NavUiControlActivity extends DialogActivity {
    /**
     * Public and not final, so a controller assigned before the first resume replaces the default
     * StatusReporterImpl. Until then it is null, and stopNavigation does nothing.
     */
    public LocationStopper controller;

    /**
     * 设置导航布局
     */
    public abstract int getNavLayoutId();

    /**
     * 设置标题
     */
    public abstract String getNavTitle();

    /**
     * 开始导航
     */
    public void startNavigation() {
        if (controller == null) {
            controller = new StatusReporterImpl();
        }
        controller.start();
    }

    /**
     * 结束导航
     */
    public void stopNavigation() {
        if (controller != null) {
            controller.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopNavigation();
    }

    @Override
    public void onResume() {
        super.onResume();
        startNavigation();
    }
}
