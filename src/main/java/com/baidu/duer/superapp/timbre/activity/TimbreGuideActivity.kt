/*
 * Shows the entry screen for timbre recording, where the user must tick an agreement checkbox
 * before the go button requests microphone permission. Creating the screen calls
 * TimbreManager.loadTimbreInfo, and the detection screen later checks TimbreManager.timbreInfo for
 * a token. Once RECORD_AUDIO is granted, it opens TimbreDetectionActivity and closes itself; a
 * denial leaves the screen unchanged. Tapping the protocol text opens a web page through the
 * router, and the back arrow simply finishes.
 */
package com.baidu.duer.superapp.timbre.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.baidu.android.skeleton.utils.ActivityLifecycleManager
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import com.baidu.duer.superapp.timbre.R

import router.Router2

import timbre.TimbreManager

class TimbreGuideActivity : DialogActivity(), View.OnClickListener {
    lateinit var checkView: ImageView
    lateinit var protocolView: TextView
    lateinit var guideTextView: TextView
    lateinit var backView: ImageView
    lateinit var goButton: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timbre_guide_layout)
        initView()
        initData()
    }

    /**
     * Applies the status bar style whenever this is queried and returns false, as the detection
     * screen does.
     */
    override fun isFullScreen(): Boolean {
        applyStatusBarStyle(true)
        return false
    }

    /**
     * isLightFont true sets only LAYOUT_FULLSCREEN, leaving light status bar icons; false adds
     * LIGHT_STATUS_BAR. Translucent flags are cleared so the transparent statusBarColor is used.
     */
    private fun applyStatusBarStyle(isLightFont: Boolean) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val win = window
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        win.statusBarColor = Color.TRANSPARENT
        val visibility = if (isLightFont) {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.or(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }
        win.decorView.systemUiVisibility = visibility
    }

    /**
     * 初始化视图
     */
    fun initView() {
        goButton = findViewById(R.id.go)
        protocolView = findViewById(R.id.guide_text)
        checkView = findViewById(R.id.guide_check)
        guideTextView = findViewById(R.id.guide_check_text)
        backView = findViewById(R.id.down_image)

        // All five views share this activity's onClick, which dispatches on view id; the checkbox
        // and its label both toggle the same state.
        goButton.setOnClickListener(this)
        protocolView.setOnClickListener(this)
        checkView.setOnClickListener(this)
        guideTextView.setOnClickListener(this)
        backView.setOnClickListener(this)
    }

    /**
     * 初始化数据
     */
    fun initData() {
        // Called on creation; TimbreDetectionActivity reads TimbreManager.timbreInfo for the
        // token, and its retry button calls this load again.
        TimbreManager.loadTimbreInfo()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.go -> {
                // Permission is requested against the activity that ActivityLifecycleManager
                // reports as last, not against this one directly.
                val activity = ActivityLifecycleManager.getInstance().lastActivity
                PermissionUtils.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    object : SuperPermissionCallback(activity) {

                        // A denial is ignored: the screen stays open and the user can tap go
                        // again.
                        override fun onDenied(
                            permissions: Array<String>?,
                            fromPurposeDialog: Boolean,
                            userClickAlwaysDeny: Boolean
                        ) {
                        }

                        override fun onGranted(permissions: Array<String>) {
                            val intent = Intent()
                            intent.setClass(
                                BaseApplication.appContext,
                                TimbreDetectionActivity::class.java
                            )
                            // The intent is started from the application context, which is not an
                            // Activity, so startActivity needs FLAG_ACTIVITY_NEW_TASK.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            BaseApplication.appContext.startActivity(intent)
                            // Finishing removes the guide from the back stack, so backing out of
                            // detection does not show it again.
                            finish()
                        }
                    })
            }
            R.id.guide_text -> {
                val bundle = Bundle()
                // The router hands the page address to the common web activity under the "web_url"
                // key.
                bundle.putString("web_url", "https://app.example/tts.html#/personProtocol")
                Router2.getInstance().build("/core/CommonWebActivity").with(bundle).navigation()
            }
            R.id.guide_check,
            R.id.guide_check_text -> {
                // Toggling selection drives the go button. Selected gives it full opacity and
                // enables it; unselected dims it to half opacity and disables it, so permission
                // can be requested only after agreement.
                checkView.isSelected = !checkView.isSelected
                if (checkView.isSelected) {
                    goButton.alpha = 1f
                    goButton.isEnabled = true
                } else {
                    goButton.alpha = 0.5f
                    goButton.isEnabled = false
                }
            }
            R.id.down_image -> {
                finish()
            }
        }

    }
}
