/*
 * Keeps a note's transcription on disk as a text file with one JSON CallTransStorageData per line,
 * beside its mp3 and an export file, all under CallTranscriptionDataManager.PATH.
 * saveTxtListToFile rewrites that file, saveTxtItemToFile appends to it, and getCallTransData
 * parses it back, so all three must keep the same line format.
 */
package com.baidu.duer.superapp.device.calltranscription.repository

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionDataManager
import com.baidu.duer.superapp.device.calltranscription.model.CallTransStorageData
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.text.Charsets

class CallTransFileRepository {

  /**
   * noteId and the suffix are appended straight to PATH, so PATH must already end with the
   * directory separator.
   */
  fun isTxtFileExist(noteId: String): Boolean {
    return File(CallTranscriptionDataManager.PATH + noteId + ".txt").exists()
  }

  fun isMp3FileExist(noteId: String): Boolean {
    return File(CallTranscriptionDataManager.PATH + noteId + ".mp3").exists()
  }

  fun getTxtFileByNoteId(noteId: String): File =
      File(CallTranscriptionDataManager.PATH + noteId + ".txt")

  fun getMp3FileByNoteId(noteId: String): File =
      File(CallTranscriptionDataManager.PATH + noteId + ".mp3")

  @Throws(IOException::class)
  fun saveTxtListToFile(data: List<CallTransStorageData>, noteId: String): File {
    val fileDir = File("${CallTranscriptionDataManager.PATH}")
    if (!fileDir.exists()) {
      fileDir.mkdirs()
    }
    val file = File(CallTranscriptionDataManager.PATH + noteId + ".txt")
    if (!file.exists()) {
      file.createNewFile()
    }
    // File.writer truncates the file and writes UTF-8, so the old content is replaced by exactly
    // these items.
    file.writer().use {
      data.forEach { item ->
        it.write(JSON.toJSONString(item) + "\n")
      }
    }
    return file
  }

  fun saveExportTxtToFile(content: String, noteId: String): File {
    val fileDir = File("${CallTranscriptionDataManager.PATH}")
    if (!fileDir.exists()) {
      fileDir.mkdirs()
    }
    val file = File(CallTranscriptionDataManager.PATH + noteId + "-export.txt")
    if (!file.exists()) {
      file.createNewFile()
    }
    file.writer().use {
      it.write(content)
    }
    return file
  }

  @Throws(IOException::class)
  fun saveTxtItemToFile(data: CallTransStorageData, noteId: String): File {
    val fileDir = File("${CallTranscriptionDataManager.PATH}")
    if (!fileDir.exists()) {
      fileDir.mkdirs()
    }
    val file = File(CallTranscriptionDataManager.PATH + noteId + ".txt")
    if (!file.exists()) {
      file.createNewFile()
    }
    // 以追加方式写入单条记录
    FileOutputStream(file, true).writer(Charsets.UTF_8).use {
      it.write(JSON.toJSONString(data) + "\n")
    }
    return file
  }

  fun getCallTransData(noteId: String): ArrayList<CallTransStorageData> {
    val result = arrayListOf<CallTransStorageData>()
    val file = File(CallTranscriptionDataManager.PATH + noteId + ".txt")
    // forEachLine throws if the file is missing, so callers check isTxtFileExist first; blank
    // lines are skipped.
    file.forEachLine {
      if (!TextUtils.isEmpty(it.trim())) {
        val data = JSON.parseObject(it, CallTransStorageData::class.java)
        result.add(data)
      }
    }
    return result
  }
}
