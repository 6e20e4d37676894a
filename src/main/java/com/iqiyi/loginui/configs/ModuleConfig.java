/*
 * Groups three module callbacks, help, urls and login, set through the nested Builder and overlaid
 * by copy, which replaces only those the argument holds as non-null.
 */
package com.iqiyi.loginui.configs;

public class ModuleConfig {
    private IModuleHelp help;
    private IModuleUrl urls;
    private IModuleLogin login;

    private ModuleConfig(Builder builder) {
        this.help = builder.help;
        this.urls = builder.urls;
        this.login = builder.login;
    }

    /**
     * A null config changes nothing. Within it, a null member keeps the current one, so copy can
     * add or swap callbacks but never remove one. References are taken over as they are, so both
     * objects then share the same callback instances.
     */
    public void copy(ModuleConfig config) {
        if (config == null) {
            return;
        }
        help = config.help == null ? help : config.help;
        urls = config.urls == null ? urls : config.urls;
        login = config.login == null ? login : config.login;
    }

    public IModuleHelp getHelp() {
        return help;
    }

    public IModuleLogin getLogin() {
        return login;
    }

    public IModuleUrl getUrls() {
        return urls;
    }

    public static class Builder {
        private IModuleHelp help;
        private IModuleUrl urls;
        private IModuleLogin login;

        public ModuleConfig build() {
            return new ModuleConfig(this);
        }

        public Builder setHelp(IModuleHelp help) {
            this.help = help;
            return this;
        }

        public Builder setLogin(IModuleLogin login) {
            this.login = login;
            return this;
        }

        public Builder setUrls(IModuleUrl urls) {
            this.urls = urls;
            return this;
        }
    }
}
