package phonecall

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.ContactSelectContainerFactory
import app.bootstrap.PhoneCallCardFactory
import app.bootstrap.PhoneCallServiceInit
import com.baidu.android.skeleton.module.ModuleLifecycle
import com.baidu.duer.superapp.business.phonecall.PhoneCallManager
import com.baidu.duer.superapp.business.phonecall.devicemodule.contacts.ContactsDeviceModule
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.PhoneCallDeviceModule
import component.AppComponentHolder

/**
 * The phone-call module that SuperApp registers: binds the phone-call provider and registers the phone-call cards and
 * the contact-select container when injected; in the delayed start it adds the phone-call and contacts device modules
 * to the voice SDK and starts the phone-call manager.
 */
class PhoneCallModule : ModuleLifecycle {
    override fun onInject() {
        PhoneCallServiceInit().registerService()
        PhoneCallCardFactory().register()
        ContactSelectContainerFactory().register()
    }

    override fun onCreate(context: Context) {
    }

    override fun onDelayCreate(context: Context) {
        val sdk = AppComponentHolder.getInstance().component
        sdk.putDeviceModule(PhoneCallDeviceModule())
        sdk.putDeviceModule(ContactsDeviceModule())
        PhoneCallManager.getInstance().init(context)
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
