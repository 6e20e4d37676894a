/*
 * Shows the user's phone service page: a guide banner, the account phone number with a copy
 * action, a list of devices to bind, and links to the service description and recharge pages. The
 * data path starts in loadPhoneData, which runs on every resume and on retry. It asks
 * UnicomPhoneBindingHelper for the user's phone data and turns the result into a device list plus
 * the two inputs of updateGuideView. Confirming a device in DeviceSelectAdapter calls back into
 * onDeviceConfirmed, which builds a binding URL and opens it in UnicomPhoneBindingWebActivity.
 * finish reports RESULT_OK only if a device was confirmed.
 */
package com.baidu.duer.superapp.contacts.unicom

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.api.UserPhoneDataResult
import com.baidu.duer.superapp.contacts.api.UserPhoneDevice
import com.baidu.duer.superapp.contacts.api.UserPhoneState
import com.baidu.duer.superapp.contacts.api.UserPhoneUser
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.core.utils.ImageLoader2
import com.baidu.duer.superapp.core.view.CommonLoadingWidget
import com.baidu.duer.superapp.core.webview.CommonWebActivity

import app.util5.SystemUtils

import router.Router2

import http.Response2
import http.ResponseCallback2

import logging.Logger2

/**
 * 电话服务页面
 */
@Route(path = "/contacts/PhoneServiceActivity")
class PhoneServiceActivity : CommonTitleActivity(), DeviceSelectListener {
    companion object {
        // 电话服务使用指南
        const val TUTORIAL_PAGE_URL =
            "https://static.example/jalvozoSpeakerApp%2Funicom_tutorial_page.jpg"

        const val TUTORIAL_BANNER_URL =
            "https://static.example/superapp%2Funicom_tutorial_banner.jpg"

        /**
         * Bind state that forces the guide banner hidden; updateGuideView checks it after state 1
         * and before the isShowGuideView flag.
         */
        const val GUIDE_HIDDEN_STATE = 2
    }

    private lateinit var mAdapter: DeviceSelectAdapter
    private lateinit var guideView: ImageView
    private lateinit var numberView: TextView
    private lateinit var copyView: TextView
    private lateinit var mLoadingWidget: CommonLoadingWidget
    var logTag = "PhoneServiceActivity"
    /**
     * Set when a device is confirmed and never cleared, so every later finish of this instance
     * returns RESULT_OK.
     */
    private var hasSelectedDevice = false

    override fun getTitleName(): String {
        return getString(R.string.contacts_phone_service_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contacts_phone_service_layout)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means coming back from a binding web page refreshes the device
        // list and number without any extra result handling.
        loadPhoneData()
    }

    /**
     * 初始化页面
     */
    fun initView() {
        // 引导图与电话号码
        guideView = findViewById(R.id.guide_view)
        copyView = findViewById(R.id.phone_number_copy)
        numberView = findViewById(R.id.phone_number_view)

        // loading视图
        mLoadingWidget = findViewById(R.id.loading_widget)
        // Retry reuses loadPhoneData, so a retry goes through the same state changes as the first
        // load.
        mLoadingWidget.apply {
            setRetryable { loadPhoneData() }
            setState(0)
        }

        // 设备列表
        val recyclerView: RecyclerView = findViewById(R.id.recycleView)
        recyclerView.layoutManager = LinearLayoutManager(baseContext, RecyclerView.VERTICAL, false)
        // The adapter reports back through this activity as DeviceSelectListener, reaching
        // onDeviceConfirmed and onDeviceSelected2.
        mAdapter = DeviceSelectAdapter(this, true).apply {
            recyclerView.adapter = this
            setListener(this@PhoneServiceActivity)
        }

        // 服务说明
        setIvRightBtn(R.drawable.contacts_more_icon)
        setIvRightBtnVisibility(View.VISIBLE)
        // A method reference fits the click listener because the method takes the clicked View.
        setIvRightOnClickListener(this@PhoneServiceActivity::openServiceDescription)

        // 充值
        findViewById<View>(R.id.phone_recharge_view).setOnClickListener(this@PhoneServiceActivity::openRechargePage)
    }

    /**
     * 服务说明
     */
    private fun openServiceDescription(v: View) {
        Intent(baseContext, UnicomPhoneBindingWebActivity::class.java).apply {
            putExtra("webview_title", baseContext.getString(R.string.contacts_phone_service_title))
            putExtra("web_url", "https://iotpservice.smartont.net/html/wophoneV2/index.html#/description")
            startActivity(this)
        }
    }

    /**
     * 充值
     */
    private fun openRechargePage(v: View) {
        StatisticsUtil.onEvent("c0001500016")
        Intent(baseContext, UnicomPhoneBindingWebActivity::class.java).apply {
            putExtra("webview_title", baseContext.getString(R.string.contacts_phone_recharge_title))
            putExtra("web_url", "http://upay.10010.com/jf_ltzx?serviceType=03")
            startActivity(this)
        }
    }

    /**
     * 使用指南
     */
    private fun openGuidePage(v: View) {
        StatisticsUtil.onEvent("c0001500015")
        // Unlike the other links, this one uses CommonWebActivity with a fixed title instead of
        // UnicomPhoneBindingWebActivity.
        Intent(this, CommonWebActivity::class.java).apply {
            putExtra("web_url", TUTORIAL_PAGE_URL)
            putExtra("webview_title_fixed", true)
            putExtra("webview_title", getString(R.string.contacts_phone_guide_title))
        }.run {
            startActivity(this)
        }
    }

    /**
     * 点击复制
     */
    private fun copyPhoneNumber(v: View) {
        // Copies whatever the number view currently shows; this activity attaches the copy
        // listener only in showPhoneNumber, after a usable load.
        numberView.text?.toString()?.let {
            copyToClipboard(it)
        }
    }

    /**
     * 复制内容到剪贴板
     */
    fun copyToClipboard(txt: String) {
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).apply {
            // The toast is shown right after setting the clip, with no check that the clipboard
            // accepted it.
            setPrimaryClip(ClipData.newPlainText("Label", txt))
            SystemUtils.showShortToast(this@PhoneServiceActivity, R.string.contacts_copy_confirm)
        }
    }

    /**
     * 加载电话数据
     */
    fun loadPhoneData() {
        // Loading state goes to 1 before the request, back to 0 on any success callback, even an
        // unusable response, and to 2 on failure.
        mLoadingWidget.setState(1)
        UnicomPhoneBindingHelper.getInstance().requestUserPhoneData(object :
            ResponseCallback2<UserPhoneDataResult> {
            override fun onSuccess(response: Response2<UserPhoneDataResult>) {
                Logger2.withTag(logTag).info("onSuccess")
                mLoadingWidget.setState(0)
                // An unsuccessful response or missing data returns early, leaving the list, banner
                // and number from the previous load.
                if (!response.isSuccess) return
                val data = response.result?.data ?: return
                // The helper returns a triple, read here as the device items, a show-guide flag
                // and a bind state; a null result skips all three updates.
                val devices = UnicomPhoneBindingHelper.getInstance().buildDeviceSelectData(baseContext, data)
                devices?.run {
                    updateGuideView(second, third)
                    setDeviceList(first)
                    // The number shown is the first entry of the raw phone list, whichever device
                    // is confirmed later.
                    showPhoneNumber(response.result?.data?.phone?.firstOrNull())
                }
            }

            override fun onFail(code: Int, e: Throwable) {
                e.message?.let {
                    Logger2.withTag(logTag).error(it, e)
                }
                mLoadingWidget.setState(2)
            }
        })
    }

    // Device选择回调
    override fun onDeviceConfirmed(info: DeviceSelectAdapter.DeviceItem) {
        // TextUtils.isEmpty treats a null device or null number as empty, so both cases log the
        // first event.
        if (TextUtils.isEmpty(info.device?.phoneNumber)) {
            StatisticsUtil.onEvent("c0001500017")
        } else {
            StatisticsUtil.onEvent("c0001500018")
        }
        hasSelectedDevice = true
        openBindPhonePage(info.user, info.device, info.phone)
    }

    /**
     * 展示电话号码
     */
    private fun showPhoneNumber(phoneState: UserPhoneState?) {
        numberView.text = phoneState?.phoneNumber
        // The listener is attached again on each successful load; each call replaces the previous
        // one.
        copyView.setOnClickListener(this@PhoneServiceActivity::copyPhoneNumber)
    }

    /**
     * 刷新设备列表
     */
    fun setDeviceList(deviceItems: List<DeviceSelectAdapter.DeviceItem>?) {
        // A null list is ignored, so an earlier list stays on screen; a non-null list replaces the
        // adapter data and redraws everything.
        deviceItems?.run {
            mAdapter.setData(this)
            mAdapter.notifyDataSetChanged()
        }
    }

    // deviceSelect 回调
    override fun onDeviceSelected2(clientId: String?, deviceId: String?) {
        val bundle = Bundle()
        bundle.putString("defaultScene", "DuMiFirmwareUpgrade")
        // Both ids are ignored; every call opens the speaker page with the same default scene.
        Router2.getInstance().build("/xiaoduspeaker/SpeakerActivity").with(bundle).navigate()
    }

    /**
     * 跳转到电话页面
     */
    fun openBindPhonePage(user: UserPhoneUser?, device: UserPhoneDevice?, phoneState: UserPhoneState?) {
        Logger2.withTag(logTag).info("intentToOpenPhoneWebPage::" + device?.deviceName)
        val bindingURL =
            UnicomPhoneBindingHelper.getInstance().buildBindPhoneUrl(device, user, phoneState)

        // The full binding URL is written to the debug log.
        Logger2.debug("jumpToBindPhonePage openBindingURL : $bindingURL")
        Intent(baseContext, UnicomPhoneBindingWebActivity::class.java).apply {
            putExtra("webview_title", baseContext.getString(R.string.contacts_unicom_phone_title))
            putExtra("web_url", bindingURL)
            startActivity(this)
        }
    }

    override fun finish() {
        // The result depends only on whether onDeviceConfirmed ran at least once during this
        // instance.
        if (hasSelectedDevice) {
            setResult(Activity.RESULT_OK)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        super.finish()
    }

    /**
     * 构建导览页
     */
    private fun updateGuideView(isShowGuideView: Boolean, deviceBindState: Int) {
        // Bind state wins over the flag: for example, state 1 with isShowGuideView false still
        // shows the banner, state 2 with true hides it, and any other state such as 0 follows the
        // flag.
        if (deviceBindState == 1) {
            guideView.visibility = View.VISIBLE
        } else if (deviceBindState == GUIDE_HIDDEN_STATE) {
            guideView.visibility = View.GONE
        } else if (isShowGuideView) {
            guideView.visibility = View.VISIBLE
        } else {
            guideView.visibility = View.GONE
        }
        // The banner image is loaded and the click handler set even when the view is hidden, and
        // again on every successful load.
        ImageLoader2.loadUrlCenterCropRounded(
            this@PhoneServiceActivity, TUTORIAL_BANNER_URL, guideView, 15)
        guideView.setOnClickListener {
            openGuidePage(it)
        }
    }
}
