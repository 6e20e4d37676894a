/*
 * Shows the result of checking the device environment during password recovery. setState swaps the
 * icon, description text, progress spinner and two buttons to match one of four VerifyState
 * values. Both buttons report through an IEnvCallback, and the upper one's action depends on the
 * current state, so clicks only do something after setEnvCallback and setState have been called.
 * Each constructor inflates and binds the views, and every setState call restyles the description
 * from the PassportUI theme.
 */
package com.iqiyi.loginui.customwidgets.forgetpwd;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.configs.ThemeConfig;
import com.iqiyi.loginui.customwidgets.progress.PCircleProgressBar;
import com.iqiyi.loginui.customwidgets.textviews.PButton;
import com.iqiyi.loginui.customwidgets.textviews.PCenterTextView;
import com.iqiyi.loginui.utils.InputUtils;
import com.iqiyi.passportsdk.prefs.PrefUtils;

public class EnvironmentVerifyLayout extends ConstraintLayout {
    @BindView(R.id.p_forget_verify_icon)
    public ImageView verifyIcon;

    @BindView(R.id.p_circle_progress)
    public PCircleProgressBar circleProgressBar;

    @BindView(R.id.p_txt_desc)
    public PCenterTextView textView;

    @BindView(R.id.p_button_up)
    public PButton buttonUp;

    @BindView(R.id.p_button_down)
    public PButton buttonDown;

    private IEnvCallback envCallback;

    /**
     * Last value passed to setState. The upper button's click handler reads it to choose a
     * callback, and it stays null until setState first runs.
     */
    private VerifyState state;

    private ThemeConfig themeConfig;

    public EnvironmentVerifyLayout(Context context) {
        super(context);
        initView();
    }

    public EnvironmentVerifyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EnvironmentVerifyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated into this view before binding, so ButterKnife finds the ids among
        // this view's own children.
        inflate(getContext(), R.layout.p_layout_environment_verify, this);
        ButterKnife.bind(this);
        buttonUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(envCallback == null) {
                    return;
                }
                if(state == null) {
                    return;
                }
                // The verify state has no branch, so a click in that state does nothing. The upper
                // button is hidden in that state anyway.
                switch (state) {
                    case safety:
                        envCallback.onPassEnv();
                        break;
                    case danger:
                        envCallback.onDanger();
                        break;
                    case warn:
                        envCallback.onPhoneVerify();
                        break;
                }
            }
        });

        buttonDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(envCallback == null) {
                    return;
                }

                // The lower button is only made visible in the warn state, where it offers email
                // verification, so it reports onEmailVerify without looking at state.
                envCallback.onEmailVerify();
            }
        });
    }

    public void setEnvCallback(IEnvCallback callback) {
        envCallback = callback;
    }

    public void setIconState(int resource) {
        verifyIcon.setImageResource(resource);
    }

    public void setState(VerifyState stateArg) {
        state = stateArg;
        switch (state) {
            case verify:
                setIconState(R.mipmap.p_icon_sheild);
                circleProgressBar.setVisibility(VISIBLE);
                circleProgressBar.animate();
                // Each literal backslash-n pair in the resource text is turned into a real
                // newline, so text stored on one line with that pair shows on two lines.
                String content = getContext().getString(R.string.p_forget_pwd_verify)
                        .replace("\\n", "\n");
                textView.setText(content);
                buttonUp.setVisibility(GONE);
                buttonDown.setVisibility(GONE);
                break;
            case safety:
                setIconState(R.mipmap.p_icon_save);
                circleProgressBar.setVisibility(GONE);
                circleProgressBar.clearAnimation();
                textView.setText(getContext().getString(R.string.p_forget_pwd_safe).replace("\\n", "\n"));
                buttonUp.setVisibility(VISIBLE);
                buttonUp.setText(R.string.p_forget_pwd_motify_immediately);
                buttonDown.setVisibility(GONE);
                break;
            case warn:
                setIconState(R.mipmap.p_icon_warn);
                circleProgressBar.setVisibility(GONE);
                circleProgressBar.clearAnimation();
                textView.setText(getContext().getString(R.string.p_forget_pwd_warn)
                        .replace("\\n", "\n"));

                // The phone number is built from stored preferences together with its area code.
                // When the result is empty the phone option is hidden, so the warn screen can show
                // zero, one or two buttons.
                String phone = InputUtils.getPhone(PrefUtils.getPhone(getContext()),
                        PrefUtils.getAreaCode(getContext()));
                if(!TextUtils.isEmpty(phone)) {
                    buttonUp.setVisibility(VISIBLE);
                    buttonUp.setText(String.format(getContext().getString(R.string.p_forget_pwd_verify_by_phone),
                            phone));
                } else {
                    buttonUp.setVisibility(GONE);
                }

                // The email option follows the same rule as the phone option: it is hidden when
                // the stored email yields an empty string.
                String email = InputUtils.getEmail(PrefUtils.getEmail(getContext()));
                if(!TextUtils.isEmpty(email)) {
                    buttonDown.setVisibility(VISIBLE);
                    buttonDown.setText(String.format(getContext().getString(R.string.p_forget_pwd_verify_by_email),
                            email));
                } else {
                    buttonDown.setVisibility(GONE);
                }
                break;
            case danger:
                setIconState(R.mipmap.p_icon_danger);
                circleProgressBar.setVisibility(GONE);
                circleProgressBar.clearAnimation();
                textView.setText(getContext().getString(R.string.p_forget_pwd_danger).replace("\\n", "\n"));
                buttonUp.setVisibility(VISIBLE);
                buttonUp.setText(R.string.p_forget_pwd_i_know);
                buttonDown.setVisibility(GONE);
                break;
        }

        // The theme is read on every call and applied after the switch, so the description gets
        // the same first-level size and colour in all states. setSingleLine(false) keeps the
        // inserted line breaks visible.
        themeConfig = PassportUI.INSTANCE.getThemeConfig();
        textView.setSingleLine(false);
        textView.setTextSize(themeConfig.firstLevelTextSize());
        textView.setTextColor(themeConfig.firstLevelTextColor());
    }

    /**
     * Actions the host receives. The upper button maps safety to onPassEnv, danger to onDanger and
     * warn to onPhoneVerify, and the lower button always maps to onEmailVerify.
     */
    public interface IEnvCallback {
        void onPhoneVerify();
        void onEmailVerify();
        void onPassEnv();
        void onDanger();
    }

    /**
     * verify shows the spinner and no buttons. The other three states hide the spinner and show
     * result text with their own buttons.
     */
    public enum VerifyState {
        verify,
        safety,
        danger,
        warn
    }
}
