/*
 * Fetches an item's URL through Glide as a downloaded file at original size. A per-request
 * listener routes the outcome into the base class's onFileFetched or onLoadError.
 */
package ev;

import android.content.Context;

import androidx.annotation.Nullable;

import com.baidu.resource.cloud.ICloudItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class GlideCloudLoader extends AbstractCloudLoader {

    @Override
    public void fetchFile(Context context, ICloudItem item) {
        Glide.with(context).asFile().load(item.url()).addListener(
                new FileRequestListener(this, item)).submit(Target.SIZE_ORIGINAL,
                Target.SIZE_ORIGINAL);
    }

public static class FileRequestListener implements RequestListener<File>{

    public ICloudItem item;
    public GlideCloudLoader loader;

    public FileRequestListener(GlideCloudLoader loader, ICloudItem item) {
        this.loader = loader;
        this.item = item;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target,
            boolean isFirstResource) {
        loader.onLoadError(e, item);
        // Returning false lets Glide continue its own failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(File resource, Object model, Target<File> target,
            DataSource dataSource,
            boolean isFirstResource) {
        // Only the first resource delivered for the request is passed on, so a later one doesn't
        // fetch and save the item again.
        if (isFirstResource) {
            loader.onFileFetched(resource, item);
        }
        return false;
    }
}
}
