/*
 * Runs one page of a device bind guide: it shows a loading state, asks the server whether the
 * speed-improve option applies, then shows the content with or without that option. onCreate calls
 * initView to bind the views, protocol links and click handlers, then starts loadIntelligentSpeed,
 * whose callback swaps the loading layout for the content. The speedSelected flag is toggled by
 * the speed icon and read by the next button. The next button moves on to the device home card,
 * sends the speed setting only when the option is both shown and selected, reports the choice and
 * closes the page.
 */
package com.baidu.duer.superapp.show.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.rtc.page.setting.BaseMobileActivity
import com.baidu.duer.superapp.show.R
import com.baidu.duer.superapp.show.ShowDeviceBindManager
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader
import http.HttpClient
import network.Response
import network.ResponseCallback
import java.io.Serializable
import java.net.URLDecoder
import log.Logger
import app.request.JsonRequest
import router.Router
import app.config8.UnicomBindApi
import stats.report.StatisticsReporter
import util.DensityUtils
import app.util5.SystemUtils

@Route(path = "/show/XiaoYuGuideAlbumBriefActivity")
class XiaoYuGuideAlbumBriefActivity : BaseMobileActivity(), View.OnClickListener {
    private lateinit var nextButton: TextView
    private lateinit var nextButtonWrapper: LinearLayout
    private lateinit var netdiskIcon: ImageView
    private lateinit var speedIcon: ImageView
    private lateinit var loadingImage: ImageView
    private lateinit var loadingLayout: ConstraintLayout
    private lateinit var contentLayout: ConstraintLayout
    private lateinit var speedLayout: ConstraintLayout
    private lateinit var netdiskProtocolView: TextView
    private lateinit var speedProtocolView: TextView
    /**
     * Starts true, so the speed option is selected until the user taps its icon.
     */
    private var speedSelected = true
    private val protocolUrl =
            "https://assistant.example/webssr/protocol?id=c42c2236-f11d-44a0-8027-fe61d349cb86"
    /**
     * Sent as the request path with action_type=open, and only from the next button while the
     * option is visible and selected.
     */
    private val speedSettingUrl: String =
            "https://assistant.example/assistantapp/v3/SpeedImprove/set?action_type=open"

    /**
     * Computed once when the activity is constructed; initView uses it only to choose the button
     * padding.
     */
    private val isTablet: Boolean = DensityUtils.isTablet(BaseApplication.appContext)
    /**
     * Filled in initView and read by ProtocolClickSpan when the netdisk link is tapped, so the tip
     * page receives the same name.
     */
    var deviceName: String? = null

    override fun hasIdleWakeupOpt(): Boolean {
        return true
    }

    // Colors the protocol link and opens the page that belongs to the view it was clicked in.
    private class ProtocolClickSpan(
            private val intent: Intent,
            val activity: XiaoYuGuideAlbumBriefActivity
    ) :
            ClickableSpan() {
        /**
         * The same span is set on both protocol views, so the id of the tapped view picks the
         * target. A tap on any other view does nothing.
         */
        override fun onClick(widget: View) {
            Logger.tag("guide").info("小文字点击")
            if (R.id.show_bind_netdisk_protocol == widget.id) {
                // The extra is written at tap time, so deviceName's value at that moment is what
                // gets sent.
                intent.putExtra("KEY_DEVICE_NAME", activity.deviceName)
                activity.startActivity(intent)
            } else if (R.id.show_bind_speed_protocol == widget.id) {
                Router
                        .getInstance()
                        .build("/core/CommonWebActivity")
                        .withString("web_url", URLDecoder.decode(activity.protocolUrl, "UTF-8"))
                        .navigation()
            }
        }

        /**
         * Draws the link text blue and without an underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#3C77FC")
            ds.isUnderlineText = false
        }
    }

    /**
     * Assigns every lateinit view, so it must run after super.onCreate and before
     * loadIntelligentSpeed. Touching those views earlier throws
     * UninitializedPropertyAccessException.
     */
    fun initView() {
        setContentView(R.layout.activity_guide_album_brief)

        // If the intent carries no device name, the default string resource is used.
        deviceName = intent.getStringExtra("KEY_DEVICE_NAME")
                ?: getString(com.obvovik.call.R.string.jalvozo_default)

        nextButton = findViewById(R.id.button_view)
        nextButtonWrapper = findViewById(R.id.button_wrap_ll)
        nextButton.isEnabled = true
        netdiskIcon = findViewById(R.id.netdisk_selected_icon)
        speedIcon = findViewById(R.id.speed_selected_icon)
        loadingImage = findViewById(R.id.show_bind_loading_image)
        // An animated PNG read from a raw resource is used as the loading indicator.
        val drawable =
                APNGDrawable(ResourceStreamLoader(applicationContext, com.baidu.duer.superapp.core.R.raw.common_loading))
        loadingImage.setImageDrawable(drawable)
        loadingLayout = findViewById(R.id.show_bind_loading_layout)
        contentLayout = findViewById(R.id.show_bind_content_layout)
        speedLayout = findViewById(R.id.intelligent_speed)
        netdiskProtocolView = findViewById(R.id.show_bind_netdisk_protocol)
        speedProtocolView = findViewById(R.id.show_bind_speed_protocol)

        val netdiskProtocol = SpannableString(getString(R.string.show_netdisk_protocol))
        val netdiskIntent = Intent(this, XiaoYuGuideAlbumTipActivity::class.java)
        val span = ProtocolClickSpan(netdiskIntent, this)
        // The link covers index 3 to the end, so the first three characters stay plain. For a
        // 10-character string the span covers 3 to 10. A string shorter than 3 characters makes
        // setSpan throw.
        netdiskProtocol.setSpan(span, 3, netdiskProtocol.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        netdiskProtocolView.text = netdiskProtocol
        // ClickableSpan receives taps only with LinkMovementMethod. The transparent highlight
        // hides the pressed background.
        netdiskProtocolView.movementMethod = LinkMovementMethod.getInstance()
        netdiskProtocolView.highlightColor = Color.TRANSPARENT
        // The speed view shows the same text and the same span as the netdisk view. Its taps still
        // open the web page because onClick routes by view id.
        speedProtocolView.text = netdiskProtocol
        speedProtocolView.movementMethod = LinkMovementMethod.getInstance()
        speedProtocolView.highlightColor = Color.TRANSPARENT

        nextButton.setOnClickListener(this)
        netdiskIcon.setOnClickListener(this)
        speedIcon.setOnClickListener(this)

        // Tablets get 95dp above and 15dp below the button. Other devices get 10dp above and none
        // below.
        if (isTablet) {
            nextButtonWrapper.setPadding(
                    0,
                    DensityUtils.dp2px(BaseApplication.appContext, 95f),
                    0,
                    DensityUtils.dp2px(BaseApplication.appContext, 15f)
            )
        } else {
            nextButtonWrapper.setPadding(
                    0,
                    DensityUtils.dp2px(BaseApplication.appContext, 10f),
                    0,
                    0
            )
        }
    }

    /**
     * Both callbacks hop to the main thread before touching views. Success and failure both reveal
     * the content. On failure the speed option keeps the visibility it has in the layout.
     */
    fun loadIntelligentSpeed() {
        val request = JsonRequest(
                IntelligentSpeedBean::class.java,
                "/assistantapp/v3/SpeedImprove/get",
                object : ResponseCallback<IntelligentSpeedBean> {
                    override fun onSuccess(response: Response<IntelligentSpeedBean>) {
                        SystemUtils.runOnMainThread {
                            loadingLayout.visibility = View.GONE
                            contentLayout.visibility = View.VISIBLE
                            // Null data, or a status of 0, leaves the speed option as it is. A
                            // status of 1 hides it.
                            val speed = response.data
                            // A non-zero status hides the speed option
                            if (speed != null && speed.status != 0) {
                                speedLayout.visibility = View.GONE
                            }
                        }
                    }

                    override fun onFail(code: Int, e: Throwable?) {
                        SystemUtils.runOnMainThread {
                            loadingLayout.visibility = View.GONE
                            contentLayout.visibility = View.VISIBLE
                        }
                    }

                })
        HttpClient.getInstance().execute(request)
    }

    /**
     * No callback is passed, so the outcome of the request is never checked.
     */
    fun updateSpeedSetting() {
        val request = JsonRequest(
                IntelligentSpeedBean::class.java,
                speedSettingUrl,
                null
        )

        HttpClient.getInstance().execute(request)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.button_view -> {
                // The home card is opened before finish, so the next screen is requested before
                // this page closes.
                ShowDeviceBindManager.getInstance().goXiaoYuDeviceHomeCard()
                val unicomBindServer =
                        Skeleton.getInstance().generateServiceInstance(UnicomBindApi::class.java)
                // The ?. call skips the network-state update when no service instance is created.
                unicomBindServer?.setNetworkState(true, true)
                // The setting is sent only if the option was shown. When the server hides it, the
                // default selection is ignored.
                if (speedSelected) {
                    if (speedLayout.visibility == View.VISIBLE) {
                        updateSpeedSetting()
                    }
                }
                // The choice is reported only when the option was visible, as open if selected and
                // as close otherwise.
                if (speedLayout.visibility == View.VISIBLE) {
                    if (speedSelected) {
                        StatisticsReporter.reportWithCategory(
                                "evnonex://appserver/app_oobe/speed_improve",
                                "OOBE", "open"
                        )
                    } else {
                        StatisticsReporter.reportWithCategory(
                                "evnonex://appserver/app_oobe/speed_improve",
                                "OOBE", "close"
                        )
                    }
                }
                finish()
            }
            // The netdisk icon cannot be toggled; tapping it only shows a hint toast.
            R.id.netdisk_selected_icon -> {
                SystemUtils.showShortToast(
                        BaseApplication.appContext,
                        R.string.show_bind_netdisk_hint
                )
            }
            R.id.speed_selected_icon -> {
                // Flips the flag and swaps the icon so the image matches the value the next button
                // will read.
                speedSelected = !speedSelected
                if (speedSelected) {
                    speedIcon.setImageResource(R.drawable.show_bind_selected_icon)
                } else {
                    speedIcon.setImageResource(R.drawable.show_bind_unselected_icon)
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The views are built before the status-bar changes, and the speed request starts last.
        Logger.debug("onCreate =>")
        super.onCreate(savedInstanceState)
        initView()
        (findViewById<ViewGroup>(android.R.id.content)).getChildAt(0)?.fitsSystemWindows = false
        // Together with clearing fitsSystemWindows on the root child, this lets the content draw
        // under a transparent status bar.
        window.statusBarColor = Color.TRANSPARENT
        // Must follow initView, because its callbacks change the loading, content and speed
        // layouts.
        loadIntelligentSpeed()

    }

    /**
     * Only status is read from the response. msg and the empty Speed data are declared but not
     * used on this page.
     */
    class IntelligentSpeedBean : Serializable {
        class Speed : Serializable {
        }

        /**
         * Defaults to 0, the value that keeps the speed option shown.
         */
        var status: Int = 0
        var msg: String? = null
        var data: Speed? = null
    }

}
