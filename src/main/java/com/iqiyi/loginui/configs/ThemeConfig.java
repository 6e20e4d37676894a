/*
 * Holds the theme settings as twelve ints and two booleans, filled once through the nested Builder
 * and updated in place by copy. The ints use 0 to mean "not set": copy takes an int from its
 * argument only when it is non-zero, so a partial ThemeConfig can override selected values. The
 * two booleans have no unset state, so copy always takes them from the argument. Accessors carry
 * the field names without a get prefix and return the stored values directly.
 */
package com.iqiyi.loginui.configs;

public class ThemeConfig {
    private int primaryColor;
    private int firstLevelTextColor;
    private int secondLevelTextColor;
    private int thirdLevelTextColor;

    private int firstLevelTextSize;
    private int secondLevelTextSize;
    private int thirdLevelTextSize;

    private int primaryLogo;
    private int statusBarColor;
    private int underLineColor;
    private int errorTextColor;
    private int errorTextSize;

    /**
     * Both flags default to false when the builder never sets them, and copy overwrites them
     * unconditionally.
     */
    private boolean hasStatusBarSeparatorLine;
    private boolean statusBarDarkMode;

    /**
     * Private; instances come only from Builder.build. Every builder field is read, so a field
     * left unset becomes 0 or false here.
     */
    private ThemeConfig(Builder builder) {
        this.primaryColor = builder.primaryColor;
        this.firstLevelTextColor = builder.firstLevelTextColor;
        this.secondLevelTextColor = builder.secondLevelTextColor;
        this.thirdLevelTextColor = builder.thirdLevelTextColor;
        this.firstLevelTextSize = builder.firstLevelTextSize;
        this.secondLevelTextSize = builder.secondLevelTextSize;
        this.thirdLevelTextSize = builder.thirdLevelTextSize;
        this.primaryLogo = builder.primaryLogo;
        this.statusBarColor = builder.statusBarColor;
        this.underLineColor = builder.underLineColor;
        this.errorTextColor = builder.errorTextColor;
        this.errorTextSize = builder.errorTextSize;
        this.hasStatusBarSeparatorLine = builder.hasStatusBarSeparatorLine;
        this.statusBarDarkMode = builder.statusBarDarkMode;
    }

    /**
     * Merges config into this object; a null config is ignored. Each int is replaced only when the
     * argument's value is non-zero. Example: with this primaryColor 100 and errorTextSize 14, and
     * config primaryColor 0 and errorTextSize 16, the result is primaryColor 100 and errorTextSize
     * 16.
     */
    public void copy(ThemeConfig config) {
        if (config == null) {
            return;
        }
        primaryColor = config.primaryColor == 0 ? primaryColor : config.primaryColor;
        firstLevelTextColor = config.firstLevelTextColor == 0 ? firstLevelTextColor : config.firstLevelTextColor;
        secondLevelTextColor = config.secondLevelTextColor == 0 ? secondLevelTextColor : config.secondLevelTextColor;
        thirdLevelTextColor = config.thirdLevelTextColor == 0 ? thirdLevelTextColor : config.thirdLevelTextColor;

        firstLevelTextSize = config.firstLevelTextSize == 0 ? firstLevelTextSize : config.firstLevelTextSize;
        secondLevelTextSize = config.secondLevelTextSize == 0 ? secondLevelTextSize : config.secondLevelTextSize;
        thirdLevelTextSize = config.thirdLevelTextSize == 0 ? thirdLevelTextSize : config.thirdLevelTextSize;
        primaryLogo = config.primaryLogo == 0 ? primaryLogo : config.primaryLogo;
        statusBarColor = config.statusBarColor == 0 ? statusBarColor : config.statusBarColor;
        underLineColor = config.underLineColor == 0 ? underLineColor : config.underLineColor;
        errorTextColor = config.errorTextColor == 0 ? errorTextColor : config.errorTextColor;
        errorTextSize = config.errorTextSize == 0 ? errorTextSize : config.errorTextSize;
        // The two booleans are copied with no check. An override built without setting them resets
        // both to false, even if this instance had them true. To keep them true, the override's
        // builder must also set them true.
        hasStatusBarSeparatorLine = config.hasStatusBarSeparatorLine;
        statusBarDarkMode = config.statusBarDarkMode;
    }

    /**
     * Accessors return the raw stored int or boolean. A 0 here means neither the builder nor any
     * copy supplied a non-zero value.
     */
    public int errorTextColor() {
        return errorTextColor;
    }

    public int errorTextSize() {
        return errorTextSize;
    }

    public int firstLevelTextColor() {
        return firstLevelTextColor;
    }

    public int firstLevelTextSize() {
        return firstLevelTextSize;
    }

    public boolean hasStatusBarSeparatorLine() {
        return hasStatusBarSeparatorLine;
    }

    public boolean isStatusBarDarkMode() {
        return statusBarDarkMode;
    }

    public int primaryColor() {
        return primaryColor;
    }

    public int primaryLogo() {
        return primaryLogo;
    }

    public int secondLevelTextColor() {
        return secondLevelTextColor;
    }

    public int secondLevelTextSize() {
        return secondLevelTextSize;
    }

    public int statusBarColor() {
        return statusBarColor;
    }

    public int thirdLevelTextColor() {
        return thirdLevelTextColor;
    }

    public int thirdLevelTextSize() {
        return thirdLevelTextSize;
    }

    public int underLineColor() {
        return underLineColor;
    }

    /**
     * Mirrors the fourteen ThemeConfig fields. Unset ints stay 0 and unset booleans stay false;
     * copy reads a 0 int as "keep the current value" but a false boolean as "set it to false".
     */
    public static class Builder {
        private int primaryColor;
        private int firstLevelTextColor;
        private int secondLevelTextColor;
        private int thirdLevelTextColor;
        private int firstLevelTextSize;
        private int secondLevelTextSize;
        private int thirdLevelTextSize;
        private int primaryLogo;
        private int statusBarColor;
        private int underLineColor;

        private int errorTextColor;

        private int errorTextSize;
        private boolean hasStatusBarSeparatorLine;
        private boolean statusBarDarkMode;

        /**
         * Each call builds a fresh ThemeConfig from the builder's current values, so one builder
         * can yield several configs, and later setter calls do not reach configs already built.
         */
        public ThemeConfig build() {
            return new ThemeConfig(this);
        }

        /**
         * Setters store the value as given, with no range check, and return this builder for
         * chaining. Passing 0 has the same effect as never calling the setter.
         */
        public Builder setErrorTextColor(int errorTextColor) {
            this.errorTextColor = errorTextColor;
            return this;
        }

        public Builder setErrorTextSize(int errorTextSize) {
            this.errorTextSize = errorTextSize;
            return this;
        }

        public Builder setFirstLevelTextColor(int firstLevelTextColor) {
            this.firstLevelTextColor = firstLevelTextColor;
            return this;
        }

        public Builder setFirstLevelTextSize(int firstLevelTextSize) {
            this.firstLevelTextSize = firstLevelTextSize;
            return this;
        }

        public Builder setHasStatusBarSeparatorLine(boolean hasStatusBarSeparatorLine) {
            this.hasStatusBarSeparatorLine = hasStatusBarSeparatorLine;
            return this;
        }

        public Builder setPrimaryColor(int primaryColor) {
            this.primaryColor = primaryColor;
            return this;
        }

        public Builder setPrimaryLogo(int primaryLogo) {
            this.primaryLogo = primaryLogo;
            return this;
        }

        public Builder setSecondLevelTextColor(int secondLevelTextColor) {
            this.secondLevelTextColor = secondLevelTextColor;
            return this;
        }

        public Builder setSecondLevelTextSize(int secondLevelTextSize) {
            this.secondLevelTextSize = secondLevelTextSize;
            return this;
        }

        public Builder setStatusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Builder setStatusBarDarkMode(boolean statusBarDarkMode) {
            this.statusBarDarkMode = statusBarDarkMode;
            return this;
        }

        public Builder setThirdLevelTextColor(int thirdLevelTextColor) {
            this.thirdLevelTextColor = thirdLevelTextColor;
            return this;
        }

        public Builder setThirdLevelTextSize(int thirdLevelTextSize) {
            this.thirdLevelTextSize = thirdLevelTextSize;
            return this;
        }

        public Builder setUnderLineColor(int underLineColor) {
            this.underLineColor = underLineColor;
            return this;
        }
    }
}
