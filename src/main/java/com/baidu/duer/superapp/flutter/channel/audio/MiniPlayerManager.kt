/*
 * Keeps one floating mini player per FlutterBoost activity and ties each player to that activity's
 * lifecycle. Application-wide activity callbacks forward resume and pause to the matching player,
 * and destruction tears the player down and removes it from the map. showProvider creates and
 * caches a player for the current activity only when the caller's uniqueId matches the top
 * FlutterBoost container, and hideMiniPlayer releases the current one. Because construction
 * registers the callbacks with the application, releaseAll must be called when the manager is
 * finished.
 */
package com.baidu.duer.superapp.flutter.channel.audio

import android.app.Activity
import android.app.Application
import android.app.Application.ActivityLifecycleCallbacks
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.BaseApplication
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.containers.FlutterBoostActivity

import audio.music.FloatingPlayerService

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MiniPlayerManager : ActivityLifecycleCallbacks {
    /**
     * Keyed by activity instance. Entries leave on hide, on activity destruction, or through
     * releaseAll.
     */
    private val miniPlayerProviders: HashMap<Activity, FloatingPlayerService> = HashMap()

    init {
        (BaseApplication.getAppContext() as Application).registerActivityLifecycleCallbacks(this)
    }

    /**
     * Other activity types return early. For a FlutterBoost activity, the cached player, if any,
     * gets onDestroyView and then its entry is dropped.
     */
    private fun releaseProvider(activity: Activity?) {
        val flutterBoostActivity = activity as? FlutterBoostActivity ?: return
        miniPlayerProviders[flutterBoostActivity]?.onDestroyView()
        miniPlayerProviders.remove(flutterBoostActivity)
    }

    /**
     * Destroys every cached view, empties the map and unregisters the callbacks, so this instance
     * stops reacting to activity events.
     */
    fun releaseAll() {
        for (provider in miniPlayerProviders.values) {
            provider.onDestroyView()
        }
        miniPlayerProviders.clear()
        (BaseApplication.getAppContext() as Application)
            .unregisterActivityLifecycleCallbacks(this)
    }

    private fun pauseProvider(activity: Activity?) {
        val flutterBoostActivity = activity as? FlutterBoostActivity ?: return
        miniPlayerProviders[flutterBoostActivity]?.onPause()
    }

    private fun resumeProvider(activity: Activity?) {
        val flutterBoostActivity = activity as? FlutterBoostActivity ?: return
        miniPlayerProviders[flutterBoostActivity]?.onResume()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        resumeProvider(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        pauseProvider(activity)
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        releaseProvider(activity)
    }

    fun showProvider(call: MethodCall, result: MethodChannel.Result) {
        val currentActivity = FlutterBoost.instance().currentActivity()
        val flutterBoostActivity = currentActivity as? FlutterBoostActivity
        if (flutterBoostActivity != null) {
            // A request from a container that is not on top shows nothing but is still answered
            // with success(null).
            if (call.argument<String?>("uniqueId")
                == FlutterBoost.instance().topContainer.uniqueId
            ) {
                var floatingPlayerService = miniPlayerProviders[flutterBoostActivity]
                // Created once per activity: it is attached to the activity's content view, set
                // not visible, and then cached so later calls reuse it.
                if (floatingPlayerService == null) {
                    floatingPlayerService = Skeleton.getInstance().generateServiceInstance(
                        FloatingPlayerService::class.java
                    )
                    floatingPlayerService.showMiniPlayer(
                        flutterBoostActivity as FragmentActivity,
                        flutterBoostActivity.findViewById(android.R.id.content)
                    )
                    floatingPlayerService.setMiniPlayerVisible(false)
                    miniPlayerProviders[flutterBoostActivity] = floatingPlayerService
                }
                // Both a new player and a cached one get onResume on every show.
                floatingPlayerService?.onResume()
            }
        }
        // Every path that returns normally answers Flutter with null, whether or not a player was
        // shown.
        result.success(null)
    }

    /**
     * Does nothing when the current activity is not a FlutterBoost activity or has no cached
     * player.
     */
    fun hideMiniPlayer(result: MethodChannel.Result) {
        releaseProvider(FlutterBoost.instance().currentActivity())
        result.success(null)
    }
}
