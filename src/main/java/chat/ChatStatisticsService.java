package chat;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * The message service (registered by MessageServiceRegistrar): told when the app comes back to the
 * foreground, and when a message shown to the user has been handled; the Flutter message center asks it to sync the
 * device cards when the unread count changes and hands it a card's action button (card id, message id, view type,
 * action type, payload); a reportable top message window reports its close to it.
 */
public interface ChatStatisticsService {

    void onForeground();

    void markMessageHandled(Context context, long localId, long msgId);

    /** Readies the service (the home-see card calls it once, when the card is first attached). */
    void init();

    /** A video call was placed from the home-see card. */
    void reportMakeCall();

    /** Loads the app's messages (the main screen asks once it is created). */
    void loadMessages(Activity activity);

    void syncDeviceCards();

    void handleMessageAction(int pushType, String messageId, int notificationId, int action, JSONObject data);

    /** A reportable top message window closed (MessagePopWindow): the message's event id and type. */
    void onPopDismissed(Activity activity, long eventId, int eventType);
}
