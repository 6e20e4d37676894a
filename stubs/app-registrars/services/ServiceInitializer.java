/* Stand-in for the app's registrar interface (package services, absent from the first commit): a registrar that
 * binds its service to the implementation with Skeleton; each registrar implements the entry point its caller uses. */
package services;

public interface ServiceInitializer {
    void registerService();
}
