package playback;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.baidu.duer.superapp.audio.helper.MiniPlayerView;

import app.audio5.AudioManager2;

/**
 * The floating mini player of a screen, as the mini player service keeps it: the MiniPlayerView is made on the
 * first attach and put into the screen's parent view; the screen's pause, resume and visibility changes are passed
 * on to it.
 */
public class StatusBarUtil2 {
    private MiniPlayerView miniPlayerView;

    public void attach(FragmentActivity activity, ViewGroup parentView) {
        if (miniPlayerView == null) {
            miniPlayerView = new MiniPlayerView(activity);
        }
        if (parentView != null && miniPlayerView.getParent() != parentView) {
            if (miniPlayerView.getParent() != null) {
                ((ViewGroup) miniPlayerView.getParent()).removeView(miniPlayerView);
            }
            parentView.addView(miniPlayerView);
        }
        miniPlayerView.refreshVisibility(AudioManager2.getInstance().isPlaying());
    }

    /**
     * Keeps the panel hidden (true) or lets it show again while audio plays (false); answers whether the panel
     * was showing, that is whether the space it takes changes.
     */
    public boolean dismiss(boolean dismiss) {
        if (miniPlayerView == null) {
            return false;
        }
        boolean showing = miniPlayerView.isLayoutVisible();
        miniPlayerView.postEnableShow(!dismiss);
        return showing;
    }

    public void setVisible(boolean visible) {
        if (miniPlayerView != null) {
            miniPlayerView.postEnableShow(visible);
        }
    }

    public void onPause() {
        if (miniPlayerView != null) {
            miniPlayerView.onPause();
        }
    }

    public void onResume() {
        if (miniPlayerView != null) {
            miniPlayerView.onResume();
        }
    }

    public MiniPlayerView getMiniPlayerView() {
        return miniPlayerView;
    }
}
