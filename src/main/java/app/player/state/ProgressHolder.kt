/*
 * Holds one mutable Int progress value, which starts at zero.
 */
package app.player.state

class ProgressHolder {
    var progress: Int = 0
}
