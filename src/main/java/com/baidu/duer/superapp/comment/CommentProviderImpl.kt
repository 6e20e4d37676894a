/*
 * Implements the comment service by passing comment-count, upComment and list calls straight to
 * CallSessionHub. It adds local helpers that map a comment list to danmaku items, open a comment
 * web page through the router, check a source type against a set built on first use, and report a
 * click event. The supported-type set lives in the companion object, so all instances share it,
 * and it stays null until the first isSupportedSourceType call.
 */
package com.baidu.duer.superapp.comment

import android.os.Bundle

import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.service.comment.bean.CommentCountListPayload
import com.baidu.duer.superapp.service.comment.bean.CommentInfo
import com.baidu.duer.superapp.service.comment.bean.CommentListPayload
import com.baidu.duer.superapp.service.comment.bean.StatusPayload
import com.baidu.duer.superapp.service.danmaku.DanmakuInfo

import app.request.NetworkConstants
import router.Router2
import app.comment.CommentService
import commentapi.CallSessionHub

@Service(declare = CommentService::class)
class CommentProviderImpl : CommentService {

    override fun getCommentCount(sourceType: String, sourceToken: String, sourceLevel: String): CommentInfo<CommentCountListPayload>? {
        return CallSessionHub.getCommentCount(sourceType, sourceToken, sourceLevel)
    }

    override fun upComment(sourceType: String, sourceToken: String, sourceLevel: String, replyId: String, cancelUp: Boolean): CommentInfo<StatusPayload>? {
        return CallSessionHub.upComment(sourceType, sourceToken, sourceLevel, replyId, cancelUp)
    }

    override fun toDanmakuList(commentInfo: CommentInfo<CommentListPayload>?): MutableList<DanmakuInfo> {
        // Missing detail fields map to null, while isUped defaults to false and likeCount to 0. A
        // null info, payload or list yields an empty mutable list rather than null.
        val list = commentInfo?.payload?.list?.map { item ->
            DanmakuInfo(
                    item.detail?.replyId,
                    item.detail?.avatar,
                    item.detail?.content,
                    item.detail?.isUped ?: false,
                    item.detail?.likeCount ?: 0L
            )
        }?.toMutableList()
        return list ?: mutableListOf()
    }

    override fun getCommentList(sourceType: String, sourceToken: String, sourceLevel: String, page: Int, pageSize: Int): CommentInfo<CommentListPayload>? {
        return CallSessionHub.getCommentList(sourceType, sourceToken, sourceLevel, page, pageSize)
    }

    // Uses the default page size of the comment API
    override fun getDefaultSizeCommentList(sourceType: String, sourceToken: String, sourceLevel: String, page: Int): CommentInfo<CommentListPayload>? {
        return CallSessionHub.getCommentList(sourceType, sourceToken, sourceLevel, page)
    }

    override fun openCommentPage(sourceType: String, sourceLevel: String, sourceToken: String) {
        // Fills the URL template with type, level and token, in that order.
        val wholeUrl = String.format(NetworkConstants.WEB_URL_COMMENT_SINGLE, sourceType, sourceLevel, sourceToken)
        val bundle = Bundle().apply {
            putString("web_url", wholeUrl)
            putInt("webview_type", 0)
        }
        // Navigates to the common web activity route, passing the built URL under web_url and a
        // webview_type of 0.
        Router2.getInstance().build("/core/CommonWebActivity").with(bundle).navigation()
    }

    override fun isSupportedSourceType(sourceType: String?): Boolean {
        // Builds the set on the first call, holding Music and Unicast, and later calls reuse it. A
        // null sourceType matches nothing, so the result is false; for example, "Music" gives true
        // and "Video" gives false.
        if (supportedSourceTypes == null) {
            supportedSourceTypes = HashSet<String>().apply {
                add("Music")
            }
            supportedSourceTypes?.add("Unicast")
        }
        return supportedSourceTypes?.contains(sourceType) == true
    }

    override fun reportCommentClicked(sourceType: String, sourceLevel: String, sourceToken: String) {
        // Reports the click with fixed page, type and target values, plus the source's type, level
        // and token.
        StatisticsUtil.reportEvent(
                "evnonex://comment/Clicked",
                mutableMapOf<String, String>(
                        "eventPage" to "PLAYER",
                        "eventType" to "USER_CLICK",
                        "eventTarget" to "BOTTCOM_COMMENT",
                        "sourceType" to sourceType,
                        "sourceLevel" to sourceLevel,
                        "sourceToken" to sourceToken
                )
        )
    }

    companion object {
        /**
         * Public and mutable, shared by every instance, and null until isSupportedSourceType first
         * runs.
         */
        var supportedSourceTypes: MutableSet<String>? = null
    }

}
