/*
 * Runs one speech recognition stream for a call. init registers the config listener and builds a
 * queue, a SafeBuffer and a CallAudioInputThread that is given the queue and the buffer's output
 * stream. startSpeak starts that thread and sends asr.start with the generateAsrParams map.
 * writeData only queues chunks, and release tears everything down. Call init first, then
 * startSpeak and writeData, and finish with endSpeak and release.
 */
package com.baidu.duer.superapp.device.calltranscription.speaker

import android.content.Context
import com.baidu.duer.superapp.device.calltranscription.model.SpeakConfig
import com.baidu.duer.superapp.device.calltranscription.thread.CallAudioInputThread
import com.baidu.duer.superapp.device.calltranscription.utils.generateAsrParams
import com.baidu.duer.dcs.util.util.SafeBuffer
import com.baidu.duer.dcs.util.util.SystemServiceManager
import com.baidu.duer.superapp.utils.ToastUtils
import com.baidu.speech.EventManager
import com.baidu.speech.EventManagerFactory
import com.baidu.speech.IEventListener
import com.baidu.speech.utils.LogUtil
import org.json.JSONObject
import java.util.concurrent.LinkedBlockingDeque

class CallSpeaker(val config: SpeakConfig) : ICallSpeaker {
    /**
     * Lazy, so the manager is only created on first use in init, by which time mContext, declared
     * below, is already set.
     */
    private val mEventManager: EventManager by lazy {
      EventManagerFactory.create(mContext, "asr")
    }
    val mContext: Context = SystemServiceManager.getAppContext()
    /**
     * Null before init and after release; writeData silently drops data while it is null.
     */
    var blockQueue: LinkedBlockingDeque<ByteArray>? = null
    // 提供流
    var dataThread: CallAudioInputThread? = null
    var buffer: SafeBuffer? = null
    var mListener: IEventListener? = null

    override fun init() {
        mEventManager.registerListener(config.listener)
        buffer = SafeBuffer()
        blockQueue = LinkedBlockingDeque<ByteArray>()
        blockQueue?.clear()
        dataThread = CallAudioInputThread(config.tag, blockQueue, buffer?.outputStream())
    }

    override fun startSpeak() {

        dataThread?.startWriteStream()
        mEventManager.send(
                "asr.start",
                JSONObject(generateAsrParams(config)).toString(), null, 0,
                0)

        if (ToastUtils.isDebug()) {
            LogUtil.setLogLevel(0)
        }
    }

    override fun endSpeak() {
        mEventManager.send("asr.cancel", null, null, 0, 0)
    }

    /**
     * Stops the thread before closing both ends of the buffer, then nulls the fields, so later
     * writeData calls do nothing until init runs again.
     */
    override fun release() {
        dataThread?.stopWriteStream(true)
        buffer?.closeInputStream()
        buffer?.closeOutputStream()
        mEventManager.unregisterListener(config.listener)
        buffer = null
        blockQueue = null
        dataThread = null
    }

    override fun writeData(data: ByteArray) {
        blockQueue?.add(data)
    }
}
