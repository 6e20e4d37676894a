/*
 * Measures and clears the app's disposable storage. This covers three log directories from
 * DeviceLogUploader, the Glide and Flutter subdirectories resolved by name through CacheStore, and
 * the immersion resources held by the AudioPlayerConfig service. clearCache and getCacheSize walk
 * the same six sources in the same order, so a source added to one must be added to the other for
 * the reported size to match what is cleared. Both read the context from BaseApplication and turn
 * any exception into a fixed fallback result.
 */
package app.support

import android.content.Context
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.log.DeviceLogUploader
import app.util5.CacheStore
import app.util5.FileUtils2
import audio.music.AudioPlayerConfig
import logging.Logger2

object CacheManager {
    var tag: String = "CacheHelper"

    /**
     * glide三方库缓存目录名称
     */
    var glideCacheDirName: String = "image_manager_disk_cache"

    /**
     * Flutter缓存目录名称
     */
     var flutterCacheDirName: String = "libCachedImageData"

    /**
     * 清除缓存
     *
     * @return 清除结果
     */
    fun clearCache(): Boolean {
        val context = BaseApplication.getInstance()

        // Deletion stops at the first exception and returns false. Sources already deleted stay
        // gone, and the later ones are left untouched.
        @Suppress("TooGenericExceptionCaught")
        return try {
            // 清除 DuerApp 日志
            FileUtils2.deleteRecursively(DeviceLogUploader.getInstance().getBaseDir(context))
            // 清除 DCS 日志
            FileUtils2.deleteRecursively(DeviceLogUploader.getInstance().getDcsDir(context))
            // 清除 RTC 采集的日志
            FileUtils2.deleteRecursively(DeviceLogUploader.getInstance().getLogsDir(context))
            // 清除 Glide 缓存
            FileUtils2.deleteRecursively(CacheStore.getCacheSubDir(context, glideCacheDirName))
            // 清除 Flutter 缓存
            FileUtils2.deleteRecursively(CacheStore.getCacheSubDir(context, flutterCacheDirName))
            // 清除沉浸式资源
            val config = Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig::class.java)
            // A null service instance skips this step and still reports success.
            config?.clearImmersionResources()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 获取缓存大小
     *
     * @return 缓存大小（MB，保留一位小数）
     */
    fun getCacheSize(): String {
        val context = BaseApplication.getInstance()
        // Any exception while measuring yields "0.0", which looks the same as an empty cache.
        @Suppress("TooGenericExceptionCaught")
        return try {
            // 获取 DuerApp 日志占用空间
            val duerAppLogSize: Long = FileUtils2.getDirSize(DeviceLogUploader.getInstance().getBaseDir(context))
            Logger2.withTag(tag).log(" duerAppLogSize size is :$duerAppLogSize")
            // 获取 DCS 日志占用空间
            val dcsLogSize = FileUtils2.getDirSize(DeviceLogUploader.getInstance().getDcsDir(context))
            Logger2.withTag(tag).log(" dcsLogSize size is :$dcsLogSize")
            // 获取 RTC 采集的日志占用空间
            val rtcLogSize = FileUtils2.getDirSize(DeviceLogUploader.getInstance().getLogsDir(context))
            Logger2.withTag(tag).log(" rtcLogSize size is :$rtcLogSize")
            // 获取 Glide 缓存占用空间
            val glideCacheSize = FileUtils2.getDirSize(CacheStore.getCacheSubDir(context, glideCacheDirName))
            Logger2.withTag(tag).log(" glideCacheSize size is :$glideCacheSize")
            // 获取 flutter 缓存占用空间
            val flutterCacheSize = FileUtils2.getDirSize(CacheStore.getCacheSubDir(context, flutterCacheDirName))
            Logger2.withTag(tag).log(" flutterCacheSize size is :$flutterCacheSize")
            // 获取沉浸式资源占用空间
            val config = Skeleton.getInstance().generateServiceInstance(AudioPlayerConfig::class.java)
            var immersionResSize: Long = 0L
            val file = config?.getImmersionResourceFile()
            // Measured only when both the service and its file exist; otherwise the size stays 0.
            if (file?.exists() == true) {
                immersionResSize = FileUtils2.getDirSize(file)
            }
            Logger2.withTag(tag).log(" immersionResSize size is :$immersionResSize")
            val size = duerAppLogSize + dcsLogSize + rtcLogSize + glideCacheSize + flutterCacheSize + immersionResSize
            // The byte total is divided by 1024*1024 as a double. For example, 3,670,016 bytes
            // gives 3.5, formatted as "3.5" using the default locale.
            val sizeStr = size / ((1024 * 1024).toDouble())
            String.format("%.1f", sizeStr)
        } catch (e: Exception) {
            "0.0"
        }
    }
}
