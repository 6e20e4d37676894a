package com.baidu.duer.superapp.device.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.card.entity.CallTranscriptionCardInfo
import com.bumptech.glide.Glide
import router.UrlRouter

/**
 * The call-transcription card's guide (shown while the app's notifications are off): the card's
 * message and picture, a button that opens the card's link, and a close button.
 */
class CallTransAlertDialog(context: Context, private val alert: CallTranscriptionCardInfo.AlertData) :
    Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.device_card_call_trans_guid_setting)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.sub_title).text = alert.message
        Glide.with(context).load(alert.contentImage).into(findViewById(R.id.image_content))
        val button = alert.button
        val open = findViewById<TextView>(R.id.btn_open_call_trans)
        if (button != null) {
            open.text = button.text
            open.setOnClickListener {
                UrlRouter.getInstance().route(button.link)
                dismiss()
            }
        }
    }
}
