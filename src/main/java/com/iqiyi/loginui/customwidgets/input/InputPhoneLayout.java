/*
 * A phone-number entry panel. It inflates p_layout_input_phone, binds a description label, a
 * PAccountEditLayout and a send button, and keeps the button disabled while the field is empty. A
 * TextWatcher on the inner edit field updates the button after every change, and getPhoneNum reads
 * the text back through the edit layout. No click listener is set here, so the caller decides what
 * the send button does.
 */
package com.iqiyi.loginui.customwidgets.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.accountlogin.PAccountEditLayout;
import com.iqiyi.loginui.customwidgets.textviews.PButton;
import com.iqiyi.loginui.customwidgets.textviews.PFirstLevelTextView;

public class InputPhoneLayout extends RelativeLayout {

    @BindView(R.id.p_input_desc)
    public PFirstLevelTextView describeTxt;
    @BindView(R.id.p_edit_phone)
    public PAccountEditLayout phoneInput;
    @BindView(R.id.p_btn_send)
    public PButton btnSend;

    public InputPhoneLayout(Context context) {
        super(context);
        initView();
    }

    public InputPhoneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InputPhoneLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.p_layout_input_phone, this);
        ButterKnife.bind(this);

        // The watcher sits on the inner accountEdit, so text typed by the user and text set from
        // code both update the button.
        phoneInput.accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any length above zero enables sending; for example, a single digit is enough.
                // The text is not checked as a phone number here.
                if (editable.length() > 0) {
                    btnSend.setEnabled(true);
                } else {
                    btnSend.setEnabled(false);
                }
            }
        });

        // The watcher has not fired yet at this point, so the button's starting state for the
        // empty field is set directly.
        btnSend.setEnabled(false);
    }

    /**
     * 获取手机号
     */
    public String getPhoneNum() {
        return phoneInput.getEditContent();
    }

    /**
     * 设置描述文本
     */
    public void setDescribeTxt(String describe) {
        describeTxt.setText(describe);
    }
}
