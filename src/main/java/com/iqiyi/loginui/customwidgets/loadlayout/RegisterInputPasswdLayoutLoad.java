/*
 * Supplies the registration page that asks for a password. getLoadView builds a new
 * RegisterInputPasswdLayout and passes it the stored callback; the title is the register string.
 */
package com.iqiyi.loginui.customwidgets.loadlayout;

import android.app.Activity;
import android.view.View;

import com.iqiyi.loginui.BaseFragment;
import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.input.RegisterInputPasswdLayout;

/**
 * 注册
 */

public class RegisterInputPasswdLayoutLoad extends BaseLayoutLoad {

    private String mainTheme;

    private RegisterInputPasswdLayout.IRegisterPasswdCallback registerPasswdCallback;

    private RegisterInputPasswdLayout registerInputPasswdLayout;

    public RegisterInputPasswdLayoutLoad(Activity activity) {
        super(activity);
    }

    @Override
    public void setBaseFragment(BaseFragment fragment) {

    }

    @Override
    public String getTitle() {
        return this.activity.get().getString(R.string.p_title_register);
    }

    @Override
    public View getLoadView() {
        this.registerInputPasswdLayout = new RegisterInputPasswdLayout(this.activity.get());
        // The callback is copied when the view is built, so call setRegisterPasswdCallback before
        // getLoadView for it to reach this layout.
        this.registerInputPasswdLayout.setRegisterPasswdCallback(this.registerPasswdCallback);
        return this.registerInputPasswdLayout;
    }

    public void setRegisterPasswdCallback(RegisterInputPasswdLayout.IRegisterPasswdCallback registerPasswdCallback) {
        this.registerPasswdCallback = registerPasswdCallback;
    }
}
