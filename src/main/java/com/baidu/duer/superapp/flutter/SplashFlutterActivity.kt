/*
 * FlutterBoost container activity with a transparent background mode and an APNG loading splash.
 * It can apply an exit transition read from the intent, pass activity results to registered
 * handlers, and show splash animations through SplashAnimPlayer. onCreate reads the exit animation
 * before super.onCreate and registers with EventBus; onDestroy dismisses any splash popup and
 * unregisters. A StringHolder event with the value "from_flutter_setting" finishes the activity.
 */
package com.baidu.duer.superapp.flutter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import audio.AudioRouter
import channel.TwsIconFactory
import com.baidu.android.skeleton.Skeleton
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import holder.StringHolder
import io.flutter.embedding.android.DrawableSplashScreen
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import io.flutter.embedding.android.SplashScreen
import io.flutter.plugin.platform.PlatformPlugin
import io.flutter.plugin.platform.c_2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class SplashFlutterActivity: FlutterBoostActivity() {

    var pageAnims: Pair<FlutterPageAnim, FlutterPageAnim>? = null
    var animPlayer : SplashAnimPlayer? = null
    val activityResultHandlers: ArrayList<(requestCode: Int, resultCode: Int, data: Intent?) -> Unit> = ArrayList()

    fun addActivityResultHandler(handler: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit){
        // Handlers are deduplicated by equality, so adding the same lambda instance twice keeps
        // one entry.
        if (!activityResultHandlers.contains(handler)) {
            activityResultHandlers.add(handler)
        }
    }

    fun readExitPageAnim(){
        // pageAnims is the (in, out) pair parsed from the "exitPageAnim" extra. The
        // content-transitions feature is requested only when parsing succeeds.
        pageAnims = FlutterPageAnim.Companion.obtainAnimByString(intent.getStringExtra("exitPageAnim"))
        if (pageAnims != null) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        }
    }

    override fun getBackgroundMode(): FlutterActivityLaunchConfigs.BackgroundMode {
        return FlutterActivityLaunchConfigs.BackgroundMode.transparent
    }

    override fun provideSplashScreen(): SplashScreen? {
        val drawable = APNGDrawable(ResourceStreamLoader(context, com.baidu.duer.superapp.core.R.raw.common_loading))
        return DrawableSplashScreen(drawable, ImageView.ScaleType.CENTER, 0)
    }

    /**
     * Sets a white window background. It then writes the decor view's systemUiVisibility, plus one
     * extra bit, into the plugin's overlay flags. Any reflection failure is caught and printed so
     * the rest of the window setup still runs.
     */
    open fun configureTransparentWindow(){
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        try {
            platformPlugin?.let { platformPlugin ->
                // PlatformPlugin keeps its overlay flags in a private field, so it is set via reflection
                val field =
                    PlatformPlugin::class.java.getDeclaredField(
                        "mEnabledOverlays")
                field.isAccessible = true
                field.set(
                    platformPlugin,
                    window.decorView.systemUiVisibility or 0x00002000
                )
                field.isAccessible = false
                platformPlugin.D().l(TwsIconFactory(platformPlugin.C(), platformPlugin))
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }

        // From API 23, the status bar drops its translucent flag and is drawn transparent by the
        // window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    fun showSplashAnimation(path: String, keyboardHeight: Int) {
        // Any earlier popup is dismissed first, so at most one splash player is live at a time.
        animPlayer?.dismissPopup()
        SplashAnimPlayer(this, path, keyboardHeight).also {
            it.show()
        }.also {
            animPlayer = it
        }
    }

    /**
     * SplashFlutterDialogActivity overrides configureTransparentWindow with an empty body, so this
     * hook changes nothing for dialog containers.
     */
    override fun createPlatformPluginHook(platformPlugin: c_2) {
        configureTransparentWindow()
    }

    override fun finish() {
        super.finish()
        pageAnims?.let {
            // The transition is applied right after super.finish. It uses the enter resource of
            // the first animation and the exit resource of the second.
            overridePendingTransition(it.first.enterRes, it.second.exitRes)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        for (handler in activityResultHandlers) {
            handler(requestCode, resultCode, data)
        }
        // Results for request 10001 that are not RESULT_OK mark the AudioRouter service as
        // cancelled, if the service can be created. This runs after all registered handlers.
        if (requestCode == 10001 && resultCode != Activity.RESULT_OK) {
            Skeleton.getInstance().generateServiceInstance(AudioRouter::class.java)?.let {
                it.setCancelled(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestFeature must be called before the content is set, which happens inside
        // super.onCreate.
        readExitPageAnim()
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The popup is dismissed here so it does not outlive its window. The unregister matches
        // the register call in onCreate.
        animPlayer?.dismissPopup()
        animPlayer = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * POSTING delivers the event on the poster's thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onFlutterEvent(holder: StringHolder){
        if ("from_flutter_setting" == holder.value) {
            finish()
        }
    }
}
