/*
 * ButterKnife binding for ForgetPwdFragment that assigns titleBar and relativeLayout from the
 * inflated root and sets them to null on unbind.
 */
package com.iqiyi.loginui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.iqiyi.loginui.customwidgets.titlebar.PTitleBar;

import butterknife.internal.Utils;

public class ForgetPwdFragment_ViewBinding implements Unbinder {
    private ForgetPwdFragment target;

    @UiThread
    public ForgetPwdFragment_ViewBinding(ForgetPwdFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field in the message, if the id is missing or the view is
        // not of the requested type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.p_validate_titlebar, "field 'titleBar'", PTitleBar.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.p_forget_container, "field 'relativeLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPwdFragment target = this.target;
        // Guards against a second unbind. target is cleared before its fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.relativeLayout = null;
    }
}
