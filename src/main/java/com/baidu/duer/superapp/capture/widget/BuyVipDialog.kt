/*
 * Shows a full-screen dialog holding one image loaded from a URL with Glide, plus a close button.
 * The constructor inflates the layout and binds both views, so loadImage and
 * setOnImageClickListener can be called any time after construction. show stretches the window to
 * fill the parent before displaying it.
 */
package com.baidu.duer.superapp.capture.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.baidu.duer.superapp.commonui.R
import com.bumptech.glide.Glide

class BuyVipDialog : Dialog {
    private lateinit var mImageView: ImageView
    private lateinit var mCloseView: ImageView
    private var imageUrl: String? = null

    @JvmOverloads
    constructor(context: Context, themeResId: Int = R.style.theme_common_dialog)
            : super(context, themeResId) {
        initViews()
    }

    private fun initViews() {
        setContentView(com.baidu.duer.superapp.capture.R.layout.capture_buy_vip_dialog_layout)
        this.setCancelable(true)
        // Back can still cancel the dialog, but taps outside it do not, so the close image is the
        // only tap that dismisses it.
        this.setCanceledOnTouchOutside(false)
        mImageView = findViewById<View>(com.baidu.duer.superapp.capture.R.id.iv_img) as ImageView
        mCloseView = findViewById<View>(com.baidu.duer.superapp.capture.R.id.iv_close) as ImageView
        mCloseView.setOnClickListener(View.OnClickListener { dismiss() })
    }

    fun loadImage(imageUrl: String?) {
        this.imageUrl = imageUrl
        Glide.with(context.applicationContext)
                .load(this.imageUrl)
                .into(mImageView!!)
    }

    override fun show() {
        val window = window
        if (null != window) {
            // Copies the current attributes first so only width and height change. Zeroing the
            // decor view's padding lets the content reach the window edges.
            val params = WindowManager.LayoutParams()
            params.copyFrom(window.attributes)
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params
            window.decorView.setPadding(0, 0, 0, 0)
        }
        super.show()
    }

    fun setOnImageClickListener(listener: ((dialog: BuyVipDialog) -> Unit)) {
        // The listener gets this dialog as its argument, so it can dismiss the dialog itself.
        mImageView.setOnClickListener({ listener.invoke(this) })
    }
}
