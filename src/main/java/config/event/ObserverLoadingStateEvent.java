package config.event;

/**
 * A home-watch (observer) call is about to be made: the watch card shows its loading state.
 */
public class ObserverLoadingStateEvent {
}
