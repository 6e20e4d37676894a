/*
 * Binds a cloud item to a view. While the item is pending, it shows a placeholder background,
 * either an animated loading drawable or a solid color. Once the item's file exists, it restores
 * the view's earlier background and hands off to the subclass's loadInto. Off the main thread,
 * callbacks post this loader to the view, and run() picks load or placeholder from the item's
 * status. The attach listener is registered only while the loading drawable is shown, and a
 * CloudLoadListener can take over either step.
 */
package ev;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.R;
import com.baidu.resource.cloud.ICloudItem;
import com.baidu.resource.drawable.LoadingAPNGDrawable;

import java.io.File;

public abstract class CloudViewLoader<V extends View> implements dv.CloudDataListener,
        Runnable, View.OnAttachStateChangeListener {

    public V mView;
    private ICloudItem mData;
    /**
     * The background this loader last installed; compared by identity to tell whether the view
     * still shows it.
     */
    private Drawable mPlaceholderDrawable;
    public CloudLoadListener<V> mListener;
    /**
     * The view's background from before the placeholder, restored on load.
     */
    private Drawable mOriginalBackground;
    private LoadingAPNGDrawable mLoadingAPNGDrawable;
    private boolean checkMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Nullable
    @Override
    public Context context() {
        return mView != null ? mView.getContext() : null;
    }

    public CloudViewLoader(@NonNull V view) {
        mView = view;
    }

    @Override
    public void onCloudDataNeedPretreatment(ICloudItem item) {
        if (item != null) {
            mData = item;
            if(checkMainThread()) {
                showPlaceholder(mView, mData);
            } else {
                mView.post(this);
            }
        }
    }

    @Override
    public void onCloudDataReday(ICloudItem item) {
        if (item != null) {
            File file = item.getFile();
            // Nothing is stored or posted until the file exists, so a ready notification without a
            // file leaves the view unchanged.
            if (file == null || !file.exists()) {
                return;
            }
            mData = item;
            if(checkMainThread()) {
                loadIntoInner(mView, mData);
            } else {
                mView.post(this);
            }
        }
    }

    @Override
    public void onCloudDataFail(Throwable exeception) {

    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (mLoadingAPNGDrawable != null && !mLoadingAPNGDrawable.isRunning()) {
            mLoadingAPNGDrawable.start();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (mLoadingAPNGDrawable != null) {
            mLoadingAPNGDrawable.stop();
        }
    }

    @Override
    public void run() {
        Context context = mView.getContext();
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // For CloudFileItem, hasStatus(2) also overwrites the item's status with 2 and returns
        // whether its file exists.
        if (mData.hasStatus(2)) {
            loadIntoInner(mView, mData);
        } else {
            showPlaceholder(mView, mData);
        }
    }

    public void setListener(CloudLoadListener<V> listener) {
        mListener = listener;
    }

    private void loadIntoInner(V view, ICloudItem item) {
        if (view == null || item == null) {
            return;
        }
        if (mListener != null) {
            if (mListener.interceptLoad(view, item)) {
                return;
            }
        }
        Drawable background = view.getBackground();
        // Restore only if the view still shows our placeholder; a background set by other code in
        // the meantime is kept.
        if (mPlaceholderDrawable != null && background == mPlaceholderDrawable) {
            view.setBackground(mOriginalBackground);
        }
        mOriginalBackground = null;
        if (mLoadingAPNGDrawable != null) {
            mLoadingAPNGDrawable.stop();
            mLoadingAPNGDrawable = null;
            view.removeOnAttachStateChangeListener(this);
        }
        mPlaceholderDrawable = null;
        loadInto(view, item);
    }

    public abstract void loadInto(@NonNull V view, @NonNull ICloudItem item);

    public void showPlaceholder(V view, ICloudItem item) {
        if (view == null || item == null) {
            return;
        }
        if (mListener != null) {
            if (mListener.interceptPlaceholder(view, item)) {
                return;
            }
        }
        boolean loading = item.isLoading();
        Integer color = getColorInteger(view, item);
        // Capturing only when the current background isn't our own placeholder keeps a repeated
        // call from recording the placeholder as the original.
        if (mPlaceholderDrawable == null || view.getBackground() != mPlaceholderDrawable) {
            mOriginalBackground = view.getBackground();
        }
        if (loading) {
            mLoadingAPNGDrawable = LoadingAPNGDrawable.create(view.getContext(), R.raw.common_loading, color);
            view.setBackground(mLoadingAPNGDrawable);
            mPlaceholderDrawable = mLoadingAPNGDrawable;
            // Removing first keeps repeated calls from registering this listener twice.
            view.removeOnAttachStateChangeListener(this);
            view.addOnAttachStateChangeListener(this);
        } else if (!TextUtils.isEmpty(item.getColor()) && color != null) {
            view.setBackgroundColor(color);
            mPlaceholderDrawable = view.getBackground();
        }
    }

    @Nullable
    private Integer getColorInteger(V view, ICloudItem item) {
        Integer color = null;
        // Any exception, such as from an empty or malformed string, yields null, which the loading
        // drawable then receives as its color.
        try {
            color = Color.parseColor(item.getColor());
        } catch (Exception e) {
            color = null;
        }
        return color;
    }

    public interface CloudLoadListener<V extends View> {
        boolean interceptLoad(V target, ICloudItem item);
        boolean interceptPlaceholder(V target, ICloudItem item);
    }
}
