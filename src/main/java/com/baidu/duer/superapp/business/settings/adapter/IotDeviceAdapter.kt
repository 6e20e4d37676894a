/*
 * Shows up to five IoT devices plus a trailing "more devices" entry as fixed-width cards in a
 * RecyclerView, each with optional on/off switch buttons. setData builds the list and computes the
 * card width, and onBindViewHolder fills each card from its IotDeviceBean. Tapping a switch hands
 * its URL to the UrlClickListener, replaces the icon with a spinning loading image and records the
 * view in pendingSwitches under the appliance id. The caller must later call restoreSwitch or
 * restoreAllSwitches to put the original icon back. setMoreUrl has to run before setData, because
 * the more entry copies the URL when it is built.
 */
package com.baidu.duer.superapp.business.settings.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.business.settings.R
import com.baidu.duer.superapp.business.settings.bean.IotDeviceBean
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.statistics.StatisticsHelper2
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.bumptech.glide.Glide
import app.support.UserCenterStatistics
import app.util5.DensityUtils2
import logging.Logger2
import router.UrlRouter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Iot 设备列表
 */
class IotDeviceAdapter : RecyclerView.Adapter<IotDeviceAdapter.ViewHolder>() {

    /**
     * The ON, OFF and ALL states are compared with the state of the first item in a device's first
     * component. MORE is the localType that marks the synthetic entry added at the end of the
     * list.
     */
    companion object {
        const val TAG: String = "IotDeviceAdapter"

        const val STATE_ON: String = "ON"

        const val STATE_OFF: String = "OFF"

        const val STATE_ALL: String = "ALL"

        const val STATE_MORE: String = "MORE"
    }

    /**
     * Stays null until setData runs, and getItemCount reports 0 until then. After setData it holds
     * at most five real devices plus one more entry.
     */
    private var devices: MutableList<IotDeviceBean>? = null

    /**
     * Computed in setData from the screen width and forced onto each card's body when it is bound.
     */
    private var itemWidth: Int = 0

    /**
     * Read only when setData builds the more entry, so changing it afterwards does not affect the
     * current list.
     */
    private var moreUrl: String? = null

    private var listener: UrlClickListener? = null

    // 点击开关后等待恢复图标的开关，key 为 applianceId
    private var pendingSwitches: ConcurrentHashMap<String, PendingSwitch> = ConcurrentHashMap()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.settings_iot_device_item, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Holders are recycled, so every visibility and click listener is reset or set here rather
     * than relying on the previous binding.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The layout width is overwritten only when the measured width differs from itemWidth.
        if (viewHolder.body.width != itemWidth) {
            viewHolder.body.layoutParams.width = itemWidth;
        }
        // 先恢复默认状态
        viewHolder.switchContainer.visibility = View.GONE
        // Both switch rows start hidden and any spin is stopped. A switch becomes visible again
        // only if the state branch below finds a matching switch config, so a missing config
        // leaves it hidden.
        viewHolder.switchLeftContainer.visibility = View.GONE
        viewHolder.switchView.clearAnimation()
        viewHolder.switchLeftView.clearAnimation()
        // 绑定数据
        val iotDevice: IotDeviceBean? = devices?.get(position)
        if (iotDevice != null) {
            // 更多设备入口
            if (TextUtils.equals(iotDevice.localType, STATE_MORE)) {
                // The more entry shows only the know-more layout and icon, with no device icon,
                // name, tips or group.
                viewHolder.knowMoreLayout.visibility = View.VISIBLE
                viewHolder.knowMoreIcon.visibility = View.VISIBLE
                viewHolder.icon.visibility = View.GONE
                viewHolder.nameView.visibility = View.GONE
                viewHolder.tipsView.visibility = View.GONE
                viewHolder.groupNameView.visibility = View.GONE
            } else {
                viewHolder.knowMoreLayout.visibility = View.GONE
                viewHolder.knowMoreIcon.visibility = View.GONE

                viewHolder.icon.visibility = View.VISIBLE
                viewHolder.nameView.visibility = View.VISIBLE
                viewHolder.tipsView.visibility = View.VISIBLE
                // icon URL
                iotDevice.iconUrl?.run {
                    Glide.with(BaseApplication.getAppContext()).load(this).into(viewHolder.icon)
                }
                // 设备名称
                viewHolder.nameView.run {
                    text = iotDevice.name ?: ""
                }
                // 设备状态备注
                viewHolder.tipsView.run {
                    text = iotDevice.tips ?: ""
                }
                // 设备所在群组名称
                if (TextUtils.isEmpty(iotDevice.groupName)) {
                    viewHolder.groupNameView.visibility = View.GONE
                } else {
                    viewHolder.groupNameView.text = iotDevice.groupName
                    viewHolder.groupNameView.visibility = View.VISIBLE
                }
                // 绑定点击事件
                iotDevice.components?.firstOrNull()?.item?.firstOrNull()?.also {
                    // For example, state ALL with both ON and OFF configured shows two switches:
                    // ON on the right container, OFF on the left. State ON with no ON config shows
                    // none.
                    when (it.state) {
                        STATE_OFF -> {
                            it.switches?.OFF?.run {
                                bindSwitch(viewHolder.switchContainer, viewHolder.switchView, this.iconUrl, this.clickUrl, iotDevice.applianceType, iotDevice.applianceId)
                                viewHolder.switchContainer.visibility = View.VISIBLE
                            }
                        }
                        STATE_ON -> {
                            it.switches?.ON?.run {
                                bindSwitch(viewHolder.switchContainer, viewHolder.switchView, this.iconUrl, this.clickUrl, iotDevice.applianceType, iotDevice.applianceId)
                                viewHolder.switchContainer.visibility = View.VISIBLE
                            }
                        }
                        STATE_ALL -> {
                            // 如果两个都有的话
                            // 屏幕右边的是开的开关
                            it.switches?.ON?.run {
                                bindSwitch(viewHolder.switchContainer, viewHolder.switchView, this.iconUrl, this.clickUrl, iotDevice.applianceType, iotDevice.applianceId)
                                viewHolder.switchContainer.visibility = View.VISIBLE
                            }
                            // 屏幕左边的是关的开关
                            it.switches?.OFF?.run {
                                bindSwitch(viewHolder.switchLeftContainer, viewHolder.switchLeftView, this.iconUrl, this.clickUrl, iotDevice.applianceType, iotDevice.applianceId)
                                viewHolder.switchLeftContainer.visibility = View.VISIBLE
                            }
                        }
                        else -> {
                            // An unrecognised state is only logged, and the card shows no switch.
                            Logger2.tag(TAG).error("error,item_state is:${it.state}")
                        }
                    }
                }
            }
            // 绑定item点击
            viewHolder.itemView.setOnClickListener(null)
            // The old listener was cleared just above, so a card without a clickUrl is not
            // clickable. For the more entry the clickUrl is the moreUrl copied in setData.
            iotDevice.clickUrl?.run {
                viewHolder.itemView.setOnClickListener {
                    UrlRouter.getInstance().open(iotDevice.clickUrl)
                    if (TextUtils.equals(iotDevice.localType, STATE_MORE)) {
                        // The more entry reports its own event with the device statistics alone.
                        // Real devices go through reportEvent, which adds their appliance type.
                        StatisticsUtil.onEvent("a0000000241", StatisticsHelper2.getDeviceStatistics())
                    } else {
                        reportEvent("a0000000239", iotDevice.applianceType)
                    }
                    UserCenterStatistics.clickUserCenter()
                }
            }
        }

    }

    /**
     * Swaps the switch icon for a loading drawable and spins it. If the animation resource loads
     * as null, the icon is left unchanged.
     */
    private fun showSwitchLoading(switchView: ImageView) {
        val context: Context = BaseApplication.getAppContext()
        val animation: Animation? = AnimationUtils.loadAnimation(context, com.obvovik.call.R.anim.rotate)
        animation?.run {
            switchView.clearAnimation()
            switchView.setImageResource(R.drawable.settings_iot_device_switch_loading)
            switchView.startAnimation(animation)
        }
    }

    /**
     * Copies nothing extra: it adds the appliance type to the map returned by getDeviceStatistics
     * under a fixed key, then sends that map with the event id.
     */
    private fun reportEvent (eventId:String ,applianceType:String){
        val extra: MutableMap<String, String> = StatisticsHelper2.getDeviceStatistics()
        extra["IOT设备类型"] = applianceType
        StatisticsUtil.onEvent(eventId, extra)
    }

    /**
     * ConcurrentHashMap iteration is weakly consistent, so restoreSwitch can remove entries while
     * this loop walks the map.
     */
    fun restoreAllSwitches() {
        pendingSwitches.forEach {
            restoreSwitch(it.key)
        }
    }

    /**
     * Stops the spin on the view recorded for this appliance and reloads its saved icon. With no
     * saved icon, it only stops the animation. An unknown id does nothing.
     */
    fun restoreSwitch(applianceId: String) {
        val pendingSwitch: PendingSwitch? = pendingSwitches.get(applianceId)
        pendingSwitch?.run {
            // 没有开关图标时，只停止加载动画
            if (TextUtils.isEmpty(pendingSwitch.iconUrl)) {
                switchView?.clearAnimation()
                pendingSwitches.remove(applianceId)
                return
            }
            // 更新加载状态开关布局
            switchView?.run {
                clearAnimation()
                Glide.with(BaseApplication.getAppContext()).load(pendingSwitch.iconUrl).into(this)
            }
        }
        // Removing the entry means a second restore for the same id is a no-op until the switch is
        // tapped again.
        pendingSwitches.remove(applianceId)
    }

    /**
     * Replaces only the first device whose applianceId matches, then refreshes the whole list.
     * With no match, or before setData, nothing changes.
     */
    fun updateDevice(iotDeviceBean:IotDeviceBean){
        devices?.let {devices->
            devices.forEachIndexed { position, it ->
                if ( TextUtils.equals(it.applianceId,iotDeviceBean.applianceId) ){
                    this.devices?.set(position, iotDeviceBean)
                    notifyDataSetChanged()
                    return
                }
            }
        }
    }

    /**
     * A null list leaves the current data untouched. For example, eight devices keep the first
     * five and add the more entry, giving six cards, while an empty list gives just the more card.
     * The list is a copy, so later changes to the caller's list do not reach the adapter.
     */
    fun setData(devices: List<IotDeviceBean>?) {
        devices?.let {
            val tempDevices: MutableList<IotDeviceBean> = CopyOnWriteArrayList<IotDeviceBean>(
                    if (devices.size > 5) devices.subList(0, 5) else devices
            )
            // 末尾加一个更多设备
            val moreDevice = IotDeviceBean().apply {
                localType = STATE_MORE
                clickUrl = moreUrl
            }
            tempDevices.add(moreDevice)

            this.devices = tempDevices

            val context: Context = BaseApplication.getAppContext()
            // 根据屏幕宽度计算item宽度
            if (tempDevices.size > 2) {
                // The size counts the more entry, so this branch means at least two real devices.
                // On a 1080px screen at density 3, this gives (1080 - 201) / 2 = 439px. The else
                // branch, for a single device or none, gives (1080 - 153) / 2 = 463px.
                this.itemWidth = (DensityUtils2.getScreenWidth(context) - DensityUtils2.dp2px(context, 67f)) / 2
            } else {
                this.itemWidth = (DensityUtils2.getScreenWidth(context) - DensityUtils2.dp2px(context, 51f)) / 2
            }
            // 刷新列表
            notifyDataSetChanged()
        }
    }

    /**
     * Must be called before setData for the more entry to get a clickUrl.
     */
    fun setMoreUrl(url: String?) {
        moreUrl = url
    }

    override fun getItemCount(): Int {
        return devices?.size ?: 0
    }

    fun setUrlClickListener(listener: UrlClickListener?) {
        this.listener = listener
    }

    /**
     * Looks up every child view once, when the holder is created.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var body: ConstraintLayout = itemView.findViewById(R.id.cl_body)
        var icon: ImageView = itemView.findViewById(R.id.iv_device_icon)
        var nameView: TextView = itemView.findViewById(R.id.tv_device_name)
        var tipsView: TextView = itemView.findViewById(R.id.tv_device_tips)
        var groupNameView: TextView = itemView.findViewById(R.id.tv_group_name)
        var switchView: ImageView = itemView.findViewById(R.id.iv_device_switch)
        var switchLeftView: ImageView = itemView.findViewById(R.id.iv_device_switch_left)
        var switchContainer: View = itemView.findViewById(R.id.ll_device_switch)
        var switchLeftContainer: View = itemView.findViewById(R.id.ll_device_switch_left)
        var knowMoreLayout: LinearLayout = itemView.findViewById(R.id.ll_know_more)
        var knowMoreIcon: ImageView = itemView.findViewById(R.id.iv_know_more_icon)
    }

    /**
     * Loads the icon and makes the given container clickable. Nothing is wired when clickUrl is
     * null, so that switch does not respond to taps.
     */
    private fun bindSwitch(body: View, switchView: ImageView, iconUrl: String?, clickUrl: String?, applianceType: String, applianceId: String?) {
        // 加载开关icon
        if (iconUrl != null) {
            Glide.with(BaseApplication.getAppContext()).load(iconUrl).into(switchView)
        }
        if (clickUrl != null) {
            body.setOnClickListener {
                listener?.onUrlClick(clickUrl)
                showSwitchLoading(switchView)
                if (applianceId != null) {
                    // Recorded only when an applianceId exists. A later tap on the same appliance,
                    // including the other switch in the ALL case, replaces the earlier record.
                    val pendingSwitch = PendingSwitch()
                    pendingSwitch.iconUrl = iconUrl
                    pendingSwitch.switchView = switchView
                    pendingSwitches[applianceId] = pendingSwitch
                }
                reportEvent("a0000000240", applianceType)
                UserCenterStatistics.clickUserCenter()
            }
        }
    }

    /**
     * Holds what restoreSwitch needs: the icon to reload and the view that is currently showing
     * the loading spin.
     */
    class PendingSwitch {
        var iconUrl: String? = null
        var switchView: ImageView? = null
    }

    /**
     * Receives the clickUrl of a tapped switch. Card taps bypass it and open their URL through
     * UrlRouter directly.
     */
    interface UrlClickListener {
        fun onUrlClick(url: String)
    }
}
