/*
 * Module lifecycle hook for the app launcher: it does nothing in its callbacks except
 * onDelayCreate, and isUninstall reports false. In onDelayCreate it registers a device module with
 * the shared SDK and then initializes AppLauncher with the given context.
 */
package app.launcher;

import android.content.Context;
import android.content.res.Configuration;

import com.baidu.android.skeleton.annotation.module.Module;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.superapp.applauncher.AppLauncher;
import com.baidu.duer.superapp.applauncher.devicemodule.app.AppDeviceModule;

import component.AppComponentHolder;
import com.baidu.android.skeleton.module.ModuleLifecycle;

@Module
public class LauncherModule implements ModuleLifecycle {
    @Override
    public void onCreate(Context application) {
    }

    @Override
    public void onMainActivityCreate(Context activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onInject() {
    }

    @Override
    public boolean isUninstall() {
        return false;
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
    public void onDelayCreate(Context application) {
        // The SDK's message sender is fetched first because the device module is built around it,
        // and registration happens before AppLauncher is initialized.
        IMessageSender messageSender = AppComponentHolder.getInstance().getSdk().getMessageSender();
        AppComponentHolder.getInstance().getSdk().putDeviceModule(new AppDeviceModule(messageSender));
        AppLauncher.getInstance().init(application);
    }
}
