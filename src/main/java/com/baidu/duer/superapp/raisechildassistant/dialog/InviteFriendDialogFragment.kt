/*
 * Bottom-sheet dialog that invites a contact, shown by phone number, to download and register, by
 * SMS or WeChat. newInstance packs phone number, parent name, baby name and share text into the
 * arguments; onCreateView reads them back, turning missing values into empty strings, and shows
 * the number. A click builds an invite link from the URL-encoded names, hands it to an SMS intent
 * or ShareHelper, records a statistic, dismisses the sheet and notifies the host's Cancellable.
 * WechatShareCallback turns the WeChat share result into a toast using the application context.
 */
package com.baidu.duer.superapp.raisechildassistant.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config7.Cancellable
import app.config7.RaiseStatistics
import util.ToastUtil
import com.baidu.duer.share.ShareHelper
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.raisechildassistant.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.net.URLEncoder
import java.util.regex.Pattern
import com.baidu.duer.share.ShareCallback

/**
 * 邀请好友弹窗
 */
class InviteFriendDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * 关闭
     */
    private lateinit var closeView: View
    /**
     * 邀请好友姓名
     */
    private lateinit var nameTV: TextView
    /**
     * 微信分享
     */
    private lateinit var wechatView: View
    /**
     * 短信分享
     */
    private lateinit var messageView: View
    /**
     * 取消监听
     */
    private var listener: Cancellable? = null
    /**
     * 邀请好友手机号
     */
    private var phoneNumber: String? = null
    /**
     * 家长小名
     */
    private var parentName: String? = null
    /**
     * 孩子信息
     */
    private var babyName: String? = null
    /**
     * 分享内容
     */
    private var content: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.raisechildassistant_bottomsheet_dialog)
    }

    /**
     * The four fields are filled only here, and each falls back to "" when absent, so the non-null
     * assertions in the invite methods rely on this having run first.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.raisechildassistant_invite_friend_dialog_fragment, container)
        closeView = contentView.findViewById(R.id.close)
        nameTV = contentView.findViewById(R.id.name)
        wechatView = contentView.findViewById(R.id.wechat)
        messageView = contentView.findViewById(R.id.message)
        closeView.setOnClickListener(this)
        wechatView.setOnClickListener(this)
        messageView.setOnClickListener(this)
        phoneNumber = arguments?.getString(phoneNumberKey) ?: ""
        parentName = arguments?.getString(parentNameKey) ?: ""
        babyName = arguments?.getString(babyNameKey) ?: ""
        content = arguments?.getString(contentKey) ?: ""
        nameTV.text = phoneNumber
        return contentView
    }

    /**
     * 构建邀请下载链接
     * @param parent 家长姓名
     * @param child 孩子姓名
     * @return String 邀请下载链接
     */
    private fun buildInviteUrl(parent: String, child: String): String {
        // If encoding throws, the raw text is kept. Example: parent "Tom Lee" and child "Amy" give
        // shareUrlBase + "child=Amy&parent=Tom+Lee", since URLEncoder turns a space into "+".
        var tempParent = parent
        var tempChild = child
        // 编码失败时使用原文
        try {
            tempChild = URLEncoder.encode(child, "UTF-8")
        } catch (e: Exception) {
        }
        try {
            tempParent = URLEncoder.encode(parent, "UTF-8")
        } catch (e: Exception) {
        }
        return (shareUrlBase
                + "child=" + tempChild + "&parent=" + tempParent)
    }


    /**
     * 是否是有效的手机号
     */
    fun isValidPhone(phone: String): Boolean {
        // Accepts exactly 11 digits starting with 1; a number with a country prefix, spaces or
        // dashes, or one digit short, does not match.
        val p = Pattern.compile("^1\\d{10}$")
        val m = p.matcher(phone)
        return m.matches()
    }

    /**
     * 通过手机短信邀请注册
     */
    private fun inviteRegisterByMessage(number: String) {
        val string = getString(R.string.raisechildassistant_invite_download_register)
        val inviteUrl = buildInviteUrl(parentName!!, babyName!!)
        val intent: Intent
        // A matching number gets an SMS addressed to it; any other value opens the default
        // messaging app with no recipient, still carrying the body.
        if (isValidPhone(number)) {
            val uri = Uri.parse("smsto:$number")
            intent = Intent(Intent.ACTION_SENDTO, uri)
        } else {
            // 系统默认的。
            intent = Intent(Intent.ACTION_VIEW)
            intent.type = "vnd.android-dir/mms-sms"
        }
        // The body is the share text, the localized invite text and the link joined by spaces;
        // with empty share text it starts with a space.
        intent.putExtra("sms_body", "$content $string $inviteUrl")
        // The statistic is recorded before the activity is started.
        RaiseStatistics.ShareBabyClick.recordShare("MESSAGE")
        startActivity(intent)
    }

    /**
     * 通过微信邀请注册
     */
    private fun inviteRegisterByWechat() {
        // The share receives the baby-space string, the share text as title, the invite link and
        // the launcher icon decoded to a Bitmap. The callback gets the application context because
        // the fragment is dismissed right after this call.
        val inviteUrl = buildInviteUrl(parentName!!, babyName!!)
        val title = content
        ShareHelper.shareToWeChat(activity, ShareHelper.WECHAT, getString(R.string.raisechildassistant_baby_space), title, inviteUrl, BitmapFactory.decodeResource(resources, com.baidu.duer.superapp.core.R.mipmap.ic_launcher), WechatShareCallback(BaseApplication.getAppContext()))
        RaiseStatistics.ShareBabyClick.recordShare("WECHAT")
    }

    /**
     * Every branch dismisses and then notifies the listener itself, since dismiss does not pass
     * through onCancel.
     */
    override fun onClick(v: View?) {
        when (v) {
            closeView -> {
                dismiss()
                listener?.cancel()
            }
            wechatView -> {
                inviteRegisterByWechat()
                dismiss()
                listener?.cancel()
            }
            messageView -> {
                inviteRegisterByMessage(phoneNumber!!)
                dismiss()
                listener?.cancel()
            }
        }
    }

    /**
     * Only a hosting context that implements Cancellable becomes the listener; otherwise the
     * cancel calls are skipped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Cancellable) {
            listener = context
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.cancel()
    }

    /**
     * These keys link newInstance to the reads in onCreateView; changing one side alone leaves the
     * field empty.
     */
    companion object {
        const val phoneNumberKey = "keyPhoneNumber"
        const val parentNameKey = "keyParentName"
        const val babyNameKey = "keyBabyName"
        const val contentKey = "keyContent"

        /**
         * The childName parameter is stored under babyNameKey and later becomes the child
         * parameter of the invite link.
         */
        fun newInstance(phoneNumber: String?, parentName: String?, childName: String?, content: String?): InviteFriendDialogFragment {
            val fragment = InviteFriendDialogFragment()
            val args = Bundle()
            args.putString(phoneNumberKey, phoneNumber)
            args.putString(parentNameKey, parentName)
            args.putString(babyNameKey, childName)
            args.putString(contentKey, content)
            fragment.arguments = args
            return fragment
        }

        /**
         * 用户分享相关域名
         */
        private const val shareUrlBase = "https://share.example/superapp/operate.html#/guildDownload?"
    }

    /**
     * 分享微信结果回调
     */
    private class WechatShareCallback(private val context: Context) : ShareCallback {
        /**
         * A cancelled share shows the same failure toast as a failure other than the not-installed
         * case.
         */
        override fun shareCancel() {
            ToastUtil.showShortToast(context, context.getString(R.string.raisechildassistant_invite_register_wechat_failed))
        }

        override fun shareFailure(ex: Exception?) {
            // Only this exact message text selects the not-installed toast. Any other failure, or
            // a null exception, shows the failure string.
            if (ex?.message == "The application is not install") {
                ToastUtil.showShortToast(context, context.getString(R.string.raisechildassistant_invite_register_wechat_uninstall))
            } else {
                ToastUtil.showShortToast(context, context.getString(R.string.raisechildassistant_invite_register_wechat_failed))
            }
        }

        /**
         * Shows the success toast with the context given at construction.
         */
        override fun shareSuccess() {
            ToastUtil.showShortToast(context, context.getString(R.string.raisechildassistant_invite_register_wechat_success))
        }

    }

}
