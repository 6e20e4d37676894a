/*
 * Holds the UI configuration supplied by the caller, plus lazily built theme, title-bar, button
 * and icon settings. Each getter starts from hard-coded defaults and overlays the matching piece
 * of the caller's UIConfig when that piece is non-null. setUIConfig must be called before any
 * getter, because every getter reads getConfig, which rejects a null config. setUIConfig also
 * raises all four reset flags, so each group is rebuilt once on its next access and picks up the
 * new configuration.
 */
package com.iqiyi.loginui.api;

import android.content.Context;

import androidx.annotation.Keep;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.configs.ButtonConfig;
import com.iqiyi.loginui.configs.IConConfig;
import com.iqiyi.loginui.configs.ThemeConfig;
import com.iqiyi.loginui.configs.TitleBarConfig;
import com.iqiyi.loginui.configs.UIConfig;

import java.util.Arrays;
import java.util.Objects;

@Keep
public enum PassportUI {

    INSTANCE;

    private UIConfig config;
    private Context context;
    /**
     * Rebuild flags, indexed 0 for theme, 1 for title bar, 2 for button and 3 for icon. Each
     * getter clears its own flag after rebuilding.
     */
    private boolean[] reset = new boolean[]{false, false, false, false};

    private ThemeConfig defaultTheme;
    private TitleBarConfig defaultTitleBar;
    private ButtonConfig defaultButton;
    private IConConfig defaultIcon;

    PassportUI() {

    }

    private int color(int resId) {
        return getContext().getResources().getColor(resId);
    }

    /**
     * Colors are ARGB ints. For example, 0x4D23D41E is the primary green at alpha 0x4D, which is
     * 77/255, or about 30% opacity.
     */
    private ButtonConfig defaultButton() {
        return new ButtonConfig.Builder()
                .setPrimaryColor(0xFF23D41E)
                .setSecondaryColor(0x4D23D41E)
                .setBtnTextColor(0xFFFFFFFF)
                .setButtonHeight(45)
                .setBtnTextSize(18)
                .build();
    }

    /**
     * The same phone icon is used for both phone login and account login.
     */
    private IConConfig defaultIcon() {
        return new IConConfig.Builder()
                .setArrowDown(R.mipmap.icon_arrow)
                .setEyeClose(R.mipmap.icon_eye_close)
                .setEyeOpen(R.mipmap.icon_eye_open)
                .setHint(R.mipmap.icon_warn)
                .setInputDelete(R.mipmap.icon_delete)
                .setPhoneLogin(R.mipmap.icon_phone)
                .setAccountLogin(R.mipmap.icon_phone)
                .setQuestion(R.mipmap.icon_problem)
                .setSuccess(R.mipmap.icon_success)
                .build();
    }

    private ThemeConfig defaultTheme() {
        return new ThemeConfig.Builder()
                .setPrimaryColor(0xFF23D41E)
                .setFirstLevelTextColor(0xFF333333)
                .setSecondLevelTextColor(0xFF666666)
                .setThirdLevelTextColor(0xFF999999)
                .setUnderLineColor(0xFFE6E6E6)
                .setFirstLevelTextSize(15)
                .setSecondLevelTextSize(14)
                .setThirdLevelTextSize(12)
                .setPrimaryLogo(R.mipmap.icon_iqiyi)
                .setStatusBarColor( 0xFF000000)
                .setErrorTextColor(0xFFE32024)
                .setErrorTextSize(12)
                .setHasStatusBarSeparatorLine(false)
                .setStatusBarDarkMode(false)
                .build();
    }

    private TitleBarConfig defaultTitleBar() {
        return new TitleBarConfig.Builder()
                .setTitleBarBackground(0xFF000000)
                .setTitleBarHeight(44)
                .setTitleTextColor(0xFFFFFFFF)
                .setTitleTextSize(18)
                .setTitleRightTextColor(0xFFB0B0B0)
                .setTitleRightTextSize(15)
                .setTitleLeftBackResource(R.drawable.btn_title_back)
                .setTitleSeparatorLineColor(0xFF888888)
                .setHasSeparatorLine(false)
                .build();
    }

    public ButtonConfig getButtonConfig() {
        // Rebuilds on first use or after setUIConfig. The rebuild creates a fresh default object,
        // so values overlaid from an earlier config do not carry over.
        if (reset[2] || defaultButton == null) {
            defaultButton = defaultButton();
            if (getConfig().getButton() != null)
                defaultButton.copy(getConfig().getButton());
            reset[2] = false;
        }

        return defaultButton;
    }

    public UIConfig getConfig() {
        // Throws NullPointerException with this message when setUIConfig has not been called yet.
        Objects.requireNonNull(config, "Config can not be null.");
        return config;
    }

    public Context getContext() {
        return context;
    }

    public IConConfig getIconConfig() {
        if (reset[3] || defaultIcon == null) {
            defaultIcon = defaultIcon();
            if (getConfig().getIconConfig() != null)
                defaultIcon.copy(getConfig().getIconConfig());
            reset[3] = false;
        }

        return defaultIcon;
    }

    public ThemeConfig getThemeConfig() {
        // Same rebuild-and-overlay pattern as getButtonConfig, using flag 0.
        if (reset[0] || defaultTheme == null) {
            defaultTheme = defaultTheme();
            if (getConfig().getThemeConfig() != null)
                defaultTheme.copy(getConfig().getThemeConfig());
            reset[0] = false;
        }
        return defaultTheme;
    }

    public TitleBarConfig getTitleBarConfig() {
        // Same pattern again, using flag 1.
        if (reset[1] || defaultTitleBar == null) {
            defaultTitleBar = defaultTitleBar();
            if (getConfig().getTitleBarConfig() != null)
                defaultTitleBar.copy(getConfig().getTitleBarConfig());
            reset[1] = false;
        }
        return defaultTitleBar;
    }

    public void setUIConfig(UIConfig config) {
        // Marks all four groups as stale before the new config is stored, so the next getter call
        // merges against the new config.
        Arrays.fill(reset, true);
        this.config = config;
        // Keeps the application context rather than the context passed in, so this long-lived
        // singleton does not hold on to an Activity.
        this.context = config.getContext().getApplicationContext();
    }
}
