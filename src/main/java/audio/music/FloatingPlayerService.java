package audio.music;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

/**
 * The floating mini player a screen shows over its content (a Skeleton service; audio.provider.MiniPlayerProviderImpl
 * implements it): shown in a parent view, kept in step with the screen's pause, resume and view destruction.
 */
public interface FloatingPlayerService {
    void showMiniPlayer(FragmentActivity activity, ViewGroup parentView);

    boolean dismissMiniPlayer(boolean value);

    void setMiniPlayerVisible(boolean visible);

    /**
     * Whether the screen's bottom padding must change now that its bottom bar is (in)visible: the mini player's own
     * answer to that change (dismissMiniPlayer, the member MiniPlayerProviderImpl implements).
     */
    default boolean adjustBottomPadding(boolean visible) {
        return dismissMiniPlayer(visible);
    }

    void onPause();

    void onResume();

    void onDestroyView();
}
