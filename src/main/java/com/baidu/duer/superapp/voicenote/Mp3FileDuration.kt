/*
 * Reads an audio file's length in whole seconds by preparing a MediaPlayer on it. Milliseconds are
 * truncated, so 2999 ms gives 2. Any failure is logged and gives 0.
 */
package com.baidu.duer.superapp.voicenote

import android.media.MediaPlayer
import java.io.File
import logging.Logger2

fun getMp3FileDurationInBackground(mp3File: File): Int {
    val mediaPlayer = MediaPlayer()
    return try {
        mediaPlayer.setDataSource(mp3File.path)
        mediaPlayer.prepare()
        mediaPlayer.duration / 1000
    } catch (e: Exception) {
        Logger2.tag("VoiceNoteDataManager").error(e,"getMp3FileDuration IOException")
        0
    } finally {
        // Runs on success and on failure, so the player is always released.
        mediaPlayer.release()
    }
}
