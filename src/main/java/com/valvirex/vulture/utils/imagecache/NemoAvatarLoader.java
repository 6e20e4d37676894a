/*
 * Shows avatars in image views, framed on a background drawable, and caches each framed result as
 * a PNG file in a private cache directory. init sets the cache directory and the ImageLoader, and
 * must run before either load method, because innerLoadNemoAvatar reads both fields. A cached
 * composite is decoded at once on the calling thread and shown. Otherwise the default drawable is
 * shown while ImageLoader fetches the uri. A background task then clips the downloaded file,
 * merges it onto the background resource, writes the PNG and sets it on the view. The imageViews
 * map keeps the latest uri for each view, so a late result for an older uri is dropped.
 */
package com.valvirex.vulture.utils.imagecache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.valvirex.vulture.utils.BaseUtils;
import com.valvirex.vulture.utils.Images;
import com.valvirex.vulture.utils.StreamUtil;
import com.obvovik.call.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.WeakHashMap;

public class NemoAvatarLoader {

    /**
     * The constructor is private, so every caller shares this one instance and with it the cache
     * directory and the view map.
     */
    public static NemoAvatarLoader INSTANCE = new NemoAvatarLoader();
    private static final String NEMO_AVATAR_BIG = "nemo_avatar_big_";
    private static final String NEMO_AVATAR_SMALL = "nemo_avatar_small_";
    private static final String NEMO_AVATAR_MEMBER = "nemo_avatar_member_";
    private static final String TAG = "NemoAvatarLoader";
    private Map<String, String> uriMappedPath = new WeakHashMap<String, String>();
    /**
     * Holds the last uri requested for each view. Weak keys let views be collected, and
     * onPostExecute checks this map to skip results for a view that has since been given another
     * uri.
     */
    private Map<View, String> imageViews = new WeakHashMap<View, String>();

    private ImageLoader imageLoader;

    public static NemoAvatarLoader getInstance() {
        return INSTANCE;
    }

    private NemoAvatarLoader() {
    }

    private File cacheDir;

    /**
     * Cache file names are the decimal hash code of the uri, which can be negative, for example
     * "-12345".
     */
    static String encodeUrl(String url) {
        return String.valueOf(url.hashCode());
    }

    /**
     * Writes a lossless PNG, where the quality argument is ignored, and leaves the bitmap usable
     * by the caller. If the file cannot be opened the exception is swallowed and no file is
     * written.
     */
    public static void writePngFileWithoutRecycleBitmap(String filePath, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
        } finally {
            if (fos != null) {
                StreamUtil.closeQuietly(fos);
            }
        }
    }

    /**
     * Returns null when the file is absent or any exception occurs. BitmapFactory also returns
     * null for undecodable data, so callers treat null as a cache miss.
     */
    public static Bitmap getLocalBitmap(String url) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);
        } catch (Exception e) {
            return null;
        } finally {
            if (fis != null) {
                StreamUtil.closeQuietly(fis);
            }
        }
    }

    public void init(Context mAppContext) {
        File imageCacheDirectory = null;
        // Uses the external cache when storage is mounted. mkdir creates only the last directory
        // level, so the chosen cache directory must already exist.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            imageCacheDirectory = mAppContext.getExternalCacheDir();
        } else {
            imageCacheDirectory = mAppContext.getCacheDir();
        }

        cacheDir = new File(imageCacheDirectory, "nemoavatar");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        imageLoader = ImageLoader.getInstance();
    }

    public void loadNemoMemberAvatar(Context mContext, String uri, ImageView imageview,
            int media_play_background_image_resourceid,
            int def_image_resourceid) {
        Resources res = mContext.getResources();
        int left = res.getDimensionPixelSize(R.dimen.nemo_member_avatar_left);
        int top = res.getDimensionPixelSize(R.dimen.nemo_member_avatar_top);
        int right = res.getDimensionPixelSize(R.dimen.nemo_member_avatar_right);
        int bottom = res.getDimensionPixelSize(R.dimen.nemo_member_avatar_bottom);
        // innerLoadNemoAvatar takes the default resource before the background resource, which is
        // the reverse of this method's parameter order.
        innerLoadNemoAvatar(NEMO_AVATAR_MEMBER, mContext, uri, imageview,
                def_image_resourceid, media_play_background_image_resourceid,
                new Rect(left, top, right, bottom));
    }

    public void loadNemoBigAvatar(Context mContext, String uri, ImageView imageview,
            int media_play_background_image_resourceid,
            int def_image_resourceid) {
        Resources res = mContext.getResources();

        int left = res.getDimensionPixelSize(R.dimen.nemo_avatar_left);
        int top = res.getDimensionPixelSize(R.dimen.nemo_avatar_top);
        int right = res.getDimensionPixelSize(R.dimen.nemo_avatar_right);
        int bottom = res.getDimensionPixelSize(R.dimen.nemo_avatar_bottom);
        innerLoadNemoAvatar(NEMO_AVATAR_BIG, mContext, uri, imageview,
                def_image_resourceid, media_play_background_image_resourceid,
                new Rect(left, top, right, bottom));
    }

    private void innerLoadNemoAvatar(String type, final Context mContext, final String uri,
            final ImageView imageview,
            int def_image_resourceid,
            final int media_play_background_image_resourceid,
            final Rect bgImageOutRect) {
        // The uri is stored before the empty check, so even an empty uri replaces the view's
        // pending request and a late download for it is not shown.
        imageViews.put(imageview, uri);
        if (BaseUtils.isEmpty(uri)) {
            imageview.setImageResource(def_image_resourceid);
            return;
        }

        // For example "nemo_avatar_big_" plus "-12345" gives
        // .../nemoavatar/nemo_avatar_big_-12345, so the big and member framings of one uri are
        // cached separately.
        final String cachePath = cacheDir.getAbsolutePath() +
                File.separator +
                type +
                encodeUrl(uri);
        Bitmap localBitmap = getLocalBitmap(cachePath);
        if (localBitmap != null) {
            imageview.setImageBitmap(localBitmap);
        } else {
            imageview.setImageResource(def_image_resourceid);
            // Only onLoaded is overridden, so a failed download leaves the default drawable in
            // place.
            imageLoader.loadImage(uri, null, 0, new SimpleImageLoaderCallback<ImageView>() {
                @Override
                public void onLoaded(String loadingUrl, ImageView view, Bitmap loadedBitmap) {
                    final String path = imageLoader.getFilePathByUri(uri);
                    new AsyncTask<String, Void, Bitmap>() {
                        @Override
                        protected Bitmap doInBackground(String... params) {
                            // The clip size is the rect size: left 10 and right 90 give w 80, so
                            // the icon fills that area of the background.
                            int w = bgImageOutRect.right - bgImageOutRect.left,
                                    h = bgImageOutRect.bottom - bgImageOutRect.top;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(path, options);
                            try {
                                Bitmap userIconbitmap = Images.clipRatioImage(path, w, h);
                                if (userIconbitmap == null) {
                                    return null;
                                }
                                Bitmap compose = Images.mergeImage(mContext,
                                        media_play_background_image_resourceid,
                                        bgImageOutRect, userIconbitmap);
                                // The file is written before returning, so the next load of this
                                // uri and type is served by getLocalBitmap.
                                writePngFileWithoutRecycleBitmap(cachePath, compose);
                                return compose;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            // Runs on the main thread, and only sets the bitmap if the view still
                            // maps to this uri.
                            if (bitmap != null && uri.equals(imageViews.get(imageview))) {
                                imageview.setImageBitmap(bitmap);
                            }
                        }
                    }.execute();
                }
            });

        }
    }
}
