/*
 * Binds LoginFragment's five view fields to views found by id in the inflated layout, and clears
 * them again. The constructor does the lookups with required-view helpers that also check each
 * view's type. unbind nulls the fields and can run only once, because a second call finds no
 * target and throws.
 */
package com.iqiyi.loginui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.iqiyi.loginui.customwidgets.accountlogin.PAgreementLayout;
import com.iqiyi.loginui.customwidgets.images.PProfilePhoto;
import com.iqiyi.loginui.customwidgets.thirdlogin.PThirdsLoginView;
import com.iqiyi.loginui.customwidgets.titlebar.PTitleBar;

import butterknife.internal.Utils;

public class LoginFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private LoginFragment target;

    @UiThread
    public LoginFragment_ViewBinding(LoginFragment target, View source) {
        this.target = target;

        // Each lookup names the field in its message so a missing or mistyped view can be traced
        // to the field it was meant for.
        target.pTitleBar = Utils.findRequiredViewAsType(source, R.id.p_titlebar, "field 'pTitleBar'", PTitleBar.class);
        target.pProfilePhoto = Utils.findRequiredViewAsType(source, R.id.p_profile_photo, "field 'pProfilePhoto'", PProfilePhoto.class);
        target.pAgreementLayout = Utils.findRequiredViewAsType(source, R.id.p_agreement_layout, "field 'pAgreementLayout'", PAgreementLayout.class);
        target.pThirdsLoginView = Utils.findRequiredViewAsType(source, R.id.p_thirds_login, "field 'pThirdsLoginView'", PThirdsLoginView.class);
        target.containerLayout = Utils.findRequiredViewAsType(source, R.id.p_container, "field 'containerLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginFragment target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before the fields are cleared, so a repeat call fails at the null
        // check above.
        this.target = null;

        target.pTitleBar = null;
        target.pProfilePhoto = null;
        target.pAgreementLayout = null;
        target.pThirdsLoginView = null;
        target.containerLayout = null;
    }
}
