/*
 * Shows a circle-cropped picture through Glide and sizes the view to match what it shows. Each
 * constructor caches the Context and the PassportUI ThemeConfig, and every setter reads them. Both
 * setImage overloads fall back to the theme's primary logo when the load fails, then force the
 * view to a square of UIUtils.dp2px(context, 80). setPrimaryLogo shows the logo fitCenter-scaled
 * and uncropped, sized to the decoded logo bitmap. All setters edit the view's existing layout
 * params, so the view must already have params, as it does once it is inflated or added to a
 * parent.
 */
package com.iqiyi.loginui.customwidgets.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.configs.ThemeConfig;
import com.iqiyi.loginui.utils.UIUtils;

public class PProfilePhoto extends AppCompatImageView {

    private Context context;

    private ThemeConfig config;

    public PProfilePhoto(Context context) {
        super(context);
        initView(context);
    }

    public PProfilePhoto(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PProfilePhoto(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors share this, so context and config are set before any setter can run.
     */
    private void initView(Context context) {
        this.context = context;

        config = PassportUI.INSTANCE.getThemeConfig();
    }

    public void setImage(@NonNull int resource) {
        // A failed load does not leave the view blank: the separate request passed to error()
        // loads config.primaryLogo() instead.
        Glide.with(context)
             .load(resource)
             .error(Glide.with(context).load(config.primaryLogo()))
             .apply(RequestOptions.bitmapTransform(new CircleCrop()))
             .into(this);

        // Same square size for both setImage overloads. Setting the params back with
        // setLayoutParams is what requests a new layout; editing the returned object alone would
        // not.
        int width = UIUtils.dp2px(context, 80);

        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.width = width;
        params.height = width;
        this.setLayoutParams(params);
    }

    public void setImage(@NonNull String url) {
        // Null is swapped for an empty string because Uri.parse must not receive null.
        url = url == null ? "" : url;
        Glide.with(context)
             .load(Uri.parse(url))
             .error(Glide.with(context).load(config.primaryLogo()))
             .apply(RequestOptions.bitmapTransform(new CircleCrop()))
             .into(this);

        int width = UIUtils.dp2px(context, 80);

        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.width = width;
        params.height = width;
        this.setLayoutParams(params);
    }

    public void setPrimaryLogo() {
        // The logo resource is also the placeholder and the error drawable, so the view shows the
        // logo whether the load is pending, done or failed.
        Glide.with(context)
             .load(config.primaryLogo())
             .apply(new RequestOptions().placeholder(config.primaryLogo()).fitCenter().error(config.primaryLogo()))
             .into(this);

        // The logo is decoded a second time only to read its pixel width and height, which become
        // the view's exact size.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), config.primaryLogo());
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.width = width;
        params.height = height;

        this.setLayoutParams(params);
    }
}
