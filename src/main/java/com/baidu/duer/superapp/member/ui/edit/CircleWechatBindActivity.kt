/*
 * Shows one circle member's avatar, name and WeChat state, and lets the user start a WeChat
 * association or ask to remove an existing one. onCreate reads the circle, user and profile ids
 * from the intent, binds the views, then builds the view model. Each userMember emission fills the
 * header and picks which button is visible. When the member has no WeChat, updateAssociateUI also
 * fetches share info into associateInfo, which the associate click reads later. Removal makes no
 * network call here: confirming it returns RESULT_OK with the user_wechat_relieve extra to the
 * caller and closes the screen.
 */
package com.baidu.duer.superapp.member.ui.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.share.ShareHelper
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.api.WechatAssociateInfo
import com.baidu.duer.superapp.member.api.WechatAssociateInfoResult
import com.baidu.duer.superapp.member.data.hasWechat
import com.baidu.duer.superapp.member.utilities.getGlideUrlWithBduss
import com.baidu.duer.superapp.member.viewmodel.detail.CircleUserDetailViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.util5.DensityUtils2 as DensityUtils
import app.util5.SystemUtils
import http.ResponseCallback2 as ResponseCallback
import http.Response2 as Response
import com.baidu.duer.share.ShareCallback
import share.ShareHelper as ShareTracker

@Route(path = "/member/CircleWechatBindActivity")
class CircleWechatBindActivity : DialogActivity(), View.OnClickListener {
    /**
     * Fallback share values used when the fetched share info leaves a field null; the icon
     * constant is passed on every share, whatever was fetched.
     */
    companion object {
        const val DEFAULT_SHARE_URL = "https://shop.example/speaker1"
        const val DEFAULT_SHARE_TITLE = "邀您共同使用小度音箱"
        const val DEFAULT_SHARE_DESC = "接受设备分享后，可与您的好友一起使用小度音箱"
        const val DEFAULT_SHARE_ICON = "https://static.example/superapp/speaker.230bb7.jpg"
    }

    private lateinit var backView: View
    private lateinit var portraitIV: ImageView
    private lateinit var nameTV: TextView
    private lateinit var stateTV: TextView
    private lateinit var associateView: View
    private lateinit var relieveView: View

    /**
     * Intent extras default to 0 for the ids and null for the profile id when absent; all three go
     * unchanged into the view-model factory, and profileId also into wechatBindInfo.
     */
    private var circleId: Long = 0
    private var userId: Long = 0
    private var profileId: String? = null

    private lateinit var userDetailViewModel: CircleUserDetailViewModel

    /**
     * Set only by the success callback of requestAssociateInfo; while it is null, a tap on the
     * associate button does nothing.
     */
    private var associateInfo: WechatAssociateInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFontSystemBar(false)
        setContentView(R.layout.member_detail_wechat_associate_activity)
        circleId = intent.getLongExtra("circle_id", 0)
        userId = intent.getLongExtra("user_id", 0)
        profileId = intent.getStringExtra("user_profile_id")
        // initViews must run before initViewModel, because the observer writes into lateinit views
        // and would throw if it reached them first.
        initViews()
        initViewModel()
    }

    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        // A transparent status bar, together with isFitsSystemWindows returning false, lets the
        // layout draw under the status bar, which is why the back button gets a top margin.
        window.statusBarColor = resources.getColor(android.R.color.transparent)
    }

    private fun initViews() {
        backView = findViewById(R.id.back)
        portraitIV = findViewById(R.id.portrait)
        nameTV = findViewById(R.id.name)
        stateTV = findViewById(R.id.state)
        associateView = findViewById(R.id.associate)
        relieveView = findViewById(R.id.relieve)

        backView.setOnClickListener(this)
        associateView.setOnClickListener(this)
        relieveView.setOnClickListener(this)
        // Push the back button below the transparent status bar
        if (backView.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParam = backView.layoutParams as ViewGroup.MarginLayoutParams
            // The margin is added only when the layout params support margins; otherwise the back
            // button keeps its layout position.
            layoutParam.topMargin = DensityUtils.getStatusBarHeight(this)
            backView.requestLayout()
        }
    }

    private fun initViewModel() {
        userDetailViewModel = ViewModelProvider(
            this,
            CircleUserDetailViewModel.CircleUserDetailViewModelFactory(circleId, userId, profileId)
        )
            .get(CircleUserDetailViewModel::class.java)

        // Runs on every emission while this activity is active; a null member is ignored and
        // leaves the previous UI in place.
        userDetailViewModel.userMember.observe(this) { userMember ->
            if (userMember != null) {
                userMember.user.avatar.let {
                    // A null or empty avatar shows the default drawable directly without starting
                    // a Glide request.
                    if (it.isNullOrEmpty()) {
                        portraitIV.setImageResource(R.drawable.member_user_default_portrait)
                    } else {
                        // The avatar URL is wrapped by getGlideUrlWithBduss, cropped to a circle,
                        // and shows the default portrait both while loading and on error.
                        Glide.with(this)
                            .load(getGlideUrlWithBduss(userMember.user.avatar))
                            .apply(
                                RequestOptions()
                                    .circleCrop()
                                    .placeholder(R.drawable.member_user_default_portrait)
                                    .error(R.drawable.member_user_default_portrait)
                            )
                            .into(portraitIV)
                    }
                }
                nameTV.text = userMember.user.displayName
                // The member's wechat value is put into the placeholder of the associated-state
                // string; otherwise the fixed unassociated text is shown.
                if (userMember.user.hasWechat()) {
                    updateAssociateUI(true)
                    stateTV.text = String.format(getString(R.string.member_detail_wechat_state_associated), userMember.user.wechat)
                } else {
                    updateAssociateUI(false)
                    stateTV.text = getString(R.string.member_detail_wechat_state_unassociate)
                }
            }
        }
    }

    /**
     * Each call with false starts a new wechatBindInfo request, so every unassociated emission
     * fetches the share info again.
     */
    private fun updateAssociateUI(isAssociated: Boolean) {
        if (isAssociated) {
            associateView.visibility = View.GONE
            relieveView.visibility = View.VISIBLE
        } else {
            associateView.visibility = View.VISIBLE
            relieveView.visibility = View.GONE
            requestAssociateInfo()
        }
    }

    override fun isFitsSystemWindows(): Boolean {
        return false
    }

    override fun onClick(v: View?) {
        if (v === backView) {
            onBackPressed()
        } else if (v === associateView) {
            // Each null field falls back to its own constant; for example, info with a url but a
            // null title shares the fetched url under DEFAULT_SHARE_TITLE.
            associateInfo?.let {
                associateWechat(
                    it.share_url ?: DEFAULT_SHARE_URL,
                    it.share_title ?: DEFAULT_SHARE_TITLE,
                    it.share_desc ?: DEFAULT_SHARE_DESC,
                    DEFAULT_SHARE_ICON
                )
                // The tracker is looked up as a Skeleton service each time; if it comes back null,
                // no events are sent, but the share has already started.
                val tracker = Skeleton.getInstance()
                    .generateServiceInstance(ShareTracker::class.java)
                if (null != tracker) {
                    tracker.trackShareEvent("evnonex://app_share/PageShown", null, "FAMILY", "FAMILY_BIND_WECAHT", null)
                    tracker.trackShareEvent("evnonex://app_share/ShareItemClicked", null, "FAMILY", "FAMILY_BIND_WECAHT", "WECHAT")
                }
            }
        } else if (v === relieveView) {
            showRelieveAssociateDialog()
        }
    }

    private fun requestAssociateInfo() {
        CircleNetworkApi.wechatBindInfo(
            profileId,
            object : ResponseCallback<WechatAssociateInfoResult> {
                override fun onFail(code: Int, e: Throwable?) {
                }

                // If the body or its data is null, associateInfo becomes null, and the associate
                // button stays inactive.
                override fun onSuccess(response: Response<WechatAssociateInfoResult>) {
                    associateInfo = response.body()?.data
                }
            }
        )
    }

    /**
     * ShareHelper.share takes title, desc, url and image in that order, so this method reorders
     * its own url-first parameters when it forwards them.
     */
    private fun associateWechat(url: String, title: String, desc: String, img: String) {
        ShareHelper.share(this, ShareHelper.WECHAT, title, desc, url, img, object : ShareCallback {
            override fun shareSuccess() {
                // Only success shows the toast and closes the screen; cancel and failure leave the
                // user on this screen.
                SystemUtils.showShortToast(this@CircleWechatBindActivity, getString(R.string.member_detail_wechat_share_success))
                finish()
            }

            override fun shareCancel() {
            }

            override fun shareFailure(e: Exception) {
            }
        })
    }

    private fun showRelieveAssociateDialog() {
        val dialogBuilder = CommonDialog.Builder(this)
        dialogBuilder.setMessage(resources.getString(R.string.member_detail_wechat_relieve_desc), Gravity.CENTER)
        // Confirming only reports the removal to the caller through the result intent; the caller
        // must act on user_wechat_relieve.
        dialogBuilder.setPositiveButton(
            resources.getString(R.string.member_detail_wechat_relieve_confirm),
            { v ->
                val extra = Intent()
                extra.putExtra("user_wechat_relieve", true)
                setResult(Activity.RESULT_OK, extra)
                finish()
            })
        // The negative button does nothing extra, and because the dialog is cancelable, backing
        // out leaves no result set.
        dialogBuilder.setNegativeButton(resources.getString(R.string.member_detail_wechat_relieve_cancel),
            { v ->

            })
        dialogBuilder.setCancelable(true)
        dialogBuilder.show()
    }
}
