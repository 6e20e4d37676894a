/*
 * Holds the current time and the duration, plus a buffer percent that starts at zero.
 */
package app.player.data

class PlaybackProgress(var currentTime: Long, var duration: Long){
    var bufferPercent = 0
}
