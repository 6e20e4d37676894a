package com.baidu.duer.superapp.watch.setting.alarmclock

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import android.widget.TimePicker
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.setting.bean.AlarmClockBean
import com.baidu.duer.superapp.watch.setting.util.SettingUtils
import java.util.Locale

/**
 * 闹钟编辑：时间与重复周期。AlarmClockActivity 以 KEY_OPERATION（101 新增、103 修改）、KEY_INDEX、
 * KEY_BEAN 打开本页；保存或删除（102）时以结果码 107 带回同样的三项。
 */
class AlarmClockEditActivity : CommonTitleActivity() {
    private lateinit var timePicker: TimePicker
    private lateinit var loopView: SettingSecondaryItemView
    private lateinit var deleteView: TextView
    private lateinit var saveView: TextView

    private var operation = OPERATION_ADD
    private var index = -1
    private var bean = AlarmClockBean()

    override fun getTitleName(): String {
        return getString(R.string.watch_alarm_clock)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_alarm_clock_edit_activity)
        timePicker = findViewById(R.id.wheel_start)
        loopView = findViewById(R.id.loop_view)
        deleteView = findViewById(R.id.delete_alarm_clock_tv)
        saveView = findViewById(R.id.save_alarm_clock_tv)
        timePicker.setIs24HourView(true)

        operation = intent.getIntExtra(KEY_OPERATION, OPERATION_ADD)
        index = intent.getIntExtra(KEY_INDEX, -1)
        (intent.getSerializableExtra(KEY_BEAN) as? AlarmClockBean)?.let { bean = it }
        // "HH:mm"; an unreadable time leaves the picker at its default
        bean.time?.split(":")?.let { parts ->
            val hour = parts.getOrNull(0)?.trim()?.toIntOrNull()
            val minute = parts.getOrNull(1)?.trim()?.toIntOrNull()
            if (hour != null && minute != null) {
                timePicker.hour = hour
                timePicker.minute = minute
            }
        }
        if (operation == OPERATION_ADD) {
            deleteView.visibility = android.view.View.GONE
        }
        loopView.setTitle(R.string.watch_class_forbid_loop)
        updateLoopView()

        loopView.setOnClickListener {
            val loopIntent = Intent(this, AlarClockEditLoopActivity::class.java)
            loopIntent.putExtra(AlarClockEditLoopActivity.EXTRA_INIT_SELECT_DAYS, bean.repeatWeekDay)
            startActivityForResult(loopIntent, REQUEST_LOOP)
        }
        deleteView.setOnClickListener {
            CommonDialog.Builder(this)
                .setMessage(getString(R.string.watch_delete_alarm_clock_confirm))
                .setPositiveButton(com.baidu.duer.superapp.core.R.string.confirm) {
                    val data = Intent()
                    data.putExtra(KEY_OPERATION, OPERATION_DELETE)
                    data.putExtra(KEY_INDEX, index)
                    setResult(RESULT_CODE, data)
                    finish()
                }
                .setConfirmTextColor(Color.parseColor("#3C77FC"))
                .setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel) {}
                .setCancelable2(true)
                .show2()
        }
        saveView.setOnClickListener {
            bean.time = String.format(Locale.US, "%02d:%02d", timePicker.hour, timePicker.minute)
            val data = Intent()
            data.putExtra(KEY_OPERATION, operation)
            data.putExtra(KEY_INDEX, index)
            data.putExtra(KEY_BEAN, bean)
            setResult(RESULT_CODE, data)
            finish()
        }
    }

    private fun updateLoopView() {
        loopView.setContent(SettingUtils.getRepeatText(bean.repeatWeekDay, this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LOOP && resultCode == AlarClockEditLoopActivity.RESULT_CODE && data != null) {
            val days = data.getStringExtra(AlarClockEditLoopActivity.EXTRA_RESULT_SELECT_DAYS)
            bean.repeatWeekDay = days
            updateLoopView()
        }
    }

    companion object {
        const val KEY_OPERATION = "KEY_OPERATION"
        const val KEY_INDEX = "KEY_INDEX"
        const val KEY_BEAN = "KEY_BEAN"
        const val OPERATION_ADD = 101
        const val OPERATION_DELETE = 102
        const val RESULT_CODE = 107
        private const val REQUEST_LOOP = 1
    }
}
