package com.baidu.duer.superapp.voiceprint.ui.manage

import app.ui.actions.ItemActions
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.baidu.duer.superapp.voiceprint.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The voice print page's menu sheet: delete the voice print, read the service protocol, edit the
 * member's name, cancel. The host activity, as ItemActions, is told which was chosen.
 */
class VoicePrintMenuDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    companion object {
        const val KEY_CAN_EDIT_NAME = "key_can_edit_name"
        const val KEY_DELETABLE = "key_deletable"
        /**
         * The flags go into arguments, so they survive when the fragment is recreated.
         */
        fun newInstance(
            canEditName: Boolean,
            deletable: Boolean
        ): VoicePrintMenuDialogFragment {
            val fragment =
                VoicePrintMenuDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean(KEY_CAN_EDIT_NAME, canEditName)
            bundle.putBoolean(KEY_DELETABLE, deletable)
            fragment.arguments = bundle
            return fragment
        }
    }

    var listener: ItemActions? = null
    lateinit var editNameView: View
    lateinit var editNameDivider: View
    lateinit var deleteView: View
    lateinit var protocolView: View
    lateinit var cancelView: View
    lateinit var dividerView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before the dialog is created, so it is set here rather than in
        // onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.facevoiceprint_bottomsheet_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.voiceprint_menu_dialog_fragment, container)
        editNameView = view.findViewById(R.id.edit_name)
        editNameDivider = view.findViewById(R.id.edit_name_divider)
        deleteView = view.findViewById(R.id.delete)
        protocolView = view.findViewById(R.id.protocol)
        cancelView = view.findViewById(R.id.cancel)
        dividerView = view.findViewById(R.id.divider_item)
        // Missing arguments or a missing key both count as false. "== true" also turns a null into
        // false.
        val canEditName = arguments?.getBoolean(KEY_CAN_EDIT_NAME, false) == true
        if (canEditName) {
            editNameView.visibility = View.VISIBLE
            editNameDivider.visibility = View.VISIBLE
        } else {
            editNameView.visibility = View.GONE
            editNameDivider.visibility = View.GONE
        }
        val deletable = arguments?.getBoolean(KEY_DELETABLE, false) == true
        if (deletable) {
            deleteView.visibility = View.VISIBLE
            dividerView.visibility = View.VISIBLE
            // The delete listener is attached only when deletable, so a hidden delete row can
            // never fire.
            deleteView.setOnClickListener(this)
        } else {
            deleteView.visibility = View.GONE
            dividerView.visibility = View.GONE
        }
        editNameView.setOnClickListener(this)
        protocolView.setOnClickListener(this)
        cancelView.setOnClickListener(this)
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without an ItemActions host, every option below only dismisses the sheet.
        if (context is ItemActions) {
            this.listener = context
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            // Each option notifies the listener first and then closes the sheet.
            deleteView -> {
                listener?.delete()
                dismiss()
            }
            protocolView -> {
                listener?.onInfo()
                dismiss()
            }
            editNameView -> {
                listener?.onRemove()
                dismiss()
            }
            cancelView -> dismiss()
        }
    }
}
