/*
 * Holds the five text views of one voice-note list row for a RecyclerView adapter to fill.
 */
package com.baidu.duer.superapp.device.voicenote.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.device.R

class VoiceNoteViewHolder
constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // Each view is looked up on first access and then cached, so rebinding the row does not repeat
    // findViewById.
    val title: TextView by lazy { itemView.findViewById<TextView>(R.id.note_item_title) }
    val tag: TextView by lazy { itemView.findViewById<TextView>(R.id.note_item_tag) }
    val content: TextView by lazy { itemView.findViewById<TextView>(R.id.note_item_content) }
    val time: TextView by lazy { itemView.findViewById<TextView>(R.id.note_item_time) }
    val voiceTime: TextView by lazy { itemView.findViewById<TextView>(R.id.note_item_voice_time) }

}
