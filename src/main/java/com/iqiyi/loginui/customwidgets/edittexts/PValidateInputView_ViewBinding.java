/*
 * Fills PValidateInputView's two lists from required views found by id, in order 1 to 6, and
 * clears them on unbind. With one argument, the view searches itself.
 */
package com.iqiyi.loginui.customwidgets.edittexts;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.iqiyi.loginui.R;

import butterknife.internal.Utils;

public class PValidateInputView_ViewBinding implements Unbinder {
  private PValidateInputView target;

  @UiThread
  public PValidateInputView_ViewBinding(PValidateInputView target) {
    this(target, target);
  }

  @UiThread
  public PValidateInputView_ViewBinding(PValidateInputView target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type throws rather than
    // shortening the list. The order here, matched by the underline list, is the box order that
    // index walks.
    target.editTextArray = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.ed_pwd_1, "field 'editTextArray'", BaseEditText.class), Utils.findRequiredViewAsType(source, R.id.ed_pwd_2, "field 'editTextArray'", BaseEditText.class), Utils.findRequiredViewAsType(source, R.id.ed_pwd_3, "field 'editTextArray'", BaseEditText.class), Utils.findRequiredViewAsType(source, R.id.ed_pwd_4, "field 'editTextArray'", BaseEditText.class), Utils.findRequiredViewAsType(source, R.id.ed_pwd_5, "field 'editTextArray'", BaseEditText.class), Utils.findRequiredViewAsType(source, R.id.ed_pwd_6, "field 'editTextArray'", BaseEditText.class));
    target.underLineArray = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.underline_1, "field 'underLineArray'"), Utils.findRequiredView(source, R.id.underline_2, "field 'underLineArray'"), Utils.findRequiredView(source, R.id.underline_3, "field 'underLineArray'"), Utils.findRequiredView(source, R.id.underline_4, "field 'underLineArray'"), Utils.findRequiredView(source, R.id.underline_5, "field 'underLineArray'"), Utils.findRequiredView(source, R.id.underline_6, "field 'underLineArray'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    PValidateInputView target = this.target;
    // Clearing target first makes a second unbind throw. Afterwards both lists are null, and the
    // widget's methods can no longer be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextArray = null;
    target.underLineArray = null;
  }
}
