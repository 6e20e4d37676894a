package chatstats;

import android.app.Activity;

/**
 * Chat statistics service, told when a reportable top message window closes (the message's event id and type, as
 * MessagePopWindow keeps them).
 */
public interface ChatStatisticsService {

    void onPopDismissed(Activity activity, long eventId, int eventType);
}
