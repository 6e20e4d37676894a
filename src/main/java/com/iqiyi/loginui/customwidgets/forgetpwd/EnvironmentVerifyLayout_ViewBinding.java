/*
 * Looks up the five views of EnvironmentVerifyLayout by id, stores them in its public fields, and
 * clears those fields again on unbind. ButterKnife.bind in the layout's initView creates this
 * binder, so the fields are set before any listener or setState touches them.
 */
package com.iqiyi.loginui.customwidgets.forgetpwd;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.progress.PCircleProgressBar;
import com.iqiyi.loginui.customwidgets.textviews.PButton;
import com.iqiyi.loginui.customwidgets.textviews.PCenterTextView;

import butterknife.internal.Utils;

public class EnvironmentVerifyLayout_ViewBinding implements Unbinder {
  private EnvironmentVerifyLayout target;

  @UiThread
  public EnvironmentVerifyLayout_ViewBinding(EnvironmentVerifyLayout target) {
    // The layout is both the target and the root to search, because its content was inflated into
    // itself.
    this(target, target);
  }

  @UiThread
  public EnvironmentVerifyLayout_ViewBinding(EnvironmentVerifyLayout target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type, instead of
    // leaving a null field.
    target.verifyIcon = Utils.findRequiredViewAsType(source, R.id.p_forget_verify_icon, "field 'verifyIcon'", ImageView.class);
    target.circleProgressBar = Utils.findRequiredViewAsType(source, R.id.p_circle_progress, "field 'circleProgressBar'", PCircleProgressBar.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.p_txt_desc, "field 'textView'", PCenterTextView.class);
    target.buttonUp = Utils.findRequiredViewAsType(source, R.id.p_button_up, "field 'buttonUp'", PButton.class);
    target.buttonDown = Utils.findRequiredViewAsType(source, R.id.p_button_down, "field 'buttonDown'", PButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnvironmentVerifyLayout target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verifyIcon = null;
    target.circleProgressBar = null;
    target.textView = null;
    target.buttonUp = null;
    target.buttonDown = null;
  }
}
