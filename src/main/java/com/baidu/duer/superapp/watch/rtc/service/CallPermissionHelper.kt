/*
 * Asks for the permissions a call needs (camera and microphone, or only the microphone for
 * audio-only calls) and passes the result to registered listeners. One shared instance keeps the
 * listener list. A static AtomicBoolean stops requests from overlapping: requestPermissions sets
 * it before posting the system request, and notifyGranted or notifyCanceled clear it after telling
 * each listener. Results reach only the listeners that are registered when the result arrives, so
 * add a listener before making a request.
 */
package com.baidu.duer.superapp.watch.rtc.service

import android.Manifest
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class CallPermissionHelper private constructor() {

    interface PermissionListener {
        fun onCanceled()
        fun onGranted(permissions: Array<out String?>?)
    }

    companion object {

        const val TAG = "CallPermissionHelper"

        val instance: CallPermissionHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CallPermissionHelper()
        }

        /**
         * Stays true from the moment a request is posted until a grant or denial is passed on, and
         * while it is true requestPermissions returns at once.
         */
        private val requesting = AtomicBoolean()
        private val AV_PERMISSIONS = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
        private val AUDIO_PERMISSIONS = arrayOf(
            Manifest.permission.RECORD_AUDIO
        )
    }

    /**
     * Copy-on-write lets listeners be added or removed while the notify methods iterate, and
     * addListener skips duplicates.
     */
    private val listeners: MutableList<PermissionListener> = CopyOnWriteArrayList()

    private fun getPermissions(isAudioOnly: Boolean): Array<String> {
        return if (isAudioOnly) {
            AUDIO_PERMISSIONS
        } else {
            AV_PERMISSIONS
        }
    }

    private fun clearRequesting() {
        requesting.set(false)
    }

    /**
     * Checks only the chosen set: for an audio-only call with RECORD_AUDIO granted this returns
     * true even if CAMERA is denied.
     */
    fun hasPermissions(context: Context?, isAudioOnly: Boolean): Boolean {
        val permissions = PermissionUtils.getNotGrantedPermissions(context, getPermissions(isAudioOnly))
        return (permissions.size == 0)
    }

    @JvmOverloads
    fun requestPermissions(context: Context?, isAudioOnly: Boolean) {
        // A second call made while a request is pending is dropped, not queued.
        if (requesting.get()) {
            return
        }
        val permissions = PermissionUtils.getNotGrantedPermissions(context, getPermissions(isAudioOnly))
        // When everything is already granted, it returns without setting the flag or notifying any
        // listener.
        if (permissions.size == 0) {
            return
        }
        requesting.set(true)
        // Runs on the main looper after 500 ms, and because the flag is already set, calls made
        // during the delay are dropped.
        Handler(Looper.getMainLooper()).postDelayed({
            PermissionUtils.requestPermissions(
                context,
                permissions,
                object : SuperPermissionCallback(context) {
                    override fun onDenied(
                        permissions: Array<out String>?,
                        fromPurposeDialog: Boolean,
                        userClickAlwaysDeny: Boolean
                    ) {
                        // The base denial handling runs first, then listeners get onCanceled,
                        // which also clears the flag.
                        super.onDenied(permissions, fromPurposeDialog, userClickAlwaysDeny)
                        notifyCanceled();
                    }

                    override fun onGranted(permissions: Array<out String?>?) {
                        notifyGranted(permissions)
                    }

                    override fun showRationale(permissions: Array<out String?>?) {
                        // Asks again with the same callback, so the flag stays set until a grant
                        // or denial finally arrives.
                        PermissionUtils.requestPermissions(context, permissions, this)
                    }
                })
        }, 500)

    }

    private fun notifyGranted(permissions: Array<out String?>?) {
        listeners.forEach {
            "AudioHandler:::::onGranted:::$it"
            it.onGranted(permissions)
        }
        clearRequesting()
    }

    private fun notifyCanceled() {
        listeners.forEach {
            it.onCanceled()
        }
        clearRequesting()
    }

    fun addListener(listener: PermissionListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: PermissionListener?) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }
}
