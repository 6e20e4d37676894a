package imagecallback;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;

import android.graphics.drawable.Drawable;

/**
 * Cloud image callback: once the cloud table gives the key's address, Glide loads it into the view with the caller's
 * options; a key the table lacks goes to onCloudDataFail.
 */
public abstract class CloudImageLoadCallback {
    private final ImageView view;
    private final BaseRequestOptions<?> options;

    public CloudImageLoadCallback(ImageView view, BaseRequestOptions<?> options) {
        this.view = view;
        this.options = options;
    }

    public void onCloudDataReady(String url) {
        RequestBuilder<Drawable> builder = Glide.with(view).load(url);
        if (options != null) {
            builder = builder.apply(options);
        }
        builder.into(view);
    }

    public void onCloudDataFail(Throwable e) {
    }
}
