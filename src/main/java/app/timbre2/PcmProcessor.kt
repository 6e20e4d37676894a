/*
 * Each call starts one PcmTask on a new thread, and cancel() reaches only the most recently
 * started task.
 */
package app.timbre2

import java.io.File

/**
 * 音频处理类
 *
 */
class PcmProcessor {
    private var currentTask: PcmTask? = null

    fun startProcessing(pcmFile: File, callback: PcmTask.PcmCallback) {
        currentTask = PcmTask(pcmFile.absolutePath, callback)
        Thread(currentTask).start()
    }

    fun cancel() {
        currentTask?.cancel()
    }
}
