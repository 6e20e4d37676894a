/*
 * ButterKnife binding that fills CommonFragment's titleBar and contentLayout from the inflated
 * view and clears them again on unbind.
 */
package com.iqiyi.loginui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.iqiyi.loginui.customwidgets.titlebar.PTitleBar;

import butterknife.internal.Utils;

public class CommonFragment_ViewBinding implements Unbinder {
    private CommonFragment target;

    @UiThread
    public CommonFragment_ViewBinding(CommonFragment target, View source) {
        this.target = target;

        // Throws if no view has this id or the view is of another type. The quoted field name
        // appears in that error message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.p_titlebar, "field 'titleBar'", PTitleBar.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.p_layout_container, "field 'contentLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonFragment target = this.target;
        // A second unbind throws, because target is set to null before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.contentLayout = null;
    }
}
