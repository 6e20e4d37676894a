/*
 * Shows parent-control shortcut cards in a RecyclerView and runs each card's action when tapped.
 * setData replaces the list and redraws. createHolder works out a fixed card width that bindItem
 * applies. Each card is either a switch or a redirection. A switch sends every one of its settings
 * to ChildProtectionHelper, then shows a toast and fires the callback after the first success. A
 * redirection opens a settings screen through ARouter. Both kinds report clicks through
 * trackShortcutClick.
 */
package com.baidu.duer.superapp.childmode.adapter

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.duer.superapp.childmode.ChildProtectionHelper
import com.baidu.duer.superapp.childmode.R
import com.baidu.duer.superapp.childmode.bean.SettingShortcut
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.utils.DensityUtils
import com.baidu.duer.superapp.utils.ToastUtils
import log.Logger2

class ParentControlShortcutAdapter : RecyclerView.Adapter<ParentControlShortcutAdapter.ViewHolder>() {

    companion object {
        const val TAG = "ParentControlShortcutAdapter"

        const val TYPE_SWITCH = "SWITCH"
        const val TYPE_REDIRECTION = "REDIRECTION"  // 跳转
    }

    /**
     * A null list yields an item count of zero, and bindItem then binds nothing.
     */
    private var mList: List<SettingShortcut>? = ArrayList()


    /**
     * Keeps a reference to the caller's list rather than a copy, then rebinds every row.
     */
    fun setData(list: List<SettingShortcut>) {
        mList = list
        notifyDataSetChanged()
    }

    /**
     * Called from inside onResult, at most once per user toggle. Unlike the toast, it is not
     * posted to the main thread.
     */
    private var callback: (() -> Unit)? = null
    fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Written by createHolder and read by bindItem. It stays zero until the first holder is
     * created.
     */
    private var itemWidth = 0

    fun createHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)!!.inflate(R.layout.childmode_item_parent_control_shortcut,
                parent, false)
        //(屏幕宽度 - 22dp 间距) / 2
        itemWidth = (DensityUtils.getScreenWidth(parent.context) - DensityUtils.dip2px(parent.context, 22f)) / 2
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (mList == null) {
            0
        } else {
            mList!!.size
        }
    }


    fun bindItem(viewHolder: ViewHolder, i: Int) {
        val shortcut: SettingShortcut? = mList?.get(i)

        if (shortcut != null) {
            // The width is written only when it differs, so recycled holders that already have the
            // right width are not touched.
            if (viewHolder.bodyView.width != itemWidth) {
                viewHolder.bodyView.layoutParams.width = itemWidth
            }
            viewHolder.titleView.text = shortcut.title
            viewHolder.descriptionView.text = shortcut.description

            if (TextUtils.equals(shortcut.type, TYPE_SWITCH)) {
                viewHolder.arrowView.visibility = View.GONE
                viewHolder.switchView.visibility = View.VISIBLE
                // Clears any title click left from an earlier redirection binding of this recycled
                // holder.
                viewHolder.titleView.setOnClickListener(null)
                // The old listener is removed before isChecked is set, so restoring the saved
                // state does not run a listener tied to the previous shortcut.
                viewHolder.switchView.setOnCheckedChangeListener(null)
                viewHolder.switchView.isChecked = shortcut.enabled
                // Tracking runs on every change, including non-touch ones, because it sits before
                // the isPressed check.
                viewHolder.switchView.setOnCheckedChangeListener { button, isChecked ->
                    trackShortcutClick(shortcut.title, isChecked)
                    // Only a user touch applies settings. Other changes to isChecked can also
                    // fire this listener, and isPressed filters those out.
                    if (button.isPressed) {
                        // Each setting is applied separately and may report success on its own.
                        // The flag keeps the toast and callback to one per toggle, even when
                        // several settings succeed.
                        var flag = false
                        for (setting in shortcut.settings) {
                            if (setting != null) {
                                Logger2.tag(TAG).d("OnCheckedChange:uri:${setting.uri},${setting.recommendData}")
                                ChildProtectionHelper.applySetting(setting.uri, setting.recommendData,
                                        object : ChildProtectionHelper.ResultCallback {
                                            override fun onResult(success: Boolean) {
                                                if (success && !flag) {
                                                    flag = true
                                                    var text = shortcut.title
                                                    // For example, a title of 护眼模式 turned on gives
                                                    // 护眼模式已开启.
                                                    text += (if (isChecked) "已开启" else "已关闭")
                                                    // Posted to the main looper so the toast is shown on
                                                    // the UI thread whichever thread delivers the
                                                    // result.
                                                    Handler(Looper.getMainLooper()).post {
                                                        ToastUtils.showToast(
                                                                BaseApplication.appContext, text)
                                                    }
                                                    callback?.invoke()
                                                }
                                            }
                                        })
                            }
                        }
                    }
                }
            } else if (TextUtils.equals(shortcut.type, TYPE_REDIRECTION)) {
                viewHolder.arrowView.visibility = View.VISIBLE
                viewHolder.switchView.visibility = View.GONE
                // The settings list must be non-empty, and only the first entry's uri chooses the
                // destination.
                val setting = shortcut.settings[0]
                if (setting != null) {
                    Logger2.tag(TAG).d("OnGoSetting:uri:${setting.uri}")
                    // The title and the arrow both navigate, so either part of the card can be
                    // tapped.
                    viewHolder.titleView.setOnClickListener { openSettingPage(setting.uri) }
                    viewHolder.arrowView.setOnClickListener { openSettingPage(setting.uri) }
                }
            }
        }
    }

    // 目前仅有两个跳转,1设置禁用时段，2设置全天使用时长
    private fun openSettingPage(uri: String) {
        // A uri that matches no branch does nothing and sends no tracking event. The working-day
        // and holiday uris open the same page.
        when (uri) {
            "duershow://settings/child_protect/available_time" -> {
                ARouter.getInstance().build("/childmode/AvailableTimeActivity").navigation()
                trackShortcutClick("禁用时段")
            }
            "duershow://settings/child_protect/time_limit/working_day",
            "duershow://settings/child_protect/time_limit/holiday" -> {
                ARouter.getInstance().build("/childmode/TimeLimitTotalActivity").navigation()
                trackShortcutClick("全天使用时长")
            }
        }
    }

    /**
     * 执行快捷操作埋点
     */
    private fun trackShortcutClick(item: String, switchState: Boolean? = null) {
        // Sends ext0 as the item name and ext1 as 开启, 关闭 or an empty string. The empty string is
        // used when no switch state is given, as for redirections.
        StatisticsUtil.onEventWithExtras("evnonex://appserver/parent_control/ShortCutSettingItemClicked",
                null,
                hashMapOf("XCategory" to "家长控制",
                        "ext0" to item,
                        "ext1" to (if (switchState == null) "" else if (switchState) "开启" else "关闭"))
        )
    }

    /**
     * Looks up each card view once per holder so binding does not search the layout again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bodyView: View = itemView.findViewById(R.id.rl_body)
        val titleView: TextView = itemView.findViewById(R.id.tv_shortcut_title)
        val descriptionView: TextView = itemView.findViewById(R.id.tv_description)
        val switchView: Switch = itemView.findViewById(R.id.switch_shortcut)
        val arrowView: ImageView = itemView.findViewById(R.id.iv_go_setting)
    }
}
