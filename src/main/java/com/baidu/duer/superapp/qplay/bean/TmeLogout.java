/*
 * Pairs an AlraViaConfig with a separate provider string; both fields are public and also exposed
 * through getters and setters, and the class is not Parcelable.
 */
package com.baidu.duer.superapp.qplay.bean;

import androidx.annotation.Keep;

@Keep
public class TmeLogout {
    public AlraViaConfig appconfig;
    public String provider;

    public AlraViaConfig getAppconfig() {
        return appconfig;
    }

    public String getProvider() {
        return provider;
    }

    public void setAppconfig(AlraViaConfig appconfig) {
        this.appconfig = appconfig;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
