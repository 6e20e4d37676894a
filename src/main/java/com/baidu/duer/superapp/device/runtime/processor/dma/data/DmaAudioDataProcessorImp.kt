/*
 * Routes primary DMA audio to one destination: a set listener receives it exclusively, otherwise
 * it goes to the app's shared recorder and, during a test recording, to the test activity. Each
 * construction registers a fresh RecorderListener on that recorder, which copies recorder output
 * into the BleUtils PCM store. The remaining callbacks are empty hooks for subclasses.
 */
package com.baidu.duer.superapp.device.runtime.processor.dma.data

import app.device.eventbus.AudioDataListener
import app.util5.SystemUtils
import component.AppComponentHolder
import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder
import com.baidu.duer.dma.data.DmaDataError
import com.baidu.duer.dma.data.IAudioDataListener
import com.baidu.duer.superapp.core.dcs.audiorecord.SuperAudioRecorderImpl
import com.baidu.duer.superapp.device.oobe.TwsOobeManager
import com.baidu.duer.superapp.device.test.TestPeripheralRecordActivity
import com.baidu.duer.superapp.device.util.BleUtils
import java.io.IOException

open class DmaAudioDataProcessorImp() : IAudioDataListener {
    /**
     * The component's recorder is cast on first access, which happens in init, so a recorder of
     * another type fails at construction.
     */
    private val recorderLazy: SuperAudioRecorderImpl by lazy {
        AppComponentHolder.getInstance().getComponent().getAudioRecorder() as SuperAudioRecorderImpl
    }

    private var listener: AudioDataListener? = null

    companion object {
        // Only takes effect on debuggable builds
        var enable: Boolean = false
            get() = if (SystemUtils.isDebuggable()) {
                field
            } else {
                false
            }

    }

    init {
        getAudioRecorder().addRecorderListener(RecorderListener())
    }

    @Throws(IOException::class)
    override fun onAudioData(data: ByteArray?, length: Int) {
        // With a listener set, the recorder and test-capture paths are skipped entirely.
        if (listener != null) {
            listener?.onAudioDataReceived(data!!, length)
        } else {
            if (getAudioRecorder() != null && !TwsOobeManager.isOobeRunning()
                && !enable
            ) {
                getAudioRecorder().writeData(data)
            }

            // This test capture ignores the OOBE and enable checks above.
            if (TestPeripheralRecordActivity.isRecording) {
                TestPeripheralRecordActivity.writePcmData(data)
            }
        }
    }

    override fun onAudioSecData(data: ByteArray?, length: Int) {
    }

    @Throws(IOException::class)
    override fun onBeamDataLeft(data: ByteArray?, length: Int) {
    }

    override fun onBeamDataRight(data: ByteArray?, length: Int) {
    }

    override fun onDataError(error: DmaDataError?) {
    }

    class RecorderListener : BaseAudioRecorder.IRecorderListener {
        override fun onData(bytes: ByteArray) {
            BleUtils.addPcmData(bytes)
        }

        override fun onError(s: String) {
        }
    }

    fun getListener(): AudioDataListener? {
        return this.listener
    }

    fun getAudioRecorder(): SuperAudioRecorderImpl {
        return this.recorderLazy
    }

    fun setListener(listener: AudioDataListener?) {
        this.listener = listener
    }
}
