/*
 * Turns a Migu deep link into a MiguSong by reading the link's token query parameter and asking
 * the Migu SDK's HTTP client for the matching music info. The single instance sets up the Migu SDK
 * once, when it is constructed, using the account service's CUID as the device id. getPlayUrl
 * launches a coroutine on a main-thread scope. fetchSongInfo then suspends until SongCallback
 * resumes it with the song or a MiguException, and the result goes to the listener's onSuccess or
 * onError.
 */
package com.baidu.duer.superapp.audio.migu

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import audio.music.MiGuSearchListener as MiguSearchListener
import app.util5.SystemUtils
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.log.AudioLog
import com.baidu.duer.superapp.service.audio.MiguException
import com.baidu.duer.superapp.service.audio.MiguSong
import com.rich.czlylibary.bean.MusicinfoResult
import com.rich.czlylibary.sdk.HttpClientManager
import com.rich.czlylibary.sdk.MiguCzlySDK
import com.rich.czlylibary.sdk.ResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import account.AccountService

internal class MiguSdk : CoroutineScope {

    /**
     * Guards initSdk so the Migu SDK is configured at most once per instance.
     */
    private var initialized = false
    /**
     * Uses the main dispatcher, so coroutines from getPlayUrl start on the main thread, and the
     * listener calls made after resuming also run there.
     */
    private val scope: CoroutineScope = MainScope()

    /**
     * Bridges the SDK callback to a suspended fetchSongInfo call; onSuccess or onFailed must
     * resume the continuation exactly once, because resuming it twice throws.
     */
    private class SongCallback (private val continuation: Continuation<MiguSong>, private val url: String) : ResultCallback<MusicinfoResult> {
        override fun onSuccess(result: MusicinfoResult?) {
            // A null result, or one without musicInfo, is turned into a failure instead of an
            // empty song.
            if (null == result || null == result.musicInfo) {
                continuation.resumeWithException(
                    MiguException(
                        message = "Illegal result:{$result} from Migu"
                    )
                )
            } else {
                val musicInfo = result.musicInfo
                val song = MiguSong()
                // The song keeps the original deep link alongside the id and stream url.
                song.deepLink = url
                song.musicId = musicInfo.musicId
                song.listenUrl = musicInfo.listenUrl
                AudioLog.debug(TAG, "onSuccess#musicId:${song.musicId}, listenUrl:${song.listenUrl}")
                continuation.resume(song)
            }
        }

        override fun onStart() {
            AudioLog.debug(TAG, "onStart#url:$url")
        }

        override fun onFinish() {
            AudioLog.debug(TAG, "onFinish#url:$url")
        }

        override fun onFailed(resCode: String?, resMsg: String?) {
            AudioLog.debug(TAG, "onFailed#resCode:$resCode, resMsg:$resMsg")
            // A missing code becomes "-1", so the exception always carries a code.
            continuation.resumeWithException(MiguException(resCode ?: "-1", resMsg))
        }
    }
    companion object {
        /**
         * The SDK request timeout of 15 seconds, passed to setTimeOutMilliSeconds during init.
         */
        internal const val TIMEOUT_MILLIS = 15_000L
        private const val TAG = "MiguSdk"

        /**
         * Synchronized lazy creation means the SDK init in the constructor runs only on the first
         * getInstance call.
         */
        private val mInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { MiguSdk() }

        @JvmStatic
        fun getInstance(): MiguSdk = mInstance
    }

    init {
        initSdk()
    }

    /**
     * Delegates to the MainScope, so launch in getPlayUrl uses its dispatcher and job.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Looks up the song for the "token" query parameter of the deep link.
     */
    internal suspend fun fetchSongInfo(url: String): MiguSong {
        // For example, a link ending in ?token=abc looks up id abc with type "M"; a link with no
        // token, or with an empty token=, fails at once without sending a request.
        return suspendCoroutine {
            val uri = Uri.parse(url)
            val token = uri.getQueryParameter("token")
            if (TextUtils.isEmpty(token)) {
                it.resumeWithException(MiguException(message = "Url must be contains token value."))
                return@suspendCoroutine
            }
            HttpClientManager.findMusicInfoByid(
                token, "M", SongCallback(it, url))
        }
    }

    private fun initSdk() {
        if (initialized) return
        // The account service's CUID becomes the SDK's smart device id; debuggable builds pass "2"
        // as the debug mode.
        val accountService = Skeleton.getInstance()
            .generateServiceInstance(AccountService::class.java)
        MiguCzlySDK.getInstance()
            .setSmartDeviceId(accountService.getCUID())
            .setDebugMode(if (SystemUtils.isDebuggable()) "2" else "DEFAULT")
            .setTimeOutMilliSeconds(TIMEOUT_MILLIS)
            .init(BaseApplication.getInstance() as Application)
        // The flag is set only after init returns, so an init that throws leaves it false.
        initialized = true
    }

    internal fun getPlayUrl(deepLinkUrl: String, listener: MiguSearchListener) {
        // The caller returns at once and hears back later through the listener.
        launch {
            try {
                val song = fetchSongInfo(deepLinkUrl)
                listener.onSuccess(song)
            } catch (exception: MiguException) {
                listener.onError(exception)
            }
        }
    }
}
