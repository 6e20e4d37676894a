/*
 * Bundles an Android Context with five sub-configurations (theme, title bar, button, module and
 * icon) into one object made through the nested Builder. The constructor stores the references the
 * builder holds, so UIConfig and whoever built the parts share the same instances. A later copy on
 * a part therefore shows through UIConfig's getters.
 */
package com.iqiyi.loginui.configs;

import android.content.Context;

public class UIConfig {

    private ThemeConfig themeConfig;
    private TitleBarConfig titleBarConfig;
    private ButtonConfig button;
    private Context context;
    private ModuleConfig moduleConfig;
    private IConConfig iconConfig;

    private UIConfig(Builder builder) {
        this.themeConfig = builder.themeConfig;
        this.titleBarConfig = builder.titleBarConfig;
        this.button = builder.button;
        this.context = builder.context;
        this.moduleConfig = builder.moduleConfig;
        this.iconConfig = builder.iconConfig;
    }

    public ButtonConfig getButton() {
        return button;
    }

    public Context getContext() {
        return context;
    }

    public IConConfig getIconConfig() {
        return iconConfig;
    }

    public ModuleConfig getModuleConfig() {
        return moduleConfig;
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public TitleBarConfig getTitleBarConfig() {
        return titleBarConfig;
    }

    public static class Builder {
        private ThemeConfig themeConfig;
        private TitleBarConfig titleBarConfig;
        private ButtonConfig button;
        private Context context;
        private ModuleConfig moduleConfig;
        private IConConfig iconConfig;


        /**
         * The Context is the only value the builder requires. Every sub-configuration left unset
         * stays null, and its getter then returns null.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * No checks or defaults are applied here; the result holds exactly what was set on the
         * builder.
         */
        public UIConfig build() {
            return new UIConfig(this);
        }

        public Builder setButton(ButtonConfig button) {
            this.button = button;
            return this;
        }

        public Builder setModuleConfig(ModuleConfig moduleConfig) {
            this.moduleConfig = moduleConfig;
            return this;
        }

        public Builder setThemeConfig(ThemeConfig themeConfig) {
            this.themeConfig = themeConfig;
            return this;
        }

        public Builder setTitleBarConfig(TitleBarConfig titleBarConfig) {
            this.titleBarConfig = titleBarConfig;
            return this;
        }

        /**
         * Stores the IConConfig that getIconConfig later returns.
         */
        public Builder setiConConfig(IConConfig iconConfig) {
            this.iconConfig = iconConfig;
            return this;
        }
    }
}
