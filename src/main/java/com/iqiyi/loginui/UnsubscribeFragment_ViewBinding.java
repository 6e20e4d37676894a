/*
 * Binds UnsubscribeFragment's title bar, content layout and entry layout by id and clears them on
 * unbind. The constructor fails if any of the three views is missing or of another type.
 */
package com.iqiyi.loginui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.loginui.customwidgets.titlebar.PTitleBar;
import com.iqiyi.loginui.customwidgets.unsubscribe.PUnsubscribeLayout;

public class UnsubscribeFragment_ViewBinding implements Unbinder {
  private UnsubscribeFragment target;

  @UiThread
  public UnsubscribeFragment_ViewBinding(UnsubscribeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType looks each view up in source by id and casts it, using the quoted
    // field description in its error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.p_titlebar, "field 'titleBar'", PTitleBar.class);
    target.unsubscribeLayout = Utils.findRequiredViewAsType(source, R.id.p_unsubscribe_content, "field 'unsubscribeLayout'", PUnsubscribeLayout.class);
    target.initLayout = Utils.findRequiredViewAsType(source, R.id.p_unsubscribe_init, "field 'initLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnsubscribeFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment methods that use these fields, such as updateProgress, will find null.
    target.titleBar = null;
    target.unsubscribeLayout = null;
    target.initLayout = null;
  }
}
