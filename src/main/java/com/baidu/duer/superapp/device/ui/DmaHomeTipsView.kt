/*
 * Shows a single home-screen tip built from a LocalBarEvent. setTipsEvent clears the old children
 * and, for a shown event, inflates the layout matching the event type and wires click handlers.
 * The handlers sit in a private companion object, so they reach the view only through parameters;
 * they navigate with Router2, store a preference or hide the bar. Both volume-tip handlers set the
 * shared LocalBarUtil.volumeTipClicked flag.
 */
package com.baidu.duer.superapp.device.ui

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.event.LocalBarEvent
import com.baidu.duer.superapp.core.event.LocalBarEventType
import com.baidu.duer.superapp.core.statistics.HomeStatistics
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.util.LocalBarUtil
import app.util5.PrefsUtils
import router.Router2
import app.shortcut.DmaSettingShortcutProvider

/**
 *@description: 首页的Tips栏
 */

class DmaHomeTipsView : FrameLayout {

    constructor( context:  Context, attrs: AttributeSet) : super(context, attrs)

    fun setTipsEvent(event: LocalBarEvent) {
        // Children are removed even when isShow is false, but visibility is left unchanged, so a
        // previously shown bar stays visible with no content.
        removeAllViews()
        if (event.isShow) {
            visibility = View.VISIBLE
            // The returned view is not used here; the inflated layout is already attached to this
            // view.
            createTipView(event)
        }
    }

    fun createTipView(event: LocalBarEvent): View {
        // The when has no else branch, so as an expression it compiles only while these three
        // branches cover every LocalBarEventType; a new type needs a branch here.
        val contentView = when(event.type) {
            LocalBarEventType.VOICE_CMD -> {
                // With attachToRoot set to true, inflate returns the root, so inside apply the
                // receiver is this DmaHomeTipsView: the click listener covers the whole bar and
                // findViewById searches the bar.
                LayoutInflater.from(context).inflate(R.layout.device_home_tips_voice_cmd, this, true).apply {
                    findViewById<TextView>(R.id.tip_text).run {
                        text = event.tip
                    }
                    setOnClickListener { v -> onVoiceCmdTipClick(v) }
                }
            }
            LocalBarEventType.OTA -> {
                LayoutInflater.from(context).inflate(R.layout.device_home_tips_ota, this, true).apply {
                    findViewById<TextView>(R.id.tip_text).run {
                        text = event.tip
                    }
                    setOnClickListener { v -> onOtaTipClick(v) }
                }
            }
            LocalBarEventType.VOLUME_CONTROL -> {
                LayoutInflater.from(context).inflate(R.layout.device_home_tips_volume_control_tips, this, true).apply {
                    setOnClickListener { v -> onVolumeControlTipClick(v) }
                    // The arrow's own listener consumes its click, so tapping the arrow hides the
                    // bar without opening the volume help page.
                    findViewById<TextView>(R.id.tip_arrow).setOnClickListener { onVolumeArrowClick(this@DmaHomeTipsView)}
                }
            }
        }
        return contentView
    }

    private companion object {
        private fun onVoiceCmdTipClick(v: View) {
            HomeStatistics.reportDeviceSettingClicked()
            Router2.getInstance().build("/device/VoiceCmdSettingsActivity").navigation()
            // Records under "key_voice_cmd_tip" that the voice command tip was clicked.
            PrefsUtils.putDefaultPref(v.context, "key_voice_cmd_tip", true)
            HomeStatistics.reportDeviceSettingClick("VoiceCmdBoot", null)
        }

        private fun onOtaTipClick(v: View) {
            // With no selected device, the tap does nothing.
            DeviceConnectionManager.getInstance().selectedDevice?.apply {
                // The selected device is passed as the apply receiver.
                Skeleton.getInstance().generateServiceInstance(DmaSettingShortcutProvider::class.java).onShortcutClick(this)
            }
        }

        private fun onVolumeControlTipClick(v: View) {
            (DeviceConnectionManager.getInstance().selectedDevice as? DmaDevice)?.let { dmaDevice ->
                dmaDevice.productInfo?.qaUrl?.let {
                    val bundle = Bundle()
                    bundle.putString("web_url", it)
                    bundle.putInt("webview_type", 0)
                    Router2.getInstance().build("/core/CommonWebActivity").with(bundle).navigation()
                }
                LocalBarUtil.volumeTipClicked = true
            }
        }

        private fun onVolumeArrowClick(tipsView: DmaHomeTipsView) {
            // The bar is hidden rather than cleared, and a later shown event makes it visible
            // again.
            tipsView.visibility = View.GONE
            LocalBarUtil.volumeTipClicked = true
        }


    }
}
