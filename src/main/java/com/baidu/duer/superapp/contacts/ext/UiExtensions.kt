/*
 * Context and Activity extensions that build the contacts screens' more-actions popup and the
 * blacklist dialogs. They pick string resources from the contact's flags and wrap the caller's
 * lambdas so that statistics are reported before the action runs. The popup window is returned to
 * the caller, while both dialogs are built and shown here.
 */
package com.baidu.duer.superapp.contacts.ext

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.PopupWindow
import app.util3.ContactStatisticsReporter
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.ui.common.MorePopupWindowHelper

/**
 * 列表弹窗
 */
fun Context.showMorePopup(isInBlackList: Boolean, contactsAction: () -> Unit, blacklistAction: () -> Unit, isContact: Boolean = true, isShowContact: Boolean = true): PopupWindow {
    val popup = MorePopupWindowHelper(this)
    // The contact item is left out only for an existing contact with isShowContact false. With
    // isContact=false the item is always added and reads "add", whatever isShowContact is.
    if (isShowContact || !isContact) {
        popup.addAction(
            getString(
                if (isContact) R.string.contacts_delete_popup_window
                else R.string.contacts_add_popup_window
            )
        ) {
            contactsAction()
        }
    }
    // The blacklist item is always added, after any contact item, so it is last in the list.
    popup.addAction(
        getString(
            if (isInBlackList) R.string.contacts_blacklist_item_remove_blacklist
            else R.string.contacts_blacklist_item_add_blacklist
        )
    ) {
        // Reported before blacklistAction runs, so it carries the blacklist state from before the
        // change.
        ContactStatisticsReporter.reportBlackListAction(isInBlackList)
        blacklistAction()
    }
    return popup.getPopupWindow()
}

/**
 * 黑名单弹窗
 */
fun Activity.showBlacklistDialog(
    isInBlackList: Boolean = false, positiveCall: () -> Unit
) {
    // Title, message and confirm text all follow isInBlackList, so this one flag switches the
    // dialog between removing from and adding to the blacklist.
    val dialog = CommonDialog.Builder(this).apply {
        setTitle(
            if (isInBlackList) R.string.contacts_blacklist_alert_remove_title
            else R.string.contacts_blacklist_alert_add_contacts_title
        )
        setMessageResWithGravity(
            if (isInBlackList) R.string.contacts_blacklist_alert_remove_description
            else R.string.contacts_blacklist_alert_add_contacts_description,
            Gravity.CENTER
        )
        setPositiveButton(
            if (isInBlackList) R.string.contacts_blacklist_alert_remove_confirm
            else R.string.contacts_blacklist_alert_add_confirm
        ) {
            // Statistics are reported only on confirm. The cancel button runs an empty lambda and
            // reports nothing.
            ContactStatisticsReporter.reportBlackListConfirmAction(isInBlackList)
            positiveCall()
        }
        setConfirmTextColor(Color.parseColor("#3C77FC"))
        setNegativeButton(R.string.contacts_blacklist_alert_cancel) {}
        setCancelable(true)
    }
    dialog.show()
}

/**
 * 非黑名单弹窗
 */
fun Context.showBlacklistNotDialog(
    isUser: Boolean = false
) {
    val dialog = CommonDialog.Builder(this).apply {
        setTitle(R.string.contacts_blacklist_alert_not_title)
        // isUser changes only the message text; the title and the single confirm button stay the
        // same.
        setMessageResWithGravity(
            if (isUser) R.string.contacts_blacklist_alert_not_user_description
            else R.string.contacts_blacklist_alert_not_device_description,
            Gravity.CENTER
        )
        // The only button has an empty action, so the dialog just informs and closes.
        setPositiveButton(R.string.contacts_blacklist_alert_not_confirm) {}
        setConfirmTextColor(Color.parseColor("#3C77FC"))
        setCancelable(true)
    }
    dialog.show()
}
