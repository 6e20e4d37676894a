/* Stand-in for the Baidu swan mini-program host: API module ImageApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.image;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class ImageApi {
    private final SwanApiContext mSwanApiContext;

    public ImageApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult compressImage(Object params) {
        return new SchemeResultImpl(302, "compressImage not supported by this host");
    }

}
