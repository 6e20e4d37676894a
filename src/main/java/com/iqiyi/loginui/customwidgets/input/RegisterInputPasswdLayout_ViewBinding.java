/*
 * Wires RegisterInputPasswdLayout's seven @BindView fields to their child views and clears them
 * again. ButterKnife.bind(this) in the layout reaches the two-argument constructor, which looks up
 * each id under source and casts it to the field's declared type. unbind nulls every field and may
 * run only once.
 */
package com.iqiyi.loginui.customwidgets.input;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.accountlogin.PPasswordEdit;
import com.iqiyi.loginui.customwidgets.forgetpwd.ForgetPwdSafetyLayout;
import com.iqiyi.loginui.customwidgets.textviews.PButton;
import com.iqiyi.loginui.customwidgets.textviews.PCenterTextView;
import com.iqiyi.loginui.customwidgets.textviews.PFirstLevelTextView;
import com.iqiyi.loginui.customwidgets.textviews.PSecondLevelTextView;

import butterknife.internal.Utils;

public class RegisterInputPasswdLayout_ViewBinding implements Unbinder {
	private RegisterInputPasswdLayout target;

	@UiThread
	public RegisterInputPasswdLayout_ViewBinding(RegisterInputPasswdLayout target) {
		// The one-argument form treats the layout itself as the tree to search.
		this(target, target);
	}

	@UiThread
	public RegisterInputPasswdLayout_ViewBinding(RegisterInputPasswdLayout target, View source) {
		this.target = target;
		
		// Each required lookup throws if its id is missing or its view has another type. The
		// listeners set up in initView depend on all seven fields being non-null, so a failure
		// here stops binding before they are attached.
		target.bigTitle = Utils.findRequiredViewAsType(source, R.id.p_title, "field 'bigTitle'", PFirstLevelTextView.class);
		target.describeTxt = Utils.findRequiredViewAsType(source, R.id.p_txt_desc, "field 'describeTxt'", PCenterTextView.class);
		target.firstEdit = Utils.findRequiredViewAsType(source, R.id.p_pwd_input, "field 'firstEdit'", PPasswordEdit.class);
		target.hint = Utils.findRequiredViewAsType(source, R.id.p_txt_hint, "field 'hint'", PSecondLevelTextView.class);
		target.safetyHint = Utils.findRequiredViewAsType(source, R.id.p_safety_hint, "field 'safetyHint'", ForgetPwdSafetyLayout.class);
		target.button = Utils.findRequiredViewAsType(source, R.id.p_button, "field 'button'", PButton.class);
		target.jump = Utils.findRequiredViewAsType(source, R.id.p_jump, "field 'jump'", PSecondLevelTextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		RegisterInputPasswdLayout target = this.target;
		// The first unbind clears target, so calling it a second time throws instead of nulling
		// twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// After these assignments, any listener from initView that still fires would find its
		// fields null.
		target.bigTitle = null;
		target.describeTxt = null;
		target.firstEdit = null;
		target.hint = null;
		target.safetyHint = null;
		target.button = null;
		target.jump = null;
	}
}
