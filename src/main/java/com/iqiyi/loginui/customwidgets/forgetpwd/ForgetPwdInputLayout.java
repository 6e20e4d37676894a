/*
 * Collects a new password twice during password recovery and passes it to an
 * IForgetPwdInputCallback once both entries match. Typing in the first field updates a strength
 * meter (ForgetPwdSafetyLayout) and the error text. The confirm button is enabled only while both
 * fields are non-empty, which is tracked by the isFirst and isSecond flags. Clicking it compares
 * the two entries and then either calls goFindPasswd or shows a toast.
 */
package com.iqiyi.loginui.customwidgets.forgetpwd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.customwidgets.accountlogin.PPasswordEdit;
import com.iqiyi.loginui.customwidgets.textviews.PButton;
import com.iqiyi.loginui.customwidgets.textviews.PSecondLevelTextView;
import com.iqiyi.loginui.customwidgets.toast.ToastHelper;
import com.iqiyi.loginui.utils.InputUtils;

public class ForgetPwdInputLayout extends ConstraintLayout {
    @BindView(R.id.p_first_input)
    public PPasswordEdit firstEdit;

    @BindView(R.id.p_txt_hint)
    public PSecondLevelTextView hint;

    @BindView(R.id.p_safety_hint)
    public ForgetPwdSafetyLayout safetyHint;

    @BindView(R.id.p_seconde_input)
    public PPasswordEdit secondEdit;

    @BindView(R.id.p_button_up)
    public PButton button;

    private IForgetPwdInputCallback pwdInputCallback;

    /**
     * Set from the text length that each field's listener reports. enableButton reads both flags.
     */
    private boolean isFirst = false;
    private boolean isSecond = false;

    /**
     * Last result of InputUtils.judgePasswdStrength. Values 1 to 3 map to Low, Middle and High on
     * the meter.
     */
    private int strength = 1;

    public ForgetPwdInputLayout(Context context) {
        super(context);
        initView();
    }

    public ForgetPwdInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ForgetPwdInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setPwdInputCallback(IForgetPwdInputCallback callback) {
        pwdInputCallback = callback;
    }

    private void enableButton() {
        if(isFirst && isSecond) {
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.p_layout_forget_input, this);
        ButterKnife.bind(this);

        safetyHint.setVisibility(GONE);
        firstEdit.showLabel(true);
        firstEdit.setLabel(getContext().getString(R.string.p_forget_pwd_new_pwd));
        firstEdit.showEye(false);
        // The error text starts hidden and is shown only when the strength check returns 1.
        firstEdit.errTxt.setVisibility(INVISIBLE); //hide error
        firstEdit.setPwdInputListener(new PPasswordEdit.IPasswordInput() {
            @Override
            public void onTextChanged(String text, int length) {
                // The meter appears on the first input and hides again when the field is emptied.
                // For example, length 3 shows it and length 0 hides it.
                isFirst = length > 0;
                if(isFirst) {
                    hint.setText(R.string.p_forget_pwd_hint);
                    safetyHint.setVisibility(VISIBLE);
                } else {
                    safetyHint.setVisibility(GONE);
                }
                // A strength value other than 1, 2 or 3 leaves the error text and the meter as
                // they were.
                strength = InputUtils.judgePasswdStrength(text);
                switch (strength) {
                    case 1:
                        firstEdit.errTxt.setVisibility(VISIBLE);
                        safetyHint.setSafetyType(ForgetPwdSafetyLayout.SafetyType.Low);
                        break;
                    case 2:
                        firstEdit.errTxt.setVisibility(INVISIBLE);
                        safetyHint.setSafetyType(ForgetPwdSafetyLayout.SafetyType.Middle);
                        break;
                    case 3:
                        firstEdit.errTxt.setVisibility(INVISIBLE);
                        safetyHint.setSafetyType(ForgetPwdSafetyLayout.SafetyType.High);
                        break;
                }

                enableButton();
            }
        });

        secondEdit.showLabel(true);
        secondEdit.setLabel(getContext().getString(R.string.p_forget_pwd_input_again));
        secondEdit.showEye(false);
        secondEdit.showError(false);
        secondEdit.setPwdInputListener(new PPasswordEdit.IPasswordInput() {
            @Override
            public void onTextChanged(String text, int length) {
                isSecond = length > 0;
                enableButton();
            }
        });

        button.setEnabled(false);
        button.setText(R.string.p_sure);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String first = firstEdit.passwdContent();
                String seconde = secondEdit.passwdContent();

                // The check is exact String equality, so "abc" and "abc " count as different and
                // only the toast is shown.
                if(first.equals(seconde) ) {
                    if(pwdInputCallback != null) {
                        pwdInputCallback.goFindPasswd(first);
                    }
                } else {
                    ToastHelper.showShortToast(getContext(), R.string.p_forget_pwd_input_not_same);
                }
            }
        });

        // Both flags are still false at this point, so the button starts disabled.
        enableButton();
    }

    public interface IForgetPwdInputCallback {
        void goFindPasswd(String pwd);
    }
}
