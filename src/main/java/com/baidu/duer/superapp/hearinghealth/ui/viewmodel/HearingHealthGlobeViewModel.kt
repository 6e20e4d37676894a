/*
 * Tracks an earphone's listening data and turns it into a seven-day hearing-health card.
 * startHealthDataFlow reads the earphone and cloud history at the same time, merges them into
 * mergedDatas and uploads the earphone entries. It then starts a loop that reads the earphone
 * every 5 minutes and uploads every 30 minutes. calculate7DaysHealthData posts the card figures to
 * the LiveData fields and saves them to MMKV under the user id plus the earphone serial;
 * loadCardCache reads that entry back. EventBus events for a frozen or destroyed connection, a
 * logout or a protection change stop the jobs, clear the data or redraw the suggestion.
 */
package com.baidu.duer.superapp.hearinghealth.ui.viewmodel

import org.greenrobot.eventbus.EventBus

import app.hearing.health.HearingHealthCalc

import android.app.Application
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.call3.DisplayController
import app.statistics2.StatisticsReporter
import app.util5.ResourceUtils

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dma.ConnectionState
import com.baidu.duer.dma.protocol.Dma
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.base.UnPeekLiveData
import com.baidu.duer.superapp.device.event.EmptyEvent
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.hearinghealth.HearingHealthDataRepository
import com.baidu.duer.superapp.hearinghealth.R
import com.baidu.duer.superapp.hearinghealth.bean.GetListenDataResponseBean
import com.baidu.duer.superapp.hearinghealth.bean.HealthCardCacheInfo
import com.baidu.duer.superapp.hearinghealth.bean.HearingHealthData
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import logging.Logger

import com.baidu.duer.superapp.device.event.BtDeviceStateEvent
import account.AccountService
import account.Callback
import com.baidu.duer.superapp.service.user.LogoutEvent

class HearingHealthGlobeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Runs the 30-minute upload loop; it is launched in viewModelScope, so cancelling it does not
     * stop mGet5MinutesPeripheralDataTaskJob, which every stop path cancels separately.
     */
    private var mLoopTaskJob: Job? = null
    /**
     * Lazy job that rereads the earphone every 5 minutes; it is created and started only from
     * startLoopTask.
     */
    private var mGet5MinutesPeripheralDataTaskJob: Job? = null

    private val tag: String = "HearingHealthGlobeViewModel"

    //取数据失败后延迟时间
    private val KEY_BUSY_DELAY_TIME: Long = 300000

    //取数据间隔时间(毫秒)
    private val KEY_GET_5MINUTES_PERIPHERALDATA_INTERVAL_TIME: Long = 300000

    //轮询间隔时间(毫秒)
    private val KEY_GET_PERIPHERALDATA_LOOP_INTERVAL_TIME: Long = 1800000

    //分贝阈值
    private val KEY_DB_THRESHOLD: Int = 80

    /**
     * Not read by any code in this class.
     */
    private val KEY_MIN_DATA_COUNT: Int = 1

    //提醒提示音量下降的时长(小时)
    private val KEY_NOTIFICATION_TIME_LIMIT: Int = 32

    /**
     * Earphone entries not yet cleared after upload. savePeripheralData replaces this reference,
     * so code holding an older list does not see later entries.
     */
    var mPeripheralDatas: CopyOnWriteArrayList<HearingHealthData> =
        CopyOnWriteArrayList<HearingHealthData>()
    /**
     * Earphone and cloud entries, free of duplicates and sorted by timestamp. It stays null until
     * startHealthDataFlow merges once; mergeDatas treats null as empty.
     */
    var mergedDatas: CopyOnWriteArrayList<HearingHealthData>? = null
    /**
     * Noise dose from HearingHealthCalc. 0.8 is the level at which a suggestion is shown.
     */
    val healthLevelLive = MutableLiveData<Double>()

    val averageDbLive = MutableLiveData<Int>(0)

    val timeRangeLive = MutableLiveData<String>()

    /**
     * Listening seconds over the seven-day window, as returned by HearingHealthCalc.sumListenTime.
     */
    val durationLive = MutableLiveData<Int>(0)

    /**
     * Null means no suggestion text; calculate7DaysHealthData and resetDisplay post null before
     * any new suggestion.
     */
    val suggestionLive = MutableLiveData<SpannableStringBuilder>(null)

    private var mHealthDataJob: Job? = null

    /**
     * Set to whether the runtime device's provider reports ready; startHealthDataFlow stops early
     * when it is false.
     */
    val isHealthOn: UnPeekLiveData<Boolean> by lazy {
        UnPeekLiveData.Builder<Boolean>().setFlag(false).create()
    }

    fun getHealthOn(): UnPeekLiveData<Boolean> = isHealthOn

    /**
     * Returns the current list object itself, not a copy.
     */
    fun getPeripheralDatas(): List<HearingHealthData> = mPeripheralDatas

    /**
     * Shows the card figures saved for the current user and earphone.
     */
    fun refresh() {
        loadCardCache()
    }

    /**
     * Suggestion link shown when the long-duration branch finds the controller not ready. It is
     * drawn blue without underline, and a tap asks the controller to start its action, with a
     * callback that reports to StatisticsReporter.
     */
    private class StartActionClickSpan(private val displayController: DisplayController?) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ResourceUtils.resources.getColor(R.color.hearinghealth_text_blue)
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            displayController?.startAction(widget.context) { StatisticsReporter.reportTimeProtectionOpened(it) }
        }
    }

    /**
     * Suggestion link shown when the short-duration branch finds the controller not active. A tap
     * asks the controller to stop its action and reports the result to StatisticsReporter.
     */
    private class StopActionClickSpan(private val displayController: DisplayController?) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ResourceUtils.resources.getColor(R.color.hearinghealth_text_blue)
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            displayController?.stopAction(widget.context) { StatisticsReporter.reportVolumeProtectionOpened(it) }
        }
    }

    /**
     * Orders entries by ascending timestamp. The type parameter is not used.
     */
    private class TimestampComparator<T> : Comparator<HearingHealthData> {
        override fun compare(o: HearingHealthData, o1: HearingHealthData): Int {
            return compareValues(o.timestamp, o1.timestamp)
        }
    }

    //内存锁Mutex数据锁，防止多线程并发访问数据
    private val mMutex = Mutex()

    init {
        // Paired with the unregister in onCleared. The @Subscribe methods receive events only
        // between the two calls.
        EventBus.getDefault().register(this)
    }

    //清空5分钟数据
    private suspend fun clearPeripheralData(peripheralDataFlag: String) {
        mMutex.withLock {
            if (mPeripheralDatas.isNotEmpty() && peripheralDataFlag != "") {
                //遍历找到第一个匹配的索引
                val index = mPeripheralDatas.indexOfFirst { peripheralData ->
                    peripheralDataFlag == peripheralData.timestamp.toString() + peripheralData.data_flag.toString()
                }
                Logger.tag(tag).info("HearingHealth::::: clearPeripheralData  index = $index  mPeripheralDatas.size = ${mPeripheralDatas.size}")
                // 删除匹配之前的所有数据
                val remainingList = mPeripheralDatas.drop(index + 1)

                // 清空列表并添加剩余元素
                mPeripheralDatas.clear()
                mPeripheralDatas.addAll(remainingList)

                Logger.tag(tag).info("HearingHealth::::: clearPeripheralData  mPeripheralDatas.size = ${mPeripheralDatas.size}")
            }
        }
    }

    /**
     * Formats a range from timeStamp, given in seconds, to the present moment, using the pattern
     * from resources. Multiplying by 1000L before the Date setter keeps the milliseconds from
     * overflowing Int. Example: sevenDaysAgo gives "start-now".
     */
    fun formatTime(timeStamp: Int): String {
        val sdf =
            SimpleDateFormat(BaseApplication.getInstance().resources.getString(R.string.hearinghealth_homecard_time_pattern)) // 格式化

        val date = Date()
        val endTime = sdf.format(date)
        date.time = timeStamp * 1000L

        val startTime = sdf.format(date)

        return "$startTime-$endTime"
    }

    /**
     * 开启听力健康轮询任务
     */
    fun startHealthDataFlow() {
        Logger.tag(tag).info("HearingHealth::::: onDmaConnect start")
        // Cancelling first keeps a repeated call, such as a reconnect, from running two flows side
        // by side.
        mHealthDataJob?.cancel()
        mHealthDataJob = viewModelScope.launch {
            Logger.tag(tag).info("HearingHealth::::: hearingHealth data flow start")
            //读取是否开启了听力健康功能
            val twsDeviceProviderImp =
                (DeviceManager.getInstance().getRuntimeDevice()?.getProvider() as TwsDeviceProviderImp?)
            val isOn = twsDeviceProviderImp?.isReady()
            isHealthOn.value = isOn == true
            Logger.tag(tag).info("HearingHealth::::: getDataJob isHealthOn=$isOn")
            if (!isHealthOn.value!!) {
                return@launch
            }

            // Both tasks start here and run at the same time. The earphone result is awaited
            // first, and the cloud result is awaited only after the earphone data is saved.
            val peripheralDataDeferred = createGetPeripheralDataTask()
            val cloudDataDeferred = createGetCloudDataTask()
            // The two tasks belong to viewModelScope, not to this job. Without this hook,
            // cancelling mHealthDataJob would leave them running.
            coroutineContext[Job]?.invokeOnCompletion {
                peripheralDataDeferred.cancel()
                cloudDataDeferred.cancel()
            }

            savePeripheralData(HearingHealthCalc.convertPeripheralData(peripheralDataDeferred.await()))

            Logger.tag(tag).info("HearingHealth::::: mPeripheralDatas size = ${mPeripheralDatas.size}  data= $mPeripheralDatas")
            //取云端历史数据
            val cloudDatas = cloudDataDeferred.await()
            Logger.tag(tag).info("HearingHealth::::: cloudDatas size = ${cloudDatas?.size}  data= $cloudDatas")

            // The merge reads mPeripheralDatas just after savePeripheralData, so it already
            // contains this read's entries.
            mergedDatas = mergeDatas(mPeripheralDatas, cloudDatas)
            //上传耳机数据
            uploadPeripheralDataToCloud()
            //循环取数据
            startLoopTask()

            //计算并更新ui
            calculate7DaysHealthData(mergedDatas!!)
            Logger.tag(tag).info("HearingHealth::::: onDmaConnect end!")
        }
    }

    /**
     * Turns any failure into an empty id, and the cache methods do nothing with an empty id.
     */
    private suspend fun getUserId(): String {
        return try {
            requestUserId()
        } catch (e: Exception) {
            Logger.tag(tag).error(e.message.toString())
            ""
        }
    }

    /**
     * Converts the callback API into a suspend call through UserInfoUidCallback, which resumes
     * with the uid as text or throws the failure reason.
     */
    private suspend fun requestUserId(): String = suspendCoroutine { continuation ->
        val accountService =
            Skeleton.getInstance().generateServiceInstance(AccountService::class.java)
        accountService?.requestUid(false, UserInfoUidCallback(continuation))
    }

    private class UserInfoUidCallback(private val sc: Continuation<String>) : Callback {
        override fun onFail(reason: String?) {
            sc.resumeWithException(Exception(reason))
        }

        override fun onSuccess(uid: Long) {
            sc.resume("$uid")
        }
    }

    /**
     * Adds cloud entries before earphone entries. distinctBy keeps the first entry for each
     * timestamp-and-listen_time key, so the cloud copy wins a duplicate. Example: cloud
     * {t=100,"5,0"} and earphone {t=100,"5,0"}, {t=50,"0,7"} give [t=50, t=100 from cloud]. Always
     * returns a new list.
     */
    fun mergeDatas(
        peripheralDatas: List<HearingHealthData>?,
        cloudDatas: List<HearingHealthData>?
    ): CopyOnWriteArrayList<HearingHealthData> {
        val combinedDatas =
            CopyOnWriteArrayList<HearingHealthData>().apply {
                cloudDatas?.let { this.addAll(it) }
                peripheralDatas?.let { this.addAll(it) }
            }

        val unique =
            combinedDatas.distinctBy { "${it.timestamp}${it.listen_time}" }
        // 按照 timestamp 的顺序排序
        val sortedData = unique.sortedBy { it.timestamp }

        // 将排序后的数据存入新列表
        combinedDatas.clear()
        combinedDatas.addAll(sortedData)

        return combinedDatas
    }

    /**
     * 重置耳健康在线监测显示页面为暂无数据
     */
    private suspend fun resetDisplay() {
        healthLevelLive.postValue(0.0)
        averageDbLive.postValue(0)
        timeRangeLive.postValue("")
        durationLive.postValue(0)
        suggestionLive.postValue(null)

        clearCardCache()
    }

    /**
     * The merge removes duplicates, so reading an overlapping range from the earphone twice does
     * not double its entries.
     */
    private suspend fun savePeripheralData(datas: List<HearingHealthData>) {
        mMutex.withLock {
            mPeripheralDatas = mergeDatas(mPeripheralDatas, datas)
        }
    }

    /**
     * totalDuration is in seconds; integer division floors it to hours. Example: 115199 s gives 31
     * h, which is under KEY_NOTIFICATION_TIME_LIMIT (32), so the volume branch runs; 115200 s
     * gives 32 h, so the duration branch runs.
     */
    fun showSuggestion(totalDuration: Int) {
        val hour = totalDuration / 3600
        if (hour < KEY_NOTIFICATION_TIME_LIMIT) {
            val displayController = Skeleton.getInstance()
                .generateServiceInstance(DisplayController::class.java)
            if (displayController?.isActive() == true)
                suggestionLive.postValue(
                    SpannableStringBuilder(
                        ResourceUtils.resources
                            .getString(R.string.hearinghealth_suggestion_turn_down_volume)
                    )
                )
            else {
                val text =
                    ResourceUtils.resources.getString(R.string.hearinghealth_suggestion_turn_down_largest_volume)
                // The link covers only the last 6 characters of the text. The span offsets depend
                // on the length of the string resource.
                val clickSpan = StopActionClickSpan(displayController)
                suggestionLive.postValue(
                    SpannableStringBuilder(text).apply {
                        setSpan(
                            clickSpan,
                            text.length - 6,
                            text.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    })
            }

        } else {
            val displayController = Skeleton.getInstance()
                .generateServiceInstance(DisplayController::class.java)
            if (displayController?.isReady() == true)
                suggestionLive.postValue(
                    SpannableStringBuilder(
                        ResourceUtils.resources
                            .getString(R.string.hearinghealth_suggestion_release_ears)
                    )
                )
            else {
                val text =
                    ResourceUtils.resources.getString(R.string.hearinghealth_suggestion_open_duration_protection)
                // The link covers the last 8 characters of the text.
                val clickSpan = StartActionClickSpan(displayController)
                suggestionLive.postValue(
                    SpannableStringBuilder(text).apply {
                        setSpan(
                            clickSpan,
                            text.length - 8,
                            text.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    })
            }

        }
    }

    /**
     * Restarts both periodic jobs. The 5-minute job is replaced and started here; this loop then
     * waits 30 minutes before each upload, because startHealthDataFlow has just uploaded.
     */
    private fun startLoopTask() {
        mLoopTaskJob?.cancel()
        mLoopTaskJob = viewModelScope.launch {
            Logger.tag(tag).info("HearingHealth::::: loopTaskJob start")
            mGet5MinutesPeripheralDataTaskJob?.cancel()
            mGet5MinutesPeripheralDataTaskJob = get5MinutesPeripheralDataTask().apply {
                start()
            }
            while (isActive) {
                delay(KEY_GET_PERIPHERALDATA_LOOP_INTERVAL_TIME)
                uploadPeripheralDataToCloud()
            }
            Logger.tag(tag).info("HearingHealth::::: loopTaskJob done!")
        }
    }

    /**
     * Returns at once when nothing is pending. Otherwise it uploads a snapshot on the IO
     * dispatcher. After a successful upload it clears each entry with data_flag above 0 from the
     * earphone and then from memory. Entries with data_flag 0 stay in mPeripheralDatas and are
     * sent again with the next upload.
     */
    private fun uploadPeripheralDataToCloud() {
        Logger.tag(tag)
            .info("HearingHealth::::: uploadPeripheralDataToCloud start  mPeripheralDatas.size=${mPeripheralDatas.size} datas=$mPeripheralDatas")
        if (mPeripheralDatas.isEmpty()) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // The snapshot fixes the set that is uploaded and cleared, even if an earphone read
            // adds entries during the network call.
            val uploadDatas = CopyOnWriteArrayList(mPeripheralDatas)
            val success =
                HearingHealthDataRepository.saveDataToCloud(uploadDatas)
            Logger.tag(tag)
                .info("HearingHealth::::: upLoadPeripheralDataToCloud success = $success ")
            if (success == true) {
                //save cloud success, clearPeripheralData
                val peripheralDataFlags = mutableListOf<String>()
                uploadDatas.forEach {
                    if (it.data_flag > 0) {
                        // Without a connected earphone the clear throws, and the entry is kept.
                        try {
                            HearingHealthDataRepository.clearPeripheralDataSync<com.baidu.duer.dma.data.payload.BasePayload>(
                                it.data_flag,
                                it.timestamp
                            )
                        } catch (e: IllegalStateException) {
                            return@forEach
                        }
                        peripheralDataFlags += (it.timestamp.toString() + it.data_flag.toString())
                    }
                }
                // Runs after all earphone clears. Each call removes up to and including its entry,
                // so the later flags cut further along the sorted list.
                peripheralDataFlags.forEach { clearPeripheralData(it) }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBTDeviceStateEvent(event: BtDeviceStateEvent) {
        when (event.state) {
            // Connection states other than these two are ignored.
            ConnectionState.FROZEN, ConnectionState.DESTROYED -> {
                Logger.tag(tag).info("HearingHealth::::: clear data state = ${event.state}")
                mGet5MinutesPeripheralDataTaskJob?.cancel()
                mLoopTaskJob?.cancel()
                mHealthDataJob?.cancel()
                // Only in-memory data is cleared; the LiveData figures and the MMKV card stay as
                // they are.
                mPeripheralDatas.clear()
                mergedDatas?.clear()

            }

            else -> {}
        }
    }

    /**
     * Only mHealthDataJob is cancelled here. The jobs in viewModelScope end with the scope, but
     * loadCardCache and upLoadTestData run in their own IO scopes.
     */
    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
        cancelHealthDataJob()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHearingProtectStateChange(event: EmptyEvent) {
        // Reads the figures the card shows now and redraws the suggestion after a protection
        // change. Unlike calculate7DaysHealthData, which uses >= 0.8, this check is a strict >
        // 0.8.
        val healthLevel = healthLevelLive.value ?: 0.0
        val duration = durationLive.value ?: 0
        if (healthLevel > 0.8) showSuggestion(duration)
    }

    /**
     * Called with mergedDatas from startHealthDataFlow and from the 5-minute job. It keeps entries
     * from the last 604800 seconds and posts the card or the no-data state. Below 0.8 the
     * suggestion stays null. Finally it caches the figures.
     */
    private suspend fun calculate7DaysHealthData(
        datas: List<HearingHealthData>?
    ) {
        if (datas.isNullOrEmpty()) {
            resetDisplay()
            timeRangeLive.postValue(BaseApplication.getInstance().getString(R.string.hearinghealth_no_data))
            return
        }
        // 获取当前时间的时间戳（秒）
        val currentTime = System.currentTimeMillis() / 1000
        // 计算七天前的时间戳
        val sevenDaysAgo = currentTime - 7 * 24 * 60 * 60

        // 筛选出符合条件的数据
        val filteredDatas = datas.filter { it.timestamp >= sevenDaysAgo }
        Logger.tag(tag)
            .info("HearingHealth::::: calculate7DaysHealthData  datas size = ${filteredDatas.size}  data= $filteredDatas")

        if (filteredDatas.isEmpty()) {
            timeRangeLive.postValue(BaseApplication.getInstance().getString(R.string.hearinghealth_no_data))
        } else {
            timeRangeLive.postValue(formatTime(sevenDaysAgo.toInt()))
        }

        //总收听时长不足1分钟时显示暂无数据
        val totalDuration = HearingHealthCalc.sumListenTime(filteredDatas)
        // Fewer than 60 listening seconds overwrites the range just posted with the no-data text.
        if (totalDuration < 60) {
            resetDisplay()
            timeRangeLive.postValue(BaseApplication.getInstance().getString(R.string.hearinghealth_no_data))
            return
        }

        //计算听力健康等级
        val healthLevels = HearingHealthCalc.calculateNoiseDose(filteredDatas)
        Logger.tag(tag)
            .info("HearingHealth::::: calculate7DaysHealthData healthLevels = $healthLevels")
        healthLevelLive.postValue(healthLevels)
        //计算平均分贝
        val averageDb = HearingHealthCalc.getTotalAverageFrequency(filteredDatas)
        averageDbLive.postValue(averageDb)
        //耳机使用时长(秒)
        durationLive.postValue(totalDuration)
        suggestionLive.postValue(null)

        var maxDb = 0//收听最大分贝
        var totalDuration2 = 0//总听力时长
        var greaterThan80Duration = 0//超过80分贝听力时长
        // These three figures walk filteredDatas, so they cover the same seven days as the card.
        filteredDatas.forEach {
            val listen_time = it.listen_time ?: return@forEach
            val denominations = listen_time.split(",")
            denominations.forEachIndexed { index, s ->
                if (s.toInt() != 0) {
                    maxDb = maxOf(index * 3, maxDb)
                    totalDuration2 += s.toInt()
                    if (index * 3 >= KEY_DB_THRESHOLD) {
                        greaterThan80Duration += s.toInt()
                    }
                }
            }
        }

        //提醒提示音量下降
        if (healthLevels >= 0.8) {
            // Waits two seconds, then shows the suggestion based on totalDuration2, the bucket
            // sum, not on the durationLive value.
            delay(2000)
            showSuggestion(totalDuration2)
        }

        val cacheInfo = HealthCardCacheInfo().apply {
            this.timeRange = formatTime(sevenDaysAgo.toInt())
            this.healthLevel = healthLevels
            this.averageDb = averageDb
            this.duration = totalDuration
            this.maxDb = maxDb
            this.greaterThan80Duration = greaterThan80Duration
            this.totalDuration = totalDuration2
        }

        saveCardDataToCache(cacheInfo)
    }

    /**
     * createGetCloudDataTask 从云端获取7天的histroy数据
     * @return Deferred<List<HearingHealthData>?>
     */
    fun createGetCloudDataTask(): Deferred<List<HearingHealthData>?> {
        return viewModelScope.async(Dispatchers.IO) {

            val calendar = Calendar.getInstance()
            //系统当前时间戳，用来当做查询的结束时间
            val endTimestamp = calendar.timeInMillis / 1000

            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 7)
            val startTimestamp = calendar.timeInMillis / 1000
            Logger.tag(tag)
                .info("HearingHealth::::: getCloudDataTask start startTime=${startTimestamp.toInt()} endTime=${endTimestamp.toInt()}")
            val cloudData = HearingHealthDataRepository.getCloudData(
                startTimestamp.toInt(),
                endTimestamp.toInt()
            )?.listen_data
            return@async cloudData
        }
    }

    /**
     * getPeripheralDataTask
     * 轮询从耳机取历史数据，直至耳机返回的continue_get_data变为false
     * 在轮询期间，记录从耳机取到的last_dataflag和last_timestamp，作为下一次取数据的参数
     * @return Deferred<LinkedList<Dma.HealthData>>
     */
    private fun createGetPeripheralDataTask(): Deferred<LinkedList<Dma.HealthData>> {
        // Reads pages from the earphone, passing the dataFlag and timestamp of the last entry
        // received as the cursor for the next page. It starts at 0/0 and returns each page's
        // healthData in order.
        return viewModelScope.async(Dispatchers.IO) {
            Logger.tag(tag).info("HearingHealth::::: getPeripheralDataTask start")
            val listenDataList = LinkedList<Dma.HealthData>()
            var continueGetData = true
            var lastDataFlag = 0
            var lastTimestamp = 0
            // The loop stops when the earphone reports continueGetData false, when no earphone is
            // connected (the read throws) or when the coroutine is cancelled. On any non-success
            // code it waits KEY_BUSY_DELAY_TIME (5 minutes) and retries with the same cursor.
            while (continueGetData && isActive) {
                val data = try {
                    HearingHealthDataRepository.getPeripheralDataSync<com.baidu.duer.dma.data.payload.GetHealthDataPayload>(lastDataFlag, lastTimestamp)
                } catch (e: IllegalStateException) {
                    break
                }
                if (data.errorCode != Dma.ErrorCode.SUCCESS) {
                    Logger.tag(tag).info("HearingHealth::::: getPeripheralDataTask Peripheral busy!")
                    delay(KEY_BUSY_DELAY_TIME)
                } else {
                    Logger.tag(tag)
                        .info("HearingHealth::::: getPeripheralDataTask dataArrayList.size ${data.healthData?.dataArrayList?.size}  needClearData = ${data.healthData?.needClearData}")
                    //添加到LinkedList
                    val dataArrayList = data.healthData?.dataArrayList!!
                    // An empty page keeps the previous cursor, but the page is still added and its
                    // continueGetData flag still decides whether to go on.
                    if (dataArrayList.size > 0) {
                        lastDataFlag = dataArrayList[dataArrayList.size - 1].dataFlag
                        lastTimestamp = dataArrayList[dataArrayList.size - 1].timestamp
                    }
                    listenDataList.add(data.healthData)
                    continueGetData = data.healthData.continueGetData
                }
            }
            Logger.tag(tag).info("HearingHealth::::: getPeripheralDataTask done!  ")
            return@async listenDataList
        }
    }

    /**
     * Each cycle waits 5 minutes, reads the earphone in full, adds the entries to mPeripheralDatas
     * and mergedDatas and recalculates the card. Uploads are left to the 30-minute loop.
     */
    private fun get5MinutesPeripheralDataTask(): Job {
        return viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.LAZY) {
            Logger.tag(tag).info("HearingHealth::::: get5MinutesPeripheralDataTask start")
            while (isActive) {
                delay(KEY_GET_5MINUTES_PERIPHERALDATA_INTERVAL_TIME)
                Logger.tag(tag).info("HearingHealth::::: get5MinutesPeripheralDataTask getData!")
                val peripheralDataTask = createGetPeripheralDataTask()
                val healthData = try {
                    peripheralDataTask.await()
                } finally {
                    peripheralDataTask.cancel()
                }

                val convertToHearingData = HearingHealthCalc.convertPeripheralData(healthData)
                savePeripheralData(convertToHearingData)
                Logger.tag(tag)
                    .info("HearingHealth::::: get5MinutesPeripheralDataTask mPeripheralDatas.size = ${mPeripheralDatas.size}  data= $mPeripheralDatas")
                //合并到内存数据
                mergedDatas = mergeDatas(mergedDatas, convertToHearingData)
                Logger.tag(tag)
                    .info("HearingHealth::::: get5MinutesPeripheralDataTask mergedDatas.size = ${mergedDatas?.size}  data= $mergedDatas")

                //calculate7DaysHealthData 获取总的七天数据，包括从互联网拉取的数据和存储在本地的数据
                //每间隔5分钟拉一次
                calculate7DaysHealthData(mergedDatas!!)
            }
        }

    }

    private val cardCacheDatabase = "Hearing_health_card_cache_table"

    /**
     * Runs in a standalone IO scope whose job the caller must cancel; the ViewModel does not. It
     * restores the range, level, average and duration for the key uid+sn. The suggestion is not
     * restored, and nothing happens when there is no uid, no serial or no entry.
     */
    fun loadCardCache(): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            val uid = getUserId()
            val dmaDevice: BaseDevice? = DeviceUtils2.getSelectedDmaDevice()
            val sn = dmaDevice?.sn
            if (uid.isNotEmpty() && !sn.isNullOrEmpty()) {
                val key =
                    uid + sn
                val mmkv =
                    MMKV.mmkvWithID(cardCacheDatabase)
                val cacheInfo = mmkv.decodeParcelable(key, HealthCardCacheInfo::class.java)
                cacheInfo ?: return@launch
                timeRangeLive.postValue(cacheInfo.timeRange)
                healthLevelLive.postValue(cacheInfo.healthLevel)
                averageDbLive.postValue(cacheInfo.averageDb)
                durationLive.postValue(cacheInfo.duration)
                Logger.tag(tag).info("HearingHealth::::: loadCardCache key = $key")
            }
        }
    }

    /**
     * Writes to the same uid+sn key that loadCardCache reads, so the cache is kept separately for
     * each user and earphone.
     */
    private suspend fun saveCardDataToCache(cacheInfo: HealthCardCacheInfo) {
        withContext(Dispatchers.IO) {
            val uid = getUserId()
            val dmaDevice: BaseDevice? = DeviceUtils2.getSelectedDmaDevice()
            val sn = dmaDevice?.sn
            if (uid.isNotEmpty() && !sn.isNullOrEmpty()) {
                val key =
                    uid + sn
                val mmkv =
                    MMKV.mmkvWithID(cardCacheDatabase)
                mmkv.encode(key, cacheInfo)
                Logger.tag(tag).info("HearingHealth::::: saveCardDataToCache key = $key")
            }
        }
    }

    private suspend fun clearCardCache() {
        withContext(Dispatchers.IO) {
            val uid = getUserId()
            val dmaDevice: BaseDevice? = DeviceUtils2.getSelectedDmaDevice()
            val sn = dmaDevice?.sn
            if (uid.isNotEmpty() && !sn.isNullOrEmpty()) {
                val key =
                    uid + sn
                val mmkv =
                    MMKV.mmkvWithID(cardCacheDatabase)
                mmkv.removeValueForKey(key)
                Logger.tag(tag).info("HearingHealth::::: clearCardCache key = $key")
            }
        }
    }


    /**
     * Sets the microphone on the runtime device, if there is one. On, it starts the data flow and
     * sets isHealthOn to true. Off, it resets the card and the cache, cancels all three jobs and
     * sets isHealthOn to false.
     */
    fun switchHearingHealth(value: Boolean) {
        viewModelScope.launch {
            DeviceManager.getInstance().runtimeDevice?.getProvider()?.setMicEnabled(value)
            if (value) {
                startHealthDataFlow()
                isHealthOn.value = true
            } else {
                resetDisplay()

                mHealthDataJob?.let {
                    it.cancel()
                }
                mLoopTaskJob?.let {
                    it.cancel()
                }
                mGet5MinutesPeripheralDataTaskJob?.let {
                    it.cancel()
                }

                isHealthOn.value = false
            }
        }
    }


    /**
     * Reads healthData.txt from the app's external files directory as a listen-data response. It
     * adds the listen_data entries to mPeripheralDatas and uploads them. A missing file or null
     * listen_data does nothing.
     */
    fun upLoadTestData(): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            val fileDir = BaseApplication.getInstance().getExternalFilesDir("")?.absolutePath + "/healthData.txt"
            if (!File(fileDir).exists()) return@launch
            val gson = Gson()
            val bean = File(fileDir).bufferedReader().use {
                gson.fromJson(it, GetListenDataResponseBean::class.java)
            }
            val listenData = bean?.data?.listen_data
            if (listenData != null) {
                savePeripheralData(listenData)
                uploadPeripheralDataToCloud()
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBaiduLogoutEvent(logoutEvent: LogoutEvent?) {
        mGet5MinutesPeripheralDataTaskJob?.cancel()
        mLoopTaskJob?.cancel()
        mHealthDataJob?.cancel()
        mPeripheralDatas.clear()
        mergedDatas?.clear()
        CoroutineScope(Dispatchers.IO).launch {
            resetDisplay()
        }
    }


    fun cancelHealthDataJob() {
        // Cancels only the startup flow; the loop and 5-minute jobs it already started keep
        // running.
        mHealthDataJob?.cancel()
    }

    fun cancelLoopJob() {
        mLoopTaskJob?.cancel()
    }

}
