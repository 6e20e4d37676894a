/*
 * Renders the mini-video control overlay: a pause icon and a line loading animation inflated from
 * one layout. The player drives it through control, player, status and system callbacks that show
 * or hide these views. The pause icon is shown only while mIsUserPaused is set; callers set the
 * flag through setIsUserPaused, and resume, info codes 904 and 956, and setPauseIconVisibility
 * clear it. initLayer must run before any callback, because the views are null until then.
 */
package com.baidu.nadcore.player.minivideo.layer;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.nadcore.player.constants.PlayerStatus;
import com.baidu.nadcore.player.event.VideoEvent;
import com.baidu.nadcore.player.layer.BasePlayerLayer;
import com.baidu.nadcore.player.minivideo.view.LineLoadingView;
import com.baidu.nadcore.widget.R;

public class MiniVideoControlLayer extends BasePlayerLayer implements View.OnClickListener {

    private static final int MINI_VIDEO_CACHE_ROTATION_SHOW_DELAY = 400;

    /**
     * Root of the inflated layout; getContentView hands it to the player as this layer's view.
     */
    public ViewGroup mContainer;
    private LineLoadingView mLoadingView;

    private ImageView mVideoPause;
    private boolean mIsUserPaused = false;

    @SuppressLint("InflateParams")
    @Override
    public void initLayer() {
        // Inflating with a null root means the layout's own layout_* attributes are not applied
        // here; the lint warning for this is suppressed above.
        mContainer = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.nad_mini_video_control_layer, null);
        mVideoPause = mContainer.findViewById(R.ViewIds.video_pause_icon);

        mLoadingView = mContainer.findViewById(R.ViewIds.line_loading_view);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View getContentView() {
        return mContainer;
    }

    @Override
    public void onControlEventNotify(@NonNull VideoEvent event) {
        if ("control_event_pause".equals(event.getAction())) {
            // A pause that the user did not start leaves the icon hidden, so a pause from any
            // other source shows nothing.
            if (mIsUserPaused) {
                mVideoPause.setVisibility(View.VISIBLE);
            }
        } else if ("control_event_resume".equals(event.getAction())) {
            mIsUserPaused = false;
            mVideoPause.setVisibility(View.INVISIBLE);
        } else if ("control_event_start".equals(event.getAction())) {
            // Start only shows the loading line if the player is not yet playing; if it is already
            // playing there is nothing to wait for.
            if (!getBindPlayer().isPlaying()) {
                showCacheRotation();
            }
        } else if ("control_event_stop".equals(event.getAction())) {
            hideCacheRotation();
        }
    }


    @Override
    public void onPlayerEventNotify(@NonNull VideoEvent event) {
        if ("player_event_on_info".equals(event.getAction())) {
            // The info code comes from extra key 1 and is cast straight to int.
            int id = (int) event.getExtra(1);
            // Either of these codes resets the pause state and hides both the icon and the loading
            // line.
            if (id == 904 || 956 == id) {
                mIsUserPaused = false;
                mVideoPause.setVisibility(View.INVISIBLE);
                hideCacheRotation();
            } else if (701 == id) {
                // 701/702: buffering started/ended
                showCacheRotation();
            } else if (702 == id) {
                hideCacheRotation();
            }
        } else if ("player_event_on_prepared".equals(event.getAction())) {

            hideCacheRotation();

        } else if ("player_event_on_error".equals(event.getAction())) {
            hideCacheRotation();

        }
    }

    @Override
    public void onPlayerStatusChanged(PlayerStatus status, PlayerStatus status1) {
        super.onPlayerStatusChanged(status, status1);
        // Only PLAYING, PAUSE and STOP stop the loading line; any other status leaves it running.
        if (status == PlayerStatus.PLAYING || status == PlayerStatus.PAUSE || status == PlayerStatus.STOP) {
            hideCacheRotation();
        }
    }

    @Override
    public void onSystemEventNotify(@NonNull VideoEvent event) {
        // Muting is turned off only when all four checks pass: the event is a volume change, the
        // player is neither stopped nor complete, extra 5 is above zero, and the player is muted.
        if ("system_event_volume_changed".equals(event.getAction())
                && !getBindPlayer().isStop()
                && !getBindPlayer().isComplete()
                && ((int) event.getExtra(5) > 0) && getBindPlayer().isMute()) {
            getBindPlayer().setMuteMode(false);
        }
    }

    @Override
    @Nullable
    public int[] getSubscribeEvent() {
        return new int[]{4, 2, 1, 5};
    }

    /**
     * Applies the visibility only while the user-paused flag is set, and clears the flag in the
     * same step, so a second call does nothing until the flag is set again.
     */
    public void setPauseIconVisibility(int visibility) {
        if (mIsUserPaused) {
            mVideoPause.setVisibility(visibility);
            mIsUserPaused = false;
        }
    }

    public boolean isUserPaused() {
        return mIsUserPaused;
    }

    public void setIsUserPaused(boolean isUserPaused) {
        this.mIsUserPaused = isUserPaused;
    }

    private void showCacheRotation() {
        mLoadingView.start();
    }

    /**
     * Public so callers outside the event flow can stop the loading line; showing it stays private
     * to this class.
     */
    public void hideCacheRotation() {
        mLoadingView.stop();
    }
}
