/*
 * Drives a card that shows a watch's last reported position on a map the user cannot pan or zoom.
 * The card draws a radius circle and a marker, then adds a bubble with the time, a
 * reverse-geocoded address and an avatar. Locations come from two paths: fetchLocations reads the
 * first entry from LocationApi, and onWatchRefreshLocationEvent receives LocationQuery events over
 * EventBus. Both paths set the shared location fields and call showLocation, which draws the
 * overlays and starts the reverse geocode whose result builds the bubble. Call order matters:
 * onCreateView builds the views and arms an 18 second empty-state timeout, onResume registers for
 * events, onPause unregisters, and onDestroy releases the geocoder, map, listener and pending
 * handler callbacks.
 */
package com.baidu.duer.superapp.map.card.creator

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import app.card2.CompactCardCreator
import app.zenvalor.stats.ZenvaLorTracker
import app.device.DeviceManager
import app.device.LocationQuery
import app.device.util.DeviceHelper
import app.util5.SystemUtils

import org.greenrobot.eventbus.EventBus

import com.alibaba.fastjson.JSON
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.commonui.RoundedImageView
import com.baidu.duer.superapp.core.device.DefaultDeviceListener
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.DeviceListener
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.WatchDevice
import com.baidu.duer.superapp.core.utils.ImageLoader2
import com.baidu.duer.superapp.map.MapManager
import com.baidu.duer.superapp.map.R
import com.baidu.duer.superapp.map.watch.WatchMapActivity
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader

import http.HttpCallback2
import log.Logger2
import api.LocationApi

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WatchLocationCardCreator : CompactCardCreator() {

    companion object {
        const val TAG = "WatchLocationCardCreator"
        /**
         * Five minutes. On resume, if the last fetch that did not come from onResume is older than
         * this, a device refresh is requested; for example, resuming six minutes after that fetch
         * gives 360000 > 300000, so the refresh starts.
         */
        const val REFRESH_INTERVAL_MS = 300_000L
    }

    private lateinit var mLoadingView: View
    private lateinit var mEmptyView: View
    private lateinit var mMapView: TextureMapView
    private lateinit var mBaiduMap: BaiduMap
    private lateinit var mRefreshView: View
    private lateinit var mRefreshIv: ImageView
    private lateinit var errRefreshTv: TextView
    private lateinit var mCallView: View
    private lateinit var mVideoCallView: View
    private lateinit var geoCoder: GeoCoder
    /**
     * Set only inside the map-loaded callback, and false on creation, so the first fetch always
     * waits for the map to finish loading.
     */
    private var mapLoaded: Boolean = false
    private var locationTime: Long = 0
    private var location: LatLng? = null
    private var radius: Int = 0
    private var accuracy: Int = 0
    /**
     * Stays at -1 until the first fetch that does not come from onResume, so onResume's interval
     * check cannot fire before any fetch.
     */
    private var lastRefreshTime: Long = -1
    private lateinit var refreshAnimator: ValueAnimator
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Time text drawn in the current bubble; refreshInfoWindow rebuilds the bubble when formatting
     * the same locationTime now gives different text.
     */
    private var locationTimeText: String = ""
    /**
     * Last reverse-geocode result, reused to rebuild the bubble when the avatar value or the time
     * text changes without a new geocode.
     */
    private var lastResult: ReverseGeoCodeResult? = null
    /**
     * Holds whatever DeviceHelper.fetchDeviceName delivers; when empty, the bubble uses the
     * default avatar and no image is loaded.
     */
    private var avatarUrl: String = ""
    /**
     * Makes the "device online" refresh run at most once, whether it is triggered by the
     * connection listener or by delayedStartRefresh.
     */
    private var deviceOnline: Boolean = false
    /**
     * True only for the first onResume after creation, because onCreateView already starts the
     * initial fetch through loadInitialLocation.
     */
    private var skipNextResume: Boolean = true

    /**
     * Both callbacks react only to a WatchDevice whose connectionState is 2 while deviceOnline is
     * false; onDeviceOnline then removes this listener, so it triggers at most one refresh.
     */
    private val connectionListener: DeviceListener = object : DefaultDeviceListener() {
        override fun onConnectionStateChanged(device: BaseDevice?) {
            val watchDevice = device as? WatchDevice
            if (watchDevice != null && watchDevice.connectionState == 2) {
                if (!deviceOnline) {
                    onDeviceOnline()
                }
            }
        }

        override fun onDeviceSelected(currentDevice: BaseDevice?, lastDevice: BaseDevice?, manualSelected: Boolean) {
            val watchDevice = currentDevice as? WatchDevice
            if (watchDevice != null && watchDevice.connectionState == 2) {
                if (!deviceOnline) {
                    onDeviceOnline()
                }
            }
        }
    }

    override fun layout(): Int {
        MapManager.getInstance().initSdk(context)
        return R.layout.map_watch_location_card
    }

    /**
     * initViews must run first, because bindListeners and loadInitialLocation read the lateinit
     * views it assigns.
     */
    override fun onCreateView(convertView: View) {
        MapManager.getInstance().startLocate()
        initViews(convertView)
        bindListeners()
        loadInitialLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        geoCoder.destroy()
        mMapView.onDestroy()
        DeviceConnectionManager.getInstance().removeDeviceListener(connectionListener)
        // Drops the pending timeout, the stop-animation runnable and any delayed fetches so none
        // of them touch the map after it is destroyed.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // Balanced by the guarded register call in onResume, so the card receives location events
        // only while it is resumed.
        EventBus.getDefault().unregister(this)
        mMapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        refreshInfoWindow()
        observeAvatarChanges()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The first resume is skipped; each later resume refetches without touching
        // lastRefreshTime or scheduling delayedStartRefresh.
        if (skipNextResume) {
            skipNextResume = false
        } else {
            Logger2.tag(TAG).e("onResume refresh locations")
            fetchLocations(false, true)
        }
        val currentTime = System.currentTimeMillis()
        // A refresh already in progress (animator running) or a disconnected device blocks the
        // interval refresh.
        if (lastRefreshTime > 0 && currentTime - lastRefreshTime > REFRESH_INTERVAL_MS &&
            DeviceHelper.isDeviceConnected() && !refreshAnimator.isRunning
        ) {
            requestLocation()
            startRefreshAnim()
        }
        mMapView.onResume()
    }

    private fun bindListeners() {
        mBaiduMap.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            override fun onMapClick(latLng: LatLng) {
                // isFastClick debounces repeated taps before the full-screen map is opened.
                if (SystemUtils.isFastClick()) return
                WatchMapActivity.startActivity(activity)
                ZenvaLorTracker.onMapClicked()
            }

            override fun onMapPoiClick(mapPoi: MapPoi) {
                if (SystemUtils.isFastClick()) return
                WatchMapActivity.startActivity(activity)
                ZenvaLorTracker.onMapClicked()
            }
        })
        mRefreshView.setOnClickListener { onRefreshClick(it) }
        mEmptyView.setOnClickListener { onEmptyViewClick(it) }
        mCallView.setOnClickListener { onCallClick(it) }
        mVideoCallView.setOnClickListener { onVideoCallClick(it) }
    }

    private fun onRefreshClick(view: View) {
        if (SystemUtils.isFastClick()) return
        // When the empty view is showing, the card first refetches from the server with
        // isStartAnim true; a disconnected device then only triggers a device sync and returns
        // without spinning.
        if (mEmptyView.visibility == View.VISIBLE) {
            refreshLocations()
        }
        if (!DeviceHelper.isDeviceConnected()) {
            Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)?.syncDevice()
            return
        }
        requestLocation()
        ZenvaLorTracker.onMapRefreshClicked()
        startRefreshAnim()
    }

    private fun onEmptyViewClick(view: View) {
        if (SystemUtils.isFastClick()) return
        // Same flow as onRefreshClick, so tapping the empty view and tapping the refresh button
        // behave identically.
        if (mEmptyView.visibility == View.VISIBLE) {
            refreshLocations()
        }
        if (!DeviceHelper.isDeviceConnected()) {
            Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)?.syncDevice()
            return
        }
        requestLocation()
        ZenvaLorTracker.onMapRefreshClicked()
        startRefreshAnim()
    }

    private fun onCallClick(view: View) {
        if (SystemUtils.isFastClick()) return
        ZenvaLorTracker.onCallClicked()
        if (Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)?.isReady() == true) return
        val sn = DeviceHelper.getDeviceSn()
        // Without a serial there is nothing to dial, so device help opens instead.
        if (TextUtils.isEmpty(sn)) {
            DeviceHelper.openDeviceHelp(activity)
            return
        }
        val intent = Intent("android.intent.action.DIAL")
        intent.data = Uri.parse("tel:$sn")
        try {
            activity.startActivity(intent)
        } catch (_: Exception) {
        }
    }

    private fun onVideoCallClick(view: View) {
        if (SystemUtils.isFastClick()) return
        Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
            ?.updateUserDeviceIdCache(DeviceHelper.getDeviceId().toString())
    }

    private fun initViews(convertView: View) {
        mMapView = convertView.findViewById(R.id.map)
        mMapView.showZoomControls(false)
        mMapView.showScaleControl(false)
        mBaiduMap = mMapView.map
        mBaiduMap.setCompassEnable(false)
        mBaiduMap.uiSettings.isEnlargeCenterWithDoubleClickEnable = false
        mBaiduMap.uiSettings.isOverlookingGesturesEnabled = false
        mBaiduMap.uiSettings.isRotateGesturesEnabled = false
        mBaiduMap.uiSettings.isScrollGesturesEnabled = false
        mBaiduMap.uiSettings.isZoomGesturesEnabled = false
        geoCoder = GeoCoder.newInstance()
        mRefreshView = convertView.findViewById(R.id.refresh_view)
        errRefreshTv = convertView.findViewById(R.id.err_refresh_tv)
        mRefreshIv = convertView.findViewById(R.id.refresh_iv)
        mCallView = convertView.findViewById(R.id.watch_call)
        mVideoCallView = convertView.findViewById(R.id.watch_videocall)
        // Created without a target, so it only produces values from 0 to 360; the update listener
        // copies each value into the icon's rotation. One turn takes 500 ms, and it repeats until
        // cancelled.
        refreshAnimator = ObjectAnimator.ofFloat(0f, 360f)
        refreshAnimator.repeatCount = ValueAnimator.INFINITE
        refreshAnimator.interpolator = LinearInterpolator()
        refreshAnimator.duration = 500
        refreshAnimator.addUpdateListener { animation: ValueAnimator ->
            val rotation = animation.animatedValue as Float
            mRefreshIv.rotation = rotation
        }
        mEmptyView = convertView.findViewById(R.id.empty_view)
        mLoadingView = convertView.findViewById(R.id.loading_view)
        // The empty listener makes the loading view consume taps on itself.
        mLoadingView.setOnClickListener { }
        val loader = ResourceStreamLoader(activity, com.baidu.duer.superapp.core.R.raw.common_loading)
        val apngDrawable = APNGDrawable(loader)
        convertView.findViewById<ImageView>(R.id.loading_image).setImageDrawable(apngDrawable)
        showLoading()
        // Removed either in onDeviceOnline after the first online refresh or in onDestroy.
        DeviceConnectionManager.getInstance().addDeviceListener(connectionListener)
        // Fall back to the empty view if no location arrives in time
        mainHandler.postDelayed(loadTimeoutRunnable, 18000L)
    }

    private fun loadInitialLocation() {
        if (mapLoaded) {
            fetchLocations(false, false)
        } else {
            // Marks the map as loaded before fetching, so a later call takes the direct branch.
            mBaiduMap.setOnMapLoadedCallback { mapLoaded = true; fetchLocations(false, false) }
        }
    }

    private fun onDeviceOnline() {
        Logger2.tag(TAG).e("on device online, refresh")
        deviceOnline = true
        requestLocation()
        startRefreshAnim()
        // Unregisters the listener so later connection changes do not repeat the online refresh.
        DeviceConnectionManager.getInstance().removeDeviceListener(connectionListener)
    }

    private fun requestLocation() {
        // Does not fetch anything itself; it only calls clearCache on the DeviceManager service
        // when one is returned.
        Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)?.clearCache()
    }

    private fun observeAvatarChanges() {
        // The bubble is rebuilt only when the delivered value differs from avatarUrl and a geocode
        // result exists to rebuild from.
        DeviceHelper.fetchDeviceName { name ->
            if (avatarUrl != name) {
                avatarUrl = name
                lastResult?.let {
                    mBaiduMap.hideInfoWindow()
                    showInfoWindow(lastResult!!)
                }
            }
        }
    }

    private fun fetchLocations(isStartAnim: Boolean, fromOnResume: Boolean) {
        if (!fromOnResume) {
            // Resume-driven fetches leave lastRefreshTime alone, so the five-minute check keeps
            // measuring from the last explicit fetch.
            lastRefreshTime = System.currentTimeMillis()
        }
        LocationApi().queryLocations(-1, -1, 1, object : HttpCallback2<String>() {
            override fun onSuccess(result: String?) {
                try {
                    Logger2.tag(TAG).e("fetch locations: $result")
                    val jsonArray = JSON.parseObject(result).getJSONArray("locations")
                    // Only the first entry is used; an empty array, a null result or a malformed
                    // entry throws, and the catch leaves the card as it was.
                    val item = jsonArray[0] as String
                    // Entry format: time,longitude,latitude,radius,accuracy
                    val parts = item.split(",")
                    locationTime = parts[0].toLong()
                    // LatLng takes latitude first, so fields are swapped; for an entry
                    // t,116.4,39.9,50,20 this gives LatLng(39.9, 116.4) and a radius of 50.
                    location = LatLng(parts[2].toDouble(), parts[1].toDouble())
                    radius = parts[3].toInt()
                    accuracy = parts[4].toInt()
                    showLocation(isStartAnim, fromOnResume)
                } catch (_: Exception) {
                }
            }

            override fun onFail(statusCode: Int, errMsg: String?) {
            }
        })
    }

    private fun showLocation(isStartAnim: Boolean, fromOnResume: Boolean) {
        // true means new data ends a running refresh spin; otherwise a fetch that did not come
        // from onResume checks one second later whether a device refresh is still needed.
        if (isStartAnim) {
            stopRefreshAnim()
        } else if (!fromOnResume) {
            mainHandler.postDelayed({ delayedStartRefresh() }, 1000L)
        }
        val latLng = location
        // With no location yet nothing is drawn, and the load timeout stays armed.
        if (latLng != null) {
            // Clears the previous circle and marker so only the latest position is shown.
            mBaiduMap.clear()
            val circleOptions = CircleOptions()
            circleOptions.center(latLng).radius(radius)
                .stroke(Stroke(2, Color.parseColor("#3C77FC")))
                .fillColor(Color.parseColor("#333C77FC"))
            mBaiduMap.addOverlay(circleOptions)
            val markerOptions = MarkerOptions()
            markerOptions.position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_watch_position))
                .anchor(0.5f, 0.33f)
                .clickable(true)
            val overlay = mBaiduMap.addOverlay(markerOptions) as Marker
            reverseGeocode(latLng)
            val builder = MapStatus.Builder()
            builder.target(latLng).zoom(16f)
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
            // A location is now on screen, so the pending fallback to the empty view is cancelled.
            mainHandler.removeCallbacks(loadTimeoutRunnable)
            hideLoadingAndEmpty()
        }
    }

    private fun reverseGeocode(latLng: LatLng?) {
        if (latLng != null) {
            val option = ReverseGeoCodeOption()
            option.location(latLng)
            // The listener is replaced on every call, so each result goes to the latest listener;
            // forward geocode results are ignored.
            geoCoder.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
                override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult) {
                }

                override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult) {
                    showInfoWindow(result)
                }
            })
            geoCoder.reverseGeoCode(option)
        }
    }

    private fun showInfoWindow(result: ReverseGeoCodeResult) {
        // Stored first so avatar or time changes can rebuild the bubble from this result later.
        lastResult = result
        val inflater = LayoutInflater.from(activity)
        val bubbleView = inflater.inflate(R.layout.map_watch_bubble_layout, null, true)
        val timeTextView = bubbleView.findViewById<TextView>(R.id.location_time)
        val addressTextView = bubbleView.findViewById<TextView>(R.id.location_info)
        val descTextView = bubbleView.findViewById<TextView>(R.id.location_desc)
        val avatarImageView = bubbleView.findViewById<RoundedImageView>(R.id.avatar_iv)
        // Saved so refreshInfoWindow can tell when the formatted time has changed.
        locationTimeText = DeviceHelper.formatDateTime(locationTime)
        timeTextView.text = locationTimeText
        addressTextView.text = result.address
        descTextView.text = result.sematicDescription
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarImageView.setImageResource(R.drawable.map_watch_default_avatar)
            // fromView turns the bubble into a bitmap when the window is created, so later edits
            // to these views appear only after the bubble is rebuilt.
            val infoWindow = InfoWindow(BitmapDescriptorFactory.fromView(bubbleView), location, -9, null)
            mBaiduMap.showInfoWindow(infoWindow)
        } else {
            var builder1 = ImageLoader2.Builder()
            builder1 = builder1.setUrl(avatarUrl)
            var builder2 = builder1.setView(avatarImageView)
            val loader = builder2.build2()
            // The avatar loads asynchronously; AvatarLoadCallback shows the window on both success
            // and error, so a failed load still shows the bubble.
            loader.loadInto(AvatarLoadCallback(avatarImageView, bubbleView, this))
        }
    }

    /**
     * Reads creator.location when the load finishes, not when it was requested, so a newer
     * location set in between is the one used.
     */
    private class AvatarLoadCallback(
        private val imageView: RoundedImageView,
        private val bubbleView: View,
        private val creator: WatchLocationCardCreator,
    ) : ImageLoader2.Callback2 {
        override fun onReady(drawable: Drawable?) {
            imageView.setImageDrawable(drawable)
            val infoWindow = InfoWindow(BitmapDescriptorFactory.fromView(bubbleView), creator.location, -9, null)
            creator.mBaiduMap.showInfoWindow(infoWindow)
        }

        override fun onError() {
            imageView.setImageResource(R.drawable.map_watch_default_avatar)
            val infoWindow = InfoWindow(BitmapDescriptorFactory.fromView(bubbleView), creator.location, -9, null)
            creator.mBaiduMap.showInfoWindow(infoWindow)
        }
    }

    private fun showEmptyState() {
        mLoadingView.visibility = View.GONE
        mEmptyView.visibility = View.VISIBLE
        // Showing the empty state also starts a server refetch with isStartAnim true.
        refreshLocations()
    }

    private fun showLoading() {
        mLoadingView.visibility = View.VISIBLE
        mEmptyView.visibility = View.GONE
    }

    private fun hideLoadingAndEmpty() {
        mLoadingView.visibility = View.GONE
        mEmptyView.visibility = View.GONE
    }

    private fun startRefreshAnim() {
        // Buttons are disabled even when the spin is already running, so repeated starts keep them
        // locked.
        mEmptyView.isEnabled = false
        mRefreshView.isEnabled = false
        if (refreshAnimator.isRunning) return
        refreshAnimator.start()
        // Auto-stop after 10 seconds if no new location arrives to stop the spin first.
        mainHandler.postDelayed(stopRefreshRunnable, 10000L)
    }

    private fun stopRefreshAnim() {
        mainHandler.removeCallbacks(stopRefreshRunnable)
        mEmptyView.isEnabled = true
        mRefreshView.isEnabled = true
        // Rotation is reset only while spinning, so a stopped icon keeps its angle untouched.
        if (refreshAnimator.isRunning) {
            mRefreshIv.rotation = 0f
            refreshAnimator.cancel()
        }
    }

    private val loadTimeoutRunnable: Runnable = Runnable { showEmptyState() }

    private val stopRefreshRunnable: Runnable = Runnable { stopRefreshAnim() }

    private fun refreshLocations() {
        fetchLocations(true, false)
    }

    private fun delayedStartRefresh() {
        // Runs the online refresh only when the device is connected and the connection listener
        // has not already done so.
        if (DeviceHelper.isDeviceConnected() && !deviceOnline) {
            deviceOnline = true
            requestLocation()
            startRefreshAnim()
        }
    }

    /**
     * Delivered on the main thread, so it can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWatchRefreshLocationEvent(event: LocationQuery) {
        Logger2.tag(TAG).e("onWatchRefreshLocationEvent")
        // An event without a position means new data may be on the server: a quick query refetches
        // now, otherwise the card refetches at 2 and 15 seconds.
        if (event.location == null || event.locTime == null) {
            if (event.isQuickQuery) {
                Logger2.tag(TAG).e("refresh with quick query...")
                refreshLocations()
            } else {
                Logger2.tag(TAG).e("refresh with cloud data...")
                mainHandler.postDelayed({ refreshLocations() }, 2000L)
                mainHandler.postDelayed({ refreshLocations() }, 15000L)
            }
            return
        }
        try {
            Logger2.tag(TAG).e("onWatchRefreshLocationEvent, location: ${event.location}, locTime: ${event.locTime}")
            // location is "longitude,latitude"
            val parts = event.location!!.split(",")
            val accessType = event.accessType
            accuracy = accessType ?: accuracy
            locationTime = event.locTime!!.toLong()
            location = LatLng(parts[1].toDouble(), parts[0].toDouble())
            // isStartAnim is true, so showing this pushed location also stops the refresh spin.
            showLocation(true, false)
            Logger2.tag(TAG).e("refresh with dlp...")
        } catch (_: Exception) {
        }
    }

    private fun refreshInfoWindow() {
        // A rebuild needs a known time and a stored geocode result, and happens only when the
        // formatted time text differs from what is shown.
        if (locationTime <= 0) return
        if (lastResult == null) return
        if (DeviceHelper.formatDateTime(locationTime) == locationTimeText) return
        mBaiduMap.hideInfoWindow()
        showInfoWindow(lastResult!!)
    }

    override fun onBindView(itemInfo: CommonItemInfo?, position: Int) {
    }

    override fun typeId(): Int {
        return 1003
    }
}
