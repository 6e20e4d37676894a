/* Stand-in for the map screen's cards (package card, absent from the first commit; scrambled names): told which of
 * the driving route card's routes the user picked. */
package card;

import com.baidu.mapapi.search.core.RouteLine;

public interface EarDetectionService {
    void onRouteLineSelected(RouteLine routeLine);
}
