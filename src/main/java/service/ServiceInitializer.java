package service;

/**
 * A registrar that binds its service to the implementation with Skeleton. A registrar implements init() or register();
 * its module may call either, so register() runs init() where only that is implemented.
 */
public interface ServiceInitializer {
    default void init() {
    }

    default void register() {
        init();
    }
}
