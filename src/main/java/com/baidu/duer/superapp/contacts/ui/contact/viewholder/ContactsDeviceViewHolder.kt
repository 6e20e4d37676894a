/*
 * Draws one device card in the horizontal device list: a portrait, a name, the device's number and
 * a call button whose look depends on the kind and state of the device. bind stores the device and
 * sets edge padding. It then takes exactly one branch of a device-kind chain, which decides which
 * portrait view is shown, which fallback image Glide uses and whether the call icon is audio-only
 * or audio-video. Last, it fills the name and number and sets the call button from the online and
 * connection state. Holders are recycled, so every branch sets the visibility of both portrait
 * views and of the mirror badge rather than trusting values left by an earlier bind.
 */
package com.baidu.duer.superapp.contacts.ui.contact.viewholder

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.contact2.ContactListener
import app.util3.MirrorCallGuard
import app.util3.isDeviceConnected
import app.util3.isKnownShowDevice
import app.util3.isMirrorDevice
import app.util3.isSpeakerOrClockDevice
import app.util3.isTvDevice
import app.util3.isWatchDevice
import app.util5.DensityUtils2
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.api.UserPhoneDevice
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget

class ContactsDeviceViewHolder(itemView: View, var callback: ContactListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set on every bind; the click listener reads it, so a click before the first bind would
     * throw.
     */
    lateinit var device: UserPhoneDevice

    val speakerPortrait: ImageView = itemView.findViewById(R.id.speaker_portrait)
    val showPortraitLayout: View = itemView.findViewById(R.id.show_portrait_layout)
    val showPortrait: ImageView = itemView.findViewById(R.id.show_portrait)
    val portraitBg: ImageView = itemView.findViewById(R.id.portrait_bg)
    val name: TextView = itemView.findViewById(R.id.name)
    val desc: TextView = itemView.findViewById(R.id.desc)
    val call: View = itemView.findViewById(R.id.call)
    val callIcon: ImageView = itemView.findViewById(R.id.call_icon)
    val callText: TextView = itemView.findViewById(R.id.call_text)
    private val mirrorVip: ImageView = itemView.findViewById(R.id.iv_mirror_vip)
    /**
     * Both layout defaults are read once at construction so the screen-device branch can restore
     * them after a TV device has cleared them on this recycled holder.
     */
    private val defaultPortraitBgVisibility: Int = portraitBg.visibility
    private val defaultShowPortraitBackground: Drawable? = showPortrait.background

    /**
     * One listener serves both the card and its call button and tells them apart by view identity.
     */
    private val clickListener = View.OnClickListener { v ->
        if (v == itemView) {
            callback.onDeviceLongClick(device)
        } else if (v == call) {
            callback.onDeviceClick(device)
        }
    }

    init {
        itemView.setOnClickListener(clickListener)
        call.setOnClickListener(clickListener)
    }

    fun bind(device: UserPhoneDevice, isFirst: Boolean, isLast: Boolean) {
        this.device = device
        updatePadding(isFirst, isLast)

        // This is null when the connection manager has no item for this client ID; Glide then gets
        // a null model and treats the load as failed.
        val supportedItem = DeviceConnectionManager.getInstance()
                .findSupportedItemByClient(device.clientId)

        // Branch order matters: a device that matches several predicates takes the first match, so
        // a speaker-or-clock device never reaches the mirror or watch branch.
        if (isSpeakerOrClockDevice(device)) {
            speakerPortrait.visibility = View.VISIBLE
            showPortraitLayout.visibility = View.INVISIBLE
            mirrorVip.visibility = View.INVISIBLE
            Glide.with(itemView.context)
                    .load(supportedItem?.clientImage)
                    .apply(RequestOptions().error(R.drawable.contacts_device_speaker_icon))
                    .into(speakerPortrait)

            callIcon.setImageResource(R.drawable.contacts_main_list_audio_only_selector)
        } else if (isMirrorDevice(device)) {
            speakerPortrait.visibility = View.VISIBLE
            showPortraitLayout.visibility = View.INVISIBLE
            // The badge shows only when the mirror guard says this device needs VIP; the other
            // branches hide it.
            mirrorVip.visibility = if (MirrorCallGuard.isMirrorVipRequired(device)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            Glide.with(itemView.context)
                    .load(supportedItem?.clientImage)
                    .apply(RequestOptions().error(R.drawable.contacts_device_mirror_icon))
                    .into(speakerPortrait)
            callIcon.setImageResource(R.drawable.contacts_main_list_audio_video_selector)
        } else if (isWatchDevice(device)) {
            speakerPortrait.visibility = View.VISIBLE
            showPortraitLayout.visibility = View.INVISIBLE
            mirrorVip.visibility = View.INVISIBLE
            Glide.with(itemView.context)
                    .load(supportedItem?.clientImage)
                    .apply(
                            RequestOptions().error(R.drawable.contacts_contact_default_portrait)
                    )
                    .into(speakerPortrait)
            callIcon.setImageResource(R.drawable.contacts_main_list_audio_video_selector)
        } else if (isKnownShowDevice(device)) {
            speakerPortrait.visibility = View.VISIBLE
            showPortraitLayout.visibility = View.INVISIBLE
            mirrorVip.visibility = View.INVISIBLE
            // A custom target is used instead of an error drawable so that a failed load can
            // switch to the show-portrait layout rather than show a fallback image in the same
            // view.
            Glide.with(itemView.context)
                    .load(supportedItem?.clientImage)
                    .into(object : DrawableImageViewTarget(speakerPortrait) {
                        // Falls back to the default show portrait when the client image can't be loaded
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            speakerPortrait.visibility = View.INVISIBLE
                            showPortraitLayout.visibility = View.VISIBLE
                            showPortrait.setImageResource(R.drawable.contacts_device_show_default_portrait)
                        }
                    })

            // One hard-coded client ID in this branch gets the audio-only icon; every other show
            // device gets audio-video.
            if (TextUtils.equals("DmaG8084ZNQiS3XGpOcwZplYSQqyFhdV", device.clientId)) {
                callIcon.setImageResource(
                        R.drawable.contacts_main_list_audio_only_selector
                )
            } else {
                callIcon.setImageResource(
                        R.drawable.contacts_main_list_audio_video_selector
                )
            }

        } else {
            // Any device that matches none of the predicates above uses the framed show-portrait
            // layout.
            speakerPortrait.visibility = View.INVISIBLE
            showPortraitLayout.visibility = View.VISIBLE
            mirrorVip.visibility = View.INVISIBLE

            // 屏类设备背景处理
            if (isTvDevice(device)) {
                portraitBg.visibility = View.INVISIBLE
                showPortrait.background = null
            } else {
                portraitBg.visibility = defaultPortraitBgVisibility
                showPortrait.background = defaultShowPortraitBackground
            }

            // 头像处理设置
            if (device.avatar.isNullOrEmpty()) {
                showPortrait.setImageResource(R.drawable.contacts_device_show_default_portrait)
            } else {
                Glide.with(itemView.context)
                        .load(device.avatar)
                        .apply(RequestOptions().error(
                                R.drawable.contacts_device_show_default_portrait
                        ))
                        .into(showPortrait)

            }

            // Two hard-coded client IDs get the audio-only icon here; these two and the ID in the
            // show branch also get the speaker call label below.
            if (device.clientId == "QRqdMIqrMNsMCx6TvwQ4Hx42OIAw8lFF" || device.clientId == "UMpdlYLDNHTKaBBzBlRRvgtNCuvUK5MU") {
                callIcon.setImageResource(
                        R.drawable.contacts_main_list_audio_only_selector
                )
            } else {
                callIcon.setImageResource(
                        R.drawable.contacts_main_list_audio_video_selector
                )
            }
        }

        // The device's own name is used first; if it is empty, the supported item's client name is
        // used, which is null when supportedItem is null.
        name.text = if (device.deviceName.isNullOrEmpty()) {
            supportedItem?.clientName
        } else {
            device.deviceName
        }

        val format = itemView.resources
                .getString(R.string.contacts_main_list_number_format)
        // duerNumber is placed into the string resource's format pattern.
        val text = String.format(format, this.device.duerNumber)
        desc.text = text

        // Online devices get an enabled, fully opaque button; offline ones get a disabled button
        // at half alpha, with no icon and an offline label.
        if (device.onlineStatus) {
            call.isEnabled = true
            call.alpha = 1f
            callIcon.visibility = View.VISIBLE
            // The connection check decides both the label and the selected state of the button,
            // icon and text, so their selector drawables change with it.
            val isBluetoothCall = isDeviceConnected(device)
            if (isBluetoothCall) {
                callText.text = if (isSpeakerOrClockDevice(device)
                        || device.clientId == "QRqdMIqrMNsMCx6TvwQ4Hx42OIAw8lFF"
                        || device.clientId == "UMpdlYLDNHTKaBBzBlRRvgtNCuvUK5MU"
                        || device.clientId == "DmaG8084ZNQiS3XGpOcwZplYSQqyFhdV") {
                    itemView.resources
                            .getString(R.string.contacts_main_speaker_device_call)
                } else {
                    itemView.resources.getString(R.string.contacts_main_show_device_call)
                }
            } else {
                callText.text = itemView.resources
                        .getString(R.string.contacts_main_device_call)
            }
            call.isSelected = isBluetoothCall
            callIcon.isSelected = isBluetoothCall
            callText.isSelected = isBluetoothCall
        } else {
            call.isEnabled = false
            call.alpha = 0.5f
            callIcon.visibility = View.GONE
            callText.text = itemView.resources
                    .getString(R.string.contacts_main_device_offline)
            call.isSelected = false
            callText.isSelected = false
        }
    }

    /**
     * The first item gets 7.5dp start padding and the last item gets 7.5dp end padding; middle
     * items get zero on both sides, and a single-item list (both flags true) gets both. Top and
     * bottom padding are always reset to zero.
     */
    fun updatePadding(isFirst: Boolean, isLast: Boolean) {
        var start = 0
        var end = 0
        if (isFirst) {
            start = DensityUtils2.dpToPx(itemView.context, 7.5f)
        }
        if (isLast) {
            end = DensityUtils2.dpToPx(itemView.context, 7.5f)
        }
        itemView.setPadding(
            start,
            0,
            end,
            0
        )
    }
}
