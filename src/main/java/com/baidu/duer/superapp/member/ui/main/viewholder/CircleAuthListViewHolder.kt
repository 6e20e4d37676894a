/*
 * Shows one row per auth type for the selected device's circle, shows how many members hold each
 * type, and opens that type's setting on a tap. Visibility is settled once while the holder is
 * built. It starts from which auth fields the circle manager's join carries, and can then be
 * overridden by device support, the bind service's answers and whether the device is a TV; later
 * steps win over earlier ones. bind itself sets no visibility and only refreshes the counts.
 */
package com.baidu.duer.superapp.member.ui.main.viewholder

import android.view.View

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.ui.common.MainListItemTitleView
import com.baidu.duer.superapp.member.ui.main.interfaces.CircleMainListCallback
import com.baidu.duer.superapp.service.member.MemberAuthType

import config.AppConfService
import app.config8.UnicomBindApi as DeviceBindApi

open class CircleAuthListViewHolder(
    itemView: View,
    callback: CircleMainListCallback
) : BaseAuthListViewHolder(itemView, callback) {

    /**
     * Views for the five auth types, assigned in initView; welvoNoView pairs with HOME_SEE.
     */
    private lateinit var welvoNoView: MainListItemTitleView
    private lateinit var dropInView: MainListItemTitleView
    private lateinit var smartCaptureView: MainListItemTitleView
    private lateinit var remoteControlView: MainListItemTitleView
    private lateinit var parentControlView: MainListItemTitleView

    /**
     * Shows smart capture only when the config model for this device's clientId and sn reports it
     * enabled; a null device, a missing service, model or feature, or an enable that is not true
     * hides it.
     */
    private fun checkTVSmartCapture(device: BaseDevice?) {
        if (device == null) {
            smartCaptureView.visibility = View.GONE
        } else {
            val smartCapture = Skeleton.getInstance().generateServiceInstance(AppConfService::class.java)
                ?.getDidpModel(device.clientId, device.sn)?.clientFeature?.SmartCapture
            if (true == smartCapture?.enable) {
                smartCaptureView.visibility = View.VISIBLE
            } else {
                smartCaptureView.visibility = View.GONE
            }
        }
    }

    /**
     * Recomputes all five counts on every bind, including those for hidden rows.
     */
    override fun bind(userMemberList: List<UserMember>?) {
        updateDesc(welvoNoView, getAuthCount(userMemberList, MemberAuthType.HOME_SEE))
        updateDesc(dropInView, getAuthCount(userMemberList, MemberAuthType.DROP_IN))
        updateDesc(smartCaptureView, getAuthCount(userMemberList, MemberAuthType.SMART_CAPTURE))
        updateDesc(remoteControlView, getAuthCount(userMemberList, MemberAuthType.REMOTE_CONTROL))
        updateDesc(parentControlView, getAuthCount(userMemberList, MemberAuthType.PARENT_CONTROL))
    }

    override fun initView() {
        welvoNoView = itemView.findViewById(R.id.home_see)
        dropInView = itemView.findViewById(R.id.drop_in)
        smartCaptureView = itemView.findViewById(R.id.smart_capture)
        remoteControlView = itemView.findViewById(R.id.remote_control)
        parentControlView = itemView.findViewById(R.id.parent_control)

        val selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice()
        // The selected device's circle id when it is a GeneralDevice that has one, otherwise 0L.
        val defaultId = when(selectedDevice){
            is GeneralDevice -> selectedDevice.getCircleId() ?: 0L
            else -> 0L
        }

        val context = BaseApplication.getContext()
        // Looks up the circle's manager member; if none is found, this first stage leaves
        // visibility as the layout inflated it.
        val managerUser = UserRepository.getInstance(
            CircleDatabase.getInstance(context).userDao(),
            CircleDatabase.getInstance(context).circleUserJoinDao()
        ).getManagerUserMember(defaultId)
        managerUser?.apply {
            // A null auth field on the manager's join hides that entry; any value shows it.
            if (this.join.welvoNoAuth == null) {
                welvoNoView.visibility = View.GONE
            } else {
                welvoNoView.visibility = View.VISIBLE
            }

            if (this.join.smartCaptureAuth == null) {
                smartCaptureView.visibility = View.GONE
            } else {
                smartCaptureView.visibility = View.VISIBLE
            }

            if (this.join.dropInAuth == null) {
                dropInView.visibility = View.GONE
            } else {
                dropInView.visibility = View.VISIBLE
            }

            if (this.join.remoteControlAuth == null) {
                remoteControlView.visibility = View.GONE
            } else {
                remoteControlView.visibility = View.VISIBLE
            }

            if (this.join.parentControlAuth == null) {
                parentControlView.visibility = View.GONE
            } else {
                parentControlView.visibility = View.VISIBLE
            }
        }

        val dcm = DeviceConnectionManager.getInstance()
        // A supported device keeps the manager-based visibility; the return ends initView, and the
        // constructor still runs setOnClickListener afterwards.
        if (dcm.isSelectedDeviceSupported()) {
            return
        } else {
            // When the bind service exists, its answers can end setup early; the return inside
            // apply leaves initView itself because apply is inline.
            Skeleton.getInstance().generateServiceInstance(DeviceBindApi::class.java)?.apply {
                val currentClientId = DeviceConnectionManager.getInstance().getSelectedDevice()?.clientId
                // If the service reports the device, the manager-based visibility stands.
                if (hasDevice(currentClientId)) {
                    return
                } else if (isBindIgnored(currentClientId)) {
                    // every entry except smart capture is shown
                    remoteControlView.visibility = View.VISIBLE
                    smartCaptureView.visibility = View.GONE
                    dropInView.visibility = View.VISIBLE
                    parentControlView.visibility = View.VISIBLE
                    return
                }
            }
        }

        // Reached for unsupported devices when the bind service is missing or neither check
        // matched.
        val curDev = DeviceConnectionManager.getInstance().getSelectedDevice()
        // A general_tv keeps smart capture only if checkTVSmartCapture allows it and hides remote
        // control, drop-in and parent control; any other device shows all four. welvoNoView is
        // never touched here.
        if (curDev?.type == "general_tv") {
            checkTVSmartCapture(curDev)
            remoteControlView.visibility = View.GONE
            dropInView.visibility = View.GONE
            parentControlView.visibility = View.GONE
        } else {
            smartCaptureView.visibility = View.VISIBLE
            remoteControlView.visibility = View.VISIBLE
            dropInView.visibility = View.VISIBLE
            parentControlView.visibility = View.VISIBLE
        }
    }

    private var onClickListener: View.OnClickListener? = null

    /**
     * One shared listener maps the clicked view to its auth type and forwards it to
     * showAuthSetting; it needs the views that initView assigns first.
     */
    override fun setOnClickListener() {
        onClickListener = View.OnClickListener {
            when (it) {
                welvoNoView -> callback.showAuthSetting(MemberAuthType.HOME_SEE)
                dropInView -> callback.showAuthSetting(MemberAuthType.DROP_IN)
                smartCaptureView -> callback.showAuthSetting(MemberAuthType.SMART_CAPTURE)
                remoteControlView -> callback.showAuthSetting(MemberAuthType.REMOTE_CONTROL)
                parentControlView -> callback.showAuthSetting(MemberAuthType.PARENT_CONTROL)
            }
        }

        welvoNoView.setOnClickListener(onClickListener)
        dropInView.setOnClickListener(onClickListener)
        smartCaptureView.setOnClickListener(onClickListener)
        remoteControlView.setOnClickListener(onClickListener)
        parentControlView.setOnClickListener(onClickListener)
    }
}
