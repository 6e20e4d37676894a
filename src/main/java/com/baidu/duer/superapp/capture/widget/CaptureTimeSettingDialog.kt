/*
 * Lets the user pick a start and end time of day on two wheels of 10-minute slots, with a title
 * chosen by the capture or monitor type. newInstance stores the type and the initial times as
 * arguments. onCreate reads them back and builds the slot list, which onCreateView needs before it
 * gives each wheel an adapter and a starting position. Confirming posts both chosen times in a
 * CaptureSettingEvent on the default EventBus, and back, close and confirm also notify an optional
 * CaptureActionListener.
 */
package com.baidu.duer.superapp.capture.widget

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.capture.CaptureActionListener
import util.DensityUtils
import com.baidu.duer.superapp.commonui.pickerview.adapters.WheelArrayAdapter
import com.baidu.duer.superapp.capture.CaptureHelper
import com.baidu.duer.superapp.capture.R
import com.baidu.duer.superapp.capture.event.CaptureSettingEvent
import com.baidu.duer.superapp.commonui.pickerview.wheel.WheelView
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Calendar
import org.greenrobot.eventbus.EventBus

class CaptureTimeSettingDialog : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Set only from the arguments in onCreate; type picks the title and goes unchanged into the
     * posted event, and the two times are read by toSlotIndex in the helper's time format.
     */
    private var type: String? = null
    private var startTime: String? = null
    private var endTime: String? = null

    private lateinit var startView: WheelView
    private lateinit var endView: WheelView
    private lateinit var titleView: TextView
    private lateinit var backView: ImageView
    private lateinit var closeView: ImageView
    private lateinit var confirmView: TextView
    /**
     * Labels for the wheel slots, where index n means n × 10 minutes after midnight; it is filled
     * in onCreate, so it is ready before onCreateView and onClick read it.
     */
    private lateinit var captureDateTimeData: List<String>

    private var listener: CaptureActionListener? = null

    fun setCaptureListener(listener: CaptureActionListener) {
        this.listener = listener
    }

    /* Converts a slot label into the helper's time format; null if it cannot be parsed. */
    private fun normalizeTime(hm: String): String? {
        return try {
            val date = CaptureHelper.hourMinuteFormat.parse(hm)
            CaptureHelper.timeFormat.format(date)
        } catch (e: Exception) {
            // A parse failure gives null, and that null is posted in the event as it is rather
            // than stopping confirmation.
            null
        }
    }

    /* Maps a time in the helper's time format to its index in the day's 10-minute slot list. */
    private fun toSlotIndex(time: String?): Int {
        if (time == null) return 0
        return try {
            val today = CaptureHelper.startOfToday()
            val startDate = Calendar.getInstance().apply { this.time = today.time }
            val timeDate = Calendar.getInstance().apply {
                this.time = CaptureHelper.timeFormat.parse(time)
            }
            // Only the parsed hour, minute and second are copied onto a copy of today's start, so
            // the date part of the parsed value plays no role.
            startDate.set(Calendar.HOUR_OF_DAY, timeDate.get(Calendar.HOUR_OF_DAY))
            startDate.set(Calendar.MINUTE, timeDate.get(Calendar.MINUTE))
            startDate.set(Calendar.SECOND, timeDate.get(Calendar.SECOND))
            // Milliseconds since midnight are divided by 600,000 and truncated: 08:25:00 gives
            // 30,300,000 / 600,000 = 50.5, so slot 50, the 08:20 label.
            val diff = startDate.time.time - today.time.time
            (diff / (1000 * 60 * 10)).toInt()
        } catch (e: Exception) {
            // A malformed time falls back to slot 0, the first label, just as a null time does.
            0
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            backView -> {
                listener?.onBack()
                dismiss()
            }
            closeView -> {
                listener?.onClose()
                dismiss()
            }
            confirmView -> {
                // onConfirm fires before the index checks, so the listener is told even when
                // nothing is posted and the sheet stays open.
                listener?.onConfirm()
                // Both wheel positions must index into the slot list; only then is the event
                // posted and the sheet dismissed.
                if (startView.currentItem >= 0 && startView.currentItem < captureDateTimeData.size) {
                    if (endView.currentItem >= 0 && endView.currentItem < captureDateTimeData.size) {
                        val start = normalizeTime(captureDateTimeData[startView.currentItem])
                        val end = normalizeTime(captureDateTimeData[endView.currentItem])
                        EventBus.getDefault().post(CaptureSettingEvent(type, start, end))
                        dismiss()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.capture_bottomsheet_dialog)

        // If there are no arguments, all three fields stay null and both wheels start at slot 0.
        arguments?.run {
            type = getString(KEY_TYPE)
            startTime = getString(KEY_START_TIME)
            endTime = getString(KEY_END_TIME)
        }

        val list = ArrayList<String>()

        val startDateTime = CaptureHelper.startOfToday()
        val calendarStart = startDateTime.time.time
        // Steps by elapsed milliseconds, adding one label per 10 minutes until 24 hours have
        // passed, which gives 144 labels for a 24-hour day.
        while ((startDateTime.time.time - calendarStart) < 24 * 60 * 60 * 1000) {
            list.add(CaptureHelper.hourMinuteFormat.format(startDateTime.time))
            startDateTime.add(Calendar.MINUTE, 10)
        }
        // Added by hand so the end wheel can select the end of the day, making 145 entries.
        list.add("24:00")
        captureDateTimeData = list
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(DialogInterface.OnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            // The non-null assertion throws if the Material sheet layout has no bottom sheet
            // container.
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(MaterialR.id.design_bottom_sheet)!!
            val behavior = BottomSheetBehavior.from<View>(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Keep the sheet expanded instead of letting it be dragged down
            behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_DRAGGING -> behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        })
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.capture_time_setting_dialog_layout, container, false) as ViewGroup
        startView = layout.findViewById(R.id.wheel1)
        endView = layout.findViewById(R.id.wheel2)
        startView.setLeftMargin(DensityUtils.dpToPx(context, 15f))
        endView.setRightMargin(DensityUtils.dpToPx(context, 15f))
        startView.setLeftPadding(DensityUtils.dpToPx(context, 55f))
        endView.setRightPadding(DensityUtils.dpToPx(context, 55f))

        titleView = layout.findViewById(R.id.tv_title)
        // Any type other than the two constants gets an empty title.
        titleView.text = if (TYPE_CAPTURE == type) {
            resources.getString(R.string.capture_capture_setting_time_title)
        } else if (TYPE_MONITOR == type) {
            resources.getString(R.string.capture_monitor_setting_time_title)
        } else {
            ""
        }

        backView = layout.findViewById(R.id.iv_back)
        closeView = layout.findViewById(R.id.iv_close)
        confirmView = layout.findViewById(R.id.tv_confirm)
        backView.setOnClickListener(this)
        closeView.setOnClickListener(this)
        confirmView.setOnClickListener(this)

        // Each wheel gets its own adapter and its own array copy of the same labels.
        val adaptor1 = WheelArrayAdapter(context, captureDateTimeData.toTypedArray())
        val adaptor2 = WheelArrayAdapter(context, captureDateTimeData.toTypedArray())
        startView.setViewAdapter(adaptor1)
        endView.setViewAdapter(adaptor2)

        // A missing or unparsable initial time puts the wheel on the first slot.
        startView.currentItem = toSlotIndex(startTime)
        endView.currentItem = toSlotIndex(endTime)
        return layout
    }

    companion object {
        const val TYPE_CAPTURE = "CAPTURE"

        const val TYPE_MONITOR = "MONITOR"

        private const val KEY_TYPE = "type"
        private const val KEY_START_TIME = "startTime"
        private const val KEY_END_TIME = "endTime"

        /**
         * The values go into the arguments bundle, which the fragment framework restores when it
         * recreates the fragment, and onCreate reads them back under the same keys.
         */
        fun newInstance(type: String, startTime: String?, endTime: String?): CaptureTimeSettingDialog {
            val fragment = CaptureTimeSettingDialog()
            val args = Bundle()
            args.putString(KEY_TYPE, type)
            args.putString(KEY_START_TIME, startTime)
            args.putString(KEY_END_TIME, endTime)
            fragment.arguments = args
            return fragment
        }
    }
}
