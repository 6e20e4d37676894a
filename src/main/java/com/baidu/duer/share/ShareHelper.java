package com.baidu.duer.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.duer.share.share.ShareImageObject;
import com.baidu.duer.share.share.instance.SMSShareInstance;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The share module's entry: sends a text, link, image or video to a target by its platform code and tells the
 * caller's ShareCallback how it went. Codes: 1 WeChat friend, 2 WeChat moments, 3 Weibo, 4 SMS, 5 copy link,
 * 7 save to album (ShareProviderImpl.getPlatformName gives their names).
 *
 * WeChat and Weibo answer in their own activities (WXEntryActivity, WeiboShareCallback): the callback of the
 * share in progress is kept in {@link #callback} until they report through shareSuccess/shareFailure/shareCancel.
 */
public final class ShareHelper {
    public static final int WECHAT = 1;
    public static final int WECHAT_CIRCLE = 2;
    public static final int WEIBO = 3;
    public static final int SMS = 4;
    public static final int LINK = 5;
    public static final int SAVE_ALBUM = 7;

    static final String WEIBO_PACKAGE = "com.sina.weibo";
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** The callback of the share in progress, answered when the target app reports back. */
    public static ShareCallback callback;

    private ShareHelper() {
    }

    // ---- results reported by the target apps ----

    public static void shareSuccess() {
        ShareCallback cb = takeCallback();
        if (cb != null) {
            cb.shareSuccess();
        }
    }

    public static void shareFailure(Exception e) {
        ShareCallback cb = takeCallback();
        if (cb != null) {
            cb.shareFailure(e);
        }
    }

    public static void shareCancel() {
        ShareCallback cb = takeCallback();
        if (cb != null) {
            cb.shareCancel();
        }
    }

    private static ShareCallback takeCallback() {
        ShareCallback cb = callback;
        callback = null;
        return cb;
    }

    // ---- availability ----

    public static boolean isInstalled(int platform, Context context) {
        return isAppInstalled(platform, context);
    }

    public static boolean isAppInstalled(int platform, Context context) {
        if (context == null) {
            return false;
        }
        switch (platform) {
            case WECHAT:
            case WECHAT_CIRCLE:
                return wxApi(context).isWXAppInstalled();
            case WEIBO:
                return isPackageInstalled(context, WEIBO_PACKAGE);
            default:
                return true;
        }
    }

    static IWXAPI wxApi(Context context) {
        return WXAPIFactory.createWXAPI(context, AppConstants.APP_ID, true);
    }

    static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ---- web pages ----

    public static void share(Context context, int platform, String title, String description, String targetUrl,
                             String thumbUrl, ShareCallback cb) {
        shareWebPage(context, platform, title, description, targetUrl, thumbUrl, cb);
    }

    public static void share(Context context, int platform, String title, String description, String targetUrl,
                             Bitmap thumb, ShareCallback cb) {
        send(context, platform, title, description, targetUrl, thumb == null ? null : new ShareImageObject(thumb), cb);
    }

    public static void shareToWeChat(Context context, int platform, String title, String description,
                                     String targetUrl, Bitmap thumb, ShareCallback cb) {
        share(context, platform, title, description, targetUrl, thumb, cb);
    }

    public static void shareWebPage(Context context, int platform, String title, String description,
                                    String targetUrl, String thumbUrl, ShareCallback cb) {
        send(context, platform, title, description, targetUrl,
                TextUtils.isEmpty(thumbUrl) ? null : new ShareImageObject(thumbUrl), cb);
    }

    public static void shareWebPage(Context context, int platform, String title, String description,
                                    String targetUrl, Bitmap thumb, ShareCallback cb) {
        share(context, platform, title, description, targetUrl, thumb, cb);
    }

    public static void shareToPlatform(Context context, int platform, String title, String description,
                                       String targetUrl, String thumbUrl, ShareCallback cb) {
        shareWebPage(context, platform, title, description, targetUrl, thumbUrl, cb);
    }

    public static void shareMedia(Context context, int platform, String title, String description,
                                  String targetUrl, Bitmap thumb, ShareCallback cb) {
        share(context, platform, title, description, targetUrl, thumb, cb);
    }

    public static void shareUrl(Context context, int platform, String url, ShareCallback cb) {
        send(context, platform, null, null, url, null, cb);
    }

    // ---- images ----

    public static void share(Context context, int platform, Bitmap image, ShareCallback cb) {
        shareImage(context, platform, image, cb);
    }

    public static void shareImage(Context context, int platform, Bitmap image, ShareCallback cb) {
        sendImage(context, platform, image == null ? null : new ShareImageObject(image), cb);
    }

    public static void shareBitmap(Context context, int platform, Bitmap image, ShareCallback cb) {
        shareImage(context, platform, image, cb);
    }

    public static void shareImage(Context context, int platform, String imagePathOrUrl, ShareCallback cb) {
        sendImage(context, platform, TextUtils.isEmpty(imagePathOrUrl) ? null : new ShareImageObject(imagePathOrUrl), cb);
    }

    public static void shareImageUrl(Context context, int platform, String imageUrl, ShareCallback cb) {
        shareImage(context, platform, imageUrl, cb);
    }

    public static void shareToPlatform(Context context, int platform, String imageUrl, ShareCallback cb) {
        shareImage(context, platform, imageUrl, cb);
    }

    public static void shareImage(Context context, int platform, String title, String description,
                                  String imageUrl, String thumbUrl, Bitmap image, ShareCallback cb) {
        if (image != null) {
            shareImage(context, platform, image, cb);
        } else {
            shareImage(context, platform, imageUrl, cb);
        }
    }

    // ---- tracking ----

    /**
     * Sends a share page event (ShareConstants.pageShownUrl / shareItemClickedUrl) with the page and the
     * chosen target; extra, when a map, adds its entries.
     */
    public static void trackEvent(String event, Object extra, String pageName, String pageUrl, String platformName) {
        Map<String, Object> map = new HashMap<>();
        if (extra instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) extra).entrySet()) {
                map.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
        map.put("pageName", pageName);
        map.put("pageUrl", pageUrl);
        if (platformName != null) {
            map.put("shareType", platformName);
        }
        StatisticsUtil.onUriEvent(event, map);
    }

    // ---- dispatch ----

    static void send(Context context, int platform, String title, String description, String targetUrl,
                     ShareImageObject thumb, ShareCallback cb) {
        String text = join(title, description, targetUrl);
        switch (platform) {
            case SMS:
                new SMSShareInstance(context).shareText(platform, join(description, targetUrl), activity(context), cb);
                return;
            case LINK:
                copyLink(context, join(title, targetUrl), cb);
                return;
            default:
                sendToApp(context, platform, text, null, cb);
        }
    }

    static void sendImage(Context context, int platform, ShareImageObject image, ShareCallback cb) {
        if (image == null) {
            if (cb != null) {
                cb.shareFailure(new ShareException("no image to share", platform));
            }
            return;
        }
        sendToApp(context, platform, null, image, cb);
    }

    /**
     * WeChat and Weibo: the target app must be installed; it answers through {@link #callback}.
     */
    static void sendToApp(Context context, int platform, String text, ShareImageObject image, ShareCallback cb) {
        String pkg;
        if (platform == WECHAT || platform == WECHAT_CIRCLE) {
            pkg = WECHAT_PACKAGE;
        } else if (platform == WEIBO) {
            pkg = WEIBO_PACKAGE;
        } else {
            if (cb != null) {
                cb.shareFailure(new ShareException("unsupported share platform " + platform, platform));
            }
            return;
        }
        if (!isAppInstalled(platform, context)) {
            if (cb != null) {
                cb.shareFailure(new ShareException("share app is not installed", platform));
            }
            return;
        }
        callback = cb;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(pkg);
        if (image != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TEXT, image.getPathOrUrl());
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            shareFailure(e);
        }
    }

    static void copyLink(Context context, String text, ShareCallback cb) {
        android.content.ClipboardManager cmb =
                (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(android.content.ClipData.newPlainText("linkShare", text));
        if (cb != null) {
            cb.shareSuccess();
        }
    }

    static Activity activity(Context context) {
        return context instanceof Activity ? (Activity) context : null;
    }

    static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (!TextUtils.isEmpty(p)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(p);
            }
        }
        return sb.toString();
    }
}
