/*
 * Holds the namespace and the directive name that the browser device module registers and matches
 * against. Directives.LaunchBrowser.NAME is the same value as the top-level NAME.
 */
package com.baidu.duer.superapp.browser.devicemodule;

import androidx.annotation.Keep;

import java.io.Serializable;

public class ApiConstants implements Serializable {

    public static final String NAMESPACE = "ai.evnonex.device_interface.browser";
    public static final String NAME = "LaunchBrowser";


    public static final class Directives {
        @Keep
        public static final class LaunchBrowser {
            public static final String NAME = ApiConstants.NAME;
        }
    }
}
