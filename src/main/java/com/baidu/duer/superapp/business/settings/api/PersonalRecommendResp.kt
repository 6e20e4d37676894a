package com.baidu.duer.superapp.business.settings.api

import java.io.Serializable

/**
 *@describe 设置>开启千人千面>返回参数
 */
 class PersonalRecommendResp(val switch: Boolean? = null) : Serializable
