/*
 * EventBus subscriber index: a static table maps each subscriber class to its handler method
 * names, event types and thread modes, so EventBus can find handlers without scanning by
 * reflection. The static initializer fills the table once when the class loads, and
 * getSubscriberInfo reads it on each registration lookup.
 */
package chat;

import com.baidu.duer.superapp.chat.ChatActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import chat.card.ChatAudioCard;
import chat.card.FromAudioCardCreator;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import events.AudioStateEvent;
import events.ChatMessagePicClickEvent;
import events.ResendEvent;
import app.notify.NotificationEvent;
import chattask.MessageTaskFinishEvent;

public class SubscriberIndex implements SubscriberInfoIndex {
    /**
     * A plain HashMap; putSubscriberInfo is public, so later callers can add or replace entries
     * without synchronization.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFOS;

    static {
        SUBSCRIBER_INFOS = new HashMap<Class<?>, SubscriberInfo>();

        // The boolean asks EventBus to also check superclasses. Each method name must match a real
        // public handler in the listed class; a renamed handler no longer matches its entry. All
        // handlers here run on the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(ChatAudioCard.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAudioPlayEvent", AudioStateEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(ChatActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageTaskFinishEvent", MessageTaskFinishEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessagePushEvent", NotificationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAudioPlayEvent", AudioStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPicClickEvent", ChatMessagePicClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageRetryEvent", ResendEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(FromAudioCardCreator.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAudioPlayEvent", AudioStateEvent.class, ThreadMode.MAIN),
        }));

    }

    public static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        // Registering the same class twice replaces the earlier entry.
        SUBSCRIBER_INFOS.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for a class not in the table, which makes EventBus fall back to its
        // reflection-based lookup for that class.
        SubscriberInfo info = SUBSCRIBER_INFOS.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
