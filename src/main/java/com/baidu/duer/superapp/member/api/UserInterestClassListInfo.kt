/*
 * Serializable list of interest tag classes.
 */
package com.baidu.duer.superapp.member.api

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class UserInterestClassListInfo : Serializable {
    /**
     * fastjson maps the JSON key userTag onto classList in both directions.
     */
    @JSONField(name = "userTag")
    var classList: List<UserInterestTagClassInfo>? = null
}
