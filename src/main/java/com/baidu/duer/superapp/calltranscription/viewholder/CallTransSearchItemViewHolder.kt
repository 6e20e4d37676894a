/*
 * Fills the same list-item layout as the plain note row, but from a search result. Both title and
 * preview pass through getHighText with the result's own key, and the time comes from noteTime
 * rather than a creation time.
 */
package com.baidu.duer.superapp.calltranscription.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.calltranscription.R
import com.baidu.duer.superapp.calltranscription.getHighText
import com.baidu.duer.superapp.calltranscription.model.CallTransSearchResult
import com.baidu.duer.superapp.device.util.TimeFormatUtil

class CallTransSearchItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.calltrans_list_item, parent, false)
) {
    val title: TextView by lazy { itemView.findViewById<TextView>(R.id.note_item_title) }
    val tag: TextView by lazy { itemView.findViewById<TextView>(R.id.note_item_tag) }
    val content: TextView by lazy { itemView.findViewById<TextView>(R.id.note_item_content) }
    val time: TextView by lazy { itemView.findViewById<TextView>(R.id.note_item_time) }
    val voiceTime: TextView by lazy { itemView.findViewById<TextView>(R.id.note_item_voice_time) }
    fun bindTo(item: CallTransSearchResult) {
        title.text = getHighText(item.noteTitle, item.key)
        // Emptiness is tested on the raw preview before any highlighting.
        if (TextUtils.isEmpty(item.notePreview)) {
            content.visibility = View.GONE
        } else {
            content.visibility = View.VISIBLE
        }
        // Only the preview passes isNeedRemove = true; the title is highlighted without it.
        content.text = getHighText(item.notePreview, item.key, isNeedRemove = true)
        time.text = TimeFormatUtil.formatTimestampSeconds(item.noteTime, "yyyy/MM/dd HH:mm")
        voiceTime.text = TimeFormatUtil.formatDuration(item.mp3Duration)
    }
}
