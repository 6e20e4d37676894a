/*
 * Bottom sheet for choosing between the whole time range and a custom range, for either capture or
 * monitor settings depending on the type argument. newInstance packs type, start and end into the
 * arguments, onCreate reads them back, and onCreateView uses them to set the title and tick the
 * matching row. Picking the whole range posts a CaptureSettingEvent on the default EventBus with
 * that type's preset start and end strings, then closes. Picking custom opens
 * CaptureTimeSettingDialog with the current times, and this sheet closes when that dialog confirms
 * or closes.
 */
package com.baidu.duer.superapp.capture.widget

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.capture.CaptureActionListener
import com.baidu.duer.superapp.capture.R
import com.baidu.duer.superapp.capture.event.CaptureSettingEvent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.greenrobot.eventbus.EventBus

class CaptureTimeSelectDialog : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Expected to be TYPE_CAPTURE or TYPE_MONITOR. Any other value leaves the title and both tick
     * marks as the layout defines them.
     */
    private var type: String? = null
    private var startTime: kotlin.String? = null
    private var endTime: kotlin.String? = null
    private lateinit var mTitleView: TextView
    private lateinit var mAllTimeLayout: ConstraintLayout
    private lateinit var mCustomTimeLayout: ConstraintLayout
    private lateinit var mAllTimeSelectView: ImageView
    private lateinit var mCustomTimeSelectView: ImageView
    private lateinit var mAllTimeTextView: TextView
    private lateinit var customTimeTextView: TextView
    private lateinit var mCancelView: TextView

    /**
     * Tells the tapped view apart by comparing it with the views bound in onCreateView, so those
     * fields must be set before any click arrives.
     */
    override fun onClick(v: View?) {
        when (v) {
            mAllTimeLayout -> {
                mAllTimeSelectView.visibility = View.VISIBLE
                mCustomTimeSelectView.visibility = View.GONE
                // Any type other than TYPE_CAPTURE, including null, falls back to the monitor
                // preset strings. The event carries the type unchanged.
                val event = CaptureSettingEvent(type, if (type == TYPE_CAPTURE) resources.getString(R.string.capture_capture_start_time) else resources.getString(R.string.capture_monitor_start_time),
                        if (type == TYPE_CAPTURE) resources.getString(R.string.capture_capture_end_time) else resources.getString(R.string.capture_monitor_end_time))
                EventBus.getDefault().post(event)
                dismiss()
            }
            mCustomTimeLayout -> {
                mAllTimeSelectView.visibility = View.GONE
                mCustomTimeSelectView.visibility = View.VISIBLE
                // The custom dialog needs the activity's fragment manager, so nothing opens
                // without a live activity. With a null type nothing opens either, yet the tick has
                // already moved to custom.
                if (null != activity && !activity!!.isDestroyed) {
                    if (!activity!!.isFinishing) {
                        type?.let {
                            val captureTimeSettingDialog = CaptureTimeSettingDialog.newInstance(it, startTime, endTime)
                            captureTimeSettingDialog.show(activity!!.supportFragmentManager, "add")
                            // The listener is the object below, so this sheet stays open under the
                            // custom dialog until that dialog reports confirm or close.
                            captureTimeSettingDialog.setCaptureListener(listener = listener)

                        }
                    }
                }
            }
            mCancelView -> {
                dismiss()
            }
        }
    }

    // Closes this dialog as well when the custom time dialog is confirmed or closed
    private var listener: CaptureActionListener = object : CaptureActionListener {
        override fun onClose() {
            dismiss()
        }

        override fun onConfirm() {
            dismiss()
        }

        // Back from the custom dialog leaves this sheet open, so the user can choose again.
        override fun onBack() {
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before the dialog is built, so the bottom sheet theme takes effect.
        setStyle(STYLE_NORMAL, R.style.capture_bottomsheet_dialog)
        // Without arguments all three fields stay null, and then neither type branch in
        // onCreateView matches.
        arguments?.let {
            type = it.getString("type")
            startTime = it.getString("startTime")
            endTime = it.getString("endTime")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: ViewGroup = inflater.inflate(R.layout.capture_time_select_dialog_layout, container, false) as ViewGroup
        mTitleView = view.findViewById(R.id.tv_title) as TextView
        mAllTimeLayout = view.findViewById(R.id.cl_all_time) as ConstraintLayout
        mCustomTimeLayout = view.findViewById(R.id.cl_custom_time) as ConstraintLayout
        mAllTimeSelectView = view.findViewById(R.id.iv_all_time_select) as ImageView
        mCustomTimeSelectView = view.findViewById(R.id.iv_custom_time_select) as ImageView
        mAllTimeTextView = view.findViewById(R.id.tv_all_time) as TextView
        customTimeTextView = view.findViewById(R.id.tv_custom_time) as TextView
        mCancelView = view.findViewById(R.id.tv_cancel) as TextView
        mAllTimeLayout.setOnClickListener(this)
        mCustomTimeLayout.setOnClickListener(this)
        mCancelView.setOnClickListener(this)
        if (TextUtils.equals(type, TYPE_CAPTURE)) {
            mTitleView.text = resources.getString(R.string.capture_capture_time_select_dialog)
            mAllTimeTextView.text = resources.getString(R.string.capture_capture_all_time_item)
            // Ticks the whole-range row when start equals the capture preset start and end equals
            // either the preset end or the preset start string. For example, start = preset start
            // with end = preset end ticks the first row, and any other pair ticks custom.
            if ((TextUtils.equals(startTime, resources.getString(R.string.capture_capture_start_time)) && TextUtils.equals(endTime, resources.getString(R.string.capture_capture_start_time)))
                    || (TextUtils.equals(startTime, resources.getString(R.string.capture_capture_start_time)) && TextUtils.equals(endTime, resources.getString(R.string.capture_capture_end_time)))) {
                mAllTimeSelectView.visibility = View.VISIBLE
                mCustomTimeSelectView.visibility = View.GONE

            } else {
                mAllTimeSelectView.visibility = View.GONE
                mCustomTimeSelectView.visibility = View.VISIBLE
            }
        } else if (TextUtils.equals(type, TYPE_MONITOR)) {
            mTitleView.text = resources.getString(R.string.capture_monitor_time_select_dialog)
            mAllTimeTextView.text = resources.getString(R.string.capture_monitor_all_time_item)
            // Monitor accepts only the exact preset start and end pair, so a null start or end
            // ticks custom.
            if (TextUtils.equals(startTime, resources.getString(R.string.capture_monitor_start_time)) && TextUtils.equals(endTime, resources.getString(R.string.capture_monitor_end_time))) {
                mAllTimeSelectView.visibility = View.VISIBLE
                mCustomTimeSelectView.visibility = View.GONE
            } else {
                mAllTimeSelectView.visibility = View.GONE
                mCustomTimeSelectView.visibility = View.VISIBLE
            }
        }
        return view
    }

    companion object {
        const val TYPE_CAPTURE = "CAPTURE"
        const val TYPE_MONITOR = "MONITOR"

        /**
         * The values are stored as fragment arguments under the keys onCreate reads, so they are
         * available again when the fragment is recreated.
         */
        fun newInstance(type: String, startTime: String?, endTime: String?): CaptureTimeSelectDialog {
            val fragment = CaptureTimeSelectDialog()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("startTime", startTime)
            bundle.putString("endTime", endTime)
            fragment.arguments = bundle
            return fragment
        }
    }
}
