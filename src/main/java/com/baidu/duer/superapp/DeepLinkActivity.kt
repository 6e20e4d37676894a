package com.baidu.duer.superapp

import android.app.Activity
import android.os.Bundle
import router.UrlRouter

/**
 * Opens a link of the app that comes from outside (a message, a web page): the link goes to UrlRouter, whose
 * handlers act on it (RtcModule's "callback" opens the main page when this screen is the only one), then it closes.
 */
class DeepLinkActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.data?.let { UrlRouter.getInstance().open(it.toString()) }
        finish()
    }
}
