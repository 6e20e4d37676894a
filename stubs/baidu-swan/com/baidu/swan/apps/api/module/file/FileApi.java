/* Stand-in for the Baidu swan mini-program host: API module FileApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.file;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class FileApi {
    private final SwanApiContext mSwanApiContext;

    public FileApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult shareFile(Object params) {
        return new SchemeResultImpl(302, "shareFile not supported by this host");
    }

}
