/*
 * Pass-through over ConfigDao, where each method forwards to the matching DAO call with no caching
 * or thread switching of its own.
 */
package app.circle.config

import androidx.lifecycle.LiveData
import app.config8.CircleConfig

/**
 * 持久化配置
 *
 */
class ConfigRepository(private val configDao: ConfigDao) {
    /**
     * Runs on the caller's thread; ConfigSyncHelper calls it from the database executor.
     */
    fun saveConfig(config: CircleConfig) {
        configDao.insert(config)
    }

    fun observeConfig(circleId: String): LiveData<CircleConfig?> {
        return configDao.observeConfig(circleId)
    }

    fun findConfig(circleId: String): CircleConfig? {
        return configDao.findConfig(circleId)
    }

    fun observeAllConfigs(): LiveData<List<CircleConfig>> {
        return configDao.observeAllConfigs()
    }
}
