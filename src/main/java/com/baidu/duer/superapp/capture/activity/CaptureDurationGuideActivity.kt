/*
 * Lets the user pick all-day capture or a time interval, then pushes that choice for one device
 * and opens the capture list. onCreate reads the mode, client and device ids and owner flag from
 * the intent before initView binds the views and makes all-day the default. onClick then routes
 * taps. The all-day item clears the times. The interval item opens a picker whose callback stores
 * the times. Confirm packs the stored fields into a CaptureMode and sends it, navigating only when
 * the push reports success.
 */
package com.baidu.duer.superapp.capture.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.baidu.duer.superapp.capture.CaptureHelper
import com.baidu.duer.superapp.capture.R
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.service.capture.CaptureMode
import router.Router2

class CaptureDurationGuideActivity : CommonTitleActivity(), View.OnClickListener {
    /**
     * Assigned in initView after setContentView; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectText: TextView
    private lateinit var allDayLayout: ViewGroup
    private lateinit var allDayRadioButton: RadioButton
    private lateinit var allDayIcon: ImageView
    private lateinit var allDayTitle: TextView
    private lateinit var allDayDesc: TextView
    private lateinit var intervalLayout: ViewGroup
    private lateinit var intervalRadioButton: RadioButton
    private lateinit var intervalIcon: ImageView
    private lateinit var intervalTitle: TextView
    private lateinit var intervalDesc: TextView
    private lateinit var confirmView: TextView

    /**
     * Null start and end times go with the all-day choice; only the picker callback sets them and
     * an all-day tap clears them.
     */
    private var startTime: String? = null
    private var endTime: String? = null

    /**
     * Taken unchanged from the intent and forwarded both to pushCaptureMode and to
     * CaptureListActivity.
     */
    private var clientId: String? = null
    private var deviceId: String? = null
    private var isOwner: Boolean = false

    /**
     * onClick never changes this, so the value sent on confirm is whatever the intent carried, or
     * "ALL" when no "mode" extra exists.
     */
    private var mode: String = "ALL"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.capture_guide_duration_activity_layout)
        mode = intent.getStringExtra("mode") ?: "ALL"
        clientId = intent.getStringExtra("client_id")
        deviceId = intent.getStringExtra("device_id")
        isOwner = intent.getBooleanExtra("is_owner", false)
        initView()
    }

    fun initView() {
        selectText = findViewById(R.id.tv_select)
        selectText.setText(R.string.capture_guide_select_duration)
        allDayLayout = findViewById(R.id.item_first)
        // Both items share the same child ids, so each lookup is scoped to its own item layout; an
        // activity-wide findViewById would return the same child twice.
        allDayRadioButton = allDayLayout.findViewById(R.id.item_radio_btn)
        allDayIcon = allDayLayout.findViewById(R.id.item_iv_icon)
        allDayTitle = allDayLayout.findViewById(R.id.item_tv_title)
        allDayDesc = allDayLayout.findViewById(R.id.item_tv_desc)
        intervalLayout = findViewById(R.id.item_second)
        intervalRadioButton = intervalLayout.findViewById(R.id.item_radio_btn)
        intervalIcon = intervalLayout.findViewById(R.id.item_iv_icon)
        intervalTitle = intervalLayout.findViewById(R.id.item_tv_title)
        intervalDesc = intervalLayout.findViewById(R.id.item_tv_desc)
        confirmView = findViewById(R.id.tv_confirm)

        allDayTitle.setText(R.string.capture_guide_duration_all_title)
        allDayDesc.setText(R.string.capture_guide_duration_all_desc)
        allDayIcon.setImageResource(R.drawable.capture_guide_duration_all_day_icon)
        intervalTitle.setText(R.string.capture_guide_duration_interval_title)
        intervalDesc.setText(R.string.capture_guide_duration_interval_desc)
        intervalIcon.setImageResource(R.drawable.capture_guide_duration_interval_icon)
        // With the radio buttons not clickable, taps reach the item layout's listener, and onClick
        // keeps exactly one button checked.
        allDayRadioButton.isClickable = false
        intervalRadioButton.isClickable = false
        // Matches the initial null start and end times of the all-day choice.
        allDayRadioButton.isChecked = true

        allDayLayout.setOnClickListener(this)
        intervalLayout.setOnClickListener(this)
        confirmView.setOnClickListener(this)
    }

    override fun getTitleName(): String {
        return resources.getString(R.string.capture_guide_title)
    }

    override fun onClick(v: View?) {
        when (v) {
            allDayLayout -> {
                startTime = null
                endTime = null
                allDayRadioButton.isChecked = true
                intervalRadioButton.isChecked = false
            }
            intervalLayout -> {
                // The current times are passed in so the picker can open on the last choice; radio
                // states change only inside the callback, so the previous selection stays checked
                // until it runs.
                CaptureHelper.showDurationPicker(this, startTime, endTime, fragmentManager,
                        { _, startTime, endTime ->
                            this@CaptureDurationGuideActivity.startTime = startTime
                            this@CaptureDurationGuideActivity.endTime = endTime
                            allDayRadioButton.isChecked = false
                            intervalRadioButton.isChecked = true
                        }
                )
            }
            confirmView -> {
                val captureMode = CaptureMode()
                captureMode.mode = mode
                // For all-day both times are null, while after a picked interval they hold the
                // picker's strings.
                captureMode.startTime = startTime
                captureMode.endTime = endTime
                CaptureHelper.pushCaptureMode(clientId, deviceId, captureMode, null,
                        { success, _, _ ->
                            if (success) {
                                // MainActivity is opened first so the capture list lands on top of
                                // it; on failure nothing happens and the user stays here.
                                Router2.getInstance().build("/app/MainActivity").navigation()
                                Router2.getInstance().build("/capture/CaptureListActivity")
                                        .withString("client_id", clientId)
                                        .withString("device_id", deviceId)
                                        .withBoolean("is_owner", isOwner)
                                        .navigation()
                            }
                        }
                )
            }
        }
    }
}
