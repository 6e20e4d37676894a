/*
 * Loads the image URL found under the "src" key of the bundle into the given ImageView with Glide,
 * tied to the supplied context.
 */
package com.baidu.duer.superapp.core.method;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.baidu.android.prometheus.method.ImageMethod;
import com.bumptech.glide.Glide;

public class ImageLoadMethod extends ImageMethod {
    @Override
    public void invoke(Context context, ImageView imageView, Bundle bundle) {
        String url = bundle.getString("src");
        Glide.with(context).load(url).into(imageView);
    }
}
