/*
 * Mutable, serializable holder for one circle member: ids, display fields, music preferences,
 * action URLs and face-record status. Every property starts at 0L or null, so an unset id cannot
 * be told apart from a real zero.
 */
package com.baidu.duer.superapp.member.api

import java.io.Serializable

class CircleUserInfo : Serializable {
    var id: Long = 0L
    var userId: Long = 0L
    var type: String? = null
    var dumiProfileId: String? = null
    var dumiId: Long = 0L
    var displayName: String? = null
    var birthday: String? = null
    var avatar: String? = null
    var music: CircleUserMusicInfo? = null
    var linkClickedUrl: String? = null
    var stopLinkCkickedUrl: String? = null
    var voiceUrl: String? = null
    var callUrl: String? = null
    var weixinName: String? = null
    //性别
    var gender: String? = null
    //百度账号
    var baiduUserName: String? = null

    //录脸开始url
    var faceIdRecordStartUrl: String? = null
    //录脸结束url
    var faceIdRecordStopUrl: String? = null
    //是否支持face
    var faceIdStatus: String? = null
    //人脸支付
    var facePayStatus: String? = null

    /**
     * Each field is listed by hand, so a new field does not appear here unless it is added. music
     * prints through CircleUserMusicInfo's inherited toString, which shows only the class name and
     * hash.
     */
    override fun toString(): String {
        return "CircleUserInfo(id=$id, userId=$userId, type=$type, dumiProfileId=$dumiProfileId, dumiId=$dumiId, displayName=$displayName, birthday=$birthday, avatar=$avatar, music=$music, linkClickedUrl=$linkClickedUrl, stopLinkCkickedUrl=$stopLinkCkickedUrl, voiceUrl=$voiceUrl, callUrl=$callUrl, weixinName=$weixinName, gender=$gender, baiduUserName=$baiduUserName, faceIdRecordStartUrl=$faceIdRecordStartUrl, faceIdRecordStopUrl=$faceIdRecordStopUrl, faceIdStatus=$faceIdStatus, facePayStatus=$facePayStatus)"
    }
}
