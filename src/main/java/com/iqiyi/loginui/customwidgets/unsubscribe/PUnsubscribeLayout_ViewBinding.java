/*
 * ButterKnife.bind in PUnsubscribeLayout's initView creates this binding, with the layout as both
 * target and view. It finds each stub, button and content field by id in that view and assigns it
 * to the layout. unbind clears the fields again and can succeed only once.
 */
package com.iqiyi.loginui.customwidgets.unsubscribe;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.textviews.PButton;

import butterknife.internal.Utils;

public class PUnsubscribeLayout_ViewBinding implements Unbinder {
    private PUnsubscribeLayout target;

    @UiThread
    public PUnsubscribeLayout_ViewBinding(PUnsubscribeLayout target) {
        // The target is also the view that the ids are searched in.
        this(target,target);
    }

    @UiThread
    public PUnsubscribeLayout_ViewBinding(PUnsubscribeLayout target, View view) {
        this.target = target;
        // Each lookup must find a view of the stated class. If it does not, the quoted field name
        // labels the resulting error.
        target.bigTitleStub = Utils.findRequiredViewAsType(view, R.id.p_big_title,"field 'bigTitleStub'", ViewStub.class);
        target.twoTitleStub = Utils.findRequiredViewAsType(view, R.id.p_two_title,"field 'twoTitleStub'", ViewStub.class);
        target.imgTitleStub = Utils.findRequiredViewAsType(view, R.id.p_img_title,"field 'imgTitleStub'", ViewStub.class);
        target.paragraphStub = Utils.findRequiredViewAsType(view, R.id.p_paragraph_content,"field 'paragraphStub'", ViewStub.class);
        target.processStub = Utils.findRequiredViewAsType(view, R.id.p_process_content,"field 'processStub'", ViewStub.class);
        target.inputStub = Utils.findRequiredViewAsType(view, R.id.p_input_content,"field 'inputStub'", ViewStub.class);
        target.unFreezeBtn = Utils.findRequiredViewAsType(view, R.id.p_btn_unsubscribe_unfreeze,"field 'unFreezeBtn'", PButton.class);
        target.checkBtn = Utils.findRequiredViewAsType(view, R.id.p_btn_unsubscribe_check,"field 'checkBtn'", PButton.class);
        target.contentLayout = Utils.findRequiredViewAsType(view, R.id.p_unsubscribe_content,"field 'contentLayout'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PUnsubscribeLayout target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a second unbind reaches the null check and
        // throws.
        this.target = null;
        target.bigTitleStub = null;
        target.twoTitleStub = null;
        target.imgTitleStub = null;
        target.paragraphStub = null;
        target.processStub = null;
        target.inputStub = null;
        target.unFreezeBtn = null;
        target.checkBtn = null;
        target.contentLayout = null;
    }
}
