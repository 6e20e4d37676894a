/*
 * Stores and queries app server log records through the database's DAO, which is reached from a
 * lazily created, process-wide singleton. Each method resolves the database from the application
 * context on every call. When the DAO is null, each method does nothing or returns null.
 */
package appserver

import android.content.Context
import android.text.TextUtils
import com.baidu.duer.superapp.appserver.data.AppServerDatabase
import com.baidu.duer.superapp.appserver.data.entity.AppServerInfo

class AppServerLogManager {

    companion object {

        @Volatile
        private var instance: AppServerLogManager? = null

        fun getInstance(): AppServerLogManager {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = AppServerLogManager()
                    }
                }
            }
            return instance!!
        }

    }

    fun insert(context: Context, header: String?, logInfo: String?) {
        // Records whose logInfo is null or empty are dropped before the database is touched, while
        // header may be null.
        val appServerInfo = AppServerInfo(header, logInfo).takeIf { !TextUtils.isEmpty(it.logInfo) }
        appServerInfo?.let { appServerInfoNotNull ->
            val applicationContext = context.applicationContext
            val appServerDatabase = AppServerDatabase.getDatabase(applicationContext)
            val appServerDao = appServerDatabase.appServerDao()
            appServerDao?.insert(appServerInfoNotNull)
        }
    }

    fun deleteByIds(context: Context, ids: List<Long>) {
        val applicationContext = context.applicationContext
        val appServerDatabase = AppServerDatabase.getDatabase(applicationContext)
        val appServerDao = appServerDatabase.appServerDao()
        appServerDao?.deleteByIds(ids)
    }

    /**
     * Returns null only when the DAO is null; otherwise it returns the DAO's result unchanged.
     */
    fun getAll(context: Context): List<AppServerInfo>? {
        val applicationContext = context.applicationContext
        val appServerDatabase = AppServerDatabase.getDatabase(applicationContext)
        val appServerDao = appServerDatabase.appServerDao()
        return appServerDao?.getAll()
    }

    fun getByHeader(context: Context, header: String): List<AppServerInfo>? {
        val applicationContext = context.applicationContext
        val appServerDatabase = AppServerDatabase.getDatabase(applicationContext)
        val appServerDao = appServerDatabase.appServerDao()
        // Matching is done by the DAO query on the exact header string passed in.
        return appServerDao?.getByHeader(header)
    }

}
