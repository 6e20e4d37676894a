/*
 * Holds five int button settings, built once through the nested Builder and later overlaid by
 * copy, which takes only the non-zero values of another ButtonConfig. Zero serves as the unset
 * marker throughout, so a builder field never set and a value copy skips are the same thing.
 */
package com.iqiyi.loginui.configs;

public class ButtonConfig {
    public static final int HEIGHT = 45;
    private int primaryColor;
    private int secondaryColor;
    private int btnTextColor;
    private int buttonHeight;
    private int btnTextSize;

    /**
     * Only Builder.build calls this. It copies each builder field, so setter calls made on the
     * builder afterwards do not change this instance.
     */
    private ButtonConfig(Builder builder) {
        this.primaryColor = builder.primaryColor;
        this.secondaryColor = builder.secondaryColor;
        this.btnTextColor = builder.btnTextColor;
        this.buttonHeight = builder.buttonHeight;
        this.btnTextSize = builder.btnTextSize;
    }

    /**
     * Overlays the non-zero fields of config onto this object and keeps the rest; a null config
     * changes nothing. Example: if this buttonHeight is 45, a config buttonHeight of 0 keeps 45
     * and one of 50 gives 50. A field can never be set back to 0 this way.
     */
    public void copy(ButtonConfig config) {
        if (config == null) {
            return;
        }
        primaryColor = config.primaryColor == 0 ? primaryColor : config.primaryColor;
        secondaryColor = config.secondaryColor == 0 ? secondaryColor : config.secondaryColor;
        btnTextColor = config.btnTextColor == 0 ? btnTextColor : config.btnTextColor;
        buttonHeight = config.buttonHeight == 0 ? buttonHeight : config.buttonHeight;
        btnTextSize = config.btnTextSize == 0 ? btnTextSize : config.btnTextSize;
    }

    public int getBtnTextColor() {
        return btnTextColor;
    }

    public int getBtnTextSize() {
        return btnTextSize;
    }

    public int getButtonHeight() {
        return buttonHeight;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    /**
     * Fields left unset stay 0.
     */
    public static class Builder {
        private int primaryColor;
        private int secondaryColor;
        private int btnTextColor;
        private int btnTextSize;
        private int buttonHeight;

        public ButtonConfig build() {
            return new ButtonConfig(this);
        }

        public Builder setBtnTextColor(int btnTextColor) {
            this.btnTextColor = btnTextColor;
            return this;
        }

        public Builder setBtnTextSize(int btnTextSize) {
            this.btnTextSize = btnTextSize;
            return this;
        }

        public Builder setButtonHeight(int buttonHeight) {
            this.buttonHeight = buttonHeight;
            return this;
        }

        public Builder setPrimaryColor(int primaryColor) {
            this.primaryColor = primaryColor;
            return this;
        }

        public Builder setSecondaryColor(int secondaryColor) {
            this.secondaryColor = secondaryColor;
            return this;
        }
    }
}
