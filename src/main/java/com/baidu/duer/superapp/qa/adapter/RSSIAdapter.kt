/*
 * Shows a list of RssiEntity rows in a RecyclerView, one row per entry with a time and four RSSI
 * strings: right and left earbud, each on BT and TWS. onCreateViewHolder inflates qa_item_rssi,
 * and the ViewHolder finds its five TextViews once. onBindViewHolder fills those views and colors
 * the BT pair and the TWS pair separately. The row count comes from rssiList, which setData
 * replaces.
 */
package com.baidu.duer.superapp.qa.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.rssi.RssiEntity
import com.baidu.duer.superapp.R

class RSSIAdapter : RecyclerView.Adapter<RSSIAdapter.ViewHolder>() {

    /**
     * Read by getItemCount and onBindViewHolder; it starts empty, so no rows show until setData
     * runs.
     */
    var rssiList: List<RssiEntity> = listOf()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.also {
            it.rssiTimeView.text = rssiList[position].rssiTime
            it.rightBtView.text = rssiList[position].rightBtRssi
            it.rightTwsView.text = rssiList[position].rightTwsRssi
            it.leftBtView.text = rssiList[position].leftBtRssi
            it.leftTwsView.text = rssiList[position].leftTwsRssi

            //右耳蓝牙比左耳蓝牙RSSI高20，右耳BT字体标红，左耳BT字体正常
            if (Math.abs(rssiList[position].rightBtRssi.toInt() - rssiList[position].leftBtRssi.toInt()) >= 20) {
                if (rssiList[position].rightBtRssi.toInt() - rssiList[position].leftBtRssi.toInt() > 0) {
                    it.rightBtView.setTextColor(Color.RED)
                } else {
                    it.rightBtView.setTextColor(Color.BLACK)
                }
                if (rssiList[position].leftBtRssi.toInt() - rssiList[position].rightBtRssi.toInt() > 0) {
                    it.leftBtView.setTextColor(Color.RED)
                } else {
                    it.leftBtView.setTextColor(Color.BLACK)
                }
            } else {
                // Both colors are set on every bind because views are recycled; without this a row
                // could keep red text from an earlier entry.
                it.rightBtView.setTextColor(Color.BLACK)
                it.leftBtView.setTextColor(Color.BLACK)
            }

            //右耳TWS比左耳TWS RSSI高20，右耳TWS字体标紫色，左耳TWS字体正常
            if (Math.abs(rssiList[position].rightTwsRssi.toInt() - rssiList[position].leftTwsRssi.toInt()) >= 20) {
                if (rssiList[position].rightTwsRssi.toInt() - rssiList[position].leftTwsRssi.toInt() > 0) {
                    it.rightTwsView.setTextColor(Color.parseColor("#FF00FF"))
                } else {
                    it.rightTwsView.setTextColor(Color.BLACK)
                }

                if (rssiList[position].leftTwsRssi.toInt() - rssiList[position].rightTwsRssi.toInt() > 0) {
                    it.leftTwsView.setTextColor(Color.parseColor("#FF00FF"))
                } else {
                    it.leftTwsView.setTextColor(Color.BLACK)
                }
            } else {
                it.rightTwsView.setTextColor(Color.BLACK)
                it.leftTwsView.setTextColor(Color.BLACK)
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.qa_item_rssi, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return rssiList.size
    }

    /**
     * Only swaps the reference the adapter reads from; the passed list is not copied.
     */
    fun setData(rssiCollectionList: List<RssiEntity>) {
        rssiList = rssiCollectionList
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Lookups run once per holder, so each bind reuses these references instead of searching
         * the layout again.
         */
        var rssiTimeView: TextView = itemView.findViewById(R.id.rssiTime)
        val rightBtView: TextView = itemView.findViewById(R.id.rightBtValue)
        val rightTwsView: TextView = itemView.findViewById(R.id.rightTwsValue)
        val leftBtView: TextView = itemView.findViewById(R.id.leftBtValue)
        val leftTwsView: TextView = itemView.findViewById(R.id.leftTwsValue)

    }


}
