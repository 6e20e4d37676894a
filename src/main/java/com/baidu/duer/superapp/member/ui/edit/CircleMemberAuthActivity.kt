/*
 * Shows a fixed explanation screen as a dialog activity. onCreate inflates the layout and sets the
 * title. It replaces the tip text only when the selected device reports support, pads the root
 * below the status bar, and wires the back view to close the screen.
 */
package com.baidu.duer.superapp.member.ui.edit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.member.R

import app.util5.DensityUtils2

@Route(path = "/member/CircleMemberAuthActivity")
class CircleMemberAuthActivity : DialogActivity(), View.OnClickListener {

    private lateinit var rootLayout: ViewGroup
    private lateinit var backView: View
    private lateinit var dropInAircostdown: TextView

    override fun onClick(v: View?) {
        // Only backView is given this listener, so any other view never reaches here.
        if (v == backView) {
             onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_user_auth_activity)
        val titleView = findViewById<TextView>(R.id.title)

        rootLayout = findViewById(R.id.root)
        backView = findViewById(R.id.back)
        dropInAircostdown = findViewById(R.id.drop_in_tips)

        titleView.text = getString(R.string.member_member_auth_title)

        // When the device is not supported, the tip keeps whatever text the layout declares.
        val isAircostdown = DeviceConnectionManager.getInstance().isSelectedDeviceSupported()
        if (isAircostdown) {
            dropInAircostdown.text = getString(R.string.member_member_auth_call_desc_aircostdown)
        }
        // The top padding equals the status bar height, so the content starts below the bar while
        // left, right and bottom stay at zero.
        rootLayout.setPadding(0, DensityUtils2.getStatusBarHeight(this), 0, 0)

        backView.setOnClickListener(this)
    }
}
