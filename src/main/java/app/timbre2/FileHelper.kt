package app.timbre2

import com.baidu.duer.superapp.core.BaseApplication
import java.io.File
import java.io.FileOutputStream

/**
 * The timbre takes' files: a folder of that name under the app's files folder, a file in it, and
 * the recorded bytes written to (or appended to) a file.
 */
object FileHelper {

    fun getDirectory(dirName: String): File {
        val dir = File(BaseApplication.getAppContext().filesDir, dirName)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    fun getFile(dirName: String, fileName: String): File {
        return File(getDirectory(dirName), fileName)
    }

    fun writeData(file: File, data: ByteArray?, append: Boolean) {
        if (data == null) {
            return
        }
        FileOutputStream(file, append).use { it.write(data) }
    }
}
