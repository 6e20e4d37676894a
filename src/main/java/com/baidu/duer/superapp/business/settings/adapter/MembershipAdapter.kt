/*
 * A horizontal RecyclerView adapter that shows each VipEntryInfoResult.Entry as a membership card
 * with a header, title, subtitle and button. setData stores the list and redraws all rows, and
 * onCreateViewHolder inflates each card. onBindViewHolder sizes the card, fills its texts and
 * forwards button taps to the registered listener. setBackgroundImage loads header and button
 * backgrounds off the main thread, using the view's tag so that a recycled card ignores results it
 * no longer wants.
 */
package com.baidu.duer.superapp.business.settings.adapter

import android.graphics.drawable.Drawable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.util5.DensityUtils2

import com.baidu.duer.superapp.business.settings.R
import com.baidu.duer.superapp.business.settings.bean.VipEntryInfoResult
import com.baidu.duer.superapp.core.BaseApplication

import java.io.InputStream
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MembershipAdapter : RecyclerView.Adapter<MembershipAdapter.ViewHolder>() {
    companion object{
        const val TAG="MembershipAdapter"
    }
    var entries: List<VipEntryInfoResult.Entry>? = null
    private var listener: OnButtonClickListener? = null
    /**
     * Cuts the title to 11 characters plus "..." when it has no "[", or to 14 when it has one. It
     * then turns a bracketed part into red HTML with the brackets removed. For example, "Get [VIP]
     * now" (13 characters) becomes "Get <font color='#FF0000'>VIP</font> now".
     */
    fun highlightTitle(title: String?): String {
        if (title == null) return ""
        val leftIndex = title.indexOf("[")
        val rightIndex = title.indexOf("]")
        var result = title
        if (leftIndex == -1) {
            if (result.length > 11) {
                result = result.substring(0, 11) + "..."
            }
        } else {
            if (result.length > 14) {
                result = result.substring(0, 14) + "..."
            }
        }

        // The indices come from the untruncated title but are applied to result. Requiring
        // rightIndex below min(length, 14) keeps the whole bracket pair inside the kept prefix, so
        // the substrings stay in range.
        if (leftIndex != -1 && rightIndex > leftIndex && rightIndex < minOf(title.length, 14)) {
            val left = result.substring(0, leftIndex)
            val middle = result.substring(leftIndex + 1, rightIndex)
            val right = result.substring(rightIndex + 1)
            result = left + "<font color='#FF0000'>" + middle + "</font>" + right
        }

        return result
    }

    /**
     * Returns null for null input. A longer string gets the "..." added after `length` characters,
     * so the result can be length + 3 characters long.
     */
    fun ellipsize(title: String?, length: Int): String? {
        var temp = title
        if (title == null) return temp
        if (temp!!.length > length) {
            temp = temp.substring(0, length) + "..."
        }
        return temp
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A single card fills the screen width minus 30dp with no margin. Several cards get a
        // fixed width of 235dp and a 10dp gap on the right.
        if(entries?.size==1){
            holder.itemLayout.layoutParams.width=DensityUtils2.getScreenWidth(BaseApplication.appContext)-DensityUtils2.dp2px(BaseApplication.appContext,30f)
            (holder.itemLayout.layoutParams as RecyclerView.LayoutParams).setMargins(0,0,0,0)
        }else{
            holder.itemLayout.layoutParams.width=DensityUtils2.dp2px(BaseApplication.appContext,235f)
            (holder.itemLayout.layoutParams as RecyclerView.LayoutParams).setMargins(0,0,DensityUtils2.dp2px(BaseApplication.appContext,10f),0)
        }
        // The last card drops its right gap, so the row ends flush.
        if(position+1==entries?.size){
            (holder.itemLayout.layoutParams as RecyclerView.LayoutParams).setMargins(0,0,0,0)
        }
        // The click passes this position's button clickUrl, which may be null, to the listener if
        // one is set.
        holder.buttonLayout.setOnClickListener {
            listener?.onButtonClicked(entries?.get(position)?.button?.clickUrl)
        }
        holder.headerView.text = entries?.get(position)?.headerInfo?.text
        setBackgroundImage(holder.headerView, entries?.get(position)?.headerInfo?.backgroundUrl)
        // Both branches set the title the same way. Only a lone card shows its full subtitle;
        // otherwise the subtitle is cut at 12 characters.
        if(entries?.size==1){
            holder.titleView.text = Html.fromHtml(highlightTitle(entries?.get(position)?.title))
            holder.subtitleView.text =
                    entries?.get(position)?.subTitle
        }else{
            holder.titleView.text = Html.fromHtml(highlightTitle(entries?.get(position)?.title))
            holder.subtitleView.text =
                    ellipsize(entries?.get(position)?.subTitle,12)
        }
        holder.buttonView.text =
                entries?.get(position)?.button?.text
        setBackgroundImage(holder.buttonLayout, entries?.get(position)?.button?.backgroundUrl)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.settings_membership_item, parent, false)
        return ViewHolder(v)
    }

    /**
     * The tag is written before the null or empty check, so an empty URL also replaces the tag.
     * Any earlier load then fails the tag check and cannot change this view.
     */
    fun setBackgroundImage(textView: View?, url: String?) {
        textView?.tag = url
        if (textView != null && url != null && url.isNotEmpty()) {
            val requested = url
            // The download and decode run on the IO dispatcher; only the background assignment
            // switches back to Main.
            GlobalScope.launch(Dispatchers.IO) { //this: CoroutineScope
                try {
                    val url =
                            URL(url)
                    val content =
                            url.content as InputStream
                    val d: Drawable? =
                            Drawable.createFromStream(content, "src")
                    content.close()
                    withContext(Dispatchers.Main) {
                        // A recycled view now tagged with another URL keeps its current
                        // background.
                        if (textView.tag == requested) {
                            textView.background = d
                        }
                    }
                } catch (e: Exception) {
                    // Download or decode errors are only printed, and the view keeps its existing
                    // background.
                    e.printStackTrace()
                }
            }
        }
    }

    fun setData(entries: List<VipEntryInfoResult.Entry>?) {
        this.entries = entries
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null list shows no items.
        return entries?.size ?: 0
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        this.listener = listener
    }

    interface OnButtonClickListener {
        fun onButtonClicked(url: String?)
    }

    /**
     * Looks up each child view once per inflated card, so binding does no findViewById calls.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemLayout: ConstraintLayout
        var headerView: TextView
        var titleView: TextView
        var subtitleView: TextView
        var buttonView: TextView
        var buttonLayout: LinearLayout

        init {
            itemLayout = itemView.findViewById(R.id.membership_item_layout)
            headerView = itemView.findViewById(R.id.membership_item_header)
            titleView = itemView.findViewById(R.id.membership_item_title)
            subtitleView = itemView.findViewById(R.id.membership_item_subtitle)
            buttonView = itemView.findViewById(R.id.membership_item_button)
            buttonLayout = itemView.findViewById(R.id.membership_button_layout)
        }
    }
}
