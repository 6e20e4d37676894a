package com.baidu.duer.superapp.core;

import android.app.Application;
import android.content.Context;

import kotlin.UninitializedPropertyAccessException;

/**
 * The tests' application (robolectric.properties): a plain Application. Robolectric makes the manifest's receivers as
 * it creates the application, before any test runs, and MainProcessPushClickeRecerver's permission name reads the
 * app's package name through BaseApplication; on a device the application has set that up long before. So while no
 * test has installed BaseApplication's context yet, this one installs a HostApplication over itself.
 */
public class TestApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            BaseApplication.Companion.getAppContext();
        } catch (UninitializedPropertyAccessException notYet) {
            HostApplication.installOver(this);
        }
    }
}
