/*
 * Presents a bottom sheet with two share choices and a cancel button, and tells a host activity
 * that implements SessionListener which choice was made. onClick maps each button to a listener
 * call, dismisses the sheet, and records a ShareHelper click event tagged with the device-detail
 * source and the channel. Closing through the sheet's own buttons and cancelling by back press or
 * outside touch each report a trace on separate paths.
 */
package com.baidu.duer.superapp.contacts.ui.detail

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.core.statistics.TraceStatistics
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.account.SessionListener
import share.ShareHelper

class ContactsShareDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {
    private var listener: SessionListener? = null
    private lateinit var wechatView: View
    private lateinit var messageView: View
    private lateinit var cancelView: View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SessionListener) {
            this.listener = context
        }
    }

    /**
     * Runs only for back press or an outside touch, not for dismiss() from the buttons, so each
     * way of closing reports its trace from one place.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        TraceStatistics.reportTrace("")
    }

    override fun onClick(v: View?) {
        if (v === wechatView) {
            listener?.onSessionStart()
            // The sheet is dismissed before the event is tracked; the calls that follow do not
            // touch the fragment's views.
            dismiss()
            Skeleton.getInstance().generateServiceInstance(ShareHelper::class.java)?.trackShareEvent(
                "evnonex://app_share/ShareItemClicked", null,
                "TELEPHONE", "TELEPHONE_DEVICE_DETAIL", "WECHAT"
            )
            TraceStatistics.reportTrace("")
        } else if (v === messageView) {
            listener?.onSessionEnd()
            dismiss()
            Skeleton.getInstance().generateServiceInstance(ShareHelper::class.java)?.trackShareEvent(
                "evnonex://app_share/ShareItemClicked", null,
                "TELEPHONE", "TELEPHONE_DEVICE_DETAIL", "MESSAGE"
            )
            TraceStatistics.reportTrace("")
        } else if (v === cancelView) {
            dismiss()
            TraceStatistics.reportTrace("")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run in onCreate, before the dialog is built, for the bottom-sheet style to take
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.contacts_bottomsheet_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.contacts_share_dialog_fragment, container)
        wechatView = rootView.findViewById(R.id.wechat)
        messageView = rootView.findViewById(R.id.message)
        cancelView = rootView.findViewById(R.id.cancel)
        wechatView.setOnClickListener(this)
        messageView.setOnClickListener(this)
        cancelView.setOnClickListener(this)
        return rootView
    }

    companion object {
        fun newInstance(): ContactsShareDialogFragment {
            return ContactsShareDialogFragment()
        }
    }
}
