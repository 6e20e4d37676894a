package service;

import java.util.Map;

/**
 * Mall service as the feed's flash-sale card names it: the card hands it the flash sale's server time ("currentTime",
 * in seconds), so the mall pages count down from the same clock. Skeleton serves it; while no implementation is bound
 * the card's call is skipped.
 */
public interface EarDetectionService {
    void update(Map<String, Object> extra);
}
