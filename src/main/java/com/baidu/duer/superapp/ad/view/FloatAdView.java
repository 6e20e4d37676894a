/*
 * A floating ad card inflates its layout into itself, and setData records an exposure, loads the
 * item's image and wires two click handlers. Tapping the image records a click and opens the
 * item's url through the router. Tapping the close area clears the card's children on the main
 * thread.
 */
package com.baidu.duer.superapp.ad.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.ad.R;
import com.baidu.duer.superapp.ad.model.SplashInfo;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.utils.ImageLoader2;

import router.UrlRouter;

public class FloatAdView extends FrameLayout {

    /**
     * Bound to the main looper, so posted work always runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public FrameLayout closeClickContainer;
    public ImageView contentImage;


    public FloatAdView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public FloatAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FloatAdView(
        @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this; inflating with this as root attaches the layout as children of
     * this frame, so the lookups search those children.
     */
    public final void initViews() {
        ViewGroup inflate = (ViewGroup) LayoutInflater.from(getContext())
            .inflate(R.layout.adv_float_ad_view_layout, this);
        closeClickContainer = inflate.findViewById(R.id.fl_close_click_container);
        contentImage = inflate.findViewById(R.id.iv_content);
    }


    public void setData(SplashInfo.SplashItem item) {
        // Returns without tracking anything when the item or either view is absent.
        if (item == null || contentImage == null || closeClickContainer == null) {
            return;
        }
        // 曝光
        trackAdEvent(true, item.splashId);

        ImageLoader2.loadUrl(getContext(), item.image.url, contentImage);
        // The listeners capture this item; another setData call replaces them and records another
        // exposure.
        contentImage.setOnClickListener(v -> {
            onContentClick(item, v);
        });

        closeClickContainer.setOnClickListener(v -> {
            onCloseClick(v);
        });

        invalidate();
    }

    private void onContentClick(SplashInfo.SplashItem item, View v) {
        // 点击
        trackAdEvent(false, item.splashId);
        UrlRouter.getInstance().open(item.url);
    }


    private void onCloseClick(View v) {
        // Runs on a later main-loop pass; the card itself stays in its parent, and only its
        // children are removed.
        mainHandler.post(() -> {
            // 关闭
            this.removeAllViews();
        });
    }


    /**
     * isExp true records an exposure and false a click; the tab and slot labels are fixed.
     */
    public final void trackAdEvent(boolean isExp, String adId) {
        final String subTabName = "首页-推荐";
        StatisticsUtil.trackEvent(subTabName, isExp, "首页小浮窗", adId);
    }

}
