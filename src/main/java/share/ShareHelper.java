package share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.duer.superapp.service.share.ShareCallback;

import java.util.Map;

/**
 * Share service, which com.baidu.duer.share.ShareProviderImpl implements and ShareServiceRegistrar binds: the share
 * dialogs for links, texts, images and permission lists, direct shares to one platform, the WeChat mini-program launch,
 * and the share tracking the contact, watch and music screens call.
 */
public interface ShareHelper {

    void requestPermissions(Activity activity, int[] permissions, String[] titles, String[] descriptions,
                            String[] targetUrls, String[] thumbUrls);

    boolean isPlatformInstalled(Context context);

    boolean isSharingSupported(Context context);

    String getShareType();

    void sendToPlatform(Context context, String uri, String path);

    void saveLocalRecord(String uriString, String path);

    String getPlatformName(int platform);

    void shareToFriend(Activity activity, String title, String description, String targetUrl, String thumbUrl);

    void shareText(Activity activity, String text);

    void shareImage(Activity activity, String title, String description, String imageUrl, String thumbUrl,
                    Bitmap imageBitmap);

    void shareLink(Activity activity, int[] platforms, String title, String description, String targetUrl,
                   String thumbUrl);

    void reportShareResult(String name, String url);

    void openPlatformPage(Activity activity, String url);

    void setShareCallback(ShareCallback callback);

    void shareWithCode(Activity activity, int shareTypes, String shareTitle, String shareUri, String thumbnailUrl,
                       String schemeUri);

    void trackShareEvent(String event, Map<String, Object> weakData, Object requestTo, Object storeTo,
                         Object eventTo);

    void shareWithPermissions(Activity activity, int[] permissions, int[] shareTypes, String[] titles,
                              String[] descriptions, String[] targetUrls, String[] thumbUrls, String content);

    void shareWithConfirm(Activity activity, int[] platforms, String content, boolean needPreview, String toast);

    int[] filterPermissions(int[] shareTypes);
}
