/* Stand-in for the Baidu swan mini-program host: API module DeviceInfoApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.system;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class DeviceInfoApi {
    private final SwanApiContext mSwanApiContext;

    public DeviceInfoApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult getDeviceInfo(Object params) {
        return new SchemeResultImpl(302, "getDeviceInfo not supported by this host");
    }

}
