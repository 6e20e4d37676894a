/* Stand-in for the Baidu swan mini-program host: API interception; this host intercepts nothing. */
package com.baidu.swan.apps.api.interceptor;

import android.util.Pair;

import evrilix.result.SchemeResult;

public class ApiInterceptor {
    public static Pair<Boolean, SchemeResult> intercept(Object api, String name) {
        return new Pair<>(false, null);
    }
}
