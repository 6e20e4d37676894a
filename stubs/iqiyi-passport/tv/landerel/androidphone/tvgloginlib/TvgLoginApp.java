/* Stand-in for the video-service TV login lib's entry (tv.landerel.androidphone.tvgloginlib.TvgLoginApp, not served):
 * sets the passport SDK up once through the tree's PassportUtils, and passes the host's login/logout callbacks and
 * the auth cookie through it. The host's agent type and product id are placeholders, as the tree gives its other keys. */
package tv.landerel.androidphone.tvgloginlib;

import android.content.Context;

import app.passport2.ResultCallback2;

public enum TvgLoginApp {
    INSTANCE;

    /** The application context the lib was set up with (null before init). */
    public static Context context;

    private boolean initialized;
    private ResultCallback2 loginCallback;

    /** Sets up the passport SDK and its login UI once; the login callback set before is installed after it. */
    public synchronized void init(Context context) {
        if (!initialized) {
            TvgLoginApp.context = context.getApplicationContext();
            PassportUtils.INSTANCE.initPassport(context.getApplicationContext(), "YOUR_PASSPORT_AGENT_TYPE", "YOUR_PASSPORT_PTID");
            initialized = true;
        }
        installLoginCallback();
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    /** The login result goes to this callback (the passport answer, or the failure). */
    public synchronized void setLoginCallback(ResultCallback2 callback) {
        loginCallback = callback;
        if (initialized) {
            installLoginCallback();
        }
    }

    public void logout(final ResultCallback2 callback) {
        PassportUtils.INSTANCE.setLogoutCallback(adapt(callback));
    }

    public String getAuthCookie(Context context) {
        return PassportUtils.INSTANCE.getAuthCookie(context);
    }

    private void installLoginCallback() {
        if (loginCallback != null) {
            PassportUtils.INSTANCE.setLoginCallback(adapt(loginCallback));
        }
    }

    private static ILogInOutCallback adapt(final ResultCallback2 callback) {
        return new ILogInOutCallback() {
            @Override
            public void onResult(String code) {
                if (callback != null) {
                    callback.onResult(code);
                }
            }

            @Override
            public void onFailed(Throwable error) {
                if (callback != null) {
                    callback.onFailed(error);
                }
            }
        };
    }
}
