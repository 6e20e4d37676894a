package sharekit;

import android.content.Context;

import com.baidu.duer.share.share.ShareImageObject;
import com.bumptech.glide.Glide;

import java.io.File;

/** Fetches a shared picture given by URL into a local file, so that it can be saved to the album. */
public final class ShareFileHelper {
    private ShareFileHelper() {
    }

    /** Downloads the image's URL (through Glide's disk cache) and answers the local file's path. Blocks: call it
     * off the main thread. */
    public static String downloadImage(Context context, ShareImageObject image) throws Exception {
        File file = Glide.with(context).asFile().load(image.getPathOrUrl()).submit().get();
        return file.getAbsolutePath();
    }
}
