package recorder

import app.translate.TransProcessor
import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder
import com.baidu.duer.superapp.core.dcs.audiorecord.AudioRecordImpl2
import com.baidu.duer.superapp.trans.SucceedListener
import com.baidu.duer.superapp.trans.TransErrorListener
import com.baidu.duer.superapp.trans.TransPayloadListener
import com.baidu.duer.superapp.voicenote.AsrSession

/**
 * The voice note's recorder. It records the note from the phone's microphone (source "MOBILE_PHONE") or takes the
 * earphone's audio that DeviceTransManager hands its processor (source "EAR_PHONE"), and runs the note's speech
 * recognition (AsrSession, file name the note id) over it; the recognised text goes to the payload listener, the raw
 * audio to the recorder listener and into the note's audio file (the session's `<noteId>.mp3`, which the note's upload
 * sends). Recording pauses and starts again within one session until release(); each take goes on in the same file.
 */
class VoiceNoteRecorder(
    source: String,
    private val noteId: String,
    private val payloadListener: TransPayloadListener
) : TransProcessor() {

    private val fromEarphone = source.equals("EAR_PHONE", true)
    private val recorder: BaseAudioRecorder = if (fromEarphone) EarphoneRecorder() else AudioRecordImpl2()
    private var session: AsrSession? = null
    private var onError: ((Int) -> Unit)? = null
    private var onExit: (() -> Unit)? = null
    private val noteFile = AudioConfig()
    private var noteFileStarted = false

    @Volatile
    private var recording = false

    init {
        recorder.addRecorderListener(object : BaseAudioRecorder.SimpleRecorderListener() {
            override fun onData(data: ByteArray?) {
                if (recording && data != null) {
                    noteFile.write(data)
                }
            }
        })
    }

    fun setOnErrorListener(listener: (Int) -> Unit) {
        onError = listener
    }

    fun setOnExitListener(listener: () -> Unit) {
        onExit = listener
    }

    fun setRecorderListener(listener: BaseAudioRecorder.IRecorderListener) {
        recorder.addRecorderListener(listener)
    }

    /** Starts (or goes on) recording and recognising the note. */
    fun start() {
        val asr = session ?: AsrSession.Builder()
            .setRecorder(recorder)
            .setFileName(noteId)
            .setAsrMode(MODE_NAME)
            .setAsrListener(payloadListener)
            .build()
            .also {
                it.setVolumeListener(TransErrorListener { code -> onError?.invoke(code) })
                it.setCompleteCallback(SucceedListener { onRecognitionEnded() })
                it.startAsr()
                session = it
            }
        if (recording) return
        noteFile.start(asr.outputPath, 1, noteFileStarted)
        noteFileStarted = true
        recording = true
        asr.asrEngine.startRecording()
    }

    /** Stops recording; the recognition of what was said ends, and [done] runs. */
    fun pause(done: () -> Unit) {
        if (recording) {
            recording = false
            session?.stopAsr()
            noteFile.stop()
        }
        done()
    }

    fun release() {
        recording = false
        recorder.stopRecord()
        noteFile.stop()
        session?.release()
        session = null
    }

    /** The engine went idle while the note was still recording: the recognition ended on its own. */
    private fun onRecognitionEnded() {
        if (!recording) return
        pause { onExit?.invoke() }
    }

    override fun writeLeftAudio(data: ByteArray) {
        if (recording && recorder is EarphoneRecorder) {
            recorder.fireData(data)
        }
    }

    override fun start(callback: SucceedListener) {
        start()
        callback.onSucceed()
    }

    override fun stop() {
        pause {}
    }

    override fun setDataCallback(errorListener: TransErrorListener) {
        setOnErrorListener { errorListener.onError(it) }
    }

    override fun setCompletionCallback(callback: SucceedListener) {
        setOnExitListener { callback.onSucceed() }
    }

    override fun isIdle(): Boolean = !recording || "IDLE".equals(session?.stateName, true)

    override fun resume() {
        start()
    }

    override fun activate() {
        start()
    }

    override fun isFinished(): Boolean = session == null

    override fun getModeName(): String = MODE_NAME

    /** The earphone's audio arrives from the device, not from a microphone here: nothing to open or close. */
    private class EarphoneRecorder : BaseAudioRecorder() {
        override fun startRecord() {
        }

        override fun stopRecord() {
        }
    }

    companion object {
        /** The mode name DeviceTransManager knows the voice note by. */
        const val MODE_NAME = "VOICE_NOTES"
    }
}
