/*
 * Loading overlay for music lists. It reuses the common state handling, supplies its own layout,
 * and sets an animated APNG, read from a raw resource in the core module, as the loading image.
 */
package com.baidu.duer.superapp.audio.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.duer.superapp.audio.R;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.ResourceStreamLoader;

public class MusicListLoadingWidget extends AudioCommonListLoadingWidget{

    public MusicListLoadingWidget(Context context) {
        this(context, null);
    }

    public MusicListLoadingWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicListLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This runs after the base constructor has inflated the layout and found loadingView, so
        // loading_img can be looked up here. If the layout lacks that view, the drawable is still
        // built but never shown.
        ImageView imageView = loadingView.findViewById(R.id.loading_img);
        ResourceStreamLoader streamLoader = new ResourceStreamLoader(getContext(), com.baidu.duer.superapp.core.R.raw.common_loading);
        APNGDrawable apngDrawable = new APNGDrawable(streamLoader);
        if (imageView != null) {
            imageView.setImageDrawable(apngDrawable);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.audio_music_list_loading_layout;
    }
}
