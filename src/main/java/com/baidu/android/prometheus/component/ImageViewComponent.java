/*
 * Shows an image in an ImageView by passing the parsed "src" string to the registry method named
 * "image" each time the view is bound. It also applies a scale type parsed from the JSON.
 */
package com.baidu.android.prometheus.component;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import core.MethodRegistry;

import methods.ComponentMethod;

import java.util.Map;

import org.json.JSONObject;

public class ImageViewComponent extends Component<ImageView> {

    private ComponentMethod mDisplayMethod;

    @NonNull
    @Override
    public ImageView newView(@NonNull Context context) {
        return new ImageView(context);
    }

    @Override
    public String getName() {
        return "ImageView";
    }

    private String mSrc;
    private String mScaleType;

    @Override
    public void onParseExtras(Context context, JSONObject jsonObject) {
        super.onParseExtras(context, jsonObject);
        // Looked up by a fixed name rather than from the JSON, and created here so it exists
        // before onParseFinished and before any bind.
        mDisplayMethod = MethodRegistry.getInstance().create("image");
    }

    @Override
    public boolean onParseFinished(Context context, JSONObject jsonObject, Map<String, Integer> idMapping) {
        mSrc = jsonObject.optString("src");
        // Upper-cased so that "center_crop" matches CENTER_CROP; the default is FIT_XY.
        mScaleType = jsonObject.optString("scale_type", ImageView.ScaleType.FIT_XY.name()).toUpperCase();
        return super.onParseFinished(context, jsonObject, idMapping);
    }

    @Override
    public void onBindView(Context context, ImageView view, Bundle bundle) {
        super.onBindView(context, view, bundle);
        // A null bundle is replaced so "src" can be passed. A non-null bundle is written into, so
        // the caller's bundle still holds the "src" entry afterwards.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("src", mSrc);
        mDisplayMethod.invoke(context, view, bundle);
    }

    @Override
    public void onViewCreated(Context context, ImageView view) {
        super.onViewCreated(context, view);

        try {
            ImageView.ScaleType scaleType = ImageView.ScaleType.valueOf(mScaleType);
            view.setScaleType(scaleType);
        } catch (Throwable t) {
            // an unknown scale type leaves the view's default
        }
    }
}
