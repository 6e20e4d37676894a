package com.baidu.duer.superapp.flutter.channel.raisechildassistant

import android.content.Intent
import codec.ArgumentEncoder
import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.flutter.SplashFlutterActivity
import f2.a_2
import log.Logger
import v01.l_2
import v01.m_2

class OpenBabyAlbumHelper {
    @Volatile
    var pendingResult: m_2.d_2? = null

    // Tells the waiting Flutter call whether the album page asked for a refresh
    val resultHandler = { requestCode: Int, _: Int, data: Intent? ->
        if (requestCode == REQUEST_CODE) {
            // needRefresh is null only when no Intent came back; a missing extra reads as false.
            val needRefresh = data?.getBooleanExtra("needRefresh", false)
            if (needRefresh == null) {
                Logger.tag(TAG).log("mResultHandler:: needRefresh is null")
                pendingResult?.a("OpenBabyAlbumHelper", "open BabyAlbumHelper error", null)
                pendingResult = null
            } else {
                val result = mapOf("needRefresh" to needRefresh)
                pendingResult?.success(ArgumentEncoder.encode(result))
                pendingResult = null
            }
        }
    }

    fun openAlbum(call: l_2, result: m_2.d_2) {
        val activity = ActivityLifecycleManager.getInstance().lastActivity as? SplashFlutterActivity

        if (activity != null) {
            // babyId and babyName may be null and are handed to the page unchanged.
            val babyId = call.a("babyId") as String?
            val babyName = call.a("babyName") as String?
            activity.addActivityResultHandler(resultHandler)
            a_2.i().c("/album/SoldaRexAssistantAlbumActivity")
                .l0("babyId", babyId)
                .l0("babyName", babyName)
                .F(activity, REQUEST_CODE)
            // Set after navigation; the handler answers it once and then clears it.
            pendingResult = result
        }

        // No SplashFlutterActivity on top, so fail the call without opening the album.
        if (activity == null) {
            result.a("OpenBabyAlbumHelper", "Current activity is not a flutter activity, what's wrong", null)
        }
    }

    companion object {
        const val TAG = "PhotoChooseHelper"
        const val REQUEST_CODE = 1001
    }
}
