/*
 * Shows a fixed permission statement. onCreate sets the layout, then renders PERMISSION_TIPS_HTML,
 * with its bold and line-break tags, into the tips view.
 */
package com.baidu.duer.superapp.device.find.ui

import android.os.Bundle
import android.text.Html
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.R

@Route(path = "/device/TwsFindPermissionDeclareActivity")
class TwsFindPermissionDeclareActivity : CommonTitleActivity() {
    override fun getTitleName(): String =
        getString(R.string.device_permission_declare)

    /**
     * Looked up lazily, so its first read comes after setContentView in onCreate.
     */
    private val contentLazy = lazy { findViewById<TextView>(R.id.device_find_tws_permission_tips) }
    private val content: TextView
        get() = contentLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_find_tws_permission_declare)

        content.text = Html.fromHtml(PERMISSION_TIPS_HTML)
    }

    companion object {
        /**
         * Chinese text asking users on Android 10 and later to choose always-allow for location so
         * the finding feature works.
         */
        const val PERMISSION_TIPS_HTML =
            "<strong>【安卓10及以上版本】</strong>的手机可能会如右图提示您小度App使用了您的位置信息，此提示出现时，请选择<strong>【始终允许】</strong>来保证您查找耳机功能的使用。" +
                    "如果您未选择<strong>【始终允许】</strong>，小度App就无法帮助您找到耳机。<br>" +
                    "注：不同版本机型文案略有差异。"
    }
}
