/*
 * Row holder for the call transcription list. It inflates device_call_trans_list_item from the
 * parent itself and fills in the title, preview, creation time and audio duration from a
 * CallTransData record.
 */
package com.baidu.duer.superapp.device.calltranscription.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.calltranscription.db.CallTransData
import com.baidu.duer.superapp.device.voicenote.TimeFormatter

/**
 * 描述:list页列表
 *
 */
class CallTransItemViewHolder constructor(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.device_call_trans_list_item, parent, false
    )
){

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

    fun bindTo(item: CallTransData) {
        title.text = item.noteTitle
        // Both branches set visibility because recycled holders keep the previous row's state.
        // TextUtils.isEmpty treats a null preview and an empty one alike.
        if (TextUtils.isEmpty(item.notePreview)) {
            content.visibility = View.GONE
        } else {
            content.visibility = View.VISIBLE
        }
        content.text = item.notePreview
        // The pattern gives year/month/day followed by a 24-hour hour:minute.
        time.text = TimeFormatter.format(item.noteCreateTime, "yyyy/MM/dd HH:mm")
        // formatDuration turns the stored mp3 length into display text.
        voiceTime.text = TimeFormatter.formatDuration(item.mp3Duration)
    }
}
