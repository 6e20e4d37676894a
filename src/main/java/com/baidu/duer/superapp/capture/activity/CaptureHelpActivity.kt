/*
 * Shows a capture help page or a capture guide page, chosen by the "type" extra, with a tips image
 * and an agreement checkbox that gates a confirm button. onCreate reads the extras, binds the
 * views, builds the clickable agreement text and starts an asynchronous load of the tips image.
 * The image comes from CaptureHelper.captureMode, not from the intent's mode. Checking the box
 * enables the confirm button. Clicking it opens CaptureModeGuideActivity and passes on client_id,
 * device_id, is_owner and mode exactly as they were received.
 */
package com.baidu.duer.superapp.capture.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.capture.CaptureHelper
import com.baidu.duer.superapp.capture.R
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.service.capture.CaptureMode
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import permission.PermissionController
import app.util5.ResourceUtils
import log.Logger2
import stats.report.TraceStatistics

@Route(path = "/capture/CaptureHelpActivity")
class CaptureHelpActivity : CommonTitleActivity(), CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    companion object {
        private const val TYPE_HELP = 1
        private const val TYPE_GUIDE = 2
        private const val TAG = "CaptureHelpActivity"
    }

    private lateinit var imageView: ImageView
    private lateinit var checkBox: CheckBox
    private lateinit var protocolTextView: TextView
    private lateinit var confirmButton: Button
    private lateinit var bottomMask: View

    private var clientId: String? = null
    private var deviceId: String? = null
    private var isOwner: Boolean = false
    /**
     * Any value other than TYPE_GUIDE, including a missing extra, gives the help title and a
     * hidden bottom mask.
     */
    private var pageType = TYPE_HELP

    private var mode: CaptureMode? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageType = intent.getIntExtra("type", TYPE_HELP)
        setContentView(R.layout.capture_help_activity_layout)
        clientId = intent.getStringExtra("client_id")
        deviceId = intent.getStringExtra("device_id")
        isOwner = intent.getBooleanExtra("is_owner", false)
        // The safe cast gives null instead of throwing when the extra is missing or of another
        // type, and that null is forwarded unchanged in onClick.
        mode = intent.getSerializableExtra("mode") as? CaptureMode

        imageView = findViewById(R.id.iv_image)
        checkBox = findViewById(R.id.check_box)
        protocolTextView = findViewById(R.id.tv_protocol)
        confirmButton = findViewById(R.id.confirm_button)
        bottomMask = findViewById(R.id.bottom_mask)

        val spannableString = SpannableString("我已阅读并同意《小度看护助手用户协议》")
        // the clickable part starts at the agreement title
        val startIndex = 7
        // The clickable span runs from startIndex to the end of the text, so only that tail is
        // tappable.
        spannableString.setSpan(ProtocolClickSpan(), startIndex, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // NoUnderlineSpan covers the whole text and clears the underline flag on the paint.
        spannableString.setSpan(NoUnderlineSpan(), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, taps on the TextView never reach ProtocolClickSpan.onClick.
        protocolTextView.movementMethod = LinkMovementMethod.getInstance()
        protocolTextView.text = spannableString

        loadTipsImage()

        bottomMask.visibility = if (pageType == TYPE_GUIDE) View.VISIBLE else View.GONE
        // The button starts disabled, and only onCheckedChanged can enable it; its starting alpha
        // comes from the layout.
        confirmButton.isEnabled = false
        checkBox.setOnCheckedChangeListener(this)
        confirmButton.setOnClickListener(this)
        if(pageType == TYPE_GUIDE){
            TraceStatistics.reportEvent("1005")
        }
    }

    private fun loadTipsImage() {
        val captureHelper = CaptureHelper
        // If tipsImg is null or empty, nothing is loaded and imageView keeps its layout content.
        if (captureHelper.captureMode?.tipsImg.isNullOrEmpty().not()) {
            Glide.with(this).asBitmap()
                    .load(captureHelper.captureMode?.tipsImg)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {}

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // The bitmap is rejected if it is recycled or zero-sized, because its
                            // size becomes the view's aspect ratio; a 1080x1920 bitmap gives
                            // "1080:1920".
                            if (!resource.isRecycled && resource.width > 0 && resource.height > 0) {
                                imageView.setImageBitmap(resource)
                                // This cast throws ClassCastException unless imageView sits
                                // directly in a ConstraintLayout.
                                val params = imageView.layoutParams as ConstraintLayout.LayoutParams
                                params.dimensionRatio = "${resource.width}:${resource.height}"
                                // The params are assigned back so that the new ratio triggers a
                                // relayout.
                                imageView.layoutParams = params
                            }
                        }
                    })
        }
    }

    class NoUnderlineSpan : UnderlineSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    class ProtocolClickSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            // If the service instance is null, the tap does nothing.
            val permissionController = Skeleton.getInstance().generateServiceInstance(PermissionController::class.java)
            permissionController?.setMode(3)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // The color is read through ResourceUtils.resources rather than the widget's context.
            ds.color = ResourceUtils.resources.getColor(R.color.capture_protocol_color, null)
        }
    }

    override fun getTitleName(): String {
        return if (pageType == TYPE_GUIDE) {
            resources.getString(R.string.capture_guide_title)
        } else {
            resources.getString(R.string.capture_help_activity_title)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            // Alpha mirrors the enabled state: full opacity when checked and 0.3 when unchecked.
            confirmButton.alpha = 1f
        } else {
            confirmButton.alpha = 0.3f
        }
        confirmButton.isEnabled = isChecked

    }

    override fun onClick(v: View?) {
        // Only confirmButton registers this listener, but the id check keeps any other view from
        // starting navigation.
        if (v?.id == R.id.confirm_button) {
            val intent = Intent(this, CaptureModeGuideActivity::class.java)
            intent.putExtra("client_id", clientId)
            intent.putExtra("device_id", deviceId)
            intent.putExtra("is_owner", isOwner)
            intent.putExtra("mode", mode)
            startActivity(intent)
            // The activity is not finished here, so pressing back returns to this page.
            Logger2.tag(TAG).log("CaptureHelpActivity:: OnClick")
        }
    }
}
