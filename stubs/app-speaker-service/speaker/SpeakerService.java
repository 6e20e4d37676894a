/* Stand-in for the app's speaker service interface speaker.SpeakerService (package absent from the first commit): the
 * Skeleton service that the push dispatcher starts a second after it opens the speaker's chat page for a chat push.
 * Nothing in the tree implements or registers it, so the lookup answers null and nothing is started. */
package speaker;

public interface SpeakerService {
    void start();
}
