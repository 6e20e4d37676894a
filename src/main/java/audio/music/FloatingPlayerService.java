package audio.music;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

/**
 * The floating mini player service (bound to MiniPlayerProviderImpl by AudioServiceRegistrar): shows the mini
 * player bar in a screen's container and follows that screen's pause, resume and view destruction.
 */
public interface FloatingPlayerService {
    void showMiniPlayer(FragmentActivity activity, ViewGroup parentView);

    /** Hides (true) or shows the bar for a bottom bar shown or hidden; true when that changed the bar. */
    boolean dismissMiniPlayer(boolean value);

    void setMiniPlayerVisible(boolean visible);

    void onPause();

    void onResume();

    void onDestroyView();

    /** The web and Flutter screens' name for showMiniPlayer. */
    default void attach(FragmentActivity activity, ViewGroup parentView) {
        showMiniPlayer(activity, parentView);
    }

    /** The web screen's name for dismissMiniPlayer: true when the bar changed, so the page's padding follows. */
    default boolean adjustBottomPadding(boolean visible) {
        return dismissMiniPlayer(visible);
    }
}
