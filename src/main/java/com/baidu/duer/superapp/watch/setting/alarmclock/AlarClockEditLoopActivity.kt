/*
 * Lets the user pick which weekdays an alarm repeats on and returns the choice to the screen that
 * started it. onCreate binds the seven day views in initView and then checks them from the
 * incoming day string in initData, so the views exist before they are set. The result is set in
 * finish(), so every close of the screen returns the current selection.
 */
package com.baidu.duer.superapp.watch.setting.alarmclock

import android.content.Intent
import android.os.Bundle
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.setting.util.SettingUtils

/**
 * 重复周期
 */
class AlarClockEditLoopActivity : CommonTitleActivity() {
    /**
     * Each day view is bound in initView; finish() reads all seven, so they must be bound before
     * finish can run.
     */
    lateinit var monView: SettingSecondaryItemView
    lateinit var tueView: SettingSecondaryItemView
    lateinit var wedView: SettingSecondaryItemView
    lateinit var thuView: SettingSecondaryItemView
    lateinit var friView: SettingSecondaryItemView
    lateinit var satView: SettingSecondaryItemView
    lateinit var sunView: SettingSecondaryItemView

    override fun getTitleName(): String {
        return getString(R.string.watch_alarm_clock)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_alarm_clock_edit_loop_activity)
        initView()
        initData()
    }

    override fun finish() {
        val intent = Intent()
        // Builds seven characters in Monday-to-Sunday order, "1" for checked and "0" otherwise;
        // with only Monday and Friday checked this gives "1000100".
        val days = "${if (monView.isChecked()) "1" else "0"}${if (tueView.isChecked()) "1" else "0"}${if (wedView.isChecked()) "1" else "0"}${if (thuView.isChecked()) "1" else "0"}${if (friView.isChecked()) "1" else "0"}${if (satView.isChecked()) "1" else "0"}${if (sunView.isChecked()) "1" else "0"}"
        intent.putExtra(EXTRA_RESULT_SELECT_DAYS, days)
        // The result is set just before super.finish(), so it is delivered however the screen is
        // closed.
        setResult(RESULT_CODE, intent)
        super.finish()
    }

    fun initData() {
        intent?.let { i ->
            val selectDays = i.getStringExtra(EXTRA_INIT_SELECT_DAYS)
            // Indexes 0 to 6 here follow the same Monday-first order that finish() uses to write
            // the string back.
            monView.setChecked(SettingUtils.isDayEnabled(selectDays, 0))
            tueView.setChecked(SettingUtils.isDayEnabled(selectDays, 1))
            wedView.setChecked(SettingUtils.isDayEnabled(selectDays, 2))
            thuView.setChecked(SettingUtils.isDayEnabled(selectDays, 3))
            friView.setChecked(SettingUtils.isDayEnabled(selectDays, 4))
            satView.setChecked(SettingUtils.isDayEnabled(selectDays, 5))
            sunView.setChecked(SettingUtils.isDayEnabled(selectDays, 6))
        }
    }

    fun initView() {
        monView = findViewById(R.id.tv_mon)
        tueView = findViewById(R.id.tv_tue)
        wedView = findViewById(R.id.tv_wed)
        thuView = findViewById(R.id.tv_thu)
        friView = findViewById(R.id.tv_fri)
        satView = findViewById(R.id.tv_sat)
        sunView = findViewById(R.id.tv_sun)
    }

    companion object {
        const val EXTRA_INIT_SELECT_DAYS = "KEY_INIT_SELECT_DAYS"
        const val EXTRA_RESULT_SELECT_DAYS = "KEY_RESULT_SELECT_DAYS"
        const val RESULT_CODE = 100
    }
}
