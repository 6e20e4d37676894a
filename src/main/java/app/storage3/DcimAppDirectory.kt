/*
 * Returns a folder under the public DCIM directory, creating it when absent; a failed mkdirs still
 * returns the path.
 */
package app.storage3

import android.os.Environment
import java.io.File

object DcimAppDirectory {

    fun ensureDirectory(): File {
        val dir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
            "我的看护助手"
        )
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }
}
