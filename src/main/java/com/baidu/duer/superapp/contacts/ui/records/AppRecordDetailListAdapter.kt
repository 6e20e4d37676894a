/*
 * Shows each call Record of a flat list as one detail row with a direction icon, a 12-hour ringing
 * time, a call-mode label and a status text. The caller assigns `records`. The RecyclerView then
 * sizes the list from it, inflates one RecordDetailItemViewHolder per visible row, and
 * `onBindViewHolder` hands the record at that position to `bind`, which fills all four views.
 * Assigning `records` does not notify the RecyclerView by itself, so the caller must trigger the
 * refresh.
 */
package com.baidu.duer.superapp.contacts.ui.records

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.service.contact.Record

import contacts2.isCallCompleted
import app.util3.TimeFormatter

internal class AppRecordDetailListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list and an empty list both give zero rows.
     */
    var records: List<Record>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RecordDetailItemViewHolder) {
            // `getOrNull` skips binding when the position lies past the end of the current list,
            // for example after `records` was replaced by a shorter list.
            records?.getOrNull(position)?.let {
                holder.bind(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.contacts_record_detail_item_view,
            parent, false)
        return RecordDetailItemViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return records?.size ?: 0
    }

    /**
     * The id is just the position, so ids follow row slots rather than particular records.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class RecordDetailItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val directionIcon: ImageView = itemView.findViewById(R.id.direction)
        private val timeView: TextView = itemView.findViewById(R.id.time)
        private val typeView: TextView = itemView.findViewById(R.id.type)
        private val statusView: TextView = itemView.findViewById(R.id.status)

        fun bind(record: Record) {

            // direction 2 is an outgoing call, anything else shows as incoming
            when (record.direction) {
                2 -> {
                    directionIcon.setImageResource(R.drawable.contacts_records_call_out_icon)
                }
                else -> {
                    directionIcon.setImageResource(R.drawable.contacts_records_call_in_icon)
                }
            }

            // A null ringingTime yields null here, which clears the TextView instead of keeping
            // the text of a recycled row.
            timeView.text = record.ringingTime?.let {
                TimeFormatter.formatTime12h(it.toLong())
            }

            // call mode 1: audio and video, 2: audio only
            when (record.callMode) {
                1 -> {
                    typeView.text = itemView.resources.getString(R.string.contacts_record_audio_video)
                }
                2 -> {
                    typeView.text = itemView.resources.getString(R.string.contacts_record_audio_only)
                }
                else -> {
                    typeView.text = ""
                }
            }

            // Status 1 splits on direction: direction 1 gives the missed string, any other gives
            // the no-response string. Any other status shows the call duration if
            // `isCallCompleted` holds, otherwise no-response.
            val statusString = when (record.status) {
                1 -> {
                    if (record.direction == 1) {
                        itemView.context.getString(R.string.contacts_record_detail_missed)
                    } else {
                        itemView.context.getString(R.string.contacts_record_detail_no_response)
                    }
                }
                else -> {
                    if (record.isCallCompleted()) {
                        // Null off-hook or hung-up times are passed as 0 to `formatDuration`.
                        TimeFormatter.formatDuration(record.offHookTime?.toLong() ?: 0, record.hungUpTime?.toLong() ?: 0)
                    } else {
                        itemView.context.getString(R.string.contacts_record_detail_no_response)
                    }
                }
            }

            statusView.text = statusString

            // The selected state is set for exactly the pair (direction 1, status 1) that chose
            // the missed text above.
            statusView.isSelected = record.direction == 1 &&
                record.status == 1

        }

    }

}
