/*
 * Wires InputPhoneLayout's three @BindView fields to their child views and clears them again.
 * ButterKnife.bind(this) in the layout reaches the two-argument constructor, which looks up each
 * id under source. unbind nulls the fields and can run only once.
 */
package com.iqiyi.loginui.customwidgets.input;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.accountlogin.PAccountEditLayout;
import com.iqiyi.loginui.customwidgets.textviews.PButton;
import com.iqiyi.loginui.customwidgets.textviews.PFirstLevelTextView;

import butterknife.internal.Utils;

public class InputPhoneLayout_ViewBinding implements Unbinder {
	private InputPhoneLayout target;

	@UiThread
	public InputPhoneLayout_ViewBinding(InputPhoneLayout target) {
		this(target, target);
	}

	@UiThread
	public InputPhoneLayout_ViewBinding(InputPhoneLayout target, View source) {
		this.target = target;
		
		// Each lookup throws if its id is absent or its view has a different type, so layout
		// changes surface when binding runs.
		target.describeTxt = Utils.findRequiredViewAsType(source, R.id.p_input_desc, "field 'describeTxt'", PFirstLevelTextView.class);
		target.phoneInput = Utils.findRequiredViewAsType(source, R.id.p_edit_phone, "field 'phoneInput'", PAccountEditLayout.class);
		target.btnSend = Utils.findRequiredViewAsType(source, R.id.p_btn_send, "field 'btnSend'", PButton.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		InputPhoneLayout target = this.target;
		// The first unbind nulls target, so calling it again throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.describeTxt = null;
		target.phoneInput = null;
		target.btnSend = null;
	}
}
