/*
 * Bottom sheet offering take-photo, choose-from-album and cancel. onAttach captures the host as
 * CirclePortraitDialogCallback only when the context implements it. The first two choices are
 * reported to the host, and every one of the three dismisses the sheet. onCreate sets the sheet
 * style before onCreateView inflates the layout and wires the three views.
 */
package com.baidu.duer.superapp.member.ui.edit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.ui.edit.interfaces.CirclePortraitDialogCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CircleMemberPortraitDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {
    companion object {
        /**
         * Takes no arguments, so the sheet carries no state of its own.
         */
        fun newInstance(): CircleMemberPortraitDialogFragment {
            return CircleMemberPortraitDialogFragment()
        }
    }

    /**
     * Stays null when the host does not implement the callback; photo and album taps then only
     * dismiss.
     */
    private var dialogCallback: CirclePortraitDialogCallback? = null

    private lateinit var photoView: View
    private lateinit var albumView: View
    private lateinit var cancelView: View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CirclePortraitDialogCallback) {
            this.dialogCallback = context
        }
    }

    override fun onClick(v: View?) {
        if (v == photoView) {
            // The host is notified before dismiss, so the callback runs while the sheet is still
            // attached.
            dialogCallback?.takePhoto()
            dismiss()
        } else if (v == albumView) {
            dialogCallback?.selectAlbum()
            dismiss()
        } else if (v == cancelView) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because it must be in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.member_bottomsheet_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.member_detail_portrait_dialog_fragment, container)

        photoView = rootView.findViewById(R.id.photo)
        albumView = rootView.findViewById(R.id.album)
        cancelView = rootView.findViewById(R.id.cancel)

        photoView.setOnClickListener(this)
        albumView.setOnClickListener(this)
        cancelView.setOnClickListener(this)

        return rootView
    }
}
