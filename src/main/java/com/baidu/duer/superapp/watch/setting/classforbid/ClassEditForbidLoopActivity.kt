/*
 * Lets the user choose which weekdays repeat, as a seven-character string. An initial day string
 * is read from the launching intent, and SettingUtils.isDayEnabled turns it into the checked state
 * of seven day items. When the screen closes, those states are written back as '1' or '0' in
 * Monday-to-Sunday order and returned under EXTRA_RESULT_SELECT_DAYS with result code 100.
 * onCreate must call initView before initData, because initData writes to the lateinit views that
 * initView assigns.
 */
package com.baidu.duer.superapp.watch.setting.classforbid

import android.content.Intent
import android.os.Bundle

import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.setting.util.SettingUtils

class ClassEditForbidLoopActivity : CommonTitleActivity() {
    private lateinit var mTvMon: SettingSecondaryItemView
    private lateinit var mTvTue: SettingSecondaryItemView
    private lateinit var mTvWed: SettingSecondaryItemView
    private lateinit var mTvThu: SettingSecondaryItemView
    private lateinit var mTvFri: SettingSecondaryItemView
    private lateinit var mTvSat: SettingSecondaryItemView
    private lateinit var mTvSun: SettingSecondaryItemView

    fun initView() {
        mTvMon = this.findViewById(R.id.tv_mon)
        mTvTue = this.findViewById(R.id.tv_tue)
        mTvWed = this.findViewById(R.id.tv_wed)
        mTvThu = this.findViewById(R.id.tv_thu)
        mTvFri = this.findViewById(R.id.tv_fri)
        mTvSat = this.findViewById(R.id.tv_sat)
        mTvSun = this.findViewById(R.id.tv_sun)
    }

    fun initData() {
        intent?.let {
            // This is null when the extra is absent, and it is handed to isDayEnabled unchanged
            // for each index.
            val defaultDayValue = it.getStringExtra(EXTRA_INIT_SELECT_DAYS)
            // 下标0~6依次对应周一到周日
            mTvMon.setChecked(SettingUtils.isDayEnabled(defaultDayValue, 0))
            mTvTue.setChecked(SettingUtils.isDayEnabled(defaultDayValue, 1))
            mTvWed.setChecked(SettingUtils.isDayEnabled(defaultDayValue, 2))
            mTvThu.setChecked(SettingUtils.isDayEnabled(defaultDayValue, 3))
            mTvFri.setChecked(SettingUtils.isDayEnabled(defaultDayValue, 4))
            mTvSat.setChecked(SettingUtils.isDayEnabled(defaultDayValue, 5))
            mTvSun.setChecked(SettingUtils.isDayEnabled(defaultDayValue, 6))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_class_edit_forbid_loop_activity)
        initView()
        initData()
    }

    override fun getTitleName(): String {
        return getString(R.string.watch_class_forbid)
    }

    /**
     * The result is built here rather than on a confirm button, so every way of closing the
     * screen, including Back, returns the current selection. For example, if only Monday and
     * Friday are checked, the result is "1000100".
     */
    override fun finish() {
        val intent = Intent()
        val result = StringBuilder()
        result.append(if (mTvMon.isChecked()) "1" else "0")
        result.append(if (mTvTue.isChecked()) "1" else "0")
        result.append(if (mTvWed.isChecked()) "1" else "0")
        result.append(if (mTvThu.isChecked()) "1" else "0")
        result.append(if (mTvFri.isChecked()) "1" else "0")
        result.append(if (mTvSat.isChecked()) "1" else "0")
        result.append(if (mTvSun.isChecked()) "1" else "0")
        intent.putExtra(EXTRA_RESULT_SELECT_DAYS, result.toString())
        setResult(RESULT_SELECT_DAYS_CODE, intent)
        super.finish()
    }

    companion object {
        const val EXTRA_INIT_SELECT_DAYS = "KEY_INIT_SELECT_DAYS"
        const val EXTRA_RESULT_SELECT_DAYS = "KEY_RESULT_SELECT_DAYS"

        /**
         * setResult always uses this code, so the caller receives it whether or not the user
         * changed anything.
         */
        const val RESULT_SELECT_DAYS_CODE = 100
    }
}
