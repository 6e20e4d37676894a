/*
 * Draws one call-record row for a group of records, using the group's first record for everything
 * displayed. `bind` fills in the name with a group count, picks which portrait view and image to
 * show from the device type, and sets the direction icon, recent time, divider and a
 * status-dependent description and colours. One click listener is shared by the content area, the
 * detail button and the delete button. It forwards to `callback`: call with the first record,
 * `updateRecords` with the whole group, or `delete` with the whole group. `bind` must run before
 * any click, because the click path reads the fields it sets.
 */
package com.baidu.duer.superapp.contacts.ui.records

import app.call.RecordActionListener

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.service.contact.Record
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chauthai.swipereveallayout.SwipeRevealLayout

import app.util3.TimeFormatter

class AppRecordViewHolder(itemView: View, var callback: RecordActionListener) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Public so the adapter can register it with its swipe helper.
     */
    val swipeLayout: SwipeRevealLayout = itemView.findViewById(R.id.swipe)

    private val contentView: View = itemView.findViewById(R.id.content)

    private val defaultPortrait: ImageView = itemView.findViewById(R.id.default_portrait)
    private val speakerPortrait: ImageView = itemView.findViewById(R.id.speaker_portrait)
    private val showPortraitBg: ImageView = itemView.findViewById(R.id.show_portrait_bg)
    private val showPortrait: ImageView = itemView.findViewById(R.id.show_portrait)

    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val descView: TextView = itemView.findViewById(R.id.desc)
    private val directionView: ImageView = itemView.findViewById(R.id.direction)
    private val timeView: TextView = itemView.findViewById(R.id.time)

    private val detailButton: ImageView = itemView.findViewById(R.id.detail)
    private val divider: View = itemView.findViewById(R.id.divider)
    private val deleteButton: View = itemView.findViewById(R.id.delete)

    /**
     * Captured once at construction so rows can restore the normal name colour after showing a
     * blacklisted record in the red colour.
     */
    private val defaultNameColors = nameView.textColors

    /**
     * Assigned only in `bind`. A click arriving before the first `bind` would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var lastRecord: Record
    private lateinit var records: List<Record>

    /**
     * One listener serves three views, and `onClick` tells them apart by identity.
     */
    private val clickListener = View.OnClickListener {
        onClick(this, it)
    }

    init {
        contentView.setOnClickListener(clickListener)
        detailButton.setOnClickListener(clickListener)
        deleteButton.setOnClickListener(clickListener)
    }

    /**
     * A view that matches none of the three branches is ignored.
     */
    private fun onClick(holder: AppRecordViewHolder, v: View) {
        when (v) {
            holder.contentView -> {
                holder.callback.call(holder.lastRecord)
            }
            holder.detailButton -> {
                holder.callback.updateRecords(holder.records)
            }
            holder.deleteButton -> {
                holder.callback.delete(holder.records)
            }
        }
    }

    fun bind(group: List<Record>, showDivider: Boolean) {

        records = group

        // The group must be non-empty, since index 0 is read directly.
        lastRecord = group[0]

        // One record shows only its name. Larger groups use the format string with a count capped
        // at "99+": 12 records gives "12" and 150 records gives "99+".
        if (group.size == 1) {
            nameView.text = lastRecord.displayName
        } else {
            val count = if (group.size > 99) {
                "99+"
            } else {
                group.size.toString()
            }

            nameView.text = String.format(itemView.resources.getString(R.string.contacts_record_name_format),
                lastRecord.displayName, count)
        }

        // Every branch sets all four portrait visibilities, so a recycled row never keeps the
        // portrait layout of the previous device type.
        when (lastRecord.deviceType) {
            // speaker devices
            200,
            3 -> {
                defaultPortrait.visibility = View.INVISIBLE
                speakerPortrait.visibility = View.VISIBLE
                showPortraitBg.visibility = View.INVISIBLE
                showPortrait.visibility = View.INVISIBLE

                // The device image comes from the entry matching the record's client id, and a
                // failed load falls back to the speaker icon.
                val supportedItem = DeviceConnectionManager.getInstance()
                    .findSupportedItemByClient(lastRecord.deviceClientId)
                Glide.with(itemView.context).load(supportedItem?.clientImage).apply(
                    RequestOptions()
                        .error(R.drawable.contacts_device_speaker_icon)
                ).into(speakerPortrait)
            }

            // show device
            2 -> {
                defaultPortrait.visibility = View.INVISIBLE
                speakerPortrait.visibility = View.INVISIBLE
                showPortraitBg.visibility = View.VISIBLE
                showPortrait.visibility = View.VISIBLE
                // Show devices use the record's own avatar, cropped to a circle over the
                // background view.
                Glide.with(itemView.context).load(lastRecord.displayAvatar).apply(
                    RequestOptions()
                        .circleCrop()
                        .error(R.drawable.contacts_device_show_default_portrait)
                ).into(showPortrait)
            }

            // phone mirror device
            4 -> {
                defaultPortrait.visibility = View.INVISIBLE
                speakerPortrait.visibility = View.VISIBLE
                showPortraitBg.visibility = View.INVISIBLE
                showPortrait.visibility = View.INVISIBLE

                // Same lookup as the speaker case, but with the mirror icon as the error image.
                val supportedItem = DeviceConnectionManager.getInstance()
                    .findSupportedItemByClient(lastRecord.deviceClientId)
                Glide.with(itemView.context).load(supportedItem?.clientImage).apply(
                    RequestOptions()
                        .error(R.drawable.contacts_device_mirror_icon)
                ).into(speakerPortrait)
            }
            else -> {
                defaultPortrait.visibility = View.VISIBLE
                speakerPortrait.visibility = View.INVISIBLE
                showPortraitBg.visibility = View.INVISIBLE
                showPortrait.visibility = View.INVISIBLE
                // Any other device type shows the contact's avatar, circle-cropped, with the
                // default contact portrait on error.
                Glide.with(itemView.context).load(lastRecord.displayAvatar).apply(
                    RequestOptions()
                        .circleCrop()
                        .error(R.drawable.contacts_contact_default_portrait)
                ).into(defaultPortrait)
            }
        }

        // direction 2 is an outgoing call, anything else shows as incoming
        when (lastRecord.direction) {
            2 -> {
                directionView.setImageResource(R.drawable.contacts_records_call_out_icon)
            }
            else -> {
                directionView.setImageResource(R.drawable.contacts_records_call_in_icon)
            }
        }

        // Uses the recent-time format, unlike the 12-hour format in the detail list. A null time
        // clears the text.
        timeView.text = lastRecord.ringingTime?.let {
            TimeFormatter.formatRecentTime(it.toLong())
        }

        // GONE also removes the divider's space, not just its drawing.
        divider.visibility = if (showDivider) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Each branch sets the text colours again because holders are reused across rows with
        // different statuses.
        when(lastRecord.status) {
            // without a status the name is shown plain and the description is empty
            null -> {
                nameView.isSelected = false
                nameView.setTextColor(defaultNameColors)
                descView.setTextColor(Color.parseColor("#A0A2A5"))
                descView.text = ""
            }
            // status 5: blacklisted caller
            5 -> {
                // Both name and description use the same fixed colour literal for blacklisted
                // entries.
                nameView.setTextColor(Color.parseColor("#FD5B5D"))
                descView.setTextColor(Color.parseColor("#FD5B5D"))
                descView.text = itemView.resources.getString(R.string.contacts_record_blacklist)
            }
            else -> {
                //未接来电才需要高亮
                nameView.isSelected = (lastRecord.direction == 1
                    && lastRecord.status == 1)
                // Restores the colour captured at construction in case this view last showed a
                // blacklisted row.
                nameView.setTextColor(defaultNameColors)
                descView.setTextColor(Color.parseColor("#A0A2A5"))
                // call mode 1: audio and video, 2: audio only
                when (lastRecord.callMode) {
                    1 -> {
                        descView.text = itemView.resources.getString(R.string.contacts_record_audio_video)
                    }
                    2 -> {
                        descView.text = itemView.resources.getString(R.string.contacts_record_audio_only)
                    }
                    else -> {
                        descView.text = ""
                    }
                }
            }
        }
    }
}
