/* Stand-in for the app's registrar interface (package service, absent from the first commit): a registrar that
 * binds its service to the implementation with Skeleton; each registrar implements the entry point its caller uses. */
package service;

public interface ServiceInitializer {
    default void init() {
    }

    default void register() {
    }
}
