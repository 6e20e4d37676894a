/*
 * Assigns the four bound fields of a DialogWebContentView from views found by id under a source
 * view, and nulls them on unbind. With one argument, the view itself is the source. Every lookup
 * is required, so a missing id or a view of the wrong type throws with the quoted field name.
 */
package com.iqiyi.loginui.customwidgets.dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.textviews.PAgreementTextView;

import butterknife.internal.Utils;

public class DialogWebContentView_ViewBinding implements Unbinder {
  private DialogWebContentView target;

  @UiThread
  public DialogWebContentView_ViewBinding(DialogWebContentView target) {
    this(target, target);
  }

  @UiThread
  public DialogWebContentView_ViewBinding(DialogWebContentView target, View source) {
    this.target = target;

    target.agreementLayout = Utils.findRequiredViewAsType(source, R.id.p_agreement, "field 'agreementLayout'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.p_webview, "field 'webView'", WebView.class);
    target.errorLayout = Utils.findRequiredView(source, R.id.p_error, "field 'errorLayout'");
    target.agreementTextView = Utils.findRequiredViewAsType(source, R.id.p_agreement_text, "field 'agreementTextView'", PAgreementTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogWebContentView target = this.target;
    // A second unbind throws because target is cleared before the fields. After unbinding, setUrl
    // and the other methods would hit null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreementLayout = null;
    target.webView = null;
    target.errorLayout = null;
    target.agreementTextView = null;
  }
}
