/*
 * Shows a bottom sheet for inviting a contact by WeChat or by text message. The contact's phone
 * arrives through the fragment arguments, and the current user's name is fetched from
 * AccountService when the fragment is created. Each share click passes these values to the host,
 * if the host implements AccountCallback, logs a share event through ShareHelper, and closes the
 * sheet. The user name stays an empty string until the fetch succeeds.
 */
package com.baidu.duer.superapp.watch.contacts.detail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import account.AccountCallback
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.service.user.BaiduUserInfo
import com.baidu.duer.superapp.watch.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import share.ShareHelper
import account.AccountService
import account.UserInfoCallback

class WatchContactInviteRegisterDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {
    companion object {
        /**
         * Use this factory rather than the constructor, because the phone is read only from the
         * arguments, which also survive when the system re-creates the fragment.
         */
        fun newInstance(phone: String): WatchContactInviteRegisterDialogFragment {
            return WatchContactInviteRegisterDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("contact_phone", phone)
                }
            }
        }
    }

    lateinit var wechatView: View
    lateinit var messageView: View
    lateinit var cancelView: View

    /**
     * Empty until onCreateView runs, and also empty when the "contact_phone" argument is missing.
     */
    var phone = ""
    private set
    /**
     * Stays empty if the fetch fails, since onFail does nothing, or if the user clicks before the
     * callback arrives.
     */
    var userName = ""
    private set

    private var shareListener: AccountCallback? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements AccountCallback receives the clicks. Without one, the
        // buttons still log the event and close the sheet.
        if (context is AccountCallback) {
            shareListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.watch_contact_bottomsheet_dialog)
        // No name is requested when the service lookup returns null. The callback only writes a
        // field, so it may safely arrive after the view is created.
        Skeleton.getInstance().generateServiceInstance(AccountService::class.java)?.getUserInfo(false, object : UserInfoCallback {
            override fun onFail(errorCode: Int, errMsg: String) {
            }

            override fun onSuccess(baiduUserInfo: BaiduUserInfo) {
                userName = baiduUserInfo.uname
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.watch_contact_invite_register_dialog_fragment,
            container
        )
        wechatView = view.findViewById(R.id.wechat)
        messageView = view.findViewById(R.id.message)
        cancelView = view.findViewById(R.id.cancel)
        wechatView.setOnClickListener(this)
        messageView.setOnClickListener(this)
        cancelView.setOnClickListener(this)

        // Read here rather than in onCreate; onClick relies on it being set.
        phone = arguments?.getString("contact_phone") ?: ""
        return view
    }

    override fun onClick(v: View?) {
        // Matches by identity against the three inflated views; clicks on any other view are
        // ignored.
        if (v == wechatView) {
            // The WeChat path passes only the user name; the message path also passes the
            // contact's phone.
            shareListener?.onUserNameReady(userName)
            // 统计埋点
            val shareService = Skeleton.getInstance()
                .generateServiceInstance(ShareHelper::class.java)
            // Logging is skipped when no ShareHelper instance is available; the last argument
            // names the share channel.
            if (shareService != null) {
                shareService.trackShareEvent("evnonex://app_share/ShareItemClicked",
                    null,
                    "TELEPHONE",
                    "TELEPHONE_CONTACT_DETAIL",
                    "WECHAT")
            }

            dismiss()
        } else if (v == messageView) {
            shareListener?.onUserNamePhone(userName, phone)
            // 统计埋点
            val shareService = Skeleton.getInstance()
                .generateServiceInstance(ShareHelper::class.java)
            if (shareService != null) {
                shareService.trackShareEvent("evnonex://app_share/ShareItemClicked",
                    null,
                    "TELEPHONE",
                    "TELEPHONE_CONTACT_DETAIL",
                    "MESSAGE")
            }
            dismiss()
        } else if (v == cancelView) {
            dismiss()
        }
    }
}
