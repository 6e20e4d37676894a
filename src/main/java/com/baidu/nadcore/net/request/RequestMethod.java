package com.baidu.nadcore.net.request;

/**
 * The HTTP methods a request may name; BodyTransform gives a body only to POST, PUT, DELETE and PATCH.
 */
public enum RequestMethod {
    GET, HEAD, POST, PUT, DELETE, PATCH, OPTIONS;

    /**
     * The method for its name (as the request holds it, e.g. "POST"); an unknown or null name reads as GET.
     */
    public static RequestMethod reverse(String method) {
        for (RequestMethod m : values()) {
            if (m.name().equals(method)) {
                return m;
            }
        }
        return GET;
    }
}
