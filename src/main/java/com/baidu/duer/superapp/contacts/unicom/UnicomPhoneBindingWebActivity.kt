/*
 * Hosts a web page for phone binding and service links. Normally it shows the web_url passed in
 * the intent. Without a URL, a non-empty cuei extra makes it request the user's phone data and
 * load a binding URL built for the matching device. Failures along that path load a bundled error
 * page. It also swaps the web page's file chooser for a camera-or-gallery dialog and changes how
 * titles are applied.
 */
package com.baidu.duer.superapp.contacts.unicom

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebChromeClient

import com.baidu.duer.superapp.commonui.SelectDialog
import com.baidu.duer.superapp.contacts.api.UserPhoneDataResult
import com.baidu.duer.superapp.contacts.api.UserPhoneDevice
import com.baidu.duer.superapp.contacts.api.UserPhoneState
import com.baidu.duer.superapp.core.BaseWebFragment
import com.baidu.duer.superapp.core.webview.CommonWebActivity
import com.obvovik.call.R

import app.util5.SystemUtils

import http.Response2
import http.ResponseCallback2

import logging.Logger2

/**
 * 联通电话绑定网页
 */
class UnicomPhoneBindingWebActivity : CommonWebActivity() {

    /**
     * Extra key read in loadBindingFromIntent; no constant in this class writes it.
     */
    val INTENT_CUEI = "intent-cuei"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Posting to the root view runs the lookup after onCreate returns, once the base class has
        // set up its views and web fragment.
        mRootView.post {
            loadBindingFromIntent()
        }
    }

    private fun loadBindingFromIntent() {
        val cuei = intent.getStringExtra(INTENT_CUEI)
        val url = intent.getStringExtra("web_url")
        // 仅在未指定url时，根据cuei请求绑定数据
        if (!cuei.isNullOrEmpty() && url.isNullOrEmpty()) {
            // For example, a cuei with no web_url starts the request; if web_url is set, nothing
            // is requested here, whatever the cuei.
            UnicomPhoneBindingHelper.getInstance().requestUserPhoneData(createBindingCallback(cuei))
        }
    }

    override fun openFileChooser(fileChooserParams: WebChromeClient.FileChooserParams) {
        showFileChooserDialog(this, fileChooserParams)
    }

    fun showFileChooserDialog(activity: Activity, fileChooserParams: WebChromeClient.FileChooserParams?) {
        // 设置相册Dialog
        var items = arrayOf<String>(
                activity.resources.getString(R.string.from_camera) + "::1",
                activity.resources
                        .getString(R.string.from_local_gallery) + "::2")
        // Each label ends with a number equal to a case in handleFileChooserChoice; the dialog
        // reports the chosen index back through the lambda.
        SelectDialog(activity, items, { idx -> handleFileChooserChoice(activity, fileChooserParams, idx) }, null)
    }

    private fun handleFileChooserChoice(activity: Activity, fileChooserParams: WebChromeClient.FileChooserParams?, idx: Int) {
        // Only 1 (camera) and 2 (local file) are handled; any other index does nothing.
        when (idx) {
            1 -> {
                // 拍照
                imageCaptureHelper.handleFileChooser(activity, fileChooserParams, true)
            }
            2 -> {
                // 本地文件
                imageCaptureHelper.handleFileChooser(activity, fileChooserParams, false)
            }
        }
    }

    /**
     * Returns the first entry whose openStatus is 2, in list order; an empty list or no match
     * gives null.
     */
    fun findValidPhone(phoneList: List<UserPhoneState>): UserPhoneState? {
        for (phone in phoneList) {
            if (phone.openStatus == 2) {
                return phone
            }
        }
        return null
    }

    /**
     * TextUtils.equals is null-safe, so a null cuei matches only a device whose cuei is also null;
     * the first match in list order wins.
     */
    fun findDeviceByCuei(cuei: String?, deviceList: List<UserPhoneDevice>): UserPhoneDevice? {
        for (device in deviceList) {
            if (TextUtils.equals(device.cuei, cuei)) {
                return device
            }
        }
        return null
    }

    override fun setTitleName(title: String) {
        if (mTvTitle != null && !TextUtils.isEmpty(title)) {
            // A non-empty title starting with this prefix clears the title text; an empty title or
            // a missing title view leaves the current title unchanged.
            if (title.startsWith("unicom_tutorial_page.jpg")) {
                mTvTitle.text = ""
            } else {
                mTvTitle.text = title
            }
        }
    }

    fun createBindingCallback(callingCard: String?): ResponseCallback2<UserPhoneDataResult> {
        return object : ResponseCallback2<UserPhoneDataResult> {
            override fun onSuccess(response: Response2<UserPhoneDataResult>) {
                // Any missing part of the response (data, device list, user or phone list) returns
                // silently and leaves the page unchanged.
                if (!response.isSuccess) return
                val userPhoneData = response.result?.data ?: return
                val deviceList = userPhoneData.device ?: return
                val user = userPhoneData.user ?: return
                val phoneList = userPhoneData.phone ?: return
                val validPhone = findValidPhone(phoneList)
                // With no phone whose openStatus is 2, the error page loads even if a device
                // matches.
                if (validPhone == null) {
                    Logger2.debug("processPhoneUserData : no validPhone")
                    webFragment.webView.loadUrl("file:///android_asset/web/error.html")
                    return
                }

                // The device must match the cuei passed in; with no match the error page loads.
                val bindingDevice = findDeviceByCuei(callingCard, deviceList)
                if (bindingDevice != null) {
                    // The URL uses validPhone, the first entry with openStatus 2.
                    val bindingURL =
                        UnicomPhoneBindingHelper.getInstance()
                            .buildBindPhoneUrl(bindingDevice, user, validPhone)
                    Logger2.debug("jumpToBindPhonePage openBindingURL :$bindingURL")
                    webFragment.webView.loadUrl(bindingURL)
                } else {
                    webFragment.webView.loadUrl("file:///android_asset/web/error.html")
                }
            }

            override fun onFail(code: Int, e: Throwable?) {
                Logger2.error(e, "UnicomPhoneBindingHelper requestData::")
                // The error string is taken from the contacts module's R, because the R imported
                // in this file belongs to a different package.
                SystemUtils.showShortToast(baseContext, com.baidu.duer.superapp.contacts.R.string.contacts_network_error)
                webFragment.webView.loadUrl("file:///android_asset/web/error.html")
            }
        }
    }
}
