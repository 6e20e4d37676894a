package trace;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target that shows the loaded image in its view, as the image view target does, and then hands the trace point
 * it was made with to PerfTracer, so the time an image is first drawn is logged.
 */
public class ImageRenderTraceTarget extends DrawableImageViewTarget {
    private final String point;

    public ImageRenderTraceTarget(ImageView view, String point) {
        super(view);
        this.point = point;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        super.onResourceReady(resource, transition);
        PerfTracer.trace(point);
    }
}
