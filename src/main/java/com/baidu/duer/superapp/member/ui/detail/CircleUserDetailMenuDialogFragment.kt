package com.baidu.duer.superapp.member.ui.detail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.ui.detail.interfaces.UserDetailMenuDialogCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The user detail page's menu: a manager looking at another member may delete that member, a member looking at
 * themself may leave the circle. The host activity gets the choice through UserDetailMenuDialogCallback.
 */
class CircleUserDetailMenuDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {
    companion object {
        private const val KEY_MANAGER_VISIT = "is_manager_visit"
        private const val KEY_SELF = "is_self"

        fun newInstance(isManagerVisit: Boolean, isSelf: Boolean): CircleUserDetailMenuDialogFragment {
            return CircleUserDetailMenuDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_MANAGER_VISIT, isManagerVisit)
                    putBoolean(KEY_SELF, isSelf)
                }
            }
        }
    }

    private var dialogCallback: UserDetailMenuDialogCallback? = null

    private lateinit var deleteView: View
    private lateinit var exitView: View
    private lateinit var cancelView: View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UserDetailMenuDialogCallback) {
            this.dialogCallback = context
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            deleteView -> dialogCallback?.delete()
            exitView -> dialogCallback?.exit()
        }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.member_bottomsheet_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.member_user_detail_menu_dialog_fragment, container)
        val isManagerVisit = arguments?.getBoolean(KEY_MANAGER_VISIT) ?: false
        val isSelf = arguments?.getBoolean(KEY_SELF) ?: false

        deleteView = rootView.findViewById(R.id.delete)
        exitView = rootView.findViewById(R.id.exit)
        cancelView = rootView.findViewById(R.id.cancel)
        deleteView.visibility = if (isManagerVisit && !isSelf) View.VISIBLE else View.GONE
        exitView.visibility = if (isSelf && !isManagerVisit) View.VISIBLE else View.GONE

        deleteView.setOnClickListener(this)
        exitView.setOnClickListener(this)
        cancelView.setOnClickListener(this)
        return rootView
    }
}
