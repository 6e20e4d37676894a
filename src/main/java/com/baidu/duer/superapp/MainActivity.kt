package com.baidu.duer.superapp

import android.content.Intent
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import ad.splash.SplashLoadListener
import app.call3.BackPressEvent
import app.device.join.openSchemeTarget
import app.util5.CacheStore
import app.util5.PrefsUtils
import badge.BadgeEvent
import org.greenrobot.eventbus.EventBus
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.ad.model.SplashInfo
import com.baidu.duer.superapp.ad.repository.AdRepository
import com.baidu.duer.superapp.business.settings.bean.VipEntryInfoResult
import com.baidu.duer.superapp.core.BaseActivity
import com.baidu.duer.superapp.core.R as CoreR
import com.baidu.duer.superapp.core.device.DefaultDeviceListener
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.isTvClient
import com.baidu.duer.superapp.core.device.util.DeviceConnectionHelper
import com.baidu.duer.superapp.core.event.TabSwitchEvent
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.device.fragment.FeedViewModel
import com.baidu.duer.superapp.tab.CloudSwitchNoStateFragmentTabHost
import com.baidu.duer.superapp.tab.DeviceFragment
import com.baidu.duer.superapp.tab.HomeFragment
import com.baidu.duer.superapp.tab.HomeHelper
import com.baidu.duer.superapp.tab.OnTabSelectListener
import com.baidu.duer.superapp.tab.PreloadMonitor
import com.baidu.duer.superapp.tab.SuperMallFragment
import com.baidu.duer.superapp.tab.TabIndicator
import com.baidu.duer.superapp.tab.TabItem
import com.baidu.duer.superapp.tab.UserFragment
import events.AppConfigUpdateEvent
import http.Response2
import http.ResponseCallback2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen (route /app/MainActivity), opened by the splash screen, the application and the
 * app links that HomeSchemeRegistrar registers here: the bottom tabs (home, the device's custom tab,
 * mall, VIP, me) over the selected tab's page, with [HomeHelper]'s mini player and float ad above the
 * tab bar. The "tab" extra names the tab asked for (a page name of
 * [MainActivityViewModel.mapTabToPage] or a tab's title); the family, contact and addMemberTask ones
 * open their page over the main screen. Its [MainActivityViewModel] does the start work (app links,
 * permissions, update and privacy checks, push, the home-screen widget's click) and follows its
 * resume, pause and end.
 */
@Route(path = "/app/MainActivity")
class MainActivity : BaseActivity() {

    companion object {
        /**
         * Set from the debug screen: back closes the main screen instead of sending the app to the
         * background.
         */
        @JvmField
        var backToFinish = false

        /** The custom tab's name (its TabItem's title), as the tab host's buildCustomTab gives it. */
        const val CUSTOM_TAB = "custom"
    }

    private lateinit var viewModel: MainActivityViewModel

    lateinit var tabHost: CloudSwitchNoStateFragmentTabHost

    /** The tabs' indicators, in the tab host's order. */
    val indicators = ArrayList<TabIndicator>()

    val homeHelper = HomeHelper()

    /** The custom tab follows the selected device, and so do the mini player and mirror control. */
    private val deviceListener = object : DefaultDeviceListener() {
        override fun onDeviceSelected(currentDevice: BaseDevice?, lastDevice: BaseDevice?, manualSelected: Boolean) {
            onDeviceChanged(currentDevice)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_main_activity)
        viewModel = MainActivityViewModel(application, this)
        viewModel.initOnCreate()
        setupTabs()
        val container = findViewById<FrameLayout>(R.id.app_main_activity_container)
        homeHelper.attachMiniPlayer(this, container)
        onDeviceChanged(DeviceConnectionManager.getInstance().selectedDevice)
        DeviceConnectionManager.getInstance().addDeviceListener(deviceListener)
        EventBus.getDefault().register(this)
        applyCloudBottomTab()
        requestVipEntryInfo()
        loadFloatAd(container)
        viewModel.handleAppWidgetIntent(intent)
        openTab(intent?.getStringExtra("tab"))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        viewModel.handleAppWidgetIntent(intent)
        openTab(intent.getStringExtra("tab"))
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
        homeHelper.resumeMiniPlayer()
        homeHelper.reportNotificationPermission(this)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
        homeHelper.pauseMiniPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        DeviceConnectionManager.getInstance().removeDeviceListener(deviceListener)
        homeHelper.releaseMiniPlayer()
        viewModel.release()
    }

    override fun onBackPressed() {
        // 首页信息流的视频全屏时, 返回键先退出全屏 (FeedTabListFragment.onBackPressEvent)
        if (FeedViewModel.isFullscreen()) {
            EventBus.getDefault().post(BackPressEvent())
            return
        }
        if (backToFinish) {
            super.onBackPressed()
        } else {
            moveTaskToBack(true)
        }
    }

    /**
     * The tabs in their order: home, the custom tab that the selected device decides (community,
     * super skill or study report), mall, VIP and me. Each is recorded under its cloud tag, and the
     * tabs with a delay are preloaded after it.
     */
    fun tabItems(): List<TabItem> = listOf(
        TabItem(HomeFragment::class.java, "home", R.string.app_home_tab, R.drawable.app_home_tab_home_selector,
            true, 0, CloudSwitchNoStateFragmentTabHost.HOME_TAG),
        tabHost.buildCustomTab(DeviceConnectionManager.getInstance().selectedDevice),
        TabItem(SuperMallFragment::class.java, "mall", CoreR.string.core_mall_tab, R.drawable.app_home_tab_mall_selector,
            true, 3000, CloudSwitchNoStateFragmentTabHost.MALL_TAG),
        TabItem(DeviceFragment::class.java, "vip", CoreR.string.core_vip_tab, R.drawable.app_home_tab_vip_selector,
            true, 4000, CloudSwitchNoStateFragmentTabHost.VIP_TAG),
        TabItem(UserFragment::class.java, "user", R.string.app_user_tab, R.drawable.app_home_tab_user_selector,
            true, 0, CloudSwitchNoStateFragmentTabHost.USER_TAG)
    )

    private fun setupTabs() {
        tabHost = findViewById(R.id.app_main_activity_tabhost)
        tabHost.setupWithContext(this, supportFragmentManager)
        val tabBar = tabHost.tabWidget
        for (item in tabItems()) {
            val indicator = TabIndicator(layoutInflater, item)
            val view = indicator.createView()
            val spec = tabHost.newTabSpec(getString(item.titleResId)).setIndicator(view)
            // The cloud tag is the TabItem's url; the custom tab's is the device's tab type (STUDY_REPORT, AI
            // or COMMUNITY). A tab with a delay (its tabId) is preloaded after it.
            tabHost.addCloudControlTab(spec, item.fragmentClass, null, item.tabId > 0, item.tabId, item.url)
            indicators.add(indicator)
        }
        tabBar.setCurrentTab(tabHost.currentTab)
        tabHost.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onSelectionChanged(selectIndex: Int, selectId: String?, lastIndex: Int, lastId: String?) {
                onTabSelected(selectIndex, selectId, lastIndex, lastId)
            }
        })
        tabHost.preloadTabs()
    }

    /** The title that a tab shows now (the custom tab's follows the device). */
    fun tabLabel(index: Int): String = indicators[index].titleView.text.toString()

    private fun onTabSelected(index: Int, tag: String?, lastIndex: Int, lastTag: String?) {
        val label = tabLabel(index)
        tabHost.tabWidget.setCurrentTab(index)
        viewModel.getTabStatisticsId(this, label)?.let { StatisticsUtil.onEvent(it) }
        PrefsUtils.putDefaultPref(this, "key_selected_tab_index", index)
        // A preloaded tab reports once, when first selected, whether its preload had finished.
        if (tag != null && PreloadMonitor.isPreloadStarted(tag) && !PreloadMonitor.hasReportFinished(tag)) {
            viewModel.reportPreloadStatistics(this, label, true, PreloadMonitor.isPreloadFinished(tag))
            PreloadMonitor.recordReportFinished(tag)
        }
        if (indicators[index].item.title == CUSTOM_TAB) {
            viewModel.dismissCommunityGuide(true)
        }
        homeHelper.setFloatAdVisible(index == 0)
        EventBus.getDefault().post(TabSwitchEvent(TabSwitchEvent.TabInfo(index, tag),
            TabSwitchEvent.TabInfo(lastIndex, lastTag)))
    }

    /**
     * Selects the tab that the "tab" extra names, a page of [MainActivityViewModel.mapTabToPage]
     * ("home", "mall", "user", ...) or a tab's title; family, contact and addMemberTask open their
     * page over the main screen.
     */
    fun openTab(tab: String?) {
        if (tab.isNullOrEmpty()) {
            return
        }
        val page = viewModel.mapTabToPage(tab)
        val index = indicators.indices.firstOrNull { viewModel.mapTabToPage(tabLabel(it)) == page }
        if (index != null) {
            tabHost.currentTab = index
        } else {
            openSchemeTarget(tab)
        }
    }

    /**
     * Rebuilds the custom tab for the selected device (its title and icon), hands it to the tab host,
     * which switches to it when the cloud's pending default names it, and tells [HomeHelper].
     */
    fun onDeviceChanged(device: BaseDevice?) {
        homeHelper.onDeviceChanged(device, device != null && isTvClient(device.clientId))
        val index = indicators.indexOfFirst { it.item.title == CUSTOM_TAB }
        if (index < 0) {
            return
        }
        val custom = tabHost.buildCustomTab(device)
        indicators[index].item = custom
        indicators[index].titleView.setText(custom.titleResId)
        tabHost.tabWidget.getChildTabViewAt(index).findViewById<ImageView>(R.id.icon)
            .setBackgroundResource(custom.iconResId)
        tabHost.updateDeviceCustomTab(custom)
        if (viewModel.shouldShowCommunityGuide() && custom.titleResId == CoreR.string.core_community_tab) {
            val tabView = tabHost.tabWidget.getChildTabViewAt(index)
            tabView.post { viewModel.showCommunityGuide(this, tabView, indicators.size) }
        }
    }

    /**
     * The cloud's bottom tab config (saved by the device list's load): its default tab is selected as
     * the tab host allows, and the tabs it lists to hide are hidden.
     */
    fun applyCloudBottomTab() {
        val bottomTab = DeviceConnectionHelper.readDefaultBottomTab() ?: return
        tabHost.setCloudHomeBottomTabInfo(bottomTab)
        bottomTab.hideTabList?.forEach { tabHost.switchByCloudTag(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppConfigUpdateEvent(event: AppConfigUpdateEvent) {
        applyCloudBottomTab()
    }

    /**
     * A tab's new-items dot: the update check's for the me tab ("user"), the community's for the
     * custom tab ("custom"); state 1 shows it, 0 clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBadgeEvent(event: BadgeEvent) {
        val name = event.type ?: event.module
        val indicator = indicators.firstOrNull { it.item.title == name } ?: return
        indicator.onBadgeEvent(events.BadgeEvent().apply {
            count = event.state
            source = event.key ?: event.action
        })
    }

    /**
     * The VIP entry info: the VIP tab's title and page (read by [DeviceFragment]) and the me page's
     * member cards (read by [UserFragment]) from the cache it is kept in.
     */
    fun requestVipEntryInfo() {
        HomeHelper.requestVipEntryInfo(object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                val json = response.body()?.data?.resources?.firstOrNull()?.payload ?: return
                val payload = JSON.parseObject(json, VipEntryInfoResult.Payload::class.java) ?: return
                CacheStore.writeObject(this@MainActivity, payload, "homepage", "app_vip_entry_info")
                val tabInfo = payload.vipTabInfo
                if (tabInfo?.enabled == true) {
                    PrefsUtils.putDefaultPref(this@MainActivity, "key_vip_tab_content_url", tabInfo.contentUrl ?: "")
                    runOnUiThread { showVipTab(tabInfo) }
                }
            }

            override fun onFail(code: Int, e: Throwable) {
            }
        })
    }

    /** The VIP tab's title and its icons (unselected, selected) from the VIP entry info. */
    private fun showVipTab(tabInfo: VipEntryInfoResult.VipTabInfo) {
        val index = indicators.indexOfFirst { it.item.title == "vip" }
        if (index < 0 || isFinishing) {
            return
        }
        if (!tabInfo.title.isNullOrEmpty()) {
            indicators[index].titleView.text = tabInfo.title
        }
        val icon = tabHost.tabWidget.getChildTabViewAt(index).findViewById<ImageView>(R.id.icon)
        viewModel.loadSelectorDrawable(tabInfo.iconInfo?.inactiveImageUrl, tabInfo.iconInfo?.activeImageUrl, icon,
            object : MainActivityViewModel.StateDrawableCallback {
                override fun onDrawableReady(drawable: StateListDrawable) {
                    runOnUiThread { icon.background = drawable }
                }
            })
    }

    /** The float ad over the home tab, from the ad service's float config (type 1). */
    private fun loadFloatAd(container: FrameLayout) {
        AdRepository().fetchByType(object : SplashLoadListener {
            override fun onSplashLoaded(splash: SplashInfo.SplashItem?, info: SplashInfo?) {
                splash ?: return
                runOnUiThread {
                    if (!isFinishing) {
                        homeHelper.showFloatAd(this@MainActivity, container, splash)
                        homeHelper.setFloatAdVisible(tabHost.currentTab == 0)
                    }
                }
            }

            override fun onTimeout() {
            }
        }, 1)
    }
}
