package com.baidu.duer.superapp.bt.utils

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Plays the prompt sound heard once the Bluetooth SCO link is up; listeners learn when it ended.
 */
class PlaybackController private constructor() {

    interface PlaybackListener {
        fun onPlayCompleted()
    }

    /** The prompt player. */
    val player = Player()

    class Player {
        private val listeners = CopyOnWriteArrayList<PlaybackListener>()

        @Volatile
        var isPlaying = false

        /** A listener added while no prompt plays is told at once. */
        fun addListener(listener: PlaybackListener) {
            listeners.add(listener)
            if (!isPlaying && listeners.remove(listener)) {
                listener.onPlayCompleted()
            }
        }

        fun removeListener(listener: PlaybackListener) {
            listeners.remove(listener)
        }

        /** Called when the prompt finished playing; each listener is told once. */
        fun onPlayCompleted() {
            isPlaying = false
            for (listener in listeners) {
                if (listeners.remove(listener)) {
                    listener.onPlayCompleted()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        val instance: PlaybackController by lazy { PlaybackController() }
    }
}
