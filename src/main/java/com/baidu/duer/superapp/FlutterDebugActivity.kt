/*
 * Debug screen that keeps a Flutter proxy switch and address in preferences and pushes them to the
 * running data channel, and offers buttons that dispatch fixed page URIs. onCreate loads the two
 * saved values into the checkbox and text field, then wires the listeners. saveSettings writes
 * both values back and, when a channel manager and a FlutterDataChannel exist, passes them to
 * setProxy. Each checkbox toggle saves at once, while the confirm button saves and shows a toast,
 * so an edited address only takes effect on confirm or on the next toggle.
 */
package com.baidu.duer.superapp

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.CoreServices
import com.baidu.duer.superapp.flutter.channel.FlutterChannelManager
import com.baidu.duer.superapp.flutter.channel.app.FlutterDataChannel
import com.baidu.duer.superapp.utils.PreferenceUtils
import com.baidu.duer.superapp.utils.ToastUtils

class FlutterDebugActivity : CommonTitleActivity() {

    /**
     * All three views are assigned in onCreate before any listener can fire, so saveSettings
     * always finds them initialised.
     */
    private lateinit var mFlutterProxyCb: CheckBox
    private lateinit var mFlutterProxyEt: EditText
    private lateinit var mFlutterPageEt: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.flutter_debug_activity)
        mFlutterProxyCb = findViewById(R.id.cb_enable_flutter_proxy)
        mFlutterProxyEt = findViewById(R.id.et_flutter_proxy)
        mFlutterPageEt = findViewById(R.id.et_open)
        // The fallbacks false and empty apply until saveSettings has first written these same
        // keys.
        val enableFlutterProxy = PreferenceUtils.get(applicationContext, "key_flutter_proxy_enable", false)
        val flutterProxyAddress = PreferenceUtils.get(applicationContext, "key_flutter_proxy_addr", "")
        mFlutterProxyCb.isChecked = enableFlutterProxy
        // Registered after isChecked is restored, so loading the saved state does not itself
        // trigger a save.
        mFlutterProxyCb.setOnCheckedChangeListener { _, _ ->
            saveSettings()
        }
        mFlutterProxyEt.setText(flutterProxyAddress)
        findViewById<Button>(R.id.btn_flutter_proxy_confirm).setOnClickListener {
            saveSettings()
            ToastUtils.showToast(applicationContext, "设置Flutter代理成功")
        }
        findViewById<View>(R.id.duer_community_home).setOnClickListener(DuerCommunityHomeClickListener)
        findViewById<View>(R.id.duer_community_mine).setOnClickListener(DuerCommunityMineClickListener)
        findViewById<View>(R.id.hi_chat).setOnClickListener(HiChatClickListener)
        findViewById<View>(R.id.volume_set).setOnClickListener(VolumeSettingClickListener)
        findViewById<View>(R.id.light_set).setOnClickListener(LightSettingClickListener)
        // The typed page name becomes the page parameter as is; an empty field dispatches a URI
        // ending in page=.
        findViewById<View>(R.id.btn_open).setOnClickListener {
            CoreServices.ActionDispatcher.getInstance()
                .dispatch("xiaoduapp://open_flutter_page?page=${mFlutterPageEt.text}")
        }
        // Extra button built in code and appended to the checkbox's parent; the cast needs that
        // parent to implement ViewManager, which a ViewGroup does.
        val button = Button(this)
        button.text = "无障碍"
        button.setOnClickListener(AccessibilitySettingClickListener)
        (mFlutterProxyCb.parent as ViewManager).addView(button, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Preferences are written first, so the values persist even when no channel manager or data
     * channel is available to receive them.
     */
    private fun saveSettings() {
        PreferenceUtils.put(applicationContext, "key_flutter_proxy_enable", mFlutterProxyCb.isChecked)
        PreferenceUtils.put(applicationContext, "key_flutter_proxy_addr", mFlutterProxyEt.text.toString())
        val channelManager = FlutterChannelManager.getInstance()
        if (channelManager != null) {
            val isChecked = mFlutterProxyCb.isChecked
            val text = mFlutterProxyEt.text.toString()
            // A missing channel yields null and is skipped; a registered channel of another type
            // would make this cast throw.
            val dataChannel = channelManager.getChannel("com.baidu.FlutterDataChannel") as FlutterDataChannel?
            dataChannel?.setProxy(isChecked, text)
        }
    }

    override fun getTitleName(): String {
        return "Flutter Debug"
    }

    /**
     * Stateless singleton listeners, so one instance serves every click; this one and the
     * community, chat listeners open local pages, while volume, light and accessibility open
     * Flutter pages.
     */
    private object DuerCommunityHomeClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            CoreServices.ActionDispatcher.getInstance().dispatch("xiaoduapp://open_local_page?page=DuerCommunityHome")
        }
    }

    private object DuerCommunityMineClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            CoreServices.ActionDispatcher.getInstance().dispatch("xiaoduapp://open_local_page?page=DuerCommunityMine")
        }
    }

    private object HiChatClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            CoreServices.ActionDispatcher.getInstance().dispatch("xiaoduapp://open_local_page?page=HiChatWatchMain")
        }
    }

    private object VolumeSettingClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            CoreServices.ActionDispatcher.getInstance().dispatch("xiaoduapp://open_flutter_page?page=VolumeSettingWidget")
        }
    }

    private object LightSettingClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            CoreServices.ActionDispatcher.getInstance().dispatch("xiaoduapp://open_flutter_page?page=LightSettingWidget")
        }
    }

    private object AccessibilitySettingClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            CoreServices.ActionDispatcher.getInstance().dispatch("xiaoduapp://open_flutter_page?page=AccessibilitySettingPage")
        }
    }
}
