package thumbnail;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.duer.superapp.album.vo.ImagePreviewItem;
import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Preview thumbnail loader: Glide loads a preview item's picture into the thumbnail view (a content uri, a local file
 * path, or for a web address its thumbnail address when it has one).
 */
public final class CallSessionHub {

    private CallSessionHub() {
    }

    public static void loadPreviewImage(Context context, ImagePreviewItem item, ImageView view) {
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
                String thumbnail = item.getThumbnailUrl();
                Glide.with(context).load(TextUtils.isEmpty(thumbnail) ? item.getUrl() : thumbnail).into(view);
                break;
        }
    }
}
