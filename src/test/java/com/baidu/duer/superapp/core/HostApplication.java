package com.baidu.duer.superapp.core;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

/**
 * The tests run on a plain Application (robolectric.properties); code that reads BaseApplication.getInstance()
 * gets this one, a BaseApplication over the test's application context, as the application's
 * attachBaseContext would set it.
 */
public final class HostApplication extends BaseApplication {
    private HostApplication(Context base) {
        attachBaseContext(base);
    }

    @Override
    public String getAppPackageName() {
        return getBaseContext().getPackageName();
    }

    /** Installs it as BaseApplication's instance and application context. */
    public static void install() {
        HostApplication host = new HostApplication(RuntimeEnvironment.getApplication());
        BaseApplication.Companion.setInstance(host);
        BaseApplication.Companion.setAppContext(RuntimeEnvironment.getApplication());
    }

    /** Installs one over the given application as both BaseApplication's instance and context (TestApplication). */
    static void installOver(Context application) {
        HostApplication host = new HostApplication(application);
        BaseApplication.Companion.setInstance(host);
        BaseApplication.Companion.setAppContext(host);
    }
}
