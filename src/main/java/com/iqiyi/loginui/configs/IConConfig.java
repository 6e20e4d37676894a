/*
 * Stores ten int icon values, filled once through the nested Builder and then overlaid by copy
 * from another IConConfig. Zero marks a value as unset: builder fields never set stay 0, and copy
 * skips any 0 in its argument, so only non-zero entries replace what this instance holds. Getters
 * return the stored ints as they are, with no fallback.
 */
package com.iqiyi.loginui.configs;

public class IConConfig {
    private int eyeOpen;
    private int eyeClose;
    private int inputDelete;
    private int arrowDown;
    private int success;
    private int question;
    private int hint;
    private int networkError;
    private int phoneLogin;
    private int accountLogin;

    /**
     * Private, so instances come only from Builder.build. Each of the ten builder fields is copied
     * in, and a field never set on the builder arrives as 0.
     */
    private IConConfig(Builder builder) {
        this.eyeOpen = builder.eyeOpen;
        this.eyeClose = builder.eyeClose;
        this.inputDelete = builder.inputDelete;
        this.arrowDown = builder.arrowDown;
        this.success = builder.success;
        this.question = builder.question;
        this.hint = builder.hint;
        this.networkError = builder.networkError;
        this.phoneLogin = builder.phoneLogin;
        this.accountLogin = builder.accountLogin;
    }

    /**
     * Merges field by field: for each of the ten fields, the argument's value wins unless it is 0.
     * Example: with this eyeOpen at 12, a config eyeOpen of 0 leaves 12 and one of 34 makes it 34.
     * A null config returns at once and leaves every field as it was. Because 0 is skipped, no
     * field can be cleared through copy. Fields merge independently, so the result can mix values
     * from both objects.
     */
    public void copy(IConConfig config) {
        if (config == null) {
            return;
        }
        eyeOpen = config.eyeOpen == 0 ? eyeOpen : config.eyeOpen;
        eyeClose = config.eyeClose == 0 ? eyeClose : config.eyeClose;
        inputDelete = config.inputDelete == 0 ? inputDelete : config.inputDelete;
        arrowDown = config.arrowDown == 0 ? arrowDown : config.arrowDown;
        success = config.success == 0 ? success : config.success;
        question = config.question == 0 ? question : config.question;
        hint = config.hint == 0 ? hint : config.hint;
        networkError = config.networkError == 0 ? networkError : config.networkError;
        phoneLogin = config.phoneLogin == 0 ? phoneLogin : config.phoneLogin;
        accountLogin = config.accountLogin == 0 ? accountLogin : config.accountLogin;
    }

    public int getAccountLogin() {
        return accountLogin;
    }

    public int getArrowDown() {
        return arrowDown;
    }

    public int getEyeClose() {
        return eyeClose;
    }

    public int getEyeOpen() {
        return eyeOpen;
    }

    public int getHint() {
        return hint;
    }

    public int getInputDelete() {
        return inputDelete;
    }

    public int getNetworkError() {
        return networkError;
    }

    public int getPhoneLogin() {
        return phoneLogin;
    }

    public int getQuestion() {
        return question;
    }

    public int getSuccess() {
        return success;
    }

    /**
     * Setters return the same builder for chaining. build may be called more than once, and each
     * call makes a new IConConfig from the current values.
     */
    public static class Builder {
        private int eyeOpen;
        private int eyeClose;
        private int inputDelete;
        private int arrowDown;
        private int success;
        private int question;
        private int hint;
        private int networkError;
        private int phoneLogin;
        private int accountLogin;

        public IConConfig build() {
            return new IConConfig(this);
        }

        public Builder setAccountLogin(int accountLogin) {
            this.accountLogin = accountLogin;
            return this;
        }

        public Builder setArrowDown(int arrowDown) {
            this.arrowDown = arrowDown;
            return this;
        }

        public Builder setEyeClose(int eyeClose) {
            this.eyeClose = eyeClose;
            return this;
        }

        public Builder setEyeOpen(int eyeOpen) {
            this.eyeOpen = eyeOpen;
            return this;
        }

        public Builder setHint(int hint) {
            this.hint = hint;
            return this;
        }

        public Builder setInputDelete(int inputDelete) {
            this.inputDelete = inputDelete;
            return this;
        }

        public Builder setNetworkError(int networkError) {
            this.networkError = networkError;
            return this;
        }

        public Builder setPhoneLogin(int phoneLogin) {
            this.phoneLogin = phoneLogin;
            return this;
        }

        public Builder setQuestion(int question) {
            this.question = question;
            return this;
        }

        public Builder setSuccess(int success) {
            this.success = success;
            return this;
        }
    }
}
