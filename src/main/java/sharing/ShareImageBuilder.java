package sharing;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.duer.share.share.ShareImageObject;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Turns the picture a share names (a bitmap, a local file or a web address) into a local image file and gives its path,
 * as the community publish page takes a file. A bitmap is written as PNG under the cache folder, a web address is
 * fetched through Glide's disk cache; it blocks, so callers run it off the main thread.
 */
public final class ShareImageBuilder {

    private ShareImageBuilder() {
    }

    public static String buildImage(Context context, ShareImageObject image) throws Exception {
        Bitmap bitmap = image.getBitmap();
        if (bitmap != null) {
            File dir = new File(context.getCacheDir(), "share");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File file = new File(dir, UUID.randomUUID() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getAbsolutePath();
        }
        String pathOrUrl = image.getPathOrUrl();
        if (pathOrUrl == null || pathOrUrl.isEmpty()) {
            throw new IllegalArgumentException("no image to share");
        }
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            return Glide.with(context.getApplicationContext()).asFile().load(pathOrUrl).submit().get().getAbsolutePath();
        }
        return pathOrUrl.startsWith("file://") ? pathOrUrl.substring("file://".length()) : pathOrUrl;
    }
}
