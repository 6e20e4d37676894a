/*
 * Shows the alarm list kept in WatchSettingManager, optionally refreshing it from the cloud first,
 * and lets the user add, edit, toggle or delete alarms. Add and edit open AlarmClockEditActivity,
 * and its result is applied by onActivityResult to the list the adapter returns. Deletes and
 * switch toggles change that same list directly. Every change sends the whole list through
 * saveAlarms, and alarmSaveCallback then calls refreshAlarmList, which redraws the list, the empty
 * view and the add button.
 */
package com.baidu.duer.superapp.watch.setting.alarmclock

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.watch.R
import com.baidu.duer.superapp.watch.network.GatewayHttpWatchHelper
import com.baidu.duer.superapp.watch.setting.WatchSettingManager
import com.baidu.duer.superapp.watch.setting.bean.AlarmClockBean
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader
import app.util5.DensityUtils2
import app.util5.SystemUtils
import log.Logger2
import java.util.ArrayList

@Route(path = "/watch/AlarmClockActivity")
class AlarmClockActivity : CommonTitleActivity(), AlarmClockListener {
    lateinit var emptyView: View
    lateinit var alarmClockRv: RecyclerView
    lateinit var alarmClockAdapter: AlarmClockAdapter
    lateinit var addView: View
    lateinit var scanDrawable: APNGDrawable

    override fun getTitleName(): String {
        return getString(R.string.watch_alarm_clock)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.watch_alarm_clock_activity)
        initView()
        // The list is redrawn only after the cloud sync succeeds. On failure, refreshAddView is
        // never called, so the add button keeps the disabled state set in initView.
        if (intent?.getBooleanExtra(EXTRA_NEED_CLOUD_DATA, false) == true) {
            WatchSettingManager.lazyInstance.syncSettingsWithoutDevice { success ->
                if (success) {
                    refreshAlarmList()
                } else {
                    refreshEmptyView()
                    SystemUtils.showShortToast(this, "无法连接服务器，请稍后重试")
                }
            }
        } else {
            refreshAlarmList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopScanAnim()
        alarmClockAdapter.clearPendingCallbacks()
    }

    /**
     * Animation errors are logged and swallowed so that they do not crash the screen.
     */
    fun startScanAnim() {
        try {
            scanDrawable.start()
        } catch (e: Exception) {
            Logger2.error(e, "startAnim exception here")

        }
    }

    fun stopScanAnim() {
        try {
            scanDrawable.stop()

        } catch (e: Exception) {
            Logger2.error(e, "stopScanAnim exception here")
        }
    }

    fun initView() {
        emptyView = findViewById(R.id.alarm_clock_empty_view)
        val resourceStreamLoader = ResourceStreamLoader(applicationContext, R.raw.watch_no_class_forbid)
        scanDrawable = APNGDrawable(resourceStreamLoader)

        val scanImageView = emptyView.findViewById<ImageView>(com.baidu.duer.superapp.core.R.id.iv_icon)
        val layoutParams = scanImageView.layoutParams
        // Sizes the animated icon to a 139dp square before the APNG drawable is attached and
        // started.
        layoutParams.width = DensityUtils2.dp2px(this, 139f)
        layoutParams.height = DensityUtils2.dp2px(this, 139f)
        scanImageView.layoutParams = layoutParams
        scanImageView.setImageDrawable(scanDrawable)
        startScanAnim()
        //设置提示文字
        emptyView.findViewById<TextView>(com.baidu.duer.superapp.core.R.id.tv_title).text = getString(R.string.watch_no_alarm_clock_tips)

        alarmClockRv = findViewById(R.id.alarm_clock_rv)
        alarmClockAdapter = AlarmClockAdapter(this, this)
        alarmClockRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        alarmClockRv.adapter = alarmClockAdapter

        addView = findViewById(R.id.add_alarm_clock_tv)
        // Stays disabled until refreshAddView runs after the list has loaded.
        addView.isEnabled = false
        addView.setOnClickListener {
            alarmClockAdapter.updateSwipeIds()
            // With a maximum of 10 and 10 alarms already shown, the edit screen is not opened and
            // a toast is shown instead.
            if (alarmClockAdapter.itemCount >= WatchSettingManager.lazyInstance.getAlarmMaxOrDefault()) {
                SystemUtils.showShortToast(this, R.string.watch_add_up_to_limit)
            } else {
                val intent = Intent(this, AlarmClockEditActivity::class.java)
                // Operation 101 marks an add; onEdit sends 103 for an edit, and both use request
                // code 1.
                intent.putExtra("KEY_OPERATION", 101)
                startActivityForResult(intent, 1)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 107 with data is handled, and requestCode is not checked.
        if (resultCode == 107 && data != null) {
            // A missing operation falls back to add. A missing index is -1, so removeAlarm and
            // replaceAlarm skip it.
            val operator = data.getIntExtra("KEY_OPERATION", 101)
            val alarmIndex = data.getIntExtra("KEY_INDEX", -1)
            // as? yields null when the bean is missing or of another type; addAlarm and
            // replaceAlarm then do nothing.
            val duration = data.getSerializableExtra("KEY_BEAN") as? AlarmClockBean
            val durations = alarmClockAdapter.getItems()
            when (operator) {
                101 -> addAlarm(durations, duration)
                102 -> removeAlarm(durations, alarmIndex)
                103 -> replaceAlarm(durations, alarmIndex, duration)
                else -> {
                }
            }
        }
    }

    fun addAlarm(durations: ArrayList<AlarmClockBean>, duration: AlarmClockBean?) {
        duration?.let {
            durations.add(it)
            saveAlarms(durations)
        }
    }

    /**
     * An index outside the list, such as -1, is ignored and nothing is sent.
     */
    fun removeAlarm(durations: ArrayList<AlarmClockBean>, alarmIndex: Int) {
        if (alarmIndex in durations.indices) {
            durations.removeAt(alarmIndex)
            saveAlarms(durations)
        }
    }

    fun replaceAlarm(durations: ArrayList<AlarmClockBean>, alarmIndex: Int, duration: AlarmClockBean?) {
        duration?.let {
            // Same range rule as removeAlarm: with 3 alarms only indexes 0 to 2 are replaced.
            if (alarmIndex < durations.size && alarmIndex >= 0) {
                durations[alarmIndex] = it
                saveAlarms(durations)
            }
        }
    }

    /**
     * Nothing is removed until the user confirms, and cancelling leaves the list unchanged.
     */
    override fun onDelete(position: Int) {
        val builder = CommonDialog.Builder(this)
        builder.setMessage(getString(R.string.watch_delete_alarm_clock_confirm))
        builder.setPositiveButton(com.baidu.duer.superapp.core.R.string.confirm) {
            val durations = alarmClockAdapter.getItems()
            removeAlarm(durations, position)
        }
        builder.setConfirmTextColor(Color.parseColor("#3C77FC"))
        builder.setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel) {
        }
        builder.setCancelable2(true)
        builder.show2()
    }

    override fun onEdit(position: Int, bean: AlarmClockBean) {
        val intent = Intent(this, AlarmClockEditActivity::class.java)
        intent.putExtra("KEY_INDEX", position)
        intent.putExtra("KEY_BEAN", bean)
        intent.putExtra("KEY_OPERATION", 103)
        startActivityForResult(intent, 1)
    }

    override fun onSwitchToggled(position: Int, bean: AlarmClockBean, isOn: Boolean, switchView: Switch) {
        val durations = alarmClockAdapter.getItems()
        // Puts the adapter's bean back at its position and saves the whole list.
        replaceAlarm(durations, position, bean)
    }

    fun saveAlarms(durations: ArrayList<AlarmClockBean>) {
        // The list has already been changed in place before this call; the server always receives
        // the full list, not just the change.
        GatewayHttpWatchHelper().updateAlarmClock(durations, alarmSaveCallback(durations, this))
    }

    fun refreshEmptyView() {
        // Visibility follows WatchSettingManager's stored alarms rather than the adapter's items.
        if (WatchSettingManager.lazyInstance.alarmClocks.isEmpty()) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
        }
    }

    fun refreshAddView() {
        // At the limit the button is dimmed but still enabled, so a tap reaches the limit toast in
        // the click listener.
        if (alarmClockAdapter.itemCount >= WatchSettingManager.lazyInstance.getAlarmMaxOrDefault()) {
            addView.alpha = 0.3F
        } else {
            addView.alpha = 1F
        }
        addView.isEnabled = true
    }

    fun refreshAlarmList() {
        // Items are set first so that refreshAddView compares the current item count against the
        // limit.
        alarmClockAdapter.setItems(WatchSettingManager.lazyInstance.alarmClocks)
        refreshEmptyView()
        refreshAddView()
    }

    companion object {
        const val EXTRA_NEED_CLOUD_DATA = "KEY_NEED_CLOUD_DATA"
    }
}
