package authorize;

/**
 * The watch's authorization (the sign-in that binding it waits for) finished: the bind loading screen
 * (show.activity.WatchBindLoadingActivity) closes.
 */
public class AuthorizeEvent {
}
