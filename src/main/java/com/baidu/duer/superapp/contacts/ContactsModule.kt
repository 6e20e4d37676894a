/*
 * Hooks the contacts feature into the app's module lifecycle. On create it registers URL route
 * handlers and subscribes to EventBus, and on terminate it unsubscribes again. Contacts data (a
 * local contacts sync, then the contact list and user phone requests) is refreshed at delayed
 * creation when a user is already logged in and again on each login event. Routes open either the
 * contacts page, or nickname setup when the nickname is empty, or the Unicom phone binding flow.
 * Type-7 push notifications carry phone-binding data that becomes a device selection popup.
 */
package com.baidu.duer.superapp.contacts

import account.AccountService
import com.baidu.duer.superapp.service.user.LoginSuccessEvent
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.contacts.unicom.UnicomPhoneBindingHelper
import videocall.contacts.ContactsNetworkApi
import org.greenrobot.eventbus.EventBus
import app.bootstrap.ContactsServiceRegistrar
import com.baidu.android.skeleton.module.ModuleLifecycle
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.notify.NotificationEvent
import router.Router2
import router.UrlRouter

/**
 * Module 管理文件
 */
internal class ContactsModule : ModuleLifecycle {

    override fun onCreate(context: Context?) {
        registerRouteHandlers()
        // EventBus requires at least one @Subscribe method on the registered object; this class
        // has two.
        EventBus.getDefault().register(this)
    }

    override fun onLowMemory() {
    }

    /**
     * Logged-out users are covered later by onLoginSuccessEvent instead.
     */
    override fun onDelayCreate(context: Context?) {
        //联系人数据上报
        if (Skeleton.getInstance().generateServiceInstance(AccountService::class.java).isLoggedIn()) {
            refreshContactsData()
        }
    }

    override fun onTrimMemory(level: Int) {
    }

    override fun onTerminate() {
        // Pairs with the registration in onCreate so EventBus stops holding and calling this
        // module.
        EventBus.getDefault().unregister(this)
    }

    override fun onMainActivityCreate(context: Context?) {
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
    }

    override fun onInject() {
        ContactsServiceRegistrar().register()
    }

    override fun isUninstall(): Boolean {
        return false
    }

    /**
     * Delivered on the main thread; the event itself is unused, so a null event still triggers a
     * refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent?) {
        refreshContactsData()
    }

    private fun refreshContactsData() {
        ContactsHelper.autoSyncContacts()
        // apply only scopes the calls; both requests are fired without waiting on each other's
        // results.
        ContactsNetworkApi.apply {
            getContactList()
            getUserPhoneData()
        }
    }


    private fun registerRouteHandlers() {
        // All handlers ignore their three arguments; two route names map to each destination.
        UrlRouter.getInstance().registerHandler("contacts") { _, _, _ ->
            openContactsPage()
        }

        UrlRouter.getInstance().registerHandler("speakerContacts") { _, _, _ ->
            openContactsPage()
        }

        UrlRouter.getInstance().registerHandler("telephone") { _, _, _ ->
            openUnicomPhoneBinding()
        }

        UrlRouter.getInstance().registerHandler("ContactMain") { _, _, _ ->
            openUnicomPhoneBinding()
        }
    }

    private fun openContactsPage() {
        // A missing service, user info or nickname all collapse to "", so any of them sends the
        // user to nickname setup first.
        val nickName: String? = Skeleton.getInstance().generateServiceInstance(AccountService::class.java)?.getUserInfo()?.nickName ?: ""
        if (nickName.isNullOrEmpty()) {
            Router2.getInstance().path("/contacts/NickNameSettingActivity").navigate()
        } else {
            Router2.getInstance().path("/contacts/ContactsActivity").navigate()
        }
    }

    private fun openUnicomPhoneBinding() {
        // The binding flow starts from whichever activity ActivityLifecycleManager last recorded.
        UnicomPhoneBindingHelper.getInstance().startPhoneBinding(
            ActivityLifecycleManager.getInstance().getLastActivity()
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushNotificationEvent(event: NotificationEvent) {
        //设备号码绑定推送
        if (event.type == 7) {
            // Any parse failure or exception from the popup is logged and dropped; other event
            // types are ignored.
            val data = event.payload
            try {
                val jsonObject = JSON.parseObject(data)
                val phoneNumber = jsonObject.getString("phone_number") //电话号码
                val deviceName = jsonObject.getString("device_name") //设备Name
                val clientId = jsonObject.getString("client_id") //clientId

                UnicomPhoneBindingHelper.getInstance().showDeviceSelectPopup(clientId, phoneNumber, deviceName)
            } catch (e: Exception) {
                Log.w("ContactsModule", "device binding push payload could not be handled", e)
            }
        }
    }
}
