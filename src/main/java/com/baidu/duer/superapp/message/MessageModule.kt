package com.baidu.duer.superapp.message

import android.content.Context
import android.content.res.Configuration
import app.bootstrap.MessageCardFactory
import app.bootstrap.MessageListContainerFactory
import app.bootstrap.MessageServiceRegistrar
import com.baidu.android.skeleton.module.ModuleLifecycle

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
}
