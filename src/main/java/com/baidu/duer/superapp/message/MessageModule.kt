package com.baidu.duer.superapp.message

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import app.bootstrap.MessageCardFactory
import app.bootstrap.MessageListContainerFactory
import app.bootstrap.MessageServiceRegistrar
import app.notify.NotificationEvent
import app.phonecontacts.AddPhoneContactsEvent
import app.request.JsonRequest
import app.util5.DateUtils
import app.util5.DensityUtils2
import app.util5.PrefsUtils
import com.baidu.android.skeleton.module.ModuleLifecycle
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.constants.PreferenceKeys
import com.baidu.duer.superapp.core.network.NetworkConstants
import com.baidu.duer.superapp.message.bean.MessageListResult
import com.baidu.duer.superapp.rtc.view.pop.HiChatShowLocation
import com.baidu.duer.superapp.rtc.view.pop.HiChatTopPopWindowManager
import com.baidu.duer.superapp.rtc.view.pop.MessagePopWindow
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import messageapi.OrderTypeUnPayDataEvent
import messageapi.UnreadCountChangeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import router.UrlRouter

/**
 * The message-center module: binds the message provider and registers the message cards and the message list container when injected;
 * once created it hears the bus (MessageSubscriberIndex): it keeps the unread count for the me page, shows a chat notice on top and marks
 * the message read that an add-contacts request came from.
 */
class MessageModule : ModuleLifecycle {
    override fun onInject() {
        MessageServiceRegistrar().init()
        MessageCardFactory().register()
        MessageListContainerFactory().register()
    }

    override fun onCreate(context: Context) {
        EventBus.getDefault().register(this)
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
        EventBus.getDefault().unregister(this)
    }

    override fun isUninstall(): Boolean = false

    /** The unread count, kept for the me page's message center badge (UserFragment reads it when it shows). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageUnreadCountEvent(event: UnreadCountChangeEvent) {
        PrefsUtils.putDefaultPref(BaseApplication.getInstance(), PreferenceKeys.KEY_MESSAGE_UNREAD_COUNT, event.count)
    }

    /**
     * A chat message's notice (type 13, RtcChannelPlugin; the payload holds the conversation's id and the sender's avatar):
     * shown at the top of the screen in front, one after another; its button opens the conversation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationArrivedEvent(event: NotificationEvent) {
        val activity = ActivityLifecycleManager.getInstance().lastActivity
        if (event.type != TYPE_HI_CHAT || activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        val payload = JSONObject(event.payload)
        val popWindow = MessagePopWindow.create(activity)
        val info = MessagePopWindow.MessageInfo(MessagePopWindow.MessageInfo.TYPE_DEFAULT)
        info.iconUrl = payload.optString("avatar").ifEmpty { null }
        info.title = event.title
        info.content = event.content
        info.time = DateUtils.formatFriendlyTime(System.currentTimeMillis(), false)
        info.sticky = true
        info.addAction(MessagePopWindow.MessageInfo.ButtonAction(R.string.message_hichat_open) {
            UrlRouter.getInstance().open(HI_CHAT_CONVERSATION + payload.optString("id"))
        })
        popWindow.setMessageInfo(info)
        HiChatTopPopWindowManager.enqueue(popWindow,
            HiChatShowLocation(activity.window.decorView, Gravity.TOP, 0, DensityUtils2.getStatusBarHeight(activity)))
        HiChatTopPopWindowManager.onDismiss = { HiChatTopPopWindowManager.showNext() }
        if (!HiChatTopPopWindowManager.isShowing()) {
            HiChatTopPopWindowManager.showNext()
        }
    }

    /** An unpaid order: the event carries nothing, and nothing in the app posts it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderTypeUnPayDataEvent(event: OrderTypeUnPayDataEvent) {
    }

    /** An add-contacts request made from a message (AddPhoneContactsPop): that message is read, one unread fewer. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddPhoneContactsEvents(event: AddPhoneContactsEvent) {
        val context = BaseApplication.getInstance()
        val unread = PrefsUtils.getDefaultPref(context, PreferenceKeys.KEY_MESSAGE_UNREAD_COUNT, 0)
        MessageProviderImpl().markMessageRead(context, event.msgId, unread.coerceAtLeast(1))
    }

    companion object {
        /** The push and notice type of a chat message. */
        const val TYPE_HI_CHAT = 13

        const val HI_CHAT_CONVERSATION = "xiaoduapp://open_flutter_page?page=HiChatConversation&conversationId="

        /** Fetches the app's message list; its cards go to [MessageCardManager]. */
        @JvmStatic
        fun loadAppMessages(activity: Activity) {
            val request = JsonRequest(MessageListResult::class.java, NetworkConstants.MESSAGE_LIST,
                object : ResponseCallback2<MessageListResult> {
                    override fun onSuccess(response: Response2<MessageListResult>) {
                        val list = response.data?.data?.msgList ?: return
                        MessageCardManager.getInstance().setCards(list)
                    }

                    override fun onFail(code: Int, e: Throwable?) {
                    }
                })
            HttpClient.getInstance().enqueue(request)
        }

        /** Marks the messages from [localId] to [msgId] read, here and on the server. */
        @JvmStatic
        fun markMessagesRead(context: Context, localId: Long, msgId: Long) {
            for (card in MessageCardManager.getInstance().cards) {
                if (card.id in localId..msgId) {
                    card.setMessageRead()
                }
            }
            val request = JsonRequest(String::class.java, NetworkConstants.MESSAGE_SET_READ, null)
            request.addParam("start_id", localId)
            request.addParam("end_id", msgId)
            HttpClient.getInstance().enqueue(request)
        }

        /** Marks the messages of the given ids read on the server. */
        @JvmStatic
        fun markTargetMessagesRead(ids: Set<Long>) {
            val request = JsonRequest(String::class.java, NetworkConstants.MESSAGE_SET_READ, null)
            request.addParam("ids", ids.joinToString(","))
            HttpClient.getInstance().enqueue(request)
        }
    }
}
