package com.baidu.duer.superapp.search.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.search.db.SearchHistoryEntity

@Dao
interface SearchHistoryDao {
    @Query("SELECT * FROM searchhistory WHERE `query` = :query LIMIT 1")
    fun findByQuery(query: String): SearchHistoryEntity?

    /** A stored entity (non-zero id) is replaced, so a repeated query only gets a new time. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: SearchHistoryEntity)

    @Query("DELETE FROM searchhistory")
    fun deleteAll()

    /** Newest first. */
    @Query("SELECT * FROM searchhistory ORDER BY time DESC")
    fun getAll(): List<SearchHistoryEntity>
}
