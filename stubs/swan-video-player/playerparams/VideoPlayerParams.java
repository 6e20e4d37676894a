/* Stand-in for the mini-program host's video player parameters (package playerparams, absent from the first commit):
 * what a video player is opened and updated with; the app's no-op player reads none of it. */
package playerparams;

public class VideoPlayerParams {
}
