/*
 * Data binding adapters that turn equalizer view-model values into view changes. The custom-test
 * EqState drives the count-down, the tip text and the visibility of the animation and progress
 * views. Boolean play flags choose the try-listen icon and label. Two switch adapters pass user
 * toggles to the view models. Most adapters ignore null values, so an unset binding leaves the
 * view as it was.
 */
package com.baidu.duer.superapp.equalizer

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.databinding.BindingAdapter
import app.statistics2.StatisticsEvents
import com.baidu.duer.superapp.equalizer.view.CountDownView
import com.baidu.duer.superapp.equalizer.view.EqDistributionView
import com.baidu.duer.superapp.equalizer.vm.EqGlobalViewModel
import com.baidu.duer.superapp.equalizer.vm.EqualizerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger

/**
 * A null listener keeps whatever listener the view already has.
 */
@BindingAdapter("bindCountDownListener")
fun setCountDownListener(countDownView: CountDownView, listener: CountDownView.CountDownListener?) {
    listener?.let {
        countDownView.countDownListener = listener
    }
}

/**
 * READY shows the view and restarts its count-down on every bind with that state. Every other
 * state hides it with GONE, and null changes nothing.
 */
@BindingAdapter("bindEqState")
fun setCountDownState(countDownView: CountDownView, state: EqState?) {
    state?.let {
        if (state == EqState.READY) {
            countDownView.visibility = View.VISIBLE
            countDownView.startCountDown()
        } else {
            countDownView.visibility = View.GONE
        }
    }
}

@BindingAdapter(requireAll = true, value = ["bindEQdata"])
fun setGreyData(view: EqDistributionView, data: FloatArray?) {
    data?.let {
        view.setGreyDatas(data)
    }
}

/**
 * Both attributes are required. Play positions 0 and 1 get the dongdong tips and later positions
 * get the didi tips. For example, realPlayIndex 2 in LISTENING shows the didi listening tip.
 */
@BindingAdapter(requireAll = true, value = ["bindTipText", "realPlayIndex"])
fun setTipText(tv: TextView, state: EqState, realPlayIndex: Int) {
    val readyTips = Html.fromHtml(tv.context.resources.getString(R.string.equalizer_custom_ready_tip))
    val listeningDongDongTips = Html.fromHtml(
        tv.context.resources.getString(R.string.equalizer_custom_can_hear_tip_dongdong)
    )
    val listeningDiDiTips = Html.fromHtml(
        tv.context.resources.getString(R.string.equalizer_custom_can_hear_tip_didi)
    )
    val hearedDongDongTips = Html.fromHtml(
        tv.context.resources.getString(R.string.equalizer_custom_can_not_hear_tip_dongdong)
    )
    val hearedDiDiTips = Html.fromHtml(
        tv.context.resources.getString(R.string.equalizer_custom_can_not_hear_tip_didi)
    )

    // NOTHEARD and SUCCESS set their string resource as plain text. READY, LISTENING, HEARD and
    // ERROR render HTML markup through Html.fromHtml.
    when (state) {
        EqState.READY -> {
            tv.text = readyTips
        }

        EqState.LISTENING -> {
            if (realPlayIndex < 2) {
                tv.text = listeningDongDongTips
            } else {
                tv.text = listeningDiDiTips
            }
        }

        EqState.HEARD -> {
            if (realPlayIndex < 2) {
                tv.text = hearedDongDongTips
            } else {
                tv.text = hearedDiDiTips
            }
        }

        EqState.NOTHEARD -> {
            tv.setText(R.string.equalizer_custom_retest_tip)
        }

        EqState.SUCCESS -> {
            tv.setText(R.string.equalizer_custom_success_tip)
        }

        EqState.ERROR -> {
            tv.text = Html.fromHtml(
                tv.context.resources.getString(R.string.equalizer_custom_error_tip)
            )
        }
    }
}

/**
 * READY and SUCCESS remove the animation view with GONE. Any other non-null state shows it.
 */
@BindingAdapter("bindAnimViewVissible")
fun setScrolling(view: View, state: EqState?) {
    state?.let {
        if (state == EqState.READY || state == EqState.SUCCESS) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    }
}

/**
 * Uses the same states as the animation adapter, but INVISIBLE keeps the view's layout space, so
 * neighbouring views do not shift.
 */
@BindingAdapter("bindProgressVissible")
fun setProgressVis(view: View, state: EqState?) {
    state?.let {
        if (state == EqState.READY || state == EqState.SUCCESS) {
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
        }
    }
}


@BindingAdapter("bindTestCheckChangeListener")
fun bindTestCheckChangeListener(cb: Switch, vm: EqualizerViewModel) {
    cb.setOnCheckedChangeListener { buttonView, isChecked ->
        if (buttonView.isPressed) {
            Logger.tag("Tag").log("EQ:::::   mViewModel.successPageEqSwitch.isChecked = ${isChecked}  ")

            // The firmware write runs on the IO dispatcher in a new scope that is not tied to any
            // lifecycle.
            CoroutineScope(Dispatchers.IO).launch {
                vm.setFirmwareEqSwitch(isChecked)
            }
        }
        // eqSwitch follows every change, pressed or not, so the view model stays in step with the
        // switch.
        vm.eqSwitch.set(isChecked)
    }
}

@BindingAdapter(requireAll = true, value = ["bindHomePageCheckToGlobalVm"])
fun bindHomePageCheckToGlobalVm(cb: Switch, globeVm: EqGlobalViewModel) {
    // Only pressed changes act here. Each one sends the setting to the cloud and the peripheral
    // and reports the SOUNDEFFECTS switch statistic. Unlike the test switch, no observable is
    // updated.
    cb.setOnCheckedChangeListener { buttonView, isChecked ->
        if (buttonView.isPressed) {
            Logger.tag("Tag").log("EQ:::::   mViewModel.homePageEqSwitch.isChecked = ${isChecked}  ")

            globeVm.sendSettingToCloud(isChecked)
            globeVm.setSwitchToPeripheral(isChecked)

            Logger.tag("Tag").log("EQ:::::   DeviceAppServerStatistics.onSettingsSwitchStatus SOUNDEFFECTS = $isChecked")

            StatisticsEvents.reportSettingSwitchStatus("SOUNDEFFECTS", isChecked)
        }
    }
}

@BindingAdapter(requireAll = true, value = ["bindTryListenImg"])
fun setTryListenImg(view: ImageView, playState: Boolean?) {
    // Null is treated like false, so the play icon is shown.
    if (playState == true) {
        view.setImageResource(com.baidu.duer.superapp.device.R.drawable.device_try_listen_pause)
    } else {
        view.setImageResource(com.baidu.duer.superapp.device.R.drawable.device_try_listen_play)
    }
}

@BindingAdapter(requireAll = true, value = ["bindTryListenText"])
fun setTryListenText(view: TextView, playState: Boolean?) {
    // Null counts as not playing and shows the play label.
    if (playState == true) {
        view.text = view.context.resources.getString(R.string.equalizer_trylisten_pauese)
    } else {
        view.text = view.context.resources.getString(R.string.equalizer_trylisten_play)
    }
}

@BindingAdapter(requireAll = true, value = ["bindHtmlText"])
fun setHtmlText(tv: TextView, text: String) {
    tv.text = Html.fromHtml(text)
}

@BindingAdapter("isShowColoredPentagon")
fun setShowingColoredPentagon(eqView: EqDistributionView, isShow: Boolean?) {
    // A null value leaves the pentagon flag unchanged.
    isShow?.let {
        eqView.isShowColoredPentagon = it
    }
}
