/*
 * Hosts a bridge WebView inside a ConstraintLayout with a title view and a loading overlay, then
 * loads a page either from the network or, when offline, from a cached copy. onCreate may rewrite
 * the fragment arguments. onCreateView then reads "web_url", configures the WebView and its bridge
 * helpers, and calls initViews, which builds the titles and uses applyTitleLayout to move the
 * WebView and overlay into the root layout. The WebView client callbacks use the loadFailed flag
 * to switch the overlay between states. The resume and pause callbacks pair statistics start and
 * end events through statisticsStarted.
 */
package com.baidu.duer.superapp.core.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.commonui.R
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.BaseWebFragment
import com.baidu.duer.superapp.core.container.info.CommonListInfo
import com.baidu.duer.superapp.core.statistics.StatisticsHelper2
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.core.webview.helper.CesStatisticsBridge
import com.baidu.duer.superapp.core.webview.helper.H5Downloader
import com.baidu.duer.superapp.core.webview.helper.NativeEventHandler
import com.baidu.duer.superapp.core.webview.helper.OpenLocalPageHelper
import com.baidu.duer.superapp.core.webview.helper.UserInfoBridgeHelper
import com.baidu.duer.superapp.core.webview.helper.WebCommandDispatcher
import com.baidu.duer.webview.BridgeWebView
import com.baidu.duer.webview.InterceptBridgeWebView
import com.baidu.mobstat.StatService

import app.util5.AppInfo2
import app.util5.DensityUtils2
import app.util5.SystemUtils

import hardcoder.HardcoderHelper

import jsbridge.WebChromeListener

import logging.Logger2

import account.AccountService

open class H5WebFragment : BaseWebFragment() {

    val defaultTitle: String
        get() = ""

    /**
     * Returns 1, so applyTitleLayout and onReceivedTitle always take the floating-title branch.
     */
    val titleType: Int
        get() = 1

    /**
     * Returns false, so initViews hides both title views after applyTitleLayout has set their
     * visibility.
     */
    val shouldShowTitle: Boolean
        get() = false

    /**
     * Set only when a start event was attempted while the fragment was visible, and cleared on
     * pause, so an end call always follows a start.
     */
    private var statisticsStarted = false
    /**
     * Created lazily in applyTitleLayout and given the same constraints as the WebView, so it
     * covers the page while loading or after an error.
     */
    private var loadingWidget: CommonLoadingWidget? = null
    private lateinit var mRootView: ConstraintLayout
    private lateinit var mTitleView: TextView
    private lateinit var mFrameTitleView: TextView
    /**
     * Set by onReceivedError2 so the onPageFinished2 that follows an error leaves the error state
     * showing instead of resetting it; it is cleared there.
     */
    private var loadFailed = false

    /**
     * Needs mRootView and webView to be assigned, so onCreateView calls it last.
     */
    private fun initViews() {
        mTitleView = mRootView.findViewById<View>(R.id.commonWebTitle) as TextView
        mTitleView.text = defaultTitle
        // Built in code rather than taken from the layout; applyTitleLayout adds it to the root
        // only for title type 1.
        mFrameTitleView = TextView(activity)
        mFrameTitleView.setBackgroundColor(Color.TRANSPARENT)
        mFrameTitleView.textSize = 18f
        mFrameTitleView.setTextColor(Color.WHITE)
        mFrameTitleView.gravity = Gravity.CENTER
        // Must run before the network check, because it creates loadingWidget; called earlier, the
        // null-safe calls below would do nothing.
        applyTitleLayout(titleType)
        if (!SystemUtils.isNetworkConnected(context)) {
            loadingWidget?.setState(2)
        }
        // The retry action reloads the page, and reloadPage also resets the overlay state.
        loadingWidget?.setRetryable {
            reloadPage()
        }
        if (!shouldShowTitle) {
            mTitleView.visibility = View.GONE
            mFrameTitleView.visibility = View.GONE
        }
        webView.setWebViewClientListen(object : BridgeWebView.WebViewClientListener {
            override fun onPageStarted2(view: WebView, url: String?, favicon: Bitmap?) {
            }

            override fun shouldOverrideUrlLoading2(view: WebView, url: String?): BridgeWebView.LoadingWebStatus {
                return BridgeWebView.LoadingWebStatus.STATUS_FALSE
            }

            override fun onPageFinished2(view: WebView, url: String?) {
                Logger2.d("HomeWebFragment onPageFinishedLis")

                if (loadFailed) {
                    loadFailed = false
                } else {
                    loadingWidget?.setState(0)
                }
            }

            override fun onReceivedError2(view: WebView, errorCode: Int, description: String, failingUrl: String?) {
                // Failures of the JS bridge handshake URL are not page errors
                if (failingUrl != null && failingUrl.contains("https://__bridge_loaded__/")) {
                    return
                }

                Logger2.d("HomeWebFragment onReceivedError " + errorCode + ": " + description)
                loadingWidget?.setState(3)
                loadFailed = true
            }
        })
        webView.setWebChromeClientListener(object : WebChromeListener {
            override fun onReceivedTitle(view: WebView, title: String) {
                // Writes to the floating title in type 1 and to the layout title otherwise. Titles
                // that look like a URL or contain the browser's cannot-open text are replaced by
                // defaultTitle.
                if (titleType == 1) {
                    if (title.startsWith("http") || title.contains("网页无法打开")) {
                        mFrameTitleView.text = defaultTitle
                    } else {
                        mFrameTitleView.text = title
                    }
                } else {
                    if (title.startsWith("http") || title.contains("网页无法打开")) {
                        mTitleView.text = defaultTitle
                    } else {
                        mTitleView.text = title
                    }
                }
            }
        })
        webView.setEnableWebviewDrag(true)
    }

    /**
     * Can run more than once: each view is detached from any current parent before it is added,
     * because a view that already has a parent cannot be added again.
     */
    private fun applyTitleLayout(webtype: Int) {
        val title = defaultTitle
        if (loadingWidget == null) {
            loadingWidget = CommonLoadingWidget(context)
        }
        if (loadingWidget?.parent != null) {
            val viewGroup = loadingWidget?.parent as? ViewGroup
            viewGroup?.removeView(loadingWidget)
        }
        // A height of 0 means the height comes from the constraints. In type 1 the area spans the
        // whole root under the status bar; otherwise it starts at the bottom of commonWebTitle.
        var params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0)
        if (webtype == 1) {
            // Content reaches under the status bar; a floating title view is laid over it
            mRootView.setPadding(0, 0, 0, 0)
            // The top padding, derived from the status bar height, keeps the overlay's content
            // clear of the status bar, since the root has no padding in this mode.
            loadingWidget?.setPadding(
                0,
                DensityUtils2.dp2px(
                    BaseApplication.getAppContext(),
                    DensityUtils2.getStatusBarHeight(context).toFloat()
                ), 0, 0
            )
            params.topToTop = R.id.commonWebRootView
            mTitleView.visibility = View.GONE
            mFrameTitleView.visibility = View.VISIBLE
        } else {
            mRootView.setPadding(0, DensityUtils2.getStatusBarHeight(context), 0, 0)
            loadingWidget?.setPadding(
                0, 0, 0, 0
            )
            params.topToBottom = R.id.commonWebTitle
            mTitleView.visibility = View.VISIBLE
            mFrameTitleView.visibility = View.GONE
        }
        params.leftToLeft = R.id.commonWebRootView
        params.rightToRight = R.id.commonWebRootView
        params.bottomToBottom = R.id.commonWebRootView
        val parent = webView.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(webView)
        }
        mRootView.addView(webView, params)
        loadingWidget?.setBackgroundColor(resources.getColor(android.R.color.white))
        // Copies the WebView's params so the overlay covers exactly the same area. It is added
        // after the WebView so it draws on top.
        mRootView.addView(loadingWidget, ConstraintLayout.LayoutParams(params))
        if (webtype == 1) {
            val parentFrame = mFrameTitleView.parent
            if (parentFrame != null) {
                (parentFrame as ViewGroup).removeView(mFrameTitleView)
            }
            // A fresh params object for the floating title: full width, 44dp high and pushed down
            // by the status bar height, laid over the top of the page.
            params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)

            params.topToTop = R.id.commonWebRootView
            params.leftToLeft = R.id.commonWebRootView
            params.rightToRight = R.id.commonWebRootView
            params.height = DensityUtils2.dp2px(getActivity(), 44f)
            params.topMargin = DensityUtils2.getStatusBarHeight(context)

            mRootView.addView(mFrameTitleView, params)
            // Offline, the white overlay shows behind the title, so the white title text is
            // switched to black and set to the default title.
            if (!SystemUtils.isNetworkConnected(context)) {
                mFrameTitleView.setTextColor(Color.BLACK)
                mFrameTitleView.setText(title)
            }
        } else {
            mTitleView.setText(title)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resolveWebUrlArguments()
    }

    /**
     * For an "open_link" entry, copies the title and the decoded "link" query parameter into the
     * arguments as "title" and "web_url", which onCreateView reads later. A missing "link" stores
     * null. Other URLs leave the arguments unchanged.
     */
    private fun resolveWebUrlArguments() {
        val arguments = arguments

        val info = arguments?.getSerializable("info") as? CommonListInfo
        if (info != null) {
            val url = info.dataUrl

            if (TextUtils.isEmpty(url)) {
                return
            }
            // An "open_link" entry carries the real page address in its "link" parameter
            if (url.contains("open_link")) {
                val uri = Uri.parse(info.dataUrl)
                val link = uri.getQueryParameter("link")
                getArguments()?.putString("title", info.title ?: "")
                getArguments()?.putString("web_url", link)
            }
        }
    }

    /**
     * The view inflated from getLayoutId serves only as the source of webView. applyTitleLayout
     * later detaches the WebView from it, and the common layout becomes the returned root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        loadStartTime = System.currentTimeMillis()
        hardcoderMode = HardcoderHelper.start()

        Skeleton.getInstance().generateServiceInstance(AccountService::class.java).init()

        val view = inflater.inflate(getLayoutId(), null)
        if (arguments != null) {
            if (arguments!!.containsKey("web_url")) {
                webUrl = arguments!!.getString("web_url")
            }
        }
        webView = view.findViewById<InterceptBridgeWebView>(com.baidu.duer.superapp.core.R.id.webView)

        // Appends app identifiers and the app version name to the default user agent, so loaded
        // pages can tell they run inside the app.
        webView.settings.userAgentString = (webView.settings.userAgentString + " FromApp/JalvoZoApp oneapp/"
                + AppInfo2.getVersionName(context) + " sdk/0.7.0")
        StatService.trackWebView(context, webView, webView.getWebViewChromeClient())

        registerJsHandlers()
        setupWebView()

        jsCommandHandler = WebCommandDispatcher()

        jsActionHandler = NativeEventHandler()

        jsDeviceHandler = UserInfoBridgeHelper()

        webViewHelper = OpenLocalPageHelper()

        cacheStatistics = CesStatisticsBridge()
        // Cleared on each view creation; onInit sets it only when an offline load uses the cache.
        loadedFromCache = false

        val commonView = inflater.inflate(R.layout.common_common_web_layout, container, false)
        mRootView = commonView as ConstraintLayout

        initViews()
        return mRootView
    }

    // The page's reply to "refreshUI" is not used
    private fun onRefreshUi(data: Any?) {
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        // Posted to the root view's queue, so the visibility check runs after the current resume
        // handling has finished.
        mRootView.post { reportStatisticsStart() }
    }

    override fun onFragmentStart() {
        super.onFragmentStart()
        // Asks the page to refresh through the bridge, but only when online; the reply goes to
        // onRefreshUi.
        if (webView != null && SystemUtils.isNetworkConnected(context)) {
            webView.sendMessage("refreshUI", null) { data -> onRefreshUi(data) }
        }
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Ends the event only when reportStatisticsStart recorded a start. Both this method and
        // reportStatisticsStart skip the helper calls when statisticsName is null or empty.
        if (statisticsStarted) {
            statisticsStarted = false
            val name = statisticsName
            if (!TextUtils.isEmpty(name)) {
                StatisticsHelper2.onEventEndWithClientName(name)
            }
        }
    }

    private fun reportStatisticsStart() {
        if (mIsFragmentVisible) {
            statisticsStarted = true
            val name = statisticsName
            if (!TextUtils.isEmpty(name)) {
                StatisticsHelper2.onEventStartWithClientName(name)
            }
        }
    }

    val statisticsName: String?
        get() = null

    override fun reloadPage() {
        super.reloadPage()

        // Resets the overlay after the base reload; the retry action set in initViews relies on
        // this.
        loadingWidget?.setState(0)
    }

    override fun onInit() {
        super.onInit()
        // Nothing is loaded when webUrl is empty.
        if (!TextUtils.isEmpty(webUrl)) {
            if (SystemUtils.isNetworkConnected(context)) {

                // Online, the asset cache is turned on only when H5Downloader has the whole page
                // cached. The page always loads with the default cache mode.
                if (H5Downloader.isPageCached(webUrl)) {
                    webView.setEnableAssetCache(true)
                } else {
                    webView.setEnableAssetCache(false)
                }
                cacheStatistics.addEvent("app_loadurl", null)
                webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
                webView.loadUrl(webUrl)

                // The cache-statistics init events are recorded only for URLs that the bridge
                // tracks.
                if (cacheStatistics.isTrackedUrl(webUrl)) {
                    cacheStatistics.markInitWebView()
                    cacheStatistics.addEvent("app_init_webview", null)
                }
            } else {
                // Offline: only a cached copy of the page can be shown
                if (H5Downloader.isCached(webUrl)) {
                    webView.setEnableAssetCache(false)
                    loadedFromCache = true
                    webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                    webView.loadUrl(webUrl)
                }
                // Reported whether or not a cached copy was found. Without one no load starts, and
                // the overlay keeps the state that initViews set for the missing network.
                StatisticsUtil.reportEvent("4006", "1220", HashMap<String, String>(), false)
            }
        }
    }
}
