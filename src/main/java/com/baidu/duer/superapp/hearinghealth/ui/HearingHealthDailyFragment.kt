/*
 * Shows hearing-health bar charts of one fixed chart type, fed from HearingHealthViewModel, and
 * pops a detail bubble over a tapped bar. onActivityCreated pushes the chart type to both the
 * chart and the view model and starts the first cloud load. It then routes the chart's callbacks
 * for page change, load-more, bar click and scroll back to the view model or the popup.
 * showBarPopup fills the popup with average volume, listening duration and a date or hour range,
 * then clamps it horizontally inside the chart. While a popup is up, the view model's hasData is
 * false, and onDismiss restores it after a short delay.
 */
package com.baidu.duer.superapp.hearinghealth.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.baidu.duer.superapp.device.base.BaseVmFragment
import com.baidu.duer.superapp.device.base.DataBindingConfig
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.hearinghealth.BR2
import com.baidu.duer.superapp.hearinghealth.R
import com.baidu.duer.superapp.hearinghealth.databinding.HearinghealthFragmentDailyBinding
import com.baidu.duer.superapp.hearinghealth.ui.viewmodel.HearingHealthViewModel
import com.baidu.duer.superapp.hearinghealth.view.HealthBarChartView
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.baidu.duer.superapp.core.R as CoreR
import com.baidu.duer.superapp.device.R as DeviceR

class HearingHealthDailyFragment(val chartType: HealthBarChartView.ChartType) :
    BaseVmFragment<HearingHealthViewModel>(), PopupWindow.OnDismissListener {

    /**
     * Assigned in onActivityCreated, so callbacks and popup code that use it must not run before
     * then.
     */
    lateinit var mBinding: HearinghealthFragmentDailyBinding
    /**
     * Built lazily so layoutInflater is used only once the fragment is attached; closing it calls
     * this fragment's onDismiss, and touches outside it close it.
     */
    val mPopupWindow: PopupWindow by lazy {
        PopupWindow(
            layoutInflater.inflate(R.layout.hearinghealth_popupwindow_chart, null),
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setOnDismissListener(this@HearingHealthDailyFragment)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
        }
    }

    /**
     * Non-cancelable loading dialog made on first use; the fragment must have a context at that
     * moment or the !! throws.
     */
    val loadingDlg: Dialog by lazy {
        return@lazy Dialog(context!!, DeviceR.style.device_common_dialog).apply {
            setContentView(DeviceR.layout.device_dialog_loading)
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    fun dismissPopup() {
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }

    /**
     * A null argument does nothing. True shows the dialog with a freshly loaded APNG animation,
     * but only if it is not already showing. False cancels it only if it is showing.
     */
    fun showLoading(isLoading: Boolean?) {
        isLoading?.let {
            if (isLoading) {
                if (!loadingDlg.isShowing) {
                    loadingDlg.findViewById<ImageView>(DeviceR.id.loading_img).setImageDrawable(
                        APNGDrawable(
                            ResourceStreamLoader(
                                context,
                                CoreR.raw.common_duloading
                            )
                        )
                    )
                    loadingDlg.show()
                }
            } else if (loadingDlg.isShowing) {
                loadingDlg.cancel()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mBinding = getBinding() as HearinghealthFragmentDailyBinding
        mBinding.chart.chartType = chartType
        viewModel.chartType = chartType
        // The loadMoreCallBack below makes the same call with true, so false marks this first
        // load.
        viewModel.loadCloudData(false)
        viewModel.chartData.observe(viewLifecycleOwner) { barDataList ->
            mBinding.chart.setData(barDataList)
        }
        // Turning the chart page refreshes the date label and the summary for the new page index.
        mBinding.chart.onPageChanged = { targetPageIndex ->
            viewModel.updateDateText(targetPageIndex)
            viewModel.updateSummary(targetPageIndex)
        }
        mBinding.chart.loadMoreCallBack = {
            viewModel.loadCloudData(true)
        }
        // Bars whose average is zero get no popup; xScreen is ignored, and maxBorder becomes the
        // popup's right-hand limit.
        mBinding.chart.onBarClickedCallBack = { xScreen, xToChart, maxBorder, data ->
            if (data.average != 0) {
                showBarPopup(xToChart, maxBorder, data)
            }
        }
        // Any scroll closes the popup so it does not stay over a bar that has moved.
        mBinding.chart.onScrollStateChanged = {
            dismissPopup()
        }
        // This flag drives the chart's load-more indicator; loadingDlg is not touched here.
        viewModel.showLoading.observe(viewLifecycleOwner) {
            mBinding.chart.isLoadingMore = it
        }
    }


    /**
     * Clears the highlighted bar and restores hasData 150 ms later, but only if no popup is
     * showing then. showBarPopup closes the old popup before opening a new one, which runs this
     * method. The delay lets the new popup appear first, so hasData stays false instead of
     * flickering back to true.
     */
    override fun onDismiss() {
        mBinding.chart.clearClickPosition()
        lifecycleScope.launch {
            delay(150)
            if (!mPopupWindow.isShowing) {
                viewModel.hasData.value = true
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun showBarPopup(xToChart: Int, maxXReal: Int, data: HealthBarChartView.BarData) {
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
        // Stays false while a popup is shown; onDismiss sets it back.
        viewModel.hasData.value = false
        val rootView = mPopupWindow.contentView.findViewById<View>(R.id.root)
        val durationView = mPopupWindow.contentView.findViewById<TextView>(R.id.duration)
        val timeRangeView = mPopupWindow.contentView.findViewById<TextView>(R.id.timeRange)
        val averageView = mPopupWindow.contentView.findViewById<TextView>(R.id.averageVolume)
        val shape = GradientDrawable()
        shape.cornerRadius = resources.getDimension(CoreR.dimen.dp_8)
        // Averages of 80 or more get the warning colour; anything lower gets the normal bar
        // colour.
        if (data.average >= 80) {
            shape.setColor(resources.getColor(R.color.hearinghealth_chart_warning_color))
        } else {
            shape.setColor(resources.getColor(R.color.hearinghealth_chart_has_time_color))
        }
        rootView.background = shape
        averageView.text = "${resources.getString(R.string.hearinghealth_card_label_average_db)} ${data.average}${
            resources.getString(R.string.hearinghealth_card_unit_db)
        }"
        val secondsPerHour = 3600
        val secondsPerMinute = 60
        // Duration is in seconds. For example, 5430 gives hours 1 and minutes (5430 % 3600) / 60 =
        // 30. Anything under 60 seconds shows the less-than-a-minute text instead.
        val hours = data.duration / secondsPerHour
        val minutes = (data.duration % secondsPerHour) / secondsPerMinute
        val listeningTime = resources.getString(R.string.hearinghealth_weekly_label_listening_time)
        val hourUnit = resources.getString(R.string.hearinghealth_card_unit_hour)
        val minuteUnit = resources.getString(R.string.hearinghealth_card_unit_minute)
        if (data.duration < secondsPerMinute) {
            durationView.text = resources.getString(R.string.hearinghealth_card_less_one_minute)
        } else {
            if (hours >= 1) {
                durationView.text =
                    "$listeningTime $hours$hourUnit$minutes$minuteUnit"
            } else {
                durationView.text = "$listeningTime $minutes$minuteUnit"
            }
        }
        // NOT_EXACT bars span from startPosition to endPosition, both epoch seconds, so they are
        // scaled by 1000 into milliseconds for Date.
        if (data.barType == HealthBarChartView.BarType.NOT_EXACT) {
            val startCalendar = Calendar.getInstance()
            val endCalendar = Calendar.getInstance()
            startCalendar.time = Date(data.startPosition * 1000L)
            endCalendar.time = Date(data.endPosition * 1000L)
            val startHour = startCalendar.get(Calendar.HOUR_OF_DAY)
            val endHour = endCalendar.get(Calendar.HOUR_OF_DAY)
            when (chartType) {
                HealthBarChartView.ChartType.WEEKLY, HealthBarChartView.ChartType.MONTHLY -> {
                    val startMonth = startCalendar.get(Calendar.MONTH) + 1
                    val startDay = startCalendar.get(Calendar.DAY_OF_MONTH)
                    // The end position is exclusive, so show the day before it
                    endCalendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH) - 1)
                    // The day before the end is taken with a lenient Calendar, so an end of 4/1
                    // rolls back to 3/31. A span from 3/1 to 3/8 reads 3/1-3/7, and when that day
                    // equals the start day only one date is shown.
                    val endMonth = endCalendar.get(Calendar.MONTH) + 1
                    val endDay = endCalendar.get(Calendar.DAY_OF_MONTH)
                    if (endMonth == startMonth && endDay == startDay) {
                        timeRangeView.text =
                            "$startMonth/$startDay"
                    } else {
                        timeRangeView.text =
                            "$startMonth/$startDay-$endMonth/$endDay"
                    }
                }
                else -> {
                    // Other chart types show the year, month, day and hour of both ends, in the
                    // form Y/M/D H:00-Y/M/D H:00.
                    timeRangeView.text =
                        "${startCalendar.get(Calendar.YEAR)}/${startCalendar.get(Calendar.MONTH) + 1}/${startCalendar.get(Calendar.DAY_OF_MONTH)} $startHour:00-" +
                            "${endCalendar.get(Calendar.YEAR)}/${endCalendar.get(Calendar.MONTH) + 1}/${endCalendar.get(Calendar.DAY_OF_MONTH)} ${endHour % 24}:00"
                }
            }
        } else {
            // Exact bars carry one epoch-second timestamp; the weekly and monthly charts show only
            // its month and day.
            val dataCalendar = Calendar.getInstance()
            dataCalendar.time = Date(data.timestamp * 1000L)
            val hour = dataCalendar.get(Calendar.HOUR_OF_DAY)
            when (chartType) {
                HealthBarChartView.ChartType.WEEKLY -> {
                    timeRangeView.text = "${dataCalendar.get(Calendar.MONTH) + 1}/${
                        dataCalendar.get(
                            Calendar.DAY_OF_MONTH
                        )
                    }"
                }
                HealthBarChartView.ChartType.MONTHLY -> {
                    timeRangeView.text = "${dataCalendar.get(Calendar.MONTH) + 1}/${
                        dataCalendar.get(
                            Calendar.DAY_OF_MONTH
                        )
                    }"
                }
                else -> {
                    // The end is one hour later, so a bar at 23:00 reads "Y/M/D 23:00-" followed
                    // by the next day's date at 0:00.
                    val endCalendar = dataCalendar.clone() as Calendar
                    endCalendar.add(Calendar.HOUR_OF_DAY, 1)
                    timeRangeView.text =
                        "${dataCalendar.get(Calendar.YEAR)}/${dataCalendar.get(Calendar.MONTH) + 1}/${dataCalendar.get(Calendar.DAY_OF_MONTH)} $hour:00-" +
                            "${endCalendar.get(Calendar.YEAR)}/${endCalendar.get(Calendar.MONTH) + 1}/${endCalendar.get(Calendar.DAY_OF_MONTH)} ${endCalendar.get(Calendar.HOUR_OF_DAY)}:00"
                }
            }
        }
        // Measuring with UNSPECIFIED gives the content's natural size before the popup is shown,
        // and the position code below needs that size.
        mPopupWindow.contentView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        // procedureY holds the popup's measured width; x then centres the popup on the tapped
        // bar's offset within the chart.
        val procedureY = mPopupWindow.contentView.measuredWidth
        val location = IntArray(2)
        mBinding.chart.getLocationOnScreen(location)
        val startX = location[0]
        // The popup's bottom edge sits at the chart's top edge on screen.
        val minY = location[1] - mPopupWindow.contentView.measuredHeight
        var x = startX + xToChart - procedureY / 2
        val marginW = DeviceUtils2.dpToPx(context, 4f).toInt()
        // Keep the popup horizontally within the chart's bounds
        if (x < startX + marginW) {
            x = startX + marginW
        }
        // Example: the chart is at screen x 0 with a 12 px margin, the popup is 200 wide, maxXReal
        // is 1080, and the tap is at 1050. Then x starts at 950 and is clamped to 1080 - 200 - 12
        // = 868. This right-hand check runs last, so it wins when both limits apply.
        if (x > maxXReal - procedureY - marginW) {
            x = maxXReal - procedureY - marginW
        }
        // Replaces the transparent ColorDrawable set when the popup was created, just before each
        // show.
        mPopupWindow.setBackgroundDrawable(BitmapDrawable());
        mPopupWindow.showAtLocation(mBinding.chart, Gravity.NO_GRAVITY, x, minY);

    }

    /**
     * Binds the daily layout and exposes this fragment's view model to it as the viewModel
     * variable.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.hearinghealth_fragment_daily, BR2.viewModel, viewModel)
    }

    override fun createViewModel(): HearingHealthViewModel =
        getFragmentViewModel(HearingHealthViewModel::class.java)
}
