package imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loader: Glide loads the address into the view, showing the placeholder until it arrives and in its place when
 * the load fails.
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    public static void loadImage(ImageView view, String url, int placeholder) {
        Glide.with(view.getContext()).load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
