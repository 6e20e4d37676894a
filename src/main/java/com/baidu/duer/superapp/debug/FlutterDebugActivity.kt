/*
 * Debug screen for Flutter pages. It stores a Flutter proxy switch and address in default
 * preferences and pushes them to the Flutter side through a registered channel. It also opens
 * several fixed or typed-in pages through UrlRouter. When started with a non-empty "page" extra,
 * it first routes straight to that Flutter page, but only in a debuggable build, and by default it
 * closes right after.
 */
package com.baidu.duer.superapp.debug

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import app.flutter.channel.ChannelRegistry
import app.util5.PrefsUtils
import app.util5.SystemUtils
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.flutter.channel.app.AppChannelHandler
import router.UrlRouter

class FlutterDebugActivity : CommonTitleActivity() {
    lateinit var mFlutterProxyCb: CheckBox
    lateinit var mFlutterProxyEt: EditText
    lateinit var mFlutterPageEt: EditText

    /**
     * Reads the checkbox and address field and saves both, then sends the same values over the
     * channel; when the registry or channel is null, only the preferences are written.
     */
    fun applyFlutterProxy() {
        PrefsUtils.putDefaultPref(applicationContext, "key_flutter_proxy_enable", mFlutterProxyCb.isChecked)
        PrefsUtils.putDefaultPref(applicationContext, "key_flutter_proxy_addr", mFlutterProxyEt.text.toString())
        ChannelRegistry.getInstance()?.apply {
            val enable = mFlutterProxyCb.isChecked
            val proxy = mFlutterProxyEt.text.toString()
            (getChannel("com.baidu.FlutterDataChannel") as AppChannelHandler?)?.sendFlutterProxy(enable, proxy)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null or empty page skips the launch path and shows the normal debug UI.
        val page = intent.getStringExtra("page")
        if (!TextUtils.isEmpty(page)) {
            if (!SystemUtils.isDebuggable()) {
                finish()
                return
            }
            UrlRouter.getInstance().open("xiaoduapp://open_flutter_page?page=$page")
            // The "finish" extra defaults to true, so the activity closes after routing unless the
            // caller passes false, in which case the debug UI is shown as well.
            if (intent.getBooleanExtra("finish", true)) {
                finish()
                return
            }
        }
        setContentView(R.layout.flutter_debug_activity)
        mFlutterProxyCb = findViewById(R.id.cb_enable_flutter_proxy)
        mFlutterProxyEt = findViewById(R.id.et_flutter_proxy)
        mFlutterPageEt = findViewById(R.id.et_open)
        // Saved values are restored before the listener is attached on the next lines, so setting
        // isChecked here does not trigger applyFlutterProxy and rewrite the preferences.
        val enableFlutterProxy = PrefsUtils.getDefaultPref<Boolean>(applicationContext, "key_flutter_proxy_enable",false)
        val flutterProxyAddr = PrefsUtils.getDefaultPref(applicationContext, "key_flutter_proxy_addr","")
        mFlutterProxyCb.isChecked = enableFlutterProxy
        // Each toggle applies at once, taking whatever address is in the field; edits to the
        // address alone are applied only by the confirm button or the next toggle.
        mFlutterProxyCb.setOnCheckedChangeListener { compoundButton, b -> applyFlutterProxy() }
        mFlutterProxyEt.setText(flutterProxyAddr)
        findViewById<Button>(R.id.btn_flutter_proxy_confirm).setOnClickListener {
            applyFlutterProxy()
            SystemUtils.showShortToast(applicationContext, "设置Flutter代理成功")
        }

        findViewById<View>(R.id.duer_community_home).setOnClickListener {
            UrlRouter.getInstance().open("xiaoduapp://open_local_page?page=DuerCommunityHome")

        }
        findViewById<View>(R.id.duer_community_mine).setOnClickListener {
            UrlRouter.getInstance().open("xiaoduapp://open_local_page?page=DuerCommunityMine")
        }
        findViewById<View>(R.id.hi_chat).setOnClickListener {
            UrlRouter.getInstance().open("xiaoduapp://open_local_page?page=HiChatWatchMain")
        }
        findViewById<View>(R.id.volume_set).setOnClickListener {
            UrlRouter.getInstance().open("xiaoduapp://open_flutter_page?page=VolumeSettingWidget")
        }
        findViewById<View>(R.id.light_set).setOnClickListener {
            UrlRouter.getInstance().open("xiaoduapp://open_flutter_page?page=LightSettingWidget")
        }
        findViewById<View>(R.id.btn_open).setOnClickListener {
            // The typed page name is put into the route as-is, with no encoding, and an empty
            // field still opens the route.
            UrlRouter.getInstance().open("xiaoduapp://open_flutter_page?page=${mFlutterPageEt.text}")
        }
        (mFlutterProxyCb.parent as ViewManager).addView(Button(this).apply {
            text = "无障碍"
            setOnClickListener {
                UrlRouter.getInstance().open("xiaoduapp://open_flutter_page?page=AccessibilitySettingPage")
            }
        }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun getTitleName(): String {
        return "Flutter Debug"
    }

    fun doNothing() {}
}
