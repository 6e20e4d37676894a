/*
 * Builds per-user audio directories under the app's files directory.
 */
package com.baidu.duer.superapp.voicenote

import com.baidu.duer.superapp.core.BaseApplication

object VoiceNotePaths {

    const val PAGE_SIZE = 20

    /**
     * 正在下载的音频文件地址
     */
    fun getDownloadingDir(): String {
        // Read at call time, so a later userId change moves both paths. User "42" gives
        // filesDir/VoiceNotes/downloading/42/, with a trailing slash ready for a file name.
        return BaseApplication.getAppContext().filesDir.path + "/VoiceNotes/downloading/" + VoiceNoteDataManager.userId +"/"
    }

    /**
     * 下载完成的音频文件地址
     */
    fun getDownloadedDir(): String {
        return BaseApplication.getAppContext().filesDir.path + "/VoiceNotes/downloaded/" + VoiceNoteDataManager.userId +"/"
    }
}
