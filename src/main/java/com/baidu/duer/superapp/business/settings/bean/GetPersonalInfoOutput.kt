/*
 * Models a personal-info response: BaseEntity carries data, whose resource list wraps PersonalInfo
 * payloads holding nickname, gender and birthday.
 */
package com.baidu.duer.superapp.business.settings.bean

import com.baidu.duer.superapp.network.BaseEntity
import java.io.Serializable

 class GetPersonalInfoOutput : BaseEntity() {

    var data: DataBean? = null

    class DataBean : Serializable {
        var resources: MutableList<ResourceBean>? = null
    }

    class ResourceBean : Serializable {
        var payLoad: PersonalInfo? = null
    }

    class PersonalInfo : Serializable {
        var nickName: String? = null           //昵称
        /**
         * Gender and birthday start at 1 and 0 on a new instance, not null like nickName.
         */
        var gender: Int? = 1                   //性别
        var birthday: Long? = 0                //生日
    }


}
