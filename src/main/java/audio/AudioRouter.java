package audio;

/**
 * Service looked up through Skeleton by SplashFlutterActivity: a Flutter page that asked the user for an audio
 * route (request 10001) tells it when the user cancelled.
 */
public interface AudioRouter {
    void setCancelled(boolean cancelled);
}
