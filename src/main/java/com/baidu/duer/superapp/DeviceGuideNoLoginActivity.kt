/*
 * Shows a device guide screen with nine cards, one per device kind, and routes taps on each card's
 * join button. onCreate sets the layout, then initView finds every view, fills titles, join labels
 * and images, and registers this activity as the single click listener; initNavigation then
 * adjusts the top bar. onClick compares the tapped view against the stored fields to choose an
 * action. The show and speaker entries start a join through DeviceJoinHelper, while the other
 * seven open a dialog whose text comes from AnonymousLoginState.
 */
package com.baidu.duer.superapp

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.bumptech.glide.Glide
import app.device.join.DeviceJoinHelper
import app.download2.AnonymousLoginState

@Route(path = "/app/DeviceGuideNoLoginActivity")
class DeviceGuideNoLoginActivity : DialogActivity(), View.OnClickListener {
    /**
     * All the lateinit view fields are assigned only in initView, so reading any of them before
     * initView has run throws UninitializedPropertyAccessException.
     */
    lateinit var mSkipView: TextView
    lateinit var mOtherView: TextView

    /**
     * Each join field points at the tv_join view inside its card, and onClick relies on these
     * exact instances to tell which card was tapped.
     */
    lateinit var mShowJoin: TextView
    lateinit var mSpeakerJoin: TextView
    lateinit var mTwsJoin: TextView
    lateinit var mPadJoin: TextView
    lateinit var mTvJoin: TextView
    lateinit var mRouterJoin: TextView
    lateinit var mWalkmanJoin: TextView
    lateinit var mBumbleBeeJoin: TextView
    lateinit var mMirrorJoin: TextView

    lateinit var mIvBack: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before initView, because every findViewById in initView searches
        // this content view.
        setContentView(R.layout.app_device_guide_activity)

        initView()
        // initNavigation runs after initView, so the GONE it sets on the skip view overrides the
        // VISIBLE set in initView, and the top bar ends up showing only the back button.
        initNavigation()
    }

    open fun onEmptyHook() {

    }

    fun initNavigation() {
        mSkipView.apply {
            visibility = View.GONE
        }
        mOtherView.apply {
            visibility = View.GONE
        }
        mIvBack.apply {
            visibility = View.VISIBLE
        }
    }

    fun initView() {
        // Every card shares the same inner ids (tv_title, tv_join, iv_img), so each lookup is made
        // on its card's root view rather than on the activity, which would return only the first
        // match.
        window.statusBarColor = Color.parseColor("#F9F9F9")

        // The skip view gets a click listener here even though initNavigation later hides it; the
        // listener is kept in case the view is shown again.
        mSkipView = findViewById(R.id.tv_setting_common_right_btn)
        mSkipView.setText(2131761948)
        mSkipView.setTextColor(resources.getColor(R.color.app_device_guide_title_skip_text_color))
        mSkipView.setOnClickListener(this)
        mSkipView.visibility = View.VISIBLE

        mIvBack = findViewById(R.id.iv_back)
        mIvBack.setOnClickListener(this)

        mOtherView = findViewById(R.id.tv_other)
        mOtherView.setOnClickListener(this)

        val showLayout = findViewById<View>(R.id.card_show)
        val speakerLayout = findViewById<View>(R.id.card_speaker)
        val twsLayout = findViewById<View>(R.id.card_tws)
        val padLayout = findViewById<View>(R.id.card_pad)
        val tvLayout = findViewById<View>(R.id.card_tv)
        val routerLayout = findViewById<View>(R.id.card_router)
        val walkmanLayout = findViewById<View>(R.id.card_walkman)
        val bumblebeeLayout = findViewById<View>(R.id.card_bumblebee)
        val mirrorLayout = findViewById<View>(R.id.card_mirror)


        showLayout.findViewById<TextView>(R.id.tv_title).setText(R.string.app_device_guide_name_show)
        speakerLayout.findViewById<TextView>(R.id.tv_title).setText(R.string.app_device_guide_name_speaker)
        twsLayout.findViewById<TextView>(R.id.tv_title).setText(R.string.app_device_guide_name_tws)
        padLayout.findViewById<TextView>(R.id.tv_title).setText(R.string.app_device_guide_name_pad)
        tvLayout.findViewById<TextView>(R.id.tv_title).setText(R.string.app_device_guide_name_tv)
        routerLayout.findViewById<TextView>(R.id.tv_title).setText(R.string.app_device_guide_name_router)
        walkmanLayout.findViewById<TextView>(R.id.tv_title).setText(R.string.app_device_guide_name_walkman)
        bumblebeeLayout.findViewById<TextView>(R.id.tv_title).setText(R.string.app_device_guide_name_bumblebee)
        mirrorLayout.findViewById<TextView>(R.id.tv_title).setText(R.string.app_device_guide_name_mirror)

        mShowJoin = showLayout.findViewById(R.id.tv_join)
        mSpeakerJoin = speakerLayout.findViewById(R.id.tv_join)
        mTwsJoin = twsLayout.findViewById(R.id.tv_join)
        mPadJoin = padLayout.findViewById(R.id.tv_join)
        mTvJoin = tvLayout.findViewById(R.id.tv_join)
        mRouterJoin = routerLayout.findViewById(R.id.tv_join)
        mWalkmanJoin = walkmanLayout.findViewById(R.id.tv_join)
        mBumbleBeeJoin = bumblebeeLayout.findViewById(R.id.tv_join)
        mMirrorJoin = mirrorLayout.findViewById(R.id.tv_join)

        // The show and tv cards use the _show variant of the join label, and the other seven use
        // the common join label.
        mShowJoin.setText(R.string.app_device_guide_join_text_show)
        mSpeakerJoin.setText(R.string.app_device_guide_join_text)
        mTwsJoin.setText(R.string.app_device_guide_join_text)
        mPadJoin.setText(R.string.app_device_guide_join_text)
        mTvJoin.setText(R.string.app_device_guide_join_text_show)
        mRouterJoin.setText(R.string.app_device_guide_join_text)
        mWalkmanJoin.setText(R.string.app_device_guide_join_text)
        mBumbleBeeJoin.setText(R.string.app_device_guide_join_text)
        mMirrorJoin.setText(R.string.app_device_guide_join_text)

        // A single listener serves all join buttons, so adding a card means adding a matching
        // branch in onClick or its taps do nothing.
        mShowJoin.setOnClickListener(this)
        mSpeakerJoin.setOnClickListener(this)
        mTwsJoin.setOnClickListener(this)
        mPadJoin.setOnClickListener(this)
        mTvJoin.setOnClickListener(this)
        mRouterJoin.setOnClickListener(this)
        mWalkmanJoin.setOnClickListener(this)
        mBumbleBeeJoin.setOnClickListener(this)
        mMirrorJoin.setOnClickListener(this)

        val showImg = showLayout.findViewById<ImageView>(R.id.iv_img)
        val speakerImg = speakerLayout.findViewById<ImageView>(R.id.iv_img)
        val twsImg = twsLayout.findViewById<ImageView>(R.id.iv_img)
        val padImg = padLayout.findViewById<ImageView>(R.id.iv_img)
        val tvImg = tvLayout.findViewById<ImageView>(R.id.iv_img)
        val routerImg = routerLayout.findViewById<ImageView>(R.id.iv_img)
        val walkmanImg = walkmanLayout.findViewById<ImageView>(R.id.iv_img)
        val bumblebeeImg = bumblebeeLayout.findViewById<ImageView>(R.id.iv_img)
        val mirrorImg = mirrorLayout.findViewById<ImageView>(R.id.iv_img)

        // Glide ties each load to this activity's lifecycle and puts the fetched image into the
        // card's iv_img view once it arrives.
        Glide.with(this).load("https://static.cdn.example/superapp/show.png").into(showImg)
        Glide.with(this).load("https://static.cdn.example/superapp/speaker.png").into(speakerImg)
        Glide.with(this)
            .load("https://static.cdn.example/app/oneapp/device-images/earphone-entry@3x__w1035_h601_112K.75b94c2.png")
            .into(twsImg)
        Glide.with(this).load("https://static.cdn.example/app/pingban.png").into(padImg)
        Glide.with(this)
            .load("https://tv.cdn.example/a32208202750dc2f098aa659259300c0-2021-11-08-16-14-34.png")
            .into(tvImg)
        Glide.with(this).load("https://static.cdn.example/app/luyouqi.png").into(routerImg)
        Glide.with(this)
            .load("https://static.cdn.example/app/suishenyinxiangxilie__w690_h400_44K.5b7298e.png")
            .into(walkmanImg)
        Glide.with(this).load("https://static.cdn.example/superapp/bluetooth.png").into(bumblebeeImg)
        Glide.with(this).load("https://media.cdn.example/oss/20211028/7fd78bca1eb7632033d72727f__w690_h400_29K.fe4703f.webp").into(mirrorImg)
    }

    override fun onClick(v: View) {
        // Views are matched by identity against the stored fields. Skip and back both close the
        // screen, and a view matching no branch is ignored.
        if (v == mSkipView || v == mIvBack) {
            finish()
        } else if (v == mOtherView) {
            // no action for this entry
        } else if (v == mShowJoin) {
            // The show card joins through joinByClientTypeAt with the client type SHOW and the
            // extra argument 4, while the speaker card uses joinByClientType without it.
            DeviceJoinHelper.joinByClientTypeAt("SHOW", 4)
        } else if (v == mSpeakerJoin) {
            DeviceJoinHelper.joinByClientType("LOUDSPEAKER")

        } else if (v == mMirrorJoin
            || v == mTvJoin
            || v == mTwsJoin
            || v == mPadJoin
            || v == mRouterJoin
            || v == mWalkmanJoin
            || v == mBumbleBeeJoin
        ) {
            // These seven cards do not start a join; they all show the same dialog.
            showExitDialog()
        }


    }

    fun showExitDialog() {
        // run returns the result of create(), so show() is called on the built dialog, not on the
        // builder.
        CommonDialog.Builder(this).run {
            setTitle(AnonymousLoginState.getPopupTitle())
            setMessage(AnonymousLoginState.getPopupContent())
            // The dialog can be dismissed by tapping outside or pressing back, and the positive
            // button has a null listener, so it only closes the dialog.
            setCanceledOnTouchOutside(true)
            setCancelable(true)
            setPositiveButton(2131757100, null)
            create()
        }.show()
    }
}
