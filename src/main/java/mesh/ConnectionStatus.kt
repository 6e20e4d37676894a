package mesh

/**
 * A message to the node at dst that failed: its segments were not all acknowledged, or (when
 * hasIncompleteTimerExpired) the node gave up waiting for the rest of them.
 */
data class ConnectionStatus(val dst: Int, val hasIncompleteTimerExpired: Boolean)
