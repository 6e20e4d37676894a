/*
 * Handles a prompt for adding phone contacts: each hook records a statistics event tagged with a
 * source code taken from the message id, where 0 means the prompt came from the contacts list and
 * any other id means it came from a message. An add request opens the contacts page. It first asks
 * for READ_CONTACTS only when a live activity exists, the purpose flag is unset and the permission
 * is still denied. The class keeps no state of its own, so the hooks can be called in any order.
 */
package app.phonecontacts

import android.Manifest
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.permission.PermissionCallback
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.evnonex.common.Logger
import org.greenrobot.eventbus.EventBus
import app.util5.PrefsUtils
import router.Router2

class AddPhoneContactsPop: PhoneContactsCallback {

    companion object {
        const val STATS_PAGE_ID = "5481"
        const val STATS_EVENT_SHOW = "10000001"
        const val STATS_EVENT_REQUEST = "10000002"
        const val STATS_EVENT_SKIP = "10000003"
        const val STATS_EVENT_GRANTED = "10000004"
        const val STATS_EVENT_DENIED = "10000005"
        // 从消息中来
        const val STATUS_WITH_ID = 3
        // 从通讯录添加来
        const val STATUS_WITHOUT_ID = 4
    }

    override fun getId(): String {
        return "id_add_phone_contacts"
    }

    override fun onShow(msgId: Long) {
        StatisticsUtil.recordEvent(STATS_PAGE_ID, STATS_EVENT_SHOW, getStatsCode(msgId).toString(), null, true)
    }

    override fun onSkip(msgId: Long) {
        StatisticsUtil.recordEvent(STATS_PAGE_ID, STATS_EVENT_SKIP, getStatsCode(msgId).toString(), null, true)
    }

    override fun onAddRequested(msgId: Long) {
        // Computed once so the granted and denied callbacks record the same code as the request
        // event.
        val history = getStatsCode(msgId).toString()

        StatisticsUtil.recordEvent(STATS_PAGE_ID, STATS_EVENT_REQUEST, history, null, true)

        val activity = ActivityLifecycleManager.getInstance().lastActivity
        // A missing or closing activity, or a purpose flag that is already set, skips the
        // permission request and opens the page directly.
        if (activity == null || activity.isDestroyed || activity.isFinishing
            || !shouldShowPermissionPurpose(Manifest.permission.READ_CONTACTS)
        ) {
            openContactsPage(msgId)
        } else {
            val permissions = arrayOf(Manifest.permission.READ_CONTACTS)
            val notGrantPermissions = PermissionUtils.getDeniedPermissions(activity, permissions)
            if (notGrantPermissions.isNotEmpty()) {
                // Both outcomes open the contacts page; only the recorded statistics event
                // differs.
                PermissionUtils.requestPermissions(activity, permissions, object : PermissionCallback {
                    override fun onDenied(permissions: Array<String>?, fromPurposeDialog: Boolean, userClickAlwaysDeny: Boolean) {
                        openContactsPage(msgId)

                        StatisticsUtil.recordEvent(STATS_PAGE_ID, STATS_EVENT_DENIED, history, null, true)
                    }

                    override fun onGranted(permissions: Array<String>?) {
                        openContactsPage(msgId)

                        StatisticsUtil.recordEvent(STATS_PAGE_ID, STATS_EVENT_GRANTED, history, null, true)
                    }

                    override fun showRationale(permissions: Array<String>?) {
                    }
                })
            } else {
                openContactsPage(msgId)
            }
        }

        // Posted right after the request is started, without waiting for the permission callback;
        // id 0 (from contacts) posts nothing.
        if (msgId != 0L) {
            EventBus.getDefault().post(AddPhoneContactsEvent(msgId))
        }
    }

    fun shouldShowPermissionPurpose(permission: String): Boolean {
        val ctx = BaseApplication.getInstance()
        val key = "key_permission_purpose_showed_" + permission
        // True while the stored flag for this permission is false or absent; this class only reads
        // the flag.
        return !PrefsUtils.getDefaultPref(ctx, key, false)
    }

    fun openContactsPage(msgId: Long) {
        Router2.getInstance().build("/contacts/ContactsActivity")
                .withInt("from", getStatsCode(msgId))
                .navigation()
        Logger.i("AppPhoneContactsPop:" + "intentToAddPhoneContacts")
    }

    /**
     * Example: 0 gives 4, while 42 or -1 gives 3.
     */
    fun getStatsCode(msgId: Long): Int {
        return if (msgId == 0L) {
            STATUS_WITHOUT_ID
        } else {
            STATUS_WITH_ID
        }
    }
}
