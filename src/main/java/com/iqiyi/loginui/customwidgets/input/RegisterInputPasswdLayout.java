/*
 * A password-setting panel titled with p_register_success. It inflates p_layout_input_pwd and
 * wraps a PPasswordEdit whose change listener updates the hint text, the strength meter, the error
 * line and the submit button together. The submit button passes the current password to
 * IRegisterPasswdCallback.setPasswd, and the jump text calls jump(); both do nothing while no
 * callback is set. getSoftInputListener returns a listener that moves the jump text above the soft
 * keyboard, and the caller must register it for that to happen.
 */
package com.iqiyi.loginui.customwidgets.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.configs.ThemeConfig;
import com.iqiyi.loginui.customwidgets.accountlogin.PPasswordEdit;
import com.iqiyi.loginui.customwidgets.forgetpwd.ForgetPwdSafetyLayout;
import com.iqiyi.loginui.customwidgets.textviews.PButton;
import com.iqiyi.loginui.customwidgets.textviews.PCenterTextView;
import com.iqiyi.loginui.customwidgets.textviews.PFirstLevelTextView;
import com.iqiyi.loginui.customwidgets.textviews.PSecondLevelTextView;
import com.iqiyi.loginui.handler.SoftKeyBoardListener;
import com.iqiyi.loginui.utils.InputUtils;
import com.iqiyi.loginui.utils.UIUtils;

public class RegisterInputPasswdLayout extends RelativeLayout {

    @BindView(R.id.p_title)
    public PFirstLevelTextView bigTitle;
    @BindView(R.id.p_txt_desc)
    public PCenterTextView describeTxt;
    @BindView(R.id.p_pwd_input)
    public PPasswordEdit firstEdit;
    @BindView(R.id.p_txt_hint)
    public PSecondLevelTextView hint;
    @BindView(R.id.p_safety_hint)
    public ForgetPwdSafetyLayout safetyHint;
    @BindView(R.id.p_button)
    public PButton button;
    @BindView(R.id.p_jump)
    public PSecondLevelTextView jump;

    /**
     * The last height passed to keyBoardShow, or 0 after keyBoardHide; used only to compute jump's
     * bottom margin.
     */
    private int softInputHeight;
    private ThemeConfig themeConfig;

    private IRegisterPasswdCallback registerPasswdCallback;

    /**
     * True while the password field holds at least one character; it is the only value
     * enableButton checks.
     */
    private boolean hasInput;

    /**
     * Overwritten on every text change with the result of InputUtils.judgePasswdStrength.
     */
    private int strength = 1;              // 1:low 2:middle 3:high

    public RegisterInputPasswdLayout(Context context) {
        super(context);
        initView();
    }

    public RegisterInputPasswdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RegisterInputPasswdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Strength does not gate the button. For example, a one-character password rated 1 still
     * enables it.
     */
    private void enableButton() {
        if (hasInput) {
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.p_layout_input_pwd, this);
        ButterKnife.bind(this);

        themeConfig = PassportUI.INSTANCE.getThemeConfig();

        bigTitle.setTextSize(18);
        bigTitle.setText(getContext().getString(R.string.p_register_success));
        // The strength meter stays hidden until the listener sees the first character.
        safetyHint.setVisibility(GONE);

        describeTxt.setTextColor(themeConfig.thirdLevelTextColor());
        describeTxt.setTextSize(themeConfig.firstLevelTextSize());

        firstEdit.showLabel(false);
        // 显示小眼睛
        firstEdit.showEye(true);
        // INVISIBLE rather than GONE keeps the error line's space reserved, so showing it for a
        // weak password does not shift the views below it.
        firstEdit.errTxt.setVisibility(View.INVISIBLE);

        // Every edit passes through this one listener, which updates the hint, the meter, the
        // error line and the button in that order.
        firstEdit.setPwdInputListener(new PPasswordEdit.IPasswordInput() {
            @Override
            public void onTextChanged(String text, int size) {
                // A size of 0 switches to the empty-field hint and hides the meter. Any other size
                // shows the normal hint and the meter.
                hasInput = size > 0;
                if (hasInput) {
                    hint.setText(R.string.p_forget_pwd_hint);
                    safetyHint.setVisibility(VISIBLE);
                } else {
                    hint.setText(R.string.p_forget_pwd_null_hint);
                    safetyHint.setVisibility(GONE);
                }

                // Strength is recomputed on every change, including empty text. Only 1 shows the
                // error line; 2 and 3 hide it.
                strength = InputUtils.judgePasswdStrength(text);
                // A value other than 1, 2 or 3 matches no case, so the error line and the meter
                // keep their previous state.
                switch (strength) {
                    case 1:
                        firstEdit.errTxt.setVisibility(VISIBLE);
                        safetyHint.setSafetyType(ForgetPwdSafetyLayout.SafetyType.Low);
                        break;

                    case 2:
                        firstEdit.errTxt.setVisibility(View.INVISIBLE);
                        safetyHint.setSafetyType(ForgetPwdSafetyLayout.SafetyType.Middle);
                        break;

                    case 3:
                        firstEdit.errTxt.setVisibility(View.INVISIBLE);
                        safetyHint.setSafetyType(ForgetPwdSafetyLayout.SafetyType.High);
                        break;
                }

                // Runs last so the button reflects the hasInput value computed just above.
                enableButton();
            }
        });

        // Starts disabled because no text change has reached the listener yet.
        button.setEnabled(false);
        button.setText(R.string.p_btn_set_passwd);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password is read from the field at click time, not cached from the last
                // change event.
                String passwd = firstEdit.passwdContent();

                if (null != registerPasswdCallback) {
                    registerPasswdCallback.setPasswd(passwd);
                }
            }
        });

        jump.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != registerPasswdCallback) {
                    registerPasswdCallback.jump();
                }
            }
        });
    }

    /**
     * 获取软键盘状态监听
     */
    public SoftKeyBoardListener.OnSoftKeyBoardChangeListener getSoftInputListener() {
        // Each call builds a new listener, and every one of them writes the shared softInputHeight
        // and jump's params.
        SoftKeyBoardListener.OnSoftKeyBoardChangeListener softInputListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                softInputHeight = height;

                // The cast holds only while jump's direct parent in p_layout_input_pwd is a
                // ConstraintLayout; under any other parent type it throws ClassCastException.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) jump.getLayoutParams();
                // The bottom margin is the keyboard height plus UIUtils.dp2px(getContext(), 20).
                // For example, a height of 700 with dp2px returning 40 gives a margin of 740.
                params.bottomMargin = softInputHeight + UIUtils.dp2px(getContext(), 20);
                jump.setLayoutParams(params);
            }

            @Override
            public void keyBoardHide(int height) {
                // With the height reset to 0, the margin drops back to the dp2px(20) offset alone.
                softInputHeight = 0;

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) jump.getLayoutParams();
                params.bottomMargin = softInputHeight + UIUtils.dp2px(getContext(), 20);
                jump.setLayoutParams(params);
            }
        };

        return softInputListener;
    }

    public void setRegisterPasswdCallback(IRegisterPasswdCallback registerPasswdCallback) {
        this.registerPasswdCallback = registerPasswdCallback;
    }

    /**
     * The callback for the panel's two actions. setPasswd receives the field's text at click time,
     * and jump carries no data.
     */
    public interface IRegisterPasswdCallback {
        void setPasswd(String passwd);

        void jump();
    }

}
