/*
 * Keeps one process-wide recorder and the path of its current output file in the cache directory.
 * startRecording stops any previous recorder and removes the previous file; on the first start it
 * instead clears leftover duRecord files. It then opens a new timestamped wav file. stopAndGetPath
 * and stopRecording both release the recorder, and getDb reads its level only while one is active.
 */
package flutter.channel2

import com.baidu.duer.superapp.core.BaseApplication
import logging.Logger2
import java.io.File

object RecordManager {

    var recorder: CallSessionHub? = null
    var recordPath: String = ""

    fun deleteOldRecordings(directory: File) {
        if (directory.exists() && directory.isDirectory) {
            val filesToDelete = directory.listFiles()
            filesToDelete?.forEach { fileToDelete ->
                if (fileToDelete.isFile && fileToDelete.name.contains("duRecord")) {
                    try {
                        fileToDelete.delete()
                    } catch(e: Exception){
                        Logger2.e("RecordManager:: old file can't delete: ${fileToDelete.path} and Exception is: ${e.message}")
                    }
                }
            }
        }
    }


    fun stopAndGetPath(): String {
        recorder?.stopRecording()
        recorder = null
        return recordPath
    }

    fun startRecording() {
        recorder?.stopRecording()
        recorder = null
        // An empty path means nothing has been recorded yet in this process, so the whole cache
        // directory is swept instead of one file.
        if (recordPath.isNotEmpty()) {
            try {
                // delete the last recording file
                val oldFile = File(recordPath)
                oldFile.delete()
            } catch (e: Exception) {
                Logger2.e("RecordManager:: File can't delete: $recordPath and Exception is: ${e.message}")
            }
        } else {
            val directory = File(
                BaseApplication.getAppContext().cacheDir.path
            )
            deleteOldRecordings(directory)
        }
        // The millisecond timestamp gives each recording a fresh name of the form
        // cacheDir/duRecord<millis>.wav.
        recordPath =
            BaseApplication.getAppContext().cacheDir.path + "/duRecord" + System.currentTimeMillis() + ".wav"
        val newFile = File(recordPath)
        if (newFile.exists()) {
            try {
                newFile.delete()
            } catch (e: Exception) {
                Logger2.e("RecordManager:: File new create is exist and can't delete: $recordPath and Exception is: ${e.message}")
            }
        }
        recorder = CallSessionHub(recordPath)
        recorder!!.start()
    }

    fun stopRecording(): Boolean {
        val result = recorder?.stopRecording()
        recorder = null
        // Returns false when no recorder was active.
        return result ?: false
    }

    fun getDb(): Double{
        return recorder?.getDecibel()?:0.0
    }

}
