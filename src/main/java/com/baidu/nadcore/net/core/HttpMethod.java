/*
 * Static checks that classify an HTTP method name by exact, case-sensitive string match, either as
 * one that needs a request body or as one that may carry one.
 */
package com.baidu.nadcore.net.core;

import android.text.TextUtils;

public final class HttpMethod {
    private HttpMethod() {
    }

    public static boolean requiresRequestBody(String method) {
        return TextUtils.equals(method, "POST") || TextUtils.equals(method, "PATCH") || TextUtils.equals(method, "PUT") || TextUtils.equals(method, "PROPPATCH") || TextUtils.equals(method, "REPORT");
    }

    public static boolean permitsRequestBody(String method) {
        // Anything other than exactly "GET" or "HEAD" permits a body, including null and lowercase
        // "get".
        return !TextUtils.equals(method, "GET") && !TextUtils.equals(method, "HEAD");
    }
}
