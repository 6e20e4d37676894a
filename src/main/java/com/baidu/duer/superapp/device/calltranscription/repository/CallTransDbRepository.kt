/*
 * Stores call transcription sessions and their per-line items in a local Room database, and
 * searches both. Each repository instance builds its own database in init and keeps its three
 * DAOs: callTransDao for session rows, callTransItemDao for a session's items, and the public
 * callTransHistoryDao for search history. Only getListBySessionId and searchItem move to
 * Dispatchers.IO themselves; the other methods run on the caller's thread.
 */
package com.baidu.duer.superapp.device.calltranscription.repository

import android.util.Log
import androidx.paging.DataSource
import androidx.room.Room
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.calltranscription.db.CallTransData
import com.baidu.duer.superapp.device.calltranscription.db.CallTransDataBase
import com.baidu.duer.superapp.device.calltranscription.model.CallTransSearchResult
import com.baidu.duer.superapp.device.calltranscription.model.CallTransStorageData
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CallTransDbRepository {
  companion object {
    const val TAG = "CallTransDbRepository"
    const val DB_NAME = "call_transcription.db"
  }

  private lateinit var callTransDao: CallTransDataBase.CallTransDataDao

  private lateinit var callTransItemDao: CallTransDataBase.CallTransStorageDataDao

  lateinit var callTransHistoryDao: CallTransDataBase.CallTransSearchHistoryDataDao

  init {
    // With fallbackToDestructiveMigration, a schema version change that has no migration drops and
    // recreates the tables, so stored transcriptions are lost instead of the open failing.
    val instance = Room.databaseBuilder(
        BaseApplication.appContext,
        CallTransDataBase::class.java, DB_NAME).fallbackToDestructiveMigration().build()
    callTransDao = instance.getTransDataDb()
    callTransItemDao = instance.getTransItemDb()
    callTransHistoryDao = instance.getTransHistoryDb()
  }

  /**
   * Each element is a separate DAO call, not one transaction; an empty list does nothing.
   */
  fun insertList(list: List<CallTransStorageData>) {
    list.forEach {
      callTransItemDao.insert(it)
    }
  }

  fun insertItem(item: CallTransStorageData): Long = callTransItemDao.insert(item)

  suspend fun getListBySessionId(sessionId: String): List<CallTransStorageData> {
    return withContext(Dispatchers.IO) {
      callTransItemDao.getListBySessionId(sessionId)
    }
  }

  fun getAll(userId: String): DataSource.Factory<Int, CallTransData> = callTransDao.getAll(userId)

  val recordIngList: List<CallTransData>
    get() = callTransDao.getRecordIngList()

  fun findBySessionId(sessionId: String): CallTransData? {
    return callTransDao.findBySessionId(sessionId)
  }

  fun insert(item: CallTransData?): Long? = callTransDao.insert(item)

  fun update(item: CallTransData?): Int {
    return callTransDao.update(item)
  }

  /**
   * Items are removed by session id before the session row, and the returned count covers only the
   * session row.
   */
  fun delete(item: CallTransData): Int {
    callTransItemDao.deleteSession(item.sessionId)
    return callTransDao.delete(item)
  }

  /**
   * 搜索关键字：
   * 先匹配通话标题，再匹配笔记（或逐字稿）；
   * 笔记命中已有的标题结果时补充预览，否则按创建时间倒序追加到结果中*/
  suspend fun searchItem(userId: String, isRecordingSessionId: String, searchKey: String):
      List<CallTransSearchResult> = withContext(Dispatchers.IO) {

    // 全局搜索耗时统计
    Logger.t(TAG).i("searchItem:: start... ")
    val startTime = System.currentTimeMillis()

    val headerSearchResult = callTransDao.searchData(userId, searchKey)
        .map { CallTransSearchResult.convertItem(it, searchKey) }.toMutableList()

    // 每个会话只保留一条笔记命中
    val notExistResult = hashMapOf<String, CallTransStorageData>()

    val contentResult = callTransItemDao.searchItem(userId, searchKey)
    // When a session has several note hits, the one that comes last in contentResult overwrites
    // the earlier ones.
    contentResult.forEach {
      notExistResult[it.sessionId] = it
    }

    // A note hit for a session already found by title only fills in notePreview and position on
    // that title result and is dropped here.
    val addResult = ArrayList(notExistResult.values).filter {
      var isAdd = true
      for (result in headerSearchResult) {
        if (result.sessionId == it.sessionId) {
          result.notePreview = it.data
          result.position = it.position
          isAdd = false
          break
        }
      }
      isAdd
    }.toMutableList()
    // HashMap values come out in no set order, so the remaining hits are put newest first by
    // itemCreateTime.
    if (addResult.size > 1) {
      addResult.sortByDescending { it.itemCreateTime }
    }

    val notExistSearchResult = arrayListOf<CallTransSearchResult>()
    addResult.forEach {
      // A hit whose session row no longer exists is skipped. Example: title hits A and B, plus
      // note hits A, C at time 100 and D at time 200, give A with its preview, then B, D and C.
      val callTransData = findBySessionId(it.sessionId) ?: return@forEach
      val tempResult =
          CallTransSearchResult.convertItem(callTransData, searchKey)
      tempResult.notePreview = it.data
      tempResult.position = it.position
      notExistSearchResult.add(tempResult)
    }


    val list = arrayListOf<CallTransSearchResult>()
    list.addAll(headerSearchResult)
    list.addAll(notExistSearchResult)
    list.forEach { Log.d(TAG, it.toString()) }

    Logger.t(TAG).i(
        "searchItem:: time = ${System.currentTimeMillis() - startTime} ms list.size = ${list.size}"
    )

    return@withContext list
  }
}
