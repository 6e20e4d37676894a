/*
 * Binds SlidingValidateFragment's title bar and container by id from the inflated view and clears
 * them on unbind. The constructor fails if either view is missing or of another type.
 */
package com.iqiyi.loginui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.loginui.customwidgets.titlebar.PTitleBar;

public class SlidingValidateFragment_ViewBinding implements Unbinder {
  private SlidingValidateFragment target;

  @UiThread
  public SlidingValidateFragment_ViewBinding(SlidingValidateFragment target, View source) {
    this.target = target;

    target.pTitleBar = Utils.findRequiredViewAsType(source, R.id.p_titlebar, "field 'pTitleBar'", PTitleBar.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.p_container, "field 'containerLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlidingValidateFragment target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pTitleBar = null;
    target.containerLayout = null;
  }
}
