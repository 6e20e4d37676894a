/*
 * Fills the five public view fields of ForgetPwdInputLayout from its inflated content and sets
 * them back to null on unbind. The layout's initView relies on these fields being set before it
 * configures the edits, meter and button listeners.
 */
package com.iqiyi.loginui.customwidgets.forgetpwd;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.accountlogin.PPasswordEdit;
import com.iqiyi.loginui.customwidgets.textviews.PButton;
import com.iqiyi.loginui.customwidgets.textviews.PSecondLevelTextView;

import butterknife.internal.Utils;

public class ForgetPwdInputLayout_ViewBinding implements Unbinder {
  private ForgetPwdInputLayout target;

  @UiThread
  public ForgetPwdInputLayout_ViewBinding(ForgetPwdInputLayout target) {
    // Searches the layout's own children, where its content was inflated.
    this(target, target);
  }

  @UiThread
  public ForgetPwdInputLayout_ViewBinding(ForgetPwdInputLayout target, View source) {
    this.target = target;

    target.firstEdit = Utils.findRequiredViewAsType(source, R.id.p_first_input, "field 'firstEdit'", PPasswordEdit.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.p_txt_hint, "field 'hint'", PSecondLevelTextView.class);
    // The strength meter is looked up as a ForgetPwdSafetyLayout, so the layout file must use that
    // class for this id or binding fails.
    target.safetyHint = Utils.findRequiredViewAsType(source, R.id.p_safety_hint, "field 'safetyHint'", ForgetPwdSafetyLayout.class);
    target.secondEdit = Utils.findRequiredViewAsType(source, R.id.p_seconde_input, "field 'secondEdit'", PPasswordEdit.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.p_button_up, "field 'button'", PButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdInputLayout target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstEdit = null;
    target.hint = null;
    target.safetyHint = null;
    target.secondEdit = null;
    target.button = null;
  }
}
