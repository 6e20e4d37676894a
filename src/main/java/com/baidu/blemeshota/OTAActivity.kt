/*
 * Drives a device firmware upgrade screen from an OTAViewModel. onCreate packs the launch intent
 * extras into an OTAIotDevicesInfoData, and bindViews finds the layouts, builds the view model
 * through OTAViewModelFactory, hands the state button's clicks to it and starts observing. Three
 * LiveData streams then drive the UI: deviceInfo fills the guide image and texts, pageState
 * switches between the instruction, progress and result panels, and btnState sets the button text
 * and spinner. While an upgrade, connection or firmware load is under way, a back press goes
 * through a confirm dialog that stops the DFU service before finishing.
 */
package com.baidu.blemeshota

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.blemeshota.bean.OTAIotDevicesInfoData
import com.baidu.blemeshota.viewmodle.OTAPageBtnState
import com.baidu.blemeshota.viewmodle.OTAPageState
import com.baidu.blemeshota.viewmodle.OTAViewModel
import com.baidu.blemeshota.viewmodle.OTAViewModelFactory
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import ui.dialog.ConfirmDialog
import java.io.File
import java.util.Locale

/**
 * 设备OTA升级页面，承载DFU升级流程。
 */
@Route(path = "/blemeshota/OTAActivity")
class OTAActivity : CommonTitleActivity() {

    /**
     * Built on first access, which includes the isShowing check in showResult. Confirming stops
     * the service through the view model and closes the screen, while cancelling only dismisses
     * the dialog.
     */
    private val confirmDialog: ConfirmDialog by lazy {
        ConfirmDialog(this, getString(R.string.blemeshota_exit_confirm_title), object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                mViewModle.stopDfuService()
                finish()
            }

            override fun onCancel() {
                //Do nothing
            }
        })
    }

    private lateinit var mViewModle: OTAViewModel
    private lateinit var mUpgradeLayout: View
    private lateinit var mOperatingDescriptionLayout: View
    private lateinit var mUpgradeProgressLayout: View
    private lateinit var mResultLayout: View
    private lateinit var mBtnLayout: View
    private lateinit var mBtnLoading: ProgressBar
    private lateinit var mBtnText: TextView

    /**
     * The view model must be assigned before it is set as the click listener and before
     * observeViewModel runs, since both use it. The layouts are looked up first so they are ready
     * when the observers deliver values.
     */
    private fun bindViews(oatInfoData: OTAIotDevicesInfoData) {
        mUpgradeLayout = findViewById(R.id.ota_upgrade_layout)
        mOperatingDescriptionLayout = findViewById(R.id.ota_operating_description_layout)
        mUpgradeProgressLayout = findViewById(R.id.ota_upgrade_progress_layout)
        mResultLayout = findViewById(R.id.ota_result_layout)
        // ViewModelProvider hands back the existing view model for this activity if there is one,
        // so the factory and its data are only used to create the first instance.
        mViewModle = ViewModelProvider(this, OTAViewModelFactory(this, oatInfoData)).get(OTAViewModel::class.java)
        mBtnLayout = findViewById(R.id.ota_state_btn_layout)
        // The view model itself is the click listener, so what a tap does is decided there from
        // its own state, not in this class.
        mBtnLayout.setOnClickListener(mViewModle)
        mBtnLoading = mBtnLayout.findViewById(R.id.ota_loading)
        mBtnText = mBtnLayout.findViewById(R.id.ota_state_btn_text)
        observeViewModel()
    }

    private fun showDeviceInfo(data: OTAIotDevicesInfoData) {
        loadGuideImage(data)
        val operatingDescription: TextView = mUpgradeLayout.findViewById(R.id.ota_operating_description)
        operatingDescription.text = data.guideContent
        
        val versionInstructions: TextView = mUpgradeLayout.findViewById(R.id.ota_version_instructions)
        versionInstructions.text = data.firmwareDescription
    }

    private fun observeViewModel() {
        // Null values are skipped, so clearing deviceInfo leaves the previous guide content on
        // screen.
        mViewModle.deviceInfo.observe(this) {
            if (it != null) {
                showDeviceInfo(it)
            }
        }

        // DATA_PREPARATION hides the whole upgrade layout. RESULT passes the enum constant itself,
        // so showResult reads its code and message. Any other value leaves the views as they are.
        mViewModle.pageState.observe(this) {
            when (it) {
                OTAPageState.DATA_PREPARATION -> {
                    mUpgradeLayout.visibility = View.GONE
                }
                OTAPageState.OPERATING -> {
                    showOperating()
                }
                OTAPageState.UPGRADE -> {
                    showUpgrading()
                }
                OTAPageState.RESULT -> {
                    showResult(OTAPageState.RESULT)
                }
                else -> {
                    //Do noting
                }
            }
        }

        mViewModle.btnState.observe(this) {
            // Each pair holds the spinner visibility and the button text resource. For example,
            // CONNECTING shows the spinner with the connecting text, while RETRY hides the
            // spinner.
            val result: Pair<Int, Int>? = when (it) {
                OTAPageBtnState.START_UPGRADE -> {
                    Pair(View.GONE, R.string.blemeshota_to_upgrade)
                }
                OTAPageBtnState.LOAD_FIRMWARE -> {
                    Pair(View.VISIBLE, R.string.blemeshota_download_firmware)
                }
                OTAPageBtnState.CONNECTING -> {
                    Pair(View.VISIBLE, R.string.blemeshota_device_connected)
                }
                OTAPageBtnState.CONNECTION_FAIL_RETRY -> {
                    Pair(View.GONE, R.string.blemeshota_conn_failed_please_try_again)
                }
                OTAPageBtnState.RETRY -> {
                    Pair(View.GONE, R.string.blemeshota_restart_the_upgrade)
                }
                OTAPageBtnState.FINISH -> {
                    Pair(View.GONE, R.string.blemeshota_finish)
                }
                else -> {
                    null
                }
            }
            // Any state not listed above, including null, hides the whole button.
            if (result == null) {
                mBtnLayout.visibility = View.GONE
            } else {
                mBtnLayout.visibility = View.VISIBLE
                mBtnLoading.visibility = result.first
                mBtnText.text = getString(result.second)
            }
        }
    }

    /**
     * Downloads the guide image to a file only to read its pixel size. It then loads the same URL
     * a second time into the ImageView with a size override, so wide images are shrunk to fit.
     */
    private fun loadGuideImage(data: OTAIotDevicesInfoData) {
        val imageView: ImageView = mUpgradeLayout.findViewById(R.id.ota_operating_image)
        // The metrics are used both to convert the 30dp side margin to pixels and to read the
        // screen width.
        val metrics: DisplayMetrics = resources.displayMetrics
        // 左右留白共 30dp
        val marginOfImages = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 30f, metrics
        ).toInt()
        // submit() runs the download without a view target, so all follow-up work happens in the
        // listener.
        Glide.with(this@OTAActivity).download(data.guideUrl)
                .addListener(object : RequestListener<File> {
                    /**
                     * 图片下载完成后读取其宽高，宽度超出可用宽度（屏幕宽度减去左右留白）时
                     * 按可用宽度等比例缩放，再在主线程中重新加载到ImageView。
                     */
                    override fun onResourceReady(
                            resource: File?,
                            model: Any?,
                            target: Target<File>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                    ): Boolean {
                        resource?.let {
                            if (it.exists()) {
                                val options = BitmapFactory.Options()
                                // With inJustDecodeBounds set, decodeFile only fills outWidth and
                                // outHeight and allocates no pixels.
                                options.inJustDecodeBounds = true
                                BitmapFactory.decodeFile(it.path, options)
                                // Int.MIN_VALUE is Glide's SIZE_ORIGINAL, so an image that already
                                // fits is loaded at its own size.
                                var width = Int.MIN_VALUE
                                var height = Int.MIN_VALUE
                                val imageWidth = options.outWidth
                                val imageHeight = options.outHeight
                                val screenWidth: Int = metrics.widthPixels - marginOfImages
                                if (imageWidth > screenWidth) {
                                    width = screenWidth
                                    // Keeps the aspect ratio. For example, a 1440 px wide screen
                                    // at density 3 leaves 1440 - 90 = 1350 px. A 2000x1000 image
                                    // then becomes 1350 x (1000*1350/2000) = 675.
                                    height = imageHeight * screenWidth / imageWidth
                                }
                                // post moves the second load onto the main thread. The finishing
                                // and destroyed check is needed because Glide.with rejects an
                                // activity that is already destroyed.
                                imageView.post {
                                    if (!this@OTAActivity.isFinishing && !this@OTAActivity.isDestroyed) {
                                        Glide.with(this@OTAActivity).load(data.guideUrl)
                                                .override(width, height)
                                                .into(imageView)
                                    }
                                }
                            }
                        }
                        // Returning true tells Glide the event is handled, so the target is not
                        // notified.
                        return true
                    }

                    override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<File>?,
                            isFirstResource: Boolean
                    ): Boolean {
                        // Download failures are swallowed, and the guide image simply stays empty.
                        return true
                    }
                })
                .submit()
    }

    /**
     * Cancels any open exit prompt so it does not sit over the result. Code 0 counts as success:
     * the message becomes the title and the firmware description becomes the subtitle. Any other
     * code shows the failure title with the message as the error detail.
     */
    private fun showResult(pageState: OTAPageState) {
        if (confirmDialog.isShowing) {
            confirmDialog.cancel()
        }
        mUpgradeLayout.visibility = View.GONE
        mResultLayout.visibility = View.VISIBLE
        if (pageState.code == 0) {
            val imageView: ImageView = mResultLayout.findViewById(R.id.ota_result_imag)
            imageView.setImageResource(R.mipmap.blemeshota_add_mesh_success)
            val title: TextView = mResultLayout.findViewById(R.id.ota_result_title)
            title.text = pageState.message
            val subTitle: TextView = mResultLayout.findViewById(R.id.ota_result_subtitle)
            // Reads the current deviceInfo value, so the subtitle is null if no device info has
            // arrived yet.
            subTitle.text = mViewModle.deviceInfo.value?.firmwareDescription
            val retryTip: TextView = mResultLayout.findViewById(R.id.ota_result_retry_tip)
            retryTip.visibility = View.GONE
        } else {
            val imageView: ImageView = mResultLayout.findViewById(R.id.ota_result_imag)
            imageView.setImageResource(R.mipmap.blemeshota_add_mesh_fail)
            val title: TextView = mResultLayout.findViewById(R.id.ota_result_title)
            title.setText(R.string.blemeshota_upgrade_fail)
            val subTitle: TextView = mResultLayout.findViewById(R.id.ota_result_subtitle)
            subTitle.text = getString(R.string.blemeshota_error_message_x, pageState.message)
            val retryTip: TextView = mResultLayout.findViewById(R.id.ota_result_retry_tip)
            // The retry tip is shown for every failure code except Int.MAX_VALUE.
            retryTip.visibility = if (pageState.code != Int.MAX_VALUE) View.VISIBLE else View.GONE
        }
    }

    /**
     * Shows the progress panel in place of the instructions and result.
     */
    private fun showUpgrading() {
        mUpgradeLayout.visibility = View.VISIBLE
        mOperatingDescriptionLayout.visibility = View.GONE
        mUpgradeProgressLayout.visibility = View.VISIBLE
        mResultLayout.visibility = View.GONE

        val progressBar: ProgressBar = mUpgradeProgressLayout.findViewById(R.id.ota_upgrade_progress)
        val progressInfo: TextView = mUpgradeProgressLayout.findViewById(R.id.ota_upgrade_progress_info)
        // The hasObservers guard keeps repeated UPGRADE states from stacking extra observers. The
        // single observer keeps the views captured on its first call.
        if (!mViewModle.progress.hasObservers()) {
            mViewModle.progress.observe(this) {
                progressBar.progress = it
                // Values at or above MAX_PROGRESS show the fixed completion text, while lower
                // values are formatted in, e.g. 42 gives the "x" string with 42.
                progressInfo.text = if (it >= MAX_PROGRESS) {
                    getString(R.string.blemeshota_be_updating_100)
                } else {
                    getString(R.string.blemeshota_be_updating_x, it)
                }
            }
        }
    }

    private fun showOperating() {
        mUpgradeLayout.visibility = View.VISIBLE
        mOperatingDescriptionLayout.visibility = View.VISIBLE
        mUpgradeProgressLayout.visibility = View.GONE
        mResultLayout.visibility = View.GONE
    }

    override fun getTitleName(): String {
        return getString(R.string.blemeshota_equipment_upgrades)
    }

    private fun showExitDialog() {
        // The guard stops repeated back presses from showing the dialog more than once.
        if (!confirmDialog.isShowing) {
            confirmDialog.show()
        }
    }

    override fun onBackPressed() {
        val btnState = mViewModle.btnState.value
        // Leaving directly is allowed unless the page is upgrading or the button is in the
        // CONNECTING or LOAD_FIRMWARE state. In those cases the user must confirm, which stops the
        // service first.
        if (mViewModle.pageState.value != OTAPageState.UPGRADE && btnState != OTAPageBtnState.CONNECTING
                && btnState != OTAPageBtnState.LOAD_FIRMWARE) {
            super.onBackPressed()
        } else {
            showExitDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.blemeshota_activity_dfu)
        val initVersion = intent.getStringExtra("initVersion")
        val deviceId = intent.getStringExtra("deviceId")
        val random = intent.getStringExtra("random")
        val authValue = intent.getStringExtra("authValue")
        val mac = intent.getStringExtra("mac")
        val guideUrl = intent.getStringExtra("guideUrl")
        val guideContent = intent.getStringExtra("guideContent")
        val firmwareDescription =
                intent.getStringExtra("firmwareDescription")
        val firmwareVersion = intent.getStringExtra("firmwareVersion")
        val currentVersion = intent.getStringExtra("currentVersion")
        val xbuPid = intent.getStringExtra("xbuPid")
        val xbuSecret = intent.getStringExtra("xbuSecret")
        // Both integer extras default to 0 when absent.
        val isNeedDoubleCheck = intent.getIntExtra("isNeedDoubleCheck", 0)
        val overwriteDelay = intent.getIntExtra("overwriteDelay", 0)
        val productId = intent.getStringExtra("productId")

        // A missing initVersion, deviceId, random, authValue, mac, firmwareVersion, xbuPid,
        // xbuSecret or productId makes !! throw, and so does any exception in bindViews; the
        // activity then simply finishes. guideUrl, guideContent and currentVersion may be null,
        // and firmwareDescription falls back to a default string.
        try {
            bindViews(OTAIotDevicesInfoData(initVersion!!, deviceId!!, random!!, authValue!!,
                    mac!!.toUpperCase(Locale.getDefault()), guideUrl, guideContent,
                    firmwareDescription ?: getString(R.string.blemeshota_default_firmware_description),
                    firmwareVersion!!, currentVersion, xbuPid!!, xbuSecret!!,
                    isNeedDoubleCheck, overwriteDelay, productId!!))
        } catch (e: Exception) {
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only forwards to the superclass, with no handling of its own.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        /**
         * Threshold at which showUpgrading switches from the percentage text to the completion
         * text.
         */
        const val MAX_PROGRESS = 100
    }
}
