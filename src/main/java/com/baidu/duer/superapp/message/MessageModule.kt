package com.baidu.duer.superapp.message

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import app.bootstrap.MessageCardFactory
import app.bootstrap.MessageListContainerFactory
import app.bootstrap.MessageServiceRegistrar
import app.request.JsonRequest
import com.baidu.android.skeleton.module.ModuleLifecycle
import com.baidu.duer.superapp.core.network.NetworkConstants
import com.baidu.duer.superapp.message.bean.MessageListResult
import http.HttpClient
import http.Response2
import http.ResponseCallback2

/**
 * The message-center module: binds the message provider and registers the message cards and the message list container when injected.
 */
class MessageModule : ModuleLifecycle {
    override fun onInject() {
        MessageServiceRegistrar().init()
        MessageCardFactory().register()
        MessageListContainerFactory().register()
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

    companion object {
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
