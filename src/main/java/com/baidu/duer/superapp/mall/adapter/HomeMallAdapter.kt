/*
 * Binds a nullable list of mall products to RecyclerView rows, loading the tag and product images
 * with Glide and sending taps to a web page along with a click statistic. setData replaces the
 * list and redraws every row. getItemCount and onBindViewHolder then read that same list by
 * position. Each row's click listener captures the item and position it had at bind time and
 * passes them to the static onItemClick.
 */
package com.baidu.duer.superapp.mall.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.mall.R
import com.baidu.duer.superapp.mall.card.entity.MallHomeCardInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import router.Router2

class HomeMallAdapter(context: Context): RecyclerView.Adapter<HomeMallViewHolder>() {
    @JvmField
    val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
    @JvmField
    var items: ArrayList<MallHomeCardInfo.Item>? = null

    companion object {
        /**
         * 打开商品详情页并统计点击事件
         */
        @JvmStatic
        fun onItemClick(item: MallHomeCardInfo.Item?, position: Int, view: View) {
            // A null item or a null url returns early, so neither the navigation nor the statistic
            // event happens.
            item ?: return
            val url = item.url ?: return
            val bundle = Bundle()
            bundle.putString("web_url",url)
            Router2.getInstance().build("/core/CommonWebActivity").with(bundle).navigation()

            // The event extras carry the row position as text and the product url, sent under a
            // fixed event name.
            val map = hashMapOf<String, String>()
            map["position"] = position.toString()
            map["productUrl"] = url
            StatisticsUtil.onEventWithExtra("evnonex://app_home_mall/MallProductClicked", map)
        }
    }

    override fun onBindViewHolder(holder: HomeMallViewHolder, position: Int) {
        //首页商城商品列表
        val item = items?.get(position)
        // When promotionTag is null, let is skipped and the elvis branch clears the view, so a
        // recycled row does not keep the previous item's tag image.
        item?.promotionTag?.let {
            Glide.with(BaseApplication.getInstance()).load(it).into(holder.promotionTagView)
        } ?: Glide.with(BaseApplication.getInstance()).clear(holder.promotionTagView)
        val spuTag = item?.spuTag
        // Tag text is used only when both the item and its spuTag exist; otherwise the plain name
        // is shown.
        if(item != null && spuTag != null){
            holder.titleView.setTagText(spuTag, item.name)
        }else{
            holder.titleView.text = item?.name
        }
        holder.priceView.text = "¥" + item?.priceString
        // RoundedCorners(20) rounds the product image corners with a 20-pixel radius.
        Glide.with(BaseApplication.getInstance()).load(item?.imageUrl).apply(
            RequestOptions().transform(RoundedCorners(20))
        ).into(holder.productImageView)

        //商品点击事件统计
        holder.itemView.setOnClickListener {
            // The position captured at bind time is passed, not one re-read when the click
            // happens.
            onItemClick(item, position, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeMallViewHolder {
        val view = mLayoutInflater.inflate(R.layout.mall_home_card_item_layout, parent, false)
        return HomeMallViewHolder(view)
    }

    fun setData(dataList: ArrayList<MallHomeCardInfo.Item>?) {
        // The given list is stored by reference, and null makes getItemCount return 0.
        items = dataList
        // Every row is rebound, because no per-item change is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
}
