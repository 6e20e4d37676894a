/*
 * Shows one circle-invitation message in a dialog-style screen and lets the user accept or reject
 * it. onCreate binds every view, hides the status text and both action buttons, starts the loading
 * widget and sets up a horizontal user list. It then hands the intent's payload string to the view
 * model. Three LiveData observers fill the screen from there: invitedInfo sets the requester and
 * circle details, userList feeds the adapter, and msgStatus ends loading and shows either a final
 * status or the accept and reject buttons. A click on accept or reject forwards to the view model
 * and closes the screen.
 */
package com.baidu.duer.superapp.member.ui.message

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.viewmodel.message.CircleInvitedMessageViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Registered under this ARouter path so other modules can open the screen by path rather than by
 * class.
 */
@Route(path = "/member/CircleInvitedMessageActivity")
class CircleInvitedMessageActivity : DialogActivity(), View.OnClickListener {
    private lateinit var loadingView: CommonLoadingWidget

    private lateinit var backView: View
    private lateinit var titleTV: TextView
    private lateinit var descTV: TextView

    private lateinit var portraitIV: ImageView
    private lateinit var userNameTV: TextView
    private lateinit var circleNumberTV: TextView

    private lateinit var circleNameTV: TextView
    private lateinit var circleIconIV: ImageView
    private lateinit var inviteTipTV: TextView

    private lateinit var statusTV: TextView
    private lateinit var acceptView: View
    private lateinit var rejectView: View

    private lateinit var recyclerView: RecyclerView
    private lateinit var userAdapter: UserInvitedUserListAdapter

    private lateinit var invitedViewModel: CircleInvitedMessageViewModel

    private fun initViewModel(payload: String?) {
        // The factory gets the application and the raw payload; with this activity as owner, the
        // same view model instance comes back after a configuration change.
        invitedViewModel = ViewModelProvider(this, CircleInvitedMessageViewModel.CircleUserInvitedViewModelFactory(application, payload)).get(CircleInvitedMessageViewModel::class.java)
        invitedViewModel.invitedInfo.observe(this, Observer {
            // A null emission is ignored, so the views keep whatever they showed before.
            it?.let { userInvitedResponse ->
                if (userInvitedResponse.requesterpicture.isNullOrEmpty()) {
                    portraitIV.setImageResource(R.drawable.member_user_default_portrait)
                } else {
                    Glide.with(this).load(userInvitedResponse.requesterpicture).apply(RequestOptions().circleCrop().error(R.drawable.member_user_default_portrait)).into(portraitIV)
                }
                userNameTV.text = userInvitedResponse.requestername
                // Only the first source entry is shown; a null or empty list leaves the circle
                // number and name untouched.
                userInvitedResponse.sourcenemos?.getOrNull(0)?.let { nemoInfo ->
                    circleNumberTV.text = getString(R.string.member_message_number_format).format(nemoInfo.number)
                    circleNameTV.text = nemoInfo.name
                }
                // circle type: 3 speaker, 4 watch, 5 TV, 6 mirror; others are told apart by client id
                when (userInvitedResponse.circleType) {
                    6 -> {
                        circleIconIV.setImageResource(R.drawable.member_message_mirror_circle_icon)
                        inviteTipTV.setText(R.string.member_message_mirror_invite_tip)
                    }
                    5 -> {
                        circleIconIV.setImageResource(R.drawable.member_message_tv_circle_icon)
                        inviteTipTV.setText(R.string.member_message_show_invite_tip)
                    }
                    3 -> {
                        circleIconIV.setImageResource(R.drawable.member_message_speaker_circle_icon)
                        inviteTipTV.setText(R.string.member_message_speaker_invite_tip)
                    }
                    4 -> {
                        // The watch circle is the only case that also replaces the description
                        // text.
                        descTV.setText(R.string.member_watch_message_invite_desc)
                        circleIconIV.setImageResource(R.drawable.member_message_watch_circle_icon)
                        inviteTipTV.setText(R.string.member_message_show_invite_tip)
                    }
                    else -> {
                        // For unmatched circle types the client id picks the icon, and an unknown
                        // id falls back to the generic show icon; every branch here uses the same
                        // show tip.
                        when (userInvitedResponse.clientId) {
                            "KslFH5WXC4fZiB5pq7OZUmgZOSuwFqzc" -> {
                                circleIconIV.setImageResource(R.drawable.member_message_pad_circle_icon)
                                inviteTipTV.setText(R.string.member_message_show_invite_tip)
                            }
                            "TojHGhYfaZqyc1oWxmcvLTLBGGDScO5t" -> {
                                circleIconIV.setImageResource(R.drawable.member_message_adaline_circle_icon)
                                inviteTipTV.setText(R.string.member_message_show_invite_tip)
                            }
                            else -> {
                                circleIconIV.setImageResource(R.drawable.member_message_show_circle_icon)
                                inviteTipTV.setText(R.string.member_message_show_invite_tip)
                            }
                        }
                    }
                }
            }

        })

        invitedViewModel.userList.observe(this, Observer {
            it?.let { list ->
                userAdapter.userList = list
                userAdapter.notifyDataSetChanged()
            }
        })

        invitedViewModel.msgStatus.observe(this, Observer {
            it?.let { status ->
                loadingView.onSuccess()
                // message status: 0 pending, 1 rejected, 2 accepted
                when (status) {
                    2 -> {
                        statusTV.visibility = View.VISIBLE
                        statusTV.text = getString(R.string.member_message_status_accepted)
                    }
                    1 -> {
                        statusTV.visibility = View.VISIBLE
                        statusTV.text = getString(R.string.member_message_status_rejected)
                    }
                    0 -> {
                        acceptView.visibility = View.VISIBLE
                        rejectView.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    override fun onClick(v: View?) {
        // The clicked view is compared against the stored view fields, so a click from any other
        // view does nothing.
        when (v) {
            backView -> {
                finish()
            }
            acceptView -> {
                // The screen closes right after the request is handed to the view model; the
                // result is not awaited here.
                invitedViewModel.accept()
                finish()
            }
            rejectView -> {
                invitedViewModel.reject()
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_invited_message_activity)
        backView = findViewById(R.id.back)
        titleTV = findViewById(R.id.title)
        descTV = findViewById(R.id.desc)
        portraitIV = findViewById(R.id.portrait)
        userNameTV = findViewById(R.id.user_name)
        circleNumberTV = findViewById(R.id.circle_number)
        circleNameTV = findViewById(R.id.circle_name)
        circleIconIV = findViewById(R.id.circle_icon)
        statusTV = findViewById(R.id.status)
        acceptView = findViewById(R.id.accept)
        rejectView = findViewById(R.id.reject)
        loadingView = findViewById(R.id.loading)
        recyclerView = findViewById(R.id.users)
        inviteTipTV = findViewById(R.id.invite_tip)
        titleTV.text = getString(R.string.member_message_invite_title)

        // Kept hidden until msgStatus arrives, so no action can be taken before the message status
        // is known.
        statusTV.visibility = View.GONE
        acceptView.visibility = View.GONE
        rejectView.visibility = View.GONE
        // Loading stays in state 3 until the status observer calls onSuccess.
        loadingView.setState(3)
        backView.setOnClickListener(this)
        acceptView.setOnClickListener(this)
        rejectView.setOnClickListener(this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        userAdapter = UserInvitedUserListAdapter()
        recyclerView.adapter = userAdapter

        // Must run last, because the observers write into the views and adapter set up above; if
        // the extra is missing, the null payload is passed on as is.
        initViewModel(intent.getStringExtra("key_message_payload"))
    }
}
