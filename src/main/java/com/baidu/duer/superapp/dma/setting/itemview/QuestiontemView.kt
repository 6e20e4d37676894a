/*
 * Shows the question row with a red dot until it is first clicked. The click clears the dot,
 * stores true under key_tws_qurstion_new in the default preferences so later binds skip the dot,
 * reports the click and follows the item's next navigator.
 */
package com.baidu.duer.superapp.dma.setting.itemview

import android.content.Context
import android.view.View
import app.util5.PrefsUtils
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import device.setting.SettingItemModel

class QuestiontemView(context: Context) : CommonItemView(context) {
    override fun onReset() {}

    override fun setData(data: SettingItemModel) {
        super.setData(data)
        // This key literal must match KEY_TWS_QUESTION_NEW, which onQuestionClick writes.
        if (!PrefsUtils.getDefaultPref(context, "key_tws_qurstion_new", false)) {
            settingItemView.setRedDotVisible(true)
        }
        settingItemView.setOnClickListener { view -> onQuestionClick(this@QuestiontemView, data, view) }
    }

    companion object {
        private const val KEY_TWS_QUESTION_NEW = "key_tws_qurstion_new"

        private fun onQuestionClick(item: QuestiontemView, data: SettingItemModel, view: View) {
            item.settingItemView.setRedDotVisible(false)
            PrefsUtils.putDefaultPref(item.context, KEY_TWS_QUESTION_NEW, true)
            DeviceSettingStatistics.reportSettingItemClick("Question")
            val navigator = data.next
            navigator?.navigator(item.mDeviceInfo)
        }
    }
}
