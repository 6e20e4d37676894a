/*
 * Row holder for transcription search results that reuses the list row layout. The title and
 * preview are passed through getHighText together with the result's key, and the preview call also
 * sets isNeedRemove. The time and duration are formatted the same way as in the plain list row.
 */
package com.baidu.duer.superapp.device.calltranscription.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.calltranscription.getHighText
import com.baidu.duer.superapp.device.calltranscription.model.CallTransSearchResult
import com.baidu.duer.superapp.device.voicenote.TimeFormatter

/**
 * 描述:通话转写搜索列表的item
 *
 */
class CallTransSearchItemViewHolder constructor(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.device_call_trans_list_item, parent, false)
) {
    val title by lazy {
        itemView.findViewById<TextView>(R.id.note_item_title)
    }
    val tag by lazy {
        itemView.findViewById<TextView>(R.id.note_item_tag)
    }
    val content by lazy {
        itemView.findViewById<TextView>(R.id.note_item_content)
    }
    val time by lazy {
        itemView.findViewById<TextView>(R.id.note_item_time)
    }
    val voiceTime by lazy {
        itemView.findViewById<TextView>(R.id.note_item_voice_time)
    }

    fun bindTo(item: CallTransSearchResult) {
        val builder = getHighText(item.noteTitle, item.key)
        title.text = builder
        // Visibility is decided on the raw preview, before getHighText runs, and is set on both
        // branches so recycled rows are reset.
        if (TextUtils.isEmpty(item.notePreview)) {
            content.visibility = View.GONE
        } else {
            content.visibility = View.VISIBLE
        }
        content.text = getHighText(item.notePreview, item.key, isNeedRemove = true)
        // Uses noteTime here, where the list row uses noteCreateTime.
        time.text = TimeFormatter.format(item.noteTime, "yyyy/MM/dd HH:mm")
        voiceTime.text = TimeFormatter.formatDuration(item.mp3Duration)
    }
}
