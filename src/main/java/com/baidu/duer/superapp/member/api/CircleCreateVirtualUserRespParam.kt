/*
 * Serializable response with nullable avatar and profile id; fastjson reads the profile id from
 * key userprofile_id.
 */
package com.baidu.duer.superapp.member.api

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class CircleCreateVirtualUserRespParam(
    val avatar: String? = null,
    @JSONField(name = "userprofile_id")
    val userProfileId: String? = null
) : Serializable
