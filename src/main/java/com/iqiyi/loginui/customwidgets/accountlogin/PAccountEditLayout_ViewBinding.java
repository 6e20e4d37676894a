/*
 * ButterKnife binding for PAccountEditLayout. The constructor looks up each child by id under a
 * source view and stores it into the target's public fields; unbind later sets those fields back
 * to null. With the one-argument constructor the target is its own source, which matches the
 * layout inflating its children into itself.
 */
package com.iqiyi.loginui.customwidgets.accountlogin;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.edittexts.PAccountInput;
import com.iqiyi.loginui.customwidgets.textviews.BaseTextView;

import butterknife.internal.Utils;

public class PAccountEditLayout_ViewBinding implements Unbinder {
    private PAccountEditLayout target;

    @UiThread
    public PAccountEditLayout_ViewBinding(PAccountEditLayout target) {
        this(target, target);
    }

    @UiThread
    public PAccountEditLayout_ViewBinding(PAccountEditLayout target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is of another class, and the message
        // names the field.
        target.accountName = Utils.findRequiredViewAsType(source, R.id.p_txt_account_name, "field 'accountName'", BaseTextView.class);
        target.btnCode = Utils.findRequiredViewAsType(source, R.id.p_img_code_btn, "field 'btnCode'", ImageView.class);
        target.accountEdit = Utils.findRequiredViewAsType(source, R.id.p_edit_account, "field 'accountEdit'", PAccountInput.class);
        // underLine is bound as a plain View, so no class check is made for it.
        target.underLine = Utils.findRequiredView(source, R.id.p_view_underline, "field 'underLine'");
        target.imgClose = Utils.findRequiredViewAsType(source, R.id.p_img_close, "field 'imgClose'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // unbind works once: a second call finds target already null and throws instead of
        // clearing fields again.
        PAccountEditLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.accountName = null;
        target.btnCode = null;
        target.accountEdit = null;
        target.underLine = null;
        target.imgClose = null;
    }
}
