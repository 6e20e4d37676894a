package app.service;

/**
 * A registrar that binds its service to the implementation with Skeleton. A registrar implements initialize() or
 * register(); its module may call either, so register() runs initialize() where only that is implemented.
 */
public interface ServiceInitializer {
    default void initialize() {
    }

    default void register() {
        initialize();
    }
}
