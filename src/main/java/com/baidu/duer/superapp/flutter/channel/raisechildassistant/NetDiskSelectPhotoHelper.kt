/*
 * Opens the phone album selection page with the photo list and current selection from a Flutter
 * call, and returns the user's choice to that call. selectPhoto packs data, selectedIndexes and
 * currentIndex into a bundle, registers resultHandler on the current SplashFlutterActivity, starts
 * the page for REQUEST_CODE and stores the Flutter result in pendingResult. resultHandler answers
 * with selectedIndexes and submit, or an error, and then clears pendingResult.
 */
package com.baidu.duer.superapp.flutter.channel.raisechildassistant

import android.content.Intent
import android.os.Bundle
import codec.ArgumentEncoder
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.flutter.SplashFlutterActivity
import com.alibaba.android.arouter.launcher.ARouter
import log.Logger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class NetDiskSelectPhotoHelper {
    @Volatile
    var pendingResult: MethodChannel.Result? = null

    // Hands the album page's selection back to the waiting Flutter call
    val resultHandler =
            { requestCode: Int, _: Int, data: Intent? ->
                if (requestCode == REQUEST_CODE) {
                    // Null when no Intent came back or the extra is absent, and both cases are
                    // reported as an error.
                    val selectedIndexes = data?.getIntegerArrayListExtra("selectedIndexes")
                    // submit falls back to false for a missing Intent and for a missing extra.
                    val submit = data?.getBooleanExtra("submit", false) ?: false
                    if (selectedIndexes == null) {
                        Logger.tag(TAG).log("mResultHandler:: selectedIndexList is null")
                        pendingResult?.error(TAG, "netDisk select photo error", null)
                        pendingResult = null
                    } else {
                        val result =
                                mapOf("selectedIndexes" to selectedIndexes, "submit" to submit)
                        pendingResult?.success(ArgumentEncoder.encode(result))
                        pendingResult = null
                    }
                }
            }

    fun selectPhoto(call: MethodCall, result: MethodChannel.Result) {
        val activity = ActivityLifecycleManager.getInstance().lastActivity as? SplashFlutterActivity

        if (activity != null) {
            // The arguments are cast without checks, so a value of another type throws
            // ClassCastException here.
            val imgList: ArrayList<*>? = call.argument<Any>("data") as ArrayList<*>?
            val selectedIndexes: ArrayList<Int>? = call.argument<Any>("selectedIndexes") as ArrayList<Int>?
            val currentIndex: Int? = call.argument<Any>("currentIndex") as Int?
            val bundle = Bundle()
            bundle.putIntegerArrayList("selectedIndexes", selectedIndexes)
            // A missing currentIndex opens the page at index 0.
            bundle.putInt("currentIndex", currentIndex ?: 0)
            bundle.putSerializable("imgList", imgList)
            bundle.putString("source", TAG)

            activity.addActivityResultHandler(resultHandler)
            ARouter.getInstance().build("/album/PhoneAlbumSelectActivity")
                    .withBundle("result", bundle)
                    .navigation(activity, REQUEST_CODE)
            pendingResult = result
        }
        if (activity == null) {
            result.error(TAG, "Current activity is not a flutter activity, what's wrong", null)
        }
    }

    companion object {
        const val TAG = "NetDiskSelectPhotoHelper"
        const val REQUEST_CODE = 1001
    }
}
