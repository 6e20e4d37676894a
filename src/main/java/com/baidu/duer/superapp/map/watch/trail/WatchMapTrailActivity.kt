package com.baidu.duer.superapp.map.watch.trail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import api.LocationApi
import app.device.BatteryInfo
import app.device.DeviceManager
import app.device.util.DeviceHelper
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.WatchDevice
import com.baidu.duer.superapp.map.MapManager
import com.baidu.duer.superapp.map.R
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.PolylineOptions
import http.HttpCallback2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The child's trail of today: the watch's positions since midnight, joined in time order on the
 * map, with the watch's battery state above it.
 */
class WatchMapTrailActivity : CommonTitleActivity() {
    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, WatchMapTrailActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var mapView: MapView
    private lateinit var baiduMap: BaiduMap
    private lateinit var emptyView: TextView
    private lateinit var batteryView: TextView

    override fun getTitleName(): String {
        return getString(R.string.map_watch_child_trail)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MapManager.getInstance().initSdk(this)
        setContentView(R.layout.map_watch_trail_activity)
        mapView = findViewById(R.id.map)
        mapView.onCreate(this, savedInstanceState)
        baiduMap = mapView.map
        emptyView = findViewById(R.id.empty_view)
        batteryView = findViewById(R.id.tv_battery)
        EventBus.getDefault().register(this)
        fetchTrail()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mapView.onDestroy()
    }

    private fun fetchTrail() {
        val now = System.currentTimeMillis() / 1000
        LocationApi().queryLocations(DeviceHelper.getTodayStartSeconds(), now, -1, object : HttpCallback2<String>() {
            override fun onSuccess(response: String?) {
                runOnUiThread { showTrail(response) }
            }

            override fun onFail(code: Int, errorMsg: String?) {
                runOnUiThread { showTrail(null) }
            }
        })
    }

    private fun showTrail(response: String?) {
        if (isFinishing) {
            return
        }
        val points = DeviceHelper.toLatLngList(
            DeviceHelper.parseLocationList(response).sortedBy { it.timestamp })
        baiduMap.clear()
        if (points.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            return
        }
        emptyView.visibility = View.GONE
        if (points.size > 1) {
            baiduMap.addOverlay(PolylineOptions().points(points).width(8).color(Color.parseColor("#3C77FC")))
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(points[points.size - 1]))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWatchBatteryEvent(event: BatteryInfo) {
        val isOnline = DeviceHelper.isDeviceConnected()
        val deviceManager = Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
        val bindStatus = deviceManager?.fetchBindingState(
            (DeviceConnectionManager.getInstance().selectedDevice as? WatchDevice)?.getCuid()) ?: -1
        batteryView.text = DeviceHelper.formatBatteryStatus(isOnline, bindStatus)
    }
}
