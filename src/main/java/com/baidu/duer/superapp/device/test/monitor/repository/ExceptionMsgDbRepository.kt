/*
 * Wraps the exception-message database for coroutine callers: each instance builds its own Room
 * handle on the exception_msg_list.db file when constructed, and every query runs on the IO
 * dispatcher, so callers may suspend from the main thread.
 */
package com.baidu.duer.superapp.device.test.monitor.repository

import androidx.room.Room
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.test.monitor.db.ExceptionMsgDataBase
import com.baidu.duer.superapp.device.test.monitor.db.ExceptionMsgItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExceptionMsgDbRepository {

    private val dao: ExceptionMsgDataBase.ExceptionMsgDao

    companion object {
        const val DATABASE_NAME = "exception_msg_list.db"
    }

    init {
        // fallbackToDestructiveMigration drops and recreates the tables when the stored schema
        // version differs and no migration exists, so saved messages are lost.
        val db = Room.databaseBuilder(
            BaseApplication.getAppContext(),
            ExceptionMsgDataBase::class.java,
            DATABASE_NAME
        ).fallbackToDestructiveMigration().build()
        dao = db.getDao()
    }

    suspend fun deleteExpiredMsg(expiredTime: Long): Int? = withContext(Dispatchers.IO) {
        dao.deleteExpired(expiredTime)
    }

    suspend fun getExceptionMsg(type: Int): List<ExceptionMsgItem>? = withContext(Dispatchers.IO) {
        dao.queryByType(type)
    }

    suspend fun insert(item: ExceptionMsgItem): Long? = withContext(Dispatchers.IO) {
        dao.insert(item)
    }
}
