/*
 * Serializable render form of one recommendation tab, holding its name, title, selection and
 * next-page URL together with its BaseData list.
 */
package com.baidu.duer.superapp.audio.bean

import com.baidu.duer.superapp.audio.factory.bean.BaseData

import java.io.Serializable

class RecommendRenderInfo : Serializable {
    var name : String = ""
    var title : String = ""
    var selected : Boolean = false
    var nextPageUrl : String = ""
    /**
     * This is lateinit, so it must be assigned before it is read.
     */
    lateinit var data: ArrayList<BaseData>
}
