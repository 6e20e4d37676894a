package com.baidu.duer.superapp.album.ui.home;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.duer.superapp.core.view.CommonLoadingWidget;

/**
 * The album lists' loading, empty and error panel: the common loading widget, spoken to by the album screens'
 * names for its states.
 */
public class FamilyAlbumLoadingWidget extends CommonLoadingWidget {

    public FamilyAlbumLoadingWidget(Context context) {
        super(context);
    }

    public FamilyAlbumLoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyAlbumLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The icon, title and hint the empty state shows. */
    public void showEmptyState(int icon, String title, String hint) {
        setEmptyContent(icon, title, hint);
    }

    public void showLoading() {
        onLoading();
    }

    /** code: 1 the network is down, 2 the request failed. */
    public void showError(int code) {
        notifyStateChanged(code);
    }

    public void showEmpty() {
        onEmpty();
    }
}
