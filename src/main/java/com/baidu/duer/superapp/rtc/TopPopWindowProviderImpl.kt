/*
 * Implements MediaNotifier by showing a MessagePopWindow just under the status bar of the topmost
 * live activity. publish fills in title, friendly time, description and icon. It adds a confirm
 * button that routes the url and an ignore button that dismisses the window, then shows it. With
 * no usable activity it does nothing.
 */
package com.baidu.duer.superapp.rtc

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.core.utils.AudioUtils
import com.baidu.duer.superapp.rtc.view.pop.MessagePopWindow
import com.obvovik.call.R
import logging.Logger2
import app.notify.MediaNotifier
import router.UrlRouter
import app.util5.DateUtils
import app.util5.DensityUtils2

@Service(declare = MediaNotifier::class)
class TopPopWindowProviderImpl : MediaNotifier {

    override fun publish(title: String, description: String, url: String?, icon: String?, time: Long?, isKuGou: Boolean) {
        val activity = ActivityLifecycleManager.getInstance().lastActivity
        // A finishing or destroyed activity cannot host the window, so the notice is dropped.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            val popWindow = MessagePopWindow(activity)
            // The close icon is hidden, so the ignore button is the only way to dismiss from the
            // window's own controls.
            popWindow.contentView.findViewById<ImageView>(R.id.logo_close).visibility = View.INVISIBLE
            val messageInfo = MessagePopWindow.MessageInfo()
            messageInfo.title = title

            // A null time falls back to the current moment before formatting.
            if (time == null) {
                messageInfo.time = DateUtils.formatFriendlyTime(System.currentTimeMillis(), false)
            } else {
                messageInfo.time = DateUtils.formatFriendlyTime(time, false)
            }
            messageInfo.content = description
            try {
                messageInfo.iconUrl = icon
                // http URLs open the fixed KuGou login page when isKuGou, otherwise the link built
                // by buildOpenLinkUrl; "xiaoduapp" URLs open as given; a null or other URL does
                // nothing. This button does not dismiss the window.
                messageInfo.addAction(MessagePopWindow.MessageInfo.ButtonAction(R.string.rtc_push_netease_login,
                        { v ->
                            try {
                                if (url != null && url.startsWith("http")) {
                                    if (isKuGou) {
                                        UrlRouter.getInstance().open("xiaoduapp://open_local_page?page=kugouPhoneLogin&from=PUSH_LOGIN&sp=KG")
                                    } else {
                                        val openLink = AudioUtils.buildOpenLinkUrl(url)
                                        UrlRouter.getInstance().open(openLink)
                                    }

                                } else if (url != null && url.startsWith("xiaoduapp")) {
                                    UrlRouter.getInstance().open(url)
                                }

                            } catch (e: Exception) {
                                Logger2.tag(TAG).debug("skip to web error")
                            }

                        }))
                messageInfo.addAction(MessagePopWindow.MessageInfo.ButtonAction(R.string.notification_ignore,
                        { v ->
                            popWindow.dismiss()
                        }))
                popWindow.messageInfo = messageInfo
                // The y offset equals the status bar height, so the window's top edge sits just
                // below the status bar.
                val top = DensityUtils2.getStatusBarHeight(activity)
                popWindow.showAtLocation(activity.window.decorView, Gravity.TOP, 0, top)
            } catch (e: Exception) {
                Logger2.tag(TAG).debug("netease login push error")
            }
        }
    }

    companion object {
        private const val TAG = "TopPopWindowProviderImpl"
    }
}
