package services;

/**
 * A registrar that binds its service to the implementation with Skeleton; each registrar implements the entry point its
 * caller uses.
 */
public interface ServiceInitializer {
    void registerService();
}
