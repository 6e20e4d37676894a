/*
 * Plain holder, not Serializable unlike its neighbors, collecting a search hit's contact name,
 * phone and related records; every field starts null.
 */
package com.baidu.duer.superapp.member.api

import com.baidu.duer.superapp.member.data.JoinMember
import com.baidu.duer.superapp.member.data.User
import com.baidu.duer.superapp.service.member.UserSearchInfo

class UserSearchResult {
    var contactName : String ? = null
    var joinMember : JoinMember?= null
    var phone : String ?= null
    var searchInfo : UserSearchInfo?= null
    var user : User? = null
}
