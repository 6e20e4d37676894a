/*
 * Converts a config map to JSON text for a Room column and back again, and null passes through
 * unchanged in both directions.
 */
package app.circle.config

import androidx.room.TypeConverter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference

/**
 * TypeConverter: Map与JSON互转
 *
 */
class ConfigConverters {
    /**
     * Keeps the Map<String, String?> type argument available at runtime so that fastjson parses
     * into that map type.
     */
    class MapTypeReference : TypeReference<Map<String, String?>>()

    @TypeConverter
    fun fromJson(json: String?): Map<String, String?>? {
        return if(json == null) null else JSON.parseObject(json, MapTypeReference())
    }

    @TypeConverter
    fun toJson(map: Map<String, String?>?): String? {
        return if(map == null) null else JSON.toJSONString(map)
    }

}
