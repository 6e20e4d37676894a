/*
 * Builds the result page for a bind outcome. Callers store a title, a description, a callback and
 * a success flag through the setters. getLoadView later copies these into a new BindResultLayout.
 * The page title switches between the login-success and login-failed strings on the flag, so set
 * the flag before reading getTitle or getLoadView.
 */
package com.iqiyi.loginui.customwidgets.loadlayout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.loginui.BaseFragment;
import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.input.BindResultLayout;

public class BindSuccessLayoutLoad extends BaseLayoutLoad {

    private String title;

    private String describe;

    private String forwards;

    private String backwards;

    private BindResultLayout.IBindSuccess bindCallback;

    /**
     * Defaults to true, so without a call to setSuccess the success title and success layout state
     * are shown.
     */
    private boolean isSuccess = true;

    public BindSuccessLayoutLoad(Activity activity) {
        super(activity);
    }

    /**
     * Left empty; the fragment is not kept.
     */
    @Override
    public void setBaseFragment(BaseFragment fragment) {

    }

    @Override
    public String getTitle() {
        if (isSuccess) {
          return this.activity.get().getString(R.string.p_title_login_success);
        }
        return this.activity.get().getString(R.string.p_title_login_failed);
    }

    @Override
    public View getLoadView() {
        // A new layout is created on each call, so setters called later do not reach a view that
        // was already returned.
        BindResultLayout bindResultLayout = new BindResultLayout(this.activity.get());
        bindResultLayout.setBindCallback(this.bindCallback);
        bindResultLayout.setTitle(this.title);
        bindResultLayout.setBindSuccess(this.isSuccess);
        String context = null;
        // A non-empty single describe wins over the two-part form. The pair is used only if both
        // parts are non-empty; otherwise null is passed. For example, forwards "a" with an empty
        // backwards passes null.
        if (!TextUtils.isEmpty(this.describe)) {
            context = this.describe;
            bindResultLayout.setDescribe(context);
        } else if(!TextUtils.isEmpty(forwards) && !TextUtils.isEmpty(backwards)) {
            bindResultLayout.setDescribe(forwards,backwards);
        } else {
            bindResultLayout.setDescribe(context);
        }
        return bindResultLayout;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDescribe(String forwards, String backwards) {
        this.forwards = forwards;
        this.backwards = backwards;
    }

    public void setBindCallback(BindResultLayout.IBindSuccess bindCallback) {
        this.bindCallback = bindCallback;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
