package app.util3

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

/**
 * The contacts screens' statistics: page views and blacklist actions, each logged through StatisticsUtil under a
 * "contacts_" event name (the tree holds no ids for these events), with the state the action started from.
 */
object ContactStatisticsReporter {

    fun reportBlackListAction(isInBlackList: Boolean = false, isMe: Boolean = false) {
        StatisticsUtil.logEvent("contacts_blacklist_action", blacklistLabel(isInBlackList, isMe))
    }

    fun reportBlackListConfirmAction(isInBlackList: Boolean = false, isMe: Boolean = false) {
        StatisticsUtil.logEvent("contacts_blacklist_confirm", blacklistLabel(isInBlackList, isMe))
    }

    fun reportBlackListSuccessAction(isInBlackList: Boolean = false, isMe: Boolean = false) {
        StatisticsUtil.logEvent("contacts_blacklist_success", blacklistLabel(isInBlackList, isMe))
    }

    fun reportContactsDetailsPage() {
        StatisticsUtil.logEvent("contacts_page_contact_detail")
    }

    fun reportContactsRecordDetailsPage() {
        StatisticsUtil.logEvent("contacts_page_record_detail")
    }

    fun reportCallSettingsPage() {
        StatisticsUtil.logEvent("contacts_page_call_settings")
    }

    fun reportDeviceSettingsPage() {
        StatisticsUtil.logEvent("contacts_page_device_settings")
    }

    fun reportDeviceListPage(deviceType: String?) {
        StatisticsUtil.logEvent("contacts_page_device_list", deviceType)
    }

    fun reportRecentContactListPage() {
        StatisticsUtil.logEvent("contacts_page_recent_contacts")
    }

    private fun blacklistLabel(isInBlackList: Boolean, isMe: Boolean): String =
        (if (isInBlackList) "remove" else "add") + if (isMe) "_me" else ""
}
