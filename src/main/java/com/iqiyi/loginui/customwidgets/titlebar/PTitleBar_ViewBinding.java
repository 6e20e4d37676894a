/*
 * Binds PTitleBar's annotated fields to views found under a source view, and clears them again on
 * unbind.
 */
package com.iqiyi.loginui.customwidgets.titlebar;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.textviews.BaseTextView;
import com.iqiyi.loginui.customwidgets.textviews.PTitleTextView;

import butterknife.internal.Utils;

public class PTitleBar_ViewBinding implements Unbinder {
  private PTitleBar target;

  @UiThread
  public PTitleBar_ViewBinding(PTitleBar target) {
    // The bar itself is the source, since PTitleBar's children live inside it.
    this(target, target);
  }

  @UiThread
  public PTitleBar_ViewBinding(PTitleBar target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing, and the typed variant also checks the view's class.
    target.textView = Utils.findRequiredViewAsType(source, R.id.txt_title_login, "field 'textView'", PTitleTextView.class);
    target.btnTitleBack = Utils.findRequiredViewAsType(source, R.id.btn_title_back, "field 'btnTitleBack'", ImageView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.txt_right_btn, "field 'btnRight'", BaseTextView.class);
    target.upSeparatorLine = Utils.findRequiredView(source, R.id.view_separator_line_up, "field 'upSeparatorLine'");
    target.downSeparatorLine = Utils.findRequiredView(source, R.id.view_separator_line_down, "field 'downSeparatorLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PTitleBar target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the bar's references to its child views.
    target.textView = null;
    target.btnTitleBack = null;
    target.btnRight = null;
    target.upSeparatorLine = null;
    target.downSeparatorLine = null;
  }
}
