/*
 * Lets the user pick one of three device locating modes: power saving (0), exact (1) or manual
 * check (2). onCreate binds the views, loads fences and the current mode, and subscribes to
 * OpenItemFlag events; whenever any fence is open, the saving and manual rows are disabled and a
 * tip linking to the protect screen appears. Checking a row records it in selectedModeView, asks
 * DeviceManager to switch mode and shows a loading dialog. That dialog closes on the switch
 * callback or after ten seconds, whichever comes first.
 */
package com.baidu.duer.superapp.map.watch.trail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.commonui.dialog.ProgressDialog
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.map.R
import com.baidu.duer.superapp.map.watch.bean.FenceItem
import com.baidu.duer.superapp.map.watch.protect.SafeProtectManager
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader
import app.device.DeviceManager
import app.flag.OpenItemFlag
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.Router2

class LocateModeSettingActivity : CommonTitleActivity() {
    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent()
            intent.setClass(context, LocateModeSettingActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val extras = Bundle()
            intent.putExtras(extras)
            context.startActivity(intent)
        }
    }

    /**
     * 列表数据加载视图
     */
    private lateinit var mLoadingView: View

    /**
     * 精准模式
     */
    private lateinit var mExactModeView: SettingSecondaryItemView

    /**
     * 省电模式
     */
    private lateinit var mSaveEnergyModeView: SettingSecondaryItemView

    /**
     * 手动查看模式
     */
    private lateinit var mHandCheckModeView: SettingSecondaryItemView

    /**
     * 记录被点击的mode
     */
    private var selectedModeView: SettingSecondaryItemView? = null

    /**
     * 提示文本
     */
    private lateinit var mTipsTv: TextView

    /**
     * initView runs before initData because initData's callbacks write to the lateinit views,
     * which must already be assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.map_watch_locate_model_activity)
        initView()
        initData()
        // The isRegistered guard avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Clears any pending hideProgressRunnable so the ten-second timeout does not fire after
        // the screen is gone.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun getTitleName(): String {
        return getString(R.string.map_watch_locate_mode_setting)
    }

    /**
     * 初始化数据状态
     */
    private fun initData() {
        // After fences load, this scans for an open fence, then checks device availability before
        // revealing the rows, applying the fence state, checking the row for the current mode and
        // hiding the loading view. If no DeviceManager instance is returned, none of this runs and
        // the loading view stays visible.
        SafeProtectManager.INSTANCE.fetchFences {
            // Stops at the first open fence; an empty fence list leaves this false.
            var hasOpenItem = false
            for (bean: FenceItem in SafeProtectManager.INSTANCE.getFences()) {
                if (bean.isOpen) {
                    hasOpenItem = true
                    break
                }
            }
            val deviceService = Skeleton.getInstance()
                .generateServiceInstance(DeviceManager::class.java)
            deviceService?.run {
                checkAvailability {
                    mSaveEnergyModeView.visibility = View.VISIBLE
                    mExactModeView.visibility = View.VISIBLE
                    mHandCheckModeView.visibility = View.VISIBLE

                    updateFenceItemState(hasOpenItem)

                    // 0 省电模式，1 精准模式，2 手动查看模式
                    when (getMode()) {
                        // Setting isChecked here does not reach the item listener above (the
                        // row's setChecked tells it nothing), so no loading dialog shows.
                        0 -> {
                            mSaveEnergyModeView.isChecked = true
                            selectedModeView = mSaveEnergyModeView
                        }
                        1 -> {
                            mExactModeView.isChecked = true
                            selectedModeView = mExactModeView
                        }
                        2 -> {
                            mHandCheckModeView.isChecked = true
                            selectedModeView = mHandCheckModeView
                        }
                    }
                    // A mode other than 0, 1 or 2 leaves every row unchecked but still hides the
                    // loading view.
                    mLoadingView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFenceChangeEvent(event: OpenItemFlag) {
        updateFenceItemState(event.hasOpenItem)
    }

    /**
     * Only the saving and manual rows are locked; the exact row stays usable. For example, with
     * one open fence, both locked rows drop to 0.3 alpha and the tip shows.
     */
    private fun updateFenceItemState(hasFenceItemOpen: Boolean) {
        if (hasFenceItemOpen) {
            mSaveEnergyModeView.isEnabled = false
            mSaveEnergyModeView.alpha = 0.3f
            mHandCheckModeView.isEnabled = false
            mHandCheckModeView.alpha = 0.3f
            mTipsTv.visibility = View.VISIBLE
        } else {
            mSaveEnergyModeView.isEnabled = true
            mSaveEnergyModeView.alpha = 1f
            mHandCheckModeView.isEnabled = true
            mHandCheckModeView.alpha = 1f
            mTipsTv.visibility = View.GONE
        }
    }

    private fun initView() {
        mExactModeView = findViewById(R.id.exact_view)
        mSaveEnergyModeView = findViewById(R.id.save_energy_view)
        mHandCheckModeView = findViewById(R.id.hand_check_view)
        // Each listener acts only on a check. It shows loading only when the row differs from
        // selectedModeView, updates selectedModeView, and then unchecks the other two rows so that
        // exactly one stays selected.
        mExactModeView.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (selectedModeView != mExactModeView)
                    showLoading()
                selectedModeView = mExactModeView
                lowPowerMode(1)
                mSaveEnergyModeView.isChecked = false
                mHandCheckModeView.isChecked = false
            }
        }
        mSaveEnergyModeView.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (selectedModeView != mSaveEnergyModeView)
                    showLoading()
                selectedModeView = mSaveEnergyModeView
                lowPowerMode(0)
                mExactModeView.isChecked = false
                mHandCheckModeView.isChecked = false
            }
        }
        mHandCheckModeView.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (selectedModeView != mHandCheckModeView)
                    showLoading()
                selectedModeView = mHandCheckModeView
                lowPowerMode(2)
                mExactModeView.isChecked = false
                mSaveEnergyModeView.isChecked = false
            }
        }
        mTipsTv = findViewById(R.id.tips_tv)

        val strUrl = getString(R.string.map_watch_locate_mode_tips)
        // The link covers the last five characters, so a 20-character tip spans indices 15 to 20.
        // A tip of five characters or fewer gets no link.
        if (strUrl.length > 5) {
            val spanUrl = SafeProtectLinkSpan()
            //更改字体颜色
            val ss = SpannableStringBuilder(strUrl)
            ss.setSpan(spanUrl, strUrl.length - 5, strUrl.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            mTipsTv.text = ss
            // Without LinkMovementMethod, the ClickableSpan would draw but never receive taps.
            mTipsTv.movementMethod = LinkMovementMethod.getInstance()
        }

        mLoadingView = findViewById(R.id.loading_view)
        // An animated PNG from the core raw resources serves as the loading image.
        val d = APNGDrawable(ResourceStreamLoader(this, com.baidu.duer.superapp.core.R.raw.common_loading))
        (findViewById<ImageView>(R.id.loading_image)).setImageDrawable(d)
    }

    internal class SafeProtectLinkSpan : ClickableSpan() {
        /**
         * Draws the link in a fixed blue with no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#3C77FC")
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            Router2.getInstance().build("/map/SafeProtectActivity").navigation()
        }
    }

    /**
     * switchToMode is sent only when the device's mode differs from the request. When the modes
     * already match, nothing is sent, and any open dialog is left for the timeout to close.
     */
    private fun lowPowerMode(mode: Int) {
        val deviceService = Skeleton.getInstance()
            .generateServiceInstance(DeviceManager::class.java)
        if (deviceService != null && deviceService.getMode() != mode) {
            deviceService.switchToMode(mode) {
                dismissLoading()
            }
        }
    }

    /**
     * 等待提示框
     */
    private fun showLoading() {
        ProgressDialog.showMessageCancelable(
            this,
            getString(com.baidu.duer.superapp.commonui.R.string.common_ui_progress_loading_txt),
            false
        )
        // This closes the dialog after 10000 ms if the switch callback never arrives.
        mHandler.postDelayed(hideProgressRunnable, 10000)
    }

    private fun dismissLoading() {
        // The timeout is removed first so that a stale one cannot later close a dialog opened by
        // the next switch.
        mHandler.removeCallbacks(hideProgressRunnable)
        ProgressDialog.dismissLoading()
    }

    /**
     * A property initializer, so it exists from construction even though it is declared after its
     * users.
     */
    private val hideProgressRunnable = Runnable { ProgressDialog.dismissLoading() }
}
