/*
 * Shows one user's request to join a circle and lets the viewer accept or reject it. onCreate
 * binds the views, hides the status text and both buttons, and reads the message id, circle id,
 * user name and avatar from the intent. It finishes at once if the message id is missing or empty.
 * Otherwise initViewModel builds two view models keyed by the circle id and message id, and
 * observes them to fill in the circle's name and icon and the request status. onClick hands accept
 * or reject to the join view model and always closes the page.
 */
package com.baidu.duer.superapp.member.ui.message

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.Circle
import com.baidu.duer.superapp.member.utilities.circleId as currentCircleId
import com.baidu.duer.superapp.member.utilities.isMirror
import com.baidu.duer.superapp.member.utilities.isTV
import com.baidu.duer.superapp.member.utilities.isWatch
import com.baidu.duer.superapp.member.viewmodel.main.CircleViewModel
import com.baidu.duer.superapp.member.viewmodel.message.CircleJoinMessageViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import router.Router2

/**
 * 用户申请加入圈子的消息页面
 */
@Route(path = "/member/CircleJoinMessageActivity")
class CircleJoinMessageActivity : DialogActivity(), View.OnClickListener {

    private lateinit var backView: View
    private lateinit var titleTV: TextView

    private lateinit var portraitIV: ImageView
    private lateinit var userNameTV: TextView

    private lateinit var circleNameTV: TextView
    private lateinit var circleIconIV: ImageView

    private lateinit var statusTV: TextView
    private lateinit var acceptView: View
    private lateinit var rejectView: View

    private lateinit var loadingView: CommonLoadingWidget
    private lateinit var moreDescView: TextView

    private lateinit var circleViewModel: CircleViewModel
    private lateinit var joinViewModel: CircleJoinMessageViewModel

    /**
     * Defaults to 0 when the intent has no circle_id, and is compared with the stored current
     * circle id in onClick.
     */
    private var circleId: Long = 0
    /**
     * Set only when the circle observer receives a non-null value, so onClick must check
     * isInitialized before reading it.
     */
    private lateinit var circle: Circle

    /**
     * 初始化viewmodel，监听各类数据的变化
     */
    private fun initViewModel(circleId: Long, msgId: String?) {
        // 初始化viewmodel，监听各类数据的变化.
        circleViewModel = ViewModelProvider(
            this,
            CircleViewModel.CircleViewModelFactory(this.application, circleId)
        ).get(CircleViewModel::class.java)
        // A null message id is passed as an empty string, although onCreate only reaches this call
        // with a non-empty id.
        joinViewModel = ViewModelProvider(
            this,
            CircleJoinMessageViewModel.CircleUserJoinViewModelFactory(
                application, circleId, msgId ?: ""
            )
        ).get(CircleJoinMessageViewModel::class.java)

        // 圈子信息
        circleViewModel.circle.observe(this) { circle ->
            if (circle != null) {
                this.circle = circle
                this.circleNameTV.text = circle.nickname
                // The first matching type wins, so a circle matching several checks gets the
                // earliest icon. Only mirror circles also set the extra description text.
                when {
                    circle.isWatch() -> {
                        this.circleIconIV.setImageResource(R.drawable.member_message_watch_circle_icon)
                    }
                    circle.isMirror() -> {
                        this.circleIconIV.setImageResource(R.drawable.member_message_mirror_circle_icon)
                        moreDescView.setText(R.string.member_message_join_more_desc)
                    }
                    circle.isTV() -> {
                        this.circleIconIV.setImageResource(R.drawable.member_message_tv_circle_icon)
                    }
                    else -> {
                        // For any other circle type, the icon follows the currently selected
                        // device's client id rather than the circle itself. A null device or an
                        // unlisted id falls through to the default show icon.
                        val selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice()
                        when (selectedDevice?.clientId) {
                            "KslFH5WXC4fZiB5pq7OZUmgZOSuwFqzc" -> {
                                this.circleIconIV.setImageResource(R.drawable.member_message_pad_circle_icon)
                            }
                            "TojHGhYfaZqyc1oWxmcvLTLBGGDScO5t" -> {
                                this.circleIconIV.setImageResource(R.drawable.member_message_adaline_circle_icon)
                            }
                            else -> {
                                this.circleIconIV.setImageResource(R.drawable.member_message_show_circle_icon)
                            }
                        }
                    }
                }
            }
        }

        // 请求加入圈子的消息状态
        joinViewModel.msgStatus.observe(this) { msgStatus ->
            if (msgStatus != null) {
                // Any non-null status ends the loading state. A status other than 0, 1 or 2 leaves
                // both the buttons and the status text hidden.
                this.loadingView.onSuccess()
                when (msgStatus) {
                    // Status 0 is the only case that reveals the accept and reject buttons, which
                    // onCreate hid. The viewer therefore cannot act before a status has arrived.
                    0 -> {
                        this.acceptView.visibility = View.VISIBLE  // 允许点击。
                        this.rejectView.visibility = View.VISIBLE  // 允许点击。
                    }
                    1 -> {
                        this.statusTV.visibility = View.VISIBLE
                        this.statusTV.text = getString(R.string.member_message_status_rejected)
                    }
                    2 -> {
                        this.statusTV.visibility = View.VISIBLE
                        this.statusTV.text = getString(R.string.member_message_status_accepted)
                    }
                }
            }
        }
    }

    /**
     * 点击事件
     * @param v 点击的view
     */
    override fun onClick(v: View?) {
        if (v == this.backView) {
            finish()
        } else if (v == this.acceptView) {
            // 同意申请。 A circle that has not loaded yet counts as not a mirror.
            val isMirror = ::circle.isInitialized && circle.isMirror()
            joinViewModel.accept(
                isMirror,
                getString(R.string.member_join_success)
            )
            // Navigates only when a current circle is stored (above 0), it equals this message's
            // circle, and the circle is not a mirror. For example, a stored id of 42, an intent
            // circle_id of 42 and a non-mirror circle navigate. A missing circle_id gives 0, which
            // can never match.
            val circleId = currentCircleId
            if (circleId > 0 && circleId == this.circleId && !isMirror
            ) {
                Router2.getInstance().build("/member/CircleMainActivity").navigate()
            }
            // The page closes right after accept is issued, without waiting for the view model to
            // report a result.
            finish()
        } else if (v == this.rejectView) {
            // 拒绝申请。
            joinViewModel.reject()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_join_message_activity)

        backView = findViewById(R.id.back)
        titleTV = findViewById(R.id.title)
        portraitIV = findViewById(R.id.portrait)
        userNameTV = findViewById(R.id.user_name)
        circleNameTV = findViewById(R.id.circle_name)
        circleIconIV = findViewById(R.id.circle_icon)
        statusTV = findViewById(R.id.status)
        acceptView = findViewById(R.id.accept)
        rejectView = findViewById(R.id.reject)
        loadingView = findViewById(R.id.loading)
        moreDescView = findViewById(R.id.tv_more_desc)

        // 标题。
        titleTV.text = getString(R.string.member_message_join_title)

        // 初始状态
        statusTV.visibility = View.GONE
        acceptView.visibility = View.GONE
        rejectView.visibility = View.GONE
        // Puts the loading widget in its starting state before any data arrives. The status
        // observer later calls onSuccess on it.
        loadingView.reset()

        backView.setOnClickListener(this)
        acceptView.setOnClickListener(this)
        rejectView.setOnClickListener(this)

        val msgId: String? = intent.getStringExtra("join_member_msg_id")
        circleId = intent.getLongExtra("circle_id", 0)
        // Returning here skips view model setup, observers and avatar loading entirely.
        if (msgId.isNullOrEmpty()) {
            finish()
            return
        }

        // 初始化viewModel.
        initViewModel(circleId = circleId, msgId = msgId)

        // 用户名及头像
        val userName = intent.getStringExtra("user_name")
        val userAvatar = intent.getStringExtra("user_avatar")

        // 加载用户头像
        if (userAvatar.isNullOrEmpty()) {
            this.portraitIV.setImageResource(R.drawable.member_user_default_portrait)
        } else {
            Glide.with(this)
                .load(userAvatar)
                .apply(
                    RequestOptions()
                        .circleCrop()
                        .error(R.drawable.member_user_default_portrait)
                )
                .into(this.portraitIV)
        }

        // 用户昵称
        this.userNameTV.text = userName
    }
}
