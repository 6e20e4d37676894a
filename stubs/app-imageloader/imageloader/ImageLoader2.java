/* Stand-in for the app's image loader imageloader.ImageLoader2 (package absent from the first commit): Glide loads
 * the address into the view, showing the placeholder until it arrives and in its place when the load fails. */
package imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class ImageLoader2 {

    private ImageLoader2() {
    }

    public static void loadImage(ImageView view, String url, int placeholder) {
        Glide.with(view.getContext()).load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
