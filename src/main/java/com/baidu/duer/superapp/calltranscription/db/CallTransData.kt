/*
 * Room entity for one transcribed call, stored as one row per session in call_transcription_data.
 * It holds the recording name, the transcript, the generated title and summary, the timing, the
 * owner and the status flags. It implements Serializable, so a whole record can be put into an
 * Intent or Bundle.
 */
package com.baidu.duer.superapp.calltranscription.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.io.Serializable

@Entity(tableName = "call_transcription_data")
class CallTransData : Serializable {
    /**
     * Primary key. CallTransDataDao.insert uses REPLACE, so inserting a record whose sessionId
     * already exists overwrites the stored row instead of failing.
     */
    @ColumnInfo(name = "session_id")
    @PrimaryKey
    var sessionId = ""

    /**
     * mp3名称
     */
    @ColumnInfo(name = "mp3")
    var mp3 = ""

    /**
     * 语音转记录单
     */
    @ColumnInfo(name = "asr_res")
    var asrRes = ""

    /**
     * 语音转文字生成的标题
     */
    @ColumnInfo(name = "note_title")
    var noteTitle = ""

    /**
     * 语音转文字生成的摘要
     */
    @ColumnInfo(name = "note_preview")
    var notePreview = ""

    /**
     * 记录单生成时间
     */
    @ColumnInfo(name = "note_create_time")
    var noteCreateTime = 0L

    /**
     * MP3文件时长
     */
    @ColumnInfo(name = "mp3_duration")
    var mp3Duration = 0;

    /**
     * 是否网络通话
     */
    @ColumnInfo(name = "is_net_call")
    var isNetCall : Boolean = false;

    /**
     * 用户ID
     */
    @ColumnInfo(name = "user_id")
    var userId = ""

    /**
     * 是否正在录音
     */
    @ColumnInfo(name = "is_recording")
    var isRecording : Boolean = false;

    /**
     * 是否示例数据
     */
    @ColumnInfo(name = "example_data")
    var exampleData : Boolean = false;

}
