package com.baidu.duer.superapp.flutter

/**
 * FlutterRouteDelegate picks this class when the route argument "present" is "true".
 */
class SplashFlutterDialogActivity : SplashFlutterActivity() {

    // Dialog pages keep the default window setup
    override fun configureTransparentWindow() {

    }
}
