/*
 * Models the capture video list response as a status and message around Data, which holds one page
 * of VideoItem entries, filter tabs, paging state and VIP details. Each VideoItem's Int status is
 * compared with the companion constants by isAboutToExpire and isAboutToDelete. The two serverTime
 * fields use different units.
 */
package com.baidu.duer.superapp.service.capture

import java.io.Serializable

class CaptureVideoInfo : Serializable {
    var data: Data? = null

    var message: String? = null

    companion object {
        /**
         * Status codes for VideoItem.status; any value other than 2 or 3 reports false from both
         * of its checks.
         */
        const val STATUS_NORMAL = 1

        //即将过期
        const val STATUS_ABOUT_TO_EXPIRE = 2

        //即将删除
        const val STATUS_ABOUT_TO_DELETE = 3
    }

    var status: String? = null

    /**
     * serverTime keeps seconds in its backing field, and its getter multiplies by 1000, so a
     * stored 1500 reads as 1500000. The default is the creation time cut to whole seconds, and
     * assigning a getter result back scales it a second time.
     */
    class Data : Serializable {
        var videos: List<VideoItem>? = null

        var filterDiv: List<FilterDiv>? = null

        var pagingInfo: PagingInfo? = null

        var vipInfo: VipInfo? = null

        //是否可以走开通vip流程
        var isSupportVip: Boolean = false

        //是否是Vip用户
        var isAdmin: Boolean = false

        //购买vip文案
        var normalBuyVipText: String? = null

        //默认视频封面图
        var defaultImage: String? = null

        // 服务器时间，用于比较录制时间，服务端返回单位为秒
        var serverTime: Long = System.currentTimeMillis()/1000
        get() = field * 1000
    }

    /**
     * Unlike the other counters here, expireDuration is nullable, so an absent value stays null
     * instead of 0.
     */
    class VipInfo : Serializable {
        var isVip: Boolean = false

        var goodsName: String? = null

        var capacityUsed: Int = 0

        var serviceRemainingDays: Int = 0

        var purchaseUrl: String? = null

        var expiredPurchaseUrl: String? = null

        var expiredPurchaseImage: String? = null

        var expiredMessage: String? = null

        var vipIconClickUrl: String? = null

        var vipIcon: String? = null

        var banner: String? = null

        var vipTip: String? = null

        var guideBanner: String? = null

        var expireDuration: Int? = null // 过期前多少天提醒
    }

    class FilterDiv : Serializable {
        var name: String? = null

        var tag: Int = 0
    }

    class VideoItem : Serializable {

        // 技能源
        var oid: String? = null

        // 视频id
        var id: String? = null

        // 封面图
        var imageUrl: String? = null

        // 标签信息
        var tagName: String? = null

        var tagIconList: List<String>? = null

        var durationInSecond: Int = 0

        var snapshotUrl: String? = null

        var videoUrl: String? = null

        var isSaveButton: Boolean = false

        // 是否已读
        var hasRead: Boolean = false

        // 播放页的状态提示文案
        var expiredMessage: String? = null

        // 视频录制时间， 可为yyyy-mm-dd HH:mm:ss或unixtime
        var recordStartTime: String? = null

        var uploadTime: String? = null

        var rightTopIcon: String? = null

        var isShare: Boolean = false

        var shareH5Link: String? = null

        // 视频是否已经收藏到日历
        var hasSaved: Boolean = false

        /**
         * Defaults to STATUS_NORMAL, so an item whose status is never set reports false from both
         * checks below.
         */
        var status = STATUS_NORMAL

        // 服务器时间，用于比较录制时间，服务端返回单位为毫秒
        var serverTime: Long? = System.currentTimeMillis()

        /**
         * Each check is an exact match on one constant, so an item is never both about to expire
         * and about to delete.
         */
        fun isAboutToExpire(): Boolean {
            return status == STATUS_ABOUT_TO_EXPIRE
        }

        fun isAboutToDelete(): Boolean {
            return status == STATUS_ABOUT_TO_DELETE
        }

        var userAgent: String? = null
    }

    /**
     * When unset, hasMore is false and currentPage is 0.
     */
    class PagingInfo : Serializable {
        var hasMore: Boolean = false
        var currentPage: Int = 0
    }
}
