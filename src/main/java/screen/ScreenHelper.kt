package screen

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.WindowManager
import java.util.Locale

/**
 * Screen helpers of the video players: screen size, orientation, the system bars in full screen, time text.
 */
object ScreenHelper {

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun isLandscape(activity: Activity): Boolean =
        activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Portrait (embedded) player: the status bar and the navigation keys are shown again as asked. */
    @JvmStatic
    fun applyPortraitUi(context: Context, showStatusBar: Boolean, showNavigation: Boolean) {
        val activity = context as? Activity ?: return
        if (showStatusBar) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        if (showNavigation) {
            showNavigationKeys(activity, false)
        }
    }

    /** Landscape (full-screen) player: the status bar and the navigation keys are hidden as asked. */
    @JvmStatic
    fun applyLandscapeUi(context: Context, hideStatusBar: Boolean, hideNavigation: Boolean) {
        val activity = context as? Activity ?: return
        if (hideStatusBar) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        if (hideNavigation) {
            hideNavigationKeys(activity)
        }
    }

    /** Applies the system UI of the activity's present orientation again (after it came back to the front). */
    @JvmStatic
    fun refreshOrientation(activity: Activity) {
        if (isLandscape(activity)) {
            applyLandscapeUi(activity, true, true)
        } else {
            applyPortraitUi(activity, true, true)
        }
    }

    @JvmStatic
    fun hideNavigationKeys(context: Context) {
        val activity = context as? Activity ?: return
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    /** Shows the navigation keys; lightStatusBar keeps dark status-bar icons. */
    @JvmStatic
    fun showNavigationKeys(context: Context, lightStatusBar: Boolean) {
        val activity = context as? Activity ?: return
        activity.window.decorView.systemUiVisibility =
            if (lightStatusBar) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else View.SYSTEM_UI_FLAG_VISIBLE
    }

    /** True while the active network is a cellular one. */
    @JvmStatic
    fun isOnMobileTraffic(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /** "mm:ss", or "h:mm:ss" from an hour on. */
    @JvmStatic
    fun formatTime(timeMs: Int): String {
        val totalSeconds = timeMs / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds / 60 % 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }
}
