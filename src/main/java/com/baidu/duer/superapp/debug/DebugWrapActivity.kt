/*
 * Entry screen of debug mode, reachable through the route "/app/DebugWrapActivity". It lists
 * eleven labels in a RecyclerView through DebugWrapAdapter and maps each clicked position to a
 * destination. Most destinations open by explicit Intent, one through Router2 and one through a
 * UrlRouter deep link. The title bar's right button, set up before the list, starts a QR scan and
 * opens the scanned text as a URL in CommonWebActivity.
 */
package com.baidu.duer.superapp.debug

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.scan.ScanLifecycle
import app.util5.SystemUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.webview.CommonWebActivity
import router.Router2
import scan.ScanManager
import router.UrlRouter

/**
 * 调试模式
 */
@Route(path = "/app/DebugWrapActivity")
class DebugWrapActivity : CommonTitleActivity() {
    lateinit var recyclerView: RecyclerView
    override fun getTitleName(): String = "调试模式"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_wrap_activity)

        initRightButton()

        recyclerView = findViewById(R.id.rv)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Label order must match the when branches for positions 0 to 10; inserting a label shifts
        // every later destination by one.
        val adapter = DebugWrapAdapter(
            listOf(
                "基本信息",
                "Log信息",
                "环境切换",
                "蓝牙",
                "网页",
                "Flutter",
                "功能调试",
                "RSSI调试页面",
                "Flutter具体代理路径设置",
                "获取AccessToken",
                "切换底tab url"
            )
        )
        recyclerView.adapter = adapter
        adapter.itemClickListener = object : OnItemClickListener{
            override fun onItemClick(position: Int) {
                // With eleven labels, positions run from 0 to 10, so the else toast only appears
                // if the list grows without a matching branch.
                when(position) {
                    0-> startActivity(Intent(this@DebugWrapActivity, DebugCommonActivity::class.java))
                    1-> startActivity(Intent(this@DebugWrapActivity, DebugLogActivity::class.java))
                    2-> startActivity(Intent(this@DebugWrapActivity, DebugEnvActivity::class.java))
                    3-> Router2.getInstance().build("/app/BtDebugMainActivity").navigation(this@DebugWrapActivity)
                    4->  startActivity(Intent(this@DebugWrapActivity, DebugWebActivity::class.java))
                    5-> startActivity(Intent(this@DebugWrapActivity, FlutterDebugActivity::class.java))
                    6-> startActivity(Intent(this@DebugWrapActivity, DebugFunActivity::class.java))
                    7-> startActivity(Intent(this@DebugWrapActivity, DebugRssiActivity::class.java))
                    // Opens the Flutter HttpProxyPage through a deep-link string instead of an
                    // activity class.
                    8 -> UrlRouter.getInstance().route("xiaoduapp://open_flutter_page?page=HttpProxyPage")
                    9->  startActivity(Intent(this@DebugWrapActivity, DebugGetAccessTokenActivity::class.java))
                    10->  startActivity(Intent(this@DebugWrapActivity, ChangeUrlActivity::class.java))
                    else-> SystemUtils.showShortToast(this@DebugWrapActivity, "尚在制作!")
                }
            }
        }
    }

    private fun scanQrCode(view: View?) {
        val map = HashMap<String, String>()
        map["param_title"] = "扫码打开链接"
        // The hint joins a resource looked up by raw numeric id with two warnings: enable camera
        // permission manually, and this page only opens URLs and does not bind devices.
        map["param_hint"] = resources.getString(2131761247) + "\n\n" + " 若界面无显示，请手动打开相机权限！！！" + "\n\n" + " 本页面仅识别URL并打开链接，非绑定设备，请注意！！！"
        // Only onFinish does any work; the other lifecycle hooks are left empty.
        var scanLifecycle: ScanLifecycle = object : ScanLifecycle {
            override fun start() {}
            override fun attach(activity: Activity) {}
            override fun stop() {}
            override fun release() {}
            // The scanned string is passed as web_url as is, with webview_type 1, and the scan is
            // finished after the page is started.
            override fun onFinish(qrCode: String, type: Int) {
                val intent =
                    Intent(this@DebugWrapActivity, CommonWebActivity::class.java)
                intent.putExtra(
                    "webview_type",
                    1
                )
                intent.putExtra("web_url", qrCode)
                startActivity(intent)
                ScanManager.getInstance().finishScan()
            }
        }
        // The scan gets the application context plus the map that carries the title and hint.
        ScanManager.getInstance().startScan(getApplicationContext(), map, scanLifecycle)
    }

    /**
     * Called from onCreate: shows the scan icon on the right and sends taps to scanQrCode.
     */
    private fun initRightButton() {
        setIvRightBtnVisibility(View.VISIBLE)
        setIvRightBtn(R.drawable.app_scan_black_icon)
        setIvRightOnClickListener(View.OnClickListener { view -> scanQrCode(view) })
    }
}
