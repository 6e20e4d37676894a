/*
 * Holds a fitness schedule card as nullable fields. Each schedule entry pairs a type with either a
 * recorded course or a live course entry, reusing the nested types of the other card entities.
 */
package com.baidu.duer.superapp.mirror.card.entity

import com.baidu.android.skeleton.card.base.BaseItemData

import java.io.Serializable

class MirrorFitnessScheduleCardInfo : BaseItemData() {
    var id: String? = null
    var title: String? = null
    var templateId: String? = null
    var status: String? = null
    var moreLink: String? = null
    var editLink: String? = null
    var tips: String? = null
    var gifInfo: MirrorLiveCourseCardInfo.GifInfo? = null
    var list: List<FitnessScheduleInfo>? = null


    /**
     * Always returns false, so this card never reports itself invalid, whichever fields are null.
     */
    override fun isInvalid(): Boolean {
        return false
    }

    class FitnessScheduleInfo : Serializable {
        var type: String? = null
        var course: MirrorCourseCardInfo.ItemCourse? = null
        var liveCourse: MirrorLiveCourseCardInfo.CourseInfo? = null
    }
}
