/*
 * Lets the user pick a centre point and a radius for a circular range on a Baidu map, then hands
 * the choice back to the caller through the result intent. onCreate runs initViews, then
 * bindListeners, then initData, and each step uses lateinit views set by the step before. Once the
 * map has loaded, showInitialPlace chooses the starting point: either the location passed in the
 * intent or a device location fix. Search suggestions, the location listener and the initial fix
 * all go through setSelectedSuggestion, showSuggestion and drawRange, which redraws the overlays
 * and syncs the search field. The seek bar changes radius and resizes the live circle, and finish
 * packs selectedSuggestion and radius into the result.
 */
package com.baidu.duer.superapp.map.watch.protect

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import app.device.util.DeviceHelper
import app.util5.SoftInputUtils
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.permission.PermissionCallback
import com.baidu.duer.superapp.core.permission.PermissionUtils
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback
import com.baidu.duer.superapp.map.MapManager
import com.baidu.duer.superapp.map.R
import com.baidu.duer.superapp.map.setting.AddressListContainer
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.Circle
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo

class WatchMapSetRangeActivity : CommonTitleActivity() {
    /**
     * Radius of the range in metres, kept between 300 and 1000 by initData and shown as
     * "<radius>m"; 300 is both the default and the seek bar's zero point.
     */
    private var radius: Int = 300
    /**
     * Set only by onMapLoaded; initData reads it to decide whether to show the initial place now
     * or wait for the map-loaded callback.
     */
    private var mapLoaded: Boolean = false
    private var initialAddress: String? = null
    private var initialPlace: String? = null
    /**
     * Lat/lng string from the caller, parsed by DeviceHelper.parseLatLng; when it is non-null,
     * locationListener never replaces the selection.
     */
    private var initialLocation: String? = null
    /**
     * The current choice and the value finish returns; setSelectedSuggestion compares against it
     * with == to skip redundant redraws.
     */
    private var selectedSuggestion: SuggestionInfo? = null
    /**
     * Most recent circle overlay, kept so the seek bar can change its radius in place; drawRange
     * replaces it on each redraw.
     */
    private var circle: Circle? = null

    private lateinit var root: ViewGroup
    private lateinit var mapView: MapView
    private lateinit var baiduMap: BaiduMap
    private lateinit var searchInputLayout: View
    private lateinit var searchSearchTv: TextView
    private lateinit var rangeSeekBar: SeekBar
    private lateinit var rangeTv: TextView
    private lateinit var searchDeleteIv: ImageView
    private lateinit var searchEditText: EditText
    private lateinit var addressListContainer: AddressListContainer
    private lateinit var addressListView: View
    private lateinit var searchSuggestBgView: View
    private lateinit var saveTv: TextView

    /**
     * After the user grants permission, location is requested, and the fix comes back through
     * locationListener.
     */
    private val permissionCallback: PermissionCallback = object : SuperPermissionCallback(this) {
        override fun onGranted(permissions: Array<String>) {
            super.onGranted(permissions)
            MapManager.getInstance().requestLocation()
        }
    }

    private fun onMapLoaded() {
        mapLoaded = true
        showInitialPlace()
    }

    private fun onSearchEditClick(view: View) {
        searchEditText.requestFocus()
        searchEditText.isCursorVisible = true
    }

    /**
     * Handles only the IME search action. It returns true even when the trimmed text is empty, for
     * example "  ", so the action is consumed without selecting anything.
     */
    private fun onSearchEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                val s = view.text?.toString()?.trim() ?: ""
                if (s.isNotEmpty()) {
                    confirmFirstSuggestion()
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * Clearing the text also disables save; the text watcher stays attached, so
     * addressListContainer sees the empty text as well.
     */
    private fun onSearchDeleteClick(view: View) {
        searchEditText.setText("")
        updateSaveButton("")
    }

    /**
     * Null or empty text dims the save button to 0.3 alpha and disables it; any other text
     * restores full opacity.
     */
    private fun updateSaveButton(str: String?) {
        if (TextUtils.isEmpty(str)) {
            saveTv.alpha = 0.3f
            saveTv.isEnabled = false
        } else {
            saveTv.alpha = 1.0f
            saveTv.isEnabled = true
        }
    }

    /**
     * Fills in the device location only when the caller gave no location and nothing is selected
     * yet, so a later fix never overrides a choice already made.
     */
    private val locationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            if (initialLocation == null) {
                if (selectedSuggestion == null) {
                    val info = SuggestionInfo()
                    info.key = location.addrStr
                    info.address = location.addrStr
                    info.pt = LatLng(location.latitude, location.longitude)
                    setSelectedSuggestion(info)
                }
            }
        }
    }

    /**
     * A caller-supplied location is drawn directly. Otherwise a location is fetched; if none is
     * returned, permission is requested and the result arrives later through locationListener.
     */
    private fun showInitialPlace() {
        val location = initialLocation
        if (location != null) {
            val info = SuggestionInfo()
            info.key = initialPlace
            info.address = initialAddress
            info.pt = DeviceHelper.parseLatLng(location)
            selectedSuggestion = info
            drawRange(initialPlace, info.pt)
        } else {
            // The caller-supplied branch draws through drawRange without showSuggestion, so no
            // baiduMap.clear happens there; this branch goes through setSelectedSuggestion
            // instead.
            val location = MapManager.getInstance().requestLocationWithListener(null)
            if (location == null) {
                requestLocationPermission()
            } else {
                val info = SuggestionInfo()
                info.key = location.addrStr
                info.address = location.addrStr
                info.pt = LatLng(location.latitude, location.longitude)
                setSelectedSuggestion(info)
            }
        }
    }

    private fun bindListeners() {
        searchEditText.addTextChangedListener(addressListContainer)
        searchSearchTv.setOnClickListener(::onSearchClick)
        searchEditText.setOnClickListener(::onSearchEditClick)
        searchEditText.setOnEditorActionListener(::onSearchEditorAction)
        rangeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
                // Negative progress is clamped to 0, and radius is offset by 300: progress 450
                // gives 750 m, which updates the label and resizes the existing circle without
                // redrawing.
                val progress = if (progress < 0) 0 else progress
                radius = 300 + progress
                rangeTv.text = "${radius}m"
                circle?.radius = radius
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }
        })
        searchDeleteIv.setOnClickListener(::onSearchDeleteClick)
        saveTv.setOnClickListener(::onSaveClick)
        // Registered before initData runs, so location results from showInitialPlace or the
        // permission callback reach locationListener.
        MapManager.getInstance().addLocationListenerOnly(locationListener)
    }

    /**
     * Every call to finish, including the save button, returns the current selection and radius.
     * With nothing selected, the place and address extras are null and a null point is passed to
     * formatLatLng.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra(PLACE_EXTRA, selectedSuggestion?.key)
        intent.putExtra(ADDRESS_EXTRA, selectedSuggestion?.address)
        intent.putExtra(LOCATION_EXTRA, DeviceHelper.formatLatLng(selectedSuggestion?.pt))
        intent.putExtra(RADIUS_EXTRA, radius)
        setResult(REQUEST_CODE, intent)
        super.finish()
    }

    private fun initData() {
        if (intent != null) {
            radius = getIntent().getIntExtra(RADIUS_EXTRA, 300)
            // An out-of-range radius falls back to the default: 1200 becomes 300, so the seek bar
            // progress becomes 0.
            if (radius < 300 || radius > 1000) {
                radius = 300
            }
            rangeSeekBar.progress = radius - 300
            rangeTv.text = "${radius}m"
            initialPlace = getIntent().getStringExtra(PLACE_EXTRA)
            initialAddress = getIntent().getStringExtra(ADDRESS_EXTRA)
            initialLocation = getIntent().getStringExtra(LOCATION_EXTRA)
        }
        // The city scopes address suggestions; a fixed city name is used when there is no current
        // location or its city is empty.
        val locData = MapManager.getInstance().getCurrentLocation()
        val city = if (locData != null && !TextUtils.isEmpty(locData.city)) {
            locData.city
        } else {
            "北京市"
        }
        addressListContainer.setCity(city, false)
        // The suggestion list and its background are shown or hidden together, depending on
        // whether the container has results.
        addressListContainer.setSelectListener(object : AddressListContainer.SelectListener {
            override fun onListChanged(hasData: Boolean) {
                searchSuggestBgView.visibility = if (hasData) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                addressListView.visibility = if (hasData) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            override fun onItemSelected(info: SuggestionInfo?) {
                setSelectedSuggestion(info)
            }
        })
        // Guards against the map having loaded before the callback could be registered, which
        // would otherwise leave showInitialPlace never called.
        if (mapLoaded) {
            showInitialPlace()
        } else {
            baiduMap.setOnMapLoadedCallback(::onMapLoaded)
        }
    }

    private fun initViews(savedInstanceState: Bundle?) {
        root = findViewById(R.id.root)
        //地图SDK
        mapView = findViewById(R.id.map)
        mapView.showZoomControls(false)
        mapView.showScaleControl(false)
        baiduMap = mapView.map
        baiduMap.setCompassEnable(false)
        // The MapView receives savedInstanceState so it can restore its own state.
        mapView.onCreate(this, savedInstanceState)
        baiduMap.setOnMapTouchListener(::onMapTouch)
        searchInputLayout = findViewById(R.id.search_input_layout)

        searchEditText = findViewById(R.id.search_query_et)
        searchDeleteIv = findViewById(R.id.search_query_delete)
        searchSearchTv = findViewById(R.id.search_tv)
        rangeSeekBar = findViewById(R.id.seekbar)
        rangeTv = findViewById(R.id.tv_range)
        searchSuggestBgView = findViewById(R.id.search_suggest_bg_view)

        addressListContainer = AddressListContainer()
        // The suggestion list view is created by the container and placed in root between the
        // search area and the range area.
        addressListView = addressListContainer.onCreateView(this, null, root, savedInstanceState)
        val lp = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.addRule(RelativeLayout.BELOW, R.id.search_root)
        lp.addRule(RelativeLayout.ABOVE, R.id.range_root)
        root.addView(addressListView, lp)

        // The save button comes from the common title bar layout and is made visible here.
        saveTv = findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn)
        saveTv.visibility = View.VISIBLE
        saveTv.setTextColor(Color.parseColor("#3C77FC"))
        saveTv.text = getString(com.baidu.duer.superapp.commonui.R.string.common_save)

    }

    /**
     * Takes the first suggestion, empties the list so it hides, then selects it; nothing happens
     * when the list is empty.
     */
    private fun confirmFirstSuggestion() {
        val list = addressListContainer.data
        if (list.isNotEmpty()) {
            val info = addressListContainer.data.firstOrNull()
            if (info != null) {
                addressListContainer.clearData()
                setSelectedSuggestion(info)
            }
        }

    }

    /**
     * Returns early when the same suggestion is chosen again, so the map is not cleared and
     * redrawn.
     */
    private fun setSelectedSuggestion(info: SuggestionInfo?) {
        if (selectedSuggestion == info) {
            return
        }
        selectedSuggestion = info
        showSuggestion(info)
    }

    private fun requestLocationPermission() {
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        val denied = PermissionUtils.getDeniedPermissions(this, permissions);
        // With the permission already granted, location is requested directly and no dialog is
        // shown.
        if (denied.size == 0) {
            MapManager.getInstance().requestLocation()
        } else {
            PermissionUtils.requestPermissions(this, permissions, permissionCallback)
        }
    }

    override fun getTitleName(): String {
        return getString(R.string.map_watch_detail_address)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MapManager.getInstance().initSdk(this)
        MapManager.getInstance().onDeviceReady(DeviceConnectionManager.getInstance().selectedDevice)
        setContentView(R.layout.map_watch_set_range_activity)
        initViews(savedInstanceState)
        bindListeners()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
        // Any mode other than 5 is reset to 0 when leaving; tracking is stopped either way.
        if (MapManager.getInstance().getMode() != 5) {
            MapManager.getInstance().setMode(0)
        }
        MapManager.getInstance().stopTracking()
    }

    /**
     * Clearing the map removes the previous circle, marker and info window, so only one range is
     * drawn at a time; a null suggestion leaves the map as it is.
     */
    private fun showSuggestion(info: SuggestionInfo?) {
        if (info != null) {
            baiduMap.clear()
            drawRange(info.key, info.pt)
        }
    }

    /**
     * Draws a circle of the current radius, a marker and a label bubble at pos, then centres the
     * map there at zoom 16. Nothing happens when pos is null.
     */
    private fun drawRange(place: String?, pos: LatLng?) {
        if (pos != null) {
            val circleOption = CircleOptions()
                    .center(pos)
                    .radius(radius)
                    .stroke(Stroke(2, Color.parseColor("#3C77FC")))
                    .fillColor(Color.parseColor("#333C77FC"))
            circle = baiduMap.addOverlay(circleOption) as Circle

            val markerOption = MarkerOptions()
                    .position(pos)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_watch_position))
                    .anchor(0.5f, 0.33f)
                    .clickable(true)
            val marker = baiduMap.addOverlay(markerOption) as Marker
            val mCallerInfoView = LayoutInflater.from(this)
                    .inflate(R.layout.map_watch_bubble_text_layout, null, true)
            val locationTv: TextView = mCallerInfoView.findViewById(R.id.location_info)
            locationTv.text = place
            // The bubble shows the place text, drawn from the inflated layout as a bitmap and
            // placed with a y offset of -5.
            val textOption = InfoWindow(BitmapDescriptorFactory.fromView(mCallerInfoView),
                    pos,
                    -5, null)
            baiduMap.showInfoWindow(textOption)

            val builder = MapStatus.Builder()
            builder.target(pos).zoom(16.0f)
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))


            // The watcher is removed while the text is set, so filling in the chosen place does
            // not start a new suggestion search; it is added back afterwards.
            searchEditText.removeTextChangedListener(addressListContainer)
            searchEditText.setText(place)
            updateSaveButton(place)
            searchEditText.addTextChangedListener(addressListContainer)
            // Drops focus, hides the cursor and closes the keyboard; onSearchEditClick restores
            // focus and cursor on the next tap.
            searchEditText.clearFocus()
            searchEditText.isCursorVisible = false
            SoftInputUtils.hideKeyboard(searchEditText)
        }
    }

    private fun onSearchClick(view: View) {
        confirmFirstSuggestion()
    }

    private fun onSaveClick(view: View) {
        finish()
    }

    // Map touches are deliberately ignored.
    private fun onMapTouch(ev: MotionEvent) {

    }

    /**
     * Extra keys are shared by the incoming intent and the result intent, so the caller reads back
     * the same keys it sent.
     */
    companion object {
        const val REQUEST_CODE = 202
        const val LOCATION_EXTRA = "KEY_LOCATION"
        const val PLACE_EXTRA = "KEY_PLACE"
        const val ADDRESS_EXTRA = "KEY_ADDRESS"
        const val RADIUS_EXTRA = "KEY_RADIUS"
    }
}
