/*
 * Wires a DialogView's five bound fields to views looked up by id, and clears them again on
 * unbind. The one-argument constructor searches the DialogView itself. Each lookup is required, so
 * a missing id or a view of the wrong type throws, with the quoted field name as the description.
 */
package com.iqiyi.loginui.customwidgets.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.textviews.PFirstLevelTextView;

import butterknife.internal.Utils;

public class DialogView_ViewBinding implements Unbinder {
  private DialogView target;

  @UiThread
  public DialogView_ViewBinding(DialogView target) {
    this(target, target);
  }

  @UiThread
  public DialogView_ViewBinding(DialogView target, View source) {
    this.target = target;

    target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleContainer'", RelativeLayout.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", RelativeLayout.class);
    target.mCancelContainer = Utils.findRequiredViewAsType(source, R.id.cancelButtonContainer, "field 'mCancelContainer'", RelativeLayout.class);
    target.mCancelTextView = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'mCancelTextView'", PFirstLevelTextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogView target = this.target;
    // unbind works once: it drops its own target before the fields, so a second call throws
    // instead of clearing twice. Afterwards the DialogView's fields are null and its setters can
    // no longer be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleContainer = null;
    target.mContentContainer = null;
    target.mCancelContainer = null;
    target.mCancelTextView = null;
    target.divider = null;
  }
}
