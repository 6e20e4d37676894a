/*
 * Wires BindResultLayout's five @BindView fields to their child views and clears them again.
 * ButterKnife.bind(this) in the layout reaches the two-argument constructor, which finds each id
 * under source and casts it to the field's type. unbind nulls the same fields and may run only
 * once.
 */
package com.iqiyi.loginui.customwidgets.input;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.textviews.PButton;
import com.iqiyi.loginui.customwidgets.textviews.PCenterTextView;
import com.iqiyi.loginui.customwidgets.textviews.PFirstLevelTextView;

import butterknife.internal.Utils;

public class BindResultLayout_ViewBinding implements Unbinder {
	private BindResultLayout target;

	@UiThread
	public BindResultLayout_ViewBinding(BindResultLayout target) {
		// The one-argument form searches the target's own view tree.
		this(target, target);
	}

	@UiThread
	public BindResultLayout_ViewBinding(BindResultLayout target, View source) {
		this.target = target;
		
		// findRequiredViewAsType throws when an id is missing or has another type, so dropping or
		// retyping a view in the layout XML fails during binding.
		target.verifyIcon = Utils.findRequiredViewAsType(source, R.id.p_icon_success, "field 'verifyIcon'", ImageView.class);
		target.title = Utils.findRequiredViewAsType(source, R.id.p_title, "field 'title'", PFirstLevelTextView.class);
		target.textView = Utils.findRequiredViewAsType(source, R.id.p_txt_desc, "field 'textView'", PCenterTextView.class);
		target.textView2 = Utils.findRequiredViewAsType(source, R.id.p_txt_desc2, "field 'textView2'", PCenterTextView.class);
		target.buttonUp = Utils.findRequiredViewAsType(source, R.id.p_button_up, "field 'buttonUp'", PButton.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BindResultLayout target = this.target;
		// target is nulled on the first call, so a second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.verifyIcon = null;
		target.title = null;
		target.textView = null;
		target.textView2 = null;
		target.buttonUp = null;
	}
}
