/* Stand-in for the Baidu swan mini-program host: API module PhoneCallApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class PhoneCallApi {
    private final SwanApiContext mSwanApiContext;

    public PhoneCallApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult makePhoneCall(Object params) {
        return new SchemeResultImpl(302, "makePhoneCall not supported by this host");
    }

}
