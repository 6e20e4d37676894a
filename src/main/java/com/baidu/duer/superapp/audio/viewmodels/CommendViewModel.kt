/*
 * Tracks whether comments are available for the current audio item and publishes that through
 * commentState as DanmakuOptions. loadComments decides whether to ask the shared configStore for
 * comments; onCommentsLoaded posts a result only if the loaded comments still belong to the item
 * now playing. reportTrackPlay prefetches and refreshes comments through CommentService, and
 * onDanmakuLikeClicked toggles a like in the background. The configStore is shared through
 * AudioManager2 and is cleared when the model is cleared or no comments can be shown.
 */
package com.baidu.duer.superapp.audio.viewmodels

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.audio.bean.AudioTypeEnum
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload
import com.baidu.duer.superapp.service.comment.bean.CommentInfo
import com.baidu.duer.superapp.service.comment.bean.CommentListPayload
import com.baidu.duer.superapp.service.danmaku.DanmakuInfo

import app.audio5.AudioManager2
import app.player.data.DanmakuOptions

import comment.CommentService

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CommendViewModel(application: Application) :
    AndroidViewModel(application) {
    /**
     * Posted with postValue, so it can be set from any thread; observers receive it on the main
     * thread.
     */
    val commentState = MutableLiveData<DanmakuOptions>()

    /**
     * A reply is dropped when its sourceToken no longer matches the current audioItemId, so a load
     * that finishes after the track has changed posts nothing.
     */
    private fun onCommentsLoaded(nextPage: Boolean, info: CommentInfo?) {
        val audioInfo = AudioManager2.getInstance().currentAudioInfo
        val payload = info?.payload as CommentListPayload?
        if (payload != null && audioInfo != null && audioInfo.payload != null && TextUtils.equals(payload.sourceToken, audioInfo!!.payload.audioItemId)) {
            // The second argument is true for a first-page load and false when a further page was
            // loaded.
            val options = DanmakuOptions(true, !nextPage)
            commentState.postValue(options)
        }
    }

    /**
     * Returns early with no service call when there is no content or the mapped type is not
     * supported.
     */
    fun reportTrackPlay() {
        var contentBean: RenderPlayerInfoPayload.ContentBean? = null
        val info = AudioManager2.getInstance().currentAudioInfo
        if (info?.payload != null) contentBean = info.payload.content
        if (contentBean == null) return
        val audioItemType = info!!.payload.content.audioItemType
        val sourceType = mapAudioType(audioItemType)
        val sourceToken = info.payload.audioItemId
        if (!Skeleton.getInstance().generateServiceInstance(CommentService::class.java)
                .isSupported(sourceType)
        ) {
            return
        }
        val service = Skeleton.getInstance().generateServiceInstance(CommentService::class.java)
        // Prefetch and refresh both use the "track" scope and the current item's audioItemId.
        service.prefetchComments(sourceType!!, "track", sourceToken)
        service.refreshComments(sourceType, "track", sourceToken)
    }

    /**
     * Reads the source from the comment list held in configStore, not from the current audio, so
     * the like targets the list that is on screen.
     */
    fun onDanmakuLikeClicked(info: DanmakuInfo) {
        val commentInfo =
            AudioManager2.getInstance().configStore.commentInfo
        val payload = commentInfo?.payload as CommentListPayload?
        if (payload != null) {
            val sourceType = payload.sourceType
            val sourceToken = payload.sourceToken
            val replyId = info.replyId
            // Sends the reverse of the current state: an unliked comment is liked, and a liked one
            // is unliked.
            val like = !info.liked
            if (!TextUtils.isEmpty(sourceType) && !TextUtils.isEmpty(sourceToken) && !TextUtils.isEmpty(
                    replyId
                )
            ) {
                // Runs on GlobalScope, so the request is not cancelled when this ViewModel is
                // cleared, and its result is not observed here.
                GlobalScope.launch {
                    val service =
                        Skeleton.getInstance().generateServiceInstance(CommentService::class.java)
                    service?.likeComment(
                        sourceType,
                        sourceToken,
                        "track",
                        replyId,
                        like
                    )
                }
            }
        }
    }

    /**
     * With forceRequest and nextPage both false and configStore already holding the current audio,
     * nothing is loaded or posted.
     */
    fun loadComments(forceRequest: Boolean, nextPage: Boolean) {
        val configStore =
            AudioManager2.getInstance().configStore
        val info = AudioManager2.getInstance().currentAudioInfo
        var contentBean: RenderPlayerInfoPayload.ContentBean? = null
        if (info?.payload != null) contentBean = info.payload.content
        // With no content to comment on, cached comments are discarded and a disabled state is
        // posted.
        if (contentBean == null) {
            configStore.clear()
            commentState.postValue(DanmakuOptions(false, !nextPage))
            return
        }
        if (forceRequest || !configStore.isCurrentAudio() || nextPage) {
            val audioItemType = info!!.payload.content.audioItemType
            val sourceType = mapAudioType(audioItemType)
            if (!Skeleton.getInstance().generateServiceInstance(CommentService::class.java)
                    .isSupported(sourceType)
            ) {
                // Unsupported types clear the cache the same way as missing content.
                configStore.clear()
                commentState.postValue(DanmakuOptions(false, !nextPage))
                return
            }
            val sourceToken = info.payload.audioItemId
            // The lambda's info is the load result and hides the outer audio info inside the
            // callback.
            AudioManager2.getInstance().configStore.load(sourceType, sourceToken, nextPage) { info ->
                onCommentsLoaded(
                    nextPage,
                    info
                )
            }
        }
    }

    /**
     * Maps MUSIC, UNICAST and NEWS to "Music", "Unicast" and "News"; any other value, including
     * null, gives null.
     */
    private fun mapAudioType(audioItemType: String?): String? {
        var sourceType: String? = null
        if (TextUtils.equals(audioItemType, AudioTypeEnum.MUSIC.name)) {
            sourceType = "Music"
        } else if (TextUtils.equals(audioItemType, AudioTypeEnum.UNICAST.name)) {
            sourceType = "Unicast"
        } else if (TextUtils.equals(audioItemType, AudioTypeEnum.NEWS.name)) {
            sourceType = "News"
        }
        return sourceType
    }

    /**
     * Clears the shared comment cache so the next ViewModel starts without stale comments.
     */
    override fun onCleared() {
        super.onCleared()
        AudioManager2.getInstance().configStore.clear()
    }
}
