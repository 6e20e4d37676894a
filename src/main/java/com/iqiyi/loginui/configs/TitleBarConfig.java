/*
 * Holds title bar settings, eight ints and one boolean, built once through the nested Builder and
 * then updated by copy. The ints treat 0 as unset, so copy keeps the current value wherever the
 * argument holds 0. The boolean hasSeparatorLine is taken from the argument in every case.
 * Accessors carry the field names without a get prefix.
 */
package com.iqiyi.loginui.configs;

public class TitleBarConfig {
    public static final int HEIGHT = 44;
    private int titleBarBackground;
    private int titleBarHeight;
    private int titleTextColor;
    private int titleTextSize;
    private int titleRightTextSize;
    private int titleRightTextColor;
    private int titleLeftBackResource;
    private int titleSeparatorLineColor;

    private boolean hasSeparatorLine;

    /**
     * Private; only Builder.build calls it. It copies all nine builder fields, so unset ones
     * arrive as 0 or false.
     */
    private TitleBarConfig(Builder builder) {
        this.titleBarBackground = builder.titleBarBackground;
        this.titleBarHeight = builder.titleBarHeight;
        this.titleTextColor = builder.titleTextColor;
        this.titleTextSize = builder.titleTextSize;
        this.titleRightTextSize = builder.titleRightTextSize;
        this.titleRightTextColor = builder.titleRightTextColor;
        this.titleLeftBackResource = builder.titleLeftBackResource;
        this.titleSeparatorLineColor = builder.titleSeparatorLineColor;
        this.hasSeparatorLine = builder.hasSeparatorLine;
    }

    /**
     * A null config returns with no change. Each int is overwritten only by a non-zero value from
     * config. Example: with this titleBarHeight 44 and titleTextSize 17, and config titleBarHeight
     * 0 and titleTextSize 18, the height stays 44 and the size becomes 18.
     */
    public void copy(TitleBarConfig config) {
        if (config == null) {
            return;
        }
        titleBarBackground = config.titleBarBackground == 0 ? titleBarBackground : config.titleBarBackground;
        titleBarHeight = config.titleBarHeight == 0 ? titleBarHeight : config.titleBarHeight;
        titleTextColor = config.titleTextColor == 0 ? titleTextColor : config.titleTextColor;
        titleTextSize = config.titleTextSize == 0 ? titleTextSize : config.titleTextSize;
        titleRightTextSize = config.titleRightTextSize == 0 ? titleRightTextSize : config.titleRightTextSize;
        titleRightTextColor = config.titleRightTextColor == 0 ? titleRightTextColor : config.titleRightTextColor;
        titleLeftBackResource = config.titleLeftBackResource == 0 ? titleLeftBackResource : config.titleLeftBackResource;
        titleSeparatorLineColor = config.titleSeparatorLineColor == 0 ? titleSeparatorLineColor : config.titleSeparatorLineColor;
        // Copied with no check, so any override whose builder never called
        // setHasSeparatorLine(true) turns the separator line flag off here.
        hasSeparatorLine = config.hasSeparatorLine;

    }

    /**
     * Returns false unless the builder, or the last config passed to copy, set it to true.
     */
    public boolean hasSeparatorLine() {
        return hasSeparatorLine;
    }

    public int titleBarBackground() {
        return titleBarBackground;
    }

    /**
     * Returns the stored int as is. It is 0 when neither the builder nor a copy supplied a value.
     */
    public int titleBarHeight() {
        return titleBarHeight;
    }

    public int titleLeftBackResource() {
        return titleLeftBackResource;
    }

    public int titleRightTextColor() {
        return titleRightTextColor;
    }

    public int titleRightTextSize() {
        return titleRightTextSize;
    }

    public int titleSeparatorLineColor() {
        return titleSeparatorLineColor;
    }

    public int titleTextColor() {
        return titleTextColor;
    }

    public int titleTextSize() {
        return titleTextSize;
    }

    /**
     * Setters store values unchecked and return this builder. Fields never set stay 0 or false,
     * and copy reads that as "keep the current value" for ints only.
     */
    public static class Builder {
        private int titleBarBackground;
        private int titleBarHeight;

        private int titleTextColor;
        private int titleTextSize;

        private int titleRightTextSize;
        private int titleRightTextColor;

        private int titleLeftBackResource;
        private int titleSeparatorLineColor;
        private boolean hasSeparatorLine;

        /**
         * Each call builds a new TitleBarConfig from the current builder values.
         */
        public TitleBarConfig build() {
            return new TitleBarConfig(this);
        }

        public Builder setHasSeparatorLine(boolean hasSeparatorLine) {
            this.hasSeparatorLine = hasSeparatorLine;
            return this;
        }

        public Builder setTitleBarBackground(int titleBarBackground) {
            this.titleBarBackground = titleBarBackground;
            return this;
        }

        public Builder setTitleBarHeight(int titleBarHeight) {
            this.titleBarHeight = titleBarHeight;
            return this;
        }

        public Builder setTitleLeftBackResource(int titleLeftBackResource) {
            this.titleLeftBackResource = titleLeftBackResource;
            return this;
        }

        public Builder setTitleRightTextColor(int titleRightTextColor) {
            this.titleRightTextColor = titleRightTextColor;
            return this;
        }

        public Builder setTitleRightTextSize(int titleRightTextSize) {
            this.titleRightTextSize = titleRightTextSize;
            return this;
        }

        public Builder setTitleSeparatorLineColor(int titleSeparatorLineColor) {
            this.titleSeparatorLineColor = titleSeparatorLineColor;
            return this;
        }

        public Builder setTitleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder setTitleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
            return this;
        }
    }
}
