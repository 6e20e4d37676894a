/*
 * Callbacks for player touch gestures: the start, end or cancel of a drag, volume, brightness and
 * seek movement, taps and long press.
 */
package app.player2

interface GestureListener {
    fun onVolumeGesture(percentMoved: Float)
    fun onBrightnessGesture(brightPercent: Float)
    fun onGestureStart()
    fun onSeekGesture(percentMoved: Float, forward: Boolean)
    fun onGestureEnd()
    fun onDoubleTap()
    fun onLongPress()
    fun onGestureCancel()
    fun onSingleTap()
}
