/*
 * Background refresh: when the first local page has notes, it waits five seconds, refreshes the
 * user id and merges page 1 with the server.
 */
package com.baidu.duer.superapp.voicenote

import kotlinx.coroutines.delay
import logging.Logger2

suspend fun updateVoiceNoteInBackground() {
    val locatedList = VoiceNoteDataManager.getVoiceNotesPage(1, VoiceNotePaths.PAGE_SIZE, true)

    if (locatedList.isEmpty()){
        Logger2.tag("VoiceNoteDataManager").info("voicenote background update，locatelist == null")
        return
    }

    // Suspends without blocking the thread.
    delay(5000)

    var uid: String
    try {
        uid = VoiceNoteDataManager.fetchUserId()
    } catch (e: Exception) {
        // A failed lookup stores an empty user id, and the merge still runs.
        uid = ""
        Logger2.tag("VoiceNoteDataManager").warn(e.message.toString())
    }
    VoiceNoteDataManager.userId = uid
    VoiceNoteDataManager.mergeData(1, VoiceNotePaths.PAGE_SIZE, true)
}
