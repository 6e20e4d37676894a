/*
 * Shows a dialog-style screen that explains a circle member's authorization sections. onCreate
 * reads the circle id, member type and auth type from the launching intent and binds the views. It
 * then chooses which sections are visible from the member type, the circle manager's stored
 * authorizations and the selected device, and sets the drop-in text and image. Finally it posts a
 * scroll that brings the requested auth type's section into view. The back view is the only click
 * this screen handles.
 */
package com.baidu.duer.superapp.member.ui.edit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.UserRepository
import com.baidu.duer.superapp.member.utilities.MemberType
import com.baidu.duer.superapp.service.member.MemberAuthType

import app.util5.DensityUtils2

import imageloader.CloudImageLoader

@Route(path = "/member/CircleMemberPrivacyIntroActivity")
class CircleMemberPrivacyIntroActivity : DialogActivity(), View.OnClickListener {

    private lateinit var rootLayout: ViewGroup
    private lateinit var backView: View
    private lateinit var scrollView: NestedScrollView
    private lateinit var privacyContentView: View
    /**
     * Bound to the home_see views, so these are the section at scroll position 0
     * (MemberAuthType.HOME_SEE).
     */
    private lateinit var welvoNoLayout: View
    private lateinit var welvoNoDivider: View
    private lateinit var smartCaptureLayout: View
    private lateinit var smartCaptureDivider: View
    private lateinit var dropInLayout: View
    private lateinit var dropInDivider: View
    private lateinit var dropInDescTV: TextView
    private lateinit var dropInIV: ImageView
    private lateinit var remoteControlLayout: View
    private lateinit var remoteControlDivider: View
    private lateinit var parentControlLayout: View

    /**
     * Set from the "circle_id" extra in onCreate and used to look up the circle's manager; it
     * stays 0 when the extra is absent.
     */
    private var circleId = 0L
    private var userMember: UserMember? = null

    /**
     * Only backView registers this listener, so any other view falls through the when and does
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            backView -> onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.member_privacy_intro_activity)

        circleId = intent.getLongExtra("circle_id", 0L)

        val titleTV: TextView = findViewById(R.id.title)
        rootLayout = findViewById(R.id.root)
        backView = findViewById(R.id.back)
        scrollView = findViewById(R.id.scroll_view)
        privacyContentView = findViewById(R.id.privacy_content)
        welvoNoLayout = findViewById(R.id.home_see_layout)
        welvoNoDivider = findViewById(R.id.home_see_divider)
        smartCaptureLayout = findViewById(R.id.smart_capture_layout)
        smartCaptureDivider = findViewById(R.id.smart_capture_divider)
        dropInLayout = findViewById(R.id.drop_in_layout)
        dropInDivider = findViewById(R.id.drop_in_divider)
        dropInDescTV = findViewById(R.id.drop_in_desc)
        dropInIV = findViewById(R.id.drop_in)
        remoteControlLayout = findViewById(R.id.remote_control_layout)
        remoteControlDivider = findViewById(R.id.remote_control_divider)
        parentControlLayout = findViewById(R.id.parent_control_layout)

        titleTV.text = getString(R.string.member_member_auth_title)
        // Top padding equal to the status bar height keeps the title and content below the status
        // bar.
        rootLayout.setPadding(0, DensityUtils2.getStatusBarHeight(this), 0, 0)

        backView.setOnClickListener(this)

        val intent = intent
        // If the extra is missing or matches neither MemberType branch, no visibility is changed,
        // so the layout's defaults stand and only the posted scroll runs.
        val memberType = intent.getSerializableExtra("member_type")
        // For a device member only the drop-in section is shown, and its divider is hidden.
        if (MemberType.DEVICE.equals(memberType)) {
            welvoNoLayout.visibility = View.GONE
            welvoNoDivider.visibility = View.GONE
            smartCaptureLayout.visibility = View.GONE
            smartCaptureDivider.visibility = View.GONE
            dropInLayout.visibility = View.VISIBLE
            dropInDivider.visibility = View.GONE
            remoteControlLayout.visibility = View.GONE
            remoteControlDivider.visibility = View.GONE
            parentControlLayout.visibility = View.GONE

            // The drop-in description has two variants, chosen by whether the currently selected
            // device is supported.
            if (DeviceConnectionManager.getInstance().isSelectedDeviceSupported()) {
                dropInDescTV.setText(R.string.member_member_auth_device_drop_in_desc_aircostdown)
            } else {
                dropInDescTV.setText(R.string.member_member_auth_device_drop_in_desc)
            }
            CloudImageLoader.load("auth_call_instance_device", dropInIV)
        } else if (MemberType.USER.equals(memberType)) {
            welvoNoLayout.visibility = View.VISIBLE
            welvoNoDivider.visibility = View.VISIBLE
            smartCaptureLayout.visibility = View.VISIBLE
            smartCaptureDivider.visibility = View.VISIBLE
            dropInLayout.visibility = View.VISIBLE
            dropInDivider.visibility = View.VISIBLE
            remoteControlLayout.visibility = View.VISIBLE
            remoteControlDivider.visibility = View.VISIBLE
            parentControlLayout.visibility = View.VISIBLE

            val application = BaseApplication.getContext()
            val userDao = CircleDatabase.getInstance(application).userDao()
            val circleUserJoinDao = CircleDatabase.getInstance(application).circleUserJoinDao()
            val userRepository = UserRepository.getInstance(userDao, circleUserJoinDao)
            // If no manager member is found, the let block is skipped and all five sections stay
            // visible.
            val member = userRepository.getManagerUserMember(circleId)
            member?.let {
                // Each authorization field that is null hides its section together with its
                // divider; a non-null value keeps both shown.
                if (it.join.welvoNoAuth == null) {
                    welvoNoLayout.visibility = View.GONE
                    welvoNoDivider.visibility = View.GONE
                } else {
                    welvoNoLayout.visibility = View.VISIBLE
                    welvoNoDivider.visibility = View.VISIBLE
                }

                if (it.join.smartCaptureAuth == null) {
                    smartCaptureLayout.visibility = View.GONE
                    smartCaptureDivider.visibility = View.GONE
                } else {
                    smartCaptureLayout.visibility = View.VISIBLE
                    smartCaptureDivider.visibility = View.VISIBLE
                }

                if (it.join.dropInAuth == null) {
                    dropInLayout.visibility = View.GONE
                    dropInDivider.visibility = View.GONE
                } else {
                    dropInLayout.visibility = View.VISIBLE
                    dropInDivider.visibility = View.VISIBLE
                }

                if (it.join.remoteControlAuth == null) {
                    remoteControlLayout.visibility = View.GONE
                    remoteControlDivider.visibility = View.GONE
                } else {
                    remoteControlLayout.visibility = View.VISIBLE
                    remoteControlDivider.visibility = View.VISIBLE
                }


                // Parent control has no divider view, so only its layout is toggled.
                if (it.join.parentControlAuth == null) {
                    parentControlLayout.visibility = View.GONE
                } else {
                    parentControlLayout.visibility = View.VISIBLE
                }
            }

            if (DeviceConnectionManager.getInstance().isSelectedDeviceSupported()) {
                dropInDescTV.setText(R.string.member_member_auth_user_drop_in_desc_aircostdown)
            } else {
                dropInDescTV.setText(R.string.member_member_auth_user_drop_in_desc)
            }
            CloudImageLoader.load("auth_call_instance", dropInIV)

            // This runs after the authorization checks, so for a "general_tv" device it hides
            // drop-in, remote control and parent control even when the manager holds those
            // authorizations.
            if (DeviceConnectionManager.getInstance().selectedDevice?.type == "general_tv") {
                dropInLayout.visibility = View.GONE
                remoteControlLayout.visibility = View.GONE
                parentControlLayout.visibility = View.GONE
            }
        }

        // Scroll to the section of the requested auth type
        scrollView.post {
            // Maps the requested auth type to a section index from 0 to 4; a missing or
            // unrecognised value scrolls to index 0, the top.
            val position = when (this.intent.getSerializableExtra("auth_type")) {
                MemberAuthType.HOME_SEE -> 0
                MemberAuthType.SMART_CAPTURE -> 1
                MemberAuthType.DROP_IN -> 2
                MemberAuthType.REMOTE_CONTROL -> 3
                MemberAuthType.PARENT_CONTROL -> 4
                else -> 0
            }
            // The distance is a fixed fifth of the content height minus 73dp per index, whatever
            // sections are hidden. For example, a content height of 1073 px at a density of 1
            // gives 1073 - 73 = 1000, and DROP_IN (index 2) scrolls by 1000 * 2 / 5 = 400 px.
            // Multiplying before dividing keeps the integer result exact. Running inside post
            // means the height is read after layout; read earlier it could still be 0.
            val scrollY = privacyContentView.height - DensityUtils2.dpToPx(this, 73f)
            scrollView.scrollBy(
                0,
                scrollY * position / 5
            )
        }
    }

}
