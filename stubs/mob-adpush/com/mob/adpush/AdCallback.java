/* Stand-in for the MobTech ad-push SDK (com.mob.adpush; an ad service, not rebuilt: AdPush.getAd delivers no ad):
 * receives the loaded ads, by slot id. */
package com.mob.adpush;

import android.app.Notification;
import android.view.View;

import java.util.Map;

public interface AdCallback {
    void onIconAd(Map<String, View> ads);

    void onSystemNotification(Map<String, Notification> ads);

    void onInnerNotification(Map<String, View> ads);
}
