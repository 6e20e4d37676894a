package com.baidu.duer.superapp.rtc.toppop

import android.os.Bundle
import android.view.Gravity
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.core.utils.AudioUtils
import com.baidu.duer.superapp.rtc.view.pop.MessagePopWindow
import com.obvovik.call.R
import logging.Logger2
import app.notify.PromptDialog
import router.UrlRouter
import app.util5.DateUtils
import app.util5.DensityUtils2

/**
 * The common top pop window (PromptDialog), bound by TopPopWindowProviderRegistrar: show puts a message window
 * (title, description, the time it was shown) under the status bar of the last live activity, whose confirm button
 * runs onPositive and whose ignore button closes it; onPositive opens the message's link (an app link as it is, a web
 * link through the open-link page), as the media notifier beside it does.
 */
@Service(declare = PromptDialog::class)
class TopPopWindowCommonProviderImpl : PromptDialog {

    override fun onPositive(type: Int, id: Long, url: String?, extra: Bundle?) {
        Logger2.tag(TAG).debug("onPositive type=$type id=$id url=$url")
        // A message without a link has nothing to open.
        if (url.isNullOrEmpty()) {
            return
        }
        try {
            if (url.startsWith("http")) {
                UrlRouter.getInstance().open(AudioUtils.buildOpenLinkUrl(url))
            } else if (url.startsWith("xiaoduapp")) {
                UrlRouter.getInstance().open(url)
            }
        } catch (e: Exception) {
            Logger2.tag(TAG).debug("open link error")
        }
    }

    override fun show(type: Int, title: String?, description: String?, id: Long, url: String?, extra: Bundle?) {
        val activity = ActivityLifecycleManager.getInstance().lastActivity
        // With no live activity nothing is shown or queued.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            Logger2.tag(TAG).debug("show skipped, no activity, type=$type")
            return
        }
        try {
            val popWindow = MessagePopWindow(activity)
            popWindow.setEventInfo(id, type)
            val messageInfo = MessagePopWindow.MessageInfo(MessagePopWindow.MessageInfo.TYPE_DEFAULT)
            messageInfo.title = title
            messageInfo.time = DateUtils.formatFriendlyTime(System.currentTimeMillis(), false)
            messageInfo.content = description
            messageInfo.addAction(MessagePopWindow.MessageInfo.ButtonAction(R.string.confirm) { _ ->
                popWindow.dismiss()
                onPositive(type, id, url, extra)
            })
            messageInfo.addAction(MessagePopWindow.MessageInfo.ButtonAction(R.string.notification_ignore) { _ ->
                popWindow.dismiss()
            })
            popWindow.messageInfo = messageInfo
            val top = DensityUtils2.getStatusBarHeight(activity)
            popWindow.showAtLocation(activity.window.decorView, Gravity.TOP, 0, top)
        } catch (e: Exception) {
            Logger2.tag(TAG).debug("show pop window error")
        }
    }

    companion object {
        private const val TAG = "TopPopWindowCommonProviderImpl"
    }
}
