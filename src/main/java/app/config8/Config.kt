package app.config8

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 配置实体，使用一个map来存配置
 */
@Entity(tableName = "config")
data class Config(@PrimaryKey @ColumnInfo(name = "circle_id") var circleId: String,
                  var version: Long,
                  @ColumnInfo(name = "config_map") var configMap: MutableMap<String, String>) {

    /**
     * Keys looked up in configMap; stored entries must use these exact strings.
     */
    companion object {
        const val KEY_ALLOW_STRANGER = "allowStranger"
        const val KEY_ENABLE_WATCH_RING = "enableWatchRing"
    }
}
