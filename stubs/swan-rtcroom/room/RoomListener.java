/* Stand-in for the mini-program host's RTC room listener (package room, absent from the first commit), which
 * media.rtc.RtcRoom takes; nothing in the tree implements or calls it. */
package room;

public interface RoomListener {
}
