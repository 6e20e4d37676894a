/*
 * Draws a three-bar password strength meter with a caption. setSafetyType gives the low, middle
 * and high bars the theme's primary colour up to the chosen level and the second-level text colour
 * for the rest. The theme config is read once at construction and reused on every later call.
 */
package com.iqiyi.loginui.customwidgets.forgetpwd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.configs.ThemeConfig;
import com.iqiyi.loginui.customwidgets.textviews.PSecondLevelTextView;

public class ForgetPwdSafetyLayout extends RelativeLayout {
    @BindView(R.id.v_low)
    public View lowView;

    @BindView(R.id.v_middle)
    public View midView;

    @BindView(R.id.v_high)
    public View highView;

    @BindView(R.id.txt_desc)
    public PSecondLevelTextView desc;

    /**
     * Starts as None, so a fresh meter shows all three bars in the second-level text colour.
     */
    private SafetyType type = SafetyType.None;

    private ThemeConfig config;

    public ForgetPwdSafetyLayout(Context context) {
        super(context);
        initView();
    }

    public ForgetPwdSafetyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ForgetPwdSafetyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.p_layout_forget_safety, this);
        ButterKnife.bind(this);

        // Must be read before the setSafetyType call below, which uses it for every colour.
        config = PassportUI.INSTANCE.getThemeConfig();

        setSafetyType(type);
    }

    public void setSafetyType(SafetyType type) {
        this.type = type;
        switch (type) {
            // None changes only the bars and leaves the caption as it was. For example, Middle
            // followed by None keeps the middle caption while no bar is in the primary colour.
            case None:
                lowView.setBackgroundColor(config.secondLevelTextColor());
                midView.setBackgroundColor(config.secondLevelTextColor());
                highView.setBackgroundColor(config.secondLevelTextColor());
                break;
            case Low:
                lowView.setBackgroundColor(config.primaryColor());
                midView.setBackgroundColor(config.secondLevelTextColor());
                highView.setBackgroundColor(config.secondLevelTextColor());
                desc.setText(R.string.p_forget_pwd_low);
                break;
            case Middle:
                lowView.setBackgroundColor(config.primaryColor());
                midView.setBackgroundColor(config.primaryColor());
                highView.setBackgroundColor(config.secondLevelTextColor());
                desc.setText(R.string.p_forget_pwd_middle);
                break;
            case High:
                lowView.setBackgroundColor(config.primaryColor());
                midView.setBackgroundColor(config.primaryColor());
                highView.setBackgroundColor(config.primaryColor());
                desc.setText(R.string.p_forget_pwd_high);
                break;
        }
    }

    public enum SafetyType {
        None,
        Low,
        Middle,
        High
    }
}
