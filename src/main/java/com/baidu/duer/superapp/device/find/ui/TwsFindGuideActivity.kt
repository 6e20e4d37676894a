/*
 * Asks the user to grant location permission before routing to /map/FindTWSActivity. onCreate
 * needs a DmaDevice under "key_device_info" in the intent and finishes at once if it is missing.
 * It then shows the guide drawable and picks the top image from isSupportAnc. Each onResume checks
 * the location permission and, once it is granted, routes on with the same device and finishes.
 * The bottom button opens the application details settings page, and coming back from it runs
 * onResume again.
 */
package com.baidu.duer.superapp.device.find.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.model.DmaDevice
import router.AppRouter
import app.util5.SystemUtils

@Route(path = "/device/TwsFindGuideActivity")
class TwsFindGuideActivity : CommonTitleActivity() {
    /**
     * Set only in onCreate from the intent extra; onResume and updateGuideImage read it.
     */
    private lateinit var mDeviceInfo: DmaDevice
    private val processTopLeftIVLazy =
        lazy { findViewById<ImageView>(R.id.device_tws_find_guide_process_top_left_iv) }
    private val processTopLeftIV: ImageView
        get() = processTopLeftIVLazy.value

    private val bottomOpenButtonLazy = lazy { findViewById<TextView>(R.id.device_tws_find_guide_bottom_btn) }
    private val bottomOpenButton: TextView
        get() = bottomOpenButtonLazy.value

    private val topImageLazy = lazy { findViewById<ImageView>(R.id.device_tws_find_guide_top_iv) }
    private val topImage: ImageView
        get() = topImageLazy.value

    /**
     * Made by FindTwsGuideFactory on first use, when onCreate asks it for the process drawable.
     */
    private val findGuideLazy = lazy {
        FindTwsGuideFactory.createGuide()
    }
    private val findGuide: FindTwsGuide
        get() = findGuideLazy.value

    override fun getTitleName(): String =
        getString(R.string.device_tws_find_guide_title)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_tws_find_guide)
        // An activity finished inside onCreate goes straight to onDestroy, so onResume never reads
        // the unset mDeviceInfo.
        if (intent.hasExtra("key_device_info")) {
            (intent.getSerializableExtra("key_device_info") as? DmaDevice)?.let {
                mDeviceInfo = it
            } ?: run {
                finish()
                return
            }
        } else {
            finish()
            return
        }
        processTopLeftIV.setImageResource(findGuide.getGuideDrawable())
        bottomOpenButton.setOnClickListener(this::onOpenSettingsClick)
        updateGuideImage()
    }

    override fun onResume() {
        super.onResume()
        // SDK_INT above P means API 29 or later, so background location is checked there; on API
        // 28 fine location is checked instead.
        val result = if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        } else {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }

        // When the permission is not granted the guide stays open, and the check repeats on every
        // resume, for example after returning from settings.
        if (result == PackageManager.PERMISSION_GRANTED) {
            AppRouter.getInstance().build("/map/FindTWSActivity").withSerializable(
                "key_device_info",
                mDeviceInfo
            ).navigation()
            // Finishing removes the guide from the back stack, so going back from the map screen
            // does not return here.
            finish()
        }
    }

    private fun onOpenSettingsClick(@Suppress("UNUSED_PARAMETER") view: View) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The settings page needs a package: URI, and it is built from SystemUtils.getProcessName.
        val uri = Uri.parse("package:" + SystemUtils.getProcessName(this))
        intent.data = uri;
        startActivity(intent);
    }

    fun updateGuideImage() {
        // Without isSupportAnc the layout's default top image stays.
        if (mDeviceInfo.isSupportAnc) {
            topImage.setImageResource(R.drawable.device_find_tws_anc_guide)
        }
    }
}
