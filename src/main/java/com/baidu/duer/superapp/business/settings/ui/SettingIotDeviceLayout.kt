/*
 * Shows the user's IoT devices in a horizontal row, or an empty state, and lets a device's switch
 * be toggled through a server call. Building the view inflates the layout, sets up the list and
 * requests the device list at once. The reply is posted to the main thread, where bindPayload
 * fills in the title, link, adapter data or empty-state image. A switch click from the adapter
 * sends the device's URL through the same endpoint, and the reply updates or restores switches.
 * Clicks on the root or the empty area open the link kept in linkUrl and log statistics.
 */
package com.baidu.duer.superapp.business.settings.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.business.settings.R
import com.baidu.duer.superapp.business.settings.adapter.IotDeviceAdapter
import com.baidu.duer.superapp.business.settings.bean.GetIotDevicesResult
import com.baidu.duer.superapp.business.settings.bean.IotDeviceBean
import com.baidu.duer.superapp.business.settings.bean.TurnIotDeviceSwitchResult
import com.baidu.duer.superapp.business.settings.util.RowItemDecoration
import com.baidu.duer.superapp.commonui.corner.CornerConstraintLayout
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.statistics.StatisticsHelper2
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.bumptech.glide.Glide
import logging.Logger2
import http.HttpClient
import http.Response2
import http.ResponseCallback2
import http.ResponseUtils
import org.json.JSONException
import org.json.JSONObject
import app.request.JsonRequest
import router.UrlRouter
import app.support.UserCenterStatistics
import app.util5.DensityUtils2

class SettingIotDeviceLayout : LinearLayout, View.OnClickListener, IotDeviceAdapter.UrlClickListener {
    companion object {
        private const val TAG = "SettingIotDeviceLayout"
    }

    /**
     * This handler is bound to the main looper so that response callbacks can post view changes to
     * the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val adapter: IotDeviceAdapter = IotDeviceAdapter()
    private lateinit var titleMoreLayout: LinearLayout
    private lateinit var mTvIotTitle: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mVgEmpty: CornerConstraintLayout
    private lateinit var mIvEmpty: ImageView
    private lateinit var mClRoot: ConstraintLayout
    /**
     * This is set from the first page in bindPayload or, on the first click, to a default
     * smart-home link. It stays null until one of those happens.
     */
    private var linkUrl: String? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.settings_iot_device_layout, this)
        titleMoreLayout = findViewById(R.id.ll_title_more)
        mTvIotTitle = findViewById(R.id.tv_iot_title)
        mVgEmpty = findViewById(R.id.vg_empty)
        mIvEmpty = findViewById(R.id.iv_empty)
        mRecyclerView = findViewById(R.id.recyclerView)
        mClRoot = findViewById(R.id.clRoot)
        setupRecyclerView()

        bindClicks()
        // The request starts as soon as the view is built, so the list fills without a caller
        // asking for it.
        loadIotDevices()
    }

    private fun bindClicks() {
        mVgEmpty.setOnClickListener(this)
        mClRoot.setOnClickListener(this)
    }

    private fun setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Item spacing is 4dp horizontally and 14dp vertically, converted to pixels and passed to
        // RowItemDecoration as vertical first, then horizontal.
        var horizontalSpacePix = DensityUtils2.dp2px(context, 4f)
        var verticalSpacePix = DensityUtils2.dp2px(context, 14f)
        mRecyclerView.addItemDecoration(RowItemDecoration(verticalSpacePix, horizontalSpacePix))
        adapter.setUrlClickListener(this)
        mRecyclerView.adapter = adapter
    }

    fun loadIotDevices() = getIotDevices()

    private fun getIotDevices() {
        // Both requests post to the same path and carry the real target as the url field of a JSON
        // body.
        val request = JsonRequest(GetIotDevicesResult::class.java,
            "/xiaoduapp/v1/http",
            object : ResponseCallback2<GetIotDevicesResult> {
                override fun onFail(errorCode: Int, e: Throwable) {
                    // A failure is bound as null, which hides the list and shows the empty state.
                    applyPayload(null)
                    Logger2.tag(TAG).warn("getIotDevices failure...")
                }

                override fun onSuccess(response: Response2<GetIotDevicesResult>) {
                    if (ResponseUtils.isSuccess(response)) {
                        Logger2.tag(TAG).info("getIotDevices success!")
                        // Only the first resource is read. If the body, payload or resources chain
                        // is null, nothing is bound and the views keep their current state.
                        response.body()?.payload?.resources?.get(0)?.payload?.apply {
                            applyPayload(this)
                        }
                    }
                }
            })

        // If the JSON body cannot be built, no request is sent and the views stay as they are.
        try {
            val params = JSONObject()
            params.put("url", "evnonex://devices.example/app/applianceList")
            request.setBody(params.toString())
            request.addHeader("Content-Type", "application/json; charset=UTF-8")
            HttpClient.getInstance().enqueue(request)
        } catch (e: JSONException) {
        }
    }

    private fun applyPayload(payload: GetIotDevicesResult.DevicePayload?) {
        // Binding is posted to the main-looper handler so that view changes run on the UI thread,
        // whatever thread delivers the callback.
        handler.post { bindPayload(payload, layout = this) }
    }

    override fun onUrlClick(url: String) = switchDevice(url)

    fun reload() = getIotDevices()

    fun refreshAdapter() = adapter.restoreAllSwitches()

    private fun switchDevice(url: String) {
        val request = JsonRequest(TurnIotDeviceSwitchResult::class.java,
            "/xiaoduapp/v1/http",
            object : ResponseCallback2<TurnIotDeviceSwitchResult> {
                override fun onFail(errorCode: Int, e: Throwable) {
                    Logger2.tag(TAG).warn("clickSwitch failure...")
                    // On failure, the adapter restores all switches, posted through the list so
                    // the change runs on its thread.
                    mRecyclerView.post {
                        resetAdapter(layout = this@SettingIotDeviceLayout)
                    }
                }

                override fun onSuccess(response: Response2<TurnIotDeviceSwitchResult>) {
                    if (ResponseUtils.isSuccess(response)) {
                        Logger2.tag(TAG).info("clickSwitch success!")
                        // On success, only the returned appliance is changed: updateDeviceItem
                        // restores its switch by applianceId and then replaces its data.
                        response.body()?.payload?.resources?.get(0)?.payload?.apply {
                            applianceData?.apply {
                                mRecyclerView.post {
                                    updateDeviceItem(layout = this@SettingIotDeviceLayout, this)
                                }
                            }
                        }
                    }
                }
            })

        try {
            val params = JSONObject()
            params.put("url", url)
            request.setBody(params.toString())
            request.addHeader("Content-Type", "application/json; charset=UTF-8")
            HttpClient.getInstance().enqueue(request)
        } catch (e: JSONException) {
            // No request goes out in this case, so no callback will arrive. The switches are
            // restored here instead.
            adapter.restoreAllSwitches()
        }
    }

    override fun onClick(v: View?) {
        // The root and the empty area open the same link but log different event ids. The root
        // picks its event by whether the empty state is hidden.
        if (v == mClRoot) {
            // No link delivered yet: open the default smart-home page
            if (linkUrl == null) {
                // The default link is stored, so later clicks take the normal path below. The
                // first click opens the link without logging anything.
                linkUrl =
                    "xiaoduapp://open_link?link=https://home.example/saiya/smarthome/index.html#/?fullPage=1" +
                        "&webviewType=jalvozoH5PageGlass"
                UrlRouter.getInstance().open(linkUrl)
                return
            }
            UrlRouter.getInstance().open(linkUrl)
            // A hidden empty state means the device list is showing, which is logged under a
            // different id than a click while the empty state is visible.
            if (mVgEmpty.visibility == GONE) {
                StatisticsUtil.onEvent("a0000000235",
                    StatisticsHelper2.getDeviceStatistics())
            } else {
                StatisticsUtil.onEvent("a0000000234",
                    StatisticsHelper2.getDeviceStatistics())
            }
            UserCenterStatistics.clickUserCenter()
        } else if (v == mVgEmpty) {
            if (linkUrl == null) {
                linkUrl =
                    "xiaoduapp://open_link?link=https://home.example/saiya/smarthome/index.html#/?fullPage=1" +
                        "&webviewType=jalvozoH5PageGlass"
                UrlRouter.getInstance().open(linkUrl)
                return
            }
            UrlRouter.getInstance().open(linkUrl)
            StatisticsUtil.onEvent("a0000000238",
                StatisticsHelper2.getDeviceStatistics())
        }
    }

    private fun resetAdapter(layout: SettingIotDeviceLayout) {
        layout.getAdapter().restoreAllSwitches()
    }

    private fun getAdapter(): IotDeviceAdapter {
        return adapter
    }

    private fun getRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    private fun updateDeviceItem(layout: SettingIotDeviceLayout, device: IotDeviceBean) {
        val adapter = layout.getAdapter()
        adapter.restoreSwitch(device.applianceId)
        adapter.updateDevice(device)
    }

    fun release() {
        // no-op
    }

    private fun bindPayload(
        payload: GetIotDevicesResult.DevicePayload?,
        layout: SettingIotDeviceLayout) {
        // A null payload, which is passed after a failure, shows the empty state and leaves the
        // title, link and image unchanged.
        if (payload == null) {
            layout.getRecyclerView().visibility = GONE
            layout.mVgEmpty.visibility = VISIBLE
            return
        }

        // The title and link are taken from the first page when at least one page is listed.
        // Otherwise the previous values stay.
        if (payload.iotPages != null && payload.iotPages.size > 0) {
            payload.iotPages[0]?.apply {
                title?.apply {
                    layout.mTvIotTitle.text = this
                }
                // The link is used both by the click handler and by the adapter's more URL.
                linkUrl?.apply {
                    layout.linkUrl = this
                    layout.adapter.setMoreUrl(this)
                }
            }
        }

        // A non-empty appliance list replaces the adapter data and shows the list. An empty or
        // null list shows the empty state, with the server's image if one was sent.
        if (payload.applianceList != null && payload.applianceList.size > 0) {
            layout.adapter.setData(payload.applianceList)
            layout.mVgEmpty.visibility = GONE
            layout.getRecyclerView().visibility = VISIBLE
            // Exposure events are logged only when the view is attached and it and its ancestors
            // are visible, so a refresh off screen logs nothing.
            if (layout.isShown) {
                StatisticsUtil.onEvent("a0000000233",
                    StatisticsHelper2.getDeviceStatistics())
            }
        } else {
            payload.noDeviceImage?.apply {
                // Glide is tied to the application context, so the load does not follow this
                // view's lifecycle.
                Glide.with(BaseApplication.getInstance())
                    .load(this)
                    .into(layout.mIvEmpty)
            }
            layout.getRecyclerView().visibility = GONE
            layout.mVgEmpty.visibility = VISIBLE
            if (layout.isShown) {
                StatisticsUtil.onEvent("a0000000232",
                    StatisticsHelper2.getDeviceStatistics())
            }
        }
    }
}
