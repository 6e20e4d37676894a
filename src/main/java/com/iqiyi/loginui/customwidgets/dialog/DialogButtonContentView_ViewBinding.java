/*
 * Fills the five public view fields of a DialogButtonContentView from its inflated layout, and
 * clears them again on unbind. ButterKnife.bind(this) in that view's init reaches this class by
 * its name.
 */
package com.iqiyi.loginui.customwidgets.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.textviews.PButton;
import com.iqiyi.loginui.customwidgets.textviews.PCenterTextView;

import butterknife.internal.Utils;

public class DialogButtonContentView_ViewBinding implements Unbinder {
    private DialogButtonContentView target;

    @UiThread
    public DialogButtonContentView_ViewBinding(DialogButtonContentView target) {
        // Uses the view itself as the root to search.
        this(target, target);
    }

    @UiThread
    public DialogButtonContentView_ViewBinding(DialogButtonContentView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the string names
        // the field in that error.
        target.buttonBindTo = Utils.findRequiredViewAsType(source, R.id.btn_bind_to, "field 'buttonBindTo'", PButton.class);
        target.buttonLoginTo = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'buttonLoginTo'", PButton.class);
        target.buttonCreate = Utils.findRequiredViewAsType(source, R.id.btn_create, "field 'buttonCreate'", PButton.class);
        target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'buttonCancel'", PButton.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", PCenterTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DialogButtonContentView target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the view references the target holds.
        target.buttonBindTo = null;
        target.buttonLoginTo = null;
        target.buttonCreate = null;
        target.buttonCancel = null;
        target.titleView = null;
    }
}
