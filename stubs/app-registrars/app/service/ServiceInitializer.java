/* Stand-in for the app's registrar interface (package app.service, absent from the first commit): a registrar that
 * binds its service to the implementation with Skeleton. A registrar implements initialize() or register(); its module
 * may call either, so register() runs initialize() where only that is implemented. */
package app.service;

public interface ServiceInitializer {
    default void initialize() {
    }

    default void register() {
        initialize();
    }
}
