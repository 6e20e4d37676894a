package imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import imagecallback.CloudImageLoadCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cloud image loader: image addresses come from a key -> URL table that the maker's config server fills. Nothing fills
 * it in this app, so views keep their own images and callbacks get onCloudDataFail.
 */
public final class CloudImageLoader {
    private static final Map<String, String> URLS = new ConcurrentHashMap<>();
    private static Context appContext;

    private CloudImageLoader() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Loads the key's image into the view; without an address the view keeps what it shows. */
    public static void load(String key, ImageView view) {
        String url = key == null ? null : URLS.get(key);
        if (url != null && view != null) {
            Glide.with(view).load(url).into(view);
        }
    }

    public static void loadImage(String key, CloudImageLoadCallback callback) {
        String url = key == null ? null : URLS.get(key);
        if (url != null) {
            callback.onCloudDataReady(url);
        } else {
            callback.onCloudDataFail(new IllegalStateException("no cloud image for key " + key));
        }
    }

    /** Warms Glide's cache with the key's image. */
    public static void preloadItem(Context context, String key) {
        String url = key == null ? null : URLS.get(key);
        if (url != null) {
            Glide.with(context).load(url).preload();
        }
    }

    /** Warms Glide's cache with every image whose key starts with the group name. */
    public static void preloadGroup(Context context, String group) {
        for (Map.Entry<String, String> entry : URLS.entrySet()) {
            if (group != null && entry.getKey().startsWith(group)) {
                Glide.with(context).load(entry.getValue()).preload();
            }
        }
    }
}
