package com.baidu.duer.superapp.watch.setting.alarmclock

import http.HttpCallback2
import com.baidu.duer.superapp.watch.setting.WatchSettingManager
import com.baidu.duer.superapp.watch.setting.bean.AlarmClockBean
import app.watch.dlp.DlpWatchDemandManager
import java.util.ArrayList
import app.util5.SystemUtils

/**
 * On success the saved list becomes WatchSettingManager's alarms, the watch is told to refresh,
 * and the screen redraws. A failure changes none of these: the user is told and the screen
 * redraws the saved list.
 */
class alarmSaveCallback(private val durations: ArrayList<AlarmClockBean>, private val activity: AlarmClockActivity) : HttpCallback2<String?>() {

    override fun onSuccess(result: String?) {
        DlpWatchDemandManager.getInstance().sendRefreshSettings(true, "duerwatch://settings/alarm/alarm_list", null)
        WatchSettingManager.lazyInstance.setAlarmClocks(durations)
        activity.refreshAlarmList()
    }

    override fun onFail(status: Int, errorMsg: String?) {
        SystemUtils.showShortToast(activity, "无法连接服务器，请稍后重试")
        activity.refreshAlarmList()
    }
}
