package speaker;

/**
 * Speaker service, which the push dispatcher starts a second after it opens the speaker's chat page for a chat push.
 * Skeleton serves it; while no implementation is bound the lookup answers null and nothing is started.
 */
public interface SpeakerService {
    void start();
}
