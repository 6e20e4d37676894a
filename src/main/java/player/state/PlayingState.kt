/*
 * Wraps a single mutable playing flag in an object that can be shared and changed in place.
 */
package player.state

class PlayingState(var playing: Boolean)
