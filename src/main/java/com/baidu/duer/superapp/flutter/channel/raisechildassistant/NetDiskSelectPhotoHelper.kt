package com.baidu.duer.superapp.flutter.channel.raisechildassistant

import android.content.Intent
import android.os.Bundle
import codec.ArgumentEncoder
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.flutter.SplashFlutterActivity
import f2.a_2
import log.Logger
import v01.l_2
import v01.m_2

class NetDiskSelectPhotoHelper {
    @Volatile
    var pendingResult: m_2.d_2? = null

    // Hands the album page's selection back to the waiting Flutter call
    val resultHandler =
            { requestCode: Int, _: Int, data: Intent? ->
                if (requestCode == REQUEST_CODE) {
                    // Null when no Intent came back or it lacks the extra; either case replies
                    // with an error.
                    val selectedIndexes = data?.getIntegerArrayListExtra("selectedIndexes")
                    // submit falls back to false when the Intent or the extra is missing.
                    val submit = data?.getBooleanExtra("submit", false) ?: false
                    if (selectedIndexes == null) {
                        Logger.tag(TAG).log("mResultHandler:: selectedIndexList is null")
                        pendingResult?.a(TAG, "netDisk select photo error", null)
                        pendingResult = null
                    } else {
                        val result =
                                mapOf("selectedIndexes" to selectedIndexes, "submit" to submit)
                        pendingResult?.success(ArgumentEncoder.encode(result))
                        pendingResult = null
                    }
                }
            }

    fun selectPhoto(call: l_2, result: m_2.d_2) {
        val activity = ActivityLifecycleManager.getInstance().lastActivity as? SplashFlutterActivity

        if (activity != null) {
            // Missing arguments pass through as null; currentIndex falls back to 0.
            val imgList: ArrayList<*>? = call.a("data") as ArrayList<*>?
            val selectedIndexes: ArrayList<Int>? = call.a("selectedIndexes") as ArrayList<Int>?
            val currentIndex: Int? = call.a("currentIndex") as Int?
            val bundle = Bundle()
            bundle.putIntegerArrayList("selectedIndexes", selectedIndexes)
            bundle.putInt("currentIndex", currentIndex ?: 0)
            // imgList is stored as a Serializable, so its elements must be serializable as well.
            bundle.putSerializable("imgList", imgList)
            bundle.putString("source", TAG)

            // resultHandler matches on REQUEST_CODE and answers pendingResult once, then clears
            // it.
            activity.addActivityResultHandler(resultHandler)
            a_2.i().c("/album/PhoneAlbumSelectActivity")
                    .N("result", bundle)
                    .F(activity, REQUEST_CODE)
            pendingResult = result
        }
        // Without a SplashFlutterActivity the call fails immediately.
        if (activity == null) {
            result.a(TAG, "Current activity is not a flutter activity, what's wrong", null)
        }
    }

    companion object {
        const val TAG = "NetDiskSelectPhotoHelper"
        const val REQUEST_CODE = 1001
    }
}
