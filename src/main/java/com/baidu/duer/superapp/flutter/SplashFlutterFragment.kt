/*
 * FlutterBoost fragment that shows the same APNG loading drawable as SplashFlutterActivity,
 * centered without scaling. The crossfade duration of 0 removes the splash without fading.
 */
package com.baidu.duer.superapp.flutter

import android.widget.ImageView
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import io.flutter.embedding.android.DrawableSplashScreen
import io.flutter.embedding.android.SplashScreen

open class SplashFlutterFragment() : FlutterBoostFragment() {

    override fun provideSplashScreen(): SplashScreen? {

        val drawable = APNGDrawable(ResourceStreamLoader(
        context, com.baidu.duer.superapp.core.R.raw.common_loading))
        return DrawableSplashScreen(drawable, ImageView.ScaleType.CENTER, 0)
    }
}
