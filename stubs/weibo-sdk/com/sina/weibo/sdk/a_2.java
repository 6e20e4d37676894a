/* Stand-in for the Weibo SDK's minified init check (com.sina.weibo.sdk.a_2, not served): b() throws until an app
 * has been registered. */
package com.sina.weibo.sdk;

import com.sina.weibo.sdk.auth.AuthInfo;

public final class a_2 {
    private static volatile AuthInfo sAuthInfo;

    private a_2() {
    }

    public static void register(AuthInfo authInfo) {
        sAuthInfo = authInfo;
    }

    public static void b() {
        if (sAuthInfo == null) {
            throw new IllegalStateException("Weibo SDK is not registered");
        }
    }
}
