/*
 * Reads and writes call-transcription files under CallTranscriptionDataManager.PATH: per-note
 * transcript files with one fastjson-serialized CallTransStorageData per line, exported text, wave
 * samples and mp3 recordings. Each path is PATH followed directly by the id and a suffix, so PATH
 * must end in a separator. Transcript items can be appended one by one or rewritten as a whole
 * list, and getCallTransData parses them back line by line.
 */
package com.baidu.duer.superapp.calltranscription.repository

import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.calltranscription.CallTranscriptionDataManager
import com.baidu.duer.superapp.calltranscription.model.CallTransStorageData
import logging.Logger2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter

class CallTransFileRepository {

    /**
     * Opens in append mode, so repeated calls add one JSON line each in call order; the directory
     * and file are created first if missing.
     */
    @Throws(IOException::class)
    fun saveTxtItemToFile(data: CallTransStorageData, noteId: String): File {
        val filePath: String = CallTranscriptionDataManager.PATH

        var dirs = File(filePath)
        if (!dirs.exists()) {
            dirs.mkdirs()
        }

        val file = File("$filePath${noteId}.txt")
        if (!file.exists()) {
            file.createNewFile()
        }
        OutputStreamWriter(FileOutputStream(file, true), Charsets.UTF_8).use { writer ->
            writer.write(JSON.toJSONString(data) + "\n")
        }
        return file
    }

    /**
     * Opens without append, truncating the file so it holds exactly this list; an empty list
     * leaves an empty file.
     */
    @Throws(IOException::class)
    fun saveTxtListToFile(data: MutableList<CallTransStorageData>, noteId: String): File {
        val filePath: String = CallTranscriptionDataManager.PATH

        var dirs = File(filePath)
        if (!dirs.exists()) {
            dirs.mkdirs()
        }

        val file = File("$filePath${noteId}.txt")
        if (!file.exists()) {
            file.createNewFile()
        }

        OutputStreamWriter(FileOutputStream(file), Charsets.UTF_8).use { writer ->
            for (obj in data) {
                writer.write(JSON.toJSONString(obj) + "\n")
            }
        }
        return file
    }

    /**
     * Writes content as given, replacing any earlier file of that name, with no newline added.
     */
    fun saveExportTxtToFile(fileName: String, content: String): File {
        val filePath: String = CallTranscriptionDataManager.PATH

        var dirs = File(filePath)
        if (!dirs.exists()) {
            dirs.mkdirs()
        }

        val file = File("$filePath${fileName}.txt")
        if (!file.exists()) {
            file.createNewFile()
        }

        OutputStreamWriter(FileOutputStream(file), Charsets.UTF_8).use { writer ->
            writer.write(content)
        }
        return file
    }


    /**
     * Blank lines are skipped; a missing file or a line that is not valid JSON throws out of this
     * method.
     */
    fun getCallTransData(noteId: String): ArrayList<CallTransStorageData> {
        val list = arrayListOf<CallTransStorageData>()
        val filePath = CallTranscriptionDataManager.PATH
        val file = File("$filePath$noteId.txt")

        file.forEachLine(
            charset = Charsets.UTF_8
        ) { currentLine ->
            if (!android.text.TextUtils.isEmpty(currentLine.trim())) {
                list.add(JSON.parseObject(currentLine, CallTransStorageData::class.java))
            }
        }
        return list
    }

    fun getCallRecordWave(sessionId: String): MutableList<Double> {
        val list: MutableList<Double> = ArrayList()
        try {
            val filePath = CallTranscriptionDataManager.PATH
            val file = File("$filePath$sessionId-db.txt")
            file.forEachLine { currentLine ->
                if (!android.text.TextUtils.isEmpty(currentLine.trim())) {
                    list.add(currentLine.toDouble())
                }
            }
        } catch (e: java.lang.Exception) {
            Logger2.tag("CallTranscription").error(e, "trans audio wave data File exception")
        }
        return list
    }

    /**
     * Only builds the path; the file may not exist.
     */
    fun getMp3FileByNoteId(noteId: String): File {
        val filePath: String = CallTranscriptionDataManager.PATH
        return File("$filePath${noteId}.mp3")
    }

    fun getTxtFileByNoteId(noteId: String): File {
        val filePath: String = CallTranscriptionDataManager.PATH
        return File("$filePath$noteId.txt")
    }

    fun isMp3FileExist(noteId: String): Boolean {
        val filePath: String = CallTranscriptionDataManager.PATH
        return File("$filePath${noteId}.mp3").exists()
    }

    fun isTxtFileExist(noteId: String): Boolean {
        val filePath: String = CallTranscriptionDataManager.PATH
        return File("$filePath${noteId}.txt").exists()
    }

    /**
     * Checks the same -db.txt wave file that getCallRecordWave reads.
     */
    fun isDbFileExist(noteId: String): Boolean {
        val filePath: String = CallTranscriptionDataManager.PATH
        return File("$filePath${noteId}-db.txt").exists()
    }
}
