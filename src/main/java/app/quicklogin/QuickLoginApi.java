package app.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The music open platform's quick-login server calls (auth config, login scheme, Kugou params login, token check,
 * auth query and exchange), each answered on the main thread. The tree names no server address for them and
 * OpenApiConfig's app ids are placeholders, so nothing is sent: every call answers a failure (code -1) naming
 * the call.
 */
final class QuickLoginApi {
    static final int CODE_NO_SERVER = -1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private QuickLoginApi() {
    }

    static void fetchAuthConfig(String appKey, ResponseCallback2 callback) {
        fail("fetchAuthConfig", callback);
    }

    static void fetchLoginScheme(Context context, String token, ResponseCallback2 callback) {
        fail("fetchLoginScheme", callback);
    }

    static void loginWithKugouParams(String p, String q, String qx, ResponseCallback2 callback) {
        fail("loginWithKugouParams", callback);
    }

    static void checkUserToken(String userId, String accessToken, ResponseCallback2 callback) {
        fail("checkUserToken", callback);
    }

    static void exchangeAuthResult(String token, ResponseCallback2 callback) {
        fail("exchangeAuthResult", callback);
    }

    static void queryAuth(String token, AuthCallback callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onResult(CODE_NO_SERVER, "", "", 0, CODE_NO_SERVER, "queryAuth: no open platform server"));
        }
    }

    private static void fail(String name, ResponseCallback2 callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onResponse(false, CODE_NO_SERVER, name + ": no open platform server", null));
        }
    }
}
