/*
 * Backs the service grid with a short list for the collapsed state and a full list for the
 * expanded state; displayedItems points at the one that isAllServiceShown selects. With more than
 * 8 services, the short list is the first 7 plus a synthetic "更多" entry, and the full list has
 * that same entry inserted at index 7. Tapping the "更多" entry flips the state and rebinds the
 * grid. For each item, binding shows either a red dot (isRed) or a new badge (corner sign
 * "CLICKREMINDER" whose id SettingsManager has not recorded as clicked). Taps on other items
 * record that click and open the item's clickUrl.
 */
package com.baidu.duer.superapp.business.settings.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.business.settings.R
import app.settings.SettingsManager
import com.baidu.duer.superapp.business.settings.bean.DeviceServiceItem
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.statistics.StatisticsHelper2
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.bumptech.glide.Glide
import logging.Logger2
import router.UrlRouter
import java.util.concurrent.CopyOnWriteArrayList

class AllSuperAbilityAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var allItems: MutableList<DeviceServiceItem>? = null
    private var shortItems: MutableList<DeviceServiceItem>? = null
    private var displayedItems: List<DeviceServiceItem>? = null

    /**
     * Kept across setData calls, so new data keeps the current expanded or collapsed state.
     */
    private var isAllServiceShown = false
    /**
     * The toggle entry is recognised only by nickname, so any item with this nickname binds as the
     * toggle.
     */
    private val moreLabel = "更多"

    fun setIsAllServiceShown(isShown: Boolean) {
        isAllServiceShown = isShown

        if (isAllServiceShown) {
            displayedItems = allItems
        } else {
            displayedItems = shortItems
        }

        notifyDataSetChanged()
    }

    fun setData(abilityList: List<DeviceServiceItem>?) {

        // Null input is ignored; the previous lists and display stay as they were.
        if (abilityList == null) {
            return
        }

        // Example with 10 services: the short list is s0..s6 plus "更多" (8 cells), and the full
        // list is s0..s6, "更多", s7, s8, s9 (11 cells).
        if (abilityList.size > 8) {
            //构建2个列表
            val tempItems = CopyOnWriteArrayList<DeviceServiceItem>(abilityList)
            //1.不默认展开时：非更多按钮的功能，少于8个，有更多按钮
            this.shortItems = tempItems.subList(0, 7)
            val moreBean = DeviceServiceItem()
            moreBean.nickname = moreLabel
            this.shortItems?.add(moreBean)
            //2.默认展开时：全部功能+更多按钮
            this.allItems = ArrayList<DeviceServiceItem>(abilityList)
            // The same moreBean object sits in both lists, and both copies hold the caller's item
            // objects, so an isRed change on an item shows in either view.
            this.allItems?.add(7, moreBean)

        } else {
            //:功能列表是全部功能+无更多按钮
            this.shortItems = abilityList as MutableList<DeviceServiceItem>
            this.allItems = abilityList
        }

        //按当前展开状态刷新列表
        setIsAllServiceShown(isAllServiceShown)
    }


    fun getData(): List<DeviceServiceItem>? {
        return displayedItems
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun isAllServiceShown(): Boolean {
        return isAllServiceShown
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout
                .settings_device_service_item_view_vertical, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (displayedItems != null) displayedItems!!.size else 0
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as ViewHolder, position)
    }

    fun bindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = displayedItems?.get(position)
        if (item != null) {
            //title red
            viewHolder.redDotView.visibility = View.GONE
            //new red
            viewHolder.newBadgeView.visibility = View.GONE
            viewHolder.titleView.text = item.nickname
            val iconUrl = item.iconUrl
            if (iconUrl != null) {
                Glide.with(BaseApplication.getAppContext()).load(iconUrl)
                    .placeholder(R.drawable.common_jalvozo_logo)
                    .into(viewHolder.iconView)
            } else {
                // Clearing cancels any load still pending for this recycled view, so an earlier
                // item's icon cannot land on it later.
                Glide.with(BaseApplication.getAppContext()).clear(viewHolder.iconView)
                viewHolder.iconView.setImageResource(R.drawable.common_jalvozo_logo)
            }
            // Set after the Glide step, so the toggle entry shows the expand or collapse icon that
            // matches the current state.
            if (moreLabel == item.nickname) {
                if (isAllServiceShown) {
                    viewHolder.iconView.setImageResource(R.drawable.settings_device_service_more_show)
                } else {
                    viewHolder.iconView.setImageResource(R.drawable.settings_device_service_more_hide)
                }
                viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The statistics event is chosen by the state before the toggle.
                        if (isAllServiceShown) {
                            StatisticsUtil.onEvent("a0000000229", StatisticsHelper2.getDeviceStatistics())
                        } else {
                            StatisticsUtil.onEvent("a0000000228", StatisticsHelper2.getDeviceStatistics())
                        }
                        setIsAllServiceShown(!isAllServiceShown)
                    }
                })
                if (shouldShowMoreRedDot()) {
                    viewHolder.newBadgeView.visibility = View.VISIBLE
                }
            } else {
                val cornerSignType =
                    item.cornerSign?.renderInfo?.type
                // The badge takes precedence: a "CLICKREMINDER" item never shows the red dot, even
                // when it has been clicked and isRed is true.
                if(TextUtils.equals(cornerSignType, "CLICKREMINDER")){
                    if(!SettingsManager.getInstance().isSettingDeviceItemClicked(item.id)){
                        viewHolder.newBadgeView.visibility = View.VISIBLE
                    }
                }else if (item.isRed) {
                    viewHolder.redDotView.visibility = View.VISIBLE
                }
                // Setting the listener on every bind replaces a toggle listener that a recycled
                // view may still carry.
                viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        handleItemClick(item)
                    }
                })
            }
        }
    }

    private fun shouldShowMoreRedDot(): Boolean{
        // Fewer than 9 entries means there is no toggle entry, so nothing is hidden in the
        // collapsed view.
        if(allItems == null || allItems!!.size < 9){
            return false
        }
        val tempItems = CopyOnWriteArrayList<DeviceServiceItem>(allItems?:ArrayList())
        if(tempItems.size > 8){
            // Index 8 onward of the full list holds exactly the items hidden when collapsed. With
            // 10 services, indices 8..10 are s7..s9.
            for (index: Int in 8 until tempItems.size){
                Logger2.tag(TAG).i("shouldMoreBtnShowNewFlag...cornerSignType:${tempItems[index]?.cornerSign?.renderInfo?.type}")
                val cornerSignType =
                    tempItems[index]?.cornerSign?.renderInfo?.type
                if(TextUtils.equals(cornerSignType, "CLICKREMINDER")){
                    if(!SettingsManager.getInstance().isSettingDeviceItemClicked(tempItems[index]?.id)){
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun handleItemClick(item: DeviceServiceItem) {
        val cornerSignType =
            item.cornerSign?.renderInfo?.type
        // The badge disappears the next time this item is bound; this method does not refresh the
        // grid itself.
        if(TextUtils.equals(cornerSignType, "CLICKREMINDER")){
            if(!SettingsManager.getInstance().isSettingDeviceItemClicked(item.id)){
                SettingsManager.getInstance().setSettingDeviceItemClicked(item.id)
            }
        }
        val url = item.clickUrl
        // With no clickUrl, only the click record is kept: there is no navigation and no
        // statistics.
        if (url != null) {
            UrlRouter.getInstance().open(url)
            StatisticsHelper2.onEventWithClientType("a0000000226_", item.nickname)
            StatisticsHelper2.onEventWithServiceType(item.nickname)
        }
    }

    /**
     * Searches allItems for the first item with a matching nickname, sets its dot and rebinds.
     * Because the items are shared, the short list shows the change too. If data has not arrived
     * yet or nothing matches, nothing happens and nothing is redrawn.
     */
    fun updateRedDot(nickname: String, count: Int) {
        allItems?.forEach {
            if (TextUtils.equals(nickname, it.nickname)) {
                it.isRed = count > 0
                notifyDataSetChanged()
                return
            }
        }
    }

    class ViewHolder : RecyclerView.ViewHolder {
        var titleView: TextView
        var iconView: ImageView
        var redDotView: ImageView
        var newBadgeView: ImageView

        constructor(itemView: View) : super(itemView) {
            titleView = itemView.findViewById(R.id.tv_content)
            iconView = itemView.findViewById(R.id.iv_icon)
            redDotView = itemView.findViewById(R.id.service_red)
            newBadgeView = itemView.findViewById(R.id.iv_new)
        }
    }

    companion object {
        private const val TAG = "AllSuperAbilityAdapter"
    }
}
