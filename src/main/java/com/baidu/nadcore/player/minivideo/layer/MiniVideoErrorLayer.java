/*
 * Turns off click handling on the error layer's root view and on its kernel-error and net-error
 * views. Each show method first runs the parent logic and only then reads the view field.
 */
package com.baidu.nadcore.player.minivideo.layer;

import android.widget.LinearLayout;

import com.baidu.nadcore.player.layer.ErrorLayer;

public class MiniVideoErrorLayer extends ErrorLayer {

    public MiniVideoErrorLayer() {
        getContentView().setClickable(false);
    }

    @Override
    public void showKernelError() {
        super.showKernelError();
        LinearLayout kernelErrorView = mKernelErrorView;
        // The view field is read after super runs and may still be null; in that case there is
        // nothing to change.
        if (kernelErrorView != null) {
            kernelErrorView.setClickable(false);
        }
    }

    @Override
    public void showNetError() {
        super.showNetError();
        LinearLayout netErrorView = mNetErrorView;
        if (netErrorView != null) {
            netErrorView.setClickable(false);
        }
    }
}
