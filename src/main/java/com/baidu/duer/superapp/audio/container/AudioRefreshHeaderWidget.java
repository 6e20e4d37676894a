/*
 * Refresh header whose refreshing can be switched off. While refreshEnabled is false,
 * shouldRefresh always answers false; otherwise it defers to the common header's decision for the
 * given vertical velocity.
 */
package com.baidu.duer.superapp.audio.container;

import android.content.Context;

import com.baidu.duer.superapp.core.view.CommonRefreshHeaderWidget;

public class AudioRefreshHeaderWidget extends CommonRefreshHeaderWidget {

    public boolean refreshEnabled = true;

    public AudioRefreshHeaderWidget(Context context) {
        super(context);
    }

    @Override
    public boolean shouldRefresh(int yVelocity) {
        if (!refreshEnabled) {
            return false;
        } else {
            return super.shouldRefresh(yVelocity);
        }
    }

    public void setRefresh(boolean refresh) {
        refreshEnabled = refresh;
    }
}
