/* Stand-in for the app's share service interface share.ShareHelper (package absent from the first commit): the
 * Skeleton service (registered by app.bootstrap.ShareServiceRegistrar) that web pages share through. Here the
 * members the web bridge calls; the implementation of this version is not in the tree, so callers get no service
 * and skip the share. */
package share;

import android.app.Activity;

public interface ShareHelper {
    /** Keeps a mini-program opened from a page (its origin id and path) in the local share records. */
    void saveLocalRecord(String originId, String path);

    void setShareSource(String source, String type);

    void setShareCallback(ShareCallback callback);

    void showShareMenu(Activity activity, int[] types, String[] titles, String[] descriptions, String[] webpageUrls,
                       String[] images);

    String getShareItemType(int index);

    void shareText(Activity activity, String text);

    void shareImage(Activity activity, String imageUrl);

    void shareWebPage(Activity activity, String title, String description, String url, String imageUrl);

    void shareBoardImage(Activity activity, int[] platforms, String imagePath, boolean showPreview, String title);

    void shareToChannel(Activity activity, int channel, String title, String description, String url,
                        String imageUrl);
}
