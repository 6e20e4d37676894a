/* Stand-in for the mini-program host's RTC room user model (package room, absent from the first commit): a remote
 * user of the room, as media.rtc.RtcRoom lists them; nothing in the tree reads its fields. */
package room;

public class RemoteUser {
}
