/*
 * Shows the paired device's last reported position on a map page: a circle, a marker and an info
 * bubble, plus a bottom card with address, distance, battery and time, and buttons for navigation,
 * calls, listening, trail and protection. Coordinates come either from a cloud query in
 * fetchLocations or from a LocationQuery event. Both paths store the parsed time, point, radius
 * and type in fields, then call requestReverseGeocode, whose geocoder callback reaches
 * showLocationResult, which redraws the map and card. A loading view shows first, and a delayed
 * task swaps it for an empty view if no result arrives in time; the map-loaded callback starts the
 * first refresh. Companion functions wrap private members so lambdas and listeners can reach them.
 */
package com.baidu.duer.superapp.map.watch

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.zenvalor.stats.ZenvaLorTracker
import app.device.BatteryInfo
import app.device.DeviceManager
import app.device.LocationQuery
import app.device.util.DeviceHelper
import app.map.DistanceFormatter
import app.map.MapNavigator
import app.util5.DensityUtils2
import app.util5.SystemUtils

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.commonui.RoundedImageView
import com.baidu.duer.superapp.commonui.dialog.CommonBottomDialog
import com.baidu.duer.superapp.commonui.dialog.ProgressDialog
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.device.bean.WatchDevice
import com.baidu.duer.superapp.core.permission.PermissionCallback
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import com.baidu.duer.superapp.core.utils.ImageLoader2
import com.baidu.duer.superapp.map.MapManager
import com.baidu.duer.superapp.map.R
import com.baidu.duer.superapp.map.bean.ThirdMapSheetBean
import com.baidu.duer.superapp.map.watch.protect.SafeProtectActivity
import com.baidu.duer.superapp.map.watch.trail.WatchMapTrailActivity
import com.baidu.duer.superapp.service.member.MemberAuthType
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.utils.DistanceUtil
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader

import member.CircleProvider

import log.Logger2

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import http.HttpCallback2
import api.LocationApi

/**
 * 设备位置页面
 */
@Route(path = "/map/WatchMapActivity")
class WatchMapActivity : CommonTitleActivity() {

    private lateinit var mMapView: MapView
    private lateinit var mBaiduMap: BaiduMap
    /**
     * Last camera state built by animateToPoint; it is only used as the argument passed to
     * animateMapStatus.
     */
    private var mMapStatus: MapStatus? = null
    /**
     * Point currently drawn and being reverse-geocoded. requestReverseGeocode sets it before the
     * geocoder runs, and its callback drops any result whose request point no longer equals it.
     */
    private var mTargetLatLng: LatLng? = null
    /**
     * Marker added by the latest showLocationResult. The locate button re-centres on its position
     * and does nothing while it is null.
     */
    private var mLocationMarker: Marker? = null

    private lateinit var mLoadingView: View
    private lateinit var mEmptyView: View

    private lateinit var mBottomCard: View
    private lateinit var mTvLocationInfo: TextView
    private lateinit var mTvLocationDesc: TextView
    private lateinit var mTvLocationTime: TextView

    private lateinit var mViewBatteryHint: View
    private lateinit var mTvBatteryInfo: TextView

    private lateinit var mIvRefresh: ImageView
    private lateinit var mIvLocate: ImageView
    private lateinit var mIvNavigation: ImageView
    private lateinit var mIvListen: ImageView
    private lateinit var mTvListen: TextView
    private lateinit var mIvCall: ImageView
    private lateinit var mIvVideoCall: ImageView
    private lateinit var mTvVideoCall: TextView
    private lateinit var mLlTrail: View
    private lateinit var mLlProtect: View

    private lateinit var geoCoder: GeoCoder
    private var mReverseResult: ReverseGeoCodeResult? = null
    /**
     * Set from the find-child intent extra. While it is true, refreshLocation defers the first
     * fetch and the first showLocationResult offers navigation, which then clears it.
     */
    private var mFindChild = false
    /**
     * Device coordinate parsed from the cloud record or the pushed event; navigation needs it to
     * be non-null.
     */
    private var mDeviceLatLng: LatLng? = null
    /**
     * Time of the device fix in seconds, compared against System.currentTimeMillis() / 1000 for
     * the one-day staleness check.
     */
    private var mLocateTime: Long = 0
    private var mLocType = 0
    /**
     * Radius passed to CircleOptions when the circle around the point is drawn. The pushed-event
     * path does not set it, so the previous value stays.
     */
    private var mRadius = 0
    private var mMapTouched = false
    /**
     * Location handed over by MapManager, from requestLocationWithListener(null) or from
     * mLocationListener. It is the origin of the distance text, and null makes getDistanceText
     * report failure.
     */
    private var mDeviceLocation: BDLocation? = null
    /**
     * True while a permission request is pending, so repeated parses do not open a second prompt;
     * both callback outcomes reset it.
     */
    private var mPermissionRequested = false
    /**
     * Filled asynchronously by getDeviceName; while it is empty the bubble uses the default avatar
     * drawable.
     */
    private var mAvatarUrl: String = ""
    /**
     * Set by onMapLoaded; initData reads it to choose between refreshing now and waiting for the
     * map-loaded callback.
     */
    private var mMapLoaded = false
    /**
     * Guards requestLocation so that it runs once after an origin location is already available,
     * rather than on every parse.
     */
    private var mLocationRequested = false
    private lateinit var mScanDrawable: APNGDrawable

    /**
     * Builds a camera status centred on the point at the given zoom and animates to it. A null
     * point leaves the map where it is, which is what the locate button gets before any marker
     * exists.
     */
    private fun animateToPoint(point: LatLng?, zoom: Float) {
        if (point != null) {
            mMapStatus = MapStatus.Builder().target(point).zoom(zoom).build()
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus))
        }
    }

    /**
     * Removes the pending auto-dismiss task before closing the dialog, so a leftover timer cannot
     * close a later progress dialog early.
     */
    private fun dismissProgress() {
        mHandler.removeCallbacks(mDismissProgressTask)
        ProgressDialog.dismissLoading()
    }
    /**
     * The map SDK is set up before setContentView, which inflates the MapView that initViews looks
     * up. initViews must run before bindClickListeners and initData, which use the views and
     * mBaiduMap it assigns. EventBus registration comes last, so battery and location events
     * arrive only after those fields exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MapManager.getInstance().initSdk(this)
        MapManager.getInstance().onDeviceReady(DeviceConnectionManager.getInstance().selectedDevice)
        setContentView(R.layout.map_watch_activity)
        initViews(savedInstanceState)
        bindClickListeners()
        initData()
        EventBus.getDefault().register(this)
    }

    /**
     * Each listener forwards to a companion function with this activity. The MapManager location
     * listener is also registered here, and onDestroy removes it.
     */
    private fun bindClickListeners() {
        mIvNavigation.setOnClickListener { WatchMapActivity.onNavigationClick(this, it) }
        mIvListen.setOnClickListener { WatchMapActivity.onListenClick(this, it) }
        mIvCall.setOnClickListener { WatchMapActivity.onCallClick(this, it) }
        mIvVideoCall.setOnClickListener { WatchMapActivity.onVideoCallClick(it) }
        mLlTrail.setOnClickListener { WatchMapActivity.onTrailClick(this, it) }
        mLlProtect.setOnClickListener { WatchMapActivity.onProtectClick(this, it) }
        mIvRefresh.setOnClickListener { WatchMapActivity.onRefreshClick(this, it) }
        mIvLocate.setOnClickListener { WatchMapActivity.onLocateClick(this, it) }
        MapManager.getInstance().addLocationListenerOnly(mLocationListener)
    }

    /**
     * Reads the find-child flag, then starts the first refresh. On a fresh instance mMapLoaded is
     * still false here, so the refresh waits for the map-loaded callback; the device name lookup
     * runs in either case.
     */
    private fun initData() {
        val intent = getIntent()
        // A missing intent or a missing extra both give false.
        mFindChild = intent != null && intent.getBooleanExtra(EXTRA_KEY_FIND_CHILD, false)
        if (mMapLoaded) {
            WatchMapActivity.refreshLocation(this)
        } else {
            mBaiduMap.setOnMapLoadedCallback {
                WatchMapActivity.onMapLoaded(this)
            }
        }
        getDeviceName()
    }

    /**
     * In find-child mode the fetch is deferred by 7000 ms through mRetryFetchTask, which
     * onWatchRefreshLocationEvent cancels if a location event arrives first. Otherwise the cloud
     * record is fetched at once. Both branches ask the DeviceManager service, when present, to
     * clear its cache.
     */
    private fun refreshLocation() {
        if (mFindChild) {
            val deviceManager = Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
            deviceManager?.clearCache()
            mHandler.postDelayed(mRetryFetchTask, 7000)
        } else {
            fetchLocations()
            val deviceManager = Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
            deviceManager?.clearCache()
        }
    }

    /**
     * Posted by refreshLocation and removed by the next LocationQuery event in find-child mode;
     * when it runs, it fetches the cloud record.
     */
    private val mRetryFetchTask: Runnable = Runnable { WatchMapActivity.retryLocationFetch(this) }

    /**
     * Posted from initViews and removed by showLocationResult; if it fires first, the empty view
     * replaces the loading view.
     */
    private val mEmptyTimeoutTask: Runnable = Runnable { WatchMapActivity.showEmptyTimeout(this) }
    /**
     * Posted by showProgressDialog so the progress dialog closes on its own if no result comes.
     */
    private val mDismissProgressTask: Runnable = Runnable { WatchMapActivity.dismissProgressTask() }

    /**
     * Binds the views, sets up the map and geocoder, prepares the empty and loading animations,
     * shows the loading view and starts the empty-page timer.
     */
    private fun initViews(savedInstanceState: Bundle?) {
        mMapView = findViewById(R.id.map)
        mMapView.showZoomControls(false)
        mMapView.showScaleControl(false)
        mBaiduMap = mMapView.map
        mBaiduMap.setCompassEnable(false)
        // The MapView receives the saved state here so it can restore itself; the touch listener
        // only sets mMapTouched.
        mMapView.onCreate(this, savedInstanceState)
        mBaiduMap.setOnMapTouchListener { WatchMapActivity.onMapTouch(this, it) }
        geoCoder = GeoCoder.newInstance()

        // bottom card
        mBottomCard = findViewById<View>(R.id.bottom_card)
        mTvLocationInfo = findViewById(R.id.location_info)
        mTvLocationDesc = findViewById(R.id.location_desc)
        mTvLocationTime = findViewById(R.id.location_time)
        mViewBatteryHint = findViewById<View>(R.id.view_battery_hint)
        mTvBatteryInfo = findViewById(R.id.tv_battery)

        // button
        mIvRefresh = findViewById(R.id.iv_refresh)
        mIvLocate = findViewById(R.id.iv_locate)
        mIvNavigation = findViewById(R.id.iv_navigation)
        mIvListen = findViewById(R.id.iv_listen)
        mTvListen = findViewById(R.id.tv_listen)
        mIvCall = findViewById(R.id.iv_call)
        mIvVideoCall = findViewById(R.id.iv_videocall)
        mTvVideoCall = findViewById(R.id.tv_videocall)
        mLlTrail = findViewById<View>(R.id.ll_trail)
        mLlProtect = findViewById<View>(R.id.ll_protect)

        // hide bottom card at first
        mBottomCard.setVisibility(View.GONE)
        mIvLocate.setVisibility(View.GONE)

        // 空数据页面
        mEmptyView = findViewById(R.id.empty_view)
        // The failure animation is loaded with the application context and started right away,
        // although the view holding it stays hidden until showEmpty.
        mScanDrawable = APNGDrawable(
            ResourceStreamLoader(
                this@WatchMapActivity.getApplicationContext(),
                R.raw.map_watch_load_fail
            )
        )
        val mImgaeView = mEmptyView.findViewById<ImageView>(com.baidu.duer.superapp.core.R.id.iv_icon)
        val params = mImgaeView.getLayoutParams()
        // Width and height are both converted from 139 dp to pixels for the current density, so
        // the icon stays square.
        params.width = DensityUtils2.dp2px(this,139f)
        params.height = DensityUtils2.dp2px(this,139f)
        mImgaeView.setLayoutParams(params)
        mImgaeView.setImageDrawable(mScanDrawable)
        startScanAnim()
        val title = mEmptyView.findViewById<TextView>(com.baidu.duer.superapp.audio.R.id.tv_title)
        title.setText(getString(R.string.map_watch_load_fail))
        mEmptyView.setBackground(getDrawable(com.baidu.duer.superapp.commonui.R.color.common_white))

        // Loading页面
        mLoadingView = findViewById(R.id.loading_view)
        val anim =
            APNGDrawable(ResourceStreamLoader(this@WatchMapActivity, com.baidu.duer.superapp.core.R.raw.common_loading))
        val imageView = findViewById<ImageView>(R.id.loading_image)
        imageView.setImageDrawable(anim)
        // TIMEOUT_LOCATE_LIMIT_SECONDS is handed to postDelayed, which reads it as milliseconds,
        // so 12000 gives the 12 seconds before the empty page.
        showLoading()
        // when loading for 12s, show fail page
        mHandler.postDelayed(mEmptyTimeoutTask, TIMEOUT_LOCATE_LIMIT_SECONDS)
    }

    /**
     * Called by the timeout task. It also starts one more cloud fetch, so a late result can still
     * replace the empty page through showLocationResult.
     */
    private fun showEmpty() {
        mLoadingView.setVisibility(View.GONE)
        mEmptyView.setVisibility(View.VISIBLE)
        fetchLocations()
    }

    /**
     * Shared by every request from checkLocationPermission. A grant starts locating; a grant and a
     * denial both clear mPermissionRequested, so a later parse may ask again.
     */
    private val mPermissionCallback: PermissionCallback = object : SuperPermissionCallback(this) {
        override fun onGranted(permissions: Array<String?>) {
            super.onGranted(permissions)
            MapManager.getInstance().startLocate()
            mPermissionRequested = false
        }

        override fun onDenied(permissions: Array<String?>?, fromPurposeDialog: Boolean, userClickAlwaysDeny: Boolean) {
            super.onDenied(permissions, fromPurposeDialog, userClickAlwaysDeny)
            mPermissionRequested = false
        }
    }

    /**
     * If fine location is already granted, a location request is made directly. Otherwise a
     * request is sent only when none is pending, so a parse that lands while the prompt is open
     * does nothing here.
     */
    private fun checkLocationPermission() {
        val perm = arrayOf<String?>(Manifest.permission.ACCESS_FINE_LOCATION)
        val deniedPermissions = PermissionUtils.getDeniedPermissions(this, perm)
        if (deniedPermissions.size == 0) {
            MapManager.getInstance().requestLocation()
        } else {
            if (!mPermissionRequested) {
                mPermissionRequested = true
                PermissionUtils.requestPermissions(this, perm, mPermissionCallback)
            }
        }
    }

    /**
     * A visible, enabled button is left unchanged. A visible, disabled one has its label dimmed to
     * 0.3 alpha and its icon disabled. A hidden one has both icon and label set to GONE.
     */
    fun updateButtonState(iv: ImageView, tv: TextView, isVisible: Boolean, isEnable: Boolean) {
        if (isVisible) {
            if (!isEnable) {
                tv.setAlpha(0.3f)
                iv.setEnabled(false)
                iv.setEnabled(false)
            }
        } else {
            iv.setVisibility(View.GONE)
            tv.setVisibility(View.GONE)
        }
    }

    /**
     * Each update replaces mDeviceLocation. Once a geocode result exists, the listener also
     * rebuilds the distance and description line, so the distance follows the new origin without a
     * new geocode.
     */
    private val mLocationListener: BDAbstractLocationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(bdLocation: BDLocation) {
            setDeviceLocation(bdLocation)
            // Before the first showLocationResult, and after each parse resets the result to null,
            // the description text is left alone.
            if (WatchMapActivity.getReverseResult(this@WatchMapActivity) != null) {
                val desc: String =
                    WatchMapActivity.getDistanceTextFor(
                        this@WatchMapActivity,
                        WatchMapActivity.getReverseResult(this@WatchMapActivity)!!
                    ) + " | " +
                            WatchMapActivity.getReverseResult(this@WatchMapActivity)!!.getSematicDescription()
                WatchMapActivity.getLocationDescView(this@WatchMapActivity).text = desc
            }
        }
    }

    /**
     * Shows the loading dialog and schedules its removal after TIMEOUT_LOCATE_LIMIT_SECONDS -
     * 5000, that is 12000 - 5000 = 7000 ms. showLocationResult closes it sooner through
     * dismissProgress.
     */
    private fun showProgressDialog() {
        ProgressDialog.showMessageCancelable(
            this,
            getString(com.baidu.duer.superapp.commonui.R.string.common_ui_progress_loading_txt),
            false
        )
        mHandler.postDelayed(mDismissProgressTask, TIMEOUT_LOCATE_LIMIT_SECONDS - 5000)
    }

    private fun hideLoadingAndEmpty() {
        mLoadingView.setVisibility(View.GONE)
        mEmptyView.setVisibility(View.GONE)
    }

    private fun showLoading() {
        mLoadingView.setVisibility(View.VISIBLE)
        mEmptyView.setVisibility(View.GONE)
    }

    /**
     * Renders a geocode result for mTargetLatLng. It cancels the progress and empty timers, clears
     * the map's overlays from the previous render, draws the circle, marker and bubble, fills the
     * bottom card and moves the camera.
     */
    private fun showLocationResult(result: ReverseGeoCodeResult) {
        dismissProgress()
        mHandler.removeCallbacks(mEmptyTimeoutTask)
        hideLoadingAndEmpty()
        mBaiduMap.clear()
        // The card and the locate button start hidden and are revealed by the first result; later
        // results leave them visible.
        if (mBottomCard.getVisibility() == View.GONE) {
            mBottomCard.setVisibility(View.VISIBLE)
        }
        if (mIvLocate.getVisibility() == View.GONE) {
            mIvLocate.setVisibility(View.VISIBLE)
        }
        // Stored so mLocationListener can rebuild the distance line when a newer origin location
        // arrives.
        mReverseResult = result
        // draw radius
        val option: OverlayOptions = CircleOptions()
            .center(mTargetLatLng)
            .radius(mRadius)
            .stroke(Stroke(2, Color.parseColor("#3C77FC")))
            .fillColor(Color.parseColor("#333C77FC"))
        // The fill uses the stroke's RGB with a 0x33 alpha byte in front, so the circle shows as a
        // translucent disc under its solid outline.
        mBaiduMap.addOverlay(option)
        // draw marker
        val markerOption = MarkerOptions()
            .position(mTargetLatLng)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_watch_position))
            .anchor(0.5f, 0.33f)
            .clickable(true)
        // Kept so onLocateClick can re-centre on the marker's position later.
        mLocationMarker = mBaiduMap.addOverlay(markerOption) as Marker

        // draw info window
        val view = LayoutInflater.from(this@WatchMapActivity)
            .inflate(R.layout.map_watch_bubble_name_layout, null, true)
        val lokInfoTv = view.findViewById<TextView>(R.id.location_info)
        val avatarImageView = view.findViewById<RoundedImageView>(R.id.avatar_iv)
        // An empty avatar value, including before the getDeviceName callback has run, falls back
        // to the bundled default image.
        if (TextUtils.isEmpty(mAvatarUrl)) {
            avatarImageView.setImageResource(R.drawable.map_watch_default_avatar)
        } else {
            ImageLoader2.loadUrl(this@WatchMapActivity, mAvatarUrl, avatarImageView as ImageView)
        }
        lokInfoTv.setText(DeviceHelper.getDeviceTypeName())
        val mInfoWindow = InfoWindow(view, mTargetLatLng, -9)
        mBaiduMap.showInfoWindow(mInfoWindow)
        // update ui
        mTvLocationInfo.setText(result.getAddress())
        // The line reads "distance | description". With no origin location, the distance part is
        // the locate-fail string.
        val tipText: String =
            getDistanceText(result) + " | " + result.getSematicDescription()
        mTvLocationDesc.setText(tipText)
        // The battery text needs the DeviceManager service; if the service is absent the text
        // keeps its previous value, while visibility still follows the connection state below.
        val isOnline = DeviceHelper.isDeviceConnected()
        val deviceManager = Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
        if (deviceManager != null) {
            // A selected device that is not a GeneralDevice passes a null cuid to
            // fetchBindingState.
            val device = DeviceConnectionManager.getInstance().selectedDevice as? GeneralDevice
            mTvBatteryInfo.setText(
                DeviceHelper.formatBatteryStatus(isOnline, deviceManager.fetchBindingState(device?.getCuid()))
            )
        }
        if (isOnline) {
            mViewBatteryHint.setVisibility(View.VISIBLE)
            mTvBatteryInfo.setVisibility(View.VISIBLE)
        } else {
            mViewBatteryHint.setVisibility(View.INVISIBLE)
            mTvBatteryInfo.setVisibility(View.INVISIBLE)
        }
        // The time line combines mLocateTime and mLocType through DeviceHelper; the camera then
        // moves to the target at zoom 16.
        mTvLocationTime.setText(DeviceHelper.formatLocationInfo(mLocateTime, mLocType))
        animateToPoint(mTargetLatLng, 16.0f)
        // start navigation when click find child
        if (mFindChild) {
            // The flag is cleared first, so only the first result after a find-child launch starts
            // navigation; later refreshes do not.
            mFindChild = false
            // Navigation needs device coordinates and a non-empty address. If either is missing,
            // the offer is dropped, because the flag is already cleared.
            if (mDeviceLatLng != null && !TextUtils.isEmpty(mTvLocationInfo.getText())) {
                val nowSec: Long = System.currentTimeMillis() / 1000
                // A fix at least ONE_DAY_SECONDS old asks for confirmation first. For example,
                // locateTime 1000 and now 90000 give 89000 >= 86400, so the dialog shows; now
                // 50000 gives 49000, which opens the map chooser directly.
                if (nowSec - mLocateTime >= ONE_DAY_SECONDS) {
                    val dialogBuilder: CommonDialog.Builder =
                        CommonDialog.Builder(this@WatchMapActivity)
                    dialogBuilder.setMessage(
                        getString(R.string.map_watch_nav_child_tips, DeviceHelper.formatRelativeTime(mLocateTime))
                    )
                    dialogBuilder.setPositiveButton(
                        R.string.map_watch_nav_child_yes
                    ) { v ->
                        WatchMapActivity.onNavigateChildConfirm(this@WatchMapActivity, v)
                    }
                    dialogBuilder.setConfirmTextColor(Color.parseColor("#3C77FC"))
                    dialogBuilder.setNegativeButton(
                        R.string.map_watch_nav_child_no
                    ) { v -> WatchMapActivity.onNavCancelSecond(v) }
                    dialogBuilder.setCancelable(true)
                    dialogBuilder.show()
                } else {
                    showMapChooser(
                        mTvLocationInfo.getText().toString(), mDeviceLatLng!!.latitude, mDeviceLatLng!!.longitude
                    )
                }
            }
        }
    }

    /**
     * Skips the request when the point equals the current target, so repeated identical fixes
     * neither geocode nor redraw. Otherwise the new target is stored before the asynchronous call.
     * The listener, replaced on each request, passes a result on only while the target still
     * equals the point it was created for, so results for older points are discarded.
     */
    private fun requestReverseGeocode(point: LatLng?) {
        if (mTargetLatLng == point) {
            return
        }
        mTargetLatLng = point
        // A null point clears the target without starting a geocode.
        if (point != null) {
            val option = ReverseGeoCodeOption()
            option.location(point)
            geoCoder.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
                override fun onGetGeoCodeResult(result: GeoCodeResult) {
                }

                override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult) {
                    if (WatchMapActivity.getTargetLatLng(this@WatchMapActivity) == point) {
                        WatchMapActivity.onReverseGeocodeResult(this@WatchMapActivity, result)
                    }
                }
            })
            geoCoder.reverseGeoCode(option)
        }
    }

    /**
     * Straight-line distance from the stored origin location to the geocoded location, computed by
     * DistanceUtil. With no origin the value is -1, so formatDistance returns the locate-fail
     * string.
     */
    private fun getDistanceText(result: ReverseGeoCodeResult): String {
        val distance = if (mDeviceLocation == null) -1.0 else DistanceUtil.getDistance(
            LatLng(mDeviceLocation!!.getLatitude(), mDeviceLocation!!.getLongitude()),
            result.location
        )
        return formatDistance(distance)
    }

    /**
     * Any negative input counts as failure; non-negative values go to
     * DistanceFormatter.formatDistanceCn.
     */
    private fun formatDistance(distance: Double): String {
        if (distance < 0) {
            return getString(R.string.map_watch_locate_fail)
        }
        return DistanceFormatter.formatDistanceCn(distance)
    }

    /**
     * Releases what onCreate and initViews acquired: the location listener, the MapView, the
     * geocoder, the EventBus registration and the failure animation. The MapManager mode is set to
     * 0 unless it currently reads 5, and tracking is stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        MapManager.getInstance().removeLocationListener(mLocationListener)
        mMapView.onDestroy()
        if (MapManager.getInstance().getMode() != 5) {
            MapManager.getInstance().setMode(0)
        }
        MapManager.getInstance().stopTracking()
        geoCoder.destroy()
        EventBus.getDefault().unregister(this)
        stopScanAnim()
    }

    /**
     * These private accessors let the companion functions and anonymous listeners read and write
     * the fields.
     */
    private val deviceLocation: BDLocation?
        get() {
            return mDeviceLocation
        }

    private val targetLatLng: LatLng?
        get() {
            return mTargetLatLng
        }

    private fun setDeviceLocation(location: BDLocation?) {
        mDeviceLocation = location
    }

    private fun setReverseResult(result: ReverseGeoCodeResult?) {
        mReverseResult = result
    }

    private val reverseResult: ReverseGeoCodeResult?
        get() {
            return mReverseResult
        }

    private fun setDeviceLatLng(deviceLatLng: LatLng?) {
        mDeviceLatLng = deviceLatLng
    }

    private val deviceLatLng: LatLng?
        get() {
            return mDeviceLatLng
        }

    private fun setLocateTime(locateTime: Long) {
        mLocateTime = locateTime
    }

    private fun setRadius(radius: Int) {
        mRadius = radius
    }

    private val locationDescView: TextView
        get() {
            return mTvLocationDesc
        }

    private fun setLocType(locType: Int) {
        mLocType = locType
    }

    /**
     * The event's content is ignored. The handler re-reads the connection state and the binding
     * state and redraws the battery row. Without the DeviceManager service the binding state
     * passed on is -1, and a selected device that is not a WatchDevice gives a null cuid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWatchBatteryEvent(event: BatteryInfo) {
        val isOnline: Boolean = DeviceHelper.isDeviceConnected()
        if (isOnline) {
            mViewBatteryHint.setVisibility(View.VISIBLE)
            mTvBatteryInfo.setVisibility(View.VISIBLE)
        } else {
            mViewBatteryHint.setVisibility(View.INVISIBLE)
            mTvBatteryInfo.setVisibility(View.INVISIBLE)
        }
        val deviceManager = Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
        val bindStatus = if (deviceManager == null) -1
        else deviceManager.fetchBindingState((DeviceConnectionManager.getInstance().selectedDevice as? WatchDevice)?.getCuid())
        mTvBatteryInfo.setText(DeviceHelper.formatBatteryStatus(isOnline, bindStatus))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWatchRefreshLocationEvent(event: LocationQuery) {
        Logger2.tag(TAG).e("onWatchRefreshLocationEvent")
        // In find-child mode, an arriving event cancels the 7000 ms deferred fetch posted by
        // refreshLocation.
        if (mFindChild) {
            mHandler.removeCallbacks(mRetryFetchTask)
        }
        Logger2.tag(TAG).e("onWatchRefreshLocationEvent")
        // Three cases. A pushed coordinate with a time is used directly. A quick query fetches
        // once now. Anything else polls the cloud at 2 s and again at 15 s. Any parse failure in
        // the first case is logged and nothing is redrawn.
        if (event.location != null && event.locTime != null) {
            try {
                Logger2.tag(TAG)
                    .e("onWatchRefreshLocationEvent, location: " + event.location + ", locTime: " + event.locTime)
                // The pushed string is read as longitude, then latitude. For example, "116.4,39.9"
                // gives LatLng(39.9, 116.4). A missing second field or non-numeric text throws and
                // is caught below.
                val locations: List<String> =
                    event.location!!.split(",")
                // Without an access type the previous mLocType is kept.
                setLocType(event.accessType ?: mLocType)
                setLocateTime(event.locTime!!.toLong())
                setDeviceLatLng(LatLng(locations.get(1).toDouble(), locations.get(0).toDouble()))
                // The origin location is taken from MapManager at once. If it is null, a
                // permission check follows, which either requests a location or prompts. If one is
                // already available, a fresh request is made only the first time.
                setDeviceLocation(MapManager.getInstance().requestLocationWithListener(null))
                if (deviceLocation == null) {
                    checkLocationPermission()
                } else if (!mLocationRequested) {
                    mLocationRequested = true
                    MapManager.getInstance().requestLocation()
                }
                // Clearing the old result stops mLocationListener from rewriting the description
                // with data for a previous point until the new geocode arrives.
                setReverseResult(null)
                WatchMapActivity.updateTargetLocation(this, deviceLatLng)
                Logger2.tag(TAG).e("refresh with dlp...")
            } catch (e: Exception) {
                Logger2.logError(e, "onWatchRefreshLocationEvent parse exception")
            }
        } else if (event.isQuickQuery) {
            Logger2.tag(TAG).e("refresh with quick query...")
            fetchLocations()
        } else {
            Logger2.tag(TAG).e("refresh with cloud data...")

            // Both delayed fetches are anonymous lambdas, so removing mRetryFetchTask does not
            // cancel them; each calls fetchLocations, so the cloud record is read twice.
            mHandler.postDelayed({ refreshCloudAfter2s(this) }, 2000L)
            mHandler.postDelayed({ refreshCloudAfter15s(this) }, 15000L)
        }
    }

    /**
     * Queries the cloud for location records and parses the first one. On success it stores time,
     * point, radius and type, takes the origin location, and passes the device point to
     * requestReverseGeocode, which leads to showLocationResult.
     */
    private fun fetchLocations() {
        LocationApi().queryLocations(-1L, -1L, 1, object : HttpCallback2<String?>() {
            override fun onSuccess(response: String?) {
                try {
                    Logger2.tag(TAG).e("fetch locations: $response")
                    val json = JSON.parseObject(response)
                    val locations: JSONArray? = json.getJSONArray("locations")
                    // The payload's first entry must be a comma-separated string; a missing or
                    // empty "locations" array, a non-string entry or an unparsable field throws,
                    // and the catch below logs it and leaves every field as it was, with no retry.
                    val location = locations!!.get(0) as String
                    // Fields are time, longitude, latitude, radius and type. For example,
                    // "1000,116.4,39.9,30,2" sets locateTime 1000, LatLng(39.9, 116.4), radius 30
                    // and locType 2.
                    val locations2: List<String> = location.split(",")

                    WatchMapActivity.setLocateTime(this@WatchMapActivity, locations2.get(0).toLong())
                    WatchMapActivity.setDeviceLatLng(
                        this@WatchMapActivity,
                        LatLng(locations2.get(2).toDouble(), locations2.get(1).toDouble())
                    )
                    WatchMapActivity.setRadius(this@WatchMapActivity, locations2.get(3).toInt())
                    WatchMapActivity.setLocType(this@WatchMapActivity, locations2.get(4).toInt())
                    WatchMapActivity.setDeviceLocation(
                        this@WatchMapActivity,
                        MapManager.getInstance().requestLocationWithListener(null)
                    )
                    // Same order as the pushed-event path: no origin location leads to a
                    // permission check, otherwise to a one-time location request.
                    if (WatchMapActivity.getDeviceLocation(this@WatchMapActivity) == null) {
                        WatchMapActivity.requestLocationPermission(this@WatchMapActivity)
                    } else if (!WatchMapActivity.isLocationRequested(this@WatchMapActivity)) {
                        WatchMapActivity.setLocationRequested(this@WatchMapActivity, true)
                        MapManager.getInstance().requestLocation()
                    }
                    // The same reset as in onWatchRefreshLocationEvent, made before the new point
                    // is geocoded.
                    WatchMapActivity.setReverseResult(this@WatchMapActivity, null)
                    WatchMapActivity.updateTargetLocation(
                        this@WatchMapActivity, WatchMapActivity.getDeviceLatLng(this@WatchMapActivity)
                    )
                } catch (e: Exception) {
                    Logger2.logError(e, "fetchLocations parse exception")
                }
            }

            // A failed request changes nothing; if the empty-page timer is still pending, it is
            // what eventually changes the screen.
            override fun onFail(code: Int, errorMsg: String?) {}
        })
    }

    /**
     * Used as a millisecond delay: 12000 for the empty page and 12000 - 5000 for the progress
     * dialog.
     */
    private val TIMEOUT_LOCATE_LIMIT_SECONDS = 12000L
    override fun getTitleName(): String {
        return getString(R.string.map_watch_location)
    }


    /**
     * The callback value is stored as the avatar URL. A value that arrives after
     * showLocationResult only affects the next render.
     */
    private fun getDeviceName() {
        DeviceHelper.fetchDeviceName { str -> setAvatarUrl(this, str) }
    }

    /**
     * With no installed map app, it offers a dialog that opens a download page. Otherwise it lists
     * the installed apps in a bottom sheet. Items are added in list order, so a sheet position
     * indexes installedMaps directly in MapSheetClickListener.
     */
    private fun showMapChooser(sname: String, dlat: Double, dlon: Double) {
        val installedMaps: List<ThirdMapSheetBean?> = MapNavigator().findInstalledMaps(this)
        if (installedMaps.size == 0) {
            val userVisitBuilder = CommonDialog.Builder(this)
            userVisitBuilder.setTitle(R.string.map_dialog_service_download)
            userVisitBuilder.setMessageRes(R.string.map_dialog_service_download_desc)
            userVisitBuilder.setPositiveButton(
                R.string.map_watch_go_to_download
            ) { v -> WatchMapActivity.openBaiduMapSite(this@WatchMapActivity, v) }
            userVisitBuilder.setConfirmTextColor(Color.parseColor("#3C77FC"))
            userVisitBuilder.setNegativeButton(
                com.baidu.duer.superapp.commonui.R.string.common_ui_cancel
            ) { v -> WatchMapActivity.onCancelDialog(v) }
            userVisitBuilder.setCancelable(true)
            userVisitBuilder.show()
        } else {
            val items: MutableList<CommonBottomDialog.ItemData?> =
                ArrayList<CommonBottomDialog.ItemData?>()
            for (bean in installedMaps) {
                items.add(CommonBottomDialog.ItemData(bean!!.showText, ""))
            }
            val sheet = CommonBottomDialog(this)
            sheet.setItems(items)
            sheet.setListener(MapSheetClickListener(installedMaps, dlat, dlon, sname, this@WatchMapActivity))
            sheet.show()
        }
    }

    /**
     * Exceptions from the animation are logged, not propagated; stopScanAnim does the same.
     */
    private fun startScanAnim() {
        try {
            mScanDrawable.start()
        } catch (e: Exception) {
            Logger2.logError(e, "startAnim exception here")
        }
    }

    private fun stopScanAnim() {
        try {
            mScanDrawable.stop()
        } catch (e: Exception) {
            Logger2.logError(e, "stopScanAnim exception here")
        }
    }

    /**
     * Holds the map app list and the destination for the sheet. A tap builds a navigation intent
     * for the chosen app with origin 0.0, 0.0 and an empty origin name, and with the device point
     * and address as destination. A null intent is ignored.
     */
    class MapSheetClickListener(
        private val list: List<ThirdMapSheetBean?>,
        private val dlat: Double,
        private val dlon: Double,
        private val sname: String,
        private val activity: WatchMapActivity
    ) : CommonBottomDialog.ItemClickListener {
        override fun onItemClick(position: Int) {
            val intent: Intent = MapNavigator().buildNavigationIntent(list.get(position)!!.mapPkgName, 0.0, 0.0, "", dlat, dlon, sname) ?: return
            activity.startActivity(intent)
        }

        override fun onCancel() {}
    }

    companion object {
        const val TAG = "WatchMapActivity"
        // 超过一天没有更新位置
        const val ONE_DAY_SECONDS: Long = 24 * 60 * 60

        /**
         * These three timer targets each just run fetchLocations; they differ only in which task
         * posts them.
         */
        fun refreshCloudAfter15s(activity: WatchMapActivity) {
            activity.fetchLocations();
        }

        fun refreshCloudAfter2s(activity: WatchMapActivity) {
            activity.fetchLocations()
        }

        fun retryLocationFetch(activity: WatchMapActivity) {
            activity.fetchLocations()
        }

        fun dismissProgressTask() {
            ProgressDialog.dismissLoading()
        }

        fun showEmptyTimeout(activity: WatchMapActivity) {
            activity.showEmpty()
        }

        fun onMapTouch(activity: WatchMapActivity, event: MotionEvent?) {
            activity.mMapTouched = true
        }

        /**
         * Passes the matched geocode result to showLocationResult and asserts that it is non-null.
         */
        fun onReverseGeocodeResult(activity: WatchMapActivity, result: ReverseGeoCodeResult?) {
            activity.showLocationResult(result!!)
        }

        /**
         * Opens the download page in a new task only when some activity can handle the view
         * intent; any exception from starting it is dropped.
         */
        fun openBaiduMapSite(activity: WatchMapActivity, v: View?) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://map.baidu.com/zt/client/index/"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent)
                }
            } catch (e: Exception) {
            }
        }

        fun onCancelDialog(v: View?) {}

        fun setAvatarUrl(activity: WatchMapActivity, avatar: String) {
            activity.mAvatarUrl = avatar
        }

        fun requestLocationPermission(activity: WatchMapActivity) {
            activity.checkLocationPermission()
        }

        fun isLocationRequested(activity: WatchMapActivity): Boolean {
            return activity.mLocationRequested
        }

        fun setLocationRequested(activity: WatchMapActivity, mLocationRequested: Boolean) {
            activity.mLocationRequested = mLocationRequested
        }

        fun getDeviceLocation(activity: WatchMapActivity): BDLocation? {
            return activity.deviceLocation
        }

        fun setDeviceLocation(activity: WatchMapActivity, deviceLocation: BDLocation?) {
            activity.setDeviceLocation(deviceLocation)
        }

        fun setReverseResult(activity: WatchMapActivity, reverseResult: ReverseGeoCodeResult?) {
            activity.setReverseResult(reverseResult)
        }

        fun getDeviceLatLng(activity: WatchMapActivity): LatLng? {
            return activity.deviceLatLng
        }

        fun setDeviceLatLng(activity: WatchMapActivity, deviceLatLng: LatLng?) {
            activity.setDeviceLatLng(deviceLatLng)
        }

        fun setLocateTime(activity: WatchMapActivity, locateTime: Long) {
            activity.setLocateTime(locateTime)
        }

        fun setRadius(activity: WatchMapActivity, radius: Int) {
            activity.setRadius(radius)
        }

        fun getTargetLatLng(activity: WatchMapActivity): LatLng? {
            return activity.targetLatLng
        }

        fun setLocType(activity: WatchMapActivity, locType: Int) {
            activity.setLocType(locType)
        }

        /**
         * Marks the map as loaded before refreshing, so a later initData on this instance would
         * refresh directly.
         */
        fun onMapLoaded(activity: WatchMapActivity) {
            activity.mMapLoaded = true
            WatchMapActivity.refreshLocation(activity)
        }

        fun refreshLocation(activity: WatchMapActivity) {
            activity.refreshLocation()
        }

        /**
         * Ignores rapid repeat taps and records the click, then follows the same rules as the
         * find-child branch of showLocationResult. Coordinates and a non-empty address are
         * required, and a fix at least a day old must be confirmed in a dialog before the map
         * chooser opens.
         */
        fun onNavigationClick(activity: WatchMapActivity, v: View?) {
            if (SystemUtils.isFastClick()) {
                return
            }
            ZenvaLorTracker.onLocNavigationClicked()
            if (activity.mDeviceLatLng != null
                && !TextUtils.isEmpty(activity.mTvLocationInfo.getText())
            ) {
                val nowSec: Long = System.currentTimeMillis() / 1000
                if (nowSec - activity.mLocateTime >= ONE_DAY_SECONDS) {
                    val dialogBuilder: CommonDialog.Builder = CommonDialog.Builder(activity)
                    dialogBuilder.setMessage(
                        activity.getString(
                            R.string.map_watch_nav_child_tips,
                            DeviceHelper.formatRelativeTime(activity.mLocateTime)
                        )
                    )
                    dialogBuilder.setPositiveButton(
                        R.string.map_watch_nav_child_yes
                    ) { v -> WatchMapActivity.onNavigateChildClick(activity, v) }
                    dialogBuilder.setConfirmTextColor(Color.parseColor("#3C77FC"))
                    dialogBuilder.setNegativeButton(
                        R.string.map_watch_nav_child_no
                    ) { v -> WatchMapActivity.onNavCancelClick(v) }
                    dialogBuilder.setCancelable(true)
                    dialogBuilder.show()
                } else {
                    activity.showMapChooser(
                        activity.mTvLocationInfo.getText().toString(),
                        activity.mDeviceLatLng!!.latitude,
                        activity.mDeviceLatLng!!.longitude
                    )
                }
            }
        }

        /**
         * Re-centres on the current marker at zoom 16. Before any marker exists the position is
         * null and the camera stays put.
         */
        fun onLocateClick(activity: WatchMapActivity, v: View?) {
            if (SystemUtils.isFastClick()) {
                return
            }
            activity.animateToPoint(activity.mLocationMarker?.position, 16.0f)
        }

        /**
         * An offline device triggers syncDevice and no dialog. When connected, the cache is
         * cleared and the progress dialog is shown. This click does not fetch by itself; the
         * dialog closes on the next showLocationResult or after 7000 ms.
         */
        fun onRefreshClick(activity: WatchMapActivity, v: View?) {
            if (SystemUtils.isFastClick()) {
                return
            }
            if (!DeviceHelper.isDeviceConnected()) {
                Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)?.syncDevice()
                return
            }
            Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)?.clearCache()
            activity.showProgressDialog()
        }

        /**
         * Like the trail button below, it returns early on fast repeat taps, records the click,
         * then opens the next page.
         */
        fun onProtectClick(activity: WatchMapActivity, v: View?) {
            if (SystemUtils.isFastClick()) {
                return
            }
            ZenvaLorTracker.onLocProtectClicked()
            activity.startActivity(Intent(activity, SafeProtectActivity::class.java))
        }

        fun onTrailClick(activity: WatchMapActivity, v: View?) {
            if (SystemUtils.isFastClick()) {
                return
            }
            ZenvaLorTracker.onLocTrailClicked()
            WatchMapTrailActivity.startActivity(activity)
        }

        /**
         * When offline, the device is synced. When online, the DeviceManager's user device id
         * cache is updated with the current device id. No tracking call is made here.
         */
        fun onVideoCallClick(v: View?) {
            if (SystemUtils.isFastClick()) {
                return
            }
            if (!DeviceHelper.isDeviceConnected()) {
                Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)?.syncDevice()
            } else {
                Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)
                    ?.updateUserDeviceIdCache(DeviceHelper.getDeviceId().toString())
            }
        }

        /**
         * Opens the dialer with the device serial as the number; ACTION_DIAL only fills in the
         * number and does not place the call. An empty serial opens device help instead, and a
         * failure to start the dialer is caught and ignored.
         */
        fun onCallClick(activity: WatchMapActivity, v: View?) {
            if (SystemUtils.isFastClick()) {
                return
            }
            ZenvaLorTracker.onCallClicked()
            val sn: String? = DeviceHelper.getDeviceSn()
            if (TextUtils.isEmpty(sn)) {
                DeviceHelper.openDeviceHelp(activity)
                return
            }
            val intent = Intent(Intent.ACTION_DIAL)
            intent.setData(Uri.parse("tel:$sn"))
            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
            }
        }

        /**
         * The checks run in order, and any failure returns early: listen permission from the
         * CircleProvider service, then an app channel, then the device connection. A missing
         * CircleProvider service skips the permission check. Only after all checks pass is the
         * confirmation dialog shown.
         */
        fun onListenClick(activity: WatchMapActivity, v: View?) {
            if (SystemUtils.isFastClick()) {
                return
            }
            ZenvaLorTracker.onLocRemoteListenClicked()
            val authService: CircleProvider? =
                Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)
            if (authService != null && !authService.canUseWatchListen()) {
                DeviceHelper.showAuthDialog(
                    activity,
                    R.string.map_member_user_detail_apply_watch_listen_auth_title,
                    R.string.map_member_user_detail_apply_watch_listen_auth_desc,
                    MemberAuthType.WATCH_LISTEN
                )
                return
            }
            val channel: String? = DeviceHelper.getAppChannel(activity)
            if (TextUtils.isEmpty(channel)) {
                DeviceHelper.openDeviceSettings(activity)
                return
            }
            if (!DeviceHelper.isDeviceConnected()) {
                Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)?.syncDevice()
                return
            }
            val dialogBuilder: CommonDialog.Builder = CommonDialog.Builder(activity)
            dialogBuilder.setTitle(R.string.map_watch_remote_listen)
            dialogBuilder.setMessage(
                activity.getString(R.string.map_watch_listen_env_desc, DeviceHelper.getAppChannel(activity)),
                Gravity.START
            )
            dialogBuilder.setPositiveButton(
                R.string.map_watch_start_listen
            ) { v -> WatchMapActivity.onStartListenConfirm(activity, v) }
            dialogBuilder.setConfirmTextColor(Color.parseColor("#3C77FC"))
            dialogBuilder.setNegativeButton(
                com.baidu.duer.superapp.commonui.R.string.common_ui_cancel
            ) { v -> WatchMapActivity.onCancelClick(v) }
            dialogBuilder.setCancelable(true)
            dialogBuilder.show()
        }

        fun onCancelClick(v: View?) {}

        /**
         * Calls DeviceManager.initialize with the activity if the service is available.
         */
        fun onStartListenConfirm(activity: WatchMapActivity, v: View?) {
            Skeleton.getInstance().generateServiceInstance(DeviceManager::class.java)?.initialize(activity)
        }

        /**
         * Entry point used by both parse paths to start the geocode for a new device point.
         */
        fun updateTargetLocation(activity: WatchMapActivity, targetLatLng: LatLng?) {
            activity.requestReverseGeocode(targetLatLng)
        }

        fun onNavigateChildClick(activity: WatchMapActivity, v: View?) {
            activity.showMapChooser(
                activity.mTvLocationInfo.getText().toString(),
                activity.mDeviceLatLng!!.latitude,
                activity.mDeviceLatLng!!.longitude
            )
        }

        fun onNavCancelClick(v: View?) {}

        /**
         * Same as onNavigateChildClick; it reads the device point with !! and relies on the check
         * made before the dialog opened.
         */
        fun onNavigateChildConfirm(activity: WatchMapActivity, v: View?) {
            activity.showMapChooser(
                activity.mTvLocationInfo.getText().toString(),
                activity.mDeviceLatLng!!.latitude,
                activity.mDeviceLatLng!!.longitude
            )
        }

        fun onNavCancelSecond(v: View?) {}

        fun getDistanceTextFor(activity: WatchMapActivity, result: ReverseGeoCodeResult): String {
            return activity.getDistanceText(result)
        }

        fun getReverseResult(activity: WatchMapActivity): ReverseGeoCodeResult? {
            return activity.reverseResult
        }

        fun getLocationDescView(activity: WatchMapActivity): TextView {
            return activity.locationDescView
        }

        /**
         * Starts this page without the find-child extra, so mFindChild is false. A non-Activity
         * context needs FLAG_ACTIVITY_NEW_TASK for startActivity to work.
         */
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent()
            intent.setClass(context, WatchMapActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val extras = Bundle()
            intent.putExtras(extras)
            context.startActivity(intent)
        }

        /**
         * Intent extra key read by initData; a true value turns on find-child mode.
         */
        const val EXTRA_KEY_FIND_CHILD: String = "KEY_FIND_CHILD"
    }
}
