/*
 * Registers this module with the skeleton module framework, and on injection registers the OTA
 * service. Every other lifecycle callback does nothing, and isUninstall always reports false.
 */
package splash;

import android.content.Context;
import android.content.res.Configuration;

import app.bootstrap.OtaServiceRegistrar;

import com.baidu.android.skeleton.annotation.module.Module;

import com.baidu.android.skeleton.module.ModuleLifecycle;

@Module
public class ModuleEntry implements ModuleLifecycle {

    @Override
    public void onInject() {
        // A new registrar is created on each onInject call; no other lifecycle hook repeats this
        // registration.
        new OtaServiceRegistrar().register();

    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onMainActivityCreate(Context context) {

    }

    @Override
    public void onDelayCreate(Context context) {

    }

    @Override
    public void onTerminate() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public boolean isUninstall() {
        return false;
    }
}
