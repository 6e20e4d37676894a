/*
 * Shows a list of debug shortcuts and runs the action matching the tapped row's position. The
 * label list and the when branches are linked only by index, so rows 0 to 7 map to the branches in
 * order. The actions open local pages through UrlRouter, route to a show-device page through
 * Router2, load web pages in CommonWebActivity, open a Flutter page, or remove stored preferences.
 */
package com.baidu.duer.superapp.debug

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.ShowDevice
import com.baidu.duer.superapp.core.webview.CommonWebActivity
import app.flutter.FlutterPageRouter
import router.Router2
import router.UrlRouter
import app.util5.PrefsUtils
import app.util5.SystemUtils

class DebugFunActivity : CommonTitleActivity() {
    private lateinit var recyclerView: RecyclerView

    override fun getTitleName(): String {
        return "功能调试"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_wrap_activity)
        this.recyclerView = findViewById(R.id.rv)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Label order is the only mapping to behaviour. Inserting or reordering a label shifts
        // every following action unless the matching branch in onItemClick is moved too.
        val debugAdapter = DebugWrapAdapter(
            listOf("打开家庭成员", "切换家庭圈", "打开声纹录制",
                    "添加TINYMESH设备", "添加门锁", "打开路由器调试页", "清除广告缓存配置", "清除本地儿童隐私信息"))
        recyclerView.adapter = debugAdapter
        debugAdapter.itemClickListener = object : OnItemClickListener {
            override fun onItemClick(pos: Int) {
                when (pos) {
                    0 ->
                        UrlRouter.getInstance().open("xiaoduapp://open_local_page?page=member")
                    1 -> {
                        // Row 1 only proceeds when the selected device is a ShowDevice; otherwise
                        // it just shows a toast.
                        val currentDevice = DeviceConnectionManager.getInstance().selectedDevice
                        if (currentDevice is ShowDevice) {
                            // FLAG_ACTIVITY_NEW_TASK is needed because navigation starts the page
                            // from the application context rather than from an activity.
                            Router2.getInstance().build("/show/NewRestoreNemoActivity")
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .withString("key_clientId", currentDevice.clientId)
                                    .withString("key_deviceId", currentDevice.getCuid())
                                    .navigation(this@DebugFunActivity.getApplicationContext())
                        } else {
                            SystemUtils.showShortToast(this@DebugFunActivity, "当前选择必须是show设备")
                        }
                    }
                    2 -> {
                        UrlRouter.getInstance().open("xiaoduapp://open_local_page?page=voicePrint")
                    }
                    3 -> {
                        val intent = Intent(this@DebugFunActivity, CommonWebActivity::class.java)
                        intent.putExtra("web_url", "https://app.example/saiya/smarthome/index.html#/meshTest")
                        startActivity(intent)
                    }
                    4 -> {
                        val intent = Intent(this@DebugFunActivity, CommonWebActivity::class.java)
                        intent.putExtra("web_url", "https://app.example/saiya/smarthome/index.html#/meshNetWork?applianceType=DOOR_LOCK")
                        startActivity(intent)
                    }
                    5 -> {
                        // generateServiceInstance can return null here; the safe call then makes
                        // the tap do nothing.
                        val pageRouter = Skeleton.getInstance().generateServiceInstance(FlutterPageRouter::class.java)
                        pageRouter?.openUrl(BaseApplication.getAppContext(), "xiaoduapp://open_flutter_page?page=RouterTestList")
                    }
                    6 -> {
                        // Stores 0L under the key instead of removing it, whereas row 7 removes
                        // its key entirely.
                        PrefsUtils.putDefaultPref(BaseApplication.getAppContext(), "lasttime_request_config", 0L)
                        SystemUtils.showShortToast(BaseApplication.getAppContext(), "清除成功")
                    }
                    7 -> {
                        PrefsUtils.removeDefaultPref(this@DebugFunActivity.applicationContext, "key_child_privacy")
                        SystemUtils.showShortToast(BaseApplication.getAppContext(), "清除成功")
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
