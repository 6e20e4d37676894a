/*
 * Non-cancelable dialog that sends the user to vendor-specific system settings, one for auto-start
 * and one for showing activities over other apps or the lock screen. In onCreate it picks
 * screenshot URLs from VendorUtil.screenShotMap and, on Xiaomi only, observes a view model's
 * permission status. onCreateView loads those screenshots for Huawei, Vivo and Oppo and wires the
 * buttons. Each settings tap records a statistic and sets PermissionsDialogState enabled. Closing
 * by button or back key saves that flag into a default preference, clears it and dismisses. On
 * Xiaomi, onResume refreshes the status so later changes reach onPermissionsChanged and are
 * recorded.
 */
package com.baidu.duer.superapp.vendorpermissions.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.permissions.VendorPermissionsStatistics
import app.util5.PrefsUtils
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.utils.vendors.Huawei
import com.baidu.duer.superapp.utils.vendors.Oppo
import com.baidu.duer.superapp.utils.vendors.Vendor
import com.baidu.duer.superapp.utils.vendors.VendorUtil
import com.baidu.duer.superapp.utils.vendors.Vivo
import com.baidu.duer.superapp.utils.vendors.Xiaomi
import com.baidu.duer.superapp.vendorpermissions.model.PermissionsStatus
import com.baidu.duer.superapp.vendorpermissions.viewmodel.VendorPermissionsViewModel
import com.bumptech.glide.Glide
import com.baidu.duer.superapp.R
import dialogstate.PermissionsDialogState
import logging.Logger2

/**
 * vendor 专属dialog
 */

class VendorPermissionsDialog : DialogFragment() {
    /**
     * Initialized only on Xiaomi, and only when the hosting activity's application is available;
     * onResume touches it under the same Xiaomi check.
     */
    private lateinit var vendorPermissionsModel: VendorPermissionsViewModel
    /**
     * False until the first status emission has been skipped.
     */
    private var initialValueIgnored = false
    /**
     * Both URLs start as empty strings; onCreate replaces them with a resolved URL or null, and
     * onCreateView loads images only when both are non-empty.
     */
    private var autoStartImageUrl:String? = ""
    private var permissionsImageUrl:String? = ""

    private fun onPermissionsChanged(status: PermissionsStatus?) {
        Logger2.tag(TAG).info("vendorPermissionsModel.permissions:" + status)
        // LiveData hands a new observer its current value at once, so the first emission, whatever
        // it holds, is dropped and only later ones are recorded.
        if (!initialValueIgnored) {
            Logger2.tag(TAG).info("vendorPermissionsModel.permissions: ignore initial value")
            initialValueIgnored = true
            return
        }
        VendorPermissionsStatistics.recordPermissionsStatus(context)
    }

    private fun onAutoStartClick(view: View?) {
        // Nothing is dispatched or recorded when the fragment is detached.
        val context = context ?: return
        val vendor = VendorUtil.getVendor()
        // Huawei, Vivo and Oppo get the "AUTO_START" action key, Xiaomi opens its own auto-start
        // screen, and the listed other vendors only log.
        when (vendor) {
            Vendor.HUAWEI -> Huawei.dispatchPermissionIntent(context, "AUTO_START")
            Vendor.VIVO -> Vivo.dispatchPermissionIntent(context, "AUTO_START")
            Vendor.OPPO -> Oppo.dispatchPermissionIntent(context, "AUTO_START")
            Vendor.XIAOMI -> Xiaomi.startAutoStartSettings(context)
            Vendor.UNKNWON -> Logger2.tag(TAG).info("unknown phone")
            Vendor.ONEPLUS, Vendor.SAMSUNG, Vendor.MEIZU, Vendor.SMARTISAN -> Logger2.tag(TAG).info("other phone")
            else -> {}
        }
        // Recorded and flagged for every vendor, including those for which no settings screen was
        // opened.
        VendorPermissionsStatistics.recordPermissionsDialogClicked("AUTO_START")
        // onCloseClick and the back-key handler read this flag to choose the preference value they
        // save.
        PermissionsDialogState.setEnabled(true)

    }

    private fun onPermissionsSettingsClick(view: View?) {
        val context = context ?: return
        val vendor = VendorUtil.getVendor()
        // Huawei is sent the over-other-apps key while Vivo and Oppo are sent the over-lock-screen
        // key; the click is recorded as "OTHER_PERMISSION" in every case.
        when (vendor) {
            Vendor.HUAWEI -> Huawei.dispatchPermissionIntent(context, "DISPLAY_ACTIVITY_OVER_OTHER_APP")
            Vendor.VIVO -> Vivo.dispatchPermissionIntent(context, "DISPLAY_ACTIVITY_OVER_LOCK_SCREEN")
            Vendor.OPPO -> Oppo.dispatchPermissionIntent(context, "DISPLAY_ACTIVITY_OVER_LOCK_SCREEN")
            Vendor.XIAOMI -> Xiaomi.openPermissionEditor(context)
            Vendor.UNKNWON -> Logger2.tag(TAG).info("unknown phone")
            Vendor.ONEPLUS, Vendor.SAMSUNG, Vendor.MEIZU, Vendor.SMARTISAN -> Logger2.tag(TAG).info("other phone")
            else -> {}
        }
        VendorPermissionsStatistics.recordPermissionsDialogClicked("OTHER_PERMISSION")
        PermissionsDialogState.setEnabled(true)
    }

    private fun onCloseClick(view: View?) {
        VendorPermissionsStatistics.recordPermissionsDialogClicked("DIALOG_CLOSE")
        // The saved value always equals isEnabled(): true if a settings button was tapped since
        // the flag was last cleared, otherwise false.
        if (PermissionsDialogState.isEnabled()) {
            PrefsUtils.putDefaultPref(context, "PERMISSIONS_DIALOG_CLICK_CLOSE", true)
        } else {
            PrefsUtils.putDefaultPref(context, "PERMISSIONS_DIALOG_CLICK_CLOSE", false)
        }
        // Cleared before dismissing, so the flag starts false the next time it is read.
        PermissionsDialogState.setEnabled(false)
        dismiss()
    }

    /**
     * Returns the "AUTO_START" screenshot URL when present and non-empty, else null; the !! means
     * screenShotMap must be non-null, which onCreate checks first.
     */
    private fun resolveAutoStartUrl(): String? {
        val vendorUtil = VendorUtil
        if (vendorUtil.screenShotMap!!.keys.contains("AUTO_START") && vendorUtil.screenShotMap!!["AUTO_START"].isNullOrEmpty().not()) {
           return vendorUtil.screenShotMap!!["AUTO_START"]
        } else {
            Logger2.tag(TAG).info("AUTO_START key is not valid")
            return null
        }
    }

    /**
     * Checks keys in a fixed order and returns the first non-empty value; e.g. an empty
     * over-other-app entry but a filled background entry yields the background URL, and all three
     * missing or empty yields null.
     */
    private fun resolvePermissionsUrl(): String? {
        val vendorUtil = VendorUtil
        return if (vendorUtil.screenShotMap!!.keys.contains("DISPLAY_ACTIVITY_OVER_OTHER_APP") && vendorUtil.screenShotMap!!["DISPLAY_ACTIVITY_OVER_OTHER_APP"].isNullOrEmpty().not()) {
            vendorUtil.screenShotMap!!["DISPLAY_ACTIVITY_OVER_OTHER_APP"]
        } else if (vendorUtil.screenShotMap!!.keys.contains("START_ACTIVITY_FROM_BACKGROUND") && vendorUtil.screenShotMap!!["START_ACTIVITY_FROM_BACKGROUND"].isNullOrEmpty().not()) {
            vendorUtil.screenShotMap!!["START_ACTIVITY_FROM_BACKGROUND"]
        } else if (vendorUtil.screenShotMap!!.keys.contains("DISPLAY_ACTIVITY_OVER_LOCK_SCREEN") && vendorUtil.screenShotMap!!["DISPLAY_ACTIVITY_OVER_LOCK_SCREEN"].isNullOrEmpty().not()) {
            vendorUtil.screenShotMap!!["DISPLAY_ACTIVITY_OVER_LOCK_SCREEN"]
        } else {
            Logger2.tag(TAG).info("other permission key is not valid")
           null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vendorUtil = VendorUtil
        // With a null map both URLs stay empty strings, so onCreateView loads no screenshots.
        if (vendorUtil.screenShotMap == null) {
            Logger2.tag(TAG).info("mapScreenShot is null")
        } else {
            autoStartImageUrl = resolveAutoStartUrl()
            permissionsImageUrl = resolvePermissionsUrl()
        }
        // Only Xiaomi observes status; the observer is tied to this fragment's lifecycle.
        if (vendorUtil.isXiaomi()) {
            activity?.application?.let {
               vendorPermissionsModel = ViewModelProvider(this, VendorPermissionsViewModel.VendorPermissionsViewModelFactory(it)).get(VendorPermissionsViewModel::class.java)
               vendorPermissionsModel.permissionsStatus.observe(this@VendorPermissionsDialog) { permissionsStatus ->
                   onPermissionsChanged(permissionsStatus)
                }
            }
        }
        VendorPermissionsStatistics.recordPermissionsDialogDisplayed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Cancel is disabled so back and outside taps cannot close the dialog silently; back is
        // handled by the key listener below, which runs the close bookkeeping.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        val view = inflater.inflate(R.layout.vendorpermissions_dialog_fragment, container)
        val imgAutoStart: ImageView = view.findViewById(R.id.goto_auto_start)
        val imgPermissionsSettings: ImageView = view.findViewById(R.id.goto_permissions_settings)
        val imgClose: TextView = view.findViewById(R.id.close)
        val vendorUtil = VendorUtil
        // Authorized Xiaomi users get the bundled auto-start image; the permissions button keeps
        // its layout image.
        if (vendorUtil.isXiaomi() && BaseApplication.authorized) {
            imgAutoStart.setImageResource(R.drawable.xiaomi_auto_start_xiaoduspeaker_app)
        }
        if (vendorUtil.isHuawei() || vendorUtil.isVivo() || vendorUtil.isOppo()) {
            // Both URLs must be usable: if only one resolved, neither is loaded and both buttons
            // keep their layout images.
            if (autoStartImageUrl.isNullOrEmpty().not() && permissionsImageUrl.isNullOrEmpty().not()) {
                // context!! throws when detached; onCreateView normally runs while attached.
                Glide.with(context!!).load(autoStartImageUrl).into(imgAutoStart)
                Glide.with(context!!).load(permissionsImageUrl).into(imgPermissionsSettings)
            }
        }
        imgAutoStart.setOnClickListener { v: View -> onAutoStartClick(v) }
        imgPermissionsSettings.setOnClickListener { v: View -> onPermissionsSettingsClick(v) }
        imgClose.setOnClickListener { v: View -> onCloseClick(v) }

        //返回键与关闭按钮一样关闭对话框
        dialog?.setOnKeyListener { p0, key, event ->
            var consumed = false
            // Back repeats the close-button sequence and returns true to consume the key; any
            // other key returns false so normal handling continues.
            if ((key == KeyEvent.KEYCODE_BACK)) {
                VendorPermissionsStatistics.recordPermissionsDialogClicked("DIALOG_CLOSE")
                if (PermissionsDialogState.isEnabled()) {
                    PrefsUtils.putDefaultPref(context, "PERMISSIONS_DIALOG_CLICK_CLOSE", true)
                } else {
                    PrefsUtils.putDefaultPref(context, "PERMISSIONS_DIALOG_CLICK_CLOSE", false)
                }
                PermissionsDialogState.setEnabled(false)
                dismiss()
                true
            } else {
                consumed
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        Logger2.tag(TAG).info("VendorPermissionsDialog onResume")
        if (VendorUtil.isXiaomi()) {
            // Refreshes on every resume, such as after returning from a settings screen; the
            // resulting emission goes to onPermissionsChanged, where only non-initial values are
            // recorded.
            context?.let {  vendorPermissionsModel.refreshPermissionsStatus(it) }
        }
    }

    companion object {
        private const val TAG = "VendorPermissionsModule"
    }
}
