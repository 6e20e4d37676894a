/*
 * Loading and error overlay for album lists. It takes all of its state handling from the common
 * list loading widget and only supplies the album layout, which the base constructor inflates.
 * That layout must contain every view id the base constructor looks up.
 */
package com.baidu.duer.superapp.audio.container;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.duer.superapp.audio.R;

public class AudioAlbumListLoadingWidget extends AudioCommonListLoadingWidget {

    public AudioAlbumListLoadingWidget(Context context) {
        super(context);
    }

    public AudioAlbumListLoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioAlbumListLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.audio_album_list_loading_layout;
    }
}
