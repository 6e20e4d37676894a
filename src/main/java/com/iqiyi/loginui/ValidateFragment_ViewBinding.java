/*
 * Binds ValidateFragment's title bar, code input, send text, resend text and help text by id, and
 * clears them on unbind. The constructor fails if any of these views is missing or has another
 * type.
 */
package com.iqiyi.loginui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.loginui.customwidgets.edittexts.PValidateInputView;
import com.iqiyi.loginui.customwidgets.textviews.PFirstLevelTextView;
import com.iqiyi.loginui.customwidgets.textviews.PSecondLevelTextView;
import com.iqiyi.loginui.customwidgets.titlebar.PTitleBar;

public class ValidateFragment_ViewBinding implements Unbinder {
  private ValidateFragment target;

  @UiThread
  public ValidateFragment_ViewBinding(ValidateFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType looks each view up in source by id and casts it, passing the field
    // description for its error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.p_validate_titlebar, "field 'titleBar'", PTitleBar.class);
    target.validateInputView = Utils.findRequiredViewAsType(source, R.id.p_validate_input, "field 'validateInputView'", PValidateInputView.class);
    target.sendTxt = Utils.findRequiredViewAsType(source, R.id.p_send_validate_txt, "field 'sendTxt'", PFirstLevelTextView.class);
    target.resendTxt = Utils.findRequiredViewAsType(source, R.id.p_resend_txt, "field 'resendTxt'", PFirstLevelTextView.class);
    target.problemTxt = Utils.findRequiredViewAsType(source, R.id.p_problem_txt, "field 'problemTxt'", PSecondLevelTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ValidateFragment target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is reset to null, so the fragment must not use these views after unbinding.
    target.titleBar = null;
    target.validateInputView = null;
    target.sendTxt = null;
    target.resendTxt = null;
    target.problemTxt = null;
  }
}
