/*
 * A single-line account input styled from the global theme: text, hint and cursor colors come from
 * ThemeConfig, and the background is cleared.
 */
package com.iqiyi.loginui.customwidgets.edittexts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.configs.ThemeConfig;

public class PAccountInput extends BaseEditText {

    private ThemeConfig config;


    public PAccountInput(Context context) {
        super(context);
        initView(context);
    }

    public PAccountInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PAccountInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Every constructor runs this. It expects PassportUI to already hold a theme config, since
        // the config is used without a null check.
        config = PassportUI.INSTANCE.getThemeConfig();
        setTextColor(config.firstLevelTextColor());
        setHintTextColor(config.thirdLevelTextColor());
        setSingleLine();
        clearComposingText();
        setGravity(Gravity.CENTER_VERTICAL);
        // Alpha zero makes the background fully transparent, replacing the edit text's default
        // background.
        setBackgroundColor(0x00000000);
        setCursorColor(config.primaryColor());
    }

}
