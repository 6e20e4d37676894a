/*
 * Shows a modal, title-less guide dialog built from an AlertData. onCreate wraps an inflated card
 * view in a RelativeLayout with equal side margins, centres it, and gives the window a transparent
 * background. The card shows the alert's message and a bundled image loaded through Glide. A
 * labelled action button is set up only when the alert carries a button. Close and action clicks
 * go to companion functions that both dismiss the dialog, and the action first opens the button's
 * link through UrlRouter. The dialog ignores outside touches and is not cancelable, so the card's
 * own controls are what close it.
 */
package com.baidu.duer.superapp.card

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.card.entity.CallTranscriptionCardInfo
import com.bumptech.glide.Glide
import router.UrlRouter

class CallTranscriptionGuideDialog(context: Context, private val alertData: CallTranscriptionCardInfo.AlertData) : Dialog(context) {

    private fun createContentView(): View {
        // Inflating with a null parent drops the root layout's own layout params, so the params
        // built in onCreate decide the card's size.
        val view = LayoutInflater.from(context).inflate(R.layout.device_card_call_trans_guid_setting, null)
        (view as ViewGroup).findViewById<ImageView>(R.id.close).setOnClickListener(View.OnClickListener { onCloseClick(this,it) })
        val subTitle = view.findViewById<TextView>(R.id.sub_title)
        subTitle.text = alertData.message
        val image = view.findViewById<ImageView>(R.id.image_content)
        // The image comes from a fixed drawable resource, not from a URL in the alert data.
        Glide.with(context).load(com.baidu.duer.superapp.calltranscription.R.drawable.calltrans_notification_setting).into(image)
        val button = alertData.button
        // With no button, the button view keeps its layout text and gets no click listener.
        if (button != null) {
            val btn = view.findViewById<TextView>(R.id.btn_open_call_trans)
            btn.text = button.text
            btn.setOnClickListener { handleButtonClick(button, this, it) }
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before any content is set, so this runs before
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0)
        val contentLayout = RelativeLayout(context)
        val content = createContentView()
        val contentLayoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Both margins read the same dimension resource, so the card is inset equally on each
        // side.
        contentLayoutParams.leftMargin = context.resources.getDimensionPixelOffset(2131165595)
        contentLayoutParams.rightMargin = context.resources.getDimensionPixelOffset(2131165595)
        contentLayout.addView(content, contentLayoutParams)
        setCanceledOnTouchOutside(false)
        // Together with the line above, this blocks closing by back press or outside touch.
        setCancelable(false)
        window?.setGravity(Gravity.CENTER)
        // A transparent window background leaves only the card's own drawing visible.
        window?.setBackgroundDrawable(ColorDrawable(context.resources.getColor(android.R.color.transparent)))
        // A MATCH_PARENT width lets the RelativeLayout span the window, so the side margins are
        // measured against the window width.
        setContentView(
            contentLayout, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    companion object {
       fun onCloseClick(dialog: CallTranscriptionGuideDialog, view: View?) {
            dialog.dismiss()
        }

        fun handleButtonClick(
            button: CallTranscriptionCardInfo.Button,
            dialog: CallTranscriptionGuideDialog,
            view: View?
        ) {
            // The link is opened before dismissing, so navigation starts while the dialog is still
            // attached.
            UrlRouter.getInstance().open(button.link)
            dialog.dismiss()
        }
    }

}
