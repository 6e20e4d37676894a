/*
 * Downloads lyric text from a URL and writes it to a single file in the app cache directory,
 * returning that file. It returns null for an empty URL, no JSON reply, a missing "data" object or
 * an empty "lycContent".
 */
package app.audio4

import android.content.Context
import android.text.TextUtils
import com.baidu.duer.superapp.core.log.AudioLog
import network.NetUtils
import java.io.File

class LyricFileLoader {

    /**
     * Calls run one at a time because each call writes the same cache file; a later call
     * overwrites the file an earlier caller received.
     */
    @Synchronized
    fun downloadLyricFile(context: Context, lyrycUrl: String?): File? {
        if (lyrycUrl.isNullOrEmpty()) {
            return null
        }
        val jsonObject = NetUtils.requestJson(lyrycUrl)
        if (jsonObject != null) {
            val data = jsonObject.optJSONObject("data")
            if(data != null){
                val lycContent = data.optString("lycContent")
                if (!TextUtils.isEmpty(lycContent)) {
                    AudioLog.verbose("LyricViewModel", "lycContent$lycContent")
                    val lyricFile = File(context.cacheDir, "tmp.txt")

                    NetUtils.writeToFile(lycContent, lyricFile)
                    return lyricFile
                }
            }

        }
        return null
    }

}
