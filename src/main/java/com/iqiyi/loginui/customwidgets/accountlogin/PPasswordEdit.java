/*
 * A password field built from an inflated layout. The clear icon empties the input, and the eye
 * icon switches between hidden and visible input types. A text watcher drives three things: it
 * shows the clear icon while there is text, hides the error once the field is empty, and passes
 * every edit to an optional IPasswordInput listener. showLabel and showEye change layout params at
 * runtime, moving the input to the right of the label and letting the clear icon fall back to the
 * parent edge when the eye is gone.
 */
package com.iqiyi.loginui.customwidgets.accountlogin;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.customwidgets.edittexts.PAccountInput;
import com.iqiyi.loginui.customwidgets.textviews.PErrorTextView;
import com.iqiyi.loginui.customwidgets.textviews.PFirstLevelTextView;
import com.iqiyi.loginui.utils.UIUtils;

public class PPasswordEdit extends RelativeLayout {
    @BindView(R.id.p_txt_error)
    public PErrorTextView errTxt;

    @BindView(R.id.p_img_close)
    public ImageView imgClose;

    @BindView(R.id.p_edit_label)
    public PFirstLevelTextView labelTxt;

    @BindView(R.id.p_img_eye)
    public ImageView imgEyeToSee;

    @BindView(R.id.p_edit_password)
    public PAccountInput passwordInput;

    @BindView(R.id.p_view_underline)
    public View underLine;

    /**
     * Input type for the hidden state. The eye toggle compares getInputType() with this value
     * exactly, so if the input carries any other type, neither branch matches and a tap only moves
     * the cursor.
     */
    private final int invisibleType = 0x081;

    /**
     * Optional. When it is null, edits are not reported to anyone.
     */
    private IPasswordInput pwdInputListener;

    /**
     * All three constructors run initView, so the bound fields are set before any other method can
     * use them.
     */
    public PPasswordEdit(Context context) {
        super(context);
        initView(context);
    }

    public PPasswordEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PPasswordEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public interface IPasswordInput {
        void onTextChanged(String content, int length);
    }

    public void setPwdInputListener(IPasswordInput pwdInputListener) {
        this.pwdInputListener = pwdInputListener;
    }

    /**
     * Inflating must come before ButterKnife.bind, because binding looks up the child views by id.
     * Every later line here dereferences those fields.
     */
    private void initView(Context context) {
        inflate(context, R.layout.p_view_password_edit, this);
        ButterKnife.bind(this);

        underLine.setBackgroundColor(PassportUI.INSTANCE.getThemeConfig().underLineColor());
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.setText("");
            }
        });
        imgClose.setImageResource(PassportUI.INSTANCE.getIconConfig().getInputDelete());
        // The clear icon starts hidden, and afterTextChanged shows it once text appears.
        imgClose.setVisibility(View.GONE);

        imgEyeToSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two exact types and swaps the icon, so the icon always shows
                // the action the next tap will take.
                if (passwordInput.getInputType() == invisibleType) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    imgEyeToSee.setImageResource(PassportUI.INSTANCE.getIconConfig().getEyeClose());
                } else if (passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    passwordInput.setInputType(invisibleType);
                    imgEyeToSee.setImageResource(PassportUI.INSTANCE.getIconConfig().getEyeOpen());
                }

                // Puts the cursor back at the end of the text after the type change.
                passwordInput.setSelection(passwordInput.getText().length());
            }
        });
        // The initial state is hidden text with the open-eye icon, which matches the first branch
        // of the toggle.
        imgEyeToSee.setImageResource(PassportUI.INSTANCE.getIconConfig().getEyeOpen());
        passwordInput.setInputType(invisibleType);

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field, by the icon or by typing, also hides any error, so a stale
                // message does not stay under an empty input.
                if (s.length() != 0) {
                    imgClose.setVisibility(View.VISIBLE);
                } else {
                    imgClose.setVisibility(View.GONE);
                    showError(false);
                }


                if (pwdInputListener != null) {
                    pwdInputListener.onTextChanged(s.toString(), s.length());
                }
            }
        });
    }

    /**
     * Reads the current text straight from the input each time; nothing is cached.
     */
    public String passwdContent() {
        return passwordInput.getEditableText().toString();
    }

    public void setErrTxt(String errTxt) {
        this.errTxt.setText(errTxt);
    }

    public void setLabel(String label) {
        labelTxt.setText(label);
    }

    public void showError(boolean enabled) {
        errTxt.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The cast works because the input was inflated into this RelativeLayout. An 80dp left margin
     * leaves room for the label, and 0dp puts the input at the edge when the label is gone.
     */
    public void showLabel(boolean show) {
        labelTxt.setVisibility(show ? View.VISIBLE : View.GONE);
        LayoutParams layoutParams;

        if (show) {
            layoutParams = (LayoutParams) passwordInput.getLayoutParams();
            layoutParams.leftMargin = UIUtils.dp2px(getContext(), 80);
        } else {
            layoutParams = (LayoutParams) passwordInput.getLayoutParams();
            layoutParams.leftMargin = UIUtils.dp2px(getContext(), 0);
        }
        passwordInput.setLayoutParams(layoutParams);
        invalidate();
    }

    public void showEye(boolean show) {
        imgEyeToSee.setVisibility(show ? View.VISIBLE : View.GONE);

        RelativeLayout.LayoutParams layoutParams;

        // With alignWithParent true, the clear icon's rules use the parent as anchor when their
        // anchor view, such as the eye when GONE, cannot be found.
        if (show) {
            layoutParams = (RelativeLayout.LayoutParams) imgClose.getLayoutParams();
            layoutParams.alignWithParent = false;
        } else {
            layoutParams = (RelativeLayout.LayoutParams) imgClose.getLayoutParams();
            layoutParams.alignWithParent = true;
        }
        imgClose.setLayoutParams(layoutParams);
        invalidate();
    }
}
