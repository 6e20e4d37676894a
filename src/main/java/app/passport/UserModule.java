/*
 * Lifecycle module for the user component. On create it reads the stored protocol-agreement flag,
 * initializes the SAPI account manager with it and then hands the context to UserManager. Delayed
 * create starts contact syncing, and injection registers the user service. The other lifecycle
 * callbacks do nothing.
 */
package app.passport;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.user.UserManager;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.Switch;

import app.bootstrap.UserServiceRegistrar;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import com.baidu.android.skeleton.module.ModuleLifecycle;

@com.baidu.android.skeleton.annotation.module.Module
public class UserModule implements ModuleLifecycle {

    public final void initSapi(Context context, boolean isAgreed) {
        // Debug mode follows SystemUtils.isDebuggable rather than a fixed flag.
        SapiConfiguration configuration = new SapiConfiguration.Builder(context)
            .setProductLineInfo("YOUR_TPL", "YOUR_APP_ID", "YOUR_APP_SIGN_KEY")
            .setRuntimeEnvironment(Domain.DOMAIN_ONLINE.forceHttps(true))
            .smsLoginConfig(new SapiConfiguration.SmsLoginConfig(Switch.OFF, Switch.ON, Switch.ON, Switch.ON, Switch.ON))
            .sofireSdkConfig("YOUR_SOFIRE_APP_KEY", "YOUR_SOFIRE_SECRET_KEY", 0)
            .customActionBar(true)
            .enableShare(true)
            .debug(SystemUtils.isDebuggable())
            .build();
        // Only disagreement is set explicitly; when agreed, the builder's default for this setting
        // is kept.
        if (!isAgreed) {
            configuration.setAgreeDangerousProtocol(false);
        }
        SapiAccountManager.getInstance().init(configuration);
    }

    /**
     * Agreement is the key's stored value (a logout stores false).
     */
    public final boolean isProtocolAgreed() {
        SharedPreferences prefs = PrefsUtils.getDefaultPrefs(BaseApplication.Companion.getInstance());
        // A first-run flag that is absent reads as true, so a fresh install never takes the branch
        // below.
        boolean containAgreeKey = prefs.contains("key_user_protocol_agreed");
        // Users who already ran the app before the key existed count as having agreed
        if (!containAgreeKey && !prefs.getBoolean("key_app_first_run", true)) {
            // commit writes synchronously, so the migrated value is stored before this returns.
            prefs.edit().putBoolean("key_user_protocol_agreed", true).commit();
            return true;
        }

        // Key absent on a first run gives false; for example, a fresh install reads false until
        // agreement is stored.
        return prefs.getBoolean("key_user_protocol_agreed", false);
    }

    @Override
    public void onCreate(Context context) {
        // Agreement is read only here, so a later change to the stored flag does not re-run
        // initSapi through this path.
        initSapi(context, isProtocolAgreed());
        
        UserManager.getInstance().setContext(context);
    }

    @Override
    public void onDelayCreate(Context context) {
        // Each call builds a new helper, so its start and EventBus registration happen per call.
        new ContactsSyncHelper().start();
    }

    @Override
    public boolean isUninstall() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onInject() {
        new UserServiceRegistrar().register();
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onMainActivityCreate(Context context) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onTrimMemory(int level) {

    }
}
