/*
 * Shows a bottom sheet with two ways to invite a contact, each passing the contact's phone number
 * or the signed-in user's name to a host activity that implements AccountListener. The phone
 * number comes in through the arguments Bundle built by newInstance and is read when the view is
 * created. The user name is filled in asynchronously by the AccountService callback started in
 * onCreate. Each choice logs a share-click event through ShareHelper and then dismisses the sheet.
 */
package com.baidu.duer.superapp.contacts.ui.detail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.service.user.BaiduUserInfo
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.account.AccountListener
import share.ShareHelper
import account.AccountService
import account.UserInfoCallback

class ContactsInviteRegisterDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Stays null when the host activity is not an AccountListener; clicks then still track and
     * dismiss but notify nobody.
     */
    private var listener: AccountListener? = null
    private lateinit var wechatView: View
    private lateinit var messageView: View
    private lateinit var cancelView: View

    private var phone: String = ""
    /**
     * Empty until getUserInfo succeeds, so if the call fails or a click comes first the listener
     * receives an empty name.
     */
    private var userName: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AccountListener) {
            this.listener = context
        }
    }

    override fun onClick(v: View?) {
        // Identity checks against the three views bound in onCreateView; a click from any other
        // view is ignored.
        if (v === wechatView) {
            listener?.onLogin(userName)
            // The safe call skips the tracking event when generateServiceInstance returns null.
            Skeleton.getInstance().generateServiceInstance(ShareHelper::class.java)?.trackShareEvent(
                "evnonex://app_share/ShareItemClicked", null,
                "TELEPHONE", "TELEPHONE_CONTACT_DETAIL", "WECHAT"
            )
            dismiss()
        } else if (v === messageView) {
            listener?.onPhoneBind(userName, phone)
            Skeleton.getInstance().generateServiceInstance(ShareHelper::class.java)?.trackShareEvent(
                "evnonex://app_share/ShareItemClicked", null,
                "TELEPHONE", "TELEPHONE_CONTACT_DETAIL", "MESSAGE"
            )
            dismiss()
        } else if (v === cancelView) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NORMAL, R.style.contacts_bottomsheet_dialog)

        Skeleton.getInstance().generateServiceInstance(AccountService::class.java)?.getUserInfo(false, object : UserInfoCallback {
            override fun onSuccess(baiduUserInfo: BaiduUserInfo) {
                userName = baiduUserInfo.uname
            }

            override fun onFail(errorCode: Int, errMsg: String) {
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.contacts_invite_register_dialog_fragment, container)
        wechatView = rootView.findViewById(R.id.wechat)
        messageView = rootView.findViewById(R.id.message)
        cancelView = rootView.findViewById(R.id.cancel)
        wechatView.setOnClickListener(this)
        messageView.setOnClickListener(this)
        cancelView.setOnClickListener(this)

        // Falls back to an empty string when the arguments lack the key, for example when the
        // fragment was built without newInstance.
        phone = arguments?.getString("contact_phone") ?: ""
        return rootView
    }

    companion object {
        fun newInstance(phone: String): ContactsInviteRegisterDialogFragment {
            val fragment = ContactsInviteRegisterDialogFragment()
            val bundle = Bundle()
            // The key must match the one read in onCreateView.
            bundle.putString("contact_phone", phone)
            fragment.arguments = bundle
            return fragment
        }
    }
}
