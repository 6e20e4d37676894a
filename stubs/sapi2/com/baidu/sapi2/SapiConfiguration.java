/* Stand-in for the Baidu passport (sapi2) sign-in SDK: the SDK's configuration, kept as given. */
package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.Switch;

public class SapiConfiguration {
    public Context context;
    public String tpl;
    public String appId;
    public String appSignKey;
    public Domain environment = Domain.DOMAIN_ONLINE;
    public SmsLoginConfig smsLoginConfig;
    public boolean customActionBar;
    public boolean enableShare;
    public LoginShareStrategy shareStrategy;
    public boolean debug;
    public boolean agreeDangerousProtocol = true;

    public void setAgreeDangerousProtocol(boolean agree) {
        this.agreeDangerousProtocol = agree;
    }

    public static class SmsLoginConfig {
        public final Switch[] switches;

        public SmsLoginConfig(Switch a, Switch b, Switch c, Switch d, Switch e) {
            switches = new Switch[]{a, b, c, d, e};
        }
    }

    public static class Builder {
        private final SapiConfiguration conf = new SapiConfiguration();

        public Builder(Context context) {
            conf.context = context;
        }

        public Builder setProductLineInfo(String tpl, String appId, String appSignKey) {
            conf.tpl = tpl;
            conf.appId = appId;
            conf.appSignKey = appSignKey;
            return this;
        }

        public Builder setRuntimeEnvironment(Domain domain) {
            conf.environment = domain;
            return this;
        }

        public Builder smsLoginConfig(SmsLoginConfig config) {
            conf.smsLoginConfig = config;
            return this;
        }

        public Builder sofireSdkConfig(String appKey, String secretKey, int hostId) {
            return this;
        }

        public Builder customActionBar(boolean custom) {
            conf.customActionBar = custom;
            return this;
        }

        public Builder enableShare(boolean enable) {
            conf.enableShare = enable;
            return this;
        }

        public Builder initialShareStrategy(LoginShareStrategy strategy) {
            conf.shareStrategy = strategy;
            return this;
        }

        public Builder debug(boolean debug) {
            conf.debug = debug;
            return this;
        }

        public SapiConfiguration build() {
            return conf;
        }
    }
}
