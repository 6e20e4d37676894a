/*
 * Routes deep links to a Migu song lookup: it accepts only matching links and hands each one, with
 * its listener, to the shared MiguSdk instance.
 */
package com.baidu.duer.superapp.audio.migu

import android.text.TextUtils
import audio.music.DeepLinkHandler
import audio.music.MiGuSearchListener as MiguSearchListener
import com.baidu.android.skeleton.annotation.service.Service

@Service(declare = DeepLinkHandler::class)
class MiguProviderImpl : DeepLinkHandler {

    override fun canHandle(path: String): Boolean {
        // Empty paths are rejected first, and then both the scheme prefix and the host and path
        // fragment must appear.
        return !TextUtils.isEmpty(path) &&
                path.startsWith("evnonex://") &&
                path.contains("duer.music.com/migu")
    }

    override fun handle(deepLinkUrl: String, resultListener: MiguSearchListener) {
        MiguSdk.getInstance().getPlayUrl(deepLinkUrl, resultListener)
    }
}
