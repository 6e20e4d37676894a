/* Stand-in for the app's share-event tracking service tracker.ShareTracker (package absent from the first commit): the
 * one member the family-circle WeChat screens call. The share service (com.baidu.duer.share.ShareProviderImpl, under
 * the name share.ShareProvider) holds the same member; until one service answers under this name, the screens find no
 * tracker and skip the event, as their null check allows. */
package tracker;

import java.util.Map;

public interface ShareTracker {
    void trackShareEvent(String event, Map<String, Object> weakData, Object requestTo, Object storeTo, Object eventTo);
}
