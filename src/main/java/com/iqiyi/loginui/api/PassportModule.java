/*
 * Holds the one shared module configuration: whether a help entry shows, which third-party logins
 * are offered and the default login type, and the texts and links of the three agreement
 * protocols. getModuleConfig builds the default configuration on its first call. setModuleConfig
 * makes sure the default exists, then copies a caller's configuration onto it. getUrls reads the
 * stored field without building it, so getModuleConfig or setModuleConfig must run first.
 */
package com.iqiyi.loginui.api;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.configs.IModuleHelp;
import com.iqiyi.loginui.configs.IModuleLogin;
import com.iqiyi.loginui.configs.IModuleUrl;
import com.iqiyi.loginui.configs.ModuleConfig;
import com.iqiyi.loginui.configs.PProtocol;
import com.iqiyi.passportsdk.config.PLoginType;

public enum PassportModule {

    INSTANCE;

    private ModuleConfig defaultModule;

    PassportModule() {

    }

    /**
     * Default help: the entry is hidden and goHelp does nothing.
     */
    private IModuleHelp defaultHelp() {
        return new IModuleHelp() {
            @Override
            public boolean showHelp() {
                return false;
            }

            @Override
            public void goHelp() {

            }
        };
    }

    /**
     * Default login: QQ and WeChat both enabled, with SMS as the starting login type.
     */
    private IModuleLogin defaultLogin() {
        return new IModuleLogin() {
            @Override
            public boolean qq() {
                return true;
            }

            @Override
            public boolean wechat() {
                return true;
            }

            @Override
            public PLoginType defaultLogin() {
                return PLoginType.SMS;
            }
        };
    }

    private ModuleConfig defaultModule() {
        return new ModuleConfig.Builder().setHelp(defaultHelp())
                .setLogin(defaultLogin())
                .setUrls(defaultUrls())
                .build();
    }

    /**
     * Each protocol method reads its strings through PassportUI's context at call time, so
     * PassportUI.setUIConfig must have set a context before any of them is called.
     */
    private IModuleUrl defaultUrls() {
        return new IModuleUrl() {
            @Override
            public PProtocol registerProtocol() {
                return new PProtocol(PassportUI.INSTANCE.getContext().getString(R.string.p_protocol_agreement) , PassportUI.INSTANCE.getContext().getString(R.string.p_register_agreement) , null  , "https://www.passport.example/common/popupprivacyh5.html");
            }

            @Override
            public PProtocol unsubscribeProtocol() {
                return new PProtocol(PassportUI.INSTANCE.getContext().getString(R.string.p_protocol_agreement)  , PassportUI.INSTANCE.getContext().getString(R.string.p_unsubscribe_agreement) , null , "https://www.passport.example/common/popupcancellationh5.html");
            }

            @Override
            public PProtocol userProtocol() {
                return new PProtocol(PassportUI.INSTANCE.getContext().getString(R.string.p_agreement_login) , PassportUI.INSTANCE.getContext().getString(R.string.p_agreement_protocol_1) , PassportUI.INSTANCE.getContext().getString(R.string.p_agreement_protocol_2) , "https://www.passport.example/common/loginProtocol.html");
            }
        };
    }

    public ModuleConfig getModuleConfig() {
        // Lazy build: the first call creates the default, and later calls return that same object.
        if (defaultModule == null) {
            defaultModule = defaultModule();
        }
        return defaultModule;
    }

    public IModuleUrl getUrls() {
        return defaultModule.getUrls();
    }

    public void setModuleConfig(ModuleConfig defaultModule) {

        // Builds the default first so that a partial configuration from the caller is layered on
        // top of defaults.
        if (this.defaultModule == null) {
            this.defaultModule = defaultModule();
        }

        // A null argument leaves the defaults as they are. Otherwise the field keeps pointing at
        // the default object, so references already handed out by getModuleConfig stay current
        // after the copy.
        if (defaultModule != null) {
            this.defaultModule.copy(defaultModule);
        }
    }
}
