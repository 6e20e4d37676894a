package services;

/**
 * Mall service, which the mall tab tells each time it comes to the foreground. Skeleton serves it; no implementation is
 * bound, so the tab gets no service.
 */
public interface EarDetectionService {
    void onResume();
}
