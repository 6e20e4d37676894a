package com.baidu.duer.superapp.voicenote.repository

import com.baidu.duer.superapp.device.model.GetBosSessionTokenBean
import com.baidu.duer.superapp.voicenote.model.DeleteVoiceNotesBean
import com.baidu.duer.superapp.voicenote.model.GetVoiceNoteBosUrlBean
import com.baidu.duer.superapp.voicenote.model.GetVoiceNotesByNoteIdBean
import com.baidu.duer.superapp.voicenote.model.StoreVoiceNotesBean
import com.baidu.duer.superapp.voicenote.model.UpdateVoiceNotesByNoteIdBean
import com.baidu.duer.superapp.voicenote.model.VoiceNotesListBean

/**
 * 与歌音记相关的接口
 */

interface VoiceNoteService {


    /**
     * 查询端端所有歌音记
     */
    suspend fun getVoiceNotesList(
        page: Int,
        pageSize: Int,
        isFirst: Boolean
    ): VoiceNotesListBean?

    /**
     * 根据 noteId 查询歌音记
     * @param noteId 歌音记 id, 对应接口参数中的 noteId
     */
    suspend fun getVoiceNoteByNoteId(noteId: String): GetVoiceNotesByNoteIdBean?

    /**
     * 删除云端描述
     * @param noteId 歌音记 id, 对应接口参数中的 noteId
     */
    suspend fun deleteVoiceNote(noteId: String): DeleteVoiceNotesBean?

    /**
     * 存储歌音记描述到云端
     * @param noteId 录音 id,标识唯一一条歌音记
     * @param notePreview 文本预览
     * @param asrRes 语音云得到的结果
     * @param noteTitle 录音的开始时间
     * @param noteCreateTime 创建录音日期
     * @param pcmDuration 录音时间
     * @param pcm pcm 文件在百度云的保存路径
     */
    suspend fun storeVoiceNote(
        noteId: String,
        pcm: String,
        asrRes: String,
        noteTitle: String,
        noteCreateTime: Long,
        pcmDuration: Int,
        notePreview: String,
    ): StoreVoiceNotesBean?

    /**
     * 存储歌音记描述到云端
     * @param noteId 歌音记 id, 对应接口参数中的 noteId
     * @param notePreview 文本预览
     */
    suspend fun updateVoiceNote(
        noteId: String,
        pcm: String,
        asrRes: String,
        noteTitle: String,
        noteModifyTime: Long,
        notePreview: String,
    ): UpdateVoiceNotesByNoteIdBean?

    /**
     * 从 BOS 获取用的授权
     */
    suspend fun getBosSessionToken(): GetBosSessionTokenBean?

    /**
     * 从歌音记 bos 中去获取合适的可用 url
     * @param bosDir 查询的 bos 唯一标识
     */
    suspend fun getBosUrl(bosDir: String): GetVoiceNoteBosUrlBean?
}
