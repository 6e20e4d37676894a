package config.event;

/**
 * The user's own profile for video calls (name or avatar) changed.
 */
public class MyProfileChangeEvent {
}
