/* Stand-in for the MobTech ad-push SDK (com.mob.adpush): told when an ad of the given id shows, is clicked
 * or is dismissed. */
package com.mob.adpush;

public interface AdListener {
    void onShow(String adId);

    void onClick(String adId);

    void onDissmiss(String adId);
}
