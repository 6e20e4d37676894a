/* Stand-in for the app's mall service as the feed's flash-sale card names it (service.EarDetectionService; package
 * service absent from the first commit): the Skeleton service that the card hands the flash sale's server time to
 * ("currentTime", in seconds), so the mall pages count down from the same clock. No class of this tree implements
 * it, so the card's lookup answers null and its call is skipped. */
package service;

import java.util.Map;

public interface EarDetectionService {
    void update(Map<String, Object> extra);
}
