/*
 * Builds the phone-number entry page. getLoadView creates an InputPhoneLayout and wires its send
 * button to hand the typed number to the registered OnInputListener. It also picks the description
 * text from the stored request type. Set the request type before getLoadView, since the type is
 * read only while the view is built.
 */
package com.iqiyi.loginui.customwidgets.loadlayout;

import android.app.Activity;
import android.view.View;

import com.iqiyi.loginui.BaseFragment;
import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.input.InputPhoneLayout;
import com.iqiyi.passportsdk.config.PParamRequestType;

/**
 * 类描述：
 * 展示出输入手机号码的View
 */

public class InputPhoneLayoutLoad extends BaseLayoutLoad {

    private InputPhoneLayout inputPhoneLayout;

    /**
     * Holds a PParamRequestType value; read only inside getLoadView.
     */
    private int requestType;

    public interface OnInputListener {
        void onBtnClick(String phoneNumber);
    }

    private OnInputListener inputListener;

    public InputPhoneLayoutLoad(Activity activity) {
        super(activity);
    }

    @Override
    public void setBaseFragment(BaseFragment fragment) {

    }

    @Override
    public String getTitle() {
        return this.activity.get().getString(R.string.p_input_phone);
    }

    @Override
    public View getLoadView() {
        this.inputPhoneLayout = new InputPhoneLayout(this.activity.get());
        this.inputPhoneLayout.btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number and the listener are both read at click time, so a listener set after
                // the view is built still works. With a null listener, the click does nothing.
                String phoneNum = inputPhoneLayout.getPhoneNum();
                if (inputListener != null) {
                    inputListener.onBtnClick(phoneNum);
                }
            }
        });

        // Password and verify-phone requests show the find-password text; every other type shows
        // the verify-phone text.
        if (requestType == PParamRequestType.REQUEST_TYPE_PWD.getValue()
                || requestType == PParamRequestType.REQUEST_TYPE_VERIFY_PHONE.getValue()) {
            this.inputPhoneLayout.setDescribeTxt(activity.get().getString(R.string.p_find_passwd));
        } else {
            this.inputPhoneLayout.setDescribeTxt(activity.get().getString(R.string.p_verify_phone));
        }

        return inputPhoneLayout;
    }

    public void setInputListener(OnInputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
}
