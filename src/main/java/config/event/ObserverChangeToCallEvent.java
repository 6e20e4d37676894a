package config.event;

/**
 * A home-watch (observer) session turned into a video call: the watch card leaves its watching
 * state.
 */
public class ObserverChangeToCallEvent {
}
