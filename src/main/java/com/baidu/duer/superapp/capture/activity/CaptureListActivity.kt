package com.baidu.duer.superapp.capture.activity

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.capture.CaptureView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.capture.CaptureHelper
import com.baidu.duer.superapp.capture.R
import com.baidu.duer.superapp.capture.dlp.CaptureDeviceSpacePayload
import com.baidu.duer.superapp.capture.fragment.CaptureVideoFragment
import com.baidu.duer.superapp.capture.fragment.MonitorVideoFragment
import com.baidu.duer.superapp.capture.widget.BuyVipDialog
import com.baidu.duer.superapp.commonui.recyclerview.SuperRecyclerView
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.service.capture.CapturePromotionVipInfo
import com.baidu.duer.superapp.service.capture.CaptureVideoInfo
import com.baidu.duer.superapp.service.capture.UpdateCaptureModeEvent
import com.bumptech.glide.Glide
import model.VideoCell
import model.VideoGroup
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.Router
import util.ToastUtil

/**
 * The smart capture list of a show device: two tabs, the captured clips and the monitor
 * (look-back) recordings, each a fragment that reports to this screen as its CaptureView. The
 * clip picked in either list plays in the video area above the tabs; the next clip of the list
 * follows when it ends. Extras: client_id, device_id, is_owner, and tab ("monitor" opens the
 * monitor tab).
 */
@Route(path = "/capture/CaptureListActivity")
class CaptureListActivity : CommonTitleActivity(), CaptureView {

    companion object {
        private const val TAB_CAPTURE = 0
        private const val TAB_MONITOR = 1
        private const val TAG_MONITOR = "monitor"
        private const val PREFS = "capture_list"

        fun setCurrentTab(activity: CaptureListActivity, index: Int) {
            activity.currentTab = index
        }

        fun getCurrentTab(activity: CaptureListActivity): Int = activity.currentTab

        fun refreshFloatingAd(activity: CaptureListActivity, show: Boolean) {
            activity.refreshFloatingAd(show)
        }
    }

    private var clientId = ""
    private var deviceId = ""
    private var isOwner = false
    private var currentTab = TAB_CAPTURE

    private lateinit var viewPager: ViewPager
    private lateinit var videoArea: View
    private lateinit var videoView: VideoView
    private lateinit var videoLoading: View
    private lateinit var floatingAd: View
    private lateinit var floatingAdImage: ImageView
    private var floatingAdClosed = false
    private var promotionVip: CapturePromotionVipInfo.Data? = null
    private var vipInfo: CaptureVideoInfo? = null
    private var fullScreen = false

    /** The rows the list last reported, in order: the playlist of the video area. */
    private val rows = ArrayList<Any?>()
    private var playing: CaptureVideoInfo.VideoItem? = null

    private lateinit var captureFragment: CaptureVideoFragment
    private lateinit var monitorFragment: MonitorVideoFragment

    override fun getTitleName(): String = resources.getString(R.string.capture_card_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.capture_list_activity_layout)
        clientId = intent.getStringExtra("client_id") ?: ""
        deviceId = intent.getStringExtra("device_id") ?: ""
        isOwner = intent.getBooleanExtra("is_owner", false)

        videoArea = findViewById(R.id.fl_video_area)
        videoView = findViewById(R.id.video_view)
        videoLoading = findViewById(R.id.fl_video_loading)
        floatingAd = findViewById(R.id.fl_floating_ad)
        floatingAdImage = findViewById(R.id.iv_floating_ad)
        findViewById<View>(R.id.iv_floating_ad_close).setOnClickListener {
            floatingAdClosed = true
            refreshFloatingAd(false)
        }
        floatingAdImage.setOnClickListener { promotionVip?.let { guidePopVipDialogAction(it) } }
        findViewById<View>(R.id.iv_setting).setOnClickListener {
            Router.getInstance().build("/capture/CaptureSettingActivity")
                    .withString("client_id", clientId)
                    .withString("device_id", deviceId)
                    .withBoolean("is_owner", isOwner)
                    .navigation()
        }
        videoView.setOnPreparedListener { videoLoading.visibility = View.GONE }
        videoView.setOnCompletionListener { playNext() }
        videoView.setOnErrorListener { _, _, _ ->
            videoLoading.visibility = View.GONE
            true
        }

        captureFragment = CaptureVideoFragment.newInstance(clientId, deviceId, isOwner)
        captureFragment.setListener(this)
        monitorFragment = MonitorVideoFragment.newInstance(clientId, deviceId, isOwner)
        monitorFragment.listener = this
        val pages = listOf<Fragment>(captureFragment, monitorFragment)
        val titles = listOf(getString(R.string.capture_card_title), getString(R.string.capture_setting_monitor_title))

        viewPager = findViewById(R.id.multi_tab_viewpager)
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = pages.size
            override fun getItem(position: Int): Fragment = pages[position]
        }
        val indicator = findViewById<MagicIndicator>(R.id.multi_tab_indicator)
        val navigator = CommonNavigator(this)
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = CommonPagerTitleView(context)
                val text = TextView(context)
                text.text = titles[index]
                text.textSize = 16f
                text.typeface = Typeface.defaultFromStyle(if (index == currentTab) Typeface.BOLD else Typeface.NORMAL)
                titleView.setContentView(text)
                titleView.onPagerTitleChangeListener = TabTitleListener(text, this@CaptureListActivity)
                titleView.setOnClickListener { viewPager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val line = LinePagerIndicator(context)
                line.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                return line
            }
        }
        indicator.navigator = navigator
        ViewPagerHelper.bind(indicator, viewPager)
        viewPager.currentItem = if (TAG_MONITOR == intent.getStringExtra("tab")) TAB_MONITOR else TAB_CAPTURE

        EventBus.getDefault().register(this)
        CaptureHelper.queryCaptureDeviceSpace(clientId, deviceId)
    }

    override fun onPause() {
        super.onPause()
        if (videoView.isPlaying) {
            videoView.pause()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        videoView.stopPlayback()
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (fullScreen) {
            setFullScreen(false)
            return
        }
        super.onBackPressed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCaptureModeEvent(event: UpdateCaptureModeEvent) {
        refresh()
    }

    /** The device has no room left for clips: says so once, unless the user asked not to be told again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCaptureDeviceSpaceEvent(payload: CaptureDeviceSpacePayload) {
        if (payload.hasAvailableSpace || isFinishing) {
            return
        }
        val prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val key = "space_tip_$clientId$deviceId"
        if (prefs.getBoolean(key, false)) {
            return
        }
        AlertDialog.Builder(this)
                .setTitle(R.string.capture_device_space_tip)
                .setMessage(R.string.capture_device_space_content)
                .setPositiveButton(R.string.capture_device_space_confirm, null)
                .setNegativeButton(R.string.capture_device_space_dont_remind) { _, _ ->
                    prefs.edit().putBoolean(key, true).apply()
                }
                .show()
    }

    fun refreshFloatingAd(show: Boolean) {
        val data = promotionVip
        val visible = show && !floatingAdClosed && data != null && !data.icon.isNullOrEmpty()
        floatingAd.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            Glide.with(this).load(data!!.icon).into(floatingAdImage)
        }
    }

    private fun showBuyVipDialog(image: String?, action: (BuyVipDialog) -> Unit) {
        if (image.isNullOrEmpty() || isFinishing) {
            return
        }
        val dialog = BuyVipDialog(this)
        dialog.loadImage(image)
        dialog.setOnImageClickListener {
            action(it)
            it.dismiss()
        }
        dialog.show()
    }

    private fun playNext() {
        val items = rows.flatMap { row ->
            when (row) {
                is VideoGroup -> row.cells.map { it.videoItem }
                is VideoCell -> listOf(row.videoItem)
                is CaptureVideoInfo.VideoItem -> listOf(row)
                else -> emptyList()
            }
        }
        val index = items.indexOf(playing)
        if (index < 0 || index + 1 >= items.size) {
            ToastUtil.showShortToast(this, R.string.capture_next_already_last)
            return
        }
        playVideoItem(items[index + 1])
    }

    override fun showLoading() {
        videoLoading.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        videoLoading.visibility = View.GONE
    }

    override fun setFullScreen(isFullScreen: Boolean) {
        fullScreen = isFullScreen
        requestedOrientation = if (isFullScreen) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val others = if (isFullScreen) View.GONE else View.VISIBLE
        findViewById<View>(R.id.multi_tab_root).visibility = others
        mTitleBar?.visibility = others
    }

    override fun updateVideoInfo(
        data: List<Any?>,
        append: Boolean,
        videoInfoData: CaptureVideoInfo.Data?,
        tab: Int,
        isMonitorGuide: Boolean
    ) {
        if (tab >= 0 && tab != currentTab) {
            return
        }
        if (!append) {
            rows.clear()
        }
        rows.addAll(data)
        if (isMonitorGuide) {
            videoArea.visibility = View.GONE
        }
    }

    override fun updateRow(row: Int, viewRowData: VideoGroup?) {
        if (row in rows.indices) {
            rows[row] = viewRowData
        }
    }

    override fun showPromotionVip(data: CapturePromotionVipInfo.Data?) {
        promotionVip = data
        refreshFloatingAd(currentTab == TAB_CAPTURE)
        if (data != null && data.isVip != true) {
            showBuyVipDialog(data.introduceImage, guidePopVipDialogAction(data))
        }
    }

    override fun showVipInfo(vipInfo: CaptureVideoInfo?) {
        this.vipInfo = vipInfo
        val info = vipInfo?.data?.vipInfo ?: return
        val prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // The guide to buying is offered once, on the first visit of a non-VIP user.
        if (!info.isVip && vipInfo.data?.isSupportVip == true && !prefs.getBoolean("vip_guide_shown", false)) {
            prefs.edit().putBoolean("vip_guide_shown", true).apply()
            showBuyVipDialog(info.guideBanner, buyVipDialogAction("firstEnter"))
        }
    }

    override fun showEmpty() {
        videoView.stopPlayback()
        playing = null
        videoArea.visibility = View.GONE
    }

    override fun refresh() {
        CaptureHelper.fetchCaptureModeAsync(clientId, deviceId)
    }

    override fun playVideoItem(videoItem: CaptureVideoInfo.VideoItem) {
        val url = videoItem.videoUrl
        if (url.isNullOrEmpty()) {
            return
        }
        playing = videoItem
        videoArea.visibility = View.VISIBLE
        videoLoading.visibility = View.VISIBLE
        videoView.setVideoURI(Uri.parse(url))
        videoView.start()
    }

    /**
     * "monitor" shows the monitor tab; "save" (a non-VIP user tried to save a clip) offers the
     * VIP purchase; any other tag shows the capture tab.
     */
    override fun selectTab(tag: String) {
        if ("save" == tag) {
            hideLoading()
            showBuyVipDialog(vipInfo?.data?.vipInfo?.banner ?: promotionVip?.introduceImage, buyVipDialogAction("save"))
            return
        }
        viewPager.currentItem = if (TAG_MONITOR == tag) TAB_MONITOR else TAB_CAPTURE
    }

    override fun onMonitorPageResume(enableLoading: Boolean, enablePlay: Boolean) {
        if (!enablePlay && videoView.isPlaying) {
            videoView.pause()
        }
        if (enableLoading) {
            showLoading()
        }
    }

    override fun onVideoInfoChanged(info: CaptureVideoInfo?) {
        showVipInfo(info)
    }

    override fun bindRecyclerView(recyclerView: SuperRecyclerView) {
    }
}
