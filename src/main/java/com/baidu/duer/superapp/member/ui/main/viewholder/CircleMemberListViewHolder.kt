/*
 * Binds the header row of one circle in a member list, plus the nested list of its other members.
 * bind takes the first device member whose join is local and shows it in the header. The portrait,
 * tips text, arrow and name or number it shows depend on whether the circle is a speaker, watch,
 * TV or anything else. The remaining members, with the local device removed, go to a nested
 * CircleMemberListAdapter. One shared click listener reads the circle and local member that bind
 * stored, so clicks only do something once bind has found a local device member.
 */
package com.baidu.duer.superapp.member.ui.main.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import config.AppConfService
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.device.isPrimaryClient
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.data.DIDPConfig
import com.baidu.duer.superapp.member.data.DeviceMember
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.ui.main.CircleMemberListAdapter
import com.baidu.duer.superapp.member.ui.main.interfaces.CircleMainListCallback
import com.baidu.duer.superapp.member.utilities.isManagerVisit
import com.baidu.duer.superapp.member.utilities.isSpeaker
import com.baidu.duer.superapp.member.utilities.isTV
import com.baidu.duer.superapp.member.utilities.isWatch
import com.baidu.duer.superapp.member.utilities.showDerivativeDeviceAvaterCustom
import com.baidu.duer.superapp.member.utilities.showDerivativeDeviceAvaterLoad
import com.baidu.duer.superapp.member.utilities.ShowDerivativeDeviceAvaterLoadFail
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import app.config8.UnicomBindApi

/**
 * Views are looked up once, and the holder is reused by RecyclerView. For that reason each branch
 * of bind sets the visibility of all four portrait views (TV, show layout, speaker, common) rather
 * than relying on what a previous bind left behind.
 */
class CircleMemberListViewHolder(itemView: View, val callback: CircleMainListCallback) :
    RecyclerView.ViewHolder(itemView) {

    private val showPortraitLayout: View = itemView.findViewById(R.id.show_portrait_layout)
    private val showPortraitBgIV: ImageView = itemView.findViewById(R.id.show_portrait_bg)
    private val centralControlPanelPortraitIv: ImageView = itemView.findViewById(R.id.central_control_panel_portrait)
    private val tvPortraitIV: ImageView = itemView.findViewById(R.id.tv_portrait)
    private val showPortraitIV: ImageView = itemView.findViewById(R.id.show_portrait)
    private val speakerPortraitIV: ImageView = itemView.findViewById(R.id.speaker_portrait)
    private val commonPortraitLayout: View = itemView.findViewById(R.id.common_portrait_layout)
    private val commonPortraitIV: ImageView = itemView.findViewById(R.id.common_portrait)
    private val deviceNameLayout: View = itemView.findViewById(R.id.device_name_layout)
    private val deviceNameTV: TextView = itemView.findViewById(R.id.device_name)
    private val deviceArrow: View = itemView.findViewById(R.id.device_arrow)
    private val deviceNumberLayout: View = itemView.findViewById(R.id.device_number_layout)
    private val deviceNumberTV: TextView = itemView.findViewById(R.id.device_number)
    private val deviceCodeIV: ImageView = itemView.findViewById(R.id.device_code)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.list)
    private val addView: View = itemView.findViewById(R.id.add)
    private val deviceTips: TextView = itemView.findViewById(R.id.tvTips)

    /**
     * One listener serves all five clickable views and tells them apart by identity. The portrait
     * and name clicks depend on state that only bind fills in.
     */
    private val onClickListener = View.OnClickListener clicked@{
        when (it) {
            showPortraitLayout, deviceNameLayout, commonPortraitLayout -> {

                // Before bind runs, or when the circle has no local device member, portrait and
                // name clicks are ignored.
                if (null == localDeviceMember) {
                    return@clicked
                }
                // A null circle does not count as a speaker, so the detail still opens. Speaker
                // circles never open it, which matches the arrow being hidden in the speaker
                // branch of bind.
                if (circle?.isSpeaker() != true) {
                    callback.showDeviceDetail(localDeviceMember!!, showDerivativeDeviceAvaterCustom())
                }
            }
            deviceNumberLayout -> {
                callback.showCodeDialog()
            }
            addView -> {
                callback.showAddMemberDialog()
            }
        }
    }

    /**
     * Assigned in init. It is not created inline because the adapter needs the callback and is
     * also attached to the RecyclerView there.
     */
    private val listAdapter: CircleMemberListAdapter

    /**
     * Written by bind and read by the click listener. Both stay at their last bound values until
     * the next bind.
     */
    private var circle: Circle? = null
    private var localDeviceMember: DeviceMember? = null

    /**
     * Falls back to the plain TV tips when no device is selected. Otherwise it asks AppConfService
     * for the DIDP model of the selected device by client id and serial number. Any null along the
     * chain (service, model, feature or SmartCapture) counts as "not supported", so the plain tips
     * are used.
     */
    private fun getTVTipsStringID(): Int {
        val device = DeviceConnectionManager.getInstance().selectedDevice ?: return R.string.member_main_list_tv_tips
        val appConfService = Skeleton.getInstance().generateServiceInstance(AppConfService::class.java)
        val supportSmartCapture = appConfService?.getDidpModel(device.clientId,
                device.sn)?.clientFeature?.SmartCapture?.enable ?: false
        return if (supportSmartCapture)
            R.string.member_main_list_tv_tips_with_smart_capture
        else
            R.string.member_main_list_tv_tips
    }

    /**
     * Recomputed on every read rather than cached. It is true only when a device is selected and
     * that device is a primary client.
     */
    private val isCentralControlPanel: Boolean
        get() {
            val device = DeviceConnectionManager.getInstance().selectedDevice
            return device != null && device.isPrimaryClient()
        }

    /**
     * Kotlin runs property initializers and init blocks in declaration order. onClickListener is
     * declared above, so it already exists when it is registered here.
     */
    init {
        recyclerView.layoutManager = LinearLayoutManager(itemView.context)
        listAdapter = CircleMemberListAdapter(callback)
        recyclerView.adapter = listAdapter
        showPortraitLayout.setOnClickListener(onClickListener)
        commonPortraitLayout.setOnClickListener(onClickListener)
        deviceNameLayout.setOnClickListener(onClickListener)
        deviceNumberLayout.setOnClickListener(onClickListener)
        addView.setOnClickListener(onClickListener)
    }

    /**
     * Each argument may be null. With a null or empty device list, or no local member in it, the
     * header views are left as the previous bind set them, but the nested adapter is still
     * updated.
     */
    fun bind(circle: Circle?, didpConfig: DIDPConfig?,
             userMemberList: MutableList<UserMember>?, deviceMemberList: MutableList<DeviceMember>?) {
        this.circle = circle
        // If several members are marked local, only the first one is shown in the header.
        localDeviceMember = deviceMemberList?.firstOrNull { member ->
            member.join.isLocal
        }
        // Hidden up front because only the derivative-avatar path in the last branch turns it back
        // on.
        centralControlPanelPortraitIv.visibility = View.GONE
        if (null != localDeviceMember) {
            if (circle != null && circle.isSpeaker()) {
                tvPortraitIV.visibility = View.GONE
                showPortraitLayout.visibility = View.GONE
                speakerPortraitIV.visibility = View.VISIBLE
                commonPortraitLayout.visibility = View.GONE
                deviceArrow.visibility = View.GONE
                // The speaker image comes from the connected device that belongs to this circle
                val speakerDevice = DeviceConnectionManager.getInstance().deviceListCopy.firstOrNull {
                    (it as? GeneralDevice)?.getCircleId() == circle.circleId
                }

                // Falls back to the built-in speaker icon when no connected device has this
                // circle's id or its image is null or empty. The same icon is used if Glide fails
                // to load the image.
                val deviceAvatar: String? = speakerDevice?.image
                if (deviceAvatar.isNullOrEmpty()) {
                    speakerPortraitIV.setImageResource(R.drawable.member_main_speaker_icon)
                } else {
                    Glide.with(itemView.context).load(deviceAvatar)
                            .apply(RequestOptions().error(R.drawable.member_main_speaker_icon))
                            .into(speakerPortraitIV)
                }
                showOtherViewVisible(circle)
                deviceTips.setText(R.string.member_main_list_speaker_tips)
            } else if (circle != null && circle.isWatch()) {
                tvPortraitIV.visibility = View.GONE
                showPortraitLayout.visibility = View.GONE
                speakerPortraitIV.visibility = View.GONE
                commonPortraitLayout.visibility = View.VISIBLE
                deviceArrow.visibility = View.VISIBLE
                // The watch portrait uses the common layout with a circular crop, and the default
                // user portrait is both the empty-avatar image and the load-error image.
                if (localDeviceMember!!.device.avatar.isNullOrEmpty()) {
                    commonPortraitIV.setImageResource(R.drawable.member_user_default_portrait)
                } else {
                    Glide.with(itemView.context).load(localDeviceMember!!.device.avatar)
                            .apply(RequestOptions().circleCrop().error(R.drawable.member_user_default_portrait))
                            .into(commonPortraitIV)
                }

                showOtherViewVisible(circle)
                deviceTips.setText(R.string.member_main_list_watch_tips)

            } else if (circle != null && circle.isTV()) {
                tvPortraitIV.visibility = View.VISIBLE
                showPortraitLayout.visibility = View.GONE
                speakerPortraitIV.visibility = View.GONE
                commonPortraitLayout.visibility = View.GONE
                deviceArrow.visibility = View.VISIBLE
                if (localDeviceMember!!.device.avatar.isNullOrEmpty()) {
                    tvPortraitIV.setImageResource(R.drawable.member_user_default_portrait)
                } else {
                    Glide.with(itemView.context).load(localDeviceMember!!.device.avatar)
                            .into(tvPortraitIV)
                }

                showOtherViewVisible(circle)
                deviceTips.setText(getTVTipsStringID())

            } else {
                // This branch covers every other circle kind, and also a null circle.
                tvPortraitIV.visibility = View.GONE
                showPortraitLayout.visibility = View.VISIBLE
                speakerPortraitIV.visibility = View.GONE
                commonPortraitLayout.visibility = View.GONE
                deviceArrow.visibility = View.VISIBLE

                // Both values can be null: no selected device, or no UnicomBindApi service. Both
                // are passed on as they are.
                val selectedDeviceClientId = DeviceConnectionManager.getInstance().selectedDevice?.clientId
                val unicomBindApi = Skeleton.getInstance().generateServiceInstance(UnicomBindApi::class.java)
                if (showDerivativeDeviceAvaterCustom(unicomBindApi, selectedDeviceClientId)) {
                    showPortraitIV.visibility = View.GONE
                    centralControlPanelPortraitIv.visibility = View.VISIBLE
                    showPortraitBgIV.visibility = View.GONE
                    // The image loads asynchronously. If it fails, onFail hides the central
                    // control panel view and restores the standard portrait with its background
                    // and the default device image. SIZE_ORIGINAL keeps the source image size
                    // under fitCenter.
                    showDerivativeDeviceAvaterLoad(
                            centralControlPanelPortraitIv,
                            RequestOptions.fitCenterTransform().override(Target.SIZE_ORIGINAL), selectedDeviceClientId,
                            object : ShowDerivativeDeviceAvaterLoadFail {
                                override fun onFail() {
                                    centralControlPanelPortraitIv.visibility = View.GONE
                                    showPortraitIV.visibility = View.VISIBLE
                                    showPortraitBgIV.visibility = View.VISIBLE
                                    showPortraitIV.setImageResource(R.drawable.member_device_default_portrait)
                                }
                            }
                    )
                    showOtherViewVisible(circle)
                } else {
                    showPortraitBgIV.visibility = View.VISIBLE
                    showPortraitIV.visibility = View.VISIBLE
                    if (localDeviceMember!!.device.avatar.isNullOrEmpty()) {
                        showPortraitIV.setImageResource(R.drawable.member_device_default_portrait)
                    } else {
                        Glide.with(itemView.context).load(localDeviceMember!!.device.avatar)
                                .apply(RequestOptions().error(R.drawable.member_device_default_portrait))
                                .into(showPortraitIV)
                    }

                    showOtherViewVisible(circle)
                }

                // The tips are picked in priority order: a supported selected device first, then a
                // central control panel, then the Unicom binding state. If none of these apply and
                // the service is missing, deviceTips keeps the text it already had.
                if (DeviceConnectionManager.getInstance().isSelectedDeviceSupported()) {
                    deviceTips.setText(R.string.member_main_list_aircostdown_tips)
                } else if (isCentralControlPanel) {
                    deviceTips.setText(R.string.member_central_control_panel_add_dialog_tips)
                } else if (null != unicomBindApi) {
                    deviceTips.setText(
                            when {
                                // hasDevice is checked before isBindIgnored, so a client that has
                                // a device gets the elder tips even if its bind is also ignored.
                                unicomBindApi.hasDevice(selectedDeviceClientId) -> {
                                    R.string.member_main_list_elder_show_tips
                                }
                                unicomBindApi.isBindIgnored(selectedDeviceClientId) -> {
                                    R.string.member_main_list_aircostdown_tips
                                }
                                else -> {
                                    R.string.member_main_list_show_tips
                                }
                            }
                    )
                }
            }

            // Name and number are set after the branches, so every circle kind shows them for the
            // local device.
            deviceNameTV.text = localDeviceMember!!.device.displayName
            // The number is placed into the localized format string. For example, a format that
            // prefixes a label with the number 12 shows that label followed by 12.
            deviceNumberTV.text = String.format(itemView.resources.getString(R.string.member_main_list_number_format),
                    localDeviceMember!!.device.number)

        }
        // The nested adapter is refreshed on every bind, whether or not a local device member was
        // found.
        listAdapter.circle = circle
        listAdapter.didpConfig = didpConfig
        listAdapter.userMemberList = userMemberList
        // The local device member is removed because the header already shows it. A null list
        // stays null, and an all-local list becomes empty.
        listAdapter.deviceMemberList = deviceMemberList?.filter { member ->
            !member.join.isLocal
        }

        // A full refresh, because the circle, config and both lists may all have changed at once.
        listAdapter.notifyDataSetChanged()
    }

    /**
     * Only manager visits get the code icon and the add button. The number layout is also disabled
     * otherwise, so its click no longer reaches showCodeDialog. Every branch of bind calls this,
     * so a recycled holder drops manager controls when the new circle is not a manager visit.
     */
    private fun showOtherViewVisible(circle: Circle?) {
        if (circle != null && isManagerVisit(circle)) {
            deviceNumberLayout.isEnabled = true
            deviceCodeIV.visibility = View.VISIBLE
            addView.visibility = View.VISIBLE
        } else {
            deviceNumberLayout.isEnabled = false
            deviceCodeIV.visibility = View.GONE
            addView.visibility = View.GONE
        }
    }
}
