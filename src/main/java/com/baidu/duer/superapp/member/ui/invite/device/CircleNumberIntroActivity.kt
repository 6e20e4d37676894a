/*
 * Shows a dialog-style screen that explains circle numbers, with a title and a back button. It
 * reads no extras and only closes when back is pressed.
 */
package com.baidu.duer.superapp.member.ui.invite.device

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.member.R
import app.util5.DensityUtils2

@Route(path = "/member/CircleNumberIntroActivity")
class CircleNumberIntroActivity : DialogActivity(), View.OnClickListener {
    private lateinit var rootLayout: ViewGroup
    private lateinit var backView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_number_info_activity)
        val titleTV: TextView = findViewById(R.id.title)
        rootLayout = findViewById(R.id.root) as ViewGroup
        backView = findViewById(R.id.back)

        titleTV.text = getString(R.string.member_circle_number_intro_title)
        // Top padding equal to the status bar height pushes the layout's content down by that
        // amount.
        rootLayout.setPadding(0, DensityUtils2.getStatusBarHeight(this), 0, 0)

        backView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the back view is handled, so any other click is ignored.
        when (v) {
            backView -> {
                onBackPressed()
            }
        }
    }
}
