package card;

import com.baidu.mapapi.search.core.RouteLine;

/** Told which of the driving route card's routes the user picked. */
public interface EarDetectionService {
    void onRouteLineSelected(RouteLine routeLine);
}
