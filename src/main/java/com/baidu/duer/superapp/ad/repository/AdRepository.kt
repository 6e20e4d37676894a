/*
 * Loads a splash ad config (type 0) and a float ad config (type 1), racing a network request
 * against a main-thread timer and falling back to an object cache on disk. A cloud reply passes
 * through a callback class into an inner listener. There it is merged with the cached copy so that
 * show counters survive. selectSplashItem then picks one item for the caller's listener, and
 * storeSplashInfo writes the result back and preloads its images and videos. The timeout flags and
 * the late-data fields are shared between the handler's runnable and the coroutine callbacks. A
 * reply that arrives after the timer fires is only saved for a later launch.
 */
package com.baidu.duer.superapp.ad.repository

import android.os.Handler
import android.os.Looper
import app.ad.AdCesReporter
import app.ad.SplashManager
import app.request.JsonRequest
import app.util5.CacheStore
import app.util5.DateUtils
import app.util5.PrefsUtils
import ad.splash.SplashLoadListener
import com.baidu.duer.dcs.util.util.MD5Util
import com.baidu.duer.superapp.ad.model.SplashInfo
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.download.logic.DownloadController
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import http.HttpClient
import logging.Logger2
import listener.DownloadListener2
import java.io.File

class AdRepository {
    /**
     * Splash reply that arrived after the timer fired, kept until updateSplashInfoAfterTimeout
     * caches it; reset to null at the start of every splash fetch.
     */
    private var splashData: SplashInfo? = null
    private var floatSplashData: SplashInfo? = null
    private val handler = Handler(Looper.getMainLooper())

    @Volatile
    private var cloudDataTimedOut = false

    @Volatile
    private var floatCloudTimedOut = false

    /**
     * Holds only the most recently started video download and is set back to null when that
     * download completes or fails.
     */
    private var videoDownloadController: DownloadController? = null
    /**
     * Set when a late splash reply has been stored in splashData; applyPendingSplashUpdate clears
     * it before writing the cache.
     */
    private var pendingSplashUpdate = false

    companion object {
        private const val TAG = "AdRepository"
        private const val FLOAT_AD_CACHE_NAME = "floatad"
        private const val DATA_NAME = "data"
        /**
         * The splash fetch waits 500 ms before falling back to the cache; the float fetch waits
         * 3000 ms.
         */
        private const val FAST_TIMEOUT_MS = 500L
        private const val TIMEOUT_MS = 3000L
        /**
         * Both keys hold the epoch milliseconds of the last time a cloud config was written to the
         * cache; 0 means never.
         */
        private const val SPLASH_LAST_REQUEST_KEY = "lasttime_request_config"
        private const val FLOAT_LAST_REQUEST_KEY = "float_ad_lasttime_request_config"
    }

    /**
     * Runs only when no float config has been saved today. The listener is answered either by the
     * cloud path or, if the 3000 ms timer fires first, by onTimeout followed by the cached data.
     */
    private fun fetchFloatAdDataFromCloud(listener: SplashLoadListener?) {
        floatCloudTimedOut = false
        floatSplashData = null
        // If this runs before a reply, the flag makes the later reply skip the listener and only
        // save its data.
        handler.postDelayed({
            floatCloudTimedOut = true
            listener?.onTimeout()
            fetchFloatAdDataFromCache(listener)
            Logger2.forTag(TAG).debug("fetchFloatAdDataFromCloud request timeout")

        }, TIMEOUT_MS)

        requestFloatAdConfig(object : SplashLoadListener {
            override fun onSplashLoaded(splashItem: SplashInfo.SplashItem?, splashInfo: SplashInfo?) {
                GlobalScope.launch {
                    // Cancels the timer first so it cannot fire while the reply is handled; if it
                    // has already fired, the flag below is already true.
                    handler.removeCallbacksAndMessages(null)
                    // Late reply: the listener was already served from the cache, so the data is
                    // only kept and cached for the next launch.
                    if (floatCloudTimedOut) {
                        //1.超时之前没有获取到缓存数据,走了补偿逻辑，获取到云数据
                        if (splashInfo != null) {
                            //2.没有确定是否要展示，缓存最新的云数据，如果下次启动超时，加载缓存
                            floatSplashData = splashInfo
                            //并且如果超时时，没有发现数据更新要立即更新
                            applyPendingFloatSplashUpdate()
                        }
                        return@launch
                    }
                    // FloatAdConfigCallback passes null both for a failed request and for a reply
                    // without a list.
                    if (splashInfo == null) {
                        //返回null，直接去缓存中找
                        fetchFloatAdDataFromCache(listener)
                    } else {
                        //2.1处理缓存信息
                        val cacheData = CacheStore.readObject(
                            BaseApplication.appContext,
                            FLOAT_AD_CACHE_NAME,
                            DATA_NAME,
                            0L
                        ) as? SplashInfo
                        // Counters from the cached copy are carried onto the new items; a null
                        // merge result ends with an empty listener callback.
                        mergeSplashInfo(splashInfo, cacheData)?.let { newSplashInfo ->
                            //3.1最新的云数据合并到缓存，选择下次要展示的部分
                            newSplashInfo.data?.let { innerData ->
                                val dailyShowLimit = innerData.config?.dailyMaxShowTimes
                                    ?: SplashInfo.Config().also { innerData.config = it }.dailyMaxShowTimes
                                when {
                                    dailyShowLimit != -1 &&
                                            dailyShowLimit <= 0 -> {
                                        listener?.onSplashLoaded(null, null)
                                    }
                                    else -> {
                                        //dailyShowLimit == -1 或者 dailyShowLimit > 0
                                        selectSplashItem(newSplashInfo, listener, 1) //selectSplashItem有回调
                                    }
                                }
                                //更新最新云数据到缓存
                                storeSplashInfo(newSplashInfo, 1)
                                val currentTime = System.currentTimeMillis()
                                // From now on today, fetchByType(…, 1) reads the cache instead of
                                // the network.
                                PrefsUtils.putDefaultPref(BaseApplication.appContext, FLOAT_LAST_REQUEST_KEY, currentTime)
                                return@launch
                            }
                            // Reached only when the merged info has no data object.
                            listener?.onSplashLoaded(null, null)
                        } ?: run {
                            listener?.onSplashLoaded(null, null)
                        }
                    }
                }

            }

            override fun onTimeout() {
                Logger2.forTag(TAG).warn("fetchFloatAdDataFromCloud should not be here")
            }
        })
    }

    /**
     * Reads the float key for type 1 and the splash key for any other type. A stored 0 (never
     * requested) counts as not today.
     */
    private fun isConfigRequestedToday(type: Int): Boolean {
        val lastRequestTime = if (type == 1) {
            PrefsUtils.getDefaultPref(
                BaseApplication.appContext, FLOAT_LAST_REQUEST_KEY, 0L
            ) as Long
        } else {
            PrefsUtils.getDefaultPref(
                BaseApplication.appContext, SPLASH_LAST_REQUEST_KEY, 0L
            ) as Long
        }
        if (lastRequestTime == 0L) {
            return false
        }
        val isToday = DateUtils.isToday(lastRequestTime)
        Logger2.forTag(TAG).debug("isConfigRequestedToday isToday=$isToday")
        return isToday
    }

    /**
     * False only for scenes that exactly equal XVZHANG_AD or XVZHANG_AD_VIDEO. selectSplashItem
     * skips counter updates for those, so they stay eligible.
     */
    private fun isNotXvzhangAd(splashItem: SplashInfo.SplashItem): Boolean {
        return splashItem.scene != "XVZHANG_AD" && splashItem.scene != "XVZHANG_AD_VIDEO"
    }

    /**
     * Type 0 always starts the cloud path, which checks the daily flag itself. Type 1 uses the
     * cache once a config was saved today. Any other type does nothing, and the listener is never
     * called.
     */
    fun fetchByType(listener: SplashLoadListener?, type: Int) {
        when (type) {
            0 -> fetchDataFromCloud(listener)
            1 -> {
                if (isConfigRequestedToday(type)) {
                    fetchFloatAdDataFromCache(listener)
                } else {
                    fetchFloatAdDataFromCloud(listener)
                }
            }

        }
    }

    /**
     * Mutates and returns newSplashInfo. Example: cached item A (same splashId and showRule) with
     * showCount 2 gives the new A showCount 2; an item whose rule changed starts from its new
     * values. If the new info has no list, the old one is returned unchanged.
     */
    private fun mergeSplashInfo(newSplashInfo: SplashInfo?, oldSplashInfo: SplashInfo?): SplashInfo? {
        if (newSplashInfo?.data?.list == null) return oldSplashInfo
        if (oldSplashInfo == null) return newSplashInfo

        // The daily counters are kept only if the cached config was shown at least once today;
        // otherwise the new config's values stand, which resets them each day.
        oldSplashInfo.data?.config?.let { oldConfig ->
            val shouldPreserve = oldConfig.lastTimestamp > 0
                    && oldConfig.currentShowTimes > 0
                    && DateUtils.isToday(oldConfig.lastTimestamp)

            if (shouldPreserve) {
                newSplashInfo.data?.config?.apply {
                    currentShowTimes = oldConfig.currentShowTimes
                    lastTimestamp = oldConfig.lastTimestamp
                }
            }
        }

        // Every new item is compared with every cached item; an item matches only when both
        // splashId and showRule are equal.
        newSplashInfo.data.list.forEach { newItem ->
            oldSplashInfo.data?.list?.forEach { oldItem ->
                if (newItem.splashId == oldItem.splashId
                    && newItem.showRule == oldItem.showRule
                ) {
                    newItem.apply {
                        showCount = oldItem.showCount
                        lastDisplayTimeMillseconds = oldItem.lastDisplayTimeMillseconds
                    }
                }
            }
        }
        return newSplashInfo
    }

    /**
     * Internal so SplashConfigCallback can use it: the listener receives nulls and the error code
     * is sent through SplashManager.
     */
    internal fun reportFailure(errorCode: String, listener: SplashLoadListener?) {
        listener?.onSplashLoaded(null, null)
        SplashManager.report(errorCode, "", "")
    }

    /**
     * Used for an ascending sort, so the item with the smaller priority value is tried first.
     */
    private fun comparePriority(item1: SplashInfo.SplashItem, item2: SplashInfo.SplashItem): Int {
        return item1.priority - item2.priority
    }

    /**
     * Always calls the listener exactly once. It mutates the items and config in place and sorts
     * the list in place, so callers store the same object afterwards. Only type 0 reports 1226
     * when nothing qualifies.
     */
    private fun selectSplashItem(
        splashInfo: SplashInfo?, listener: SplashLoadListener?, type: Int = 0
    ) {
        if (splashInfo == null) {
            listener?.onSplashLoaded(null, null)
        } else {
            //多个展示的时候按照优先级匹配
            var selectedItem: SplashInfo.SplashItem? = null
            if (splashInfo.data.list.size >= 1) {
                if (splashInfo.data.list.size > 1) {
                    splashInfo.data.list.sortWith { item1, item2 ->
                        comparePriority(
                            item1, item2
                        )
                    }
                }

                // Seconds. This value is also written into lastDisplayTimeMillseconds, so that
                // field holds seconds on this path.
                val curTime = System.currentTimeMillis() / 1000

                label@ for (item in splashInfo.data.list) {
                    Logger2.forTag(TAG)
                        .debug("splashItems:$item ${item.scene} ${item.showRule} ${item.lastDisplayTimeMillseconds} ${item.showCount}")
                    // The item must lie strictly inside its window: start < now < expire.
                    if (item.expireTimeInSeconds > curTime
                        && item.startTimeInSeconds < curTime
                    ) {
                        //splash item not expired
                        when (item.showRule) {
                            // Chosen when the item was never shown, or was last shown on another
                            // day and not later than now.
                            SplashInfo.Rule.FIRST_TIME_EVERY_DAY.name -> {
                                if (curTime > item.lastDisplayTimeMillseconds && (item.lastDisplayTimeMillseconds == 0L
                                            || !DateUtils.isSameDay(
                                        curTime,
                                        item.lastDisplayTimeMillseconds
                                    ))
                                ) {
                                    Logger2.forTag(TAG)
                                        .debug("adrepository_first_time_every_day:" + item.scene)
                                    //选择了
                                    if (isNotXvzhangAd(item)) {
                                        item.lastDisplayTimeMillseconds = curTime
                                    }
                                    selectedItem = item
                                    break@label
                                }
                            }

                            // Only a showCount of 0 qualifies, and the bump to 1 blocks the item
                            // afterwards unless a merge resets the count.
                            SplashInfo.Rule.FIRST_TIME.name -> {
                                Logger2.forTag(TAG).debug("adrepository_first_time:" + item.scene)
                                //first time
                                if (item.showCount < 1) {
                                    //选择了
                                    if (isNotXvzhangAd(item)) {
                                        item.showCount += 1
                                    }
                                    selectedItem = item
                                    break@label
                                }

                            }

                            // With specialTimes 3, the item is chosen at counts 0, 1 and 2, and
                            // then never again.
                            SplashInfo.Rule.NO_SHOW_AFTER_N_TIMES.name -> {
                                Logger2.forTag(TAG)
                                    .debug("adrepository_n_show_after_n_times:" + item.scene)
                                if (item.showCount < item.specialTimes) {
                                    //选择了
                                    if (isNotXvzhangAd(item)) {
                                        item.showCount += 1
                                    }
                                    selectedItem = item
                                    break@label
                                }


                            }

                            // No counters apply: the first in-window EVERY_TIME item by priority
                            // wins on every call.
                            SplashInfo.Rule.EVERY_TIME.name -> {
                                Logger2.forTag(TAG).debug("adrepository_every_time:" + item.scene)
                                //every time
                                selectedItem = item
                                break@label
                            }

                            // With specialTimes 2: two picks on the same day bring showCount to 2
                            // and block the item. On the next day the else branch restarts the
                            // count at 1.
                            SplashInfo.Rule.N_TIMES_EVERY_DAY.name -> {
                                Logger2.forTag(TAG)
                                    .debug("adrepository_n_times_every_day:" + item.scene)
                                //每日 n 次，特定数字。
                                if (curTime > item.lastDisplayTimeMillseconds || item.lastDisplayTimeMillseconds == 0L) {
                                    if (DateUtils.isSameDay(curTime, item.lastDisplayTimeMillseconds)) {
                                        if (item.showCount < item.specialTimes) {
                                            //选择了
                                            if (isNotXvzhangAd(item)) {
                                                item.showCount += 1
                                                item.lastDisplayTimeMillseconds = curTime
                                            }
                                            selectedItem = item
                                            break@label
                                        }
                                    } else {
                                        if (item.specialTimes > 0) {
                                            //选择了
                                            if (isNotXvzhangAd(item)) {
                                                item.showCount = 1
                                                item.lastDisplayTimeMillseconds = curTime
                                            }
                                            selectedItem = item
                                            break@label
                                        }
                                    }

                                }

                            }
                        }
                    }
                }

                if (selectedItem != null) {
                    Logger2.forTag(TAG).debug("splashItemSelected splashInfo item=$selectedItem")
                }
            }

            // The config-level counters go up for any chosen item, including the exempt scenes.
            // lastTimestamp is in milliseconds here, which matches the DateUtils.isToday check in
            // mergeSplashInfo.
            selectedItem?.also {
                splashInfo.data?.config?.also { config ->
                    config.lastTimestamp = System.currentTimeMillis()
                    config.currentShowTimes += 1
                }
            } ?: run {
                if (type == 0) {
                    AdCesReporter.reportError("1226")
                }
            }
            // The listener gets the sorted and mutated info together with the chosen item, or
            // null.
            listener?.onSplashLoaded(selectedItem, splashInfo)
        }
    }

    /**
     * Type 1 writes the float cache entry; every other type writes the splash entry. If the info
     * has no list, nothing is preloaded or written.
     */
    private fun storeSplashInfo(splashInfo: SplashInfo?, type: Int = 0) {
        val dataCacheName = when (type) {
            1 -> {
                FLOAT_AD_CACHE_NAME
            }
            else -> "jalvozo_superapp_splash"
        }

        val dataDataName = when (type) {
            1 -> {
                DATA_NAME
            }
            else -> "jalvozo_superapp_data"
        }

        splashInfo?.data?.list?.also { items ->
            GlobalScope.launch {
                items.forEach { item ->
                    //preload picture
                    val imageUrl = item?.image?.url
                    if (imageUrl != null) {
                        // Downloads the original image bytes into Glide's disk cache. The future
                        // returned by submit() is not awaited.
                        Glide.with(BaseApplication.appContext).asFile().apply(
                            RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)
                                .priority(Priority.NORMAL)
                                .skipMemoryCache(false)
                        ).load(imageUrl).submit()
                    }

                    //preload video
                    val curTime = System.currentTimeMillis() / 1000
                    // Only image type 1 counts as a video, and its file is fetched only while the
                    // item has not expired.
                    if (item.image.type == 1 && item.expireTimeInSeconds > curTime) {
                        downloadVideoSplash(item)
                    }
                }
                // The old entry is removed before the new one is written, and then video files
                // past their expiry are deleted.
                CacheStore.removeFile(BaseApplication.appContext, dataCacheName, dataDataName)
                CacheStore.writeObject(BaseApplication.appContext, splashInfo, dataCacheName, dataDataName)
                deleteExpiredVideoCache()
            }
        }
    }

    /**
     * Proceeds only for a late reply that is still held, and clears the pending mark so the same
     * data is not saved again.
     */
    private fun applyPendingSplashUpdate() {
        if (pendingSplashUpdate && cloudDataTimedOut && splashData != null) {
            pendingSplashUpdate = false
            updateSplashInfoAfterTimeout()
        }
    }

    private fun applyPendingFloatSplashUpdate() {
        if (floatCloudTimedOut && floatSplashData != null) {
            updateSplashInfoAfterTimeout(1)
        }
    }

    /**
     * Chooses the splash or float fields, cache names and request key by type. It then stamps the
     * request time and caches the late data merged with the current cache.
     */
    private fun updateSplashInfoAfterTimeout(type: Int = 0) {
        var cloudDataTimedOutInner = cloudDataTimedOut
        var splashDataInner = splashData
        var lastRequestTimeDataName = SPLASH_LAST_REQUEST_KEY
        var dataCacheName = "jalvozo_superapp_splash"
        var dataDataName = "jalvozo_superapp_data"

        when (type) {
            0 -> {
                pendingSplashUpdate = true
            }
            1 -> {
                cloudDataTimedOutInner = floatCloudTimedOut
                splashDataInner = floatSplashData
                lastRequestTimeDataName = FLOAT_LAST_REQUEST_KEY
                dataCacheName = FLOAT_AD_CACHE_NAME
                dataDataName = DATA_NAME
            }
        }

        Logger2.forTag(TAG).debug("updateSplashInfoAfterTimeout $cloudDataTimedOutInner")

        if (cloudDataTimedOutInner && splashDataInner != null) {
            // Clearing the splash flag stops a repeated call from saving the same data twice. The
            // float flag is left as it is.
            if (type == 0) {
                cloudDataTimedOut = false
            }

            // Captures the value read now, so the coroutine works on that object even if the field
            // is replaced meanwhile.
            val splashDataRef = splashDataInner
            GlobalScope.launch {
                val currentTime = System.currentTimeMillis()
                PrefsUtils.putDefaultPref(BaseApplication.appContext, lastRequestTimeDataName, currentTime)

                val cacheData = CacheStore.readObject(
                    BaseApplication.appContext,
                    dataCacheName,
                    dataDataName,
                    0L
                ) as? SplashInfo
                // mergeSplashInfo copies the cached counters onto splashDataRef itself, so the
                // object stored next carries them.
                mergeSplashInfo(splashDataRef, cacheData)
                storeSplashInfo(splashDataRef, type)
            }
        }
    }

    /**
     * Expiry is read from the file name that downloadVideoSplash builds. For example,
     * "<hash>_2000000000.mp4" yields 2000000000, and the file is deleted once the current epoch
     * seconds pass that value.
     */
    private fun deleteExpiredVideoCache() {
        val splashVideoDownloadDirectory = File("${BaseApplication.appContext.filesDir.path}/videoSplash/")
        if (splashVideoDownloadDirectory.exists() && splashVideoDownloadDirectory.isDirectory) {
            val fileList = splashVideoDownloadDirectory.listFiles()
            val curTimeSec = System.currentTimeMillis() / 1000
            fileList.forEach {
                //获取过期时间戳.
                val timeStampSeconds = it.toString().split("/").lastOrNull()?.split(
                    "."
                )?.getOrNull(
                    0
                )?.split("_")?.lastOrNull()?.toLong()
                Logger2.forTag(TAG).debug("deleteVideoSplashCache:$it||$timeStampSeconds")
                if (timeStampSeconds != null && timeStampSeconds < curTimeSec) {
                    it.delete()
                }
            }
        }
    }


    /**
     * The file name is the MD5 of the URL plus the item's expiry in seconds. The same URL and
     * expiry therefore reuse one file, and deleteExpiredVideoCache can read the expiry back.
     */
    private fun downloadVideoSplash(splashItem: SplashInfo.SplashItem) {
        val url = splashItem.image.videoUrl
        val berry = splashItem.expireTimeInSeconds
        val videoDirPath = "${BaseApplication.appContext.filesDir.path}/videoSplash/"
        val targetFilePath =
            "${BaseApplication.appContext.filesDir.path}/videoSplash/${MD5Util.toMd5(url)}_$berry.mp4"
        val targetFile = File(
            targetFilePath
        )
        Logger2.forTag(TAG).debug("video_splash_download:$targetFilePath||${targetFile.exists()}")

        // Skips an empty URL or a file that already exists. The download is not resumable.
        if (url.isNullOrEmpty() || targetFile.exists()) return
        videoDownloadController = DownloadController.DownloadControllerBuilder().setUrl(url).setPath(
            videoDirPath
        ).setFileName(
            "${MD5Util.toMd5(url)}_$berry.mp4"
        ).setResumable(
            false
        ).build(
            BaseApplication.appContext
        )
        videoDownloadController?.start(object : DownloadListener2 {
            override fun onComplete(file: File?) {
                Logger2.forTag(TAG).debug("download onCompleted")
                videoDownloadController = null
            }

            override fun onError(throwable: Throwable?) {
                Logger2.forTag(TAG).debug("download onError")
                videoDownloadController = null

            }

            override fun onProgress(already: Long, total: Long) {
                Logger2.forTag(TAG).debug("download onProgress")
            }

            override fun onStart() {
                Logger2.forTag(TAG).debug("download onStart")
            }

            override fun onStop(already: Long) {
                Logger2.forTag(TAG).debug("download onStop")
            }
        })
    }

    //For splash ad
    private fun fetchDataFromCache(listener: SplashLoadListener?) {
        // Reads the cached splash config on a coroutine. If it is missing or SplashManager marks
        // it invalid, the listener gets nulls with code 1217. Otherwise an item is selected and
        // the config is written back so the counter changes persist.
        AdCesReporter.reportError("1215")
        GlobalScope.launch {
            val splashInfo = CacheStore.readObject(
                BaseApplication.appContext,
                "jalvozo_superapp_splash",
                "jalvozo_superapp_data",
                0L
            ) as SplashInfo?
            if (splashInfo == null) {
                reportFailure("1217", listener)
            } else if (SplashManager.isInvalid(splashInfo)) {
                reportFailure("1217", listener)
            } else {
                selectSplashItem(splashInfo, listener, 0)
                AdCesReporter.reportError("1219")
                storeSplashInfo(splashInfo, 0)
            }
        }
    }

    /**
     * When a splash config was already saved today, the cache is read for the listener and the
     * cloud request still follows. The in-time reply then only runs selection when no request was
     * recorded today. When nothing is recorded today, the 500 ms timer decides between the cloud
     * reply and the cache.
     */
    private fun fetchDataFromCloud(listener: SplashLoadListener?) {
        if (isConfigRequestedToday(0)) {
            //今日已经请求过，走缓存数据
            fetchDataFromCache(listener)
        }
        cloudDataTimedOut = false
        splashData = null
        // On expiry the listener gets onTimeout, and the cache is used only when no config was
        // saved today.
        handler.postDelayed({
            cloudDataTimedOut = true
            listener?.onTimeout()
            if (!isConfigRequestedToday(0)) {
                //没有超时之前获取到了缓存数据，不在走缓存数据
                fetchDataFromCache(listener)
            }
            Logger2.forTag(TAG).debug("fetchDataFromCloud request timeout")
        }, FAST_TIMEOUT_MS)
        requestSplashConfig(object : SplashLoadListener {
            override fun onSplashLoaded(splashItem: SplashInfo.SplashItem?, splashInfo: SplashInfo?) {
                GlobalScope.launch {
                    handler.removeCallbacksAndMessages(null)
                    // Late reply: the data is kept in splashData, marked pending and written to
                    // the cache at once; the listener is not called again.
                    if (cloudDataTimedOut) {
                        //1.超时之前没有获取到缓存数据,走了补偿逻辑，获取到云数据
                        if (splashInfo != null) {
                            //2.没有确定是否要展示，缓存最新的云数据，如果下次启动超时，加载缓存
                            splashData = splashInfo
                            pendingSplashUpdate = true
                            //并且如果超时时，没有发现数据更新要立即更新
                            applyPendingSplashUpdate()
                        }
                        return@launch
                    }
                    //1.超时之前没有超时，获取到云数据
                    if (splashInfo == null) {
                        //burry point,返回数据为 null，直接去缓存中找
                        AdCesReporter.reportError("1221")
                        if (!isConfigRequestedToday(0)) {
                            //今天没有拉去过，访问缓存
                            fetchDataFromCache(listener)
                        }
                    } else {
                        //burry point,返回数据非 null
                        AdCesReporter.reportError("1216")
                        //2.1处理缓存信息
                        val data =
                            CacheStore.readObject(
                                BaseApplication.appContext,
                                "jalvozo_superapp_splash",
                                "jalvozo_superapp_data",
                                0L
                            ) as? SplashInfo
                        // Becomes true only when the merged info has a data object; otherwise the
                        // listener gets nulls with code 1224.
                        var flag = false
                        //合并本地缓存数据数据
                        mergeSplashInfo(splashInfo, data)?.also { newSplashInfo ->
                            //flag表示合并后的数据是否已经处理
                            //3.1最新的云数据合并到缓存，选择下次要展示的部分
                            newSplashInfo.data?.also { innerData ->
                                val dailyShowLimit =
                                    innerData.config?.dailyMaxShowTimes ?: SplashInfo.Config().also {
                                        innerData.config = it
                                    }.dailyMaxShowTimes
                                when {
                                    // A limit of 0, or any negative value other than -1, answers
                                    // with nulls and code 1225, yet the data is still cached
                                    // below.
                                    dailyShowLimit != -1 && dailyShowLimit <= 0 -> {
                                        reportFailure("1225", listener)
                                    }
                                    else -> {
                                        AdCesReporter.reportError("1223")
                                        if (!isConfigRequestedToday(0)) {
                                            //dailyShowLimit == -1 或者 dailyShowLimit > 0
                                            selectSplashItem(
                                                newSplashInfo,
                                                listener,
                                                0
                                            )//selectSplashItem有回调

                                        }
                                    }
                                }
                                //更新最新云数据到缓存
                                storeSplashInfo(newSplashInfo, 0)
                                val currentTime = System.currentTimeMillis()
                                // Records the save, so that later fetches today read the cache.
                                PrefsUtils.putDefaultPref(
                                    BaseApplication.appContext, SPLASH_LAST_REQUEST_KEY, currentTime
                                )
                                flag = true
                            }
                        }
                        if (!flag) {
                            reportFailure("1224", listener)
                        }
                    }
                }
            }

            override fun onTimeout() {
                Logger2.forTag(TAG).warn("fetchDataFromCloud should not be here")
            }
        })
    }

    /**
     * Sends the float window request from a coroutine; FloatAdConfigCallback forwards the parsed
     * result to the listener.
     */
    private fun requestFloatAdConfig(listener: SplashLoadListener?) {
        val callback = FloatAdConfigCallback(listener)
        GlobalScope.launch {
            val request = JsonRequest(
                SplashInfo::class.java, "/xiaoduapp/v1/index/index/floatWindow", callback
            )
            HttpClient.instance.send(request)
        }
    }

    /**
     * Sends the splash request from a coroutine; SplashConfigCallback reports through this
     * repository on failure.
     */
    private fun requestSplashConfig(listener: SplashLoadListener?) {
        val callback = SplashConfigCallback(this@AdRepository, listener)
        GlobalScope.launch {
            val request = JsonRequest(
                SplashInfo::class.java, "/xiaoduapp/v1/index/index/flashScreen", callback
            )
            HttpClient.instance.send(request)
        }
    }


    //for float ad
    private fun fetchFloatAdDataFromCache(listener: SplashLoadListener?) {
        // Selects with type 1, so a float pick that finds nothing does not report 1226.
        GlobalScope.launch {
            // A missing or invalid cache entry gives the listener nulls; otherwise an item is
            // selected and the entry is rewritten with the updated counters.
            val splashInfo = CacheStore.readObject(
                BaseApplication.appContext,
                FLOAT_AD_CACHE_NAME,
                DATA_NAME,
                0L
            ) as SplashInfo?
            if (splashInfo == null) {
                listener?.onSplashLoaded(null, null)
            } else if (SplashManager.isInvalid(splashInfo)) {
                listener?.onSplashLoaded(null, null)
            } else {
                selectSplashItem(splashInfo, listener, 1)
                storeSplashInfo(splashInfo, 1)
            }
        }
    }
}
