/*
 * Shows a bottom sheet with three choices and reports the first two to a MediaEventListener before
 * it closes. The listener comes from the hosting context in onAttach when that context implements
 * it, or it can be set through the public property. onCreateView wires all three views to one
 * onClick, which matches the clicked view by identity.
 */
package com.baidu.duer.superapp.business.settings.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.baidu.duer.superapp.business.settings.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.player.MediaEventListener

class SelectGenderDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {
    private lateinit var mTvMale: View
    private lateinit var mTvFemale: View
    private lateinit var mTvCancel: View

    var listener: MediaEventListener? = null

    companion object {
        fun newInstance(gender: String): SelectGenderDialogFragment {
            return SelectGenderDialogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The settings bottom-sheet theme is set in onCreate because setStyle must be called
        // before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.settings_bottomsheet_dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.settings_fragment_select_gender, container)
        mTvMale = contentView.findViewById(R.id.tv_male)
        mTvFemale = contentView.findViewById(R.id.tv_female)
        mTvCancel = contentView.findViewById(R.id.tv_cancel)
        mTvMale.setOnClickListener(this)
        mTvFemale.setOnClickListener(this)
        mTvCancel.setOnClickListener(this)
        return contentView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is replaced only when the host implements the interface, so a listener
        // assigned through the property stays otherwise.
        if (context is MediaEventListener) {
            listener = context
        }
    }

    /**
     * Every choice dismisses the dialog, and a null listener only skips the callback. The male
     * view calls onStopped, the female view calls onPrepared, and cancel reports nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            mTvMale -> {
                listener?.onStopped()
                dismiss()
            }
            mTvFemale -> {
                listener?.onPrepared()
                dismiss()
            }
            mTvCancel -> {
                dismiss()
            }
        }
    }
}
