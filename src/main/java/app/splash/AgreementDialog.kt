/*
 * Shows a consent dialog that cannot be cancelled and reports the user's choice through onClick.
 * onCreate inflates the layout, builds the notice text with its two links and wires the two
 * buttons. Agreeing stores a preference flag, dismisses the dialog and reports true. Declining
 * dismisses it and opens a second CommonDialog, which also cannot be cancelled and carries the
 * same two links. Its agree button stores the same flag and reports true, and its exit button
 * reports false. Each link passes a mode to the PermissionController service instance: 0 for the
 * user agreement, 1 for the privacy policy.
 */
package app.splash

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.util5.PrefsUtils
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.guide.LoginProtocolContainer
import permission.PermissionController

/**
 * innerContext is used for preferences, resources and the second dialog; onClick receives true on
 * agreement and false on exit.
 */
class AgreementDialog(
    private val innerContext: Context,
    private val onClick: (Boolean) -> Unit
) : Dialog(innerContext, R.style.theme_common_dialog) {

    private fun bindClicks() {
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener { onAgreeClicked(it) }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { onCancelClicked(it) }
    }

    private fun onAgreeClicked(view: View?) {
        // The same key is written by onConfirmClicked, so either agree path leaves the same stored
        // state.
        PrefsUtils.putDefaultPref(innerContext, "key_user_protocol_dialog_agreed", true)
        dismiss()
        onClick.invoke(true)
    }

    private fun onCancelClicked(view: View?) {
        // Declining here does not report false; it only moves the user to the second dialog, where
        // the exit button is the path that reports false.
        dismiss()
        showWelcomeDialog()
    }

    /**
     * Builds the message for the second dialog; span offsets are character indexes into this exact
     * literal, so editing the text means recounting them.
     */
    private fun buildAgreementText(): SpannableString {
        val spannableString =
            SpannableString("根据政策要求，你需要同意用户协议和隐私政策，我们才能为你提供服务，同时我们会保护你的个人信息安全。")

        // Covers the whole text, from 0 to length, with the no-underline span before the link
        // spans are added.
        spannableString.setSpan(
            LoginProtocolContainer.NoUnderlineSpan(),
            0,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val paint = TextPaint()
        paint.setColor(innerContext.resources.getColor(R.color.app_guide_link_color))

        val userProtocol: ClickableSpan = object : ClickableSpan() {
            // The user agreement span passes mode 0 to the PermissionController service instance;
            // the privacy policy span passes 1.
            override fun onClick(widget: View) {
                Skeleton.getInstance()
                    .generateServiceInstance(PermissionController::class.java)
                    .setMode(0)
            }

            // Draws the link in the paint's link color with no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(ds.linkColor)
                ds.setUnderlineText(false)
            }
        }
        userProtocol.updateDrawState(paint)

        val privacyPolicy: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Skeleton.getInstance()
                    .generateServiceInstance(PermissionController::class.java)
                    .setMode(1)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(ds.linkColor)
                ds.setUnderlineText(false)
            }
        }
        privacyPolicy.updateDrawState(paint)

        // Counting from 根 at 0, indexes 12..16 cover the four characters of 用户协议 and 17..21 those
        // of 隐私政策; end indexes are exclusive.
        spannableString.setSpan(userProtocol, 12, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(privacyPolicy, 17, 21, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    private fun showWelcomeDialog() {
        val builder = CommonDialog.Builder(innerContext)
            .setTitle("欢迎使用小度")
            .setMessage(buildAgreementText())
            .setPositiveButton("同意") { onConfirmClicked(it) }
            .setNegativeButton("退出应用") { onExitClicked(it) }
        // Like this dialog, the follow-up cannot be closed by an outside tap or back press, only
        // by a button.
        builder.setCanceledOnTouchOutside(false)
        builder.setCancelable(false)
        builder.show()
    }

    private fun onConfirmClicked(view: View?) {
        PrefsUtils.putDefaultPref(innerContext, "key_user_protocol_dialog_agreed", true)
        onClick.invoke(true)
    }

    private fun onExitClicked(view: View?) {
        onClick.invoke(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_dialog_user_agree)
        // Disables outside-touch and back dismissal, leaving the two buttons as the only way out.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Text setup and click binding both look up views with findViewById, so they must follow
        // setContentView.
        setupProtocolText()
        bindClicks()
    }

    private fun setupProtocolText() {
        val messageView = findViewById<TextView>(R.id.tv)

        val spannableString =
            SpannableString(
                "请在使用前查阅用户协议和隐私政策，并充分了解以下信息/权限申请情况。\n" +
                "当您使用发现附近设备、天气等功能时，为了向您提供更精准的服务," +
                "我们会申请获取您的位置信息。\n" +
                "当您需要上传图片/视频、拍摄功能、语音功能时，我们会申请获取您的摄像头、麦克风和相册权限。\n" +
                "为了向您提供个性化内容推送，我们会申请获取您的设备信息（部分机型称为“电话权限”）。\n" +
                "使用本APP服务需要接入数据网络或WLAN网络，可能产生流量费用，具体详情请您咨询当地运营商。\n" +
                "我们会以“最小化”原则收集、使用、存储和传输您的个人信息，并按业界成熟的安全标准，采取相应的安全保护措施来保护您的个人信息。")

        spannableString.setSpan(
            LoginProtocolContainer.NoUnderlineSpan(),
            0,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val paint = messageView.paint
        paint.setColor(innerContext.resources.getColor(R.color.app_guide_link_color))

        val userProtocol: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Skeleton.getInstance()
                    .generateServiceInstance(PermissionController::class.java)
                    .setMode(0)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(ds.linkColor)
                ds.setUnderlineText(false)
            }
        }
        userProtocol.updateDrawState(paint)

        val privacyPolicy: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Skeleton.getInstance()
                    .generateServiceInstance(PermissionController::class.java)
                    .setMode(1)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(ds.linkColor)
                ds.setUnderlineText(false)
            }
        }
        privacyPolicy.updateDrawState(paint)

        // Counting from 请 at 0, offsets 7..11 cover 用户协议 and 12..16 cover 隐私政策 in the first
        // sentence, with exclusive ends.
        spannableString.setSpan(userProtocol, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(privacyPolicy, 12, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick
        // handlers; without it the links do not respond.
        messageView.setMovementMethod(LinkMovementMethod.getInstance())
        messageView.setText(spannableString)
    }
}
