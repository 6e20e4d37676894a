/*
 * Debug screen that opens a typed URL in one of three web containers. onCreate binds the text
 * field, three buttons and two checkboxes. Each button handler trims the text, and if it is empty
 * it toasts and stops; otherwise it builds its own extras. The normal button starts
 * CommonWebActivity directly and applies both checkboxes. The speaker and children-story buttons
 * go through Router2 paths with a Bundle instead and ignore the checkboxes.
 */
package com.baidu.duer.superapp.debug

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import app.util5.SystemUtils
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.webview.CommonWebActivity
import router.Router2
import log.Logger2
import org.json.JSONException
import org.json.JSONObject

/**
 *    Desc: 网页测试
 */
class DebugWebActivity : CommonTitleActivity() {

    override fun getTitleName(): String = "网页调试"

    lateinit var editText: EditText
    lateinit var btnNormal: AppCompatButton
    lateinit var btnAudio: AppCompatButton
    lateinit var btnBaby: AppCompatButton
    lateinit var cbFullScreen: CheckBox
    lateinit var cbHideClose: CheckBox


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_web_activity)

        editText = findViewById(R.id.edt)
        btnNormal = findViewById(R.id.btn_normal)
        btnAudio = findViewById(R.id.btn_audio)
        btnBaby = findViewById(R.id.btn_baby)
        cbFullScreen = findViewById(R.id.cb_full_screen)
        cbHideClose = findViewById(R.id.cb_hide_close)

        btnNormal.setOnClickListener { onOpenUrlClick(it) }
        btnAudio.setOnClickListener { onOpenSpeakerClick(it) }
        // A method reference works here because the handler takes a single View, the same as the
        // lambdas above.
        btnBaby.setOnClickListener(this::onOpenChildrenStoryClick)

    }

    fun onOpenUrlClick(v: View) {
        val url = editText.text.toString().trim()

        if (url.isEmpty()) {
            SystemUtils.showShortToast(this, "亲，地址是空！")
            return
        }

        val intent = Intent(this, CommonWebActivity::class.java)

        // The webview_type extra is only added when full screen is checked; otherwise it is not
        // sent at all.
        if (cbFullScreen.isChecked()) {
            intent.putExtra("webview_type", 1)
        }

        intent.putExtra("hiddenCloseFork", cbHideClose.isChecked())
        intent.putExtra("web_url", url)
        startActivity(intent)
    }

    fun onOpenSpeakerClick(v: View) {
        val url = editText.text.toString().trim()
        if (url.isEmpty()) {
            SystemUtils.showShortToast(this, "亲，地址是空！")
            return
        }
        val mapBundle = Bundle()
        mapBundle.putString("defaultScene", "XiaoduH5Page")
        // If building the JSON throws, the error is logged and navigation still happens, with only
        // defaultScene in the bundle.
        try {
            val speakerProp = JSONObject()
            speakerProp.put("url", url)
            speakerProp.put("glassTitle", true)
            speakerProp.put("_backgroundColor", 0)
            mapBundle.putString("nativeProps", speakerProp.toString())
        } catch (e: JSONException) {
            Logger2.log("JSONException $e")
        }
        Router2.getInstance().build("/xiaoduspeaker/SpeakerActivity").with(mapBundle).navigation()
    }

    fun onOpenChildrenStoryClick(v: View) {
        var url = editText.text.toString().trim()
        if (url.isEmpty()) {
            SystemUtils.showShortToast(this, "亲，地址是空！")
            return
        }
        // Children-story pages default to type 1; a URL ending in "header=true" switches to type
        // 0.
        var webViewType = 1
        if (url.endsWith("header=true")) {
            url = url.replace("header=true".toRegex(), "")
            webViewType = 0
        }
        val bundle = Bundle()
        bundle.putString("web_url", url)
        bundle.putInt("webview_type", webViewType)
        // Navigation uses the application context, so FLAG_ACTIVITY_NEW_TASK is set, as Android
        // requires when starting an activity from a non-activity context.
        Router2.getInstance()
            .build("/childrenstory/ChildrenWebActivity")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .with(bundle).navigation(applicationContext)
    }
}
