/*
 * Runs the user module's startup: it hands the context to the UserManager singleton, registers a
 * share listener, configures the account SDK, then configures the device-id SDK. initPassSdk runs
 * once from onCreate and again each time a share is received, so the login configuration is
 * rebuilt then. The other lifecycle hooks are empty.
 */
package com.baidu.duer.superapp.user;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.baidu.android.skeleton.annotation.module.Module;
import com.baidu.android.skeleton.module.IModule;
import com.baidu.duer.superapp.utils.SystemUtils;
import com.baidu.pass.ndid.BaiduNDIDConfig;
import com.baidu.pass.ndid.BaiduNDIDManager;
import com.baidu.pass.ndid.base.utils.BaiduPassDomain;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.callback.LoginStatusChangeCallback;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.Switch;

@Module
public class UserModule implements IModule {
    @Override
    public void onCreate(Context context) {
        UserManager.getInstance().setContext(context);

        // The listener is registered before the first init, and each share callback reruns the
        // whole account setup.
        registerPassSdkListener(context);
        initPassSdk(context);

        initNdidSdk(context);
    }

    @Override
    public void onDelayCreate(Context context) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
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

    private void registerPassSdkListener(final Context context) {
        // The anonymous listener captures the context given to onCreate and holds it for as long
        // as the registration lasts.
        SapiAccountManager.registerReceiveShareListener(new SapiAccountManager.ReceiveShareListener() {
            @Override
            public void onReceiveShare() {
                initPassSdk(context);
            }
        });
    }

    private void initPassSdk(final Context context) {
        // Each init installs a fresh empty callback, so login status changes trigger no action
        // from this module.
        PassportSDK.setLoginStatusChangeCallback(new LoginStatusChangeCallback() {
            @Override
            public void onChange() {
            }
        });

        // The SMS login config turns its first switch off and the other four on. Sharing is
        // enabled with the CHOICE strategy, and debug mode follows SystemUtils.isDebug().
        SapiConfiguration sapiConfig = new SapiConfiguration.Builder(context)
                .setProductLineInfo("superxiaodu",
                        "YOUR_PASSPORT_APP_ID", "YOUR_PASSPORT_APP_SIGN_KEY")
                .setRuntimeEnvironment(Domain.DOMAIN_ONLINE)
                .smsLoginConfig(new SapiConfiguration.SmsLoginConfig(Switch.OFF,
                        Switch.ON, Switch.ON, Switch.ON, Switch.ON))
                .sofireSdkConfig("YOUR_SOFIRE_APP_ID", "YOUR_SOFIRE_APP_KEY",
                        0)
                .customActionBar(true)
                .enableShare(true)
                .initialShareStrategy(LoginShareStrategy.CHOICE)
                .debug(SystemUtils.isDebug()).build();
        SapiAccountManager.getInstance().init(sapiConfig);
    }

    private void initNdidSdk(Context context) {
        // The cast throws ClassCastException unless onCreate receives an Application instance.
        BaiduNDIDConfig ndidConfig = new BaiduNDIDConfig((Application) context);
        // This uses the online environment, as the account SDK does above.
        ndidConfig.setRuntimeEnvironment(BaiduPassDomain.DOMAIN_ONLINE);
        ndidConfig.debug(SystemUtils.isDebug());

        BaiduNDIDManager.setConfig(ndidConfig);
    }
}
