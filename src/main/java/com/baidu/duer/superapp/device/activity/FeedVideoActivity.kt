/*
 * Dialog-style activity that hosts one FeedTabListFragment, set up as a pull-to-refresh video feed
 * loaded from a fixed data URL. While a video is fullscreen, the back key is turned into a
 * BackPressEvent on EventBus instead of closing the page.
 */
package com.baidu.duer.superapp.device.activity

import android.os.Bundle
import android.widget.ImageView
import app.call3.BackPressEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.container.container.ListInfo
import com.baidu.duer.superapp.core.container.info.CommonListInfo
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.fragment.FeedTabListFragment
import com.baidu.duer.superapp.device.fragment.FeedViewModel
import org.greenrobot.eventbus.EventBus

@Route(path = "/device/FeedVideoActivity")
class FeedVideoActivity: DialogActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_feed_tab_list_activity)
        initView()
    }

    /**
     * 视频全屏时, 返回键先退出全屏 (FeedTabListFragment.onBackPressEvent), 不关闭页面
     */
    override fun onBackPressed() {
        if (FeedViewModel.isFullscreen()) {
            EventBus.getDefault().post(BackPressEvent())
            return
        }
        super.onBackPressed()
    }

    fun initView() {
        // The back icon calls finish directly, so unlike the back key it closes the page even
        // while a video is fullscreen.
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        val sfManager = supportFragmentManager
        val fragmentTag = FeedTabListFragment::class.java.name
        // Using the class name as the tag lets a fragment restored after recreation be found and
        // reused instead of a second copy being added.
        var listFragment = sfManager.findFragmentByTag(fragmentTag)
        val listInfo: ListInfo = CommonListInfo()
        listInfo.isPullToRefreshEnable = true
        listInfo.id = "feed_video"
        listInfo.title = "视频feed"
        listInfo.dataUrl = "/xiaoduapp/v3/appfeed/index"
        // The arguments bundle is built on every call but is only attached when a new fragment is
        // created.
        val tipsBundle = Bundle()
        tipsBundle.putSerializable("info", listInfo)
        tipsBundle.putString("FEED_SOURCE", "quavoza")

        //先检查fragment是否已经存在，如果不存在，才创建
        if (listFragment == null || listFragment.isRemoving) {
            val fragmentTransaction = sfManager.beginTransaction()
            listFragment = FeedTabListFragment()
            listFragment.arguments = tipsBundle
            // commitAllowingStateLoss lets the transaction go through even after state has been
            // saved, at the risk of it being lost on restore.
            fragmentTransaction
                .replace(R.id.content_frame, listFragment, fragmentTag)
                .commitAllowingStateLoss()
        }
    }
}
