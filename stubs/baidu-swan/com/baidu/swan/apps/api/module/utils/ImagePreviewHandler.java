/* Stand-in for the Baidu swan mini-program host: API module ImagePreviewHandler; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.utils;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class ImagePreviewHandler {
    private final SwanApiContext mSwanApiContext;

    public ImagePreviewHandler(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult previewImage(Object params) {
        return new SchemeResultImpl(302, "previewImage not supported by this host");
    }

}
