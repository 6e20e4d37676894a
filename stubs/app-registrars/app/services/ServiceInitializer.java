/* Stand-in for the app's registrar interface (package app.services, absent from the first commit): a registrar that
 * binds its service to the implementation with Skeleton; each registrar implements the entry point its caller uses. */
package app.services;

public interface ServiceInitializer {
    void register();
}
