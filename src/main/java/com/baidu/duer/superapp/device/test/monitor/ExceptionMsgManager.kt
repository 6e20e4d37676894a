/*
 * Collects error reports from the device connection, voice query, translation, note, call
 * transcription, configuration and battery paths, and turns each into a timestamped text line
 * tagged with a numeric category. The record methods build an ExceptionMsgItem and pass it to
 * saveExceptionMsg, which inserts it through ExceptionMsgDbRepository on a GlobalScope coroutine,
 * remembers its time in default preferences and notifies registered listeners. Listeners can then
 * call loadAllExceptionMsgFromDb to read back at most getCategoryShowNum items per category, with
 * categories ordered newest first. First access to the object launches a purge of old rows. Query
 * errors arrive only after registerErrorCallback has hooked the component error listener in
 * debuggable builds.
 */
package com.baidu.duer.superapp.device.test.monitor

import component.AppComponentHolder
import com.baidu.duer.dcs.util.DcsErrorCode
import com.baidu.duer.dma.channel.DmaError
import com.baidu.duer.dma.data.DmaDataError
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.test.monitor.db.ExceptionMsgItem
import com.baidu.duer.superapp.device.test.monitor.repository.ExceptionMsgDbRepository
import com.baidu.duer.superapp.device.util.DeviceUtils2
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.util5.PrefsUtils
import app.util5.SystemUtils

object ExceptionMsgManager {

    private const val KEY_LAST_ITEM_TIME = "last_item_time"
    /**
     * Declared above the init block so that it is already set when init launches the purge; moving
     * the init block above this line would leave it unset at that point.
     */
    private val repository = ExceptionMsgDbRepository()
    /**
     * Evaluated once, on first read, and then kept for the life of the process. The value is
     * interpolated into every description prefix, so a null device shows up as the text null.
     */
    private val deviceName by lazy {
        val device = DeviceUtils2.getSelectedDmaDevice()
        device?.bluetoothName
    }

    // 三天过期时间
    private val EXPIRE_TIME_SECONDS = 3 * 24 * 60 * 60

    /**
     * Runs on first access to the object, so each process start launches a cleanup pass before any
     * record is saved.
     */
    init {
        deleteExpiredMsg()
    }

    private const val KEY_CATEGORY_SHOW_NUM = "monitor_msg_category_show_num"

    /**
     * 每个同类型异常最多展示的条数
     */
    fun getCategoryShowNum(): Int {
        // Falls back to 3 when nothing has been stored; the cast assumes the stored value is an
        // Int.
        return PrefsUtils.getDefaultPref(
            BaseApplication.appContext,
            KEY_CATEGORY_SHOW_NUM,
            3
        ) as Int
    }

    fun setCategoryShowNum(num: Int) {
        // Zero or negative values are ignored, so the count later passed to subList stays
        // positive.
        if (num > 0) {
            PrefsUtils.putDefaultPref(BaseApplication.appContext, KEY_CATEGORY_SHOW_NUM, num)
        }
    }


    /**
     * 获取Item的最后时间
     */
    fun getLastItemTime(): Long {
        // Holds createTime of the last saved item, in seconds, or 0 when nothing has been saved
        // yet.
        return PrefsUtils.getDefaultPref(BaseApplication.appContext, KEY_LAST_ITEM_TIME, 0L) as Long
    }

    /**
     * Has one title for each of the eight MsgType values, keyed by the stored int type.
     */
    val msgTypeTitleMap: Map<Int, String> by lazy {
        mapOf(
            MsgType.MSG_TYPE_UNKNOW.type to "未知错误栈",
            MsgType.MSG_TYPE_DMA.type to "DMA连接错误栈",
            MsgType.MSG_TYPE_QUERY.type to "Query错误栈",
            MsgType.MSG_TYPE_TRANS.type to "翻译错误栈",
            MsgType.MSG_TYPE_NOTE.type to "语音笔记错误栈",
            MsgType.MSG_TYPE_CALL_TRANS.type to "通话转写错误栈",
            MsgType.MSG_TYPE_DMA_CONFIG.type to "Dma配置信息错误栈",
            MsgType.MSG_TYPE_BATTERY_QUERY.type to "获取电量信息异常"
        )
    }

    /**
     * Guarded by its own monitor in add, remove and notify, because saves notify from background
     * coroutines.
     */
    private val listeners = ArrayList<ExceptionMsgListener>()

    interface ExceptionMsgListener {
        fun onChanged()
    }

    fun addListener(listener: ExceptionMsgListener) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    fun removeListener(listener: ExceptionMsgListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    /**
     * Each category is queried separately by its int type, and categories with a null or empty
     * result are skipped. For example, with showNum 3, a category returning five items contributes
     * only its first three. The sort then relies on every kept list having at least one element.
     */
    suspend fun loadAllExceptionMsgFromDb(): ArrayList<List<ExceptionMsgItem>> {
        val msgItemList: ArrayList<List<ExceptionMsgItem>> = ArrayList()
        val showNum = getCategoryShowNum()
        MsgType.values().forEach {
            val result = repository.getExceptionMsg(it.type) ?: return@forEach
            if (result.isNotEmpty()) {
                if (result.size > showNum) {
                    msgItemList.add(result.subList(0, showNum))
                } else {
                    msgItemList.add(result)
                }
            }
        }

        Collections.sort(msgItemList, ExceptionMsgListComparator())

        return msgItemList
    }

    private fun saveExceptionMsg(exceptionMsgItem: ExceptionMsgItem) {
        // Insert, preference update and notification run in this order on one coroutine, so
        // listeners are told only after the row and the last time are written. They are called on
        // a background dispatcher thread, not the main thread.
        GlobalScope.launch {
            val insertResult = repository.insert(exceptionMsgItem)
            PrefsUtils.putDefaultPref(
                BaseApplication.appContext,
                KEY_LAST_ITEM_TIME,
                exceptionMsgItem.createTime
            )
            notifyChanged()
        }
    }

    private fun notifyChanged() {
        // Iterating a copy lets a listener add or remove listeners inside onChanged without
        // disturbing the loop, and keeps the lock released while callbacks run.
        val snapshot = synchronized(listeners) { ArrayList(listeners) }
        snapshot.forEach {
            it.onChanged()
        }
    }

    private fun recordDcsError(dcsErrorCode: DcsErrorCode) {
        // Only sub-errors that describeErrorCode recognises produce a record; any other code
        // yields empty text and is dropped.
        val errorCodeDes = describeErrorCode(dcsErrorCode.subError)
        if (errorCodeDes.isNotEmpty()) {
            val item = ExceptionMsgItem().apply {
                createTime = System.currentTimeMillis() / 1000
                type = MsgType.MSG_TYPE_QUERY.type
                des =
                    "[$deviceName] ${formatTime(System.currentTimeMillis())} ${
                        describeErrorCode(
                            dcsErrorCode.subError
                        )
                    }"
            }
            saveExceptionMsg(item)
        }
    }

    fun recordTransError(code: Int, detailMsg: String?) {
        // describeErrorDetail never returns empty text, so every translation error is saved. A
        // null detail leaves out the reason part.
        val errorCodeDes = describeErrorDetail(code, detailMsg)
        if (errorCodeDes.isNotEmpty()) {
            val item = ExceptionMsgItem().apply {
                createTime = System.currentTimeMillis() / 1000
                type = MsgType.MSG_TYPE_TRANS.type
                des =
                    "[$deviceName] ${formatTime(System.currentTimeMillis())} ${
                        describeErrorDetail(
                            code,
                            detailMsg
                        )
                    }"
            }
            saveExceptionMsg(item)
        }
    }

    private fun formatTime(time: Long): String {
        // The formatter is created on each call and uses the device's default locale and time
        // zone.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(time))
    }


    private fun describeDmaError(dmaError: DmaError): String {
        return when (dmaError.errorCode) {
            17 -> {
                "原因：等待固件首包超时, 建议：固件端排查"
            }

            32 -> {
                "原因：数据解码出错, 建议：固件端排查"
            }

            38 -> {
                // When errorMessage contains "command" followed later by "waitting", the note keeps
                // the text from "command" up to, but not including, "waitting"; otherwise the whole message.
                val ackCommandIndex = dmaError.errorMessage.indexOf("command")
                // Starting the search at the index of command ensures waitting is found after it;
                // coerceAtLeast keeps the start at 0 when command is absent. For example, "ack
                // command A waitting" keeps "command A ".
                val waittingIndex = dmaError.errorMessage.indexOf("waitting", ackCommandIndex.coerceAtLeast(0))
                val ackCommandStr = if (ackCommandIndex >= 0 && waittingIndex >= ackCommandIndex) {
                    dmaError.errorMessage.substring(ackCommandIndex, waittingIndex)
                } else {
                    dmaError.errorMessage
                }
                "原因：没回ACK 备注：$ackCommandStr  建议：固件端排查"
            }

            41 -> {
                "原因：网络鉴权失败, 建议：固件端排查（请检查三元组等信息是否正确）"
            }

            49 -> {
                "原因：首包版本号大于20字节, 建议：固件端排查"
            }

            66 -> {
                "原因：ACL断开, 建议：固件端排查"
            }

            69 -> {
                "原因：无法识别streamId, 建议：固件端排查"
            }

            else -> {
                // For codes not listed above, the raw message becomes the reason. An empty message
                // gives empty text, but recordDmaError still saves the item with its error code.
                if (dmaError.errorMessage.isNotEmpty())
                    "原因：${dmaError.errorMessage}"
                else
                    ""
            }
        }
    }

    fun recordDmaError(dmaError: DmaError) {
        // The time is read once, so createTime in seconds and the displayed time describe the same
        // moment.
        val time = System.currentTimeMillis()
        val item = ExceptionMsgItem().apply {
            createTime = time / 1000
            type = MsgType.MSG_TYPE_DMA.type
            des =
                "[$deviceName] ${formatTime(time)}  ,错误码: ${dmaError.errorCode} ${
                    describeDmaError(
                        dmaError
                    )
                }"
        }
        saveExceptionMsg(item)
    }

    private fun describeErrorCode(errorCode: Int): String {
        return when {
            // Integer division sends every code from 2000 to 2999 here. For example, 2404 / 1000
            // == 2, while 3001 / 1000 == 3 and falls through to the exact match below.
            errorCode / 1000 == 2 -> {
                "错误码：$errorCode 原因：网络问题"
            }

            errorCode == 3001 -> {
                "错误码：$errorCode 原因：固件没传音频流，建议：固件排查"
            }

            errorCode == 4000 -> {
                "错误码：$errorCode 原因：识别pid参数错误"
            }

            errorCode == 503 -> {
                "错误码：$errorCode 原因：云端tts合成识别，建议：云端排查"
            }

            else -> ""
        }
    }

    private fun describeErrorDetail(errorCode: Int, detailMsg: String?): String {
        return if (detailMsg == null) {
            "错误码：$errorCode"
        } else {
            "错误码：$errorCode 原因：$detailMsg"
        }
    }

    private fun deleteExpiredMsg() {
        GlobalScope.launch {
            val currentSeconds = System.currentTimeMillis() / 1000
            // The cutoff is in seconds, the same unit as createTime. With now = 1,000,000 s, the
            // cutoff is 1,000,000 − 259,200 = 740,800.
            val expiredSeconds = currentSeconds - EXPIRE_TIME_SECONDS
            repository.deleteExpiredMsg(expiredSeconds)
        }
    }

    fun registerErrorCallback() {
        // Outside debuggable builds no listener is added, so no query errors are recorded.
        if (SystemUtils.isDebuggable()) {
            AppComponentHolder.getInstance().getComponent().addErrorListener {
                onDcsError(it)
            }
        }
    }

    private fun onDcsError(code: DcsErrorCode?) {
        code?.let {
            recordDcsError(code)
        }
    }

    /**
     * The int values are what gets stored with each item and queried per category. Renumbering
     * them would separate existing rows from their category and from msgTypeTitleMap.
     */
    enum class MsgType(val type: Int) {
        MSG_TYPE_UNKNOW(0), MSG_TYPE_DMA(1), MSG_TYPE_QUERY(2),
        MSG_TYPE_TRANS(3), MSG_TYPE_NOTE(4), MSG_TYPE_CALL_TRANS(5),
        MSG_TYPE_DMA_CONFIG(6), MSG_TYPE_BATTERY_QUERY(7)
    }


    fun recordNoteError(code: Int, detailMsg: String?) {
        val errorCodeDes = describeErrorDetail(code, detailMsg)
        if (errorCodeDes.isNotEmpty()) {
            val item = ExceptionMsgItem().apply {
                createTime = System.currentTimeMillis() / 1000
                type = MsgType.MSG_TYPE_NOTE.type
                des =
                    "[$deviceName] ${formatTime(System.currentTimeMillis())} ${
                        describeErrorDetail(
                            code,
                            detailMsg
                        )
                    }"
            }
            saveExceptionMsg(item)
        }
    }

    fun recordCallTransError(errorCode: Int) {
        // Shares the query code table, so call transcription codes outside that table are not
        // saved.
        val errorCodeDes = describeErrorCode(errorCode)
        if (errorCodeDes.isNotEmpty()) {
            val item = ExceptionMsgItem().apply {
                createTime = System.currentTimeMillis() / 1000
                type = MsgType.MSG_TYPE_CALL_TRANS.type
                des =
                    "[$deviceName] ${formatTime(System.currentTimeMillis())} ${describeErrorCode(
                        errorCode
                    )}"
            }
            saveExceptionMsg(item)
        }
    }

    fun recordBatteryError(errorMsg: String) {
        // Always saved; the error message is appended verbatim as the note.
        val item = ExceptionMsgItem().apply {
            createTime = System.currentTimeMillis() / 1000
            type = MsgType.MSG_TYPE_BATTERY_QUERY.type
            des =
                "[$deviceName] ${formatTime(System.currentTimeMillis())} 获取电量信息失败，错误码：-1 建议：固件排查 备注：$errorMsg "
        }
        saveExceptionMsg(item)
    }

    fun recordDmaDataError(dmaDataError: DmaDataError) {
        val time = System.currentTimeMillis()
        // Shares the DMA category with recordDmaError. Only codes 17 and 18 get text, and any
        // other code is saved with just the device and time prefix.
        val item = ExceptionMsgItem().apply {
            createTime = time / 1000
            type = MsgType.MSG_TYPE_DMA.type
            des =
                "[$deviceName] ${formatTime(time)} ${
                    when (dmaDataError.errorCode) {
                        17 -> "错误码：AUDIO_DATA_OUT_OF_ORDER 备注：出现乱序"
                        18 -> "错误码：AUDIO_DATA_LOSE 备注：出现丢包，丢包数:${dmaDataError.packageNum}"
                        else -> ""
                    }
                }"
        }
        saveExceptionMsg(item)
    }

    fun recordDmaConfigError(code: Int) {
        val item = ExceptionMsgItem().apply {
            createTime = System.currentTimeMillis() / 1000
            type = MsgType.MSG_TYPE_DMA_CONFIG.type
            des =
                "[$deviceName] ${formatTime(System.currentTimeMillis())} 获取Dma配置信息失败，错误码：$code"
        }
        saveExceptionMsg(item)
    }

    class ExceptionMsgListComparator : Comparator<List<ExceptionMsgItem>> {
        override fun compare(lMsgItem: List<ExceptionMsgItem>, rMsgItem: List<ExceptionMsgItem>): Int {
            // Compares the first element of each list with the arguments reversed, so the list
            // whose first item has the larger createTime sorts earlier.
            return rMsgItem[0].createTime.compareTo(lMsgItem[0].createTime)
        }
    }
}
