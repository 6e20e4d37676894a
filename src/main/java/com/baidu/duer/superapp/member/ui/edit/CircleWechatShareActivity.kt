/*
 * Shares a device invitation link to WeChat from a single screen. onCreate binds the back and
 * share buttons, moves the back button below the transparent status bar, and fetches share info
 * with a null profile id into associateInfo. A tap on share reads that field, fills any null field
 * from the companion defaults, starts the WeChat share and sends two tracking events tagged
 * FAMILY_DEVICE_SHARE. A successful share shows a toast and closes the activity.
 */
package com.baidu.duer.superapp.member.ui.edit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.share.ShareHelper
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.api.WechatAssociateInfo
import com.baidu.duer.superapp.member.api.WechatAssociateInfoResult
import app.util5.DensityUtils2 as DensityUtils
import app.util5.SystemUtils
import http.ResponseCallback2 as ResponseCallback
import http.Response2 as Response
import com.baidu.duer.share.ShareCallback
import share.ShareHelper as ShareTracker

@Route(path = "/member/CircleWechatShareActivity")
class CircleWechatShareActivity : DialogActivity(), View.OnClickListener {
    companion object {
        const val DEFAULT_SHARE_URL = "https://shop.example/speaker1"
        const val DEFAULT_SHARE_TITLE = "邀您共同使用小度音箱"
        const val DEFAULT_SHARE_DESC = "接受设备分享后，可与您的好友一起使用小度音箱"
        const val DEFAULT_SHARE_ICON = "https://static.example/superapp/speaker.230bb7.jpg"
    }

    private lateinit var backView: View
    private lateinit var shareView: View

    /**
     * Filled only when the request started in onCreate succeeds; until then, and after a failed
     * request, the share button does nothing.
     */
    private var associateInfo: WechatAssociateInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFontSystemBar(false)
        setContentView(R.layout.member_detail_wechat_share_activity)
        backView = findViewById(R.id.back)
        shareView = findViewById(R.id.share)

        backView.setOnClickListener(this)
        shareView.setOnClickListener(this)
        // Push the back button below the transparent status bar
        backView.apply {
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                val layoutParam = layoutParams as ViewGroup.MarginLayoutParams
                layoutParam.topMargin = DensityUtils.getStatusBarHeight(this@CircleWechatShareActivity)
                requestLayout()
            }
        }
        // Called last in onCreate, so the views and listeners exist before the response can
        // arrive; the fetch happens once per activity creation.
        requestAssociateInfo()
    }

    override fun setDefaultSystemBar() {
        super.setDefaultSystemBar()
        window.statusBarColor = resources.getColor(android.R.color.transparent)
    }

    override fun isFitsSystemWindows(): Boolean {
        return false
    }

    private fun requestAssociateInfo() {
        // A null profile id is passed here, unlike the bind screen, which passes the member's
        // profile id.
        CircleNetworkApi.wechatBindInfo(
            null,
            object : ResponseCallback<WechatAssociateInfoResult> {
                override fun onFail(code: Int, e: Throwable?) {
                }

                override fun onSuccess(response: Response<WechatAssociateInfoResult>) {
                    associateInfo = response.body()?.data
                }
            }
        )
    }

    override fun onClick(v: View?) {
        if (v === backView) {
            onBackPressed()
        } else if (v === shareView) {
            share()
        }
    }

    private fun share() {
        associateInfo?.let {
            // Arguments are title, desc, url and image, in that order; each fetched field that is
            // null is replaced by its default, while the icon is always DEFAULT_SHARE_ICON.
            ShareHelper.share(this, ShareHelper.WECHAT, it.share_title ?: DEFAULT_SHARE_TITLE,
                it.share_desc ?: DEFAULT_SHARE_DESC,
                it.share_url ?: DEFAULT_SHARE_URL,
                DEFAULT_SHARE_ICON, object : ShareCallback {
                    override fun shareSuccess() {
                        SystemUtils.showShortToast(this@CircleWechatShareActivity, getString(R.string.member_detail_wechat_share_success))
                        // Only success closes the screen; cancel and failure keep it open so the
                        // user can tap share again.
                        finish()
                    }

                    override fun shareCancel() {
                    }

                    override fun shareFailure(e: Exception) {
                    }
                })
            // When the Skeleton lookup returns null, the share still proceeds but no tracking
            // events are sent.
            val tracker = Skeleton.getInstance()
                .generateServiceInstance(ShareTracker::class.java)
            if (null != tracker) {
                tracker.trackShareEvent("evnonex://app_share/PageShown", null, "FAMILY", "FAMILY_DEVICE_SHARE", null)
                tracker.trackShareEvent("evnonex://app_share/ShareItemClicked", null, "FAMILY", "FAMILY_DEVICE_SHARE", "WECHAT")
            }
        }
    }
}
