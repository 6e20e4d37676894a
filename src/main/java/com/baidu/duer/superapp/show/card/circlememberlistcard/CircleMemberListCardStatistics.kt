/*
 * Reports taps on the circle member list card: each call logs the chosen Type label and sends one
 * statistics event with a fixed category and that label under "ext0".
 */
package com.baidu.duer.superapp.show.card.circlememberlistcard

import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import logging.Logger

object CircleMemberListCardStatistics {

    /**
     * Each constant carries the label text that is sent as the "ext0" value of the event.
     */
    enum class Type(val type: String) {
        MANGER_DETAIL("管理员"),
        USER_DETAIL("非管理员"),
        VIRTUAL_USER_DETAIL("虚拟用户"),
        ADD("添加"),
        INVITE_USER("邀请有手机"),
        CREATE_VIRTUAL_USER("创建无手机"),
        INFO("如何共用设备"),
        MEMBER_LIST("家庭成员"),
        HI_CHAT("家庭群聊");
    }

    /**
     * A new map is built on every call, so labels from earlier calls never carry over into later
     * events.
     */
    fun trackCardClicked(type: Type) {
        Logger.tag("CircleMemberListCard").log("cardClicked:${type.type}")
        val map = HashMap<String, String>()
        map["XCategory"] = "家庭圈"
        map["ext0"] = type.type
        StatisticsUtil.reportEvent("evnonex://appserver/app_home/CircleMemberListCardClicked", null, map)
    }
}
