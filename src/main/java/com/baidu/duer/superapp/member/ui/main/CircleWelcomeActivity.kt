/*
 * A welcome screen for one circle chooses its title and picture by circle type and returns the
 * user's choice to the caller. onCreate binds the views first and then resolves the circle id. The
 * id comes from the "circle_id" extra, or from the circleId value imported from utilities when the
 * extra is missing or not positive. A CircleViewModel built for that id is observed, and each
 * non-null circle switches between the speaker and show texts and images. The start view is shown
 * only when "show_start" is true. Closing always sets RESULT_OK with "show_welcome_exit": true for
 * back and false for start.
 */
package com.baidu.duer.superapp.member.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.utilities.circleId
import com.baidu.duer.superapp.member.utilities.isSpeaker
import com.baidu.duer.superapp.member.viewmodel.main.CircleViewModel

import app.util5.DensityUtils2

/**
 * 群组欢迎界面
 */
@Route(path = "/member/CircleWelcomeActivity")
class CircleWelcomeActivity : DialogActivity(), View.OnClickListener {

    private lateinit var circleViewModel: CircleViewModel

    private lateinit var rootLayout: ViewGroup
    private lateinit var titleTV: TextView
    private lateinit var backView: View
    private lateinit var iconIV: ImageView
    private lateinit var startView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_welcome_activity)
        // Views must be bound before initViewModel(), because the observer writes to the lateinit
        // titleTV and iconIV.
        initViews()

        // 0 is the default for a missing extra; any id of 0 or below is replaced.
        var cid = intent.getLongExtra("circle_id", 0)
        if (cid <= 0) {
            cid = circleId
        }
        initViewModel(cid)
    }

    private fun initViewModel(cid: Long) {
        val application = application
        val modelFactory = CircleViewModel.CircleViewModelFactory(application, cid)
        // ViewModelProvider reuses an existing CircleViewModel for this activity, so the factory's
        // id only matters when the model is first created.
        circleViewModel = ViewModelProvider(this, modelFactory).get(CircleViewModel::class.java)

        circleViewModel.circle.observe(this, Observer {
            // A null circle leaves the title and icon as the layout defined them.
            it?.let { circle ->
                if (circle.isSpeaker()) {
                    this.titleTV.text = getString(R.string.member_welcome_speaker_title)
                    this.iconIV.setImageResource(R.drawable.member_welcome_speaker_bg)
                } else {
                    this.titleTV.text = getString(R.string.member_welcome_show_title)
                    this.iconIV.setImageResource(R.drawable.member_welcome_show_bg)
                }
            }
        })
    }

    private fun initViews() {
        this.rootLayout = findViewById(R.id.root)
        this.titleTV = findViewById(R.id.title)
        this.backView = findViewById(R.id.back)
        this.iconIV = findViewById(R.id.icon)
        this.startView = findViewById(R.id.start)

        this.rootLayout.setPadding(0, DensityUtils2.getStatusBarHeight(this), 0, 0)
        val intent = intent
        if (intent?.getBooleanExtra("show_start", false) == true)
            this.startView.visibility = View.VISIBLE
        else
            this.startView.visibility = View.GONE

        this.backView.setOnClickListener(this)
        this.startView.setOnClickListener(this)
    }

    /**
     * This is a private Boolean overload and is separate from Activity.setResult(int, Intent),
     * which it calls.
     */
    private fun setResult(exit: Boolean) {
        val result = Intent().apply {
            putExtra("show_welcome_exit", exit)
        }
        setResult(Activity.RESULT_OK, result)
    }

    /**
     * The system back key and the back view both report exit = true.
     */
    override fun onBackPressed() {
        setResult(true)
        finish()
    }

    override fun onClick(v: View?) {
        // Clicks from any view other than these two fall through and do nothing.
        when(v) {
            backView -> {
                onBackPressed()
            }
            startView -> {
                setResult(false)
                finish()
            }
        }
    }
}
