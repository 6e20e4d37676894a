package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps from Uris off the main thread and answers on the main thread, keeping recent ones
 * in a memory cache sized in bytes (setCacheSize).
 */
public final class ImageLoader {
    private static final int MAX_SIDE = 2048;
    private static volatile ImageLoader instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private LruCache<String, Bitmap> cache = newCache(4 * 1024 * 1024);

    private ImageLoader() {
    }

    public static void init() {
        getInstance();
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    private static LruCache<String, Bitmap> newCache(int bytes) {
        return new LruCache<String, Bitmap>(Math.max(1, bytes)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void setCacheSize(int bytes) {
        cache = newCache(bytes);
    }

    public void loadBitmap(Context context, final Uri uri, final BitmapLoader.OnBitmapLoadListener listener) {
        final String key = String.valueOf(uri);
        Bitmap cached = uri == null ? null : cache.get(key);
        if (cached != null) {
            listener.onComplete(cached);
            return;
        }
        final Context app = context == null ? null : context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapLoader.decode(app, uri, MAX_SIDE);
                if (bitmap != null) {
                    cache.put(key, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(bitmap);
                    }
                });
            }
        });
    }
}
