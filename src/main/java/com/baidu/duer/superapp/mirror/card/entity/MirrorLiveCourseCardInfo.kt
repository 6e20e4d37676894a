/*
 * Models a live course card: header fields, a gif pair, paging state and a list of courses. Each
 * course carries attribute groups, labels and two action links. Every nested type is Serializable
 * and every field is nullable, and @Keep stops code shrinking from removing or renaming the class.
 */
package com.baidu.duer.superapp.mirror.card.entity

import androidx.annotation.Keep

import com.baidu.android.skeleton.card.base.BaseItemData

import java.io.Serializable

@Keep
class MirrorLiveCourseCardInfo : BaseItemData() {
    var id: String? = null
    var title: String? = null
    var templateId: String? = null
    var moreLink: String? = null
    var gifInfo: GifInfo? = null
    var pagingInfo: PagingInfo? = null
    var list: List<CourseInfo>? = null

    class CourseInfo : Serializable {
        var id: String? = null
        var backgroundImg: String? = null
        var coachIcon: String? = null
        var coach: String? = null
        var courseTitle: String? = null
        var courseTime: String? = null
        var link: String? = null
        var userNumberStr: String? = null
        var courseStatus: String? = null
        var courseAttributeGroup: List<AttributeInfo>? = null
        var courseLabelList: List<AttributeInfo>? = null
        var actionButtonClickLinks: ActionButtonClickLinks? = null
    }

    class AttributeInfo : Serializable {
        var label: String? = null
        var labelColor: String? = null
        var backgroundColor: String? = null
        var icon: String? = null
    }

    class ActionButtonClickLinks : Serializable {
        var enterLive: String? = null
        var appointment: String? = null
    }

    class PagingInfo : Serializable {
        /**
         * Starts at page 0 with no more pages, but both fields stay nullable, so a null can still
         * replace these defaults.
         */
        var currentPage: Int? = 0
        var hasMore: Boolean? = false
    }

    class GifInfo : Serializable {
        var liveLogoUrl: String? = null
        var backgroundGifUrl: String? = null
    }

    /**
     * Always returns false, so the card is never reported invalid, even when its list is null.
     */
    override fun isInvalid(): Boolean {
        return false
    }
}
