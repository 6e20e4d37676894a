/*
 * Shows one user's face-recognition settings, together with the bound device, and lets the user
 * turn the feature on or off. onCreateView binds the views and hides the congratulation view.
 * onActivityCreated then gets the activity-scoped view model and observes its user-member, device
 * and view-type data, routing each value through a companion extension function into the
 * view-updating methods. Tapping the enable icon only sends a request to the view model; the icon
 * and the fade animation change later, when the user-member data delivers a new join state. The
 * "others" link shows only in MANAGE_EDIT mode and passes taps to the host's onEdit.
 */
package com.baidu.duer.superapp.voiceprint.ui.manage

import app.ui.actions.ItemActions
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.member.data.CircleUserJoin
import com.baidu.duer.superapp.member.data.User
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.isFacePrintEnable
import com.baidu.duer.superapp.member.utilities.UserDetailViewType
import com.baidu.duer.superapp.member.utilities.getGlideUrlWithBduss
import com.baidu.duer.superapp.voiceprint.R
import com.baidu.duer.superapp.voiceprint.viewmodel.FaceVoicePrintInfoViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * 人脸ai管理
 */
class FacePrintManagerFragment : Fragment(), View.OnClickListener {

    /**
     * These extension functions are private to the class, and each one ignores a null value, so
     * the last shown state stays on screen.
     */
    companion object {

        /**
         * 用户信息变化
         */
        private fun FacePrintManagerFragment.onUserMemberChanged(userMember: UserMember?) {
            // The user and join are cached in the fragment's fields before the views are refreshed
            // from the same values.
            userMember?.apply {
                this@onUserMemberChanged.user = userMember.user
                this@onUserMemberChanged.circleUserJoin = userMember.join
                updateUserInfo(userMember.user, userMember.join)
            }
        }

        /**
         * 设备信息变化
         */
        private fun FacePrintManagerFragment.onDeviceChanged(baseDevice: BaseDevice?) {
            // A null device keeps the previous name and image in place.
            baseDevice?.apply {
                // 设备名称
                deviceNameTV.text = baseDevice.name
                // 设备图片
                Glide.with(this@onDeviceChanged).load(baseDevice.image).into(pictureIV)
            }
        }

        /**
         * 用户信息页面显示类型
         */
        private fun FacePrintManagerFragment.onViewTypeChanged(viewType: UserDetailViewType?) {
            // A null view type leaves the visibility of the "others" link as it is.
            viewType?.apply {
                updateOthersVisibility(viewType)
            }
        }
    }

    /**
     * Assigned only in observeViewModel, which runs from onActivityCreated; onClick reads it when
     * the enable icon is tapped.
     */
    lateinit var infoViewModel: FaceVoicePrintInfoViewModel

    var user: User? = null

    var circleUserJoin: CircleUserJoin? = null

    /**
     * Set only when the host context implements ItemActions; otherwise it stays null and tapping
     * "others" does nothing.
     */
    var listener: ItemActions? = null


    /**
     * "恭喜"视图的渐显/渐隐动画
     */
    var congratulationAnimator: ObjectAnimator? = null

    lateinit var congratulationView: View
    lateinit var portraitIV: ImageView
    lateinit var userNameTV: TextView
    lateinit var enableTipTV: TextView
    lateinit var pictureIV: ImageView
    lateinit var deviceNameTV: TextView
    lateinit var enableIV: ImageView
    lateinit var othersTV: TextView

    /**
     * 播放"恭喜"视图的渐显/渐隐动画
     */
    private fun animateCongratulation(enable: Boolean) {
        // Cancelling first stops two animators from driving alpha at once; the new one restarts
        // from a fixed value, so a fade-out jumps to 1.0 and then goes to 0.
        congratulationAnimator?.cancel()
        val startValue = if (enable) 0.0f else 1.0f
        val endValue = if (enable) 1.0f else 0.0f
        congratulationAnimator =
            ObjectAnimator.ofFloat(congratulationView, "alpha", startValue, endValue).apply {
                // Each fade lasts 300 ms.
                duration = 300
                start()
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.faceprint_manage_recorded_fragment, container, false)
        congratulationView = view.findViewById(R.id.congratulation)
        portraitIV = view.findViewById(R.id.portrait)
        userNameTV = view.findViewById(R.id.user_name)
        enableTipTV = view.findViewById(R.id.enable_tip)
        pictureIV = view.findViewById(R.id.picture)
        deviceNameTV = view.findViewById(R.id.device_name)
        enableIV = view.findViewById(R.id.enable)
        othersTV = view.findViewById(R.id.others)

        // The view starts hidden, and enableIV starts unselected, so the first enabled join state
        // fades it in from 0 to 1.
        congratulationView.alpha = 0.0f

        enableIV.setOnClickListener(this)
        othersTV.setOnClickListener(this)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModel()
    }

    private fun observeViewModel() {
        val activity = activity
        if (activity != null) {
            // Scoped to the host activity, so other fragments in that activity that ask the same
            // provider get this same instance.
            infoViewModel =
                ViewModelProvider(activity).get(FaceVoicePrintInfoViewModel::class.java)
            infoViewModel.setMode("face")
            // The observers are bound to viewLifecycleOwner, so they stop when the view is
            // destroyed and never touch the lateinit views of a dead layout.
            infoViewModel.userMember.observe(viewLifecycleOwner, Observer {
                this@FacePrintManagerFragment.onUserMemberChanged(it)
            })

            infoViewModel.device.observe(viewLifecycleOwner, Observer {
                this@FacePrintManagerFragment.onDeviceChanged(it)
            })

            infoViewModel.userDetailViewType.observe(viewLifecycleOwner, Observer {
                this@FacePrintManagerFragment.onViewTypeChanged(it)
            })
        } else {
            // Without a host activity no view model can be obtained, so the fragment fails at
            // once.
            throw Exception("Invalid Activity")
        }
    }


    private fun updateUserInfo(user: User, join: CircleUserJoin?) {
        userNameTV.text =
            getString(R.string.facevoiceprint_name_format_face).format(user.displayName)
        enableTipTV.text =
            getString(R.string.facevoiceprint_detail_enable_tip_format_face).format(user.displayName)
        // A null or empty avatar shows the default portrait directly; otherwise Glide loads it
        // with circle crop and uses the default as placeholder and on error.
        if (user.avatar.isNullOrEmpty()) {
            portraitIV.setImageResource(R.drawable.voiceprint_default_portrait)
        } else {
            Glide.with(this)
                .load(getGlideUrlWithBduss(user.avatar))
                .apply(
                    RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.voiceprint_default_portrait)
                        .error(R.drawable.voiceprint_default_portrait)
                )
                .into(portraitIV)
        }
        // A null join counts as disabled.
        val faceEnable = join?.isFacePrintEnable() == true
        // The animation plays only on a change. For example, if the icon is unselected and
        // faceEnable is true, the icon is selected and the view fades in from 0 to 1. A repeated
        // true value then changes nothing.
        if (enableIV.isSelected != faceEnable) {
            enableIV.isSelected = faceEnable
            animateCongratulation(faceEnable)
        }
    }

    private fun updateOthersVisibility(viewType: UserDetailViewType) {
        // Every type other than MANAGE_EDIT removes the link from the layout with GONE.
        when (viewType) {
            UserDetailViewType.MANAGE_EDIT -> {
                othersTV.visibility = View.VISIBLE
            }
            else -> {
                othersTV.visibility = View.GONE
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ItemActions) {
            this.listener = context
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            // Requests the opposite of the icon's current selection without changing the icon
            // here; the icon updates when userMember emits the new join.
            enableIV -> infoViewModel.updateFaceId(if (enableIV.isSelected) "DISABLE" else "ENABLE")
            othersTV -> listener?.onEdit()
        }
    }

}
