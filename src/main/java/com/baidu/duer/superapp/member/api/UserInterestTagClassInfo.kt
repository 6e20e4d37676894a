/*
 * Serializable named group of tags inside UserInterestClassListInfo.
 */
package com.baidu.duer.superapp.member.api

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable
import java.util.ArrayList

class UserInterestTagClassInfo : Serializable {
    /**
     * fastjson maps the JSON keys className and tag onto name and tagList.
     */
    @JSONField(name = "className")
    var name: String? = null
    @JSONField(name = "tag")
    var tagList: ArrayList<UserInterestTagStatusInfo>? = null
}
