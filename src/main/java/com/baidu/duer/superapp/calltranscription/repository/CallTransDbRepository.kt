/*
 * Keeps one Room database for call transcription and passes reads and writes of session rows,
 * transcript item rows and search history to their DAOs. The constructor builds the database, so
 * each instance opens its own handle. Only getListBySessionId and searchItem switch to the IO
 * dispatcher; the other methods run on the caller's thread. Deleting a session removes its
 * transcript items first. searchItem joins sessions matched by title with sessions matched only by
 * transcript text into one list.
 */
package com.baidu.duer.superapp.calltranscription.repository

import androidx.paging.DataSource
import androidx.room.Room
import com.baidu.duer.superapp.calltranscription.db.CallTransData
import com.baidu.duer.superapp.calltranscription.db.CallTransDataBase
import com.baidu.duer.superapp.calltranscription.model.CallTransSearchResult
import com.baidu.duer.superapp.calltranscription.model.CallTransStorageData
import com.baidu.duer.superapp.core.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2

class CallTransDbRepository {

    private var callTransDao: CallTransDataBase.CallTransDataDao
    var callTransHistoryDao: CallTransDataBase.CallTransSearchHistoryDataDao
    private var callTransItemDao: CallTransDataBase.CallTransStorageDataDao

    companion object {
        const val DB_NAME = "call_transcription.db"
        const val TAG = "CallTransDbRepository"
    }

    /**
     * With fallbackToDestructiveMigration, a schema version change that has no migration drops and
     * recreates the tables, so stored sessions and items are lost instead of the open failing.
     */
    init {
        var appContext = BaseApplication.appContext
        val db = Room.databaseBuilder(
            appContext, CallTransDataBase::class.java, DB_NAME
        ).fallbackToDestructiveMigration().build()
        callTransDao = db.transDataDb
        callTransItemDao = db.transItemDb
        callTransHistoryDao = db.transHistoryDb
    }


    /**
     * Returns a paging factory, so the query runs page by page as a paged list loads, not here.
     */
    fun getAll(userId: String): DataSource.Factory<Int, CallTransData> {
        return callTransDao.getAll(userId)
    }

    fun getRecordIngList(): MutableList<CallTransData> {
        return callTransDao.getRecordIngList().toMutableList()
    }

    fun update(data: CallTransData?): Int {
        return callTransDao.update(data)
    }

    fun findBySessionId(sessionId: String): CallTransData? {
        return callTransDao.findBySessionId(sessionId)
    }

    fun insert(data: CallTransData?): Long? {
        return callTransDao.insert(data)
    }

    /**
     * Items are deleted before the session row, so no transcript rows outlive their session; the
     * returned count covers session rows only.
     */
    fun delete(item: CallTransData): Int {
        //删除一条会话时,要级联删除这个会话下的所有转写数据
        callTransItemDao.deleteSession(item.sessionId)
        return callTransDao.delete(item)
    }

    fun insertItem(item: CallTransStorageData): Long {
        return callTransItemDao.insert(item)
    }

    /**
     * Each item is inserted by its own call with no shared transaction, so a failure part way
     * leaves the earlier items stored.
     */
    fun insertList(list: MutableList<CallTransStorageData>) {
        for (item in list) {
            callTransItemDao.insert(item)
        }
    }

    suspend fun getListBySessionId(sessionId: String): MutableList<CallTransStorageData> {
        return withContext(Dispatchers.IO) {
            callTransItemDao.getListBySessionId(sessionId).toMutableList()
        }
    }

    suspend fun searchItem(
        userId: String, isRecordingSessionId: String,
        keyword: String
    ): MutableList<CallTransSearchResult> {
        return withContext(Dispatchers.IO) {
            Logger2.tag(TAG).e("searchItem:: start... ")
            val startTimestamp = System.currentTimeMillis()
            // Sessions whose own fields match come first and keep the DAO's order.
            val titleListResult = callTransDao.searchData(userId, keyword)

            val searchResultList = mutableListOf<CallTransSearchResult>();
            for (item in titleListResult) {
                searchResultList.add(CallTransSearchResult.convertItem(item, keyword))
            }

            // Keyed by sessionId, so if several items of one session match, only the last one the
            // DAO returns is kept; e.g. hits at positions 3 then 7 of one session leave position
            // 7.
            val map = hashMapOf<String, CallTransStorageData>()
            val searchedItems = callTransItemDao.searchItem(userId, keyword)
            for (item in searchedItems) {
                map.put(item.sessionId, item)
            }
            val contentListResult = map.values.toMutableList()

            //在searchResultList中匹配,如果没匹配中,就添加到后续的数据源中
            val filterItems = mutableListOf<CallTransStorageData>()
            // A content hit for a session already found by title only fills that result's preview
            // and position; otherwise it goes into a second group.
            for (itemList in contentListResult) {
                var match = false
                for (item in searchResultList) {
                    if (item.sessionId == itemList.sessionId) {
                        item.notePreview = itemList.data
                        item.position = itemList.position
                        match = true
                        break
                    }
                }
                if (!match) {
                    filterItems.add(itemList)
                }
            }

            // Content-only hits are ordered with the newest itemCreateTime first.
            if (filterItems.size > 1) {
                filterItems.sortByDescending {
                    it.itemCreateTime
                }
            }

            val source = mutableListOf<CallTransSearchResult>();
            for (item in filterItems) {
                // continue skips items whose session row no longer exists, so such items never
                // reach the result.
                val searchResult = CallTransSearchResult.convertItem(
                    findBySessionId(item.sessionId) ?: continue,
                    keyword
                )
                searchResult.notePreview = item.data
                searchResult.position = item.position
                source.add(searchResult)
            }

            // Title matches then content-only matches; e.g. 2 title hits and 3 content-only hits
            // give 5 results in that order.
            val final = searchResultList.toMutableList()
            final.addAll(source);
            for (item in final) {
                item.toString()
            }

            val endTimestamp = System.currentTimeMillis()
            Logger2.tag(TAG).e("searchItem:: time = ${endTimestamp - startTimestamp} ms list.size = ${final.size}")

            return@withContext final
        }
    }

}
