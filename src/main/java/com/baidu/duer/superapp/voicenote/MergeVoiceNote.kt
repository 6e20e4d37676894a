/*
 * Reconciles one page of server notes with the local notes by noteId and returns whether anything
 * was written. Notes found on both sides are synced toward the newer noteModifyTime, server-only
 * notes are inserted locally, and local-only notes are either deleted or uploaded, depending on
 * their status fields. Callers can use the result to decide whether to reload.
 */
package com.baidu.duer.superapp.voicenote

import com.baidu.duer.superapp.voicenote.db.VoiceNoteItem
import com.baidu.duer.superapp.voicenote.model.VoiceNotesListBean.DataBean.ResourcesBean.PayloadBean.NoteListBean
import logging.Logger2

suspend fun mergeVoiceNoteInBackground(noteListBeans: List<NoteListBean>, voiceNoteItems: List<VoiceNoteItem>) : Boolean {
    var hasChanged = false
    val onLineVoiceNoteNoMatch = ArrayList<NoteListBean>()
    val localVoiceNoteNoMatch = ArrayList<VoiceNoteItem>()
    val voiceNoteMatchMap: MutableMap<NoteListBean, VoiceNoteItem> = LinkedHashMap()
    // With one side empty, every note on the other side is unmatched, so the nested matching loops
    // are skipped.
    if (noteListBeans.isEmpty()) {
        localVoiceNoteNoMatch.addAll(voiceNoteItems)
    } else if (voiceNoteItems.isEmpty()) {
        onLineVoiceNoteNoMatch.addAll(noteListBeans)
    } else {
        // An online note counts as unmatched only after the inner loop reaches the last local item
        // without a match. For example, online ids [1, 2] and local ids [2, 3] give matches {2},
        // online-only [1] and local-only [3].
        for ((index, noteListBean) in noteListBeans.withIndex()) {
            for ((index1, voiceNoteItem) in voiceNoteItems.withIndex()) {
                if (noteListBean.noteId == voiceNoteItem.noteId) {
                    voiceNoteMatchMap[noteListBean] = voiceNoteItem
                    break
                } else if (index1 == voiceNoteItems.size - 1) {
                    onLineVoiceNoteNoMatch.add(noteListBean)
                }
            }
        }
        // Same scan in reverse to collect local notes with no online noteId.
        for ((index, voiceNoteItem) in voiceNoteItems.withIndex()) {
            for ((index1, noteListBean) in noteListBeans.withIndex()) {
                if (noteListBean.noteId == voiceNoteItem.noteId) {
                    break
                } else if (index1 == noteListBeans.size - 1) {
                    localVoiceNoteNoMatch.add(voiceNoteItem)
                }
            }
        }
    }

    for (entry in voiceNoteMatchMap.entries) {
        // Newer online copy: the local row is overwritten from the server bean and the note's
        // local files are deleted.
        if (entry.key.noteModifyTime > entry.value.noteModifyTime) {
            VoiceNoteDataManager.voiceNoteDbRepository.update((VoiceNoteDataManager.voiceNoteDbRepository.toVoiceNoteItem(entry.key)))
            VoiceNoteDataManager.voiceNoteFileRepository.deleteNoteFiles(entry.key.noteId)
            hasChanged = true
        } else if (entry.key.noteModifyTime < entry.value.noteModifyTime) {
            val item = entry.value
            try {
                VoiceNoteDataManager.dbRepository.updateVoiceNote(item.noteId, item.pcm, item.asrRes
                        , item.noteTitle, item.noteModifyTime, item.notePreview)
            } catch (e: Exception) {
                Logger2.tag("VoiceNoteDataManager").error(e, "updateVoiceNotesByNoteId failed")
            }
            // Set even when the update above threw and was only logged.
            hasChanged = true
        }
    }
    if (onLineVoiceNoteNoMatch.isNotEmpty()) {
        VoiceNoteDataManager.voiceNoteDbRepository.insertAll(VoiceNoteDataManager.voiceNoteDbRepository.toItemList(onLineVoiceNoteNoMatch))
        hasChanged = true
    }
    for (voiceNoteItem in localVoiceNoteNoMatch) {
        // Local-only notes with both statuses equal to 2 are deleted; any other local-only note is
        // uploaded. Either way it counts as a change.
        if (voiceNoteItem.textStatus == 2 && voiceNoteItem.audioStatus == 2) {
            VoiceNoteDataManager.voiceNoteDbRepository.delete(voiceNoteItem)
        } else {
            VoiceNoteDataManager.uploadVoiceNote(voiceNoteItem.noteId)
        }
        hasChanged = true
    }
    return hasChanged
}
