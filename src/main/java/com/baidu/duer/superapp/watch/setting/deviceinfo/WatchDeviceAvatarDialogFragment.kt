/*
 * Shows a bottom sheet with take photo, choose from album and cancel options. The host is stored
 * as a PhotoSourceListener only if it implements that interface when attached; otherwise the photo
 * and album taps just dismiss the sheet. onCreateView inflates the layout and registers the
 * fragment as the single click listener for all three views. onClick then matches the clicked view
 * against them, and each option closes the sheet.
 */
package com.baidu.duer.superapp.watch.setting.deviceinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.picker2.PhotoSourceListener
import com.baidu.duer.superapp.watch.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class WatchDeviceAvatarDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    companion object {
        fun newInstance() =
            WatchDeviceAvatarDialogFragment()
    }

    /**
     * This stays null unless the context passed to onAttach implements PhotoSourceListener.
     */
    private var listener: PhotoSourceListener? = null
    private lateinit var photoView: View
    private lateinit var albumView: View
    private lateinit var cancelView: View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PhotoSourceListener) {
            listener = context
        }
    }

    override fun onClick(v: View?) {
        // Views are compared by identity; a click from any other view is ignored.
        if (v == photoView) {
            listener?.takePhoto()
            dismiss()
        } else if (v == albumView) {
            listener?.selectAlbum()
            dismiss()
        } else if (v == cancelView) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so the custom bottom-sheet
        // theme takes effect.
        var theme = R.style.watch_avatar_bottomsheet_dialog
        setStyle(STYLE_NORMAL, theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView =
            inflater.inflate(R.layout.watch_device_avatar_dialog_fragment, container)
        photoView = contentView.findViewById(R.id.photo)
        albumView = contentView.findViewById(R.id.album)
        cancelView = contentView.findViewById(R.id.cancel)
        photoView.setOnClickListener(this)
        albumView.setOnClickListener(this)
        cancelView.setOnClickListener(this)
        return contentView
    }
}
