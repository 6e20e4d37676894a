/*
 * Dialog that shows an APNG loading animation on a transparent window with its text label hidden.
 * By default it uses a transparent dialog style, and views are looked up lazily after
 * setContentView.
 */
package com.baidu.duer.ttschange.widget

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StyleRes
import com.baidu.duer.superapp.core.R
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.ResourceStreamLoader

class TTSCustomTextCreateFloatView(context: Context,
@StyleRes styleId : Int =  com.baidu.duer.superapp.device.R.style.device_common_dialog_trans) : Dialog(context, styleId) {
    val mTitle: TextView by lazy { findViewById<TextView>(R.id.text) }
    val mImage: ImageView by lazy { findViewById<ImageView>(R.id.image) }
    init {
        setContentView(R.layout.common_connection_bar_float_layout)
        // ColorDrawable(0) is fully transparent, so only the layout content is visible.
        this.window?.setBackgroundDrawable(ColorDrawable(0))
        mTitle.visibility = View.GONE
        // The frames are streamed from a raw resource of the core module.
        val loader = ResourceStreamLoader(this.context, R.raw.common_duloading)
        val apngDrawable = APNGDrawable(loader)
        mImage.setImageDrawable(apngDrawable)
        mImage.visibility = View.VISIBLE
    }
}
