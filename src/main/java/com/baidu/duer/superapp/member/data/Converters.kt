/*
 * Room type converters that store lists of strings or of UserInterestTagClassInfo as JSON text
 * columns using fastjson, and parse them back into lists.
 */
package com.baidu.duer.superapp.member.data

import androidx.room.TypeConverter
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.member.api.UserInterestTagClassInfo

class Converters {

    @TypeConverter
    fun stringListToJson(list:List<String>?) = list?.let {
        JSON.toJSONString(list)
    }

    @TypeConverter
    fun jsonToStringList(json:String?): List<String>? = json?.let {
        JSON.parseArray(json, String::class.java)
    }

    @TypeConverter
    fun tagClassListToJson(list: List<UserInterestTagClassInfo>?) = list?.let {
        JSON.toJSONString(list)
    }

    @TypeConverter
    fun jsonToTagClassList(json:String?): List<UserInterestTagClassInfo>? = json?.let {
        JSON.parseArray(json, UserInterestTagClassInfo::class.java)
    }

}
