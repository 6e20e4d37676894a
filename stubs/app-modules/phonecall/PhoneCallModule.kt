/* Stand-in for the phone-call module (package phonecall, absent from the first commit; SuperApp registers it): binds the phone-call provider and registers the phone-call cards and the contact-select container when injected. */
package phonecall

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.ContactSelectContainerFactory
import app.bootstrap.PhoneCallCardFactory
import app.bootstrap.PhoneCallServiceInit
import com.baidu.android.skeleton.module.ModuleLifecycle

class PhoneCallModule : ModuleLifecycle {
    override fun onInject() {
        PhoneCallServiceInit().registerService()
        PhoneCallCardFactory().register()
        ContactSelectContainerFactory().register()
    }

    override fun onCreate(context: Context) {
    }

    override fun onDelayCreate(context: Context) {
    }

    override fun onMainActivityCreate(context: Context) {
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onLowMemory() {
    }

    override fun onConfigurationChanged(configuration: Configuration) {
    }

    override fun onTerminate() {
    }

    override fun isUninstall(): Boolean = false
}
