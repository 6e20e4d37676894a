/*
 * Shows a dialog-style screen for one request to connect a source circle to a target circle, and
 * lets the user accept or reject it. onCreate binds every view and hides the status text and both
 * action buttons. It then sets the loading widget's state and passes the intent's payload string
 * to initViewModel. The view model exposes three live values: connection details, the target
 * circle and the message status. Each observer fills its own part of the layout as values arrive,
 * and only the status observer ends loading and decides which controls appear.
 */
package com.baidu.duer.superapp.member.ui.message

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.viewmodel.message.CircleConnectMessageViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Reached through this router path; the payload is read from the "key_message_payload" intent
 * extra in onCreate.
 */
@Route(path = "/member/CircleConnectMessageActivity")
class CircleConnectMessageActivity : DialogActivity(), View.OnClickListener {

    private lateinit var backView: View
    private lateinit var titleTV: TextView
    private lateinit var portraitIV: ImageView
    private lateinit var userNameTV: TextView
    private lateinit var circleNumberTV: TextView
    private lateinit var sourceCirclePortraitIV: ImageView
    private lateinit var sourceCircleNameTV: TextView
    private lateinit var targetCirclePortraitIV: ImageView
    private lateinit var targetCircleNameTV: TextView
    private lateinit var statusTV: TextView
    private lateinit var acceptView: View
    private lateinit var rejectView: View
    private lateinit var loadingView: CommonLoadingWidget

    /**
     * Assigned in initViewModel at the end of onCreate; because it is lateinit, reading it before
     * then throws.
     */
    private lateinit var connectViewModel: CircleConnectMessageViewModel

    /**
     * The factory carries the payload into the view model. ViewModelProvider returns the same
     * instance for this activity across configuration changes, so a stored model is reused rather
     * than rebuilt from a new payload.
     */
    private fun initViewModel(payload : String?) {
        connectViewModel = ViewModelProvider(this,
            CircleConnectMessageViewModel.CircleDeviceConnectViewModelFactory(application, payload))
            .get(CircleConnectMessageViewModel::class.java)
        connectViewModel.connectInfo.observe(this, Observer {
            it?.let {
                // A null or empty URL shows the default portrait without starting a Glide load.
                // The same drawable is Glide's error fallback, so a failed load looks the same.
                if (it.requesterpicture.isNullOrEmpty()) {
                    portraitIV.setImageResource(R.drawable.member_user_default_portrait)
                } else {
                    Glide.with(this).load(it.requesterpicture)
                        .apply(RequestOptions().circleCrop().error(R.drawable.member_user_default_portrait))
                        .into(portraitIV)
                }
                // The device avatar is loaded without circleCrop, unlike the requester portrait
                // above.
                if (it.sourceNemoAvatar.isNullOrEmpty()) {
                    sourceCirclePortraitIV.setImageResource(R.drawable.member_device_default_portrait)
                } else {
                    Glide.with(this).load(it.sourceNemoAvatar)
                        .apply(RequestOptions().error(R.drawable.member_device_default_portrait))
                        .into(sourceCirclePortraitIV)
                }
                userNameTV.text = it.requestername
                // sourceNemoNumber is inserted into the format string resource as given.
                circleNumberTV.text =
                    String.format(getString(R.string.member_message_number_format), it.sourceNemoNumber)
                sourceCircleNameTV.text = it.sourceCircleName
                targetCircleNameTV.text = it.targetCircleName
            }
        })
        // This value arrives separately from connectInfo, so the target icon can update before or
        // after the other fields.
        connectViewModel.targetCircle.observe(this, Observer {
            it?.let {
                if (it.avatar.isNullOrEmpty()) {
                    targetCirclePortraitIV.setImageResource(R.drawable.member_device_default_portrait)
                } else {
                    Glide.with(this).load(it.avatar)
                        .apply(RequestOptions().error(R.drawable.member_device_default_portrait))
                        .into(targetCirclePortraitIV)
                }
            }
        })
        // Only this observer calls onSuccess, so loading stays visible until a status arrives,
        // even when connectInfo is already shown. Any status other than 0, 1 or 2 leaves the
        // buttons and the status text hidden.
        connectViewModel.msgStatus.observe(this, Observer {
            it?.let { status ->
                loadingView.onSuccess()
                // 0: not handled yet, 1: rejected, 2: accepted
                when(status) {
                    // The buttons appear only for an unhandled message, and statusTV stays gone in
                    // that case.
                    0 -> {
                        acceptView.visibility = View.VISIBLE
                        rejectView.visibility = View.VISIBLE
                    }
                    1 -> {
                        statusTV.visibility = View.VISIBLE
                        statusTV.text = getString(R.string.member_message_status_rejected)
                    }
                    2 -> {
                        statusTV.visibility = View.VISIBLE
                        statusTV.text = getString(R.string.member_message_status_accepted)
                    }
                }
            }
        })
    }

    /**
     * Accept and reject hand off to the view model and close at once, without waiting for a
     * result, so this screen never shows the outcome.
     */
    override fun onClick(v: View?) {
        when{
            v == backView -> {
                finish()
            }
            v == acceptView -> {
                connectViewModel.accept()
                finish()
            }
            v == rejectView -> {
                connectViewModel.reject()
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_connect_message_activity)

        backView = findViewById(R.id.back)
        titleTV = findViewById(R.id.title)
        portraitIV = findViewById(R.id.portrait)
        userNameTV = findViewById(R.id.user_name)
        circleNumberTV = findViewById(R.id.circle_number)
        sourceCirclePortraitIV = findViewById(R.id.source_circle_icon)
        sourceCircleNameTV = findViewById(R.id.source_circle_name)
        targetCirclePortraitIV = findViewById(R.id.target_circle_icon)
        targetCircleNameTV = findViewById(R.id.target_circle_name)
        statusTV = findViewById(R.id.status)
        acceptView = findViewById(R.id.accept)
        rejectView = findViewById(R.id.reject)
        loadingView = findViewById(R.id.loading)

        titleTV.text = getString(R.string.member_message_connect_title)
        // These stay hidden until msgStatus decides between the buttons and a result text, so
        // nothing actionable shows before the status is known.
        statusTV.visibility = View.GONE
        acceptView.visibility = View.GONE
        rejectView.visibility = View.GONE
        loadingView.setState(3)

        backView.setOnClickListener(this)
        acceptView.setOnClickListener(this)
        rejectView.setOnClickListener(this)

        // This call comes after every view is bound because the observers write into those views.
        // A missing extra passes null.
        initViewModel(intent.getStringExtra("key_message_payload"))
    }
}
