/* Stand-in for the Baidu swan mini-program host: API module ModalApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class ModalApi {
    private final SwanApiContext mSwanApiContext;

    public ModalApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult showModal(Object params) {
        return new SchemeResultImpl(302, "showModal not supported by this host");
    }

}
