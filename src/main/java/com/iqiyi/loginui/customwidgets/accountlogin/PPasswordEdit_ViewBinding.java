/*
 * Butter Knife binding for PPasswordEdit. It looks up each child view by id in the source view,
 * stores it in the matching public field of the target, and unbind sets those fields back to null.
 */
package com.iqiyi.loginui.customwidgets.accountlogin;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.edittexts.PAccountInput;
import com.iqiyi.loginui.customwidgets.textviews.PErrorTextView;
import com.iqiyi.loginui.customwidgets.textviews.PFirstLevelTextView;

import butterknife.internal.Utils;

public class PPasswordEdit_ViewBinding implements Unbinder {
  private PPasswordEdit target;

  @UiThread
  public PPasswordEdit_ViewBinding(PPasswordEdit target) {
    // PPasswordEdit is itself the view that holds its children, so the target also serves as the
    // source to search.
    this(target, target);
  }

  @UiThread
  public PPasswordEdit_ViewBinding(PPasswordEdit target, View source) {
    this.target = target;

    // The required lookups throw if the id is missing or the view has a different type, so a
    // layout change fails at binding rather than later.
    target.errTxt = Utils.findRequiredViewAsType(source, R.id.p_txt_error, "field 'errTxt'", PErrorTextView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.p_img_close, "field 'imgClose'", ImageView.class);
    target.labelTxt = Utils.findRequiredViewAsType(source, R.id.p_edit_label, "field 'labelTxt'", PFirstLevelTextView.class);
    target.imgEyeToSee = Utils.findRequiredViewAsType(source, R.id.p_img_eye, "field 'imgEyeToSee'", ImageView.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.p_edit_password, "field 'passwordInput'", PAccountInput.class);
    target.underLine = Utils.findRequiredView(source, R.id.p_view_underline, "field 'underLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PPasswordEdit target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errTxt = null;
    target.imgClose = null;
    target.labelTxt = null;
    target.imgEyeToSee = null;
    target.passwordInput = null;
    target.underLine = null;
  }
}
