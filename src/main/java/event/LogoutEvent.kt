package event

/**
 * Posted by the home mall card's "more" entry; type tells what asked (1: the mall card).
 */
class LogoutEvent {
    var type: Int = 0
}
