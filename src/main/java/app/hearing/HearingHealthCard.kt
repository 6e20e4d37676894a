/*
 * Shows a home card bound to a shared hearing health view model, and shrinks it to zero height
 * when the feature is off. onCreateView must run first, so that the binding exists and uses the
 * fragment lifecycle. onBindView then wires the clicks, applies a stored per-device switch, and
 * registers an observer that keeps toggling the card's height.
 */
package app.hearing

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.card2.CompactCardCreator
import app.device.dma.isCurrentDeviceEarphone
import app.statistics2.StatisticsReporter
import app.util5.PrefsUtils
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.device.base.ViewModelHelper
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.hearinghealth.R
import com.baidu.duer.superapp.hearinghealth.databinding.HearinghealthHomeCardBinding
import com.baidu.duer.superapp.hearinghealth.ui.viewmodel.HearingHealthGlobeViewModel
import com.alibaba.android.arouter.launcher.ARouter
import androidx.lifecycle.Observer

class HearingHealthCard : CompactCardCreator() {
    private var binding: HearinghealthHomeCardBinding? = null

    /**
     * True restores the card's natural height and false hides it; requestLayout makes the new
     * height take effect.
     */
    private val healthObserver = Observer<Boolean> {
        if (it) {
            mItemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mItemView.requestLayout()
        } else {
            mItemView.layoutParams.height = 0
            mItemView.requestLayout()
        }
    }


    override fun onBindView(commonItemInfo: CommonItemInfo?, pos: Int) {
        super.onBindView(commonItemInfo, pos)
        val vm = ViewModelHelper.getViewModel(HearingHealthGlobeViewModel::class.java)
        // This block is skipped entirely when onCreateView never bound a view, which leaves the
        // card with no view model and no click handlers.
        binding?.apply {
            setViewModel(vm)
            vm.refresh()
            weeklyEntry.setOnClickListener {
                ARouter.getInstance()
                    .build("/hearinghealth/HearingHealthWeeklyActivity")
                    .navigation()

                StatisticsReporter.reportWeeklyClicked()
            }
            introductionEntry.setOnClickListener {
                val dmaDevice = DeviceUtils2.getSelectedDmaDevice()

                // With no selected device or no URL, nothing happens, and the introduction click
                // is not reported.
                var url = dmaDevice?.productInfo?.hearingHealthIntroductionUrl

                url?.let {
                    Bundle().apply {
                        putString("web_url", url)
                        putInt("webview_type", 0)
                    }.let {
                        ARouter.getInstance()
                            .build("/core/CommonWebActivity")
                            .with(it)
                            .navigation()
                    }

                    StatisticsReporter.reportIntroductionClicked()
                }


            }
        }


        // The key is the device MAC plus a fixed suffix; a null MAC becomes the text null through
        // Kotlin's nullable plus. A false or missing flag hides the card.
        if (isCurrentDeviceEarphone()) {
            val device = DeviceConnectionManager.getInstance().selectedDevice as DmaDevice?
            if (!PrefsUtils.getDefaultPref(
                    BaseApplication.app,
                    device?.connectMac + "key_enable_hearing_health",
                    false
                )
            ) {
                mItemView.layoutParams.height = 0
                mItemView.requestLayout()
            }
        }

        // Removing the observer first keeps repeated binds from stacking observers. The new
        // observer may receive the current flag at once and override the height set above.
        vm.getHealthOn().removeObserver(healthObserver)
        vm.getHealthOn().observe(fragment, healthObserver)

    }

    override fun onCreateView(view: View?) {
        view ?: return
        binding = DataBindingUtil.bind(view)
        binding?.lifecycleOwner = fragment
    }

    override fun layout(): Int {
        return R.layout.hearinghealth_home_card
    }

    override fun typeId(): Int {
        return 2327
    }
}
