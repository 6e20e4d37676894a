/*
 * Runs a fit-detection screen for a pair of earphones. It binds a layout to
 * TwsProFitDetectionViewModel and observes fitResult, turning each result into either a noise
 * warning or a failure marker placed under the failing side. Before asking the view model to
 * start, the start handler checks the connection, any ongoing call and the provider's software
 * version. A successful start turns the provider's auto-connect on, and the back paths turn it
 * off. initViewModel must run after binding is assigned in onCreate, because onFitResult writes to
 * the bound views.
 */
package com.baidu.duer.superapp.device.tws.setting.fittest

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.call3.CallNavigator
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.databinding.DeviceActivityTwsProFitTestBinding
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp
import com.baidu.duer.superapp.device.tws.setting.fittest.dialog.FitDetectionFailedTipsDialog
import com.baidu.duer.superapp.device.tws.setting.fittest.dialog.FitDetectionWarningDialog
import com.baidu.duer.superapp.device.tws.setting.fittest.model.FitDetectionResult
import com.baidu.duer.superapp.device.tws.setting.fittest.viewmodel.TwsProFitDetectionViewModel
import com.baidu.duer.superapp.device.util.DeviceUtils
import util.DensityUtils
import screen.ScreenHelper
import app.statistics2.StatisticsReporter

@Route(path = "/device/TwsProFitDetectionActivity")
class TwsProFitDetectionActivity : AppCompatActivity() {

    private lateinit var binding: DeviceActivityTwsProFitTestBinding
    private val viewModel by lazy {
        ViewModelProvider(this).get(TwsProFitDetectionViewModel::class.java)
    }

    /**
     * Wired to fitDetectionHint in initListener; onBackPressed repeats the same auto-connect reset
     * for the system back action.
     */
    fun onBackButtonClick(view: View) {
        DeviceManager.getInstance().runtimeDevice?.getProvider()?.setAutoConnect(false)

        finish()
    }

    fun onCloseClick(view: View) {
        finish()
    }

    fun onStartTestClick(view: View) {

        val device = DeviceManager.getInstance().runtimeDevice
        // Start needs three things: a connected selection, a runtime device of type
        // TwsRuntimeDeviceImp, and no active call. Each failure shows the same warning dialog, and
        // only its title string differs.
        if (DeviceUtils.isSelectedDmaConnected() && device != null && device is TwsRuntimeDeviceImp) {
            val call = Skeleton.getInstance()
                .generateServiceInstance(CallNavigator::class.java)
            if (call != null && call.isCalling()) {
                val dialog = FitDetectionWarningDialog(this)
                dialog.updateTitle(getString(R.string.device_fit_detection_tws_is_calling))
                dialog.show()
            } else {
                // Hides any failure marker left from an earlier result before a new run.
                binding.fitDetectionFailed.visibility = View.GONE
                val provider = device.getProvider()
                // Only the exact value "Binaural" starts the test. A null provider makes this
                // comparison false, so it ends in the not-in-ear warning.
                if (provider?.getSoftwareVersion() == "Binaural") {
                    // Turned on only here and turned off again by the back handlers.
                    DeviceManager.getInstance().runtimeDevice?.getProvider()?.setAutoConnect(true)

                    viewModel.showIdle()
                    StatisticsReporter.reportStartDetectClicked()
                } else {
                    val dialog = FitDetectionWarningDialog(this)
                    dialog.updateTitle(getString(R.string.device_fit_detection_tws_not_in_ear))
                    dialog.show()
                    StatisticsReporter.reportBothEarphonesTipsShow()
                }
            }
        } else {
            val dialog = FitDetectionWarningDialog(this)
            dialog.updateTitle(getString(R.string.device_fit_detection_dma_disconnect))
            dialog.show()
        }
    }

    fun onHelpClick(view: View) {
        FitDetectionFailedTipsDialog(this)
            .show()
    }

    /**
     * With a noisy environment, the result is not stored and the view model is reset. Otherwise
     * the result is stored and the marker is anchored. If both sides fail, it goes under
     * bombContainer; if only the left fails, under leftImage; if only the right fails, under
     * rightImage. If both pass, it is hidden. For example, leftResult=true and rightResult=false
     * reaches the third branch.
     */
    private fun onFitResult(result: FitDetectionResult) {
        if (!result.quietEnvironment) {
            val dialog = FitDetectionWarningDialog(this)
            dialog.updateTitle(getString(R.string.device_fit_detection_warning))
            dialog.show()
            StatisticsReporter.reportNoiseTipsShow()
            viewModel.resetState()
        } else {
            viewModel.updateResult(result)
            if (!result.leftResult && !result.rightResult) {
                binding.fitDetectionFailed.visibility = View.VISIBLE
                // The cast requires the marker's parent to be a ConstraintLayout. Constraining
                // both edges to one view id centres the marker horizontally on that view, and
                // reassigning layoutParams applies the change.
                val layoutParams = binding.fitDetectionFailed.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.leftToLeft = binding.bombContainer.id
                layoutParams.rightToRight = binding.bombContainer.id
                binding.fitDetectionFailed.layoutParams = layoutParams
            } else if (!result.leftResult) {
                binding.fitDetectionFailed.visibility = View.VISIBLE
                val layoutParams = binding.fitDetectionFailed.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.leftToLeft = binding.leftImage.id
                layoutParams.rightToRight = binding.leftImage.id
                binding.fitDetectionFailed.layoutParams = layoutParams
            } else if (!result.rightResult) {
                binding.fitDetectionFailed.visibility = View.VISIBLE
                val layoutParams = binding.fitDetectionFailed.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.leftToLeft = binding.rightImage.id
                layoutParams.rightToRight = binding.rightImage.id
                binding.fitDetectionFailed.layoutParams = layoutParams

            } else {
                binding.fitDetectionFailed.visibility = View.GONE
            }
        }
    }

    fun initListener() {
        binding.fitDetectionHint.setOnClickListener {
            onBackButtonClick(it)
        }
        binding.fitDetectionSubtitle.setOnClickListener {
            onCloseClick(it)
        }
        binding.startButton.setOnClickListener {
            onStartTestClick(it)
        }
        binding.fitDetectionFailedTitle.setOnClickListener {
            onHelpClick(it)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling has already started finishing the activity.
        DeviceManager.getInstance().runtimeDevice?.getProvider()?.setAutoConnect(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        binding = DataBindingUtil.setContentView(this, R.layout.device_activity_tws_pro_fit_test)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        val layoutParams = binding.fitDetectionContent.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = ScreenHelper.getStatusBarHeight(this) + DensityUtils.dpToPx(this, 24f)
        initListener()
        initViewModel()
        StatisticsReporter.reportFitDetectPageEntered()
    }

    override fun onPause() {
        super.onPause()
        // Cleared on every pause and set again only in onEnterAnimationComplete, so the tinted
        // backdrop appears only after the entry transition.
        binding.fitDetectionFrame.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onEnterAnimationComplete() {
        binding.fitDetectionFrame.setBackgroundColor(resources.getColor(R.color.device_dialog_bg))
    }

    fun initViewModel() {
        // Uses the activity as lifecycle owner, so results reach onFitResult only while it is at
        // least started.
        viewModel.fitResult.observe(this) {
            onFitResult(it)
        }
    }
}
