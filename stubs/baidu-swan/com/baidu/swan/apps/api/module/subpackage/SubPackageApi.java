/* Stand-in for the Baidu swan mini-program host: API module SubPackageApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.subpackage;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class SubPackageApi {
    private final SwanApiContext mSwanApiContext;

    public SubPackageApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult loadSubPackage(Object params) {
        return new SchemeResultImpl(302, "loadSubPackage not supported by this host");
    }

}
