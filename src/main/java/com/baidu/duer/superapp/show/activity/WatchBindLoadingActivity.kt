/*
 * Shows an animated loading screen while a watch login is pending. It closes on the first
 * AuthorizeEvent or after ten seconds, whichever comes first. It registers on the default EventBus
 * in onCreate and unregisters in onDestroy, where pending handler callbacks are also cleared.
 */
package com.baidu.duer.superapp.show.activity

import android.os.Bundle
import android.widget.ImageView
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.show.R
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import authorize.AuthorizeEvent

class WatchBindLoadingActivity : CommonTitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_watch_bind_loading)
        // The animation is decoded from a raw resource in the core module.
        val loader = ResourceStreamLoader(this, com.baidu.duer.superapp.core.R.raw.common_loading)
        val apngDrawable = APNGDrawable(loader)
        findViewById<ImageView>(R.id.loading_image).setImageDrawable(apngDrawable)
        //增加超时逻辑
        mHandler.postDelayed({
            finish()
        }, 10000)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Passing null clears every pending callback, including the timeout, so it cannot run
        // after destruction.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun getTitleName() = getString(R.string.watch_scan_login)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthorizeEvent(authorizeEvent: AuthorizeEvent?) {
        finish()
    }
}
