/* Stand-in for the app's chat statistics service interface chatstats.ChatStatisticsService (package absent from the
 * first commit): the Skeleton service told when a reportable top message window closes (the message's event id and
 * type, as MessagePopWindow keeps them). */
package chatstats;

import android.app.Activity;

public interface ChatStatisticsService {

    void onPopDismissed(Activity activity, long eventId, int eventType);
}
