/*
 * Binds the three bar views and the caption of ForgetPwdSafetyLayout by id and clears them on
 * unbind.
 */
package com.iqiyi.loginui.customwidgets.forgetpwd;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.textviews.PSecondLevelTextView;

import butterknife.internal.Utils;

public class ForgetPwdSafetyLayout_ViewBinding implements Unbinder {
  private ForgetPwdSafetyLayout target;

  @UiThread
  public ForgetPwdSafetyLayout_ViewBinding(ForgetPwdSafetyLayout target) {
    this(target, target);
  }

  @UiThread
  public ForgetPwdSafetyLayout_ViewBinding(ForgetPwdSafetyLayout target, View source) {
    this.target = target;

    // The bars only need background colours, so they are looked up as plain View with no type
    // check, while the caption must be a PSecondLevelTextView.
    target.lowView = Utils.findRequiredView(source, R.id.v_low, "field 'lowView'");
    target.midView = Utils.findRequiredView(source, R.id.v_middle, "field 'midView'");
    target.highView = Utils.findRequiredView(source, R.id.v_high, "field 'highView'");
    target.desc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'desc'", PSecondLevelTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdSafetyLayout target = this.target;
    // Throws if an earlier unbind already cleared the bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lowView = null;
    target.midView = null;
    target.highView = null;
    target.desc = null;
  }
}
