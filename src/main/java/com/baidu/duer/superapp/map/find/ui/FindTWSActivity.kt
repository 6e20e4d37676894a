/*
 * Shows the left and right earbuds of a Bluetooth device on a map and helps the user reach the
 * selected earbud by route, navigation or a played sound. The device passed in the intent creates
 * the view model, whose location LiveData drives everything else. The first non-null value places
 * the markers and frames the camera, and later values only restyle and move the existing markers.
 * Each update also refreshes the card and starts a driving search from the phone's current
 * location to the selected earbud; its result fills the card's distance and duration. Card
 * buttons, marker taps and the playback dialog change the selection or call the playback service.
 */
package com.baidu.duer.superapp.map.find.ui

import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.call3.PlaybackControl
import app.util5.SystemUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.bean.BluetoothDevice
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.map.MapManager
import com.baidu.duer.superapp.map.R
import com.baidu.duer.superapp.map.devicemodule.map.message.Address
import com.baidu.duer.superapp.map.devicemodule.map.message.Nlu
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent
import com.baidu.duer.superapp.service.map.MapProvider
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMapOptions
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRouteLine
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteResult
import router.Router2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.greenrobot.eventbus.EventBus

/**
 * TWS查找页面
 */
@Route(path = "/map/FindTWSActivity")
class FindTWSActivity : CommonTitleActivity(), FindTwsPiayDialog.ButtonListener,
    CoroutineScope by MainScope() {

    private var mapOptions: BaiduMapOptions? = null
    /**
     * Created in initMap during onCreate, so lifecycle callbacks check isInitialized before
     * forwarding to it.
     */
    private lateinit var mapView: MapView
    private lateinit var mDeviceInfo: BluetoothDevice

    private lateinit var baiduMap: BaiduMap
    /**
     * Stays null until addMarkers runs with a non-null location for that side; refreshMarkers only
     * updates markers that already exist.
     */
    private var leftMarker: Marker? = null
    private var rightMarker: Marker? = null
    /**
     * Turns true after the first addMarkers call. From then on, location updates go to
     * refreshMarkers, and the card buttons that need location data stop returning early.
     */
    private var dataReady: Boolean = false

    private lateinit var mSearch: RoutePlanSearch

    /**
     * Only assigned by the LiveData observer, so any code that reads it before the first value
     * arrives must check isInitialized, as openNavigation does.
     */
    private lateinit var twsLocationData: TwsLocationData

    private val twsCardView by lazy { findViewById<FindTwsCardView>(R.id.find_map_card) }

    private val mapContainer by lazy { findViewById<FrameLayout>(R.id.find_map_container) }

    /**
     * Playback service obtained from Skeleton; its setPlayback, reset and pause calls are the only
     * control this screen has over the sound.
     */
    private val twsFindProvider by lazy {
        Skeleton.getInstance()
            .generateServiceInstance(PlaybackControl::class.java)
    }

    /**
     * Must not be touched before onCreate assigns mDeviceInfo, because the factory captures it on
     * first access.
     */
    private val mapFinderViewModel by lazy {
        ViewModelProvider(
            this,
            FindTwsViewModelFactory(mDeviceInfo)
        ).get(FindTwsViewModel::class.java)
    }

    /**
     * Depends on the view model, so it inherits the same rule: it is only valid once mDeviceInfo
     * is set.
     */
    private val imageFactory by lazy {
        val info =
            mapFinderViewModel.dmaProvider.getProductInfo2(mDeviceInfo)
        EarphoneMarkerFactory(this, info)
    }

    private val listener by lazy { RoutePlanListener(this) }

    /**
     * Of all the route callbacks, only the driving one does anything, matching the drivingSearch
     * call in planRouteToSelected.
     */
    private class RoutePlanListener(private val activity: FindTWSActivity) :
        OnGetRoutePlanResultListener {

        override fun onGetWalkingRouteResult(p0: WalkingRouteResult?) {

        }

        override fun onGetTransitRouteResult(p0: TransitRouteResult) {

        }

        override fun onGetDrivingRouteResult(p0: DrivingRouteResult) {
            // Only the first route line is shown. An empty or null list leaves the card's previous
            // distance and duration as they were.
            if (p0.routeLines != null && p0.routeLines.size > 0) {
                activity.twsCardView.updateAddressContent(
                    (p0.routeLines[0] as DrivingRouteLine).distance,
                    (p0.routeLines[0] as DrivingRouteLine).duration
                )
            }
        }

        override fun onGetIndoorRouteResult(p0: IndoorRouteResult?) {

        }

        override fun onGetBikingRouteResult(p0: BikingRouteResult?) {

        }

        override fun onGetMassTransitRouteResult(p0: MassTransitRouteResult?) {

        }

    }

    override fun getTitleName(): String {
        return resources.getString(R.string.map_find_title)
    }

    override fun onBackPressed() {
        // Playback is switched off after the base class handles back, so leaving the screen does
        // not keep the sound playing.
        super.onBackPressed()
        twsFindProvider.setPlayback(false)
    }

    /**
     * The order matters: the SDK is initialised before the layout inflates, the device is read
     * before anything touches the lazy view model, and the route listener is attached before
     * location data can trigger a search.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MapManager.getInstance().initSdk(applicationContext)
        setContentView(R.layout.map_find_activity)

        // Assumes the launcher always put a BluetoothDevice under KEY_DEVICE_INFO; a missing or
        // different extra fails the cast.
        mDeviceInfo = intent.getSerializableExtra(KEY_DEVICE_INFO) as BluetoothDevice
        // Reports a statistics event named by the constant, with no extra parameters.
        StatisticsUtil.reportEvent(I_BEACON_PERMISSION_URL, HashMap<String, String>())
        setIvRightBtn(R.drawable.map_find_right_settings_icon)
        setIvRightBtnVisibility(View.VISIBLE)
        setIvRightOnClickListener {
            onSettingsClick()
        }

        // Kept for the activity's lifetime and released in onDestroy, after the base class has
        // finished.
        mSearch = RoutePlanSearch.newInstance()
        mSearch.setOnGetRoutePlanResultListener(listener)
        observeLocationData()

        // The map is built after the observer is registered; location loading itself only starts
        // once the map reports it has loaded.
        initMap(savedInstanceState)
        bindCardListener()
    }

    override fun onDestroy() {
        if (::mapView.isInitialized) {
            mapView.onDestroy()
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        mSearch.destroy()
    }

    override fun onPause() {
        if (::mapView.isInitialized) {
            mapView.onPause()
        }
        super.onPause()
    }

    override fun onResume() {
        if (::mapView.isInitialized) {
            mapView.onResume()
        }
        super.onResume()

    }

    /**
     * 右边的播放按钮
     */
    override fun onRightClick() {
        // Runs when the dialog's right button confirms. It calls the playback service's
        // setPlayback(true), reset and pause, in that order.
        twsFindProvider.setPlayback(true)
        twsFindProvider.reset()
        twsFindProvider.pause()
    }

    override fun onLeftClick() {

    }

    override fun onSaveInstanceState(outState: Bundle) {
        mapView.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * 设置路线规划结束点，开始点不变
     */
    private fun planRouteToSelected() {
        // The route starts at the phone's current location and ends at the earbud on the selected
        // side. Any direction other than LEFT picks the right earbud.
        val addressA = MapManager.getInstance().currentLocation
        val addressB: MapProvider.Location? =
            if (twsLocationData.selectDirection == TwsActivatedChangedEvent.Direction.LEFT) {
                twsLocationData.leftLocation
            } else {
                twsLocationData.rightLocation
            }
        // If either end is unknown, no search is made and the card keeps its last route figures.
        if (addressA != null && addressB != null) {
            val to =
                PlanNode.withLocation(LatLng(addressA.latitude, addressA.longitude))
            val from =
                PlanNode.withLocation(LatLng(addressB.latitude, addressB.longitude))

            // The node named to holds the current location and is passed as the start; the node
            // named from holds the earbud and is the end.
            mSearch.drivingSearch(DrivingRoutePlanOption().from(to).to(from))
        }
    }

    /**
     * Finds the latitude and longitude extremes of the Marker overlays and returns bounds widened
     * on screen so both markers sit well inside the view. It returns null when the projection is
     * unavailable or throws.
     */
    private fun calculateBounds(
        baiduMap: BaiduMap,
        overlayOptionsList: List<Overlay>
    ): LatLngBounds.Builder? {
        // A maximum latitude of 0.0 marks "no marker seen yet", so the first marker seeds all four
        // extremes.
        var maxLatitude = 0.0
        var maxLongitude = 0.0
        var minLatitude = 0.0
        var minLongitude = 0.0
        for (overlay in overlayOptionsList) {
            if (overlay is Marker) {
                val markOverlay = overlay as Marker?
                if (maxLatitude == 0.0) {
                    maxLatitude = markOverlay!!.position.latitude
                    minLatitude = markOverlay.position.latitude
                    maxLongitude = markOverlay.position.longitude
                    minLongitude = markOverlay.position.longitude
                }
                if (maxLatitude < markOverlay!!.position.latitude) {
                    maxLatitude = markOverlay.position.latitude
                }
                if (minLatitude > markOverlay.position.latitude) {
                    minLatitude = markOverlay.position.latitude
                }
                if (maxLongitude < markOverlay.position.longitude) {
                    maxLongitude = markOverlay.position.longitude
                }
                if (minLongitude > markOverlay.position.longitude) {
                    minLongitude = markOverlay.position.longitude
                }
            }
        }
        try {
            val proj = baiduMap.projection
            if (proj != null) {
                // These are the south-east corner (min latitude, max longitude) and the north-west
                // corner (max latitude, min longitude), in screen pixels. Screen y grows
                // downwards.
                val screenCorner = proj.toScreenLocation(LatLng(minLatitude, maxLongitude))
                val screenOppositeCorner = proj.toScreenLocation(LatLng(maxLatitude, minLongitude))
                //判断marker的高，宽开区域的大小
                val dymatic = Math.abs(screenOppositeCorner.y - screenCorner.y).coerceAtLeast(
                    Math.abs(screenOppositeCorner.x - screenCorner.x)
                )
                // Example: corners 100 px apart horizontally and 60 px vertically give a larger
                // span of 100 and dis = 80. Each corner moves 80 px outward, so the box grows from
                // 100×60 to 260×220 px.
                val dis = dymatic * 0.8f
                // Adding dis moves the south-east corner further right and down; subtracting it
                // moves the north-west corner left and up.
                val a = Point((screenCorner.x + dis).toInt(), (screenCorner.y + dis).toInt())
                val b = Point((screenOppositeCorner.x - dis).toInt(), (screenOppositeCorner.y - dis).toInt())
                val builder = LatLngBounds.Builder()
                // Converts both widened pixel corners back to coordinates; the builder's bounds
                // then cover both points.
                builder.include(proj.fromScreenLocation(a)).include(baiduMap.projection.fromScreenLocation(b))
                return builder
            }
        } catch (e: Exception) {
            return null
        }
        return null
    }

    /**
     * Picks the camera by case. With both sides close together it centres on the left earbud; with
     * both far apart it fits both markers; with one side known it centres on that side; with none
     * it only sets the zoom. Every case except the fitted bounds uses DEFAULT_ZOOM.
     */
    private fun updateMapView() {

        if (twsLocationData.leftLocation != null && twsLocationData.rightLocation != null) {
            // When the two earbuds count as close, only the left marker is shown with a combined
            // icon, so centring on the left location frames both.
            if (twsLocationData.isDistanceSimilar()) {
                val latlng = LatLng(
                    twsLocationData.leftLocation!!.latitude,
                    twsLocationData.leftLocation!!.longitude
                )
                val builder = MapStatus.Builder(baiduMap.mapStatus)
                builder.target(latlng).zoom(DEFAULT_ZOOM)
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
            } else {
                // Relies on addMarkers having created both markers, which it does whenever both
                // locations are non-null.
                val list = mutableListOf<Overlay>()
                list.add(leftMarker!!)
                list.add(rightMarker!!)
                // If the bounds can't be computed, the camera is left as it was.
                calculateBounds(baiduMap, list)?.apply {
                    baiduMap.setMapStatus(
                        MapStatusUpdateFactory.newLatLngBounds(
                            build()
                        )
                    )
                }
            }
            return
        }
        if (twsLocationData.leftLocation != null) {
            val latlng = LatLng(
                twsLocationData.leftLocation!!.latitude,
                twsLocationData.leftLocation!!.longitude
            )
            val builder = MapStatus.Builder(baiduMap.mapStatus)
            builder.target(latlng).zoom(DEFAULT_ZOOM)
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))

            return
        }
        if (twsLocationData.rightLocation != null) {
            val latlng = LatLng(
                twsLocationData.rightLocation!!.latitude,
                twsLocationData.rightLocation!!.longitude
            )
            val builder = MapStatus.Builder(baiduMap.mapStatus)
            builder.target(latlng).zoom(DEFAULT_ZOOM)
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))

            return
        }
        // No location for either side: the view keeps its current target and only changes zoom.
        val builder = MapStatus.Builder(baiduMap.mapStatus)
        builder.zoom(DEFAULT_ZOOM)
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))

    }


    /**
     * Runs once, for the first location value. It creates a marker per known side with an icon
     * that reflects the side's online state and whether it is selected, then frames the camera,
     * marks data as ready, fills the card and starts the route search.
     */
    private fun addMarkers() {
        twsLocationData.leftLocation?.let {
            val latlng = LatLng(it.latitude, it.longitude)
            val bitmap =
                BitmapDescriptorFactory.fromView(
                    imageFactory.createDirectionMarkerView(
                        TwsActivatedChangedEvent.Direction.LEFT,
                        twsLocationData.leftOnline,
                        twsLocationData.selectDirection == TwsActivatedChangedEvent.Direction.LEFT
                    )
                )
            // Each marker carries its location in the extra info under the "location" key.
            val bundle = Bundle()
            bundle.putSerializable("location", it)
            val option = MarkerOptions().position(latlng).icon(bitmap).extraInfo(bundle)
            leftMarker = baiduMap.addOverlay(option) as Marker
        }
        twsLocationData.rightLocation?.let {
            val latlng = LatLng(it.latitude, it.longitude)
            val bitmap =
                BitmapDescriptorFactory.fromView(
                    imageFactory.createDirectionMarkerView(
                        TwsActivatedChangedEvent.Direction.RIGHT,
                        twsLocationData.rightOnline,
                        twsLocationData.selectDirection == TwsActivatedChangedEvent.Direction.RIGHT
                    )
                )
            val bundle = Bundle()
            bundle.putSerializable("location", it)
            val option = MarkerOptions().position(latlng).icon(bitmap).extraInfo(bundle)
            rightMarker = baiduMap.addOverlay(option) as Marker
        }
        // Close earbuds are drawn as one: the left marker gets the combined icon and the right
        // marker is hidden, so only one can be tapped.
        if (twsLocationData.isDistanceSimilar()) {
            leftMarker?.setIcon(
                BitmapDescriptorFactory.fromView(
                    imageFactory.createBothMarkerView(
                        twsLocationData.leftOnline,
                        twsLocationData.rightOnline
                    )
                )
            )
            rightMarker?.setVisible(false)
        }
        // Framing happens only here, so later location updates move the markers without moving the
        // camera.
        updateMapView()

        dataReady = true

        twsCardView.updateDeviceInfo(mDeviceInfo, twsLocationData)

        //planRoute
        planRouteToSelected()
    }

    /**
     * Builds the map view in code without zoom, scale or compass controls and puts it in the
     * container. It then waits for the map to load before asking for locations, and makes marker
     * taps change the selected side.
     */
    private fun initMap(savedInstanceState: Bundle?) {
        mapView = MapView(this).apply {
            showZoomControls(false)
            showScaleControl(false)
        }
        baiduMap = mapView.map.apply {
            setCompassEnable(false)
        }
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Index 0 places the map beneath any other children already in the container, which stay
        // on top.
        mapContainer.addView(mapView, 0, params)
        mapView.onCreate(this, savedInstanceState)

        // Location loading is requested only after the map has loaded, so addMarkers works on a
        // ready map.
        baiduMap.setOnMapLoadedCallback {
            mapFinderViewModel.initLocation()
        }
        // Tapping a marker selects its side. Tapping any other marker changes nothing, but the
        // markers and route are still refreshed.
        baiduMap.setOnMarkerClickListener {
            it?.let { mark ->
                if (mark == leftMarker) {
                    twsLocationData.selectDirection = TwsActivatedChangedEvent.Direction.LEFT
                }
                if (mark == rightMarker) {
                    twsLocationData.selectDirection = TwsActivatedChangedEvent.Direction.RIGHT
                }
                refreshMarkers()
            }
            // Returning false does not consume the tap, so the map's default marker handling still
            // runs.
            return@setOnMarkerClickListener false
        }
    }

    private fun onSettingsClick() {
        // Sends the device to the settings screen under the same key this activity reads it from.
        Router2.getInstance().build("/device/TwsFindSettingActivity").withSerializable(KEY_DEVICE_INFO, mDeviceInfo).navigation()
    }

    /**
     * Opens driving navigation to the selected earbud's city, street address and coordinates. It
     * does nothing if no location data has arrived yet or the selected side has no location.
     */
    private fun openNavigation() {
        if (!::twsLocationData.isInitialized) {
            return
        }
        val data = PoiData()
        val location: MapProvider.Location? =
            if (twsLocationData.selectDirection == TwsActivatedChangedEvent.Direction.LEFT) {
                twsLocationData.leftLocation
            } else {
                twsLocationData.rightLocation
            }
        location?.let { loc ->
            val address = Address()
            address.cityName = loc.city
            address.text = loc.addrStr
            data.address = address
            data.latitude = loc.latitude
            data.longitude = loc.longitude

            val nlu = Nlu()
            // The address string is the only destination in the request, and the travel mode is
            // driving.
            nlu.action = "ROUTE_SEARCH"
            nlu.destinations = ArrayList<String>().apply {
                add(loc.addrStr)
            }
            nlu.travelMode = "DRIVE"
            MapManager.getInstance().launchNavigator(
                null, null, data, nlu
            )
        }

    }

    /**
     * Restyles the existing markers for the current selection, online state and closeness. It then
     * moves them to the latest positions, updates the card and re-plans the route, but never moves
     * the camera.
     */
    private fun refreshMarkers() {
        if (twsLocationData.isDistanceSimilar()) {
            leftMarker?.setIcon(
                BitmapDescriptorFactory.fromView(
                    imageFactory.createBothMarkerView(
                        twsLocationData.leftOnline,
                        twsLocationData.rightOnline
                    )
                )
            )
            rightMarker?.setVisible(false)
        } else {
            // True when the left side is selected. The left icon gets this flag and the right icon
            // its negation, so exactly one side is drawn as selected.
            val failLeft =
                (twsLocationData.selectDirection == TwsActivatedChangedEvent.Direction.LEFT)
            leftMarker?.setIcon(
                BitmapDescriptorFactory.fromView(
                    imageFactory.createDirectionMarkerView(
                        TwsActivatedChangedEvent.Direction.LEFT,
                        twsLocationData.leftOnline,
                        failLeft
                    )
                )
            )

            rightMarker?.setIcon(
                BitmapDescriptorFactory.fromView(
                    imageFactory.createDirectionMarkerView(
                        TwsActivatedChangedEvent.Direction.RIGHT,
                        twsLocationData.rightOnline,
                        !failLeft
                    )
                )
            )
            rightMarker?.setVisible(true)
        }
        // Positions are only updated on markers that exist; this method never creates a marker.
        if (twsLocationData.leftLocation != null) {
            leftMarker?.setPosition(
                LatLng(
                    twsLocationData.leftLocation!!.latitude,
                    twsLocationData.leftLocation!!.longitude
                )
            )
        }
        if (twsLocationData.rightLocation != null) {
            rightMarker?.setPosition(
                LatLng(
                    twsLocationData.rightLocation!!.latitude,
                    twsLocationData.rightLocation!!.longitude
                )
            )
        }
        twsCardView.updateDeviceInfo(mDeviceInfo, twsLocationData)

        //planRoute
        planRouteToSelected()
    }

    /**
     * Null values are ignored. The first non-null value places markers, and every later one
     * refreshes them, using dataReady to tell the two apart.
     */
    private fun observeLocationData() {
        mapFinderViewModel.locationData.observe(this) {
            twsLocationData = it ?: return@observe
            if (!dataReady) {
                addMarkers()
            } else {
                refreshMarkers()
            }
        }
    }

    /**
     * Every action that needs location data returns early until the first data has been placed;
     * pause still stops playback before that check.
     */
    private fun createCardListener() = object : FindTwsCardView.FindTwsCardListener {
        override fun onVoiceFindClick() {
            //播放提示音
            if (!dataReady) {
                return
            }
            // The activity is the dialog's button listener, so confirming runs onRightClick.
            val dialog = FindTwsPiayDialog(this@FindTWSActivity)
            dialog.setDialogListener(this@FindTWSActivity)
            dialog.show()
        }

        override fun onAddressFindClick() {
            if (!dataReady) {
                return
            }
            // Navigation needs a network connection; without one, the user only sees a short
            // toast.
            if (NetWorkUtil.isNetworkConnected(BaseApplication.getInstance())) {
                openNavigation()
            } else {
                SystemUtils.showShortToast(this@FindTWSActivity, "请连接网络后再使用导航~")
            }
        }

        override fun onVoicePauseClick() {
            // Playback is stopped even before data arrives. Only the playing flags and marker
            // icons wait for dataReady.
            twsFindProvider.setPlayback(false)
            if (!dataReady) {
                return
            }
            twsLocationData.leftPlaying = false
            twsLocationData.rightPlaying = false
            refreshMarkers()
        }

        override fun onLeftEarClick() {

        }

        override fun onRightEarClick() {

        }

    }

    private fun bindCardListener() {
        twsCardView.listener = createCardListener()
    }

    companion object {
        const val TAG = "FindTWSActivity"
        const val KEY_DEVICE_INFO = "key_device_info"
        /**
         * Zoom level used whenever the camera centres on a single point or has no point to frame.
         */
        const val DEFAULT_ZOOM = 17f
        /**
         * Event name passed to StatisticsUtil when the screen is created.
         */
        const val I_BEACON_PERMISSION_URL =
            "evnonex://appserver/dma_searchearphone/iBeanconPermissionOpened"
    }

}
