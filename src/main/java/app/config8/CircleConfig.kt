package app.config8

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A circle's speaker configuration as last synced from the server: its version and its settings, one map of
 * key to value (stored as JSON by ConfigConverters).
 */
@Entity(tableName = "config")
data class CircleConfig(
    @PrimaryKey @ColumnInfo(name = "circle_id") var circleId: String,
    @ColumnInfo(name = "version") var versionValue: Long,
    @ColumnInfo(name = "config_map") var configMapValue: MutableMap<String, String?>
)
