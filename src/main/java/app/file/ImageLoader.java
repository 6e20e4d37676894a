package app.file;

import android.content.Context;
import android.widget.ImageView;

import com.baidu.duer.superapp.album.vo.ImagePreviewItem;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads a preview item's full picture into a view with Glide: a content uri, a local file path or a web address.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(Context context, ImagePreviewItem item, ImageView view) {
        if (item == null) {
            return;
        }
        switch (item.getType()) {
            case ImagePreviewItem.TYPE_URI:
                Glide.with(context).load(item.getUri()).into(view);
                break;
            case ImagePreviewItem.TYPE_PATH:
                Glide.with(context).load(new File(item.getUrl())).into(view);
                break;
            default:
                Glide.with(context).load(item.getUrl()).into(view);
                break;
        }
    }
}
