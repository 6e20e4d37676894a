/*
 * Keeps a local copy of web assets listed in a manifest and tracks which web pages count as
 * cached. requestH5ManifestInfo loads the manifest from the network, or from a disk copy when
 * offline, and hands it to updateManifest. updateManifest rebuilds the page map and the list of
 * expected file names, and starts downloads for missing assets. A later downloadAndRemoveFile
 * fetches the moreAssets list and prunes files the manifest no longer names. Downloads share a
 * counter capped at MAX_DOWNLOAD_COUNT, and DownloadCallback fills localPaths when a file
 * completes.
 */
package com.baidu.duer.superapp.core.webview.helper

import android.content.Context
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.webview.H5ManifestInfo
import com.baidu.duer.superapp.download.logic.DownloadController
import com.baidu.evnonex.common.utils.MD5
import app.request.JsonRequest
import app.request.NetworkConstants
import app.util5.CacheStore
import app.util5.PrefsUtils
import app.util5.SystemUtils
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import http.ResponseUtils
import logging.Logger2
import listener.DownloadListener2
import java.io.File
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

object H5Downloader {
    /**
     * Preference file holding one boolean per URL passed to markCached; it is read back whole by
     * getSpCachedPages.
     */
    private const val SP_FILE_NAME = "sp_h5_file"
    /**
     * CacheStore location of the last manifest fetched online, read when the device is offline.
     */
    private const val CACHE_DIR_KEY = "h5_cache_dir"
    private const val CACHE_FILE_KEY = "h5_cache_file"
    /**
     * Starts beyond this count are dropped rather than queued; a missing file is tried again on a
     * later pass.
     */
    private const val MAX_DOWNLOAD_COUNT = 10

    /**
     * Checked by downloadAndRemoveFile, updateManifest and the cloud success callback; while
     * false, no manifest is applied and nothing is downloaded.
     */
    private var enabled = false

    /**
     * Maps an asset URL to the absolute path of its local file, filled from files already on disk
     * and from completed downloads.
     */
    private var localPaths: ConcurrentHashMap<String, String> = ConcurrentHashMap()
    /**
     * Keys are every manifest page path, valued from the preferences, plus stored full URLs whose
     * part before '?' is such a path, valued true.
     */
    private var cachedPages: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()
    var manifestLoaded = false
    @Volatile
    private var fileNames = ArrayList<String>()

    @Volatile
    private var downloadCount = 0
    private var manifestInfo: H5ManifestInfo? = null
    /**
     * Handle of the most recently started download; each new start overwrites it.
     */
    private var downloadTask: DownloadController? = null

    private const val LOG_TAG = "H5Downloader"

    /**
     * Downloads the moreAssets files that are still missing, then deletes cache files that are not
     * in fileNames; it needs Wi-Fi and a manifest already applied by updateManifest.
     */
    fun downloadAndRemoveFile() {
        if (!enabled) {
            return
        }
        if (!SystemUtils.isWifiConnected(BaseApplication.appContext)) {
            return
        }

        val selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice()
        if (selectedDevice?.containsType("bluetooth_dma") == true) {   //蓝牙时不下载h5资源
            return
        }

        // The download loop and the pruning run on a background coroutine, off the caller's
        // thread.
        GlobalScope.async {
            val path = getCacheDir().absolutePath
            manifestInfo?.data?.moreAssets?.forEach { h5Url ->

                val h5File = MD5.EncoderByMD5(h5Url)
                val downloadFile = File(path, h5File)
                // A present, non-empty file counts as downloaded; a zero-length file is fetched
                // again.
                if (downloadFile.exists() && downloadFile.isFile && downloadFile.length() > 0) {

                } else {
                    downloadFile(BaseApplication.appContext, h5Url, path, h5File)
                }
            }

            val names = fileNames
            // An empty list means no manifest has been applied yet, and skipping here keeps the
            // whole directory from being wiped.
            if (names.size > 0) {
                File(path).listFiles()?.forEach outter@{ it ->
                    if (!names.contains(it.name)) {
                        Logger2.tag(LOG_TAG).log("getH5ManifestInfo deleteit=" + it.name)

                        it.delete()
                    }
                }

            }
        }

    }


    /**
     * Reserves a slot under the lock before starting, so the check and the increment cannot
     * interleave with another caller.
     */
    private fun downloadFile(
        context: Context,
        h5Url: String,
        path: String,
        h5File: String
    ) {
        // The counter is raised only when a download starts, so it stays at or below
        // MAX_DOWNLOAD_COUNT.
        synchronized(this) {
            if (downloadCount >= MAX_DOWNLOAD_COUNT) {
                return
            }
            downloadCount++
        }

        Logger2.tag(LOG_TAG).log("downloadFileInternal:begin download:$h5Url")
        downloadTask = DownloadController.DownloadControllerBuilder().setUrl(h5Url).setPath(path).setFileName(h5File).build(context)

        downloadTask?.start(DownloadCallback(path, h5File, h5Url))
    }

    /**
     * Receives the events of one download; every outcome except onStart and onProgress releases
     * the slot taken in downloadFile.
     */
    class DownloadCallback(
        private val path: String,
        private val h5File: String,
        private val h5Url: String
    ) : DownloadListener2 {
        override fun onComplete(file: File?) {
            if (file != null) {
                val absolutePath = file.absolutePath
                if (absolutePath?.isNotEmpty() == true) {
                    localPaths.put(h5Url, absolutePath)
                }
            }
            synchronized(H5Downloader) { downloadCount-- }
            downloadTask = null
        }

        override fun onProgress(already: Long, total: Long) {

        }

        override fun onError(throwable: Throwable?) {
            // Removing the partial file stops the existence and length checks from treating it as
            // finished.
            File(path, h5File).let {
                if (it.exists()) {
                    it.delete()
                }
            }
            synchronized(H5Downloader) { downloadCount-- }
            downloadTask = null
        }

        override fun onStart() {

        }

        /**
         * Frees the slot but, unlike onError, neither deletes the file nor clears downloadTask.
         */
        override fun onStop(already: Long) {
            synchronized(H5Downloader) { downloadCount-- }
        }
    }


    /**
     * Returns an "h5cache" folder under the app's external files directory and creates it when
     * absent.
     */
    private fun getCacheDir(): File {
        val cacheDir = BaseApplication.appContext.getExternalFilesDir("")
        val file = File(cacheDir, "h5cache")
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * Applies a manifest: it rebuilds cachedPages, sets manifestLoaded, records local paths for
     * files already present, downloads missing assets and publishes the expected file names.
     */
    private fun updateManifest(manifest: H5ManifestInfo?) {
        if (!enabled) {
            return
        }
        manifest ?: return
        try {
            val h5ManifestInfo = manifest
            val path = getCacheDir().absolutePath
            val names = ArrayList<String>()

            // The preferences are read before cachedPages is cleared, so earlier marks carry over
            // into the new map.
            val spCachedPages = getSpCachedPages()
            cachedPages.clear()
            val pagesPath = ArrayList<String>()
            h5ManifestInfo.data?.pages?.forEach {
                val pagePath = it.path ?: return@forEach
                pagesPath.add(pagePath)
                cachedPages[pagePath] = spCachedPages?.containsKey(pagePath) == true
            }
            // For example, a stored key "/a?x=1" splits to "/a"; if "/a" is a manifest page, the
            // full key is added as true so isCached matches that exact URL.
            spCachedPages?.forEach {
                val hasParams =
                    it.key.split("\\?".toRegex())
                        .toTypedArray()
                if (pagesPath.contains(hasParams.getOrNull(0))) {
                    cachedPages[it.key] = true
                }
            }
            // Set before the asset loops, so page lookups switch to cachedPages even if a later
            // step throws.
            manifestLoaded = true

            h5ManifestInfo.data?.assets?.forEach { crossAppUrl ->

                //组装文件名
                val h5File = MD5.EncoderByMD5(crossAppUrl)

                names.add(h5File)
                val downloadFile2 = File(path, h5File)
                if (downloadFile2.exists() && downloadFile2.isFile && downloadFile2.length() > 0) {
                    localPaths.put(crossAppUrl, downloadFile2.absolutePath)
                } else {
                    downloadFile(
                        BaseApplication.appContext,
                        crossAppUrl, path, h5File
                    )
                }
            }
            // The moreAssets files are only recorded here when present; downloadAndRemoveFile
            // fetches the missing ones.
            h5ManifestInfo.data?.moreAssets?.forEach { h5Url ->
                val h5File = MD5.EncoderByMD5(h5Url)
                names.add(h5File)
                val downloadFile2 = File(path, h5File)
                if (downloadFile2.exists() && downloadFile2.isFile && downloadFile2.length() > 0) {
                    localPaths.put(h5Url, downloadFile2.absolutePath)
                }
            }
            fileNames = names

        } catch (e: Exception) {
            // An exception leaves the maps partly updated and fileNames unchanged.
            Logger2.tag(LOG_TAG).log("getH5ManifestInfo Exception=" + e)
        }
    }

    /**
     * Before a manifest is applied, the exact URL is looked up in the preferences; after that, it
     * needs a true entry in cachedPages.
     */
    fun isCached(webUrl: String?): Boolean {
        if (webUrl == null) {
            return false
        }
        if (!manifestLoaded) {
            val cached = getSpCachedPages()
            return cached?.get(webUrl) ?: false
        }
        return cachedPages.containsKey(webUrl) && (cachedPages[webUrl] ?: false)
    }

    /**
     * Strips the query, so "/p?x=1" checks "/p", and returns true for any listed page whatever its
     * cached value.
     */
    fun isPageCached(webUrl: String?): Boolean {
        val path =
            webUrl?.split("\\?".toRegex())?.toTypedArray()
                ?.getOrNull(0)
        if (path == null) {
            return false
        }
        return cachedPages.containsKey(path)
    }

    /**
     * Stores the full URL, query included, in the preferences and in cachedPages, but only for
     * manifest pages; the loop in updateManifest restores it on the next start.
     */
    fun markCached(url: String?) {
        url ?: return
        if (!manifestLoaded) {
            return
        }
        val hasParams =
            url.split("\\?".toRegex())
                .toTypedArray()
        val h5LocalPage = hasParams.getOrNull(0) ?: return
        if (cachedPages.containsKey(h5LocalPage)) {
            PrefsUtils.putPref(BaseApplication.appContext, SP_FILE_NAME, url, true)
            cachedPages[url] = true
        }
    }

    fun requestH5ManifestInfo() {
        if (!SystemUtils.isNetworkConnected(BaseApplication.appContext)) {
            GlobalScope.async {
                // A missing object, or one that is not an H5ManifestInfo, becomes null, and
                // updateManifest then returns at once.
                val hasCache = CacheStore.readObject(
                    BaseApplication.appContext,
                    CACHE_DIR_KEY, CACHE_FILE_KEY, 0
                )
                manifestInfo = if (hasCache is H5ManifestInfo) hasCache else null
                updateManifest(manifestInfo)
            }
        } else {
            // The online path ignores the disk copy, so a failed request leaves the current
            // manifest in place.
            requestH5ManifestInfoFromCloud()
        }
    }

    private fun requestH5ManifestInfoFromCloud() {
        val request =
            object : ResponseCallback2<String> {
                override fun onSuccess(response: Response2<String>) {
                    if (!ResponseUtils.isSuccess(response)) {
                        return
                    }

                    if (!enabled) {
                        return
                    }
                    GlobalScope.async {
                        // Parsing and applying happen on a coroutine rather than on the callback's
                        // thread.
                        manifestInfo =
                            JSON.parseObject(response.body(), H5ManifestInfo::class.java)

                        manifestInfo?.let {
                            updateManifest(it)
                            // Removing and then writing replaces the stored copy with the newest
                            // manifest, which the offline path reads later.
                            CacheStore.remove(
                                BaseApplication.appContext,
                                CACHE_DIR_KEY, CACHE_FILE_KEY
                            )
                            CacheStore.writeObject(
                                BaseApplication.appContext,
                                it,
                                CACHE_DIR_KEY, CACHE_FILE_KEY
                            )

                        }

                    }
                }

                override fun onFail(code: Int, e: Throwable) {
                    Logger2.tag(LOG_TAG).log("getH5ManifestInfo code=$code $e")
                }
            }
        val h5ManifestRequest =
            CloudManifestRequest(String::class.java, NetworkConstants.H5_MANIFEST_URL, request)

        h5ManifestRequest.setNeedAuth(true)

        /**
         * 发送请求
         */
        HttpClient.getInstance().send(h5ManifestRequest)

    }


    /**
     * 查询云端的 H5 资源清单
     */
    private class CloudManifestRequest(
        clazz: Class<String>,
        url: String,
        callback: ResponseCallback2<String>
    ) : JsonRequest<String>(
        clazz,
        url,
        callback
    )

    @Synchronized
    private fun getSpCachedPages(): Map<String, Boolean>? {
        /**
         * The safe cast checks only that the result is a Map; the values are assumed to be
         * Boolean. The method shares its lock on H5Downloader with the download counter.
         */
        return PrefsUtils.getAllPrefs(BaseApplication.appContext, SP_FILE_NAME) as? Map<String, Boolean>
    }

    /**
     * Returns the live map rather than a copy, so callers see entries added later.
     */
    fun getLocalPathMap(): ConcurrentHashMap<String, String> {
        return localPaths
    }

}
