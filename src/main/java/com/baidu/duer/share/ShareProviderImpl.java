/*
 * Implements the share service. Most entry points build a ShareDialog over a list of platform
 * codes, and the item-click listener forwards the chosen code and content to ShareHelper.
 * ShareHelper reports outcomes to shareListener, sometimes through a ShareListenerWrapper, and
 * shareListener turns them into ShareResult codes for the last ShareCallback set.
 * reportShareResult stores a page name and URL; until both are non-empty, click handlers skip the
 * ShareItemClicked tracking event. A few methods skip the dialog and send WeChat mini-program
 * requests or share straight to a given platform.
 */
package com.baidu.duer.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.android.skeleton.annotation.service.Service;
import com.baidu.duer.share.model.PlatformModel;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.service.share.ShareResult;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import log.Logger2;

import com.baidu.duer.superapp.service.share.ShareCallback;
import share.ShareProvider;

import sharing.OnShareItemClickListener;
import sharing.ShareDialog;
import sharing.ShareListener;
import sharing.ShareListenerWrapper;

import app.util5.SystemUtils;

/**
 * 分享模块对外接口实现类
 */
@Service(declare = ShareProvider.class)
public class ShareProviderImpl implements ShareProvider {
    /**
     * Log tag used by the catch blocks in shareText and shareWithConfirm.
     */
    public static final String TAG = "ShareProviderImpl";
    /**
     * Receiver of results and progress. It may be null and every use checks for that, so
     * notifications raised before setShareCallback are dropped.
     */
    public ShareCallback callback;
    /**
     * Set by reportShareResult; pageName and pageUrl must both be non-empty for click tracking to
     * fire.
     */
    public String pageName;
    public String pageUrl;

    /**
     * 分享回调
     */
    public final ShareListener shareListener = new ShareListener() {
        // Success maps to ShareResult code 0, failure below to 1 and cancel to 2, so callers tell
        // outcomes apart by that number.
        @Override
        public void shareSuccess() {
            Logger2.debug("shareSuccess");
            if (callback != null) {
                callback.onResult(new ShareResult(0));
            }
        }

        @Override
        public void shareFailure(Exception error) {
            Logger2.error(error, "shareFailure");
            if (callback != null) {
                // Falls back to an empty message when no exception is given; an exception without
                // a message still passes null through getMessage.
                String errorMessage = "";
                if (error != null) {
                    errorMessage = error.getMessage();
                }
                callback.onResult(
                        new ShareResult(1, errorMessage));
            }
        }

        @Override
        public void shareCancel() {
            Logger2.debug("shareCancel");
            if (callback != null) {
                callback.onResult(new ShareResult(2));
            }
        }
    };

    /**
     * 平台类型转换为PlatformModel
     *
     * @param permissions 平台类型
     * @return PlatformModel
     */
    public PlatformModel[] toPlatformModels(int[] permissions) {
        // Builds one PlatformModel per code in the same order, so the dialog lists platforms in
        // the caller's order; a null array throws NullPointerException.
        PlatformModel[] results = new PlatformModel[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = new PlatformModel(permissions[i]);
        }
        return results;
    }

    @Override
    public void requestPermissions(Activity activity, int[] permissions,
                                   final String[] titles, final String[] descriptions,
                                   final String[] targetUrls, final String[] thumbUrls) {
        // Each platform is paired with content by position. On click, the chosen code is looked up
        // in the array so that the matching title, description, URL and thumbnail are shared.
        final ShareDialog dialog = ShareDialog.create(activity);
        final int[] platforms = permissions;
        dialog.setPlatforms(toPlatformModels(permissions));
        dialog.setOnItemClickListener(new OnShareItemClickListener() {
            @Override
            public void onItemClick(int selectedIndex) {
                // Index stays 0 when the code is not found, so the first entry's content is used.
                // With duplicate codes the loop keeps the last match: for platforms {3,1,3}, a
                // click on 3 gives index 2.
                int index = 0;
                //查找点击的平台在列表中的位置
                for (int i = 0; i < platforms.length; i++) {
                    if (selectedIndex == platforms[i]) {
                        index = i;
                    }
                }
                if (callback != null) {
                    // Progress code 3, with the platform code, is sent before the share starts.
                    callback.onProgress(3, selectedIndex);
                }
                // Each of the four arrays needs at least index+1 entries, or this throws
                // ArrayIndexOutOfBoundsException. Results reach shareListener through a wrapper
                // here.
                ShareHelper.shareWebPage(activity, selectedIndex, titles[index], descriptions[index],
                        targetUrls[index], thumbUrls[index], new ShareListenerWrapper(shareListener));

                // Tracking fires only after reportShareResult has supplied both a page name and a
                // URL.
                if (!TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(pageName)) {
                    ShareHelper.trackEvent("evnonex://app_share/ShareItemClicked", null, pageName, pageUrl,
                            getPlatformName(selectedIndex));
                }
            }
        });
    }

    @Override
    public boolean isPlatformInstalled(Context context) {
        // Checks the WeChat app; isSharingSupported checks Weibo.
        return ShareHelper.isAppInstalled(ShareHelper.WECHAT, context);
    }

    @Override
    public boolean isSharingSupported(Context context) {
        return ShareHelper.isAppInstalled(ShareHelper.WEIBO, context);
    }

    @Override
    public String getShareType() {
        // Returns the WeChat app id held by ShareConfig; saveLocalRecord passes this value to
        // createWXAPI.
        return ShareConfig.INSTANCE.getWXAppId();
    }

    @Override
    public void sendToPlatform(Context context, String uri, String path) {
        // Unlike saveLocalRecord, no install check comes first. The uri argument is used as the
        // mini program's user name.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName =  uri; // 填小程序原始id
        req.path = path;                  //小程序页面路径
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        IWXAPI api = WXAPIFactory.createWXAPI(context, ShareConfig.INSTANCE.getWXAppId(), true);
        api.sendReq(req);
    }

    @Override
    public void saveLocalRecord(String uriString, String path) {
        // Without WeChat installed, the user sees a toast and no request is sent.
        if (!isPlatformInstalled(BaseApplication.appContext)) {
            SystemUtils.showShortToast(BaseApplication.appContext, R.string.share_install_weixin_hint);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.appContext, getShareType());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = uriString;  // 填原始id
        req.path = path;
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }


    @Override
    public String getPlatformName(int platform) {
        // Maps platform codes to the names used in tracking events. SMS is reported as MESSAGE,
        // and any unknown code yields an empty string.
        switch (platform) {
            case ShareHelper.WECHAT:
                return "WECHAT";
            case ShareHelper.WECHAT_CIRCLE:
                return "WECHAT_CIRCLE";
            case ShareHelper.WEIBO:
                return "WEIBO";
            case ShareHelper.SMS:
                return "MESSAGE";
            case ShareHelper.LINK:
                return "LINK";
            case ShareHelper.SAVE_ALBUM:
                return "SAVE_ALBUM";
            default:
                return "";
        }
    }

    @Override
    public void shareToFriend(Activity activity,
                              final String title, final String description, final String targetUrl, final String thumbUrl) {
        // Offers a fixed set of four targets and shares the same web-page content whichever one is
        // chosen. Unlike requestPermissions, results go to shareListener unwrapped and no progress
        // callback is sent.
        final ShareDialog dialog = ShareDialog.create(activity);
        // The targets are fixed.
        dialog.setPlatforms(
                toPlatformModels(new int[]{ShareHelper.WECHAT, ShareHelper.WECHAT_CIRCLE, ShareHelper.WEIBO, ShareHelper.LINK}));
        dialog.setOnItemClickListener(new OnShareItemClickListener() {
            @Override
            public void onItemClick(int selectedIndex) {
                ShareHelper.shareWebPage(activity, selectedIndex, title, description, targetUrl, thumbUrl, shareListener);
                if (!TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(pageName)) {
                    ShareHelper.trackEvent("evnonex://app_share/ShareItemClicked", null, pageName, pageUrl,
                            getPlatformName(selectedIndex));
                }
            }
        });
    }


    @Override
    public void shareText(Activity activity, final String text) {
        // Null or empty text returns without creating a dialog.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final ShareDialog dialog = ShareDialog.create(activity);
        dialog.setPlatforms(
                toPlatformModels(new int[]{ShareHelper.WECHAT, ShareHelper.WECHAT_CIRCLE, ShareHelper.WEIBO}));
        dialog.setOnItemClickListener(new OnShareItemClickListener() {
            @Override
            public void onItemClick(int selectedIndex) {
                try {
                    if (text.startsWith("http://") || text.startsWith("https://")) {
                        //分享网络图片
                        ShareHelper.shareImageUrl(activity, selectedIndex, text, shareListener);
                    } else if (text.startsWith("base64://")) {
                        //分享base64图片
                        String imageUrl = text.substring("base64://".length());
                        if (TextUtils.isEmpty(imageUrl)) {
                            shareListener.shareFailure(new Exception("base64 param is empty !!" + text));
                            return;
                        }
                        // Malformed base64 can throw from decodeBitmap. It lands in the catch
                        // below, which logs it and reports a failure to the listener.
                        Bitmap bitmap = decodeBitmap(imageUrl);
                        // BitmapFactory returns null when the bytes are not a decodable image.
                        if (bitmap == null) {
                            shareListener.shareFailure(new Exception("base64ToBitmap  is error bitmap is empty !!"));
                            return;
                        }
                        ShareHelper.shareBitmap(activity, selectedIndex, bitmap, shareListener);
                    } else {
                        //无法分享
                        shareListener.shareFailure(new Exception("imageUrl is illegal !!" + text));
                    }
                    // Tracking still runs after the illegal-prefix failure above, because that
                    // branch does not return; the base64 failures return before reaching it.
                    if (!TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(pageName)) {
                        ShareHelper.trackEvent("evnonex://app_share/ShareItemClicked", null, pageName, pageUrl,
                                getPlatformName(selectedIndex));
                    }

                } catch (Exception e) {
                    Logger2.withTag(TAG).error("shareImage", e);
                    shareListener.shareFailure(e);
                }

            }
        });
    }

    @Override
    public void shareImage(Activity activity, final String title, final String description, final String imageUrl, final String thumbUrl
            , final Bitmap imageBitmap) {
        // Offers only platform codes 1 and 2, runs no click tracking, and passes every content
        // argument unchanged to ShareHelper.shareImage.
        final ShareDialog dialog = ShareDialog.create(activity);
        dialog.setPlatforms(
                toPlatformModels(new int[]{1, 2}));
        dialog.setOnItemClickListener(new OnShareItemClickListener() {
            @Override
            public void onItemClick(int selectedIndex) {
                ShareHelper.shareImage(activity, selectedIndex, title, description,
                        imageUrl, thumbUrl, imageBitmap, shareListener);
            }
        });
    }

    @Override
    public void shareLink(Activity activity, int[] platforms,
                          final String title, final String description, final String targetUrl, final String thumbUrl) {
        // Works like shareToFriend but with caller-supplied platform codes; the same single set of
        // content is shared whichever code is clicked.
        final ShareDialog dialog = ShareDialog.create(activity);
        dialog.setPlatforms(toPlatformModels(platforms));
        dialog.setOnItemClickListener(new OnShareItemClickListener() {
            @Override
            public void onItemClick(int selectedIndex) {
                ShareHelper.shareWebPage(activity, selectedIndex, title, description, targetUrl, thumbUrl, shareListener);
                if (!TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(pageName)) {
                    ShareHelper.trackEvent("evnonex://app_share/ShareItemClicked", null, pageName, pageUrl,
                            getPlatformName(selectedIndex));
                }
            }
        });
    }

    /**
     * @param name 页面名称
     * @param url  页面地址
     */
    @Override
    public void reportShareResult(String name, String url) {
        // Storing these turns on ShareItemClicked tracking in the click handlers that check them.
        // PageShown is sent even when name or url is empty.
        this.pageUrl = url;
        this.pageName = name;
        ShareHelper.trackEvent("evnonex://app_share/PageShown", null, name, url, null);
    }

    @Override
    public void openPlatformPage(Activity activity, final String url) {
        // Shares only the URL, through ShareHelper.shareUrl, to one of three fixed targets.
        final ShareDialog dialog = ShareDialog.create(activity);
        dialog.setPlatforms(
                toPlatformModels(new int[]{ShareHelper.WECHAT, ShareHelper.WECHAT_CIRCLE, ShareHelper.WEIBO}));
        dialog.setOnItemClickListener(new OnShareItemClickListener() {
            @Override
            public void onItemClick(int selectedIndex) {
                ShareHelper.shareUrl(activity, selectedIndex, url, shareListener);

                if (!TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(pageName)) {
                    ShareHelper.trackEvent("evnonex://app_share/ShareItemClicked", null, pageName, pageUrl,
                            getPlatformName(selectedIndex));
                }
            }
        });
    }

    @Override
    public void setShareCallback(ShareCallback callback) {
        // Replaces any earlier callback; passing null silences all result and progress
        // notifications.
        this.callback = callback;
    }

    /**
     * 不弹出菜单，直接分享到指定平台
     *
     * @param activity     引用
     * @param shareTypes   分享平台
     * @param shareTitle   分享标题
     * @param shareUri     分享参数
     * @param thumbnailUrl 分享参数
     * @param schemeUri    分享参数
     */
    @Override
    public void shareWithCode(Activity activity, int shareTypes, String shareTitle, String shareUri,
                              String thumbnailUrl, String schemeUri) {
        // No dialog is built, and the code goes straight to ShareHelper. shareUri, thumbnailUrl
        // and schemeUri fill the description, target URL and thumbnail positions of shareWebPage,
        // in that order.
        ShareHelper.shareWebPage(activity, shareTypes, shareTitle, shareUri, thumbnailUrl, schemeUri, shareListener);
        if (!TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(pageName)) {
            ShareHelper.trackEvent("evnonex://app_share/ShareItemClicked", null, pageName, pageUrl,
                    getPlatformName(shareTypes));
        }
    }

    /**
     * Sends progress code 2 with the item type, which is 0 for the report entry; deleteItem sends
     * the same code with type 1, so only the type tells them apart.
     */
    private void reportItem(int platform) {
        if (callback != null) {
            callback.onProgress(2, platform);
        }
    }

    private void deleteItem(int platform) {
        if (callback != null) {
            callback.onProgress(2, platform);
        }
    }

    @Override
    public void trackShareEvent(String event, Map<String, Object> weakData, Object requestTo, Object storeTo, Object eventTo) {
        // Each Object argument is cast to String; a non-String value throws ClassCastException,
        // while null passes through.
        ShareHelper.trackEvent(event, weakData, (String) requestTo, (String) storeTo, (String) eventTo);
    }

    private void onItemSelected(final int[] platforms, final String content, final Activity activity,
                                final String[] titles, final String[] descriptions,
                                final String[] targetUrls, final String[] thumbUrls, int platform) {
        // Uses the same lookup as requestPermissions: a code not in platforms gives index 0, and
        // duplicates resolve to the last match.
        int index = 0;
        //查找点击的平台在列表中的位置
        for (int i = 0; i < platforms.length; i++) {
            if (platform == platforms[i]) {
                index = i;
            }
        }
        // Tracking runs before the content check, so a click is recorded even when only a toast
        // appears.
        if (!TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(pageName)) {
            ShareHelper.trackEvent("evnonex://app_share/ShareItemClicked", null, pageName, pageUrl,
                    getPlatformName(platform));
        }
        if (!TextUtils.isEmpty(content)) {
            //有提示内容时只弹出提示
            SystemUtils.showShortToast(activity, content);
            return;
        }

        ShareHelper.shareWebPage(activity, platform, titles[index], descriptions[index], targetUrls[index],
                thumbUrls[index], shareListener);
    }

    @Override
    public void shareWithPermissions(Activity activity, int[] permissions, int[] shareTypes,
                                     String[] titles, String[] descriptions,
                                     String[] targetUrls, String[] thumbUrls, String content) {
        final ShareDialog dialog = ShareDialog.create(activity);
        // Sized for all permissions plus all shareTypes; items are copied in order below, platform
        // entries first.
        PlatformModel[] permissionItems = new PlatformModel[permissions.length + shareTypes.length];
        List<PlatformModel> items = new ArrayList<>(Arrays.asList(toPlatformModels(permissions)));
        // 0: 举报, 1: 删除
        for (int type : shareTypes) {
            // Type 0 adds a report entry and type 1 a delete entry. Both use platform code 6 and
            // an action that sends progress code 2 through reportItem or deleteItem; other types
            // add nothing.
            if (type == 0) {
                items.add(new PlatformModel(6,
                        R.drawable.share_community_report_icon, "举报", () -> reportItem(type)));
            } else if (type == 1) {
                items.add(new PlatformModel(6,
                        R.drawable.share_community_delete_icon, "删除", () -> deleteItem(type)));
            }
        }
        int index = 0;
        for (PlatformModel item : items) {
            permissionItems[index] = item;
            index++;
        }
        dialog.setPlatforms(permissionItems);

        // Clicks are matched against permissions only, and content is forwarded so that non-empty
        // content shows a toast instead of sharing.
        dialog.setOnItemClickListener(selectedIndex -> onItemSelected(permissions, content, activity, titles, descriptions, targetUrls, thumbUrls, selectedIndex));
    }


    @Override
    public void shareWithConfirm(Activity activity, int[] platforms, String content, boolean needPreview, String toast) {
        // Empty content returns without creating a dialog.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Null or empty platforms fall back to WeChat, moments, Weibo and the album.
        if (platforms == null || platforms.length == 0) {
            platforms = new int[]{ShareHelper.WECHAT, ShareHelper.WECHAT_CIRCLE, ShareHelper.WEIBO, ShareHelper.SAVE_ALBUM};
        }
        final ShareDialog dialog = ShareDialog.create(activity);
        dialog.setPlatforms(toPlatformModels(platforms));
        if (needPreview) {
            dialog.setPreview(content);
        }

        dialog.setOnItemClickListener(new OnShareItemClickListener() {
            @Override
            public void onItemClick(int selectedIndex) {

                try {
                    // Tracking runs first, so the click is recorded even when the toast path
                    // returns.
                    if (!TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(pageName)) {
                        ShareHelper.trackEvent("evnonex://app_share/ShareItemClicked", null, pageName, pageUrl,
                                getPlatformName(selectedIndex));
                    }
                    if (!TextUtils.isEmpty(toast)) {
                        //有提示内容时只弹出提示
                        SystemUtils.showShortToast(activity, toast);
                        return;
                    }
                    if (content.startsWith("base64://")) {
                        //分享base64图片
                        String base64 = content.substring("base64://".length());
                        if (TextUtils.isEmpty(base64)) {
                            shareListener.shareFailure(new Exception("base64 param is empty !!" + content));
                            return;
                        }
                        Bitmap bitmap = decodeBitmap(base64);
                        if (bitmap == null) {
                            shareListener.shareFailure(new Exception("base64ToBitmap  is error bitmap is empty !!"));
                            return;
                        }
                        ShareHelper.shareBitmap(activity, selectedIndex, bitmap, new ShareListenerWrapper(shareListener));
                    } else {
                        ShareHelper.shareImageUrl(activity, selectedIndex, content, new ShareListenerWrapper(shareListener));
                    }

                } catch (Exception e) {
                    // Logs and reports exceptions caught here to the listener as a failure.
                    Logger2.withTag(TAG).error("shareImage", e);
                    shareListener.shareFailure(e);
                }

            }
        });
    }


    public Bitmap decodeBitmap(String base64) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not an image; the callers handle both cases.
        byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    @Override
    public int[] filterPermissions(int[] shareTypes) {
        // Returns null for null or empty input. Otherwise it returns an array of the same length,
        // translated entry by entry: 1, 2 and 3 stay the same, 4 becomes 5, 5 becomes 7 and
        // anything else becomes -1. For example, {4,9,1} yields {5,-1,1}.
        int[] permissions = null;
        if (shareTypes != null && shareTypes.length > 0) {
            permissions = new int[shareTypes.length];
            int i = 0;
            // 外部平台类型映射为内部平台类型，未知类型为-1
            for (int type : shareTypes) {
                switch (type) {
                    case 1:
                        type = 1;
                        break;
                    case 2:
                        type = 2;
                        break;
                    case 3:
                        type = 3;
                        break;
                    case 4:
                        type = 5;
                        break;
                    case 5:
                        type = 7;
                        break;
                    default:
                        type = -1;
                        break;
                }
                permissions[i] = type;
                i++;
            }
        }
        return permissions;
    }

}
