/*
 * Shows a web page for the collection tab. On creation it subscribes to the event bus and points
 * webUrl at collectionUrl, and each AudioVipEvent later reloads that page after a short delay.
 * Pause and resume forward pauseUI and refreshUI messages to the web view. Resume also reports the
 * tab display when the stored selected tab index is 2. Links can be opened in a separate
 * CommonWebActivity that receives the URL and web type as extras.
 */
package com.baidu.duer.superapp.tab

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import vip.AudioVipEvent
import app.tracking.BottomTabTracker
import app.util5.PrefsUtils
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.R
import com.baidu.duer.superapp.core.webview.CommonWebActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 收藏页面
 */
class NftFragment : HomeWebFragment() {
    private var rootView: View? = null

    override fun getTitle3(): String {
        return ""
    }

    override fun getTitleMode(): Int {
        return 1
    }

    override fun openInNewActivity(url: String, webType: Int) {
        val intent: Intent = Intent(activity, CommonWebActivity::class.java)
        intent.putExtra("webview_type", webType)
        intent.putExtra("web_url", url)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        webUrl = collectionUrl
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        if (rootView == null) return null
        // Clears any padding on the inherited root view so the page fills the fragment.
        rootView!!.setPadding(0, 0, 0, 0)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate, so events can still arrive after onDestroyView.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun scheduleRefresh() {
        if (rootView != null) {
            // 延迟刷新，页面已移除或分离时不再加载
            rootView!!.postDelayed({
                // The runnable fires 600 ms later, when the fragment may already be leaving.
                // webUrl is reset to collectionUrl before reloading.
                if (!this.isRemoving && !this.isDetached) {
                    webUrl = collectionUrl
                    loadWebUrl(getTitleMode())
                }
            }, 600)
        }
    }

    /**
     * Because the event is sticky, the last posted event is delivered right after register. A
     * refresh is therefore scheduled even for an event posted before this fragment existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onAudioVipEvent(event: AudioVipEvent?) {
        scheduleRefresh()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        getWebView()?.sendMessage("pauseUI", null, null)
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        getWebView()?.sendMessage("refreshUI", null, null)
        // 当前选中的是该 tab 时才上报展示
        if (PrefsUtils.getDefaultPref(
                BaseApplication.appContext,
                "key_selected_tab_index",
                0
            ) == 2
        ) {
            BottomTabTracker.reportTabDisplayed(getString(R.string.core_nft_tab))
        }
    }

    fun loadWebUrl(webType: Int) {
        if (rootView == null) return
        // Nothing loads until both the root view and the web view exist.
        if (webView != null) {
            applyLayoutMode(webType)
            webView!!.loadUrl(webUrl)
        }
    }

    companion object {
        var collectionUrl: String = "https://mall.example/app/commodity.html#/collection?headBack=1"
    }
}
