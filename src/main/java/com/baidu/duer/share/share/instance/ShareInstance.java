/*
 * Common contract for share targets: text, link-style, image and media entry points that each take
 * a platform code, the calling Activity and a ShareCallback. It also has an availability check, an
 * activity-result hook and recycle for releasing held resources. Each implementation shown leaves
 * the entry points it does not use empty.
 */
package com.baidu.duer.share.share.instance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.duer.share.share.ShareImageObject;

import com.baidu.duer.share.ShareCallback;
import com.baidu.duer.share.share.ShareVideoObject;

public interface ShareInstance {
    void shareText(int platform, String text, Activity activity, ShareCallback callback);

    void share(int platform, String title, String text, String pathOrUrl, ShareImageObject shareImageObject, Activity activity, ShareCallback callback);

    void shareImage(int platform, ShareImageObject image, Activity activity, ShareCallback callback);

    void shareMedia(int platform, String title, String text, ShareVideoObject shareVideoObject, Activity activity, ShareCallback callback);

    boolean isAvailable(Context context);

    void handleActivityResult(Intent intent);

    void recycle();


}
