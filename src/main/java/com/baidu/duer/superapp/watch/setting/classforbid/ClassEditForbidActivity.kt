package com.baidu.duer.superapp.watch.setting.classforbid

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.setting.bean.DurationBean
import com.baidu.duer.superapp.watch.setting.util.SettingUtils
import java.util.Locale

/**
 * 上课禁用时段编辑：开始、结束时间与重复周期。ClassForbidActivity 以 KEY_OPERATION（101 新增、
 * 103 修改）、KEY_INDEX、KEY_BEAN 打开本页；保存或删除（102）时以结果码 101 带回同样的三项。
 */
class ClassEditForbidActivity : CommonTitleActivity() {
    private lateinit var startPicker: TimePicker
    private lateinit var endPicker: TimePicker
    private lateinit var loopView: SettingSecondaryItemView
    private lateinit var deleteView: TextView
    private lateinit var saveView: TextView

    private var operation = OPERATION_ADD
    private var index = -1
    private var bean = DurationBean()

    override fun getTitleName(): String {
        return getString(R.string.watch_class_forbid)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_class_edit_forbid_activity)
        startPicker = findViewById(R.id.wheel_start)
        endPicker = findViewById(R.id.wheel_end)
        loopView = findViewById(R.id.loop_view)
        deleteView = findViewById(R.id.delete_forbid_tv)
        saveView = findViewById(R.id.save_forbid_tv)
        startPicker.setIs24HourView(true)
        endPicker.setIs24HourView(true)

        operation = intent.getIntExtra(KEY_OPERATION, OPERATION_ADD)
        index = intent.getIntExtra(KEY_INDEX, -1)
        (intent.getSerializableExtra(KEY_BEAN) as? DurationBean)?.let { bean = it }
        setTime(startPicker, bean.startTime)
        setTime(endPicker, bean.endTime)
        if (operation == OPERATION_ADD) {
            deleteView.visibility = View.GONE
        }
        loopView.setTitle(R.string.watch_class_forbid_loop)
        updateLoopView()

        loopView.setOnClickListener {
            val loopIntent = Intent(this, ClassEditForbidLoopActivity::class.java)
            loopIntent.putExtra(ClassEditForbidLoopActivity.EXTRA_INIT_SELECT_DAYS, bean.week)
            startActivityForResult(loopIntent, REQUEST_LOOP)
        }
        deleteView.setOnClickListener {
            CommonDialog.Builder(this)
                .setTitle(getString(R.string.watch_class_forbid_delete_confirm))
                .setPositiveButton(com.baidu.duer.superapp.core.R.string.confirm) {
                    val data = Intent()
                    data.putExtra(KEY_OPERATION, OPERATION_DELETE)
                    data.putExtra(KEY_INDEX, index)
                    setResult(RESULT_CODE, data)
                    finish()
                }
                .setConfirmTextColor(Color.parseColor("#3C77FC"))
                .setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel) {}
                .setCancelable(true)
                .show2()
        }
        saveView.setOnClickListener {
            bean.startTime = format(startPicker)
            bean.endTime = format(endPicker)
            val data = Intent()
            data.putExtra(KEY_OPERATION, operation)
            data.putExtra(KEY_INDEX, index)
            data.putExtra(KEY_BEAN, bean)
            setResult(RESULT_CODE, data)
            finish()
        }
    }

    /** "HH:mm"; an unreadable time leaves the picker at its default */
    private fun setTime(picker: TimePicker, time: String?) {
        val parts = time?.split(":") ?: return
        val hour = parts.getOrNull(0)?.trim()?.toIntOrNull()
        val minute = parts.getOrNull(1)?.trim()?.toIntOrNull()
        if (hour != null && minute != null) {
            picker.hour = hour
            picker.minute = minute
        }
    }

    private fun format(picker: TimePicker): String =
        String.format(Locale.US, "%02d:%02d", picker.hour, picker.minute)

    private fun updateLoopView() {
        loopView.setContent(SettingUtils.getRepeatText(bean.week, this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LOOP && resultCode == ClassEditForbidLoopActivity.RESULT_SELECT_DAYS_CODE && data != null) {
            bean.week = data.getStringExtra(ClassEditForbidLoopActivity.EXTRA_RESULT_SELECT_DAYS)
            updateLoopView()
        }
    }

    companion object {
        const val KEY_OPERATION = "KEY_OPERATION"
        const val KEY_INDEX = "KEY_INDEX"
        const val KEY_BEAN = "KEY_BEAN"
        const val OPERATION_ADD = 101
        const val OPERATION_DELETE = 102
        const val RESULT_CODE = 101
        private const val REQUEST_LOOP = 1
    }
}
