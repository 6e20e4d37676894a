/* Stand-in for the Baidu pass NDID (device id) SDK: its configuration. */
package com.baidu.pass.ndid;

import android.app.Application;

import com.baidu.pass.ndid.base.utils.BaiduPassDomain;

public class BaiduNDIDConfig {
    public final Application application;
    public BaiduPassDomain domain = BaiduPassDomain.DOMAIN_ONLINE;
    public boolean debug;

    public BaiduNDIDConfig(Application application) {
        this.application = application;
    }

    public void setRuntimeEnvironment(BaiduPassDomain domain) {
        this.domain = domain;
    }

    public void debug(boolean debug) {
        this.debug = debug;
    }
}
