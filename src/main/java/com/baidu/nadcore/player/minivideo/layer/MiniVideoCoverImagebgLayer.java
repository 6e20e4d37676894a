/*
 * Shows the bound video's poster as a cover over the player until playback is under way or fails.
 * initLayer builds two full-size image views, both GONE: a fit-center one that getContentView
 * returns, and a center-crop one that is only shown through showPlayerCoverImageBottombg or
 * setVisibility. When data is set or the player attaches, the top cover loads the series poster.
 * Resume, show-tip, info codes 904 and 956, and errors hide both covers again.
 */
package com.baidu.nadcore.player.minivideo.layer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.nadcore.player.event.VideoEvent;
import com.baidu.nadcore.player.layer.BasePlayerLayer;
import com.baidu.nadcore.widget.AdImageView;

public class MiniVideoCoverImagebgLayer extends BasePlayerLayer {
    private AdImageView mPlayerCoverImagebg;
    private AdImageView mPlayerCoverImageBottombg;

    @Override
    public void initLayer() {
        mPlayerCoverImagebg = new AdImageView(mContext);
        mPlayerCoverImagebg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ViewGroup.MarginLayoutParams mLp1 = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT on both sides makes each cover fill the layer's area.
        mPlayerCoverImagebg.setLayoutParams(mLp1);

        mPlayerCoverImageBottombg = new AdImageView(mContext);
        mPlayerCoverImageBottombg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.MarginLayoutParams mLp2 = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPlayerCoverImageBottombg.setLayoutParams(mLp2);
        // Both covers start GONE; the show methods below act only from that state.
        mPlayerCoverImagebg.setVisibility(View.GONE);
        mPlayerCoverImageBottombg.setVisibility(View.GONE);
    }

    @Override
    public View getContentView() {
        // Only the fit-center cover is returned, so the bottom cover is not attached through this
        // method.
        return mPlayerCoverImagebg;
    }


    @Override
    public void onControlEventNotify(@NonNull VideoEvent event) {
        if ("control_event_resume".equals(event.getAction())
                || "control_event_show_tip".equals(event.getAction())) {
            mPlayerCoverImagebg.setVisibility(View.GONE);
            mPlayerCoverImageBottombg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerEventNotify(@NonNull VideoEvent event) {
        if ("player_event_on_info".equals(event.getAction())) {
            int id = (int) event.getExtra(1);
            if (id == 904 || 956 == id) {
                mPlayerCoverImagebg.setVisibility(View.GONE);
                mPlayerCoverImageBottombg.setVisibility(View.GONE);
            }
        } else if ("player_event_on_error".equals(event.getAction())) {
            mPlayerCoverImagebg.setVisibility(View.GONE);
            mPlayerCoverImageBottombg.setVisibility(View.GONE);
        } else if ("player_event_set_data".equals(event.getAction())
                || "player_event_attach".equals(event.getAction())) {
            // Without a bound player or a series there is no poster, so the cover stays as it is.
            if (getBindPlayer() != null && getBindPlayer().getVideoSeries() != null) {
                showPlayerCoverImagebg(getBindPlayer().getVideoSeries().getPoster());
            }
        }
    }

    @Nullable
    @Override
    public int[] getSubscribeEvent() {
        return new int[]{4, 2};
    }

    /**
     * Sets both covers at once. Setting INVISIBLE rather than GONE blocks later show calls,
     * because they check for GONE.
     */
    public void setVisibility(int visibility) {
        mPlayerCoverImageBottombg.setVisibility(visibility);
        mPlayerCoverImagebg.setVisibility(visibility);
    }

    public void showPlayerCoverImageBottombg(String coverImgUrl) {
        // The GONE check keeps a cover that is already visible from reloading. For example, a
        // second showPlayerCoverImageBottombg call with a new URL is ignored until the cover is
        // set to GONE again.
        if (mPlayerCoverImageBottombg.getVisibility() == View.GONE) {
            mPlayerCoverImageBottombg.setVisibility(View.VISIBLE);
            mPlayerCoverImageBottombg.displayImage(coverImgUrl);
        }
    }

    public void showPlayerCoverImagebg(String coverImgUrl) {
        if (mPlayerCoverImagebg.getVisibility() == View.GONE) {
            mPlayerCoverImagebg.setVisibility(View.VISIBLE);
            mPlayerCoverImagebg.displayImage(coverImgUrl);
        }
    }
}
