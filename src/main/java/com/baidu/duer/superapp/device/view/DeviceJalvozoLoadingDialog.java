/*
 * Shows a loading dialog that plays an animated PNG from a raw resource, with an optional caption
 * under it. Every constructor calls initViews, which sets the content layout, binds the image and
 * caption, attaches the animation and registers a dismiss listener that stops it.
 */
package com.baidu.duer.superapp.device.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.commonui.R;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.ResourceStreamLoader;

public class DeviceJalvozoLoadingDialog extends Dialog {
    public ImageView loadingImage;
    public TextView loadingText;

    public DeviceJalvozoLoadingDialog(@NonNull Context context) {
        this(context, R.style.JalvozoLoadingDialog);
        initViews();
    }

    public DeviceJalvozoLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    public DeviceJalvozoLoadingDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews();
    }

    public final void initViews() {
        setContentView(com.baidu.duer.superapp.device.R.layout.device_jalvozo_loading);
        loadingImage = findViewById(com.baidu.duer.superapp.device.R.id.loading_image);
        loadingText = findViewById(com.baidu.duer.superapp.device.R.id.loading_text);
        // The loader reads the raw resource as a stream, and APNGDrawable decodes that stream into
        // an animated drawable rather than a static bitmap.
        ResourceStreamLoader loader = new ResourceStreamLoader(getContext(), com.baidu.duer.superapp.core.R.raw.common_duloading);
        APNGDrawable apngDrawable = new APNGDrawable(loader);
        loadingImage.setImageDrawable(apngDrawable);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The cast relies on the image still holding the APNGDrawable set above; stopping
                // it on dismiss keeps the animation from running while the dialog is hidden.
                APNGDrawable apngDrawable = (APNGDrawable) loadingImage.getDrawable();
                apngDrawable.stop();
            }
        });
    }

    public void setLoadingText(String loadingText) {
        // Null or empty captions are ignored, so the text already in the layout stays in place.
        if (this.loadingText != null && !TextUtils.isEmpty(loadingText)) {
            this.loadingText.setText(loadingText);
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
