package app.rssi

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Insert with id 0 so Room assigns one; rssiString lives in rss_str.
 */
@Entity
data class RssiEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int,
    var rssiTime: String,
    var rightBtRssi: String,
    var rightTwsRssi: String,
    var leftBtRssi: String,
    var leftTwsRssi: String,
    @ColumnInfo(name = "rss_str")
    var rssiString: String
)
