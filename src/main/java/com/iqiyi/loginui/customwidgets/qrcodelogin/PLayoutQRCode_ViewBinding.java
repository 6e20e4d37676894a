/*
 * ButterKnife binder for PLayoutQRCode. The constructor finds the required QR image in the source
 * view and assigns it to the target. unbind clears that field and the target, and only the first
 * unbind succeeds.
 */
package com.iqiyi.loginui.customwidgets.qrcodelogin;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.loginui.R;

public class PLayoutQRCode_ViewBinding implements Unbinder {
  private PLayoutQRCode target;

  @UiThread
  public PLayoutQRCode_ViewBinding(PLayoutQRCode target) {
    this(target, target);
  }

  @UiThread
  public PLayoutQRCode_ViewBinding(PLayoutQRCode target, View source) {
    this.target = target;

    target.pqrCodeImage = Utils.findRequiredViewAsType(source, R.id.p_img_qrcode, "field 'pqrCodeImage'", PQRCodeImage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PLayoutQRCode target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pqrCodeImage = null;
  }
}
