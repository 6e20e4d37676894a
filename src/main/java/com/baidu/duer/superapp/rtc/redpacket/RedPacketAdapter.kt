/*
 * Binds award entries into tiles in a RecyclerView. On each bind, visibility is reset, then
 * displayStyle picks the background bitmap, the tile size and the text margins. Cash values are
 * read as hundredths and drawn with one style on the currency sign and another on the digits. The
 * caption below comes from the "desc" key of the extend JSON. The list is held by reference:
 * setData swaps it and notifies, while setDataField swaps it silently.
 */
package com.baidu.duer.superapp.rtc.redpacket

import android.text.SpannableString
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.call2.ScreenUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.baidu.duer.superapp.rtc.R
import java.text.DecimalFormat
import logging.Logger2

class RedPacketAdapter(dataList: List<RedPacketBean>) : RecyclerView.Adapter<RedPacketAdapter.ViewHolder>() {

    /**
     * Held as given, not copied; getItemCount and onBindViewHolder read it directly, so the
     * caller's list must not change without a notify.
     */
    private var data = dataList
    /**
     * Always two decimals: 12.5 formats as "12.50" and 0.05 as "0.05".
     */
    private val decimalFormat = DecimalFormat("0.00")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rtc_red_package_item_layout, parent, false)
        return RedPacketAdapter.ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val bean = data[position]
        val extend = bean.extend
        val value = bean.value
        val displayStyle = bean.displayStyle
        val title = bean.title

        holder.apply {
            // Reset on every bind because holders are recycled, and one last bound to a DEFAULT
            // item has these views GONE. A displayStyle matching no branch below keeps whatever
            // sizes and texts the holder had.
            giftTitle.visibility = View.VISIBLE
            money.visibility = View.VISIBLE
            extendTextView.visibility = View.VISIBLE
            val bitmap = RedPacketResMgr.ins.lotteryResultItemBg()
            when (displayStyle) {
                RedPacketBean.TYPE_DISPLAYSTYLE_CASH -> {
                    awardBackground.layoutParams.also {
                        it.width = ScreenUtil.dpToPx(93.66f)
                        it.height = ScreenUtil.dpToPx(115.66f)
                    }
                    awardBackground.setImageBitmap(bitmap)
                    giftTitle.text = title
                    showCashValue(value, money)
                    (giftTitle.layoutParams as ConstraintLayout.LayoutParams).let {
                        // Cash tiles put the title 4dp above the amount and the caption flush;
                        // non-cash tiles use 12dp and 8dp. Both branches set these so a recycled
                        // holder never keeps the other style's margins.
                        it.bottomMargin = ScreenUtil.dpToPx(4f)
                    }
                    (extendTextView.layoutParams as ConstraintLayout.LayoutParams).let {
                        it.topMargin = ScreenUtil.dpToPx(0f)
                    }
                }
                RedPacketBean.TYPE_DISPLAYSTYLE_NON_CASH -> {
                    awardBackground.layoutParams.also {
                        it.width = ScreenUtil.dpToPx(93.66f)
                        it.height = ScreenUtil.dpToPx(115.66f)
                    }
                    awardBackground.setImageBitmap(bitmap)
                    giftTitle.text = title
                    // Non-cash values are shown verbatim, with no parsing.
                    money.text = value
                    (giftTitle.layoutParams as ConstraintLayout.LayoutParams).let {
                        it.bottomMargin = ScreenUtil.dpToPx(12f)
                    }
                    (extendTextView.layoutParams as ConstraintLayout.LayoutParams).let {
                        it.topMargin = ScreenUtil.dpToPx(8f)
                    }
                }
                RedPacketBean.TYPE_DISPLAYSTYLE_DEFAULT -> {
                    // This local replaces the shared tile bitmap for this style, which uses its
                    // own image at a 263.33 x 144 dp size with all texts hidden.
                    val bitmap = RedPacketResMgr.ins.randomDefaultBitmap()
                    awardBackground.layoutParams.let {
                        it.width = ScreenUtil.dpToPx(263.33f)
                        it.height = ScreenUtil.dpToPx(144.0f)
                    }
                    awardBackground.setImageBitmap(bitmap)
                    giftTitle.visibility = View.GONE
                    money.visibility = View.GONE
                    extendTextView.visibility = View.GONE
                }
            }
        }


        // extend is JSON, and only its "desc" field is shown. Empty extend, a parse failure or a
        // non-object result leaves extendTextView empty.
        holder.extendTextView.text = ""
        // The caption was cleared just above so a recycled holder never shows an earlier item's
        // desc.
        if (!TextUtils.isEmpty(extend)) {
            try {
                val jsonObject = JSON.parse(extend) as JSONObject
                // A missing "desc" gives empty text; a non-string value is shown through toString,
                // so 5 becomes "5".
                val extendString = jsonObject["desc"]?.toString() ?: ""
                holder.extendTextView.text = extendString
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Looks up the four item views once per inflation; the IDs must exist in
     * rtc_red_package_item_layout.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var money: TextView = itemView.findViewById(R.id.money)
        var awardBackground: ImageView = itemView.findViewById(R.id.award_background)
        var extendTextView: TextView = itemView.findViewById(R.id.extend_textview)
        var giftTitle: TextView = itemView.findViewById(R.id.gift_title)
    }

    /**
     * Parses valueStr as an integer count of hundredths: 500 gives "￥5", 1234 gives "￥12.34", 1250
     * gives "￥12.50" and null gives "￥0". A non-integer string such as "12.5" throws, is logged,
     * and leaves the TextView's earlier text in place.
     */
    fun showCashValue(valueStr: String?, textView: TextView) {
        try {
            val value = valueStr?.toInt() ?: 0
            val integerValue = if (value % 100 == 0) "￥${value / 100}" else {
                val amountString = decimalFormat.format(value / 100.0).toString()
                "￥$amountString"
            }
            val spannableString = SpannableString(integerValue)

            val style1 = TextAppearanceSpan(
                textView.context, R.style.rtc_approval_detail_info_style1
            )

            // The string always starts with the one-character sign, so 0..1 styles the sign and
            // 1..length styles the digits.
            spannableString.setSpan(style1, 0, 1, SpannableString.SPAN_INCLUSIVE_INCLUSIVE)

            val style2 = TextAppearanceSpan(
                textView.context, R.style.rtc_approval_detail_info_style2
            )

            spannableString.setSpan(style2, 1, integerValue.length, SpannableString.SPAN_INCLUSIVE_INCLUSIVE)

            textView.text = spannableString
        } catch (e: Exception) {
            Logger2.tag(TAG).e("showCashValue$e")
        }
    }

    /**
     * Replaces the list by reference and redraws every item.
     */
    fun setData(dataList: List<RedPacketBean>) {
        data = dataList
        notifyDataSetChanged()
    }

    /**
     * Returns the held list itself, not a copy.
     */
    fun getData(): List<RedPacketBean> {
        return data
    }

    override fun getItemCount(): Int = data.size

    companion object {
        const val TAG = "RedPacketAdapter"
    }

    /**
     * Replaces the list without notifying, so callers must notify the adapter themselves before
     * the RecyclerView next reads the count.
     */
    fun setDataField(list: List<RedPacketBean>) {
        this.data = list
    }

}
