/*
 * Holds a child-course package feed item and keeps its subscription flag current from bus events.
 * The object is registered on EventBus in onCreate and unregistered in onDestroy. While
 * registered, a changeCourseStatus event whose resourceId matches sets userData.isSubscripted, so
 * whatever later reads the entity sees the updated value. An item without cardItem or mainEntity
 * is reported invalid.
 */
package com.baidu.duer.superapp.feed.card.entity;

import com.baidu.duer.superapp.core.card.FeedItemData;

import audio.AudioJsEvent;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChildCoursePackageInfo extends FeedItemData {

    public String cardId;
    public String cardCategory;
    public String token;
    public CardItem cardItem;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioJSSubscribeEvent(AudioJsEvent event) {
        // changeCourseStatus for a matching resourceId sets isSubscripted. It assumes mainEntity
        // and its resourceId are non-null, and does nothing when userData is null.
        if ("changeCourseStatus".equals(event.action)) {
            if (cardItem.mainEntity.resourceId.equals(event.resourceId)
                    && cardItem.mainEntity.userData != null) {
                cardItem.mainEntity.userData.isSubscripted = event.value;
            }
        }
    }

    @Override
    public boolean isInvalid() {
        // A missing cardItem or mainEntity marks the item invalid, which also keeps the event
        // handler's mainEntity access within what a valid item provides.
        return cardItem == null || cardItem.mainEntity == null;
    }

    @Override
    public void onCreate() {
        // The subscription lasts until onDestroy, so events keep reaching this object even while
        // its views are not shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * The nested types mirror the item's nested JSON-style fields. Only mainEntity.resourceId and
     * userData.isSubscripted are read or written in the code shown here.
     */
    public static class CardItem implements Serializable {
        public MainEntity mainEntity;
        public String templateName;
    }

    public static class MainEntity implements Serializable {
        public String clickUrl;
        public String detailUrl;
        public String resourceId;
        public String resourceType;
        public EntityMeta entityMeta;
        public String title;
        public String brief;
        public StatisticData statisticData;
        public UserData userData;
        public ArrayList<Images> images;
        public ArrayList<String> hints;
        public String category;
    }

    public static class EntityMeta implements Serializable {
        public String type;
        public String recommendationTime;
    }

    public static class Images implements Serializable {
        public String src;
    }

    public static class StatisticData implements Serializable {
        public String subscriptionAmount;
    }

    public static class UserData implements Serializable {
        public boolean isSubscripted;
        public String subscribeUrl;
        public String viewUrl;
    }


}
