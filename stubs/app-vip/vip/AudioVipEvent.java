/* Stand-in for the app's audio VIP event vip.AudioVipEvent (package absent from the first commit): the sticky event
 * posted when the user's audio VIP state changes; the VIP and NFT web tabs reload their page on it. It carries no
 * fields that its subscribers read. */
package vip;

public class AudioVipEvent {
}
