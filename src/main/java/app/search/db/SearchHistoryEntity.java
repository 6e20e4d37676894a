package app.search.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for the searchhistory table, one row per saved query with a time value; Room
 * generates id on insert.
 */
@Entity(tableName = "searchhistory")
public class SearchHistoryEntity {

    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "query")
    public String query = "";

    @ColumnInfo(name = "time")
    public long time = 0;
}
