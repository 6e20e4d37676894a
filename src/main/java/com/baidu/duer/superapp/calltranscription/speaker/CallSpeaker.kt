/*
 * Feeds one stream of call audio to a speech-recognition EventManager. init registers the config's
 * listener and builds a SafeBuffer, a byte-array queue and a CallAudioInputThread that is given
 * the queue and the buffer's output stream. startSpeak starts that thread and sends asr.start with
 * parameters from generateAsrParams. While isSpeaking is true, writeData queues chunks. endSpeak
 * sends asr.cancel, and release stops the thread, closes the buffer and drops these objects, so
 * calls are expected in the order init, startSpeak, writeData, endSpeak, release.
 */
package com.baidu.duer.superapp.calltranscription.speaker

import android.content.Context
import com.baidu.duer.dcs.util.util.SafeBuffer
import com.baidu.duer.dcs.util.util.SystemServiceManager
import com.baidu.duer.superapp.calltranscription.model.SpeakConfig
import com.baidu.duer.superapp.device.calltranscription.thread.CallAudioInputThread
import com.baidu.duer.superapp.calltranscription.utils.generateAsrParams
import com.baidu.speech.EventManager
import com.baidu.speech.EventManagerFactory
import com.baidu.speech.IEventListener
import com.baidu.speech.utils.LogUtil
import app.util5.SystemUtils
import org.json.JSONObject
import java.util.concurrent.LinkedBlockingDeque

class CallSpeaker(val config: SpeakConfig) : ICallSpeaker {


    var buffer: SafeBuffer? = null

    var blockQueue: LinkedBlockingDeque<ByteArray>? = null

    var dataThread: CallAudioInputThread? = null

    var mListener: IEventListener? = null

    val mContext: Context = SystemServiceManager.getAppContext()
    /**
     * Created on first use and reused across every init and release cycle of this object.
     */
    private val mEventManager: EventManager by lazy {
        EventManagerFactory.create(mContext, "asr")
    }
    var isSpeaking = false

    override fun writeData(data: ByteArray) {
        // Chunks that arrive before startSpeak, after endSpeak, or while blockQueue is null are
        // silently dropped.
        if (isSpeaking) {
            blockQueue?.add(data)
        }
    }

    override fun release() {
        dataThread?.stopWriteStream(true)
        buffer?.closeInputStream()
        buffer?.closeOutputStream()

        mEventManager.unregisterListener(config.listener)

        buffer = null
        blockQueue = null
        dataThread = null
    }


    override fun startSpeak() {
        dataThread?.startWriteStream()
        mEventManager.send("asr.start", JSONObject(generateAsrParams(config)).toString(), null, 0, 0)
        isSpeaking = true
        if (SystemUtils.isDebuggable()) {
            LogUtil.setLogLevel(0)
        }
    }

    override fun endSpeak() {
        mEventManager.send("asr.cancel", null, null, 0, 0)
        isSpeaking = false
    }

    override fun init() {
        mEventManager.registerListener(config.listener)

        buffer = SafeBuffer()
        blockQueue = LinkedBlockingDeque<ByteArray>().apply {
            clear()
        }
        dataThread = CallAudioInputThread(config.tag, blockQueue, buffer?.outputStream())

    }

}
