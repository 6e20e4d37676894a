/*
 * Lets the user choose a reminder repeat rule (daily, weekdays, weekend, once on a chosen date, or
 * weekly on chosen days) and sends it back to the caller. onCreate inflates the layout, initView
 * binds the option rows and the save button, and initData then reads the incoming type and days
 * extras and checks the matching row. The activity listens to every option row and uses
 * selectedView to keep only one checked, while repeatType and repeatDays track the choice. The
 * date picker and weekday dialog fill repeatDays for the ONCE and WEEKLY rows, and save returns
 * both strings in a result Intent.
 */
package com.baidu.duer.superapp.map.watch.protect

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.device.util.DeviceHelper
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.map.R
import java.util.Calendar

public class RemindPeriodActivity : CommonTitleActivity(),
        SettingSecondaryItemView.OnCheckedChangeListener {

    companion object {
        /**
         * Passed to setResult in place of RESULT_OK, so the calling screen has to compare against
         * this exact value to accept the result.
         */
        const val RESULT_CODE = 0xCB
        /**
         * The same two keys are read from the launching Intent and written to the result Intent,
         * so input and output share one format.
         */
        const val REPEAT_TYPE_KEY = "KEY_REPEAT_TYPE"
        const val REPEAT_DAYS_KEY = "KEY_REPEAT_DAYS"
    }

    private lateinit var weekDayView: SettingSecondaryItemView
    private lateinit var everyDayView: SettingSecondaryItemView
    private lateinit var weekendView: SettingSecondaryItemView
    private lateinit var onceView: SettingSecondaryItemView
    private lateinit var onceSettingView: SettingSecondaryItemView
    private lateinit var everyWeekView: SettingSecondaryItemView
    private lateinit var everyWeekSettingView: SettingSecondaryItemView
    /**
     * Row that is currently checked; onCheckedChanged unchecks it when another row is chosen, so
     * only the most recent row stays checked.
     */
    private var selectedView: SettingSecondaryItemView? = null
    private lateinit var saveTextView: TextView
    /**
     * Both dialogs are created on first use and reused afterwards, so their listeners and initial
     * values are fixed when they are first built.
     */
    private var weekDayDialog: WeekdaySelectDialog? = null
    private var datePickerDialog: DatePickerDialog? = null

    private var repeatType: String? = null
    private var repeatDays: String? = null
    /**
     * Weekly day selection kept apart from repeatDays, so switching to another type and then back
     * to WEEKLY restores the days already picked.
     */
    private var weeklyDays: String? = null

    /**
     * init view
     */
    fun initView() {
        weekDayView = findViewById<SettingSecondaryItemView>(R.id.week_day_view)
        everyDayView = findViewById<SettingSecondaryItemView>(R.id.everyday_view)
        weekendView = findViewById<SettingSecondaryItemView>(R.id.weekend_view)
        onceView = findViewById<SettingSecondaryItemView>(R.id.once_view)
        onceSettingView = findViewById<SettingSecondaryItemView>(R.id.once_setting_view)
        // The two setting rows are styled as smaller grey sub-rows under their option; they open
        // the date and weekday pickers instead of being checkable.
        onceSettingView.setTitleColor(Color.parseColor("#A0A2A5"))
        onceSettingView.setTitleSize(13f)
        everyWeekView = findViewById<SettingSecondaryItemView>(R.id.every_week_view)
        everyWeekSettingView = findViewById<SettingSecondaryItemView>(R.id.every_week_setting_view)
        everyWeekSettingView.setTitleColor(Color.parseColor("#A0A2A5"))
        everyWeekSettingView.setTitleSize(13f)

        weekDayView.setOnCheckedChangeListener(this)
        everyDayView.setOnCheckedChangeListener(this)
        weekendView.setOnCheckedChangeListener(this)
        onceView.setOnCheckedChangeListener(this)
        everyWeekView.setOnCheckedChangeListener(this)

        onceSettingView.setOnClickListener{ view ->

            showDatePicker()
        }

        everyWeekSettingView.setOnClickListener{ view ->

           showWeekDayDialog()
        }

        saveTextView = findViewById<TextView>(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn)
        saveTextView.setVisibility(View.VISIBLE)
        saveTextView.setTextColor(Color.parseColor("#803C77FC"))
        // Save starts disabled and is enabled only through updateSaveButton once a complete choice
        // exists, so opening and saving without a change is not possible.
        saveTextView.setEnabled(false)
        saveTextView.setOnClickListener{ view ->
            val intent = Intent()
            intent.putExtra(REPEAT_TYPE_KEY, repeatType)
            intent.putExtra(REPEAT_DAYS_KEY, repeatDays)
            // Both extras may be null, for example repeatDays for DAILY, WEEKDAYS and WEEKEND.
            setResult(RESULT_CODE, intent)
            finish()

        }
        saveTextView.setText(getString(com.baidu.duer.superapp.commonui.R.string.common_save))

    }

    override fun getTitleName(): String = getString(R.string.map_watch_protect_period)

    /**
     * init data
     */
    fun initData() {
        // Must run after initView, because it uses the lateinit row views. Unknown or missing
        // types leave every row unchecked and selectedView null.
        val intent = getIntent()
        if (intent != null) {
            repeatType = intent.getStringExtra(REPEAT_TYPE_KEY)
            repeatDays = intent.getStringExtra(REPEAT_DAYS_KEY)
            repeatType?.let {
                when (it) {
                    "DAILY" -> {
                        everyDayView.isChecked = true
                        selectedView = everyDayView
                    }

                    "WEEKLY" -> {
                        everyWeekView.isChecked = true
                        selectedView = everyWeekView
                        onceSettingView.visibility = View.GONE
                        everyWeekSettingView.visibility = View.VISIBLE
                        // For WEEKLY the incoming days also seed weeklyDays, so the row can be
                        // rechecked later without reopening the dialog.
                        everyWeekSettingView.setTitle(DeviceHelper.formatRepeatText("WEEKLY", repeatDays))
                        weeklyDays = repeatDays

                    }

                    "WEEKDAYS" -> {
                        weekDayView.isChecked = true
                        selectedView = weekDayView
                    }

                    "WEEKEND" -> {
                        weekendView.isChecked = true
                        selectedView = weekendView
                    }

                    "ONCE" -> {
                        onceView.isChecked = true
                        selectedView = onceView
                        onceSettingView.visibility = View.VISIBLE
                        everyWeekSettingView.visibility = View.GONE
                        onceSettingView.setTitle(DeviceHelper.formatRepeatText("ONCE", repeatDays))
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.map_watch_remind_period_activity)
        initView()
        initData()
    }

    override fun onCheckedChanged(view: SettingSecondaryItemView?, isChecked: Boolean) {
        // 保证为最后点击的view
        if (isChecked && selectedView != view) {
            selectedView?.isChecked = false
            view?.isChecked = true
            selectedView = view

            // The three fixed types need no extra input, so they clear repeatDays and enable save
            // at once.
            if (view == weekDayView) {
                updateSaveButton(true)
                repeatType = "WEEKDAYS"
                repeatDays = null

            } else if (view == everyDayView) {
                updateSaveButton(true)
                repeatType = "DAILY"
                repeatDays = null

            } else if (view == weekendView) {
                updateSaveButton(true)
                repeatType = "WEEKEND"
                repeatDays = null

            } else if (view == onceView) {
                // repeatDays is left as it was here, so save is enabled only if the date row's
                // title has been set to something other than empty or the literal placeholder.
                repeatType = "ONCE"
                onceSettingView.visibility = View.VISIBLE
                everyWeekSettingView.visibility = View.GONE
                updateSaveButton((onceSettingView.title != "") && (onceSettingView.title != "点击设置"))

            } else if (view == everyWeekView) {
                repeatType = "WEEKLY"
                repeatDays = weeklyDays
                onceSettingView.visibility = View.GONE
                everyWeekSettingView.visibility = View.VISIBLE
                // WEEKLY needs stored weekday values and a title that differs from the placeholder
                // before save is enabled.
                updateSaveButton(weeklyDays != null && (everyWeekSettingView.title != "") && (everyWeekSettingView.title != "点击设置"))

            }
        }
    }

    /**
     * 显示日期选择对话框
     */
    private fun showDatePicker() {
        datePickerDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        } ?: run {
            // The picker opens on today's date the first time. Later openings reuse the dialog, so
            // it shows the last date picked.
            val year = Calendar.getInstance().get(Calendar.YEAR)
            val monthOfYear = Calendar.getInstance().get(Calendar.MONTH)
            val dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            datePickerDialog = DatePickerDialog(
                    this, AlertDialog.THEME_HOLO_LIGHT, DatePickerDialog.OnDateSetListener { _, year, month, day ->
                var yearStr = "" + year
                // The month passed to the listener starts at zero, hence the +1. Month and day are
                // then zero-padded to two digits, so month 0 and day 9 give "01" and "09", and
                // repeatDays becomes the year followed by "0109".
                var monthStr = "" + (month + 1)
                var dayStr = "" + day
                if (monthStr.length == 1) {
                    monthStr = "0$monthStr"
                }
                if (dayStr.length == 1) {
                    dayStr = "0$dayStr"
                }

                // 设置活动日期
                repeatDays = yearStr + monthStr + dayStr
                updateSaveButton(true)
                onceSettingView.setTitle(DeviceHelper.formatRepeatText("ONCE", repeatDays))

            }, year, monthOfYear, dayOfMonth)
            datePickerDialog?.show()
        }
    }

    private fun showWeekDayDialog() {
        weekDayDialog?.let {
            if (!it.isShowing) { it.show() }
        } ?: run {
            // The dialog receives repeatDays as it is when the dialog is first created. The
            // callback writes the chosen value to both repeatDays and weeklyDays, so the WEEKLY
            // row can restore it.
            weekDayDialog = WeekdaySelectDialog(this, { value ->
                repeatDays = value
                weeklyDays = value
                everyWeekSettingView.setTitle(DeviceHelper.formatRepeatText("WEEKLY", repeatDays))
                updateSaveButton(true)
            }, repeatDays)
            weekDayDialog?.show()
        }
    }

    /**
     * 保存按钮状态更新
     */
    private fun updateSaveButton(isEnable: Boolean) {
        // Color and enabled state change together and only when the state actually changes, so the
        // disabled color always goes with the disabled button.
        if (saveTextView.isEnabled != isEnable) {
            saveTextView.setTextColor(Color.parseColor(if (isEnable) "#3C77FC" else "#803C77FC"))
            saveTextView.setEnabled(isEnable)
        }
    }
}
